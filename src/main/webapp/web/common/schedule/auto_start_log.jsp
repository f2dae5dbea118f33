<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.common.schedule.Constants,com.solvovel.kpi.common.schedule.vo.*,com.solvovel.kpi.util.DateUtils" %><%
	String ctx = request.getContextPath();
	List<TaskJobs> unArchiveList = (List<TaskJobs>) request.getAttribute("unArchiveList");
	List<TaskJobsArchive> archiveList = (List<TaskJobsArchive>) request.getAttribute("archiveList");
	String agentId = request.getParameter("agentId");
%><html>
<head><title>自动任务日志</title></head>
<body>
<form action="<%=ctx%>/showSystemAutoTaskLog.do" method="get">
	任务对象 <input name="agentId" value="<%=agentId == null ? "" : agentId%>"> <input type="submit" value="查询">
</form>
<h3>执行中</h3>
<table border="1">
	<tr><th>任务</th><th>对象</th><th>状态</th><th>开始</th><th>日志</th></tr>
<% for (TaskJobs j : unArchiveList) { %>
	<tr><td><%=Constants.JOB_TYPE_DESC[j.getTaskType() - 1]%></td><td><%=j.getAgentName()%></td>
		<td><%=Constants.JOB_STATUS_DESC[j.getStatus() - 1]%></td><td><%=DateUtils.dateToString18(j.getStartTime())%></td><td><%=j.getLog() == null ? "" : j.getLog()%></td></tr>
<% } %>
</table>
<h3>已归档</h3>
<table border="1">
	<tr><th>任务</th><th>对象</th><th>状态</th><th>开始</th><th>结束</th><th>耗时(毫秒)</th><th>日志</th></tr>
<% for (TaskJobsArchive j : archiveList) { %>
	<tr><td><%=Constants.JOB_TYPE_DESC[j.getTaskType() - 1]%></td><td><%=j.getAgentName()%></td>
		<td><%=Constants.JOB_STATUS_DESC[j.getStatus() - 1]%></td><td><%=DateUtils.dateToString18(j.getStartTime())%></td>
		<td><%=DateUtils.dateToString18(j.getEndTime())%></td><td><%=j.getSpendTime()%></td><td><%=j.getLog() == null ? "" : j.getLog()%></td></tr>
<% } %>
</table>
</body>
</html>
