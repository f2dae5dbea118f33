<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.User" %><%
	String ctx = request.getContextPath();
	User user = (User) request.getAttribute("user");
	Boolean editFlag = (Boolean) request.getAttribute("editFlag");
%><html>
<head><title>我的职责</title></head>
<body>
<h3>我的职责：<%=user.getName()%>(<%=user.getOrg().getFullName()%>)</h3>
<p>岗位：<%=user.getPositionName() == null ? "" : user.getPositionName()%></p>
<pre><%=user.getUserDuty() == null ? "" : user.getUserDuty()%></pre>
<% if (editFlag != null && editFlag.booleanValue()) { %>
<a href="<%=ctx%>/editUserDuty.do?id=<%=user.getId()%>&backUrl=/listUserDuty.do&editWidth=600&editHeight=300">编辑</a>
<% } %>
</body>
</html>
