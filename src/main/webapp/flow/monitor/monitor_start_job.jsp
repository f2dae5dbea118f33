<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 后台发起任务(startNextRecBatchWithThread 建立，由后台线程执行)
	String ctx = request.getContextPath();
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	FlwFlow flow = (FlwFlow) request.getAttribute("flow");
%><html>
<head><title>后台发起任务</title></head>
<body>
<h3>后台发起任务：<%=flow.getFlowName()%></h3>
<form action="<%=ctx%>/undoFlowStartJob.do" method="post">
	<input type="hidden" name="monitorId" value="<%=monitor.getId()%>">
<table border="1">
	<tr><th></th><th>考核期</th><th>状态</th><th>发起人</th><th>建立时间</th><th>完成时间</th><th>日志</th></tr>
<% for (Iterator it = monitor.getFlowJobs().iterator(); it.hasNext();) { FlwFlowJob j = (FlwFlowJob) it.next(); if (j.getFlgDeleted() != 0) continue; %>
	<tr><td><input type="checkbox" name="jobId" value="<%=j.getId()%>"></td><td><%=j.getBatchDate()%></td><td><%=j.getStatus()%></td>
		<td><%=j.getCreateName()%></td><td><%=j.getCreateDate()%></td><td><%=j.getFinishDate() == null ? "" : j.getFinishDate()%></td>
		<td><%=j.getRecordLog() == null ? "" : j.getRecordLog()%></td></tr>
<% } %>
</table>
<input type="submit" value="删除任务">
</form>
<a href="<%=ctx%>/watchMonitor.do?id=<%=monitor.getId()%>&busiId=<%=flow.getCommBusi().getId()%>">返回监控</a>
</body>
</html>
