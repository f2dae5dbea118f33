<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.*,com.solvovel.kpi.flow.busi.Assessment,com.solvovel.kpi.flow.web.BoInfo,com.solvovel.kpi.system.SpringHelper" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	// 已办表单(openDoneWorklist)：所办理的考核，只读
	String ctx = request.getContextPath();
	FlowFactory flowFactory = (FlowFactory) SpringHelper.getBean("flowFactory");
	List boInfos = (List) request.getAttribute("boInfoList");
	if (boInfos == null) {
		boInfos = Collections.singletonList(request.getAttribute("boInfo"));
	}
	List bos = new ArrayList(), itemIds = null;
	for (Iterator it = boInfos.iterator(); it.hasNext();) {
		bos.add(flowFactory.getObject(Assessment.class, ((BoInfo) it.next()).getBoId()));
	}
%><html>
<head><title>已办：<%=request.getAttribute("WORK_LIST_NODE_TITLE")%></title></head>
<body>
<h3>已办：<%=request.getAttribute("WORK_LIST_NODE_TITLE")%></h3>
<kpi:workFlowItem working="false"/>
<%@ include file="bo_table.jspf" %>
</body>
</html>
