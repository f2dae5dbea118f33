<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	List list = (List) request.getAttribute("nodeTemplateList");
%><html>
<head><title>节点模板</title>
<script type="text/javascript">
function del() {
	var ids = "", c = document.getElementsByName("nid");
	for (var i = 0; i < c.length; i++) {
		if (c[i].checked) ids += (ids == "" ? "" : ";") + c[i].value;
	}
	if (ids == "") { alert("请选择模板"); return; }
	if (confirm("确认删除选中的模板？")) location.href = "<%=ctx%>/deodeTemplate.do?DIds=" + ids;
}
</script>
</head>
<body>
<a href="<%=ctx%>/getNodeTemplate.do">新增模板</a> <input type="button" value="删除" onclick="del()">
<table border="1">
	<tr><th></th><th>模板名称</th><th>业务类型</th><th>办理方式</th><th>办理人</th></tr>
<% for (Iterator it = list.iterator(); it.hasNext();) { FlwNode n = (FlwNode) it.next(); %>
	<tr><td><input type="checkbox" name="nid" value="<%=n.getNodeCode()%>"></td>
		<td><a href="<%=ctx%>/getNodeTemplate.do?nodeCode=<%=n.getNodeCode()%>"><%=n.getNodeName()%></a></td>
		<td><%=n.getBusiId()%></td>
		<td><%=n.getHandleTypeway() == null ? "" : n.getHandleTypeway().getHandleWayName()%></td>
		<td><%=n.getNodeHandler() == null ? "" : n.getNodeHandler().getText()%></td></tr>
<% } %>
</table>
</body>
</html>
