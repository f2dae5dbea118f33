<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.*" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Org org = (Org) request.getAttribute("org");
	String orgId = (String) request.getAttribute("orgId");
	List<User> userList = (List<User>) request.getAttribute("userList");
	String q = request.getAttribute("logonId") == null ? "" : (String) request.getAttribute("logonId");
	String qMss = request.getAttribute("mss") == null ? "" : (String) request.getAttribute("mss");
	String qName = request.getAttribute("name") == null ? "" : (String) request.getAttribute("name");
%><html>
<head><title>用户管理</title>
<script type="text/javascript">
// 选中的员工id，以@分隔并以@结尾
function checkedIds() {
	var s = "", boxes = document.getElementsByName("id");
	for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) s += boxes[i].value + "@";
	return s;
}
// 调动(operateType 0)或调动申请(operateType 2)
function openTip(operateType) {
	var ids = checkedIds();
	if (ids == "") { alert("请选择员工"); return; }
	var url = "<%=ctx%>/tip.do?operateType=" + operateType + "&beforeOrgID=<%=orgId%>&ids=" + ids;
	if (operateType == 0) url += "&afterOrgID=" + document.getElementById("afterOrgID").value;
	window.open(url, "tip");
}
function submitTo(action) {
	var f = document.getElementById("listForm");
	f.action = "<%=ctx%>/" + action;
	f.submit();
}
function batchUpdate() {
	var f = document.getElementById("batchForm");
	f.ids.value = checkedIds();
	window.open("", "batchWin");
	f.submit();
}
// 异步查看员工的组织全称、职位、邮箱、小灵通
function showUserInfo(id) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", "<%=ctx%>/findUserForAjax.do?id=" + id, false);
	xhr.send(null);
	alert(xhr.responseText);
}
</script>
</head>
<body>
<kpi:uiResponse/>
<h3>用户管理<%= org == null ? "(综合查询)" : "：" + org.getFullName() %></h3>
<form action="<%=ctx%>/queryUser.do" method="post">
	<input type="hidden" name="orgId" value="<%=orgId%>"/>
	登录名<input type="text" name="logonId" value="<%=q%>"/>
	SAPID<input type="text" name="mss" value="<%=qMss%>"/>
	姓名<input type="text" name="name" value="<%=qName%>"/>
	<select name="flgActive"><option value="1">有效</option><option value="0">冻结</option></select>
	<input type="submit" value="查询"/>
</form>
<% if (org != null) { %>
<p>
	<a href="<%=ctx%>/createUser.do?orgId=<%=orgId%>">新建员工</a>
	<a href="<%=ctx%>/exportUser.do?orgID=<%=orgId%>&exportType=0">导出员工(含下级)</a>
	<a href="<%=ctx%>/exportUser.do?orgID=<%=orgId%>&exportType=1">导出员工(本部门)</a>
	<a href="<%=ctx%>/exportUserTemplate.do">下载导入模板</a>
</p>
<form action="<%=ctx%>/implortUser.do?orgID=<%=orgId%>" method="post" enctype="multipart/form-data">
	导入员工<input type="file" name="file"/><input type="submit" value="导入"/>
</form>
<form action="<%=ctx%>/initUser.do" method="post" enctype="multipart/form-data">
	初始化员工考核期(16列：姓名、登录名、SAPID、排序、考核起止月、起止季度、起止年度、部门、岗位、邮箱、电话、员工属性、员工ID)<input type="file" name="file"/><input type="submit" value="初始化"/>
</form>
<% } %>
<form id="listForm" method="post">
<input type="hidden" name="orgId" value="<%=orgId%>"/>
<table border="1">
<tr><th></th><th>姓名</th><th>登录名</th><th>SAPID</th><th>部门</th><th>岗位</th><th>邮箱</th><th>状态</th><th></th></tr>
<% for (User u : userList) { %>
<tr><td><input type="checkbox" name="id" value="<%=u.getId()%>"/></td>
	<td><a href="<%=ctx%>/editUser.do?id=<%=u.getId()%>"><%=u.getName()%></a></td>
	<td><%=u.getLogonId()%></td><td><%=u.getMss() == null ? "" : u.getMss()%></td>
	<td><%=u.getOrg().getName()%></td><td><%=u.getPositionName() == null ? "" : u.getPositionName()%></td>
	<td><%=u.getEmail() == null ? "" : u.getEmail()%></td>
	<td><%=u.getFlgActive() == 1 ? "有效" : u.getFlgActive() == 0 ? "冻结" : u.getFlgActive() == 3 ? "调动申请中" : "已调出"%></td>
	<td><a href="javascript:showUserInfo('<%=u.getId()%>')">概要</a></td></tr>
<% } %>
</table>
<% if (org != null) { %>
<p>冻结所选：生效期(年月季,如20240522)<input type="text" name="effectDate"/> 备注<input type="text" name="remark"/>
	<input type="button" value="冻结" onclick="submitTo('delUser.do')"/></p>
<p>调动所选到组织ID<input type="text" id="afterOrgID"/><input type="button" value="调动" onclick="openTip(0)"/>
	<input type="button" value="跨组织调动申请" onclick="openTip(2)"/></p>
<% } %>
</form>
<% if (org != null) { %>
<form id="batchForm" action="<%=ctx%>/batchUpdateUser.do" method="post" target="batchWin">
	<input type="hidden" name="ids"/>
	批量修改所选：岗位<input type="text" name="positionName"/> 岗位级别<input type="text" name="flgDegree" value="0"/>
	<input type="button" value="修改" onclick="batchUpdate()"/>
</form>
<form action="<%=ctx%>/setLeaderByOrgs.do" method="post">
	<input type="hidden" name="parent_id" value="<%=org.getOrg() == null ? orgId : org.getOrg().getId()%>"/>
	<input type="hidden" name="id" value="<%=orgId%>"/>
	设置本部门员工的直接上级(20!@!姓名!@!员工ID)<input type="text" name="preManagerText"/>
	<input type="submit" value="设置"/>
</form>
<% } %>
</body>
</html>
