<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.security.vo.Resource" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Resource parentResource = (Resource) request.getAttribute("parentResource");
	List<Resource> resourceList = (List<Resource>) request.getAttribute("resourceList");
	String pid = parentResource.getId();
	String newClick = "editResource('parentResourceId=" + pid + "')";
%><html>
<head><title>菜单管理</title>
<script type="text/javascript">
function editResource(query) {
	window.open("<%=ctx%>/editResource.do?" + query, "resource", "width=600,height=500");
}
function swap(currId, swapId) {
	window.location.href = "<%=ctx%>/swapResource.do?parentId=<%=pid%>&currId=" + currId + "&swapId=" + swapId;
}
</script>
</head>
<body>
<h3><%=parentResource.getName()%> 的下级菜单</h3>
<% if (parentResource.getParentResource() != null) { %><p><a href="<%=ctx%>/listResource.do?parentResourceId=<%=parentResource.getParentResource().getId()%>">上一级</a></p><% } %>
<form action="<%=ctx%>/delResource.do" method="post">
<input type="hidden" name="parentResourceId" value="<%=pid%>">
<table border="1">
	<tr><th>选择</th><th>名称</th><th>编号</th><th>链接</th><th>顺序</th><th>操作</th></tr>
<% for (int i = 0; i < resourceList.size(); i++) { Resource r = resourceList.get(i); %>
	<tr><td><input type="checkbox" name="selectedrow" value="<%=r.getId()%>"></td>
		<td><a href="<%=ctx%>/listResource.do?parentResourceId=<%=r.getId()%>"><%=r.getName()%></a></td>
		<td><%=r.getCode() == null ? "" : r.getCode()%></td><td><%=r.getUrl() == null ? "" : r.getUrl()%></td>
		<td><% if (i > 0) { %><a href="#" onclick="swap('<%=r.getId()%>','<%=resourceList.get(i - 1).getId()%>');return false;">上移</a><% } %>
			<% if (i < resourceList.size() - 1) { %><a href="#" onclick="swap('<%=r.getId()%>','<%=resourceList.get(i + 1).getId()%>');return false;">下移</a><% } %></td>
		<td><a href="#" onclick="editResource('resourceId=<%=r.getId()%>');return false;">修改</a></td></tr>
<% } %>
</table>
<kpi:security type="button" name="新建" onClick="<%=newClick%>"/>
<kpi:security type="button" name="删除" onClick="if(confirm('确定删除选中的菜单?'))this.form.submit();"/>
</form>
</body>
</html>
