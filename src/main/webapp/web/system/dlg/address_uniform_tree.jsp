<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
%><html>
<head><title><%=new Integer(1).equals(request.getAttribute("type")) ? "条线" : "通用岗位"%></title>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
var context = "<%=ctx%>";
// 点击节点：在地址簿的选项框列出它的下级
function <%=request.getParameter("jsFunc")%>(id, name) {
	var w = window;
	while (w != w.parent && !w.loadOptions) w = w.parent;
	w.loadOptions(context + "/listInfoUniformType.do?parentId=" + (id == "root" ? "OR1000000001" : id) + "&type=<%=request.getAttribute("type")%>");
}
</script>
</head>
<body>
<script type="text/javascript">
<%=request.getAttribute("treeJS")%>
</script>
</body>
</html>
