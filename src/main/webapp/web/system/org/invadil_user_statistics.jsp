<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,java.net.URLEncoder,com.solvovel.kpi.system.org.vo.*" %><%
	String ctx = request.getContextPath();
	List<User> userList = (List<User>) request.getAttribute("userList");
	String orgInfo = request.getAttribute("orgInfo") == null ? "" : (String) request.getAttribute("orgInfo");
	String queryType = request.getAttribute("queryType") == null ? "0" : (String) request.getAttribute("queryType");
	String orgName = request.getAttribute("orgName") == null ? "" : (String) request.getAttribute("orgName");
%><html>
<head><title>冻结用户统计</title></head>
<body>
<h3>冻结用户统计 <%=orgName%></h3>
<form action="<%=ctx%>/invadilUserReport.do" method="post">
	组织(0!@!名称!@!ID,...)<input type="text" name="orgInfo" size="60" value="<%=orgInfo%>"/>
	组织名称<input type="text" name="orgName" value="<%=orgName%>"/>
	<select name="queryType"><option value="0" <%= "0".equals(queryType) ? "selected" : "" %>>含下级组织</option>
		<option value="1" <%= "1".equals(queryType) ? "selected" : "" %>>仅本组织</option></select>
	<input type="submit" value="统计"/>
	<a href="<%=ctx%>/exportInvadilUserReport.do?queryType=<%=queryType%>&orgInfo=<%=URLEncoder.encode(orgInfo, "UTF-8")%>">导出</a>
</form>
<table border="1">
<tr><th>姓名</th><th>登陆帐号</th><th>组织</th><th>冻结时间</th></tr>
<% for (User u : userList) { %>
<tr><td><%=u.getName()%></td><td><%=u.getLogonId()%></td><td><%=u.getOrg().getFullName()%></td>
	<td><%=u.getEffectOUTDATE() == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(u.getEffectOUTDATE())%></td></tr>
<% } %>
</table>
共<%=userList.size()%>人
</body>
</html>
