<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 转移待办(listFlowNode)：把选中的考核对象(tranBoIds)从来源环节转到另一环节(transferWorklistItem)
	String ctx = request.getContextPath();
	List nodeList = (List) request.getAttribute("nodeList");
%><html>
<head><title>转移待办</title></head>
<body>
<form action="<%=ctx%>/transferWorklistItem.do" method="post">
	<input type="hidden" name="tranBoIds" value="<%=request.getParameter("tranBoIds")%>">
	<input type="hidden" name="fromNodeCode" value="<%=request.getParameter("fromNodeCode")%>">
	<input type="hidden" name="flgBatch" value="1">
	转移到环节：<br>
<% for (Iterator it = nodeList.iterator(); it.hasNext();) { FlwNode n = (FlwNode) it.next(); %>
	<input type="radio" name="toTranNodeCode" value="<%=n.getNodeCode()%>"><%=n.getNodeName()%><br>
<% } %>
	转移意见 <textarea name="msg_opinion" rows="3" cols="40"></textarea><br>
	<input type="submit" value="转移">
</form>
</body>
</html>
