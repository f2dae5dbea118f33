<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.Accredit,com.solvovel.kpi.util.DateUtils" %><%
	// 工作委托列表(listAccredits)：accreditType 1 我委托给别人的，2 别人委托给我的
	String ctx = request.getContextPath();
	String accreditType = (String) request.getAttribute("accreditType");
	List accreditList = (List) request.getAttribute("accreditList");
	boolean mine = "1".equals(accreditType);
%><html>
<head><title>工作委托</title>
<script type="text/javascript">
function openAccredit(id) {
	window.open("<%=ctx%>/viewAccredit.do?accreditId=" + id, "accredit", "width=600,height=400");
}
</script>
</head>
<body>
<h3>工作委托</h3>
<a href="<%=ctx%>/listAccredits.do?accreditType=1">我的委托</a> | <a href="<%=ctx%>/listAccredits.do?accreditType=2">委托给我的</a>
<form action="<%=ctx%>/delAccredit.do" method="post" onsubmit="return confirm('确定删除选中的委托？')">
<input type="hidden" name="accreditType" value="<%=accreditType%>">
<table border="1">
	<tr><th></th><th>委托人</th><th>受托人</th><th>业务</th><th>开始时间</th><th>结束时间</th><th>状态</th><th>说明</th><th></th></tr>
<% for (Iterator it = accreditList.iterator(); it.hasNext();) { Accredit a = (Accredit) it.next(); %>
	<tr><td><% if (mine) { %><input type="checkbox" name="accreditId" value="<%=a.getId()%>"><% } %></td>
		<td><%=a.getGrantorName()%></td><td><%=a.getAcceptorName()%></td><td><%=a.getBusiName()%></td>
		<td><%=DateUtils.dateToString18(a.getStartDate())%></td><td><%=DateUtils.dateToString18(a.getEndDate())%></td>
		<td><%=a.getAvailability()%></td><td><%=a.getRemark() == null ? "" : a.getRemark()%></td>
		<td><% if (mine) { %><a href="javascript:openAccredit('<%=a.getId()%>')">修改</a>
			<a href="<%=ctx%>/listAccreditUndo.do?accreditId=<%=a.getId()%>">委托中的待办</a><% } %></td></tr>
<% } %>
</table>
<% if (mine) { %>
<input type="button" value="新建委托" onclick="openAccredit('')"> <input type="submit" value="删除">
<% } %>
</form>
</body>
</html>
