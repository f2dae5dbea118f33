<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.security.vo.*" %><%
	String ctx = request.getContextPath();
	Role role = (Role) request.getAttribute("role");
	Resource resource = (Resource) request.getAttribute("resource");
	List domailList = (List) request.getAttribute("domailList");
	List parentDomailList = (List) request.getAttribute("parentDomailList");
	int canEdit = ((Integer) request.getAttribute("canEdit")).intValue();
	List<Resource> children = new ArrayList<Resource>(resource.getChildResourceSet());
	Collections.sort(children);
%><html>
<head><title>控制域</title></head>
<body>
<h3>角色“<%=role.getName()%>”在“<%=resource.getName()%>”下的控制域</h3>
<form action="<%=ctx%>/saveContorlDomain.do" method="post">
<input type="hidden" name="roleId" value="<%=role.getId()%>">
<table border="1">
	<tr><th>授权</th><th>名称</th><th>编号</th><th>类型</th><th>上级角色已授权</th></tr>
<% for (Resource r : children) { %>
	<tr><td><input type="hidden" name="tempIds" value="<%=r.getId()%>"><input type="checkbox" name="rid" value="<%=r.getId()%>"<%=domailList.contains(r) ? " checked" : ""%>></td>
		<td><%=r.getName()%></td><td><%=r.getCode() == null ? "" : r.getCode()%></td><td><%=r.getType() == 4 ? "功能点" : "菜单"%></td>
		<td><%=parentDomailList.contains(r) ? "是" : "否"%></td></tr>
<% } %>
</table>
<% if (canEdit == 0) { %><input type="submit" value="保存"><% } %>
<input type="button" value="关闭" onclick="window.close();">
</form>
</body>
</html>
