<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	List busiList = (List) request.getAttribute("busiList");
	List ways = (List) request.getAttribute("handleTypewayList");
	ViewDictionary v = (ViewDictionary) request.getAttribute("viewDictionary");
	String checked = "," + (v.getWays() == null ? "" : v.getWays()) + ",";
%><html>
<head><title>视图字典</title>
<script type="text/javascript">
function joinWays(f) {
	var s = "";
	var c = f.way ? (f.way.length ? f.way : [f.way]) : [];
	for (var i = 0; i < c.length; i++) {
		if (c[i].checked) s += (s == "" ? "" : ",") + c[i].value;
	}
	f.ways.value = s;
}
</script>
</head>
<body>
<form action="<%=ctx%>/saveViewDictionary.do" method="post" onsubmit="joinWays(this)">
	<input type="hidden" name="id" value="<%=v.getId() == null ? "" : v.getId()%>">
	<input type="hidden" name="ways" value="<%=v.getWays() == null ? "" : v.getWays()%>">
	<table>
		<tr><td>名称</td><td><input name="name" value="<%=v.getName() == null ? "" : v.getName()%>" size="40"></td></tr>
		<tr><td>业务类型</td><td><select name="busi">
<% for (Iterator it = busiList.iterator(); it.hasNext();) { Busi b = (Busi) it.next(); %>
			<option value="<%=b.getId()%>" <%=b.getId().equals(v.getBusi()) ? "selected" : ""%>><%=b.getBusiName()%></option>
<% } %>
		</select></td></tr>
		<tr><td>办理方式</td><td>
<% for (Iterator it = ways.iterator(); it.hasNext();) { HandleTypeway w = (HandleTypeway) it.next(); %>
			<input type="checkbox" name="way" value="<%=w.getId()%>" <%=checked.indexOf("," + w.getId() + ",") >= 0 ? "checked" : ""%>><%=w.getHandleWayName()%>
<% } %>
		</td></tr>
		<tr><td>待办页面</td><td><input name="viewUrl" value="<%=v.getViewUrl() == null ? "" : v.getViewUrl()%>" size="60"></td></tr>
		<tr><td>已办页面</td><td><input name="doneUrl" value="<%=v.getDoneUrl() == null ? "" : v.getDoneUrl()%>" size="60"></td></tr>
		<tr><td>传阅页面</td><td><input name="spreadUrl" value="<%=v.getSpreadUrl() == null ? "" : v.getSpreadUrl()%>" size="60"></td></tr>
		<tr><td>发起页面</td><td><input name="previewUrl" value="<%=v.getPreviewUrl() == null ? "" : v.getPreviewUrl()%>" size="60"></td></tr>
		<tr><td>序号</td><td><input name="priority" value="<%=v.getPriority()%>" size="4"></td></tr>
	</table>
	<input type="checkbox" name="flag" value="1">保存后关闭
	<input type="submit" value="保存"> <input type="button" value="关闭" onclick="window.close()">
</form>
</body>
</html>
