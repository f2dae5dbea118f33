<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.OrgVo,com.solvovel.kpi.util.AddressHelper" %><%
	Collection list = (Collection) request.getAttribute("list");
%><html>
<head><title>选项</title>
<script type="text/javascript">
// 交给地址簿窗口的 addItem
function pick(info, name) {
	var w = window;
	while (w != w.parent && !w.addItem) w = w.parent;
	if (w.addItem) w.addItem(info, name);
}
</script>
</head>
<body>
<% if ("1".equals(request.getAttribute("searchFlag"))) { %>搜索结果:<br><% } %>
<% for (Iterator it = list.iterator(); it.hasNext();) { OrgVo vo = (OrgVo) it.next(); %>
<a href="javascript:pick('<%=AddressHelper.parse(vo)%>', '<%=vo.getName()%>')" title="<%=vo.getOrgVoFullName()%>"><%=vo.getName()%></a><br>
<% } %>
</body>
</html>
