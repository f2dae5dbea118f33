<%@ page contentType="text/html;charset=UTF-8" %><%
	String[][] redirect = (String[][]) request.getAttribute("redirect");
	Integer wait = (Integer) request.getAttribute("wait");
	String first = redirect != null && redirect.length > 0 ? redirect[0][1] : null;
%><html>
<head><title>提示</title>
<% if (first != null && wait != null) { %><meta http-equiv="refresh" content="<%=wait%>;url=<%=first%>"><% } %>
</head>
<body>
<p><%=request.getAttribute("message")%></p>
<% for (int i = 0; redirect != null && i < redirect.length; i++) { %>
<a href="<%=redirect[i][1]%>"><%=redirect[i][0]%></a><br>
<% } %>
</body>
</html>
