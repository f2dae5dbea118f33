<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String flowCode = (String) request.getAttribute("flowCode");
	String treeJS = (String) request.getAttribute("treeJS");
	String para = "&orgId=" + (request.getParameter("orgId") == null ? "" : request.getParameter("orgId"))
			+ "&busiId=" + (request.getParameter("busiId") == null ? "" : request.getParameter("busiId"));
%><html>
<head><title>流程树</title>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
var flowCode = "<%=flowCode == null ? "" : flowCode%>";
function show(top, entry) {
	parent.parent.topFrame.location.href = "<%=ctx%>" + top;
	parent.Entrys.location.href = "<%=ctx%>" + entry;
}
function flow_func(id) {
	show("/flow/node_form.jsp?flowCode=" + flowCode + "<%=para%>", "/flowEditPage.do?flowCode=" + flowCode + "<%=para%>");
}
function node_func(id, name) {
	show("/flow/node_form.jsp?flowCode=" + flowCode + "&flwType=NODE&nodeCode=" + id + "<%=para%>", "/nodeEditPage.do?nodeCode=" + id + "&sCode=" + id + "<%=para%>");
}
function nodeEnd_func(id, name) {
	node_func(id, name);
}
function route_func(id, name) {
	show("/flow/route_form_edit_top.jsp?flowCode=" + flowCode + "&routeCode=" + id + "<%=para%>", "/routeEditPage.do?flowCode=" + flowCode + "&routeCode=" + id + "&sCode=" + id + "<%=para%>");
}
</script>
</head>
<body>
<script type="text/javascript">
<%=treeJS == null ? "" : treeJS%>
</script>
</body>
</html>
