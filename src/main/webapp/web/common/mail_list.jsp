<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.common.mail.DBMail,com.solvovel.kpi.util.DateUtils" %><%
	String ctx = request.getContextPath();
	List<DBMail> mailList = (List<DBMail>) request.getAttribute("mailList");
%><html>
<head><title>内部邮件</title></head>
<body>
<a href="#" onclick="window.open('<%=ctx%>/web/common/mail_form.jsp');return false;">写邮件</a>
<form action="<%=ctx%>/delMail.do" method="post">
<table border="1">
	<tr><th></th><th>标题</th><th>发件人</th><th>收件人</th><th>邮箱</th><th>写信时间</th><th>发送时间</th></tr>
<% for (DBMail m : mailList) { %>
	<tr>
		<td><input type="checkbox" name="id" value="<%=m.getId()%>"></td>
		<td><a href="#" onclick="window.open('<%=ctx%>/editMail.do?id=<%=m.getId()%>');return false;"><%=m.getMailTitle()%></a></td>
		<td><%=m.getSenderName()%></td>
		<td><%=m.getReceiverName()%></td>
		<td><%=m.getReceiverMail()%></td>
		<td><%=DateUtils.dateToString18(m.getGenDate())%></td>
		<td><%=m.getSendDt() == null ? "待发送" : DateUtils.dateToString18(m.getSendDt())%></td>
	</tr>
<% } %>
</table>
<jsp:include page="/web/pub/page.jsp"/>
<input type="submit" value="删除">
</form>
</body>
</html>
