<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.system.OrgVo" %><%
	String ctx = request.getContextPath();
	OrgVo org = (OrgVo) request.getAttribute("org");
	List flows = (List) request.getAttribute("flowList");
%><html>
<head><title>总任务流程</title></head>
<body>
<p>组织：<%=org == null ? "" : org.getName()%></p>
<table border="1">
	<tr><th>流程</th><th>业务类型</th><th>等级比例</th><th></th></tr>
<% for (Iterator it = flows.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); %>
	<tr><td><%=f.getFlowName()%></td><td><%=f.getCommBusi() == null ? "" : f.getCommBusi().getBusiName()%></td><td><%=f.getGradeScale()%></td>
		<td><a href="javascript:void(0)" onclick="window.open('<%=ctx%>/editFlowGradeNodeScaleSet.do?flowId=<%=f.getFlowCode()%>', 'gradeScale', 'width=800,height=500')">设置比例</a></td></tr>
<% } %>
</table>
</body>
</html>
