<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.*,com.solvovel.kpi.flow.busi.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.system.OrgVo,com.solvovel.kpi.util.AddressHelper" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	// 业务对象自己的表单(openWorkFlowBusiness)：没有业务对象时先新建一个考核(被考核的组织或人员、考核期)；
	// 未发起的考核显示首环节的路由按钮，提交即发起流程(提交设置页 → submitFreeFlowNext)
	String ctx = request.getContextPath();
	Busi busi = (Busi) request.getAttribute("FLOW_BUSI");
	FlwFlow flow = (FlwFlow) request.getAttribute("FLOW_OBJECT");
	Assessment bo = (Assessment) request.getAttribute("FLOW_BO");
	String delegateInfo = request.getParameter("delegateInfo");
	if (bo == null && delegateInfo != null && delegateInfo.length() > 0) {
		FlowContext.addVariable(FlowContext.FLOW_BO_DELEGATE, AddressHelper.parse(delegateInfo));
		FlowContext.addVariable(FlowContext.FLOW_BUSI, busi);
		FlowContext.addVariable(FlowContext.FLOW_BATCH_DATE, Integer.valueOf(request.getParameter("batchDate")));
		IBusinessInstance instance = busi.buildInstance();
		bo = (Assessment) instance.instanceObject();
		instance.buildObject(bo);
		request.setAttribute("FLOW_BO", bo);
	}
	String pickInfo = "delegateInfo", pickName = "delegateName";
	boolean pickMulti = false;
%><html>
<head><title><%=busi.getBusiName()%></title>
<script type="text/javascript">
function FF_submitRout(routeId) {
	window.open("<%=ctx%>/submitOptionsPage.do?routeId=" + routeId + "&resourceId=<%=bo == null ? "" : bo.getId()%>", "submitOptions", "width=700,height=400");
}
function FF_submitFreeRoute(routeId) { FF_submitRout(routeId); }
function FF_checkAppeal(routeId) { FF_submitRout(routeId); }
</script>
</head>
<body>
<h3><%=busi.getBusiName()%>：<%=flow.getFlowName()%></h3>
<% if (bo == null) { %>
<form action="<%=ctx%>/openWorkFlowBusiness.do" method="post">
	<input type="hidden" name="busiId" value="<%=busi.getId()%>">
	<input type="hidden" name="flowId" value="<%=flow.getFlowCode()%>">
	新建考核：考核对象 <input name="delegateName" readonly><input type="hidden" name="delegateInfo">
	<%@ include file="/web/system/dlg/address_pick.jspf" %>
	考核期(年*100+期) <input name="batchDate" value="<%=Calendar.getInstance().get(Calendar.YEAR) * 100 + Calendar.getInstance().get(Calendar.MONTH) + 1%>" size="8">
	<input type="submit" value="新建">
</form>
<% } else { List bos = Collections.singletonList(bo), itemIds = null; %>
<kpi:workFlowItem working="false"/>
<%@ include file="bo_table.jspf" %>
<input type="hidden" id="resourceId" value="<%=bo.getId()%>">
<% if (bo.getBOStatus() == Assessment.STATUS_NEW) { %>
<p>发起：<kpi:routes/></p>
<%-- 直接发起(createFreePrivateFlow)：首环节的处理人得到待办；回应在隐藏框中，完成后重新打开本考核 --%>
<p><a href="<%=ctx%>/createFreePrivateFlow.do?boId=<%=bo.getId()%>&flowCode=<%=flow.getFlowCode()%>&boClass=<%=Assessment.class.getName()%>" target="startFlow">直接发起(首环节办理人得到待办)</a></p>
<iframe name="startFlow" style="display:none" onload="if (this.contentWindow.location.href.indexOf('createFreePrivateFlow') > 0) location.href = '<%=ctx%>/openWorkFlowBusiness.do?busiId=<%=busi.getId()%>&resourceId=<%=bo.getId()%>';"></iframe>
<% } %>
<% } %>
</body>
</html>
