<%@ page contentType="text/html;charset=UTF-8" %><%
	Throwable e = (Throwable) request.getAttribute(org.apache.struts.Globals.EXCEPTION_KEY);
%><html>
<head><title>提示</title></head>
<body>
<p>操作失败: <%=e.getMessage()%></p>
<a href="javascript:history.back()">返回</a>
</body>
</html>
