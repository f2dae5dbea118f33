<%@ page contentType="text/html;charset=UTF-8" import="java.util.Calendar,com.solvovel.kpi.system.org.vo.Org" %><%@ taglib uri="/kpi" prefix="kpi" %><%!
	// 空值显示为空串
	private static String v(Object o) {
		return o == null ? "" : o.toString();
	}
%><%
	String ctx = request.getContextPath();
	Org org = (Org) request.getAttribute("org");
	boolean isNew = org.getId() == null;
	Calendar now = Calendar.getInstance();
	int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
%><html>
<head><title>组织机构</title>
<script type="text/javascript">
// 地址簿选择
function selectAddress(params) {
	window.open("<%=ctx%>/orgSelecteForm.do?" + params, "address", "width=760,height=520,resizable=yes");
}
</script>
</head>
<body><kpi:uiResponse/>
<h3><%=isNew ? "新增组织" : "修改组织"%></h3>
<% if (!isNew) { %><a href="<%=ctx%>/listOrg.do?id=<%=org.getId()%>">下级组织</a> <a href="<%=ctx%>/listHistory.do?id=<%=org.getId()%>">历史</a><% } %>
<% if (org.getOrg() != null) { %><a href="<%=ctx%>/listOrg.do?id=<%=org.getOrg().getId()%>">返回</a><% } %>
<form name="orgForm" method="post" action="<%=ctx%>/saveOrg.do">
<input type="hidden" name="id" value="<%=v(org.getId())%>">
<input type="hidden" name="parentInfo" value="<%=v(request.getAttribute("parentInfo"))%>">
<table border="1">
	<tr><td>上级组织</td><td><%=org.getOrg() == null ? "" : org.getOrg().getName()%></td></tr>
	<tr><td>名称</td><td><input type="text" name="name" value="<%=v(org.getName())%>"></td></tr>
	<tr><td>编码</td><td><input type="text" name="code" value="<%=v(org.getCode())%>"></td></tr>
	<tr><td>优先级</td><td><input type="text" name="priority" value="<%=org.getPriority()%>"></td></tr>
	<tr><td>条线</td><td><input type="text" name="uniformLineName" readonly value="<%=org.getUniformType() == null ? "" : org.getUniformType().getName()%>">
		<input type="hidden" name="uniformId" value="<%=v(request.getAttribute("uniformId"))%>">
		<input type="button" value="选择" onclick="selectAddress('multi=0&type=50&field=uniformId&nameField=uniformLineName')"></td></tr>
<%	String[][] people = { { "satrap", "负责人" }, { "performer", "绩效执行人" }, { "kpiManager", "绩效经理" },
			{ "default_1_", "默认处理人一" }, { "default_2_", "默认处理人二" } };
	String[] names = { org.getSatrapName(), org.getPerformerName(), org.getKpiManagerName(), org.getDefault_1_name(), org.getDefault_2_name() };
	for (int i = 0; i < people.length; i++) {
		String nameField = people[i][0] + (people[i][0].endsWith("_") ? "name" : "Name");
		String infoField = people[i][0].endsWith("_") ? nameField + "Info" : people[i][0] + "Info"; %>
	<tr><td><%=people[i][1]%></td><td><input type="text" name="<%=nameField%>" readonly value="<%=v(names[i])%>">
		<input type="hidden" name="<%=infoField%>" value="<%=v(request.getAttribute(infoField))%>">
		<input type="button" value="选择" onclick="selectAddress('multi=0&type=20&field=<%=infoField%>&nameField=<%=nameField%>')"></td></tr>
<%	} %>
	<tr><td>备注</td><td><textarea name="remark"><%=v(org.getRemark())%></textarea></td></tr>
<% if (isNew) { %>
	<tr><td>考核起始年度</td><td><input type="text" name="selY" value="<%=year%>" size="4">年</td></tr>
	<tr><td>考核起始季度</td><td><input type="text" name="selQYear" value="<%=year%>" size="4">年
		<select name="selQuarter"><% for (int q = 1; q <= 4; q++) { %><option value="2<%=q%>"<%=(month + 2) / 3 == q ? " selected" : ""%>>第<%=q%>季度</option><% } %></select></td></tr>
	<tr><td>考核起始月度</td><td><input type="text" name="selYear" value="<%=year%>" size="4">年
		<select name="selMonth"><% for (int m = 1; m <= 12; m++) { %><option value="<%=m < 10 ? "0" + m : "" + m%>"<%=month == m ? " selected" : ""%>><%=m%>月</option><% } %></select></td></tr>
<% } %>
</table>
<input type="submit" value="保存">
</form>
</body>
</html>
