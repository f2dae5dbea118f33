<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.FunctionKey,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.system.security.vo.Resource" %><%
	// 流程批某环节某状态(1待办 2已办 3超时待办 4超时已办)的考核对象(listFlowNodeDetailForDelegate)：各环节的处理人；
	// 按功能点(006-00404 转移待办、006-00405 显示反馈框)授权的按钮
	String ctx = request.getContextPath();
	FlwFlow flow = (FlwFlow) request.getAttribute("currentFlow");
	FlwNode node = (FlwNode) request.getAttribute("currentNode");
	List nodeList = (List) request.getAttribute("nodeList");
	List items = (List) request.getAttribute("listForStatus");
	Map delegateMap = (Map) request.getAttribute("listForStatusdelegateMap");
	Map itemMap = (Map) request.getAttribute("worklistItemMap");
	List resourceList = (List) request.getAttribute("resourceList");
	String[] statusNames = { "", "待办", "已办", "超时待办", "超时已办" };
	int status = Integer.parseInt(request.getParameter("status"));
%><html>
<head><title>环节明细</title>
<script type="text/javascript">
// 转移待办：选中的考核对象转到另一环节
function FF_TransferOpinion() {
	var ids = "", c = document.getElementsByName("boId");
	for (var i = 0; i < c.length; i++) if (c[i].checked) ids += (ids == "" ? "" : ",") + c[i].value;
	if (ids == "") { alert("请选择考核对象"); return; }
	window.open("<%=ctx%>/listFlowNode.do?flowCode=<%=flow.getFlowCode()%>&fromNodeCode=<%=node.getNodeCode()%>&tranBoIds=" + ids, "transfer", "width=600,height=400");
}
// 显示/隐藏反馈(办理意见)列
function FF_Display(btn) {
	var c = document.getElementsByClassName("feedback");
	for (var i = 0; i < c.length; i++) c[i].style.display = c[i].style.display == "none" ? "" : "none";
}
</script>
</head>
<body>
<h3><%=flow.getFlowName()%> <%=request.getAttribute("frequency")%>：<%=node.getNodeName()%> <%=statusNames[status]%></h3>
<p><% for (Iterator it = resourceList.iterator(); it.hasNext();) { Resource re = (Resource) it.next(); %>
<input type="button" value="<%=re.getName()%>" onclick="<%=FunctionKey.KEY_ID_URL.get(re.getCode())%>">
<% } %></p>
<table border="1">
	<tr><th></th><th>考核对象</th><th>考核</th>
<% for (Iterator n = nodeList.iterator(); n.hasNext();) { FlwNode fn = (FlwNode) n.next(); if (fn.isRootNode()) continue; %><th><%=fn.getNodeName()%></th><% } %>
	<th class="feedback" style="display:none">办理意见</th></tr>
<% for (Iterator it = items.iterator(); it.hasNext();) { WorklistItem w = (WorklistItem) it.next(); if (!w.getNodeCode().equals(node.getNodeCode())) continue; %>
	<tr><td><input type="checkbox" name="boId" value="<%=w.getBoId()%>"></td><td><%=delegateMap.get(w.getBoId())%></td><td><%=w.getBoName()%></td>
<% for (Iterator n = nodeList.iterator(); n.hasNext();) { FlwNode fn = (FlwNode) n.next(); if (fn.isRootNode()) continue; List hs = (List) itemMap.get(fn.getNodeCode() + "_" + w.getBoId()); %>
		<td><% for (int i = 0; hs != null && i < hs.size(); i++) { WorklistItem h = (WorklistItem) hs.get(i); %><%=h.getHandlerName()%>(<%=h.getStatus() < statusNames.length ? statusNames[h.getStatus()] : "" + h.getStatus()%>) <% } %></td>
<% } %>
		<td class="feedback" style="display:none"><a href="<%=ctx%>/listFlowOpinions.do?resourceId=<%=w.getBoId()%>" target="_blank">查看</a></td></tr>
<% } %>
</table>
</body>
</html>
