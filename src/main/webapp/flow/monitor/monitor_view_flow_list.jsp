<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.service.IMonitorService,com.solvovel.kpi.system.SpringHelper" %><%
	// 当前用户可监控的流程(showFlowMonitorByAll)
	String ctx = request.getContextPath();
	List flows = (List) request.getAttribute("flowList");
	IMonitorService monitorService = (IMonitorService) SpringHelper.getBean("monitorService");
%><html>
<head><title>流程监控</title></head>
<body>
<h3>流程监控</h3>
<table border="1">
	<tr><th>流程</th><th>业务类型</th><th>操作</th></tr>
<% for (Iterator it = flows.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); Monitor m = monitorService.findMonitorByFlowId(f.getFlowCode()); %>
	<tr><td><%=f.getFlowName()%></td><td><%=f.getCommBusi().getBusiName()%></td>
		<td><% if (m != null) { %><a href="<%=ctx%>/watchMonitor.do?id=<%=m.getId()%>&busiId=<%=f.getCommBusi().getId()%>">监控</a><% } %></td></tr>
<% } %>
</table>
</body>
</html>
