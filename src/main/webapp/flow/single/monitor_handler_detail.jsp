<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 流程实例的经办明细(loadFlowInstanceHandlerDetail)：当前环节与各环节的处理人、状态
	String ctx = request.getContextPath();
	RecFlow recFlow = (RecFlow) request.getAttribute("recFlow");
	RecNode recNode = (RecNode) request.getAttribute("recNode");
	List details = (List) request.getAttribute("details");
	String[] statusNames = { "排队", "待办", "已办", "超时待办", "超时已办" };
%><html>
<head><title>经办明细</title></head>
<body>
<h3><%=recFlow.getBoName()%>：<%=recFlow.getStatusDesc()%>，当前环节<%=recNode == null ? "" : recNode.getToNodeName()%></h3>
<table border="1">
	<tr><th>环节</th><th>处理人</th><th>状态</th><th>送达时间</th><th>完成时间</th></tr>
<% for (Iterator it = details.iterator(); it.hasNext();) { WorklistItem w = (WorklistItem) it.next(); %>
	<tr><td><%=w.getNodeName()%></td><td><%=w.getHandlerName()%></td><td><%=w.getStatus() < statusNames.length ? statusNames[w.getStatus()] : "" + w.getStatus()%></td>
		<td><%=w.getGenDate()%></td><td><%=w.getCompDate() == null ? "" : w.getCompDate().toString()%></td></tr>
<% } %>
</table>
<a href="<%=ctx%>/listOpinions.do?resourceId=<%=recFlow.getBoId()%>">办理意见</a>
</body>
</html>
