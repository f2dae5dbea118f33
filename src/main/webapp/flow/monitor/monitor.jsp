<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.FunctionKey,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.system.security.vo.Resource" %><%
	// 流程监控：流程批列表(watchMonitor)；选中一个批时(listWorklistForRecBatch)另有各环节待办统计(点数字看明细)、
	// 按路由批量提交(batchSubmitNext)、路由时限，以及按功能点(006-00401..3)授权的单独发起/单独删除/批量删除按钮
	String ctx = request.getContextPath();
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	FlwFlow flow = monitor.getFlow();
	String busiId = flow.getCommBusi().getId();
	List monitorList = (List) request.getAttribute("monitorList");
	RecBatch recBatch = (RecBatch) request.getAttribute("recBatch");
	String batchId = recBatch == null ? null : recBatch.getId();
	List routeList = (List) request.getAttribute("routeList");
	List limitSet = (List) request.getAttribute("limitSet");
	List resourceList = (List) request.getAttribute("resourceList");
	List routes = new ArrayList();
	if (routeList != null) routes.addAll(routeList);
	if (limitSet != null) for (Iterator it = limitSet.iterator(); it.hasNext();) routes.add(((RecBatchDtLimit) it.next()).getRouteNode());
%><html>
<head><title>流程监控</title>
<script type="text/javascript">
function linkToWorklistDetailInfo(flowCode, batchId, nodeCode, status) {
	window.open("<%=ctx%>/listFlowNodeDetailForDelegate.do?flwCode=" + flowCode + "&recBatchId=" + batchId + "&flwNodeCode=" + nodeCode + "&status=" + status, "detail", "width=800,height=500");
}
// 功能点按钮(FunctionKey.KEY_ID_URL)
function listStartSingleFlow(type) {
	location.href = "<%=ctx%>/listFlowSingle.do?batchId=<%=batchId%>&busiId=<%=busiId%>";
}
function listAllRecInfos() {
	location.href = "<%=ctx%>/listbosInBatch.do?batchId=<%=batchId%>";
}
function deleteRecBatch(id) {
	if (confirm("确认删除该流程批及其流程？")) location.href = "<%=ctx%>/deleteBatch.do?id=<%=batchId%>&monitorId=<%=monitor.getId()%>&busiId=<%=busiId%>";
}
// 按路由批量提交：本批在路由所在环节的全部待办提交到下一环节
function batchSubmit(routeId) {
	if (!confirm("确认将该环节的全部待办提交到下一环节？")) return;
	var xhr = new XMLHttpRequest();
	xhr.open("GET", "<%=ctx%>/batchSubmitNext.do?batchId=<%=batchId%>&mid=<%=monitor.getId()%>&routeId=" + routeId, false);
	xhr.send(null);
	eval(xhr.responseText);
}
</script>
</head>
<body>
<h3>流程监控：<%=flow.getFlowName()%>(<%=flow.getCommBusi().getBusiName()%>)</h3>
<a href="<%=ctx%>/watchMonitorStart.do?id=<%=monitor.getId()%>&busiId=<%=busiId%>">发起流程批</a>
| <a href="<%=ctx%>/viewFlowStartJob.do?monitorId=<%=monitor.getId()%>">后台发起任务</a>
<table border="1">
	<tr><th>流程批(未归档)</th><th>操作</th></tr>
<% for (Iterator it = monitorList.iterator(); it.hasNext();) { RecBatch b = (RecBatch) it.next(); %>
	<tr><td><a href="<%=ctx%>/listWorklistForRecBatch.do?monitorId=<%=monitor.getId()%>&id=<%=b.getId()%>"><%=b.getBatchName()%></a><%=b.getId().equals(batchId) ? "(当前)" : ""%></td>
		<td><a href="<%=ctx%>/monitorStartLog.do?batchId=<%=b.getId()%>">发起日志</a></td></tr>
<% } %>
</table>
<% if (batchId != null) { %>
<p><% for (Iterator it = resourceList == null ? Collections.EMPTY_LIST.iterator() : resourceList.iterator(); it.hasNext();) { Resource re = (Resource) it.next(); %>
<input type="button" value="<%=re.getName()%>" onclick="<%=FunctionKey.KEY_ID_URL.get(re.getCode())%>">
<% } %></p>
<h4>各环节处理情况</h4>
<table border="1">
	<tr><th>环节</th><th>待办</th><th>已办</th><th>超时待办</th><th>超时已办</th></tr>
	<%=request.getAttribute("WorkListHtml")%>
</table>
<h4>批量提交</h4>
<% for (Iterator it = routes.iterator(); it.hasNext();) { FlwRoute r = (FlwRoute) it.next(); %>
<input type="button" value="<%=r.getNode().getNodeName()%> - <%=r.getRouteFlag()%>" onclick="batchSubmit('<%=r.getRouteCode()%>')">
<% } %>
<h4>路由时限</h4>
<form action="<%=ctx%>/addRecBatchLimit.do" method="post">
	<input type="hidden" name="batchId" value="<%=batchId%>">
<% if (limitSet != null) { %>
	<input type="hidden" name="sign" value="1">
<% for (Iterator it = limitSet.iterator(); it.hasNext();) { RecBatchDtLimit l = (RecBatchDtLimit) it.next(); %>
	<%=l.getRouteNode().getRouteFlag()%>：<input name="route<%=l.getId()%>" value="<%=l.getLimitDate() == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(l.getLimitDate())%>">
	<input type="checkbox" name="auto<%=l.getId()%>" value="1"<%=l.getFlgAuto() == 1 ? " checked" : ""%>>到期自动提交<br>
<% } } else if (routeList != null) { for (Iterator it = routeList.iterator(); it.hasNext();) { FlwRoute r = (FlwRoute) it.next(); %>
	<%=r.getNode().getNodeName()%> - <%=r.getRouteFlag()%>：<input name="route<%=r.getRouteCode()%>" value=""> (yyyy-MM-dd HH:mm:ss)
	<input type="checkbox" name="auto<%=r.getId()%>" value="1">到期自动提交<br>
<% } } %>
	<input type="submit" value="保存时限">
</form>
<% } %>
</body>
</html>
