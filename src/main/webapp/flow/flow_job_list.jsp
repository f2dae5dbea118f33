<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.Monitor,com.solvovel.kpi.flow.schedule.vo.JobFlow" %><%
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	List jobs = (List) request.getAttribute("jobFlowList");
%><html>
<head><title>流程执行计划</title></head>
<body>
<p>监控点：<%=monitor == null ? "" : monitor.getName()%></p>
<table border="1">
	<tr><th>任务</th><th>批次</th><th>计划发起时间</th><th>生成时间</th><th>状态</th><th>备注</th></tr>
<% for (Iterator it = jobs.iterator(); it.hasNext();) { JobFlow j = (JobFlow) it.next(); %>
	<tr><td><%=j.getJobName()%></td><td><%=j.getBatchDateDesc()%></td><td><%=j.getFlowStartTime()%></td><td><%=j.getCreateTime()%></td><td><%=j.getHandlerDesc()%></td><td><%=j.getRemark() == null ? "" : j.getRemark()%></td></tr>
<% } %>
</table>
</body>
</html>
