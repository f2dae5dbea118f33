<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	List flows = (List) request.getAttribute("flowList");
%><html>
<head><title>选择流程</title>
<script type="text/javascript">
function pick(code, name) {
	window.returnValue = code;
	if (window.opener && window.opener.flowSelected) window.opener.flowSelected(code, name);
	window.close();
}
</script>
</head>
<body>
<table border="1">
	<tr><th>流程</th><th>业务类型</th><th></th></tr>
<% for (Iterator it = flows.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); %>
	<tr><td><%=f.getFlowName()%></td><td><%=f.getCommBusi() == null ? "" : f.getCommBusi().getBusiName()%></td><td><a href="javascript:pick('<%=f.getFlowCode()%>', '<%=f.getFlowName()%>')">选择</a></td></tr>
<% } %>
</table>
</body>
</html>
