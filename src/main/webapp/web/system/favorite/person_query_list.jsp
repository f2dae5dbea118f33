<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.favorite.vo.PersonQuery" %><%
	String ctx = request.getContextPath();
	List<PersonQuery> queryList = (List<PersonQuery>) request.getAttribute("queryList");
%><html>
<head><title>个人查询</title></head>
<body>
<h3>个人查询</h3>
<a href="<%=ctx%>/createPersonQuery.do">新建查询</a>
<form name="f" method="post" action="<%=ctx%>/delPersonQuery.do">
<table border="1">
	<tr><th></th><th>名称</th><th>查询地址</th><th>查询动作</th><th>创建人</th><th>操作</th></tr>
<% for (int i = 0; i < queryList.size(); i++) {
		PersonQuery q = queryList.get(i); %>
	<tr><td><input type="checkbox" name="id" value="<%=q.getId()%>"></td>
		<td><a href="<%=ctx%>/viewPersonQuery.do?id=<%=q.getId()%>"><%=q.getName()%></a></td>
		<td><%=q.getUrl()%></td><td><%=q.getAction()%></td><td><%=q.getCreatorName()%></td>
		<td><a href="<%=ctx%>/editPersonQuery.do?id=<%=q.getId()%>">修改</a>
<% if (i > 0) { %> <a href="<%=ctx%>/swapPersonQuery.do?currId=<%=q.getId()%>&swapId=<%=queryList.get(i - 1).getId()%>">上移</a><% } %>
<% if (i < queryList.size() - 1) { %> <a href="<%=ctx%>/swapPersonQuery.do?currId=<%=q.getId()%>&swapId=<%=queryList.get(i + 1).getId()%>">下移</a><% } %>
		</td></tr>
<% } %>
</table>
<input type="submit" value="删除" onclick="return confirm('删除选中的查询？')">
</form>
</body>
</html>
