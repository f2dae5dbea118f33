<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	FlwNode node = (FlwNode) request.getAttribute("flwNode");
	List ways = (List) request.getAttribute("handleTypewayList");
	List reminders = (List) request.getAttribute("nodeMineList");
	List exts = (List) request.getAttribute("flowNodeExtList");
	String flowCode = node.getFlow().getFlowCode();
	String orgId = request.getParameter("orgId") == null ? "" : request.getParameter("orgId");
	String busiId = request.getParameter("busiId") == null ? "" : request.getParameter("busiId");
%><html>
<head><title>环节</title></head>
<body>
<% if (node.getFlgRoot() == 1) { %>
<form action="<%=ctx%>/editNodeForRoot.do" method="post">
	<input type="hidden" name="nodeCode" value="<%=node.getNodeCode()%>">
	<input type="hidden" name="orgId" value="<%=orgId%>">
	<input type="hidden" name="busiId" value="<%=busiId%>">
	结束环节 名称 <input name="nodeName" value="<%=node.getNodeName()%>"> 备注 <input name="memo" value="<%=node.getMemo() == null ? "" : node.getMemo()%>">
	<input type="submit" value="保存">
</form>
<% } else { %>
<form action="<%=ctx%>/editNode.do" method="post">
	<input type="hidden" name="nodeCode" value="<%=node.getNodeCode()%>">
	<input type="hidden" name="sCode" value="<%=node.getNodeCode()%>">
	<input type="hidden" name="nodeHandler" value="<%=node.getNodeHandler() == null ? "" : node.getNodeHandler().getId()%>">
	<input type="hidden" name="spreadHandler" value="<%=node.getSpreadHandler() == null ? "" : node.getSpreadHandler().getId()%>">
	<input type="hidden" name="orgId" value="<%=orgId%>">
	<input type="hidden" name="busiId" value="<%=busiId%>">
<%@ include file="node_fields.jspf" %>
	<p>环节参数： <input type="button" value="新增参数" onclick="window.open('<%=ctx%>/flow/flow_busi_param_edit.jsp?flowCode=<%=node.getNodeCode()%>', 'busiParam', 'width=600,height=300')"></p>
	<table border="1">
<% for (Iterator it = exts.iterator(); it.hasNext();) { FlwNodeExt e = (FlwNodeExt) it.next(); %>
		<tr><td><%=e.getParaDisName()%></td><td>
<% if ("text".equals(e.getParaType())) { %>
			<input name="<%=e.getParaName()%>" value="<%=e.getParaValue() == null ? "" : e.getParaValue()%>">
<% } else { String[] items = e.getListValues() == null ? new String[0] : e.getListValues().split(";");
	if (!"check".equals(e.getParaType())) { %><select name="<%=e.getParaName()%>"><% }
	for (int i = 0; i < items.length; i++) { String[] v = items[i].split(","); if (v.length < 2) continue; boolean on = v.length > 2 && "true".equals(v[2]);
		if ("check".equals(e.getParaType())) { %><input type="checkbox" name="<%=e.getParaName()%>" value="<%=v[1]%>" <%=on ? "checked" : ""%>><%=v[0]%><% } else { %><option value="<%=v[1]%>" <%=on ? "selected" : ""%>><%=v[0]%></option><% }
	}
	if (!"check".equals(e.getParaType())) { %></select><% } } %>
		</td><td><a href="javascript:void(0)" onclick="window.open('<%=ctx%>/busiParamEditPage.do?busiParamId=<%=e.getId()%>', 'busiParam', 'width=600,height=300')">修改</a>
			<a href="<%=ctx%>/deleteBusiParam.do?id=<%=e.getId()%>&type=nodeEdit&nodeCode=<%=node.getNodeCode()%>&flowCode=<%=flowCode%>" onclick="return confirm('确认删除？')">删除</a></td></tr>
<% } %>
	</table>
	<input type="submit" value="保存">
</form>
<% } %>
</body>
</html>
