<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.UniformType" %><%
	String ctx = request.getContextPath();
	List uniformTypeList = (List) request.getAttribute("uniformTypeList");
	String id = (String) request.getAttribute("id");
	int type = (Integer) request.getAttribute("type");
	String name = (String) request.getAttribute("name");
	String title = type == 1 ? "条线" : "通用岗位";
%><html>
<head><title><%=title%></title>
<script type="text/javascript">
function del() {
	if (confirm("确定删除选中的<%=title%>及其下级?")) document.getElementById("listForm").submit();
}
</script>
</head>
<body>
<h3><%=title%></h3>
<form action="<%=ctx%>/serarchUniformType.do" method="get"><input type="hidden" name="type" value="<%=type%>"/><input type="hidden" name="id" value="<%=id%>"/>
	名称: <input type="text" name="name" value="<%= name == null ? "" : name %>"/> <input type="submit" value="查询"/></form>
<a href="<%=ctx%>/createUniformType.do?parentId=<%=id%>&type=<%=type%>">新增</a> <a href="javascript:del()">删除</a>
<% if (!"OR1000000001".equals(id)) { %><a href="<%=ctx%>/listUniformType.do?type=<%=type%>">返回顶层</a><% } %>
<form id="listForm" action="<%=ctx%>/delUniformType.do" method="post">
<input type="hidden" name="type" value="<%=type%>"/><input type="hidden" name="parent_id" value="<%=id%>"/>
<table border="1">
	<tr><th></th><th>名称</th><th>上级</th><th>排序</th><th>备注</th><th></th></tr>
<% for (Object o : uniformTypeList) { UniformType u = (UniformType) o; %>
	<tr><td><input type="checkbox" name="id" value="<%=u.getId()%>"/></td>
		<td><a href="<%=ctx%>/editUniformType.do?id=<%=u.getId()%>"><%=u.getName()%></a></td>
		<td><%= u.getParentType() == null ? "" : u.getParentType().getName() %></td>
		<td><%=u.getPriority()%></td><td><%= u.getRemark() == null ? "" : u.getRemark() %></td>
		<td><a href="<%=ctx%>/listUniformType.do?id=<%=u.getId()%>&type=<%=type%>">下级</a></td></tr>
<% } %>
</table>
</form>
</body>
</html>
