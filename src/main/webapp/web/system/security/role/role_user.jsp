<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.security.vo.Role,com.solvovel.kpi.system.org.vo.User" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Role role = (Role) request.getAttribute("role");
	List<User> userList = (List<User>) request.getAttribute("userList");
	int canEdit = ((Integer) request.getAttribute("canEdit")).intValue();
%><html>
<head><title>角色用户</title></head>
<body>
<h3>角色“<%=role.getName()%>”的用户</h3>
<p><a href="<%=ctx%>/viewRoleResource.do?id=<%=role.getId()%>">角色权限</a></p>
<form action="<%=ctx%>/depriveRoleUser.do" method="post">
<input type="hidden" name="roleId" value="<%=role.getId()%>">
<table border="1">
	<tr><th>选择</th><th>姓名</th><th>登录名</th><th>机构</th></tr>
<% for (User u : userList) { %>
	<tr><td><input type="checkbox" name="uid" value="<%=u.getId()%>"></td><td><%=u.getName()%></td>
		<td><%=u.getLogonId()%></td><td><%=u.getOrg() == null ? "" : u.getOrg().getName()%></td></tr>
<% } %>
</table>
<% if (canEdit == 0) { %><kpi:securityBody code="M010201"><input type="submit" value="取消授权"></kpi:securityBody><% } %>
</form>
<% if (canEdit == 0) { %><kpi:securityBody code="M010201">
<form action="<%=ctx%>/grantRoleUser.do" method="post">
<input type="hidden" name="roleId" value="<%=role.getId()%>">
添加用户：<input type="text" name="userInfo" size="60">(地址串：20!@!姓名!@!用户ID，多个用逗号分隔)
<input type="submit" value="授权">
</form>
</kpi:securityBody><% } %>
</body>
</html>
