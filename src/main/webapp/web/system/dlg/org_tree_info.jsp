<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String jsFunc = request.getParameter("jsFunc");
%><html>
<head><title>组织</title>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
var context = "<%=ctx%>";
// 点击组织：在地址簿的选项框列出它的下属对象
function <%=jsFunc%>(id, name) {
	var w = window;
	while (w != w.parent && !w.loadOptions) w = w.parent;
	w.loadOptions(context + "/orgOptions.do?id=" + (id == "root" ? "OR1000000001" : id) + "&type=<%=request.getAttribute("type")%>");
}
<% if (!"ev_onClick".equals(jsFunc)) { %>var ev_onClick = <%=jsFunc%>;<% } %>
</script>
</head>
<body>
<script type="text/javascript">
<%=request.getAttribute("treeJS")%>
</script>
</body>
</html>
