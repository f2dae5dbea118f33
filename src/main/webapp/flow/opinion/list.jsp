<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 考核的办理意见(listOpinions)：按流程经过的环节分组；isWrite=1 时可在当前环节(node)填写意见(createOpinion)
	String ctx = request.getContextPath();
	String resourceId = (String) request.getAttribute("resourceId");
	Iterator recNodeList = (Iterator) request.getAttribute("recNodeList");
	Map opinionMap = (Map) request.getAttribute("opinionMap");
	FlwNode node = (FlwNode) request.getAttribute("node");
%><html>
<head><title>办理意见</title>
<script type="text/javascript">
function createOpinion(f) {
	if (f.opinion.value == "") { alert("请填写意见"); return; }
	var xhr = new XMLHttpRequest();
	xhr.open("POST", "<%=ctx%>/createOpinion.do", false);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	xhr.send("resourceId=<%=resourceId%>&nodeId=" + f.nodeId.value + "&opinion=" + encodeURIComponent(encodeURIComponent(f.opinion.value)));
	if (xhr.responseText == "true") location.reload(); else alert("保存意见出错");
}
</script>
</head>
<body>
<h3>办理意见</h3>
<table border="1">
	<tr><th>环节</th><th>意见</th><th>填写人</th><th>时间</th></tr>
<% while (recNodeList != null && recNodeList.hasNext()) { RecNode rn = (RecNode) recNodeList.next(); List os = (List) opinionMap.get(rn.getId()); if (os == null) continue;
	for (Iterator it = os.iterator(); it.hasNext();) { RecOpinion o = (RecOpinion) it.next(); %>
	<tr><td><%=rn.getToNodeName()%></td><td><%=o.getOpinion()%></td><td><%=o.getCreatorName()%></td><td><%=o.getCreateDate()%></td></tr>
<% } } %>
</table>
<% if ("1".equals(request.getAttribute("isWrite")) && node != null) { %>
<form onsubmit="createOpinion(this); return false;">
	<input type="hidden" name="nodeId" value="<%=node.getNodeCode()%>">
	<%=node.getNodeName()%>意见 <textarea name="opinion" rows="3" cols="40"></textarea>
	<input type="submit" value="保存">
</form>
<% } %>
<a href="<%=ctx%>/listFlowOpinions.do?resourceId=<%=resourceId%>">全部意见</a>
</body>
</html>
