<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.Org,com.solvovel.kpi.system.org.vo.UUVOrg" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Org org = (Org) request.getAttribute("org");
	List<UUVOrg> uuvOrgList = (List<UUVOrg>) request.getAttribute("uuvOrgList");
	Map<String, String> actions = new HashMap<String, String>();
	actions.put("ADD", "新增");
	actions.put("MOD", "修改");
	actions.put("DEL", "删除");
%><html><head><title>UUV机构变更</title></head>
<body><kpi:uiResponse/>
<h3><%=org.getName()%> 下级机构的UUV变更</h3>
<form method="post" action="<%=ctx%>/syncOrg.do">
<input type="hidden" name="parentID" value="<%=org.getId()%>">
<table border="1">
	<tr><th>同步</th><th>日志号</th><th>变更</th><th>机构编号</th><th>机构名称</th><th>上级机构</th></tr>
<% for (UUVOrg u : uuvOrgList) { %>
	<tr><td><input type="checkbox" name="syncInfo" value="<%=u.getActionType()%>_<%=u.getLogId()%>_<%=u.getId()%>"></td>
		<td><%=u.getLogId()%></td><td><%=actions.get(u.getActionType())%></td><td><%=u.getId()%></td><td><%=u.getName()%></td><td><%=u.getParentId()%></td></tr>
<% } %>
</table>
生效年月(YYYYMM) <input name="effectDate" value="<%=new java.text.SimpleDateFormat("yyyyMM").format(new Date())%>">
<input type="submit" value="同步选中的变更">
</form>
</body></html>
