<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.*,com.solvovel.kpi.flow.busi.Assessment,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.web.BoInfo,com.solvovel.kpi.flow.service.IRecFlowService,com.solvovel.kpi.system.SpringHelper" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	// 待办表单(openUndoWorklist)：批量业务列出本流程批在本环节的全部待办(boInfoList)，否则一个待办(boInfo)；
	// 路由按钮提交(FF_submitRout → 提交设置页 bo_options.jsp)，退回到已经过的环节(submitBack)，转办(turningItem)
	String ctx = request.getContextPath();
	FlwNode node = (FlwNode) request.getAttribute("FLOW_CURRENTNODE");
	FlowFactory flowFactory = (FlowFactory) SpringHelper.getBean("flowFactory");
	List boInfos = (List) request.getAttribute("boInfoList");
	if (boInfos == null) {
		boInfos = Collections.singletonList(request.getAttribute("boInfo"));
	}
	List bos = new ArrayList(), itemIds = new ArrayList();
	for (Iterator it = boInfos.iterator(); it.hasNext();) {
		BoInfo info = (BoInfo) it.next();
		bos.add(flowFactory.getObject(Assessment.class, info.getBoId()));
		itemIds.add(info.getWorklistItemId());
	}
	// 已经过的环节(可退回到的环节)
	Map passed = new LinkedHashMap();
	RecFlow recFlow = ((IRecFlowService) SpringHelper.getBean("recFlowService")).getRecFlowForBoId(((Assessment) bos.get(0)).getId());
	for (Iterator it = recFlow.getRecNodeSet().iterator(); it.hasNext();) {
		RecNode rn = (RecNode) it.next();
		if (!rn.getToNode().equals(node.getNodeCode())) passed.put(rn.getToNode(), rn.getToNodeName());
	}
	String pickInfo = "turningUserId", pickName = "turningUserName";
	boolean pickMulti = false;
%><html>
<head><title>待办：<%=request.getAttribute("WORK_LIST_NODE_TITLE")%></title>
<script type="text/javascript">
// 选中的待办ID(逗号分隔)
function selectedItems() {
	var ids = "", c = document.getElementsByName("worklistItemId");
	for (var i = 0; i < c.length; i++) {
		if (c[i].type == "checkbox" && c[i].checked) ids += (ids == "" ? "" : ",") + c[i].value;
	}
	if (ids == "") alert("请选择要办理的考核");
	return ids;
}
// 路由按钮：打开提交设置(意见、下一环节处理人、提交方式)
function FF_submitRout(routeId) {
	var ids = selectedItems();
	if (ids != "") window.open("<%=ctx%>/submitOptionsPage.do?routeId=" + routeId + "&worklistItemId=" + ids, "submitOptions", "width=700,height=400");
}
function FF_submitFreeRoute(routeId) { FF_submitRout(routeId); }
function FF_checkAppeal(routeId) { FF_submitRout(routeId); }
// 退回：每个选中的考核一条退回记录 待办ID;当前环节;当前处理人;退回到的环节;;考核ID;考核ID，退回原因以考核ID为参数名
function submitBack(f) {
	var c = document.getElementsByName("worklistItemId"), info = "", reasons = "";
	for (var i = 0; i < c.length; i++) {
		if (c[i].type != "checkbox" || !c[i].checked) continue;
		var bo = c[i].getAttribute("bo");
		info += (info == "" ? "" : ":") + c[i].value + ";<%=node.getNodeCode()%>;;" + f.desNode.value + ";;" + bo + ";" + bo;
		reasons += "<input type='hidden' name='" + bo + "' value=''>";
	}
	if (info == "") { alert("请选择要退回的考核"); return false; }
	if (f.reason.value == "") { alert("请填写退回原因"); return false; }
	document.getElementById("reasons").innerHTML = reasons;
	f.reshipInfo.value = info;
	var r = document.getElementById("reasons").getElementsByTagName("input");
	for (var i = 0; i < r.length; i++) r[i].value = f.reason.value;
	return true;
}
// 传阅(环节可传阅时 kpi:spread 显示)：选中的待办传阅给下方选中的人员
function spread() {
	var ids = selectedItems(), to = document.getElementsByName("turningUserId")[0].value;
	if (ids == "") return;
	if (to == "") { alert("请先在下方选择传阅人员"); return; }
	var xhr = new XMLHttpRequest();
	xhr.open("POST", "<%=ctx%>/spread.do", false);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	xhr.send("ids=" + ids + "&spreadUserId=" + encodeURIComponent(to));
	alert(xhr.responseText);
}
// 自由流程：在选中的(第一个)待办上创建自由子流程；自由环节的待办可查看自由流程、退回
function freeFlow(url) {
	var c = document.getElementsByName("worklistItemId");
	for (var i = 0; i < c.length; i++) {
		if (c[i].type == "checkbox" && c[i].checked) {
			var bo = c[i].getAttribute("bo");
			window.open("<%=ctx%>" + url.replace("{bo}", bo).replace("{item}", c[i].value), "freeFlow", "width=800,height=500");
			return;
		}
	}
	alert("请选择考核");
}
function turning(f) {
	f.id.value = selectedItems();
	return f.id.value != "";
}
</script>
</head>
<body>
<h3><%=request.getAttribute("WORK_LIST_NODE_TITLE")%></h3>
<form>
<% if (request.getAttribute("WORKLIST_ITEM") != null) { %><kpi:workFlowItem/><% } else { %><kpi:workFlowItem working="false"/><% } %>
<%@ include file="bo_table.jspf" %>
<% if (Boolean.TRUE.equals(request.getAttribute("isUndo"))) { %>
<p>提交：<kpi:routes/> <kpi:spread nodeCode="<%=node.getNodeCode()%>"/></p>
<% } %>
</form>
<% if (Boolean.TRUE.equals(request.getAttribute("isUndo"))) { %>
<% if (!passed.isEmpty()) { %>
<form action="<%=ctx%>/submitBack.do" method="post" target="submitBack" onsubmit="return submitBack(this)">
	<input type="hidden" name="reshipInfo">
	<span id="reasons"></span>
	退回到 <select name="desNode">
<% for (Iterator it = passed.entrySet().iterator(); it.hasNext();) { Map.Entry e = (Map.Entry) it.next(); %>
		<option value="<%=e.getKey()%>"><%=e.getValue()%></option>
<% } %>
	</select> 原因 <input name="reason" size="30"> <input type="submit" value="退回">
</form>
<% } %>
<% if (node.getFlow().getFlgPrivate() == 1) { %>
<p>自由流程：<a href="javascript:freeFlow('/viewFreeFlow.do?thisNodeCode=<%=node.getNodeCode()%>&boInfo={bo},,,,,,,{item},<%=Assessment.class.getName()%>,,')">查看自由流程</a>
	<a href="javascript:freeFlow('/listBackPage.do?boId={bo}&fromNodeCode=<%=node.getNodeCode()%>')">退回</a></p>
<% } else { %>
<p>自由流程：<a href="javascript:freeFlow('/createFreePrivateSubFlow.do?boId={bo}&parentWorklistItemId={item}&boClass=<%=Assessment.class.getName()%>')">创建自由子流程</a></p>
<% } %>
<form action="<%=ctx%>/turningItem.do" method="post" onsubmit="return turning(this)">
	<input type="hidden" name="id"><input type="hidden" name="close_window" value="0">
	转办给 <input name="turningUserName" readonly><input type="hidden" name="turningUserId">
	<%@ include file="/web/system/dlg/address_pick.jspf" %>
	意见 <input name="msg_opinion" size="30"> <input type="submit" value="转办">
</form>
<% } %>
</body>
</html>
