<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.flow.valueobject.FlwNodeExt" %><%
	String ctx = request.getContextPath();
	FlwNodeExt e = (FlwNodeExt) request.getAttribute("busiParam");
	boolean isNew = e == null;
	if (isNew) e = new FlwNodeExt();
%><html>
<head><title>业务参数</title></head>
<body>
<form action="<%=ctx%><%=isNew ? "/addBusiParam.do" : "/editBusiParam.do"%>" method="post">
	<input type="hidden" name="id" value="<%=isNew ? request.getParameter("flowCode") : e.getId()%>">
	<input type="hidden" name="flowNode" value="<%=e.getFlowNode() == null ? "" : e.getFlowNode()%>">
	<table>
		<tr><td>参数名</td><td><input name="paraName" value="<%=e.getParaName() == null ? "" : e.getParaName()%>"></td></tr>
		<tr><td>显示名称</td><td><input name="paraDisName" value="<%=e.getParaDisName() == null ? "" : e.getParaDisName()%>"></td></tr>
		<tr><td>类型</td><td><select name="paraType">
<% String[] types = {"text", "radion", "select", "check"}; String[] names = {"文本", "单选", "下拉", "多选"};
	for (int i = 0; i < types.length; i++) { %>
			<option value="<%=types[i]%>" <%=types[i].equals(e.getParaType()) ? "selected" : ""%>><%=names[i]%></option>
<% } %>
		</select></td></tr>
		<tr><td>值</td><td><input name="paraValue" value="<%=e.getParaValue() == null ? "" : e.getParaValue()%>"></td></tr>
		<tr><td>可选值(名称,值;...)</td><td><input name="listValues" value="<%=e.getListValues() == null ? "" : e.getListValues()%>" size="40"></td></tr>
		<tr><td>备注</td><td><input name="remark" value="<%=e.getRemark() == null ? "" : e.getRemark()%>" size="40"></td></tr>
	</table>
	<input type="submit" value="保存">
</form>
</body>
</html>
