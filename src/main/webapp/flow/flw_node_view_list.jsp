<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	List list = (List) request.getAttribute("viewList");
%><html>
<head><title>选择表单页面</title>
<script type="text/javascript">
function pick(id, name) {
	var f = window.opener.document.forms[0];
	f.viewId.value = id;
	f.viewName.value = name;
	window.close();
}
</script>
</head>
<body>
<table border="1">
	<tr><th>名称</th><th>待办页面</th><th>已办页面</th><th></th></tr>
<% for (Iterator it = list.iterator(); it.hasNext();) { ViewDictionary v = (ViewDictionary) it.next(); %>
	<tr><td><%=v.getName()%></td><td><%=v.getViewUrl()%></td><td><%=v.getDoneUrl()%></td><td><a href="javascript:pick('<%=v.getId()%>', '<%=v.getName()%>')">选择</a></td></tr>
<% } %>
</table>
<% if (list.isEmpty()) { %>该业务类型没有适用于此办理方式的表单页面，请先在视图字典中配置。<% } %>
</body>
</html>
