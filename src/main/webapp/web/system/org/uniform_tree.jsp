<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String jsFunc = request.getParameter("jsFunc");
%><html>
<head><title><%= Integer.valueOf(1).equals(request.getAttribute("type")) ? "条线" : "通用岗位" %></title>
<script type="text/javascript">var context="<%=ctx%>";</script>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
// 点击节点: 在框架里时右边框架列出其下级; 作为选择对话框时把(ID,名称)交给打开者的同名函数
window["<%=jsFunc%>"] = function(id, name) {
	if (id == "root") id = "OR1000000001";
	if (parent.fmain) {
		parent.fmain.location.href = context + "/listUniformType.do?type=<%=request.getAttribute("type")%>&id=" + id;
	} else if (window.opener && window.opener["<%=jsFunc%>"]) {
		window.opener["<%=jsFunc%>"](id, name);
		if ("<%=request.getAttribute("multi")%>" == "null") window.close();
	}
};
</script>
</head>
<body>
<script type="text/javascript">
<%=request.getAttribute("treeJS")%>
</script>
</body>
</html>
