<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.favorite.vo.Comment,com.solvovel.kpi.util.DateUtils" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	List<Comment> commnetList = (List<Comment>) request.getAttribute("commnetList");
%><html>
<head><title>公告管理</title></head>
<body>
<kpi:uiResponse/>
<h3>公告管理</h3>
<a href="<%=ctx%>/createComment.do">新建公告</a>
<form method="post" action="<%=ctx%>/deleteComment.do">
<table border="1">
	<tr><th></th><th>标题</th><th>有效期</th><th>发布人</th><th>操作</th></tr>
<% for (Comment c : commnetList) { %>
	<tr><td><input type="checkbox" name="id" value="<%=c.getId()%>"></td>
		<td><a href="<%=ctx%>/getContent.do?id=<%=c.getId()%>"><%=c.getTitle()%></a></td>
		<td><%=DateUtils.dateToString10(c.getBeginDate())%> - <%=DateUtils.dateToString10(c.getEndDate())%></td>
		<td><%=c.getCreatorName()%></td>
		<td><a href="<%=ctx%>/editComment.do?id=<%=c.getId()%>">修改</a></td></tr>
<% } %>
</table>
<input type="submit" value="删除" onclick="return confirm('删除选中的公告？')">
</form>
</body>
</html>
