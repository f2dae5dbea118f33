<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.Org,com.solvovel.kpi.system.org.vo.UUVUser,com.solvovel.kpi.common.tree.JSTree,com.solvovel.kpi.util.DateUtils" %><%
	String ctx = request.getContextPath();
	Org org = (Org) request.getAttribute("org");
	List<UUVUser> uuvUserList = (List<UUVUser>) request.getAttribute("uuvUserList");
%><html><head><title>UUV人员变更</title></head>
<body>
<h3><%=org.getName()%> 人员的UUV变更</h3>
<% if (org.getOrg() != null) { %><a href="<%=ctx%>/listUUVUser.do?orgID=<%=org.getOrg().getId()%>">上级: <%=org.getOrg().getName()%></a><% } %>
下级:<% for (JSTree child : org.getTreeChildren()) { Org c = (Org) child; %> <a href="<%=ctx%>/listUUVUser.do?orgID=<%=c.getId()%>"><%=c.getName()%></a><% } %>
<table border="1">
	<tr><th>日志号</th><th>时间</th><th>帐号</th><th>姓名</th><th>变更</th><th></th></tr>
<% for (UUVUser u : uuvUserList) { %>
	<tr><td><%=u.getLogId()%></td><td><%=u.getSyncDate() == null ? "" : DateUtils.dateToString10(u.getSyncDate())%></td><td><%=u.getAccountName()%></td><td><%=u.getChsName()%></td>
		<td><%=u.getDisplayAction()%></td>
		<td><a href="<%=ctx%>/getRemarkInfo.do?logID=<%=u.getLogId()%>&operateCode=<%=u.getOperatorCode()%>&orgID=<%=org.getId()%>">同步</a></td></tr>
<% } %>
</table>
<a href="<%=ctx%>/initCommonInfo.do" target="initFrame">由UUV新增人员的记录初始化人员公共信息</a>
<iframe name="initFrame" style="display:none"></iframe>
</body></html>
