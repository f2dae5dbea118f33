<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.favorite.vo.*" %><%
	String ctx = request.getContextPath();
	PersonQuery q = (PersonQuery) request.getAttribute("personQuery");
	List<PersonQueryData> datas = new ArrayList<PersonQueryData>(q.getQueryDatas());
	Collections.sort(datas);
%><html>
<head><title>查询条件</title></head>
<body>
<h3><%=q.getName()%></h3>
<p>查询地址：<%=q.getUrl()%>　查询动作：<%=q.getAction()%>　创建人：<%=q.getCreatorName()%></p>
<form method="post" action="<%=ctx + q.getUrl()%>">
<table border="1">
	<tr><th>条件</th><th>值</th></tr>
<% for (PersonQueryData d : datas) { %>
	<tr><td><%=d.getParaName()%></td><td><%=d.getParaShowValue()%><input type="hidden" name="<%=d.getParaCode()%>" value="<%=d.getParaValue()%>"></td></tr>
<% } %>
</table>
<p>适用人员：<% for (PersonQueryScope s : q.getQueryScopes()) { %><%=s.getApplyName()%> <% } %></p>
<input type="submit" value="执行查询">
</form>
</body>
</html>
