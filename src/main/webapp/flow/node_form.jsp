<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.service.IFlowService,com.solvovel.kpi.system.SpringHelper" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	String flowCode = request.getParameter("flowCode");
	String nodeCode = request.getParameter("nodeCode");
	String para = "&orgId=" + (request.getParameter("orgId") == null ? "" : request.getParameter("orgId"))
			+ "&busiId=" + (request.getParameter("busiId") == null ? "" : request.getParameter("busiId"));
	IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
	FlwNode node = nodeCode == null || nodeCode.length() == 0 || "null".equals(nodeCode) ? null : flowService.getNode(nodeCode);
	FlwFlow flow = node != null ? node.getFlow() : flowCode == null || flowCode.length() == 0 ? null : flowService.getFlow(flowCode);
	if (node != null) {
		// 设计器顶部：当前流程/环节信息与环节的路由按钮(流程标签)
		request.setAttribute("FLOW_OBJECT", flow);
		request.setAttribute("FLOW_CURRENTNODE", node);
		request.setAttribute("FLOW_BUSI", flow.getCommBusi());
	}
	flowCode = flow == null ? "" : flow.getFlowCode();
%><html>
<head><title>流程设计</title>
<script type="text/javascript">
function entry(url) {
	parent.buttomFrame.Entrys.location.href = "<%=ctx%>" + url + "<%=para%>";
}
function delNode() {
	if (confirm("确认删除该环节及其路由？")) entry("/deleteNode.do?flowCode=<%=flowCode%>&nodeCode=<%=nodeCode%>");
}
function gotoNode() {
	var v = document.getElementsByName("gotoNode")[0].value;
	entry("/nodeEditPage.do?nodeCode=" + v);
	location.href = "<%=ctx%>/flow/node_form.jsp?flwType=NODE&nodeCode=" + v + "<%=para%>";
}
function routeTop(routeId) {
	location.href = "<%=ctx%>/flow/route_form_edit_top.jsp?flowCode=<%=flowCode%>&nodeCode=<%=nodeCode%>&routeCode=" + routeId + "<%=para%>";
	entry("/routeEditPage.do?flowCode=<%=flowCode%>&routeCode=" + routeId);
}
function FF_submitRout(routeId) { routeTop(routeId); }
function FF_submitFreeRoute(routeId) { routeTop(routeId); }
function FF_checkAppeal(routeId) { routeTop(routeId); }
// 子流程：复制主流程的环节 / 按主流程的环节更新本环节
function definedNode(url) {
	location.href = "<%=ctx%>" + url + document.getElementsByName("definedNode")[0].value;
}
function spread() {
	entry("/nodeEditPage.do?nodeCode=<%=nodeCode%>");
}
</script>
</head>
<body>
<% if (flow == null) { %>
新建流程：请先填写并保存流程属性。
<% } else { %>
流程：<%=flow.getFlowName()%>
<input type="button" value="流程属性" onclick="entry('/flowEditPage.do?flowCode=<%=flowCode%>')">
<input type="button" value="新增环节" onclick="entry('/nodeAddPage.do?flowCode=<%=flowCode%>')">
<input type="button" value="新增路由" onclick="entry('/routeAddPage.do?flowCode=<%=flowCode%>')">
<input type="button" value="环节排序" onclick="entry('/listNode.do?flowCode=<%=flowCode%>')">
<input type="button" value="等级比例" onclick="window.open('<%=ctx%>/editFlowGradeNodeScaleSet.do?flowId=<%=flowCode%>', 'gradeScale', 'width=800,height=500')">
定位环节 <kpi:assessNode name="gotoNode" value="<%=nodeCode%>" onlyNode="1"/><input type="button" value="定位" onclick="gotoNode()">
<% if (flow.getParentFlow() != null) { %>
<br>主流程环节 <select name="definedNode">
<% for (Iterator it = flow.getParentFlow().getNodeListWithoutRoot().iterator(); it.hasNext();) { FlwNode n = (FlwNode) it.next(); %>
	<option value="<%=n.getNodeCode()%>"><%=n.getNodeName()%></option>
<% } %>
</select><input type="button" value="复制到本流程" onclick="definedNode('/copyDefinedFlowNode.do?autoRoute=1&flwCode=<%=flowCode%>&nodeCode=')">
<% if (node != null && node.getFlgRoot() != 1) { %><input type="button" value="按其更新本环节" onclick="definedNode('/updateDefinedFlowNode.do?toNodeCode=<%=nodeCode%>&sCode=<%=nodeCode%>&fromNodeCode=')"><% } %>
<% } %>
<% if (node != null) { %>
<br><kpi:workFlowItem working="false"/>
<% if (node.getFlgRoot() != 1) { %><input type="button" value="删除环节" onclick="delNode()"><% } %>
路由：<kpi:routes/> <kpi:spread nodeCode="<%=nodeCode%>"/>
<% } %>
<% } %>
</body>
</html>
