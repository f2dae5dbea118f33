<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.security.vo.Role" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Role role = (Role) request.getAttribute("role");
	boolean isNew = "0".equals(request.getAttribute("type"));
	Role parent = role.getParent();
	Object adminScopeId = request.getAttribute("adminScopeId");
	Object adminScopeText = request.getAttribute("adminScopeText");
%><html>
<head><title><%=isNew ? "新建角色" : "修改角色"%></title></head>
<body>
<kpi:uiResponse/>
<h3><%=isNew ? "新建角色" : "修改角色"%></h3>
<form action="<%=ctx%>/saveRole.do" method="post">
<input type="hidden" name="id" value="<%=isNew ? "" : role.getId()%>">
<input type="hidden" name="parentid" value="<%=parent.getId()%>">
<input type="hidden" name="fullPath" value="<%=isNew ? parent.getFullPath() : role.getFullPath()%>">
<table>
	<tr><td>上级角色</td><td><%=parent.getName()%></td></tr>
	<tr><td>名称</td><td><input type="text" name="name" value="<%=role.getName() == null ? "" : role.getName()%>"></td></tr>
	<tr><td>优先级</td><td><input type="text" name="priority" value="<%=role.getPriority()%>"></td></tr>
	<tr><td>通讯录范围</td><td><select name="addressScope">
		<option value="0"<%=role.getAddressScope() == 0 ? " selected" : ""%>>全部</option>
		<option value="1"<%=role.getAddressScope() == 1 ? " selected" : ""%>>本公司</option>
	</select></td></tr>
	<tr><td>管理范围</td><td><%=adminScopeText == null ? "" : adminScopeText%><br>
		<input type="text" name="scopes" size="60" value="<%=adminScopeId == null ? "" : adminScopeId%>">(地址串：0!@!机构名称!@!机构ID，多个用逗号分隔)</td></tr>
	<tr><td>备注</td><td><textarea name="remark" rows="3" cols="40"><%=role.getRemark() == null ? "" : role.getRemark()%></textarea></td></tr>
</table>
<input type="submit" value="保存">
<input type="button" value="返回" onclick="window.location.href='<%=ctx%>/viewRoleResource.do?id=<%=isNew ? parent.getId() : role.getId()%>'">
</form>
</body>
</html>
