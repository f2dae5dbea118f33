<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.favorite.vo.PersonData" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	String parentId = (String) request.getAttribute("parentId");
	PersonData data = (PersonData) request.getAttribute("data");
	String pickInfo = "dataInfo", pickName = "dataName";
	boolean pickMulti = false;
%><html>
<head><title>收藏</title></head>
<body>
<kpi:uiResponse/>
<h3><%=data.getId() == null ? "新建收藏" : "修改收藏"%></h3>
<form method="post" action="<%=ctx%>/savePersonData.do">
<input type="hidden" name="id" value="<%=data.getId() == null ? "" : data.getId()%>">
<input type="hidden" name="parentId" value="<%=parentId%>">
<input type="hidden" name="dataInfo" value="<%=request.getAttribute("dataInfo")%>">
<table>
	<tr><td>收藏对象</td><td><input type="text" name="dataName" readonly value="<%=request.getAttribute("dataName")%>"></td></tr>
	<tr><td></td><td><%@ include file="/web/system/dlg/address_pick.jspf" %></td></tr>
</table>
<input type="submit" value="保存"> <a href="<%=ctx%>/listFolderData.do?id=<%=parentId%>">返回</a>
</form>
</body>
</html>
