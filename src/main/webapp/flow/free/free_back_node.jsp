<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 自由流程退回(listBackPage)：退回到之前的自由环节或发起自由流程的主流程环节 → backFreeNode
	String ctx = request.getContextPath();
	List toNodes = (List) request.getAttribute("toNodeList");
	String nodeCode = (String) request.getAttribute("nodeCode");
%><html>
<head><title>退回</title></head>
<body>
<h3>退回</h3>
<form action="<%=ctx%>/backFreeNode.do" method="post">
	<input type="hidden" name="boId" value="<%=request.getAttribute("boId")%>">
	<input type="hidden" name="fromNodeCode" value="<%=request.getAttribute("fromNodeCode")%>">
	退回到 <select name="nodeCode">
<% for (Iterator it = toNodes.iterator(); it.hasNext();) { FlwNode n = (FlwNode) it.next(); %>
		<option value="<%=n.getNodeCode()%>" <%=n.getNodeCode().equals(nodeCode) ? "selected" : ""%>><%=n.getNodeName()%><%=n.getFlow().getFlgPrivate() == 1 ? "" : "(主流程)"%></option>
<% } %>
	</select>
	<br>退回原因 <input name="opinion" size="40">
	<input type="submit" value="退回">
</form>
</body>
</html>
