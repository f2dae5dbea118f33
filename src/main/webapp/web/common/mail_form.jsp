<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.common.mail.DBMail" %><%
	// 写邮件；由 editMail.do?id= 打开时以原邮件的标题和内容转发
	String ctx = request.getContextPath();
	DBMail mail = (DBMail) request.getAttribute("mail");
%><html>
<head><title>写邮件</title>
<script type="text/javascript">
// 通讯录选人后回填收件人(地址串: 类型!@!名称!@!ID,...)
function setReceiver(info, names) {
	document.forms[0].receiverInfo.value = info;
	document.getElementById("receiverName").innerHTML = names;
}
</script>
</head>
<body>
<form action="<%=ctx%>/saveMail.do" method="post">
	收件人 <input name="receiverInfo" size="60"> <span id="receiverName"></span>
	<a href="#" onclick="window.open('<%=ctx%>/orgSelecteForm.do?type=20&multi=1&jsFunc=setReceiver');return false;">通讯录</a><br>
	标题 <input name="mailTitle" size="60" value="<%=mail == null ? "" : mail.getMailTitle()%>"><br>
	<textarea name="mailContent" rows="10" cols="60"><%=mail == null ? "" : mail.getMailContent()%></textarea><br>
	<input type="submit" value="发送">
</form>
</body>
</html>
