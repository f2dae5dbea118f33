<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.UniformType" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	UniformType uniformType = (UniformType) request.getAttribute("uniformType");
	String parentInfo = (String) request.getAttribute("parentInfo");
	String title = uniformType.getTypeId() == 1 ? "条线" : "通用岗位";
	String parentId = uniformType.getParentType() == null ? "OR1000000001" : uniformType.getParentType().getId();
%><html>
<head><title><%=title%></title></head>
<body>
<kpi:uiResponse/>
<h3><%= uniformType.getId() == null ? "新增" : "编辑" %><%=title%></h3>
<form action="<%=ctx%>/saveUniformType.do" method="post">
<input type="hidden" name="id" value="<%= uniformType.getId() == null ? "" : uniformType.getId() %>"/>
<input type="hidden" name="typeId" value="<%=uniformType.getTypeId()%>"/>
<input type="hidden" name="oldParentId" value="<%=parentId%>"/>
<table border="1">
	<tr><td>上级</td><td><input type="text" name="parentInfo" size="60" value="<%=parentInfo%>"/></td></tr>
	<tr><td>名称</td><td><input type="text" name="name" value="<%= uniformType.getName() == null ? "" : uniformType.getName() %>"/></td></tr>
	<tr><td>排序</td><td><input type="text" name="priority" value="<%=uniformType.getPriority()%>"/></td></tr>
	<tr><td>备注</td><td><textarea name="remark"><%= uniformType.getRemark() == null ? "" : uniformType.getRemark() %></textarea></td></tr>
</table>
<input type="submit" value="保存"/> <a href="<%=ctx%>/listUniformType.do?id=<%=parentId%>&type=<%=uniformType.getTypeId()%>">返回</a>
</form>
</body>
</html>
