<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 我的待办：批量业务一个流程批、一个环节一行；非批量业务一个业务对象一行
	String ctx = request.getContextPath();
	List list = (List) request.getAttribute("list");
	List busiList = (List) request.getAttribute("busiList");
	String busiType = (String) request.getAttribute("busiType");
%><html>
<head><title>我的待办</title></head>
<body>
<h3>我的待办</h3>
<form action="<%=ctx%>/listUndoWorklist.do" method="get">
	业务类型 <select name="busiType"><option value="">全部</option>
<% for (Iterator it = busiList.iterator(); it.hasNext();) { Busi b = (Busi) it.next(); %>
		<option value="<%=b.getId()%>" <%=b.getId().equals(busiType) ? "selected" : ""%>><%=b.getBusiName()%></option>
<% } %>
	</select> <input type="submit" value="查询">
</form>
<table border="1">
	<tr><th>标题</th><th>业务类型</th><th>流程</th><th>环节</th><th>状态</th><th>到达时间</th></tr>
<% for (Iterator it = list.iterator(); it.hasNext();) { WorkList w = (WorkList) it.next(); %>
	<tr><td><a href="<%=ctx%>/openUndoWorklist.do?wid=<%=w.getId()%>"><%=w.getWorklistItemTitle()%></a></td><td><%=w.getBusiTypeZH()%></td>
		<td><%=w.getFlowName()%></td><td><%=w.getNodeName()%></td><td><%=w.getStatus() == 1 || w.getStatus() == 3 ? "待办" : "已处理"%></td>
		<td><%=w.getCreateDate()%></td></tr>
<% } %>
</table>
</body>
</html>
