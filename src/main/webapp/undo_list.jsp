<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 首页待办分栏：月度(员工月度考核、月度申诉)、年度(年度考核、年度申诉、年度计划)、已办，各取前 PAGE_SIZE 条
	String ctx = request.getContextPath();
	String[] titles = { "月度待办", "年度待办", "已办" };
	String[] lists = { "YGKHMlist", "YGKHYlist", "YBlist" };
%><html>
<head><title>待办</title></head>
<body>
<% for (int i = 0; i < lists.length; i++) { List list = (List) request.getAttribute(lists[i]); %>
<h4><%=titles[i]%></h4>
<table border="1">
<% for (Iterator it = list.iterator(); it.hasNext();) { WorkList w = (WorkList) it.next(); %>
	<tr><td><a href="<%=ctx%>/<%=i == 2 ? "openDoneWorklist" : "openUndoWorklist"%>.do?wid=<%=w.getId()%>"><%=w.getWorklistItemTitle()%></a></td>
		<td><%=w.getNodeName()%></td><td><%=w.getCreateDate()%></td></tr>
<% } %>
</table>
<% } %>
<a href="<%=ctx%>/listUndoWorklist.do">更多待办</a> | <a href="<%=ctx%>/listDoneWorklist.do">更多已办</a>
</body>
</html>
