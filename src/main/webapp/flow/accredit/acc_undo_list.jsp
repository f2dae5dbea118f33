<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.WorklistItem,com.solvovel.kpi.util.DateUtils" %><%
	// 委托中未完成的待办(listAccreditUndo)：选中的撤回给自己办理(callbackAccreditUndo)
	String ctx = request.getContextPath();
	List undoList = (List) request.getAttribute("undoList");
%><html>
<head><title>委托中的待办</title></head>
<body>
<h3>委托中的待办</h3>
<form action="<%=ctx%>/callbackAccreditUndo.do" method="post">
<input type="hidden" name="accreditId" value="<%=request.getAttribute("accreditId")%>">
<table border="1">
	<tr><th></th><th>标题</th><th>流程</th><th>环节</th><th>办理人</th><th>到达时间</th></tr>
<% for (Iterator it = undoList.iterator(); it.hasNext();) { WorklistItem w = (WorklistItem) it.next(); %>
	<tr><td><input type="checkbox" name="worklistItemId" value="<%=w.getId()%>"></td><td><%=w.getWorklistItemTitle()%></td>
		<td><%=w.getFlowName()%></td><td><%=w.getNodeName()%></td><td><%=w.getHandlerName()%></td>
		<td><%=DateUtils.dateToString18(w.getGenDate())%></td></tr>
<% } %>
</table>
<input type="submit" value="撤回"> <a href="<%=ctx%>/listAccredits.do?accreditType=1">返回</a>
</form>
</body>
</html>
