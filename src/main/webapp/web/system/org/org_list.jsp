<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.Org,com.solvovel.kpi.util.BatchDateUtils" %><%
	String ctx = request.getContextPath();
	List orgList = (List) request.getAttribute("orgList");
	Org parent = (Org) request.getAttribute("parent");
	String parentId = (String) request.getAttribute("parent_id");
	String effectDate = BatchDateUtils.getCurrentBatchM() + "" + BatchDateUtils.getMonth(BatchDateUtils.getCurrentBatchQ());
%><html>
<head><title>组织机构</title>
<script type="text/javascript">
// 冻结或调动选中的组织
function doSubmit(action) {
	var f = document.forms["orgForm"];
	if (action == "moveOrg.do" && f.moveToOrgID.value == "") {
		alert("请选择调入的组织");
		return;
	}
	f.action = "<%=ctx%>/" + action;
	f.submit();
}
// 地址簿选择
function selectAddress(params) {
	window.open("<%=ctx%>/orgSelecteForm.do?" + params, "address", "width=760,height=520,resizable=yes");
}
</script>
</head>
<body>
<h3><%=parent.getFullName()%> 的下级组织</h3>
<a href="<%=ctx%>/createOrg.do?parentId=<%=parentId%>">新增组织</a>
<a href="<%=ctx%>/editOrg.do?id=<%=parentId%>">修改本组织</a>
<a href="<%=ctx%>/listHistory.do?id=<%=parentId%>">本组织历史</a>
<% if (parent.getOrg() != null) { %><a href="<%=ctx%>/listOrg.do?id=<%=parent.getOrg().getId()%>">上级组织</a><% } %>
<form name="orgForm" method="post">
<input type="hidden" name="parent_id" value="<%=parentId%>">
<input type="hidden" name="orgID" value="<%=parentId%>">
<table border="1">
	<tr><th>选择</th><th>名称</th><th>编码</th><th>优先级</th><th>层级</th><th>全称</th><th>操作</th></tr>
<% for (Iterator it = orgList.iterator(); it.hasNext();) { Org org = (Org) it.next(); %>
	<tr><td><input type="checkbox" name="id" value="<%=org.getId()%>"></td>
		<td><a href="<%=ctx%>/listOrg.do?id=<%=org.getId()%>"><%=org.getName()%></a></td>
		<td><%=org.getCode() == null ? "" : org.getCode()%></td><td><%=org.getPriority()%></td><td><%=org.getLayer()%></td>
		<td><%=org.getFullName()%></td>
		<td><a href="<%=ctx%>/editOrg.do?id=<%=org.getId()%>">修改</a> <a href="<%=ctx%>/listHistory.do?id=<%=org.getId()%>">历史</a></td></tr>
<% } %>
</table>
<p>生效时间(年+月+季,如20240522): <input type="text" name="effectDate" value="<%=effectDate%>" size="10">
冻结原因: <input type="text" name="remark">
<input type="button" value="冻结" onclick="doSubmit('delOrg.do')"></p>
<p>调入组织: <input type="text" name="moveToOrgName" readonly>
<input type="hidden" name="moveToOrgID"><input type="hidden" name="moveToOrgInfo">
<input type="button" value="选择" onclick="selectAddress('multi=0&type=0&field=moveToOrgInfo&idField=moveToOrgID&nameField=moveToOrgName')">
<input type="button" value="调动" onclick="doSubmit('moveOrg.do')"></p>
</form>
</body>
</html>
