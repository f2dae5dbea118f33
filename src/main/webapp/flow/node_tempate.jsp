<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	FlwNode node = (FlwNode) request.getAttribute("flwNode");
	List ways = (List) request.getAttribute("handleTypewayList");
	List reminders = (List) request.getAttribute("nodeMineList");
	List busiList = (List) request.getAttribute("busiList");
	if (ways == null) ways = new ArrayList();
	// 切换业务类型(HTW=1)时按提交的表单重建，环节编号和办理人取自请求
	String code = node.getNodeCode() != null ? node.getNodeCode() : request.getParameter("nodeCode");
	boolean isNew = code == null || code.length() == 0;
	String nodeValue = request.getParameter("nodeProcessorValue") != null ? request.getParameter("nodeProcessorValue") : node.getNodeHandler() == null ? "" : node.getNodeHandler().getValue();
	String spreadValue = request.getParameter("spreadProcessorValue") != null ? request.getParameter("spreadProcessorValue") : node.getSpreadHandler() == null ? "" : node.getSpreadHandler().getValue();
	String remindIds = "";
%><html>
<head><title>节点模板</title>
<script type="text/javascript">
function changeBusi(f) {
	f.action = "<%=ctx%>/getNodeTemplate.do?HTW=1";
	f.submit();
}
</script>
</head>
<body>
<a href="<%=ctx%>/getNodeTemplateList.do">返回模板列表</a>
<form action="<%=ctx%><%=isNew ? "/addNodeTemplate.do" : "/editNodeTemplate.do"%>" method="post">
	<input type="hidden" name="nodeCode" value="<%=isNew ? "" : code%>">
	<table>
		<tr><td>业务类型</td><td><select name="busiId" onchange="changeBusi(this.form)">
<% for (Iterator it = busiList.iterator(); it.hasNext();) { Busi b = (Busi) it.next(); %>
			<option value="<%=b.getId()%>" <%=b.getId().equals(node.getBusiId()) ? "selected" : ""%>><%=b.getBusiName()%></option>
<% } %>
		</select></td></tr>
		<tr><td>模板名称</td><td><input name="nodeName" value="<%=node.getNodeName() == null ? "" : node.getNodeName()%>" size="30"></td></tr>
		<tr><td>办理方式</td><td><select name="handleWay">
<% for (Iterator it = ways.iterator(); it.hasNext();) { HandleTypeway w = (HandleTypeway) it.next(); %>
			<option value="<%=w.getId()%>" <%=node.getHandleTypeway() != null && node.getHandleTypeway().getId().equals(w.getId()) ? "selected" : ""%>><%=w.getHandleWayName()%></option>
<% } %>
		</select></td></tr>
		<tr><td>办理人(地址串)</td><td><input name="nodeProcessorValue" value="<%=nodeValue%>" size="60"></td></tr>
		<tr><td>传阅人(地址串)</td><td><input name="spreadProcessorValue" value="<%=spreadValue%>" size="60"></td></tr>
		<tr><td>办结后传阅</td><td><input type="checkbox" name="flgSpread" value="1" <%=node.getFlgSpread() == 1 ? "checked" : ""%>></td></tr>
		<tr><td>可修改</td><td><input type="checkbox" name="flgModify" value="1" <%=node.getFlgModify() == 1 ? "checked" : ""%>></td></tr>
		<tr><td>消息标题</td><td><input name="msgTitle" value="<%=node.getMsgTitle() == null ? "" : node.getMsgTitle()%>" size="40"></td></tr>
		<tr><td>备注</td><td><textarea name="memo" cols="40" rows="2"><%=node.getMemo() == null ? "" : node.getMemo()%></textarea></td></tr>
	</table>
	<p>待办提醒：</p>
	<table border="1">
		<tr><th>开始(小时)</th><th>结束(小时)</th><th>频率</th><th>方式(1邮件 2短信)</th><th>提醒对象</th><th>内容</th></tr>
<% for (int i = 0; i <= reminders.size(); i++) { NodeRemine r = i < reminders.size() ? (NodeRemine) reminders.get(i) : null; remindIds += (i == 0 ? "" : ",") + i; %>
		<tr>
			<td><input type="hidden" name="id<%=i%>" value="<%=r == null ? "" : r.getId()%>"><input name="fromHoure<%=i%>" value="<%=r == null ? "" : "" + r.getFormHoure()%>" size="4"></td>
			<td><input name="toHoure<%=i%>" value="<%=r == null ? "" : "" + r.getToHoure()%>" size="4"></td>
			<td><input name="frequency<%=i%>" value="<%=r == null ? "" : "" + r.getFrequency()%>" size="4"></td>
			<td><input name="way<%=i%>" value="<%=r == null ? "" : "" + r.getWay()%>" size="2"></td>
			<td><input name="reminder<%=i%>" value="<%=r == null ? "" : "" + r.getReminder()%>" size="2"></td>
			<td><input name="remindContent<%=i%>" value="<%=r == null ? "" : r.getRemineContent()%>" size="30"></td>
		</tr>
<% } %>
	</table>
	<input type="hidden" name="remindIds" value="<%=remindIds%>">
	<input type="submit" value="保存">
</form>
</body>
</html>
