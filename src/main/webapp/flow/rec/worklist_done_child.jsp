<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 我的已办：所办理的、流程已归档的业务
	String ctx = request.getContextPath();
	List list = (List) request.getAttribute("list");
%><html>
<head><title>我的已办</title></head>
<body>
<h3>我的已办</h3>
<table border="1">
	<tr><th>标题</th><th>业务类型</th><th>流程</th><th>环节</th><th>到达时间</th><th>归档时间</th></tr>
<% for (Iterator it = list.iterator(); it.hasNext();) { WorkList w = (WorkList) it.next(); %>
	<tr><td><a href="<%=ctx%>/openDoneWorklist.do?wid=<%=w.getId()%>"><%=w.getWorklistItemTitle()%></a></td><td><%=w.getBusiTypeZH()%></td>
		<td><%=w.getFlowName()%></td><td><%=w.getNodeName()%></td><td><%=w.getCreateDate()%></td><td><%=w.getCompDate() == null ? "" : w.getCompDate()%></td></tr>
<% } %>
</table>
</body>
</html>
