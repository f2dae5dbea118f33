<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.security.vo.*" %><%@ taglib uri="/kpi" prefix="kpi" %><%!
	// 资源树：每个资源一个复选框(已授权的选中)，有下级的资源可设置控制域
	void tree(JspWriter out, Resource parent, List resourceList, String roleId, String ctx) throws java.io.IOException {
		List<Resource> children = new ArrayList<Resource>(parent.getChildResourceSet());
		Collections.sort(children);
		if (children.isEmpty()) return;
		out.print("<ul>");
		for (Resource r : children) {
			out.print("<li><input type=\"checkbox\" name=\"rid\" value=\"" + r.getId() + "\"" + (resourceList.contains(r.getId()) ? " checked" : "") + ">"
					+ r.getName() + (r.getType() == 4 ? "(功能点)" : ""));
			if (!r.getChildResourceSet().isEmpty())
				out.print(" <a href=\"#\" onclick=\"openDomain('" + r.getId() + "');return false;\">控制域</a>");
			tree(out, r, resourceList, roleId, ctx);
			out.print("</li>");
		}
		out.print("</ul>");
	}
%><%
	String ctx = request.getContextPath();
	Role role = (Role) request.getAttribute("role");
	List resourceList = (List) request.getAttribute("resourceList");
	Resource resourceRoot = (Resource) request.getAttribute("resourceRoot");
	int canEdit = ((Integer) request.getAttribute("canEdit")).intValue();
	String pId = role.getParent() == null ? "" : role.getParent().getId();
%><html>
<head><title>角色权限</title>
<script type="text/javascript">
function openDomain(resourceId) {
	window.open("<%=ctx%>/listContorlDomain.do?roleId=<%=role.getId()%>&resourceId=" + resourceId, "domain", "width=500,height=400");
}
function delRole() {
	if (confirm("确定删除该角色?")) window.location.href = "<%=ctx%>/deleteRole.do?roleId=<%=role.getId()%>&pId=<%=pId%>";
}
</script>
</head>
<body>
<kpi:uiResponse/>
<h3>角色：<%=role.getName()%></h3>
<p>上级角色：<%=role.getParentName() == null ? "" : role.getParentName()%>　备注：<%=role.getRemark() == null ? "" : role.getRemark()%></p>
<p>
<a href="<%=ctx%>/viewRoleUser.do?id=<%=role.getId()%>">角色用户</a>
<% if (canEdit == 0) { %>
| <a href="<%=ctx%>/createRole.do?id=<%=role.getId()%>">新建下级角色</a>
| <a href="<%=ctx%>/editRole.do?id=<%=role.getId()%>">修改角色</a>
| <a href="#" onclick="delRole();return false;">删除角色</a>
<% } %>
</p>
<form action="<%=ctx%>/grantResource.do" method="post">
<input type="hidden" name="roleId" value="<%=role.getId()%>">
<b><%=resourceRoot.getName()%></b>
<% tree(out, resourceRoot, resourceList, role.getId(), ctx); %>
<% if (canEdit == 0) { %><kpi:securityBody code="M010201"><input type="submit" value="保存授权"></kpi:securityBody><% } %>
</form>
</body>
</html>
