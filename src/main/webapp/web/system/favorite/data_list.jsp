<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,java.net.URLEncoder,com.solvovel.kpi.system.favorite.vo.*" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	String parentId = (String) request.getAttribute("parentId");
	PersonFolder parent = (PersonFolder) request.getAttribute("parent");
	List<PersonData> dataList = (List<PersonData>) request.getAttribute("dataList");
	if (dataList == null) dataList = new ArrayList<PersonData>();
	Collections.sort(dataList);
%><html>
<head><title>收藏内容</title>
<script type="text/javascript">
var picker;
function del() {
	if (confirm("删除选中的收藏？")) {
		document.f.action = "<%=ctx%>/delPersonData.do";
		document.f.submit();
	}
}
// 转移: 在弹出的收藏夹树中选目标收藏夹
function move() {
	picker = window.open("<%=ctx%>/treePersonFolder.do?jsFunc=opener.moveTo", "picker", "width=300,height=400");
}
function moveTo(id) {
	if (id == "root") return alert("请选择收藏夹");
	picker.close();
	document.f.targetid.value = id;
	document.f.action = "<%=ctx%>/movePersonData.do";
	document.f.submit();
}
</script>
</head>
<body>
<kpi:uiResponse/>
<h3><%=parent == null ? "" : parent.getName()%> 收藏内容</h3>
<a href="<%=ctx%>/createPersonData.do?parentId=<%=parentId%>">新建收藏</a>
<a href="<%=ctx%>/listPersonFolder.do?id=<%=parentId%>">下级收藏夹</a>
<form name="f" method="post" action="<%=ctx%>/delPersonData.do">
<input type="hidden" name="parentId" value="<%=parentId%>">
<input type="hidden" name="targetid" value="">
<table border="1">
	<tr><th></th><th>名称</th><th>类型</th><th>操作</th></tr>
<% for (int i = 0; i < dataList.size(); i++) {
		PersonData data = dataList.get(i);
		String dataInfo = data.getType() + "!@!" + data.getName() + "!@!" + data.getResourceId(); %>
	<tr><td><input type="checkbox" name="id" value="<%=data.getId()%>"></td>
		<td><%=data.getName()%></td><td><%=data.getResourceClass()%></td>
		<td><a href="<%=ctx%>/editPersonData.do?showTime=first&id=<%=data.getId()%>&parentId=<%=parentId%>&dataInfo=<%=URLEncoder.encode(dataInfo, "UTF-8")%>&dataName=<%=URLEncoder.encode(data.getName(), "UTF-8")%>">修改</a>
<% if (i > 0) { %> <a href="<%=ctx%>/swapPersonData.do?parentId=<%=parentId%>&currId=<%=data.getId()%>&swapId=<%=dataList.get(i - 1).getId()%>">上移</a><% } %>
<% if (i < dataList.size() - 1) { %> <a href="<%=ctx%>/swapPersonData.do?parentId=<%=parentId%>&currId=<%=data.getId()%>&swapId=<%=dataList.get(i + 1).getId()%>">下移</a><% } %>
		</td></tr>
<% } %>
</table>
<input type="button" value="删除" onclick="del()"> <input type="button" value="转移" onclick="move()">
</form>
</body>
</html>
