<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.*,com.solvovel.kpi.util.AddressHelper" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Position position = (Position) request.getAttribute("position");
	List<User> orgUserList = (List<User>) request.getAttribute("orgUserList");
	List<User> positionUserList = (List<User>) request.getAttribute("positionUserList");
	Org org = position.getOrg();
%><html>
<head><title>岗位</title></head>
<body>
<kpi:uiResponse/>
<h3><%= position.getId() == null ? "新增岗位" : "编辑岗位" %></h3>
<form action="<%=ctx%>/savePosition.do" method="post">
<input type="hidden" name="id" value="<%= position.getId() == null ? "" : position.getId() %>"/>
<input type="hidden" name="orgId" value="<%=org.getId()%>"/>
<table border="1">
	<tr><td>所属组织</td><td><input type="text" name="orgInfo" size="60" value="<%=AddressHelper.parse(org)%>"/></td></tr>
	<tr><td>岗位名称</td><td><input type="text" name="positionName" value="<%= position.getPositionName() == null ? "" : position.getPositionName() %>"/></td></tr>
	<tr><td>排序</td><td><input type="text" name="priority" value="<%=position.getPriority()%>"/></td></tr>
	<tr><td>备注</td><td><textarea name="remark"><%= position.getRemark() == null ? "" : position.getRemark() %></textarea></td></tr>
	<tr><td>人员</td><td>
<% for (User u : orgUserList) { %>
		<input type="checkbox" name="userId" value="<%=u.getId()%>" <%= positionUserList.contains(u) ? "checked" : "" %>/><%=u.getName()%>
<% } %>
	</td></tr>
</table>
<input type="submit" value="保存"/> <a href="<%=ctx%>/listPosition.do?id=<%=org.getId()%>">返回</a>
</form>
</body>
</html>
