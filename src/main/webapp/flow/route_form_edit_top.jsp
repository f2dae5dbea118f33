<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.service.IFlowService,com.solvovel.kpi.system.SpringHelper" %><%
	String ctx = request.getContextPath();
	String flowCode = request.getParameter("flowCode");
	String routeCode = request.getParameter("routeCode");
	String para = "&orgId=" + (request.getParameter("orgId") == null ? "" : request.getParameter("orgId"))
			+ "&busiId=" + (request.getParameter("busiId") == null ? "" : request.getParameter("busiId"));
	FlwRoute route = ((IFlowService) SpringHelper.getBean("flowService")).getRoute(routeCode);
%><html>
<head><title>路由</title>
<script type="text/javascript">
function entry(url) {
	parent.buttomFrame.Entrys.location.href = "<%=ctx%>" + url + "<%=para%>";
}
</script>
</head>
<body>
<% if (route != null) { %>
路由：<%=route.getRouteFlag()%>（<%=route.getNode().getNodeName()%> → <%=route.getNextNode() == null ? "" : route.getNextNode().getNodeName()%>）
<input type="button" value="返回环节" onclick="location.href='<%=ctx%>/flow/node_form.jsp?flowCode=<%=flowCode%>&flwType=NODE&nodeCode=<%=route.getNode().getNodeCode()%><%=para%>'; entry('/nodeEditPage.do?nodeCode=<%=route.getNode().getNodeCode()%>')">
<input type="button" value="新增路由" onclick="entry('/routeAddPage.do?flowCode=<%=flowCode%>')">
<input type="button" value="删除路由" onclick="if (confirm('确认删除该路由？')) entry('/deleteRoute.do?flowCode=<%=flowCode%>&routeCode=<%=routeCode%>')">
<% } %>
</body>
</html>
