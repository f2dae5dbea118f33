<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.LoginAuthentication" %><%
	// 未登录的请求由SystemFilter转到这里(请求属性Url为原来请求的地址)，先记在session里，EAC登录回来后再跳过去
	if (request.getAttribute("Url") != null) {
		session.setAttribute("Url", request.getAttribute("Url"));
	}
	if (LoginAuthentication.redirectUrlAuthentication(request, response)) {
		String url = (String) session.getAttribute("Url");
		session.removeAttribute("Url");
		response.sendRedirect(url == null ? request.getContextPath() + "/" : url);
		return;
	}
	if (!"1".equals(request.getParameter("isLogon"))) {
		return;
	}
%><html>
<head><title>登录</title></head>
<body>
<p>登录失败：帐号不存在或EAC验证未通过。</p>
<a href="<%=request.getContextPath()%>/">重新登录</a>
</body>
</html>
