<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	List nodeList = (List) request.getAttribute("nodeList");
	Collections.sort(nodeList);
	FlwRoute route = new FlwRoute();
%><html>
<head><title>新增路由</title></head>
<body>
<form action="<%=ctx%>/addRoute.do" method="post">
	<input type="hidden" name="flowCode" value="<%=request.getParameter("flowCode")%>">
	<input type="hidden" name="orgId" value="<%=request.getParameter("orgId") == null ? "" : request.getParameter("orgId")%>">
	<input type="hidden" name="busiId" value="<%=request.getParameter("busiId") == null ? "" : request.getParameter("busiId")%>">
	<table>
		<tr><td>从环节</td><td><select name="nodeCode">
<% for (Iterator it = nodeList.iterator(); it.hasNext();) { FlwNode n = (FlwNode) it.next(); if (n.getFlgRoot() == 1) continue; %>
			<option value="<%=n.getNodeCode()%>"><%=n.getNodeName()%></option>
<% } %>
		</select></td></tr>
<%@ include file="route_fields.jspf" %>
	</table>
	<input type="submit" value="保存">
</form>
</body>
</html>
