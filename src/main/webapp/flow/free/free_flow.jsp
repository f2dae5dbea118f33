<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.flow.web.BoInfo" %><%
	// 自由流程(listFreeFlow)：从待办创建自由子流程时(isStartFreeFlow)维护环节后发起；从自由环节的待办查看时(viewFreeFlow)显示各环节办理情况，可退回
	String ctx = request.getContextPath();
	String flwCode = (String) request.getAttribute("flwCode");
	List nodes = (List) request.getAttribute("freeFlowNodeList");
	Map nodeStatusMap = (Map) request.getAttribute("nodeStatusMap");
	boolean isStart = "true".equals(request.getAttribute("isStartFreeFlow"));
	String boId = request.getParameter("boId");
	String boInfo = request.getParameter("boInfo");
	if (boId == null && boInfo != null && boInfo.length() > 0) boId = BoInfo.parseArray(boInfo)[0].getBoId();
	String boClass = request.getParameter("boClass");
	String thisNodeCode = request.getParameter("thisNodeCode");
	String[] statusText = { "未发起", "未办", "已办" };
%><html>
<head><title>自由流程</title>
<script type="text/javascript">
function openWin(url) {
	window.open("<%=ctx%>" + url, "freeNode", "width=700,height=500");
}
// 删除、排序：回应的脚本片段中有 value='success' 即成功
function nodeAction(url) {
	var x = new XMLHttpRequest();
	x.open("GET", "<%=ctx%>" + url, false);
	x.send(null);
	if (x.responseText.indexOf("success") >= 0) location.reload();
}
function delNode(nodeCode) {
	if (confirm("确认删除该环节？")) nodeAction("/deleteFreeNode.do?nodeCode=" + nodeCode);
}
function startFlow(f) {
	var x = new XMLHttpRequest();
	x.open("GET", "<%=ctx%>/checkHandler.do?flowCode=<%=flwCode%>&id=<%=boId%>,,,,,,,,<%=boClass%>,,", false);
	x.send(null);
	eval(x.responseText);
	return true;
}
</script>
</head>
<body>
<h3>自由流程</h3>
<table border="1">
	<tr><th>序号</th><th>环节</th><th>办理方式</th><th>办理人</th><th>状态</th><% if (isStart) { %><th>操作</th><% } %></tr>
<% for (int i = 0; i < nodes.size(); i++) { FlwNode n = (FlwNode) nodes.get(i); %>
	<tr><td><%=n.getPriority()%></td><td><%=n.getNodeName()%><%=n.getNodeCode().equals(thisNodeCode) ? "(当前)" : ""%></td>
		<td><%=n.getHandleTypeway() == null ? "" : n.getHandleTypeway().getHandleWayName()%></td>
		<td><%=n.getNodeHandler() == null ? "" : n.getNodeHandler().getText()%></td>
		<td><%=statusText[((Integer) nodeStatusMap.get(n.getId())).intValue()]%></td>
<% if (isStart) { %>
		<td><a href="javascript:openWin('/freeeNodeEditPage.do?nodeCode=<%=n.getNodeCode()%>')">修改</a>
			<a href="javascript:delNode('<%=n.getNodeCode()%>')">删除</a>
			<% if (i > 0) { %><a href="javascript:nodeAction('/sortFreeNode.do?type=up&nodeCode=<%=n.getNodeCode()%>')">上移</a><% } %>
			<% if (i < nodes.size() - 1) { %><a href="javascript:nodeAction('/sortFreeNode.do?type=down&nodeCode=<%=n.getNodeCode()%>')">下移</a><% } %></td>
<% } %>
	</tr>
<% } %>
</table>
<% if (isStart) { %>
<p><input type="button" value="新增环节" onclick="openWin('/freeeNodeAddPage.do?flwCode=<%=flwCode%>')">
	<input type="button" value="流程设计(复制主流程环节)" onclick="window.open('<%=ctx%>/flow/flow_view_frame.jsp?flowCode=<%=flwCode%>', 'freeDesign', 'width=1000,height=700')"></p>
<form action="<%=ctx%>/startFreeFlow.do" method="post" onsubmit="return startFlow(this)">
	<input type="hidden" name="boId" value="<%=boId%>">
	<input type="hidden" name="flwCode" value="<%=flwCode%>">
	<input type="hidden" name="boClass" value="<%=boClass%>">
	<input type="hidden" name="parentWorklistItemId" value="<%=request.getParameter("parentWorklistItemId")%>">
	<input type="hidden" name="jsStr" value="if (window.opener) window.opener.location.reload();">
	意见 <input name="opinion" size="40"> <input type="submit" value="发起自由流程">
</form>
<% } else { %>
<p>当前环节未办 <%=request.getAttribute("undoNumCurrentNode")%> 件<%="true".equals(request.getAttribute("isNextRoot")) ? "，下一环节为结束" : ""%></p>
<% if (request.getAttribute("not_back") == null) { %>
<p><input type="button" value="退回" onclick="openWin('/listBackPage.do?boId=<%=boId%>&fromNodeCode=<%=thisNodeCode%>')"></p>
<% } %>
<p><input type="button" value="删除自由流程" onclick="if (confirm('确认删除自由流程？')) location.href = '<%=ctx%>/deleteFreeFlow.do?boId=<%=boId%>'"></p>
<% } %>
</body>
</html>
