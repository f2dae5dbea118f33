<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	List flows = (List) request.getAttribute("flowList");
%><html>
<head><title>业务类型的流程</title></head>
<body>
<table border="1">
	<tr><th>流程</th><th>组织</th><th>创建人</th><th>创建时间</th></tr>
<% for (Iterator it = flows.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); %>
	<tr><td><a href="javascript:void(0)" onclick="window.open('<%=ctx%>/flow/flow_view_frame.jsp?flowCode=<%=f.getFlowCode()%>&orgId=<%=f.getOrgId()%>', 'flowDesign', 'width=1000,height=700')"><%=f.getFlowName()%></a></td>
		<td><%=f.getOrgId()%></td><td><%=f.getGenPersonName()%></td><td><%=f.getGenDate()%></td></tr>
<% } %>
</table>
</body>
</html>
