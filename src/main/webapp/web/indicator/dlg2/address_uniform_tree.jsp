<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
%><html>
<head><title><%=new Integer(1).equals(request.getAttribute("type")) ? "条线" : "通用岗位"%></title>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
var context = "<%=ctx%>";
// 点击节点即选中它
function <%=request.getParameter("jsFunc")%>(id, name) {
	var w = window;
	while (w != w.parent && !w.addItem) w = w.parent;
	if (id != "root" && w.addItem) w.addItem("50!@!" + name + "!@!" + id, name);
}
</script>
</head>
<body>
<script type="text/javascript">
<%=request.getAttribute("treeJS")%>
</script>
</body>
</html>
