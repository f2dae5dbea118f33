<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 流程监控：流程批列表(watchMonitor)；选中一个批时(listWorklistForRecBatch)另有各环节待办统计、路由时限
	String ctx = request.getContextPath();
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	FlwFlow flow = monitor.getFlow();
	String busiId = flow.getCommBusi().getId();
	List monitorList = (List) request.getAttribute("monitorList");
	RecBatch recBatch = (RecBatch) request.getAttribute("recBatch");
	String batchId = recBatch == null ? null : recBatch.getId();
	List routeList = (List) request.getAttribute("routeList");
	List limitSet = (List) request.getAttribute("limitSet");
%><html>
<head><title>流程监控</title>
<script type="text/javascript">
function linkToWorklistDetailInfo(flowCode, batchId, nodeCode, status) {
	window.open("<%=ctx%>/listFlowNodeDetailForDelegate.do?flowCode=" + flowCode + "&batchId=" + batchId + "&nodeCode=" + nodeCode + "&status=" + status + "&monitorId=<%=monitor.getId()%>", "detail", "width=800,height=500");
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
		<td><a href="<%=ctx%>/monitorStartLog.do?batchId=<%=b.getId()%>">发起日志</a>
		| <a href="<%=ctx%>/listFlowSingle.do?batchId=<%=b.getId()%>&busiId=<%=busiId%>">补充发起</a>
		| <a href="<%=ctx%>/listbosInBatch.do?batchId=<%=b.getId()%>">批内对象</a>
		| <a href="<%=ctx%>/deleteBatch.do?id=<%=b.getId()%>&monitorId=<%=monitor.getId()%>&busiId=<%=busiId%>" onclick="return confirm('确认删除该流程批及其流程？')">删除</a></td></tr>
<% } %>
</table>
<% if (batchId != null) { %>
<h4>各环节处理情况</h4>
<table border="1">
	<tr><th>环节</th><th>待办</th><th>已办</th><th>超时待办</th><th>超时已办</th></tr>
	<%=request.getAttribute("WorkListHtml")%>
</table>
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
