<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.service.*,com.solvovel.kpi.system.SpringHelper" %><%
	// 修改自由环节(freeeNodeEditPage) → editFreeNode
	String ctx = request.getContextPath();
	List ways = (List) request.getAttribute("handleTypewayList");
	FlwNode node = (FlwNode) request.getAttribute("flwNode");
	List views = ((IViewDictionaryService) SpringHelper.getBean("viewDictionaryService")).listViewDictionaryByBusi(node.getFlow().getCommBusi().getId());
	String pickInfo = "nodeHandlerValue", pickName = "nodeHandlerName";
	boolean pickMulti = true;
%><html>
<head><title>修改自由环节</title></head>
<body>
<h3>修改自由环节</h3>
<form action="<%=ctx%>/editFreeNode.do" method="post">
	<input type="hidden" name="nodeCode" value="<%=node.getNodeCode()%>">
	<input type="hidden" name="flowCode" value="<%=request.getAttribute("flowCode")%>">
	<input type="hidden" name="flgSpread" value="<%=node.getFlgSpread()%>">
<%@ include file="free_node_fields.jspf" %>
	<input type="submit" value="保存">
</form>
</body>
</html>
