<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.*" %><%
	String ctx = request.getContextPath();
	List positionList = (List) request.getAttribute("positionList");
	String orgId = (String) request.getAttribute("orgId");
	Org org = (Org) request.getAttribute("org");
	String name = (String) request.getAttribute("name");
%><html>
<head><title>岗位</title>
<script type="text/javascript">
function del() {
	if (confirm("确定删除选中的岗位?")) document.getElementById("listForm").submit();
}
</script>
</head>
<body>
<h3>岗位<%= org == null ? "" : " - " + org.getName() %></h3>
<form action="<%=ctx%>/listPosition.do" method="get">组织ID: <input type="text" name="id" value="<%=orgId%>"/> <input type="submit" value="切换"/></form>
<form action="<%=ctx%>/searchPosition.do" method="get"><input type="hidden" name="id" value="<%=orgId%>"/>
	岗位名称: <input type="text" name="name" value="<%= name == null ? "" : name %>"/> <input type="submit" value="查询"/></form>
<a href="<%=ctx%>/createPosition.do?orgId=<%=orgId%>">新增</a> <a href="javascript:del()">删除</a>
<form id="listForm" action="<%=ctx%>/delPosition.do" method="post">
<input type="hidden" name="orgId" value="<%=orgId%>"/>
<table border="1">
	<tr><th></th><th>岗位名称</th><th>所属组织</th><th>排序</th><th>人员</th><th>备注</th></tr>
<% for (Object o : positionList) { Position p = (Position) o; %>
	<tr><td><input type="checkbox" name="id" value="<%=p.getId()%>"/></td>
		<td><a href="<%=ctx%>/editPosition.do?id=<%=p.getId()%>"><%=p.getPositionName()%></a></td>
		<td><%= p.getOrg() == null ? "" : p.getOrg().getName() %></td><td><%=p.getPriority()%></td>
		<td><% for (User u : p.getUsers()) { %><%=u.getName()%> <% } %></td>
		<td><%= p.getRemark() == null ? "" : p.getRemark() %></td></tr>
<% } %>
</table>
</form>
</body>
</html>
