<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.favorite.vo.Comment,com.solvovel.kpi.util.DateUtils" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Comment c = (Comment) request.getAttribute("comment");
	String scopeInfo = (String) request.getAttribute("scopeInfo");
	String scopeText = (String) request.getAttribute("scopeText");
	String pickInfo = "scopeInfo", pickName = "scopeText";
	boolean pickMulti = true;
%><html>
<head><title>公告</title></head>
<body>
<kpi:uiResponse/>
<h3><%=c.getId() == null ? "新建公告" : "修改公告"%></h3>
<form method="post" action="<%=ctx%>/saveComment.do">
<input type="hidden" name="id" value="<%=c.getId() == null ? "" : c.getId()%>">
<input type="hidden" name="scopeInfo" value="<%=scopeInfo == null ? "" : scopeInfo%>">
<table>
	<tr><td>标题</td><td><input type="text" name="title" size="50" value="<%=c.getTitle() == null ? "" : c.getTitle()%>"></td></tr>
	<tr><td>内容</td><td><textarea name="content" rows="6" cols="50"><%=c.getContent() == null ? "" : c.getContent()%></textarea></td></tr>
	<tr><td>开始日期</td><td><input type="text" name="beginDate" value="<%=c.getBeginDate() == null ? "" : DateUtils.dateToString10(c.getBeginDate())%>">(yyyy-MM-dd)</td></tr>
	<tr><td>结束日期</td><td><input type="text" name="endDate" value="<%=c.getEndDate() == null ? "" : DateUtils.dateToString10(c.getEndDate())%>">(yyyy-MM-dd)</td></tr>
	<tr><td>发布范围</td><td><input type="text" name="scopeText" size="50" readonly value="<%=scopeText == null ? "" : scopeText%>"><br>
		<%@ include file="/web/system/dlg/address_pick.jspf" %></td></tr>
</table>
<input type="submit" value="保存"> <a href="<%=ctx%>/listComment.do">返回</a>
</form>
</body>
</html>
