<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	String flowId = (String) request.getAttribute("flowId");
	String ways = "," + request.getAttribute("ways") + ",";
	List wayList = (List) request.getAttribute("handleTypewayList");
	List flows = (List) request.getAttribute("flowList");
	List nodes = (List) request.getAttribute("mainList");
%><html>
<head><title>流程按环节等级的比例</title></head>
<body>
<form action="<%=ctx%>/editFlowGradeNodeScaleSet.do" method="get">
	<input type="hidden" name="flowId" value="<%=flowId%>">
	环节办理方式：
<% for (Iterator it = wayList.iterator(); it.hasNext();) { HandleTypeway w = (HandleTypeway) it.next(); %>
	<input type="checkbox" name="way" value="<%=w.getId()%>" <%=ways.indexOf("," + w.getId() + ",") >= 0 ? "checked" : ""%>><%=w.getHandleWayName()%>
<% } %>
	<input type="submit" value="列出环节">
</form>
<form action="<%=ctx%>/saveFlowGradeNodeScaleSet.do" method="post">
	<input type="hidden" name="close_window" value="1">
	<table border="1">
		<tr><th>流程</th><th>比例(%)</th></tr>
<% for (Iterator it = flows.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); %>
		<tr><td><%=f.getFlowName()%><input type="hidden" name="scaleflowId" value="<%=f.getFlowCode()%>"></td><td><input name="flowGradeScale" value="<%=f.getGradeScale()%>" size="4"></td></tr>
<% } %>
	</table>
	<table border="1">
		<tr><th>流程</th><th>环节</th><th>比例(%)</th></tr>
<% for (Iterator it = nodes.iterator(); it.hasNext();) { FlwNode n = (FlwNode) it.next(); %>
		<tr><td><%=n.getFlow().getFlowName()%></td><td><%=n.getNodeName()%><input type="hidden" name="nodeId" value="<%=n.getNodeCode()%>"></td><td><input name="gradeScale" value="<%=n.getGradeScale()%>" size="4"></td></tr>
<% } %>
	</table>
	<input type="submit" value="保存">
</form>
</body>
</html>
