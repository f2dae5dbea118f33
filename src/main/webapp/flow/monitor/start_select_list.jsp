<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.web.form.FlowStartOrgVoForm,com.solvovel.kpi.system.OrgVo" %><%
	// 选择要发起考核的组织/人员(按组织分组)，同步发起或后台发起
	String ctx = request.getContextPath();
	List startOrgs = (List) request.getAttribute("startOrgs");
	Busi busi = (Busi) request.getAttribute("busi");
%><html>
<head><title>选择考核对象</title>
<script type="text/javascript">
function checkOrg(box, orgId) {
	var c = document.getElementsByName("delegate");
	for (var i = 0; i < c.length; i++) {
		if (c[i].getAttribute("org") == orgId) c[i].checked = box.checked;
	}
}
function start(f, action) {
	var ids = "", c = document.getElementsByName("delegate");
	for (var i = 0; i < c.length; i++) {
		if (c[i].checked) ids += (ids == "" ? "" : ";") + c[i].value;
	}
	if (ids == "") { alert("请选择考核对象"); return; }
	f.delegates.value = ids;
	f.action = "<%=ctx%>/" + action;
	f.submit();
}
</script>
</head>
<body>
<h3><%=busi.getBusiName()%>：选择考核对象(可发起 <%=request.getAttribute("totalDelegateNumber")%>，本期已发起 <%=request.getAttribute("totaotAssNumber")%>)</h3>
<form method="post">
	<input type="hidden" name="monitorId" value="<%=request.getParameter("monitorId")%>">
	<input type="hidden" name="batchDate" value="<%=request.getParameter("batchDate")%>">
	<input type="hidden" name="delegates" value="">
<table border="1">
	<tr><th>组织</th><th>可发起</th><th>已发起</th><th>考核对象</th></tr>
<% for (Iterator it = startOrgs.iterator(); it.hasNext();) { FlowStartOrgVoForm f = (FlowStartOrgVoForm) it.next(); %>
	<tr><td><input type="checkbox" onclick="checkOrg(this, '<%=f.getOrgId()%>')"><%=f.getOrgName()%></td>
		<td><%=f.getDelegateNumber()%></td><td><%=f.getNotDelegateNumber()%></td>
		<td><% for (Iterator s = f.getSubList().iterator(); s.hasNext();) { OrgVo vo = (OrgVo) s.next(); %>
			<input type="checkbox" name="delegate" org="<%=f.getOrgId()%>" value="<%=vo.getId()%>"><%=vo.getName()%>
		<% } %></td></tr>
<% } %>
</table>
<input type="button" value="发起" onclick="start(this.form, 'nextRecBatchStart.do')">
<input type="button" value="后台发起" onclick="start(this.form, 'startNextRecBatchWithThread.do')">
</form>
</body>
</html>
