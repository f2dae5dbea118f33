<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 不按批发起的业务(申诉复核等)的流程监控(watchMonitor)与流程实例查询(queryFlowInstance)：
	// 业务对象从自己的表单单独发起；查到的流程实例可删除(业务对象回到未发起)或直接归档
	String ctx = request.getContextPath();
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	FlwFlow flow = monitor.getFlow();
	List monitorList = (List) request.getAttribute("monitorList");
	Object batchDate = request.getAttribute("batchDate");
	Object orgValues = request.getAttribute("orgValues"), orgNames = request.getAttribute("orgNames");
	String pickInfo = "orgValues", pickName = "orgNames";
	boolean pickMulti = true;
%><html>
<head><title>流程监控</title>
<script type="text/javascript">
function doSelected(f, action) {
	f.action = "<%=ctx%>/" + action;
	f.submit();
}
</script>
</head>
<body>
<h3>流程监控：<%=flow.getFlowName()%>(<%=flow.getCommBusi().getBusiName()%>)</h3>
<a href="<%=ctx%>/openWorkFlowBusiness.do?busiId=<%=flow.getCommBusi().getId()%>&flowId=<%=flow.getFlowCode()%>">发起(单个业务对象)</a>
<form action="<%=ctx%>/queryFlowInstance.do" method="get">
	<input type="hidden" name="monitorId" value="<%=monitor.getId()%>">
	<input type="hidden" name="batchType" value="<%=request.getAttribute("batchType")%>">
	考核期(年*100+期) <input name="batchDate1" value="<%=batchDate == null ? "" : batchDate%>" size="8">
	状态 <select name="status"><option value="1">处理中</option><option value="2" <%=Integer.valueOf(2).equals(request.getAttribute("status")) ? "selected" : ""%>>已归档</option></select>
	<br>考核对象 <input name="orgNames" value="<%=orgNames == null ? "" : orgNames%>" readonly><input type="hidden" name="orgValues" value="<%=orgValues == null ? "" : orgValues%>">
	<%@ include file="/web/system/dlg/address_pick.jspf" %>
	<input type="submit" value="查询">
</form>
<% if (monitorList != null) { %>
<form method="post" target="_blank">
<table border="1">
	<tr><th></th><th>业务对象</th><th>考核对象</th><th>当前环节</th><th>发起时间</th><th></th></tr>
<% for (Iterator it = monitorList.iterator(); it.hasNext();) { RecFlow f = (RecFlow) it.next(); RecNode n = f.getLastRecNode(); %>
	<tr><td><input type="checkbox" name="selectrow" value="<%=f.getId()%>"></td><td><%=f.getBoName()%></td><td><%=f.getBoDelegateName()%></td>
		<td><%=n == null ? "" : n.getToNodeName()%></td><td><%=f.getCreateDate()%></td>
		<td><a href="<%=ctx%>/loadFlowInstanceHandlerDetail.do?monitorId=<%=monitor.getId()%>&id=<%=f.getId()%>" target="_blank">经办明细</a></td></tr>
<% } %>
</table>
<input type="button" value="删除" onclick="if (confirm('确认删除选中的流程实例？')) doSelected(this.form, 'deleteRecFlow.do')">
<input type="button" value="归档" onclick="doSelected(this.form, 'archiveRecFlow.do')">
</form>
<% } %>
</body>
</html>
