<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.*,com.solvovel.kpi.flow.busi.Assessment,com.solvovel.kpi.flow.valueobject.FlwNode,com.solvovel.kpi.flow.service.IFlowService,com.solvovel.kpi.system.SpringHelper" %><%
	// 传阅表单(openSpread)：参数 nodeCode、boId，只读
	String ctx = request.getContextPath();
	FlwNode node = ((IFlowService) SpringHelper.getBean("flowService")).getNode(request.getParameter("nodeCode"));
	Object bo = ((FlowFactory) SpringHelper.getBean("flowFactory")).getObject(Assessment.class, request.getParameter("boId"));
	List bos = bo == null ? Collections.EMPTY_LIST : Collections.singletonList(bo), itemIds = null;
%><html>
<head><title>传阅</title></head>
<body>
<h3>传阅：<%=node.getFlow().getFlowName()%>(<%=node.getNodeName()%>)</h3>
<%@ include file="bo_table.jspf" %>
</body>
</html>
