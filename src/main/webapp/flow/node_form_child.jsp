<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	String flowCode = request.getParameter("flowCode");
	List ways = (List) request.getAttribute("handleTypewayList");
	String addNodeAuto = (String) request.getAttribute("addNodeAuto");
	FlwNode node = new FlwNode();
	List reminders = new ArrayList();
%><html>
<head><title>新增环节</title></head>
<body>
<form action="<%=ctx%>/addNode.do" method="post">
	<input type="hidden" name="flowCode" value="<%=flowCode%>">
	<input type="hidden" name="orgId" value="<%=request.getParameter("orgId") == null ? "" : request.getParameter("orgId")%>">
	<input type="hidden" name="busiId" value="<%=request.getParameter("busiId") == null ? "" : request.getParameter("busiId")%>">
<%@ include file="node_fields.jspf" %>
<% if ("1".equals(addNodeAuto)) { %>
	<p><input type="checkbox" name="autoRoute" value="1" checked>自动增加从上一环节到本环节的路由</p>
<% } %>
	<input type="submit" value="保存">
</form>
</body>
</html>
