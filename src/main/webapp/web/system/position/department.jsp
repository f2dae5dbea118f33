<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.Org" %><%
	String ctx = request.getContextPath();
	Org org = (Org) request.getAttribute("org");
	boolean editFlag = (Boolean) request.getAttribute("editFlag");
%><html>
<head><title>部门职责</title></head>
<body>
<h3><%=org.getName()%> 部门职责</h3>
<pre><%=org.getOrgDuty() == null ? "" : org.getOrgDuty()%></pre>
<% if (editFlag) { %><a href="<%=ctx%>/editOrgDuty.do?id=<%=org.getId()%>&backUrl=/listOrgDuty.do&editWidth=600&editHeight=300">编辑</a><% } %>
</body>
</html>
