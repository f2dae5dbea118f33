<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.Org" %><%
	String ctx = request.getContextPath();
	List<Org> orgList = (List<Org>) request.getAttribute("orgList");
	String orgInfo = (String) request.getAttribute("orgInfo");
	String orgName = (String) request.getAttribute("orgName");
	String queryType = (String) request.getAttribute("queryType");
%><html>
<head><title>冻结组织统计</title>
<script type="text/javascript">
// 地址簿选择
function selectAddress(params) {
	window.open("<%=ctx%>/orgSelecteForm.do?" + params, "address", "width=760,height=520,resizable=yes");
}
// 查询或导出
function doSubmit(action) {
	var f = document.forms["queryForm"];
	f.action = "<%=ctx%>/" + action;
	f.submit();
}
</script>
</head>
<body>
<h3>冻结组织统计</h3>
<form name="queryForm" method="post">
统计范围: <input type="text" name="orgName" readonly value="<%=orgName == null ? "" : orgName%>">
<input type="hidden" name="orgInfo" value="<%=orgInfo == null ? "" : orgInfo%>">
<input type="button" value="选择" onclick="selectAddress('multi=1&type=0&field=orgInfo&nameField=orgName')">
<input type="radio" name="queryType" value="0"<%="1".equals(queryType) ? "" : " checked"%>>含所有下级
<input type="radio" name="queryType" value="1"<%="1".equals(queryType) ? " checked" : ""%>>仅直接下级
<input type="button" value="查询" onclick="doSubmit('invadilOrgReporter.do')">
<input type="button" value="导出Excel" onclick="doSubmit('exportInvalidOrgReporter.do')">
</form>
<table border="1">
	<tr><th>组织名称</th><th>上级组织</th><th>冻结时间</th></tr>
<% for (Org org : orgList) { %>
	<tr><td><%=org.getName()%></td><td><%=org.getOrg().getFullName()%></td><td><%=org.getLastModifyDate()%></td></tr>
<% } %>
</table>
</body>
</html>
