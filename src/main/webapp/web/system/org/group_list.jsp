<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.*" %><%
	String ctx = request.getContextPath();
	List groupList = (List) request.getAttribute("groupList");
	Org org = (Org) request.getAttribute("org");
%><html>
<head><title>群组</title>
<script type="text/javascript">
function del() {
	if (confirm("确定删除选中的群组?")) document.getElementById("listForm").submit();
}
</script>
</head>
<body>
<h3>群组 - <%=org.getName()%></h3>
<form action="<%=ctx%>/listGroup.do" method="get">组织ID: <input type="text" name="orgId" value="<%=org.getId()%>"/> <input type="submit" value="切换"/></form>
<a href="<%=ctx%>/createGroup.do?orgId=<%=org.getId()%>">新增</a> <a href="javascript:del()">删除</a>
<form id="listForm" action="<%=ctx%>/delGroup.do" method="post">
<input type="hidden" name="orgId" value="<%=org.getId()%>"/>
<table border="1">
	<tr><th></th><th>群组名称</th><th>描述</th><th></th></tr>
<% for (Object o : groupList) { Group g = (Group) o; %>
	<tr><td><input type="checkbox" name="id" value="<%=g.getId()%>"/></td>
		<td><a href="<%=ctx%>/editGroup.do?id=<%=g.getId()%>"><%=g.getName()%></a></td>
		<td><%= g.getRemark() == null ? "" : g.getRemark() %></td>
		<td><a href="<%=ctx%>/getDetails.do?id=<%=g.getId()%>">明细</a></td></tr>
<% } %>
</table>
</form>
</body>
</html>
