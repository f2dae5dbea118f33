<%@ page contentType="text/html;charset=UTF-8" %><% String ctx = request.getContextPath(); %><html>
<head><title>收藏夹</title>
<script type="text/javascript">var context = "<%=ctx%>";</script>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
// 点击收藏夹(根为"root")：右边(fbody)列出其下级收藏夹
function showFolder(id) {
	parent.document.getElementById("fbody").src = context + "/listPersonFolder.do?id=" + (id == "root" ? "" : id);
}
</script>
</head>
<body>
<script type="text/javascript"><%=request.getAttribute("treeJS")%></script>
</body>
</html>
