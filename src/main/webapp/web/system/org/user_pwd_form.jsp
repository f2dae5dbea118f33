<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
%><html>
<head><title>修改密码</title>
<script type="text/javascript">
function check(f) {
	if (f.newPwd.value != f.newPwd2.value) { alert("两次输入的新密码不一致"); return false; }
	return true;
}
</script>
</head>
<body>
<h3>修改密码</h3>
<form action="<%=ctx%>/changeLoginUserPwd.do" method="post" onsubmit="return check(this)">
	<input type="hidden" name="flag" value="<%= request.getParameter("flag") == null ? "" : request.getParameter("flag") %>"/>
	<table>
	<tr><td>旧密码</td><td><input type="password" name="oldPwd"/></td></tr>
	<tr><td>新密码</td><td><input type="password" name="newPwd"/></td></tr>
	<tr><td>确认新密码</td><td><input type="password" name="newPwd2"/></td></tr>
	</table>
	<input type="submit" value="修改"/>
</form>
</body>
</html>
