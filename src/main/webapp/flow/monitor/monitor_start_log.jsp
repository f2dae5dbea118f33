<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 流程批的发起日志：批内已发起的流程与发起记录
	String ctx = request.getContextPath();
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	RecBatch batch = (RecBatch) request.getAttribute("batch");
	List logList = (List) request.getAttribute("logList");
	List succLogList = (List) request.getAttribute("succLogList");
%><html>
<head><title>发起日志</title></head>
<body>
<h3>发起日志：<%=batch.getBatchName()%></h3>
<h4>已发起(<%=succLogList.size()%>)</h4>
<table border="1">
	<tr><th>考核对象</th><th>结果</th></tr>
<% for (Iterator it = succLogList.iterator(); it.hasNext();) { RecBatchLog l = (RecBatchLog) it.next(); %>
	<tr><td><%=l.getBoName()%></td><td><%=l.getLogContent()%></td></tr>
<% } %>
</table>
<h4>发起记录</h4>
<table border="1">
	<tr><th>考核对象</th><th>记录</th></tr>
<% for (Iterator it = logList.iterator(); it.hasNext();) { RecBatchLog l = (RecBatchLog) it.next(); %>
	<tr><td><%=l.getBoName()%></td><td><%=l.getLogContent()%></td></tr>
<% } %>
</table>
<a href="<%=ctx%>/watchMonitor.do?id=<%=monitor.getId()%>&busiId=<%=monitor.getFlow().getCommBusi().getId()%>">返回监控</a>
</body>
</html>
