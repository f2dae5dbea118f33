<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.service.IBusiService,com.solvovel.kpi.system.SpringHelper,com.solvovel.kpi.system.org.vo.Org" %><%
	String ctx = request.getContextPath();
	Org org = (Org) request.getAttribute("org");
	String busiId = (String) request.getAttribute("busiId");
	List flowList = (List) request.getAttribute("flowList");
	String orgId = org == null ? "" : org.getId();
	List busiList = ((IBusiService) SpringHelper.getBean("busiService")).listBusis();
%><html>
<head><title>流程定义</title>
<script type="text/javascript">
function LoadAjaxContent(url, callback) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", url, false);
	xhr.send(null);
	callback(xhr.responseText);
}
function selectedIds() {
	var ids = "", c = document.getElementsByName("selectedrow");
	for (var i = 0; i < c.length; i++) {
		if (c[i].checked) ids += (ids == "" ? "" : ",") + c[i].value;
	}
	return ids;
}
function openFlow(flowCode) {
	var busi = document.getElementById("newBusiId").value;
	window.open("<%=ctx%>/flow/flow_view_frame.jsp?flowCode=" + flowCode + "&orgId=<%=orgId%>&busiId=" + (flowCode == "" ? busi : "<%=busiId == null ? "" : busiId%>"), "flowDesign", "width=1000,height=700");
}
function copyFlows() {
	var ids = selectedIds();
	if (ids == "") { alert("请选择流程"); return; }
	LoadAjaxContent("<%=ctx%>/copyData.do?flowIds=" + ids, function(text) { alert("已复制：" + text); });
}
function pasteFlows() {
	LoadAjaxContent("<%=ctx%>/loadCopyData.do?orgId=<%=orgId%>&nocache=" + Math.random(), function(js) { eval(js); });
}
function copyCallBackMethodByPaste(text) {
	alert(text == "" ? "粘贴成功" : text);
	location.reload();
}
function pasteJunior(f) {
	f.fids.value = selectedIds();
	if (f.fids.value == "") { alert("请选择流程"); return false; }
	return true;
}
</script>
</head>
<body>
<p>组织：<%=org == null ? "" : org.getName()%>
<% if (org != null && org.getOrg() != null) { %> <a href="<%=ctx%>/listFlowByOrg.do?orgId=<%=org.getOrg().getId()%>">上级：<%=org.getOrg().getName()%></a><% } %>
<% if (org != null) for (Iterator it = org.getChildren().iterator(); it.hasNext();) { Org c = (Org) it.next(); %> | <a href="<%=ctx%>/listFlowByOrg.do?orgId=<%=c.getId()%>"><%=c.getName()%></a><% } %>
</p>
<form action="<%=ctx%>/listFlowByOrg.do" method="get">
	<input type="hidden" name="orgId" value="<%=orgId%>">
	业务类型 <select name="busiId" id="newBusiId"><option value="">全部</option>
<% for (Iterator it = busiList.iterator(); it.hasNext();) { Busi b = (Busi) it.next(); %>
		<option value="<%=b.getId()%>" <%=b.getId().equals(busiId) ? "selected" : ""%>><%=b.getBusiName()%></option>
<% } %>
	</select>
	<input type="submit" value="查询"> <input type="button" value="新建流程" onclick="if (document.getElementById('newBusiId').value == '') alert('请先选择业务类型'); else openFlow('')">
</form>
<form action="<%=ctx%>/deleteFlow.do" method="post">
	<input type="hidden" name="orgId" value="<%=orgId%>">
	<input type="hidden" name="busiId" value="<%=busiId == null ? "" : busiId%>">
<table border="1">
	<tr><th></th><th>流程名称</th><th>业务类型</th><th>上级流程</th><th>创建人</th><th>创建时间</th><th>发起</th></tr>
<% for (Iterator it = flowList == null ? Collections.EMPTY_LIST.iterator() : flowList.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); %>
	<tr>
		<td><input type="checkbox" name="selectedrow" value="<%=f.getFlowCode()%>"></td>
		<td><a href="javascript:openFlow('<%=f.getFlowCode()%>')"><%=f.getFlowName()%></a></td>
		<td><%=f.getCommBusi() == null ? "" : f.getCommBusi().getBusiName()%></td>
		<td><%=f.getParentFlow() == null ? "" : f.getParentFlow().getFlowName()%></td>
		<td><%=f.getGenPersonName()%></td>
		<td><%=f.getGenDate()%></td>
		<td><% Monitor m = f.getMonitor(); if (m != null && f.getCommBusi() != null) { %><a href="<%=ctx%>/watchMonitor.do?id=<%=m.getId()%>&busiId=<%=f.getCommBusi().getId()%>">流程监控/发起</a>
			| <a href="<%=ctx%>/openWorkFlowBusiness.do?busiId=<%=f.getCommBusi().getId()%>&flowId=<%=f.getFlowCode()%>">单个发起</a><% } %></td>
	</tr>
<% } %>
</table>
<input type="submit" value="删除" onclick="return confirm('确认删除选中的流程？')">
<input type="button" value="复制" onclick="copyFlows()">
<input type="button" value="粘贴" onclick="pasteFlows()">
</form>
<form action="<%=ctx%>/pasteToJunior.do" method="post" onsubmit="return pasteJunior(this)">
	<input type="hidden" name="orgId" value="<%=orgId%>">
	<input type="hidden" name="busiId" value="<%=busiId == null ? "" : busiId%>">
	<input type="hidden" name="fids">
	引用到下级组织(地址串) <input name="orgIds" size="50"> <input type="submit" value="引用到下级">
</form>
</body>
</html>
