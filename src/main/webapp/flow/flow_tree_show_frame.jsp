<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String treeJS = (String) request.getAttribute("treeJS");
%><html>
<head><title>流程</title>
<script type="text/javascript" src="<%=ctx%>/js/tree.js"></script>
<script type="text/javascript">
function flow_func(id) {}
function node_func(id, name) {}
function nodeEnd_func(id, name) {}
function route_func(id, name) {}
</script>
</head>
<body>
<script type="text/javascript">
<%=treeJS == null ? "document.write('没有流程');" : treeJS%>
</script>
</body>
</html>
