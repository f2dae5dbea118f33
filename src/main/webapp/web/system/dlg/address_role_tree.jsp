<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String jsFunc = request.getParameter("jsFunc");
	Object multi = request.getAttribute("multi");
	boolean isMulti = "1".equals(multi) || "true".equals(multi);
%><html>
<head><title>选择角色</title>
<script type="text/javascript">var context = "<%=ctx%>";</script>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
// 点击角色：在选项列表中列出该角色及其下级角色(值为地址串 40!@!名称!@!ID)
function <%=jsFunc%>(id, name) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", context + "/addressListChildRole.do?id=" + (id == "root" ? "0" : id), false);
	xhr.send(null);
	document.getElementById("options").innerHTML = xhr.responseText;
}
// 选中的角色的地址串，多个用逗号分隔
function getSelected() {
	var opts = document.getElementById("options").options, values = [];
	for (var i = 0; i < opts.length; i++) if (opts[i].selected) values.push(opts[i].value);
	return values.join(",");
}
</script>
</head>
<body>
<script type="text/javascript"><%=request.getAttribute("treeJS")%></script>
<select id="options" name="options" size="10"<%=isMulti ? " multiple" : ""%>></select>
</body>
</html>
