<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.system.OrgVo" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	FlwFlow flow = (FlwFlow) request.getAttribute("flwFlow");
	List exts = (List) request.getAttribute("flowNodeExtList");
	List parentFlows = (List) request.getAttribute("parentFlows");
	OrgVo org = (OrgVo) request.getAttribute("org");
	Busi busi = (Busi) request.getAttribute("busi");
	Boolean isHandler = (Boolean) request.getAttribute("isHandler");
%><html>
<head><title>流程</title></head>
<body>
<kpi:uiResponse/>
<p>组织：<%=org == null ? "" : org.getName()%> 业务类型：<%=busi == null ? "" : busi.getBusiName()%></p>
<form action="<%=ctx%>/saveFlowFA.do" method="post">
	<input type="hidden" name="flowCode" value="<%=flow == null ? "" : flow.getFlowCode()%>">
	<input type="hidden" name="orgId" value="<%=org == null ? "" : org.getId()%>">
	<input type="hidden" name="busiId" value="<%=busi == null ? "" : busi.getId()%>">
	<table>
		<tr><td>流程名称</td><td><input name="flowName" value="<%=flow == null ? "" : flow.getFlowName()%>" size="40"></td></tr>
		<tr><td>上级流程</td><td><select name="parentFlowId"><option value="">无</option>
<% for (Iterator it = parentFlows.iterator(); it.hasNext();) { FlwFlow p = (FlwFlow) it.next(); %>
			<option value="<%=p.getFlowCode()%>" <%=flow != null && flow.getParentFlow() != null && flow.getParentFlow().getFlowCode().equals(p.getFlowCode()) ? "selected" : ""%>><%=p.getFlowName()%></option>
<% } %>
		</select></td></tr>
		<tr><td>考核周期</td><td><select name="assessmentType">
<% String[] cycles = {"月度", "季度", "半年", "年度"}; for (int i = 0; i < cycles.length; i++) { %>
			<option value="<%=i + 1%>" <%=flow != null && flow.getCycleType() == i + 1 ? "selected" : ""%>><%=cycles[i]%></option>
<% } %>
		</select></td></tr>
		<tr><td>自由流程</td><td><input type="radio" name="flgFree" value="0" <%=flow == null || flow.getFlgFree() != 1 ? "checked" : ""%>>否 <input type="radio" name="flgFree" value="1" <%=flow != null && flow.getFlgFree() == 1 ? "checked" : ""%>>是</td></tr>
		<tr><td>备注</td><td><textarea name="memo" cols="40" rows="3"><%=flow == null || flow.getMemo() == null ? "" : flow.getMemo()%></textarea></td></tr>
	</table>
	<input type="submit" value="保存">
<% if (flow != null && Boolean.TRUE.equals(isHandler)) { %>
	<input type="button" value="流程设计" onclick="window.open('<%=ctx%>/flow/flow_view_frame.jsp?flowCode=<%=flow.getFlowCode()%>&orgId=<%=org == null ? "" : org.getId()%>&busiId=<%=busi == null ? "" : busi.getId()%>', 'flowDesign', 'width=1000,height=700')">
<% } %>
</form>
<% if (exts != null && !exts.isEmpty()) { %>
<p>业务参数：</p>
<table border="1">
<% for (Iterator it = exts.iterator(); it.hasNext();) { FlwNodeExt e = (FlwNodeExt) it.next(); %>
	<tr><td><%=e.getParaDisName()%></td><td><%=e.getParaValue()%></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
