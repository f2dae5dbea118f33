<%@ page contentType="text/html;charset=UTF-8" %><% String ctx = request.getContextPath(); %><html>
<head><title>角色树</title>
<script type="text/javascript">var context = "<%=ctx%>";</script>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
// 点击角色：右边(fbody)显示该角色的权限
function showRole(id, name) {
	parent.document.getElementById("fbody").src = context + "/viewRoleResource.do?id=" + id;
}
</script>
</head>
<body>
<script type="text/javascript"><%=request.getAttribute("treeJS")%></script>
</body>
</html>
