<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 考核的全部办理意见(listFlowOpinions)
	List opinions = (List) request.getAttribute("opinionlist");
%><html>
<head><title>办理意见</title></head>
<body>
<table border="1">
	<tr><th>环节</th><th>意见</th><th>填写人</th><th>时间</th></tr>
<% for (Iterator it = opinions.iterator(); it.hasNext();) { RecOpinion o = (RecOpinion) it.next(); %>
	<tr><td><%=o.getNodeName()%></td><td><%=o.getOpinion()%></td><td><%=o.getCreatorName()%></td><td><%=o.getCreateDate()%></td></tr>
<% } %>
</table>
</body>
</html>
