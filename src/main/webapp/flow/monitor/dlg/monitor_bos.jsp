<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 流程批内的业务对象(流程实例)，可删除
	String ctx = request.getContextPath();
	RecBatch recBatch = (RecBatch) request.getAttribute("recBatch");
	List recFlows = (List) request.getAttribute("recFlows");
%><html>
<head><title>批内对象</title></head>
<body>
<h3>批内对象：<%=recBatch == null ? "" : recBatch.getBatchName()%></h3>
<% if (recBatch != null) { %>
<form action="<%=ctx%>/deleteInBatch.do" method="post">
	<input type="hidden" name="batchId" value="<%=recBatch.getId()%>">
<table border="1">
	<tr><th></th><th>业务对象</th><th>考核对象</th><th>状态</th><th>发起时间</th></tr>
<% for (Iterator it = recFlows.iterator(); it.hasNext();) { RecFlow f = (RecFlow) it.next(); %>
	<tr><td><input type="checkbox" name="id" value="<%=f.getId()%>"></td><td><%=f.getBoName()%></td><td><%=f.getBoDelegateName()%></td>
		<td><%=f.getStatusDesc()%></td><td><%=f.getCreateDate()%></td></tr>
<% } %>
</table>
<input type="submit" value="删除选中" onclick="return confirm('确认删除选中对象的流程？')">
</form>
<% } %>
</body>
</html>
