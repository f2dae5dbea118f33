<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.service.*,com.solvovel.kpi.system.SpringHelper" %><%
	// 新增自由环节(freeeNodeAddPage) → addFreeNode：排在最后，接到结束环节之前
	String ctx = request.getContextPath();
	String flwCode = request.getParameter("flwCode");
	List ways = (List) request.getAttribute("handleTypewayList");
	FlwFlow flow = ((IFlowService) SpringHelper.getBean("flowService")).getFlow(flwCode);
	List views = ((IViewDictionaryService) SpringHelper.getBean("viewDictionaryService")).listViewDictionaryByBusi(flow.getCommBusi().getId());
	FlwNode node = new FlwNode();
	String pickInfo = "nodeHandlerValue", pickName = "nodeHandlerName";
	boolean pickMulti = true;
%><html>
<head><title>新增自由环节</title></head>
<body>
<h3>新增自由环节</h3>
<form action="<%=ctx%>/addFreeNode.do" method="post">
	<input type="hidden" name="flwCode" value="<%=flwCode%>">
<%@ include file="free_node_fields.jspf" %>
	<input type="submit" value="保存">
</form>
</body>
</html>
