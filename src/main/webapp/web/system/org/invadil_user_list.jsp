<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.*" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	List<User> userList = (List<User>) request.getAttribute("userList");
	String q = request.getAttribute("logonId") == null ? "" : (String) request.getAttribute("logonId");
	String qMss = request.getAttribute("mss") == null ? "" : (String) request.getAttribute("mss");
	String qName = request.getAttribute("name") == null ? "" : (String) request.getAttribute("name");
%><html>
<head><title>冻结用户</title></head>
<body>
<kpi:uiResponse/>
<h3>冻结用户</h3>
<form action="<%=ctx%>/queryUser.do" method="post">
	<input type="hidden" name="flgActive" value="0"/>
	登录名<input type="text" name="logonId" value="<%=q%>"/>
	SAPID<input type="text" name="mss" value="<%=qMss%>"/>
	姓名<input type="text" name="name" value="<%=qName%>"/>
	<input type="submit" value="查询"/>
</form>
<form action="<%=ctx%>/resumeUser.do" method="post">
<table border="1">
<tr><th></th><th>姓名</th><th>登录名</th><th>组织</th><th>冻结时间</th><th>备注</th></tr>
<% for (User u : userList) { %>
<tr><td><input type="checkbox" name="id" value="<%=u.getId()%>"/></td><td><%=u.getName()%></td><td><%=u.getLogonId()%></td>
	<td><%=u.getOrg().getFullName()%></td><td><%=u.getEffectOUTDATE() == null ? "" : u.getEffectOUTDATE()%></td>
	<td><%=u.getRemark() == null ? "" : u.getRemark()%></td></tr>
<% } %>
</table>
备注<input type="text" name="remark"/> <input type="submit" value="激活所选"/>
</form>
</body>
</html>
