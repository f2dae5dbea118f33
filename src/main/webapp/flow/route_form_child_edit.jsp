<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	List nodeList = (List) request.getAttribute("nodeList");
	Collections.sort(nodeList);
	FlwRoute route = (FlwRoute) request.getAttribute("flwRoute");
%><html>
<head><title>路由</title></head>
<body>
<form action="<%=ctx%>/editRoute.do" method="post">
	<input type="hidden" name="routeCode" value="<%=route.getRouteCode()%>">
	<input type="hidden" name="sCode" value="<%=route.getRouteCode()%>">
	<input type="hidden" name="orgId" value="<%=request.getParameter("orgId") == null ? "" : request.getParameter("orgId")%>">
	<input type="hidden" name="busiId" value="<%=request.getParameter("busiId") == null ? "" : request.getParameter("busiId")%>">
	<table>
		<tr><td>从环节</td><td><%=route.getNode().getNodeName()%></td></tr>
<%@ include file="route_fields.jspf" %>
	</table>
	<input type="submit" value="保存">
</form>
</body>
</html>
