<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.security.vo.Resource,com.solvovel.kpi.common.dictionary.Property" %><%@ taglib uri="/kpi" prefix="kpi" %><%!
	// 字典项下拉框
	String options(List<Property> list, int value) {
		StringBuilder sb = new StringBuilder();
		for (Property p : list)
			sb.append("<option value=\"").append(p.getValue()).append("\"").append(String.valueOf(value).equals(p.getValue()) ? " selected" : "").append(">").append(p.getName()).append("</option>");
		return sb.toString();
	}
%><%
	String ctx = request.getContextPath();
	Resource resource = (Resource) request.getAttribute("resource");
	boolean isNew = resource.getId() == null;
	List<Resource> functionKeyList = (List<Resource>) request.getAttribute("functionKeyList");
	String typeName = "";
	for (Property p : (List<Property>) request.getAttribute("resourceTypeList"))
		if (String.valueOf(resource.getType()).equals(p.getValue())) typeName = p.getName();
%><html>
<head><title><%=request.getAttribute("titleName")%></title>
<script type="text/javascript">
function editFunctionKey(query) {
	window.open("<%=ctx%>/editFunctionKey.do?" + query, "functionKey", "width=500,height=400");
}
</script>
</head>
<body>
<kpi:uiResponse/>
<h3><%=request.getAttribute("titleName")%></h3>
<form action="<%=ctx%>/<%=isNew ? "createResource" : "updateResource"%>.do" method="post">
<input type="hidden" name="id" value="<%=isNew ? "" : resource.getId()%>">
<input type="hidden" name="parentResourceId" value="<%=request.getAttribute("parentResourceId")%>">
<table>
	<tr><td>名称</td><td><input type="text" name="name" value="<%=resource.getName() == null ? "" : resource.getName()%>"></td></tr>
	<tr><td>编号</td><td><input type="text" name="code" value="<%=resource.getCode() == null ? "" : resource.getCode()%>"></td></tr>
	<tr><td>链接</td><td><input type="text" name="url" size="50" value="<%=resource.getUrl() == null ? "" : resource.getUrl()%>"></td></tr>
	<tr><td>类型</td><td><%=typeName%></td></tr>
	<tr><td>授权类型</td><td><select name="authType"><%=options((List<Property>) request.getAttribute("authTypeList"), resource.getAuthType())%></select></td></tr>
	<tr><td>业务类型</td><td><select name="secureType"><%=options((List<Property>) request.getAttribute("secureTypeList"), resource.getSecureType())%></select></td></tr>
	<tr><td>日志级别</td><td><input type="text" name="logLevelId" value="<%=resource.getLogLevel() == null ? "1" : resource.getLogLevel().getId()%>"></td></tr>
</table>
<input type="checkbox" name="flag" value="1">保存后关闭
<input type="submit" value="保存">
<input type="button" value="关闭" onclick="window.close();">
</form>
<% if (!isNew) { %>
<h4>功能点</h4>
<table border="1">
	<tr><th>名称</th><th>编号</th><th>操作</th></tr>
<% for (Resource fk : functionKeyList) { %>
	<tr><td><%=fk.getName()%></td><td><%=fk.getCode() == null ? "" : fk.getCode()%></td>
		<td><a href="#" onclick="editFunctionKey('resourceId=<%=fk.getId()%>');return false;">修改</a>
			<a href="<%=ctx%>/deleteFunctionKey.do?id=<%=fk.getId()%>&resourceId=<%=resource.getId()%>" onclick="return confirm('确定删除该功能点?');">删除</a></td></tr>
<% } %>
</table>
<input type="button" value="新建功能点" onclick="editFunctionKey('parentResourceId=<%=resource.getId()%>');">
<% } %>
</body>
</html>
