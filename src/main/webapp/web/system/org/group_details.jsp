<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.OrgVo,com.solvovel.kpi.system.org.vo.*" %><%
	String ctx = request.getContextPath();
	Group group = (Group) request.getAttribute("group");
%><html>
<head><title>群组明细</title></head>
<body>
<h3>群组明细 - <%=group.getName()%></h3>
<table border="1">
	<tr><th>成员</th><th>类型</th></tr>
<% for (GroupDetail d : group.getDetails()) { %>
	<tr><td><%=d.getDetailName()%></td><td><%= d.getDetailType() == 0 ? "组织" : d.getDetailType() == 10 ? "岗位" : d.getDetailType() == 20 ? "人员" : String.valueOf(d.getDetailType()) %></td></tr>
<% } %>
</table>
<h4>人员</h4>
<table border="1">
	<tr><th>姓名</th><th>登录名</th><th>所属组织</th></tr>
<% for (User u : group.getUsers()) { %>
	<tr><td><%=u.getName()%></td><td><%=u.getLogonId()%></td><td><%= u.getOrg() == null ? "" : u.getOrg().getName() %></td></tr>
<% } %>
</table>
<a href="<%=ctx%>/listGroup.do?orgId=<%=group.getOrg().getId()%>">返回</a>
</body>
</html>
