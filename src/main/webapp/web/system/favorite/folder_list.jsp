<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.favorite.vo.PersonFolder" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	String parentId = (String) request.getAttribute("parentId");
	PersonFolder parent = (PersonFolder) request.getAttribute("parent");
	List<PersonFolder> folderList = (List<PersonFolder>) request.getAttribute("folderList");
	if (folderList == null) folderList = new ArrayList<PersonFolder>();
	Collections.sort(folderList);
%><html>
<head><title>收藏夹</title>
<script type="text/javascript">
var picker;
function del() {
	if (confirm("删除选中的收藏夹及其下的内容？")) {
		document.f.action = "<%=ctx%>/delPersonFolder.do";
		document.f.submit();
	}
}
// 转移: 在弹出的收藏夹树中选目标(根为"root")
function move() {
	picker = window.open("<%=ctx%>/treePersonFolder.do?jsFunc=opener.moveTo", "picker", "width=300,height=400");
}
function moveTo(id) {
	picker.close();
	document.f.targetid.value = id;
	document.f.action = "<%=ctx%>/movePersonFolder.do";
	document.f.submit();
}
</script>
</head>
<body>
<kpi:uiResponse/>
<h3><%=parent == null ? "我的收藏夹" : parent.getName()%></h3>
<a href="<%=ctx%>/createPersonFolder.do?parentId=<%=parentId%>">新建收藏夹</a>
<% if (parent != null) { %>
<a href="<%=ctx%>/listFolderData.do?id=<%=parentId%>">收藏内容</a>
<a href="<%=ctx%>/listPersonFolder.do?id=<%=parent.getPersonFolder() == null ? "" : parent.getPersonFolder().getId()%>">上级</a>
<% } %>
<form name="f" method="post" action="<%=ctx%>/delPersonFolder.do">
<input type="hidden" name="parentId" value="<%=parentId%>">
<input type="hidden" name="targetid" value="">
<table border="1">
	<tr><th></th><th>名称</th><th>备注</th><th>操作</th></tr>
<% for (int i = 0; i < folderList.size(); i++) {
		PersonFolder folder = folderList.get(i); %>
	<tr><td><input type="checkbox" name="id" value="<%=folder.getId()%>"></td>
		<td><a href="<%=ctx%>/listPersonFolder.do?id=<%=folder.getId()%>"><%=folder.getName()%></a></td>
		<td><%=folder.getRemark() == null ? "" : folder.getRemark()%></td>
		<td><a href="<%=ctx%>/editPersonFolder.do?id=<%=folder.getId()%>&parentId=<%=parentId%>">修改</a>
<% if (i > 0) { %> <a href="<%=ctx%>/swapPersonFolder.do?parentId=<%=parentId%>&currId=<%=folder.getId()%>&swapId=<%=folderList.get(i - 1).getId()%>">上移</a><% } %>
<% if (i < folderList.size() - 1) { %> <a href="<%=ctx%>/swapPersonFolder.do?parentId=<%=parentId%>&currId=<%=folder.getId()%>&swapId=<%=folderList.get(i + 1).getId()%>">下移</a><% } %>
		</td></tr>
<% } %>
</table>
<input type="button" value="删除" onclick="del()"> <input type="button" value="转移" onclick="move()">
</form>
</body>
</html>
