<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
%><html>
<head><title>组织</title>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
var context = "<%=ctx%>";
// 点击组织即选中它
function <%=request.getParameter("jsFunc")%>(id, name) {
	var w = window;
	while (w != w.parent && !w.addItem) w = w.parent;
	if (id != "root" && w.addItem) w.addItem("0!@!" + name + "!@!" + id, name);
}
</script>
</head>
<body>
<script type="text/javascript">
<%=request.getAttribute("treeJS")%>
</script>
</body>
</html>
