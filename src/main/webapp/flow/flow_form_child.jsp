<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	Busi busi = (Busi) request.getAttribute("busi");
%><html>
<head><title>新建流程</title></head>
<body>
<form action="<%=ctx%>/addFlow.do" method="post">
	<input type="hidden" name="orgId" value="<%=request.getParameter("orgId")%>">
	<input type="hidden" name="busiId" value="<%=busi.getId()%>">
	<input type="hidden" name="busiType" value="<%=busi.getId()%>">
	<table>
		<tr><td>业务类型</td><td><%=busi.getBusiName()%></td></tr>
		<tr><td>流程名称</td><td><input name="flowName" size="40"></td></tr>
		<tr><td>自由流程</td><td><input type="radio" name="flgFree" value="0" checked>否 <input type="radio" name="flgFree" value="1">是</td></tr>
		<tr><td>自动提交待办</td><td><input type="radio" name="flg_AutoSubmitTodo" value="0" checked>否 <input type="radio" name="flg_AutoSubmitTodo" value="1">是：
			每<input name="submitTodoMonth" value="1" size="2">月 <input name="submitTodoDate" value="1" size="2">日 <input name="submitTodoHour" value="1" size="2">时 <input name="submitTodoMinute" value="1" size="2">分</td></tr>
		<tr><td>备注</td><td><textarea name="memo" cols="40" rows="3"></textarea></td></tr>
	</table>
	<input type="submit" value="保存">
</form>
</body>
</html>
