<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.UserCommInfo" %><%
	String ctx = request.getContextPath();
	String operateCode = (String) request.getAttribute("operateCode");
	String date = (String) request.getAttribute("date");
	UserCommInfo before = (UserCommInfo) request.getAttribute("before");
	UserCommInfo after = (UserCommInfo) request.getAttribute("after");
%><html><head><title><%=request.getAttribute("title")%></title></head>
<body>
<h3><%=request.getAttribute("title")%></h3>
<% if (before != null) { %>
<table border="1">
	<tr><th></th><th>姓名</th><th>帐号</th><th>MSS</th><th>邮件</th></tr>
	<tr><td>变更前</td><td><%=before.getName()%></td><td><%=before.getLogonId()%></td><td><%=before.getMss()%></td><td><%=before.getEmail()%></td></tr>
	<tr><td>变更后</td><td><%=after.getName()%></td><td><%=after.getLogonId()%></td><td><%=after.getMss()%></td><td><%=after.getEmail()%></td></tr>
</table>
<% } %>
<% if (request.getAttribute("name") != null) { %><p>人员: <%=request.getAttribute("name")%></p><% } %>
<% if (request.getAttribute("beforeOrgName") != null) { %><p>原组织: <%=request.getAttribute("beforeOrgName")%></p><% } %>
<% if (request.getAttribute("orgName") != null) { %><p>组织: <%=request.getAttribute("orgName")%></p><% } %>
<% if ("7".equals(operateCode)) { %><p>排序: <%=request.getAttribute("beforePriority")%> -&gt; <%=request.getAttribute("afterPriority")%></p><% } %>
<form method="post" action="<%=ctx%>/doSync.do">
	<input type="hidden" name="logID" value="<%=request.getParameter("logID")%>">
	<input type="hidden" name="operateCode" value="<%=operateCode%>">
	<input type="hidden" name="orgID" value="<%=request.getParameter("orgID")%>">
	生效年月(YYYYMM) <input name="effectDate" value="<%=date.substring(0, 4) + date.substring(5, 7)%>">
	<input type="submit" value="同步">
</form>
</body></html>
