<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 业务有多个流程时选择一个(listFlowsByBusi)，再打开业务对象的表单
	String ctx = request.getContextPath();
	List flows = (List) request.getAttribute("flows");
	String busiId = (String) request.getAttribute("busiId");
	String resourceId = request.getParameter("resourceId");
%><html>
<head><title>选择流程</title></head>
<body>
<h3>选择流程</h3>
<table border="1">
	<tr><th>流程</th><th>组织</th></tr>
<% for (Iterator it = flows.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); %>
	<tr><td><a href="<%=ctx%>/openWorkFlowBusiness.do?busiId=<%=busiId%>&flowId=<%=f.getFlowCode()%><%=resourceId == null ? "" : "&resourceId=" + resourceId%>"><%=f.getFlowName()%></a></td><td><%=f.getOrgId()%></td></tr>
<% } %>
</table>
</body>
</html>
