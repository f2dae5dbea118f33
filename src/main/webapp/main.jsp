<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.favorite.vo.Comment,com.solvovel.kpi.util.DateUtils" %><%
	String ctx = request.getContextPath();
	List<Comment> commentList = (List<Comment>) request.getAttribute("commentList");
%><html>
<head><title>首页</title>
<script type="text/javascript">
// 把url的内容载入id为tdId的单元格
function loadAjax(tdId, url) {
	var xhr = new XMLHttpRequest();
	xhr.onreadystatechange = function() {
		if (xhr.readyState == 4) document.getElementById(tdId).innerHTML = xhr.responseText;
	};
	xhr.open("GET", url, true);
	xhr.send(null);
}
// 某业务的待办
function loadPending(tdId, busiId) {
	loadAjax(tdId, "<%=ctx%>/getUndoForBusiAjax.do?busiId=" + busiId);
}
// 某业务的传阅
function loadSpreading(tdId, busiId) {
	loadAjax(tdId, "<%=ctx%>/getSpreadForBusiAjax.do?busiId=" + busiId);
}
// 打开传阅：先标为已阅(回应 业务对象ID;原处理人;环节;流程批)，再打开传阅表单
function toOpenSpread(wid, status) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", "<%=ctx%>/changeSpreadStatus.do?wid=" + wid + "&status=" + status, false);
	xhr.send(null);
	var p = xhr.responseText.split(";");
	window.open("<%=ctx%>/openSpread.do?boId=" + p[0] + "&nodeCode=" + p[2], "spread");
}
// 批量业务的待办(流程批、流程、环节)：到该业务的待办列表打开
function toOpenMsg(batchId, flowCode, nodeCode, busiType) {
	location.href = "<%=ctx%>/listUndoWorklist.do?busiType=" + busiType;
}
// 非批量业务的待办：按待办ID打开
function toOpenMsgNotBatch(id, flgFullScreen, busiType) {
	location.href = "<%=ctx%>/openUndoWorklist.do?wid=" + id + "&flgFullScreen=" + flgFullScreen;
}
// 展开/收起明细
function hiddenControl(tdId, titleId) {
	var td = document.getElementById(tdId);
	td.style.display = td.style.display == "none" ? "" : "none";
}
</script>
</head>
<body>
<h3>待办事项</h3>
<%=request.getAttribute("undoStr")%>
<h3>传阅</h3>
<%=request.getAttribute("spreadStr")%>
<h3>公告</h3>
<table border="1">
	<tr><th>标题</th><th>内容</th><th>发布人</th><th>有效期</th></tr>
<% for (Comment c : commentList) { %>
	<tr><td><%=c.getTitle()%></td><td><%=c.getContent()%></td><td><%=c.getCreatorName()%></td>
		<td><%=DateUtils.dateToString10(c.getBeginDate())%> - <%=DateUtils.dateToString10(c.getEndDate())%></td></tr>
<% } %>
</table>
</body>
</html>
