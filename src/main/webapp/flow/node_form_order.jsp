<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	List nodes = (List) request.getAttribute("flowNodeList");
%><html>
<head><title>环节排序</title>
<script type="text/javascript">
function makeSort(f) {
	var c = document.getElementsByName("order"), a = [];
	for (var i = 0; i < c.length; i++) a.push({ n: parseFloat(c[i].value), code: c[i].getAttribute("data-code") });
	a.sort(function(x, y) { return x.n - y.n; });
	var s = [];
	for (var i = 0; i < a.length; i++) s.push(a[i].code);
	f.NodeCodeSort.value = s.join(",");
	return true;
}
</script>
</head>
<body>
<form action="<%=ctx%>/sortNode.do" method="post" onsubmit="return makeSort(this)">
	<input type="hidden" name="flowCode" value="<%=request.getParameter("flowCode")%>">
	<input type="hidden" name="NodeCodeSort">
	<table border="1">
		<tr><th>环节</th><th>顺序(第一个为首环节)</th></tr>
<% for (int i = 0; i < nodes.size(); i++) { FlwNode n = (FlwNode) nodes.get(i); %>
		<tr><td><%=n.getNodeName()%><%=n.getFlgHead() == 1 ? "(首环节)" : ""%></td><td><input name="order" data-code="<%=n.getNodeCode()%>" value="<%=i + 1%>" size="4"></td></tr>
<% } %>
	</table>
	<input type="submit" value="保存顺序">
</form>
</body>
</html>
