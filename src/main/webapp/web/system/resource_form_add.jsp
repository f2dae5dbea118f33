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
%><html>
<head><title>功能点</title></head>
<body>
<kpi:uiResponse/>
<h3><%=isNew ? "新建功能点" : "修改功能点"%></h3>
<form action="<%=ctx%>/<%=isNew ? "createFunctionKey" : "updateFunctionKey"%>.do" method="post">
<input type="hidden" name="id" value="<%=isNew ? "" : resource.getId()%>">
<input type="hidden" name="parentResourceId" value="<%=request.getAttribute("parentResourceId")%>">
<table>
	<tr><td>名称</td><td><input type="text" name="name" value="<%=resource.getName() == null ? "" : resource.getName()%>"></td></tr>
	<tr><td>编号</td><td><input type="text" name="code" value="<%=resource.getCode() == null ? "" : resource.getCode()%>"></td></tr>
	<tr><td>链接</td><td><input type="text" name="url" size="50" value="<%=resource.getUrl() == null ? "" : resource.getUrl()%>"></td></tr>
<% if (!isNew) { %>
	<tr><td>授权类型</td><td><select name="authType"><%=options((List<Property>) request.getAttribute("authTypeList"), resource.getAuthType())%></select></td></tr>
	<tr><td>业务类型</td><td><select name="secureType"><%=options((List<Property>) request.getAttribute("secureTypeList"), resource.getSecureType())%></select></td></tr>
<% } %>
	<tr><td>日志级别</td><td><input type="text" name="logLevelId" value="<%=resource.getLogLevel() == null ? "1" : resource.getLogLevel().getId()%>"></td></tr>
</table>
<input type="checkbox" name="flag" value="1">保存后关闭
<input type="submit" value="保存">
<input type="button" value="关闭" onclick="window.close();">
</form>
</body>
</html>
