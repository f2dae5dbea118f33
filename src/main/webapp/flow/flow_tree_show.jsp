<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	List flows = (List) request.getAttribute("flwFlowList");
	String flowCode = (String) request.getAttribute("flowCode");
	String templateId = request.getParameter("templateId") == null ? "" : request.getParameter("templateId");
	String templateType = request.getParameter("templateType") == null ? "" : request.getParameter("templateType");
%><html>
<head><title>模板使用的流程</title>
<script type="text/javascript">
function showTree(code) {
	document.getElementById("flowTree").src = "<%=ctx%>/listFlowTreeForTemplate.do?flowCode=" + code;
}
function bind(code) {
	var x = new XMLHttpRequest();
	x.open("GET", "<%=ctx%>/bindFlowTemplate.do?templateId=<%=templateId%>&templateType=<%=templateType%>&flowId=" + code, false);
	x.send(null);
	if (x.responseText == "ok") location.reload();
}
</script>
</head>
<body>
<table border="1">
	<tr><th>流程</th><th>业务类型</th><th></th></tr>
<% for (Iterator it = flows == null ? Collections.EMPTY_LIST.iterator() : flows.iterator(); it.hasNext();) { FlwFlow f = (FlwFlow) it.next(); boolean bound = f.getFlowCode().equals(flowCode); %>
	<tr><td><a href="javascript:showTree('<%=f.getFlowCode()%>')"><%=f.getFlowName()%></a><%=bound ? "(已绑定)" : ""%></td><td><%=f.getCommBusi() == null ? "" : f.getCommBusi().getBusiName()%></td>
		<td><input type="button" value="<%=bound ? "解除绑定" : "绑定"%>" onclick="bind('<%=f.getFlowCode()%>')"></td></tr>
<% } %>
</table>
<iframe id="flowTree" width="400" height="300" src="<%=flowCode == null ? "about:blank" : ctx + "/listFlowTreeForTemplate.do?flowCode=" + flowCode%>"></iframe>
</body>
</html>
