<%--
  EAC 单点登录服务器的替身(开发和测试用，不随程序发布)。
  真正的EAC是省公司的统一认证服务器；这里只有一个页面：输入帐号后，按 AppSSOBLL.ValidateIASAuthentor 的算法
  用与本系统共享的 IASKey(WEB-INF/config.properties) 算出 Authenticator，把 IASID、TimeStamp、UserAccount、
  Result、ErrorDescription、Authenticator 提交回 ReturnURL。不校验密码，帐号是否存在由本系统判断。
--%><%@ page contentType="text/html;charset=UTF-8"
	import="com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.*,com.solvovel.kpi.util.DateUtils" %><%
	request.setCharacterEncoding("UTF-8");
	String returnUrl = request.getParameter("ReturnURL");
	String account = request.getParameter("UserAccount");
	String esc = returnUrl == null ? "" : returnUrl.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	if (account == null) {
%><html><head><title>EAC 统一认证</title></head><body>
<form method="post" action="login.jsp">
	<input type="hidden" name="ReturnURL" value="<%=esc%>">
	帐号 <input name="UserAccount"> <input type="submit" value="登录">
</form>
</body></html><%
	} else {
		String iasId = PSOConfig.GetIASID();
		String timeStamp = DateUtils.currentDateToString18();
		String result = "0";
		String error = "";
		String original = iasId + timeStamp + account + result + error;
		String authenticator = PSOCryptography.Encrypt(PSOCryptography.GenerateDigest(original) + original,
				PSOConfig.GetIASKey(), PSOCryptography.defaultIV);
		String[][] fields = { { "IASID", iasId }, { "TimeStamp", timeStamp }, { "UserAccount", account },
				{ "Result", result }, { "ErrorDescription", error }, { "Authenticator", authenticator } };
%><html><body onload="document.forms[0].submit()">
<form method="post" action="<%=esc%>">
<% for (String[] f : fields) { %>	<input type="hidden" name="<%=f[0]%>" value="<%=f[1].replace("\"", "&quot;").replace("<", "&lt;")%>">
<% } %></form>
</body></html><%
	}
%>
