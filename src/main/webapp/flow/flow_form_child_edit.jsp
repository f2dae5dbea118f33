<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	FlwFlow flow = (FlwFlow) request.getAttribute("flwFlow");
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	List routeList = (List) request.getAttribute("routeList");
	List reminders = (List) request.getAttribute("nodeMineList");
	List exts = (List) request.getAttribute("flowNodeExtList");
	List parentFlows = (List) request.getAttribute("parentFlows");
	String orgId = request.getParameter("orgId") == null ? "" : request.getParameter("orgId");
	String busiId = request.getParameter("busiId") == null ? "" : request.getParameter("busiId");
	String para = "&orgId=" + orgId + "&busiId=" + busiId;
	int remindCount = reminders.size() + 1;
	String remindIds = "";
	for (int i = 0; i < remindCount; i++) remindIds += (i == 0 ? "" : ",") + i;
%><html>
<head><title>流程属性</title></head>
<body>
<form action="<%=ctx%>/editFlow.do" method="post">
	<input type="hidden" name="flowCode" value="<%=flow.getFlowCode()%>">
	<input type="hidden" name="busiType" value="<%=flow.getCommBusi().getId()%>">
	<input type="hidden" name="mid" value="<%=monitor == null ? "" : monitor.getId()%>">
	<input type="hidden" name="sCode" value="<%=flow.getFlowCode()%>">
	<input type="hidden" name="orgId" value="<%=orgId%>">
	<input type="hidden" name="busiId" value="<%=busiId%>">
	<input type="hidden" name="remindIds" value="<%=remindIds%>">
	<table>
		<tr><td>业务类型</td><td><%=flow.getCommBusi().getBusiName()%></td></tr>
		<tr><td>流程名称</td><td><input name="flowName" value="<%=flow.getFlowName()%>" size="40"></td></tr>
		<tr><td>上级流程</td><td><select name="parentFlowId"><option value="">无</option>
<% for (Iterator it = parentFlows.iterator(); it.hasNext();) { FlwFlow p = (FlwFlow) it.next(); %>
			<option value="<%=p.getFlowCode()%>" <%=flow.getParentFlow() != null && flow.getParentFlow().getFlowCode().equals(p.getFlowCode()) ? "selected" : ""%>><%=p.getFlowName()%></option>
<% } %>
		</select></td></tr>
		<tr><td>考核周期</td><td><select name="assessmentType">
<% String[] cycles = {"月度", "季度", "半年", "年度"}; for (int i = 0; i < cycles.length; i++) { %>
			<option value="<%=i + 1%>" <%=flow.getCycleType() == i + 1 ? "selected" : ""%>><%=cycles[i]%></option>
<% } %>
		</select></td></tr>
		<tr><td>自由流程</td><td><input type="radio" name="flgFree" value="0" <%=flow.getFlgFree() != 1 ? "checked" : ""%>>否 <input type="radio" name="flgFree" value="1" <%=flow.getFlgFree() == 1 ? "checked" : ""%>>是</td></tr>
		<tr><td>自动提交待办</td><td><input type="radio" name="flg_AutoSubmitTodo" value="0" <%=flow.getFlg_AutoSubmitTodo() != 1 ? "checked" : ""%>>否 <input type="radio" name="flg_AutoSubmitTodo" value="1" <%=flow.getFlg_AutoSubmitTodo() == 1 ? "checked" : ""%>>是：
			每<input name="submitTodoMonth" value="<%=flow.getSubmitTodoMonth()%>" size="2">月 <input name="submitTodoDate" value="<%=flow.getSubmitTodoDate()%>" size="2">日 <input name="submitTodoHour" value="<%=flow.getSubmitTodoHour()%>" size="2">时 <input name="submitTodoMinute" value="<%=flow.getSubmitTodoMinute()%>" size="2">分</td></tr>
		<tr><td>备注</td><td><textarea name="memo" cols="40" rows="3"><%=flow.getMemo() == null ? "" : flow.getMemo()%></textarea></td></tr>
	</table>
	<p>流程发起(监控)：频率 <select name="frequency">
<% String[] freqs = {"月", "季", "半年", "年"}; for (int i = 0; i < freqs.length; i++) { %>
		<option value="<%=i + 1%>" <%=monitor != null && monitor.getFrequency() == i + 1 ? "selected" : ""%>><%=freqs[i]%></option>
<% } %>
	</select>
	自动发起 <input type="checkbox" name="flgAuto" value="1" <%=monitor != null && monitor.getFlgAuto() == 1 ? "checked" : ""%>>
	于第<input name="autoYear" value="<%=monitor == null ? 0 : monitor.getAutoYear()%>" size="2">年 <input name="autoMonth" value="<%=monitor == null ? 0 : monitor.getAutoMonth()%>" size="2">月 <input name="autoDate" value="<%=monitor == null ? 0 : monitor.getAutoDate()%>" size="2">日 <input name="autoHour" value="<%=monitor == null ? 0 : monitor.getAutoHour()%>" size="2">时 <input name="autoMinitue" value="<%=monitor == null ? 0 : monitor.getAutoMinitue()%>" size="2">分</p>
	<p>环节定时提交：</p>
	<table border="1">
		<tr><th>环节</th><th>启用</th><th>提交方式</th><th>日</th><th>时</th><th>分</th></tr>
<% for (Iterator it = flow.getNodeSet().iterator(); it.hasNext();) { FlwNode n = (FlwNode) it.next(); String c = n.getNodeCode(); %>
		<tr><td><%=n.getNodeName()%></td>
			<td><input type="checkbox" name="flwNodeApply_<%=c%>" value="1" <%=n.getTimelimitFlgApply() == 1 ? "checked" : ""%>></td>
			<td><input name="submitType_<%=c%>" value="<%=n.getSubmitType()%>" size="2"></td>
			<td><input name="submitDate_<%=c%>" value="<%=n.getSubmitDate()%>" size="2"></td>
			<td><input name="submitHour_<%=c%>" value="<%=n.getSubmitHour()%>" size="2"></td>
			<td><input name="submitMinute_<%=c%>" value="<%=n.getSubmitMinute()%>" size="2"></td></tr>
<% } %>
	</table>
	<p>待办提醒(流程级，复制到各环节)：</p>
	<table border="1">
		<tr><th>开始(小时)</th><th>结束(小时)</th><th>频率</th><th>单位</th><th>方式(1邮件 2短信)</th><th>提醒对象</th><th>内容</th><th></th></tr>
<% for (int i = 0; i < remindCount; i++) { NodeRemine r = i < reminders.size() ? (NodeRemine) reminders.get(i) : null; %>
		<tr>
			<td><input type="hidden" name="id<%=i%>" value="<%=r == null ? "" : r.getId()%>"><input name="fromHoure<%=i%>" value="<%=r == null ? "" : "" + r.getFormHoure()%>" size="4"></td>
			<td><input name="toHoure<%=i%>" value="<%=r == null ? "" : "" + r.getToHoure()%>" size="4"></td>
			<td><input name="frequency<%=i%>" value="<%=r == null ? "" : "" + r.getFrequency()%>" size="4"></td>
			<td><input name="frequencyUnit<%=i%>" value="<%=r == null ? "" : "" + r.getFrequencyUnit()%>" size="2"></td>
			<td><input name="way<%=i%>" value="<%=r == null ? "" : "" + r.getWay()%>" size="2"></td>
			<td><input name="reminder<%=i%>" value="<%=r == null ? "" : "" + r.getReminder()%>" size="2"></td>
			<td><input name="remindContent<%=i%>" value="<%=r == null ? "" : r.getRemineContent()%>" size="30"></td>
			<td><% if (r != null) { %><a href="javascript:void(0)" onclick="var x = new XMLHttpRequest(); x.open('GET', '<%=ctx%>/deleteNodeMine.do?id=<%=r.getId()%>', false); x.send(null); eval(x.responseText); location.reload();">删除</a><% } %></td>
		</tr>
<% } %>
	</table>
	<input type="submit" value="保存">
</form>
<p>业务参数： <input type="button" value="新增参数" onclick="window.open('<%=ctx%>/flow/flow_busi_param_edit.jsp?flowCode=<%=flow.getFlowCode()%>', 'busiParam', 'width=600,height=300')"></p>
<table border="1">
	<tr><th>参数名</th><th>显示名称</th><th>类型</th><th>值</th><th>可选值</th><th>备注</th><th></th></tr>
<% for (Iterator it = exts.iterator(); it.hasNext();) { FlwNodeExt e = (FlwNodeExt) it.next(); %>
	<tr><td><%=e.getParaName()%></td><td><%=e.getParaDisName()%></td><td><%=e.getParaType()%></td><td><%=e.getParaValue()%></td><td><%=e.getListValues()%></td><td><%=e.getRemark()%></td>
		<td><a href="javascript:void(0)" onclick="window.open('<%=ctx%>/busiParamEditPage.do?busiParamId=<%=e.getId()%>', 'busiParam', 'width=600,height=300')">修改</a>
			<a href="<%=ctx%>/deleteBusiParam.do?id=<%=e.getId()%>&flowCode=<%=flow.getFlowCode()%>" onclick="return confirm('确认删除？')">删除</a></td></tr>
<% } %>
</table>
<p>路由：</p>
<table border="1">
	<tr><th>路由</th><th>从</th><th>到</th></tr>
<% for (Iterator it = routeList.iterator(); it.hasNext();) { FlwRoute r = (FlwRoute) it.next(); %>
	<tr><td><%=r.getRouteFlag()%></td><td><%=r.getNode().getNodeName()%></td><td><%=r.getNextNode() == null ? "" : r.getNextNode().getNodeName()%></td></tr>
<% } %>
</table>
</body>
</html>
