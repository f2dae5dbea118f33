<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.favorite.vo.PersonFolder" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	String parentId = (String) request.getAttribute("parentId");
	PersonFolder folder = (PersonFolder) request.getAttribute("folder");
%><html>
<head><title>收藏夹</title></head>
<body>
<kpi:uiResponse/>
<h3><%=folder.getId() == null ? "新建收藏夹" : "修改收藏夹"%></h3>
<form method="post" action="<%=ctx%>/savePersonFolder.do">
<input type="hidden" name="id" value="<%=folder.getId() == null ? "" : folder.getId()%>">
<input type="hidden" name="parentId" value="<%=parentId%>">
<table>
	<tr><td>名称</td><td><input type="text" name="name" value="<%=folder.getName() == null ? "" : folder.getName()%>"></td></tr>
	<tr><td>备注</td><td><textarea name="remark"><%=folder.getRemark() == null ? "" : folder.getRemark()%></textarea></td></tr>
</table>
<input type="submit" value="保存"> <a href="<%=ctx%>/listPersonFolder.do?id=<%=parentId%>">返回</a>
</form>
</body>
</html>
