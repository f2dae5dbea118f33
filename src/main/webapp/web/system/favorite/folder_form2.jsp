<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.favorite.vo.PersonFolder" %><%
	// 弹出式新建收藏夹(showType)
	String ctx = request.getContextPath();
	String parentId = (String) request.getAttribute("parentId");
	String showType = request.getParameter("showType");
	PersonFolder folder = (PersonFolder) request.getAttribute("folder");
%><html>
<head><title>新建收藏夹</title></head>
<body>
<% if (folder.getId() != null) { %>
<p>收藏夹“<%=folder.getName()%>”已保存。</p>
<input type="button" value="关闭" onclick="window.close()">
<% } else { %>
<form method="post" action="<%=ctx%>/savePersonFolder.do">
<input type="hidden" name="showType" value="<%=showType%>">
<input type="hidden" name="parentId" value="<%=parentId%>">
<table>
	<tr><td>名称</td><td><input type="text" name="name"></td></tr>
	<tr><td>备注</td><td><textarea name="remark"></textarea></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="关闭" onclick="window.close()">
</form>
<% } %>
</body>
</html>
