<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.OrgHistory" %><%
	String ctx = request.getContextPath();
	List<OrgHistory> historyList = (List<OrgHistory>) request.getAttribute("historyList");
%><html>
<head><title>组织历史</title></head>
<body>
<h3>组织历史版本</h3>
<a href="<%=ctx%>/editOrg.do?id=<%=request.getAttribute("id")%>">返回</a>
<table border="1">
	<tr><th>名称</th><th>上级</th><th>全称</th><th>生效年月</th><th>失效年月</th><th>生效季度</th><th>失效季度</th><th>生效年度</th><th>失效年度</th><th>生效时间</th><th>失效时间</th></tr>
<% for (OrgHistory h : historyList) { %>
	<tr><td><%=h.getOrgName()%></td><td><%=h.getParentName()%></td><td><%=h.getFullName()%></td>
		<td><%=h.getEffectINYM()%></td><td><%=h.getEffectOUTYM()%></td><td><%=h.getEffectINQ()%></td><td><%=h.getEffectOUTQ()%></td>
		<td><%=h.getEffectINY()%></td><td><%=h.getEffectOUTY()%></td><td><%=h.getEffectINDATE()%></td><td><%=h.getEffectOUTDATE()%></td></tr>
<% } %>
</table>
</body>
</html>
