<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String jsFunc = (String) request.getAttribute("jsFunc");
%><html>
<head><title>组织树</title>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
var context = "<%=ctx%>";
// 节点点击交给所在框架页的同名函数
function <%=jsFunc%>(id, name) {
	parent.<%=jsFunc%>(id, name);
}
</script>
</head>
<body>
<script type="text/javascript">
document.write(new WebFXLoadTree("<%=request.getAttribute("ROOTNAME")%>", context + "/treeAdminScopeRootOrg.do?js=<%=jsFunc%>",
		"javascript:<%=jsFunc%>('OR1000000001')"));
</script>
</body>
</html>
