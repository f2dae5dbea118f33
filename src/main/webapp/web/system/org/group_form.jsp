<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.*,com.solvovel.kpi.util.AddressHelper" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Group group = (Group) request.getAttribute("group");
	Org org = group.getOrg();
	StringBuilder detailsinfo = new StringBuilder();
	for (GroupDetail d : group.getDetails()) {
		detailsinfo.append(detailsinfo.length() > 0 ? "," : "").append(AddressHelper.parse(d.getDetailId(), d.getDetailName(), d.getDetailType()));
	}
%><html>
<head><title>群组</title></head>
<body>
<kpi:uiResponse/>
<h3><%= group.getId() == null ? "新增群组" : "编辑群组" %></h3>
<form action="<%=ctx%>/saveGroup.do" method="post">
<input type="hidden" name="id" value="<%= group.getId() == null ? "" : group.getId() %>"/>
<table border="1">
	<tr><td>所属组织ID</td><td><input type="text" name="orgId" value="<%=org.getId()%>"/> <%=org.getName()%></td></tr>
	<tr><td>群组名称</td><td><input type="text" name="name" value="<%= group.getName() == null ? "" : group.getName() %>"/></td></tr>
	<tr><td>描述</td><td><textarea name="remark"><%= group.getRemark() == null ? "" : group.getRemark() %></textarea></td></tr>
	<tr><td>成员(地址串: 类型!@!名称!@!ID, 以逗号分隔)</td><td><textarea name="detailsinfo" cols="80"><%=detailsinfo%></textarea></td></tr>
</table>
<input type="submit" value="保存"/> <a href="<%=ctx%>/listGroup.do?orgId=<%=org.getId()%>">返回</a>
<% if (group.getId() != null) { %><a href="<%=ctx%>/getDetails.do?id=<%=group.getId()%>">明细</a><% } %>
</form>
</body>
</html>
