<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.flow.valueobject.*" %><%
	// 提交设置(submitOptionsPage)：办理意见、下一环节处理人(只在环节未设处理人时填写)、提交方式。
	// 没有待办(业务对象自己的表单上发起) → submitFreeFlowNext；下一环节为结束环节 → 归档 submitArchiveSync / submitArchive；
	// 否则 submitNextSync / submitNext。带“后台”的两个进入队列(JobWorklist)，由自动任务提交
	String ctx = request.getContextPath();
	FlwNode nextNode = (FlwNode) request.getAttribute("nextNode");
	FlwRoute flwRoute = (FlwRoute) request.getAttribute("flwRoute");
	String resourceId = (String) request.getAttribute("resourceId");
	String worklistItemIds = (String) request.getAttribute("worklistItemIds");
	boolean start = worklistItemIds == null || worklistItemIds.length() == 0;
	String pickInfo = "nodeProcessorValue", pickName = "nodeProcessorName";
	boolean pickMulti = true;
%><html>
<head><title>提交：<%=flwRoute.getRouteFlag()%></title>
<script type="text/javascript">
function doSubmit(f) {
<% if (request.getAttribute("NO_HANDLER") != null) { %>
	if (f.nodeProcessorValue.value == "") { alert("请选择下一环节处理人"); return false; }
<% } %>
<% if (start) { %>
	f.action = "<%=ctx%>/submitFreeFlowNext.do";
<% } else { %>
	var queued = f.queued.checked;
	f.id.value = queued ? f.itemIds.value.replace(/,/g, ";") : f.itemIds.value;
	f.action = "<%=ctx%>/" + (<%=nextNode.isRootNode()%> ? (queued ? "submitArchive.do" : "submitArchiveSync.do") : (queued ? "submitNext.do" : "submitNextSync.do"));
<% } %>
	return true;
}
</script>
</head>
<body>
<h3><%=flwRoute.getRouteFlag()%> → <%=nextNode.getNodeName()%></h3>
<form method="post" onsubmit="return doSubmit(this)">
	<input type="hidden" name="routeId" value="<%=flwRoute.getRouteCode()%>">
	<input type="hidden" name="resourceId" value="<%=resourceId == null ? "" : resourceId%>">
	<input type="hidden" name="itemIds" value="<%=start ? "" : worklistItemIds%>">
	<input type="hidden" name="id" value="">
	办理意见<br><textarea name="opinion" cols="60" rows="4"></textarea><br>
<% if (!nextNode.isRootNode() && nextNode.getNodeHandler() == null) { %>
	下一环节处理人(环节未设处理人) <input name="nodeProcessorName" size="30" readonly><input type="hidden" name="nodeProcessorValue">
	<%@ include file="/web/system/dlg/address_pick.jspf" %><br>
<% } %>
<% if (!start) { %><input type="checkbox" name="queued" value="1">后台提交(排队，由自动任务提交)<br><% } %>
	<input type="submit" value="提交">
</form>
</body>
</html>
