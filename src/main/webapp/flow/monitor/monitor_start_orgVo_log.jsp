<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 发起结果：每个考核对象一行(成功发起/失败原因/待发起)
	String ctx = request.getContextPath();
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	RecBatch batch = (RecBatch) request.getAttribute("batch");
	List logList = (List) request.getAttribute("logList");
	String otherReason = (String) request.getAttribute("otherReason");
%><html>
<head><title>发起日志</title></head>
<body>
<h3>发起日志：<%=batch.getBatchName() == null ? "" + batch.getBacthDateToInt() : batch.getBatchName()%></h3>
<% if (otherReason != null) { %><p>发起失败：<%=otherReason%></p><% } %>
<table border="1">
	<tr><th>考核对象</th><th>结果</th></tr>
<% for (Iterator it = logList == null ? Collections.EMPTY_LIST.iterator() : logList.iterator(); it.hasNext();) { RecBatchLog l = (RecBatchLog) it.next(); %>
	<tr><td><%=l.getBoName()%></td><td><%=l.getLogContent()%></td></tr>
<% } %>
</table>
<% if (batch.getId() != null) { %>
<a href="<%=ctx%>/listWorklistForRecBatch.do?monitorId=<%=monitor.getId()%>&id=<%=batch.getId()%>">查看流程批</a>
| <a href="<%=ctx%>/listFlowSingle.do?batchId=<%=batch.getId()%>">补充发起</a>
<% } %>
| <a href="<%=ctx%>/watchMonitor.do?id=<%=monitor.getId()%>&busiId=<%=monitor.getFlow().getCommBusi().getId()%>">返回监控</a>
</body>
</html>
