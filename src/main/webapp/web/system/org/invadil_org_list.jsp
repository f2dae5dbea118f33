<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.Org" %><%
	String ctx = request.getContextPath();
	List<Org> orgList = (List<Org>) request.getAttribute("orgList");
%><html>
<head><title>冻结组织</title></head>
<body>
<h3>冻结组织</h3>
<form method="post" action="<%=ctx%>/resumeOrg.do">
<table border="1">
	<tr><th>选择</th><th>名称</th><th>全称</th><th>冻结原因</th><th>操作人</th><th>冻结时间</th></tr>
<% for (Org org : orgList) { %>
	<tr><td><input type="checkbox" name="id" value="<%=org.getId()%>"></td><td><%=org.getName()%></td><td><%=org.getFullName()%></td>
		<td><%=org.getRemark() == null ? "" : org.getRemark()%></td><td><%=org.getLastModifierName()%></td><td><%=org.getLastModifyDate()%></td></tr>
<% } %>
</table>
<p>恢复原因: <input type="text" name="remark"> <input type="submit" value="恢复"></p>
</form>
</body>
</html>
