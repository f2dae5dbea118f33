<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.User" %><%
	String ctx = request.getContextPath();
	User user = (User) request.getAttribute("user");
	String backUrl = request.getAttribute("backUrl") == null ? "" : (String) request.getAttribute("backUrl");
	String editWidth = request.getAttribute("editWidth") == null ? "600" : (String) request.getAttribute("editWidth");
	String editHeight = request.getAttribute("editHeight") == null ? "300" : (String) request.getAttribute("editHeight");
%><html>
<head><title>业务岗位职责</title></head>
<body>
<h3>业务岗位职责：<%=user.getName()%></h3>
<form action="<%=ctx%>/saveUserDuty.do" method="post">
	<input type="hidden" name="id" value="<%=user.getId()%>"/>
	<input type="hidden" name="backUrl" value="<%=backUrl%>"/>
	<input type="hidden" name="editWidth" value="<%=editWidth%>"/>
	<input type="hidden" name="editHeight" value="<%=editHeight%>"/>
	<textarea name="userDuty" style="width:<%=editWidth%>px;height:<%=editHeight%>px"><%=user.getUserDuty() == null ? "" : user.getUserDuty()%></textarea><br/>
	<input type="submit" value="保存"/>
	<% if (backUrl.length() > 0) { %><a href="<%=ctx + backUrl%>">返回</a><% } %>
</form>
</body>
</html>
