<%@ page contentType="text/html;charset=UTF-8" %><% String ctx = request.getContextPath(); %><html>
<head><title>菜单树</title>
<script type="text/javascript">var context = "<%=ctx%>";</script>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
// 点击菜单(根为"root")：右边(fbody)列出其下级菜单
function showResource(id, name) {
	parent.document.getElementById("fbody").src = context + "/listResource.do?parentResourceId=" + (id == "root" ? "" : id);
}
</script>
</head>
<body>
<script type="text/javascript"><%=request.getAttribute("treeJS")%></script>
</body>
</html>
