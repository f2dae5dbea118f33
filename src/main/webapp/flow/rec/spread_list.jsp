<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.WorklistItem,com.solvovel.kpi.util.DateUtils" %><%
	// 传阅列表(listSpread、changeSpread)：status -1 全部，11 待阅，12 已阅。
	// 打开一条传阅先标为已阅(changeSpreadStatus，回应 业务对象ID;原处理人;环节;流程批)，再打开传阅表单(openSpread)
	String ctx = request.getContextPath();
	String status = (String) request.getAttribute("status");
	List list = (List) request.getAttribute("list");
%><html>
<head><title>传阅</title>
<script type="text/javascript">
function toOpenSpread(wid, status) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", "<%=ctx%>/changeSpreadStatus.do?wid=" + wid + "&status=" + status, false);
	xhr.send(null);
	var p = xhr.responseText.split(";");
	window.open("<%=ctx%>/openSpread.do?boId=" + p[0] + "&nodeCode=" + p[2], "spread");
}
// 选中的标为已阅，完成后刷新本页
function readSelected(f) {
	var ids = "", c = document.getElementsByName("wid");
	for (var i = 0; i < c.length; i++) {
		if (c[i].checked) ids += (ids == "" ? "" : ";") + c[i].value;
	}
	if (ids == "") { alert("请选择传阅"); return false; }
	f.wids.value = ids;
	return true;
}
</script>
</head>
<body>
<h3>传阅</h3>
<a href="<%=ctx%>/listSpread.do?status=-1">全部</a> | <a href="<%=ctx%>/listSpread.do?status=11">待阅</a> | <a href="<%=ctx%>/listSpread.do?status=12">已阅</a>
<form action="<%=ctx%>/changeSpread.do" method="post" target="spreadRead" onsubmit="return readSelected(this)">
<input type="hidden" name="wids"><input type="hidden" name="flgReloadPage" value="1"><input type="hidden" name="status" value="<%=status%>">
<table border="1">
	<tr><th></th><th>标题</th><th>流程</th><th>环节</th><th>传阅人</th><th>到达时间</th><th>阅读时间</th><th>状态</th></tr>
<% for (Iterator it = list.iterator(); it.hasNext();) { WorklistItem w = (WorklistItem) it.next(); %>
	<tr><td><% if (w.getStatus() == 11) { %><input type="checkbox" name="wid" value="<%=w.getId()%>"><% } %></td>
		<td><a href="javascript:toOpenSpread('<%=w.getId()%>','<%=w.getStatus()%>')"><%=w.getWorklistItemTitle()%></a></td>
		<td><%=w.getFlowName()%></td><td><%=w.getNodeName()%></td><td><%=w.getSenderName() == null ? "" : w.getSenderName()%></td>
		<td><%=DateUtils.dateToString18(w.getGenDate())%></td><td><%=w.getCompDate() == null ? "" : DateUtils.dateToString18(w.getCompDate())%></td>
		<td><%=w.getStatus() == 11 ? "待阅" : "已阅"%></td></tr>
<% } %>
</table>
<input type="submit" value="标为已阅">
</form>
<iframe name="spreadRead" style="display:none"></iframe>
</body>
</html>
