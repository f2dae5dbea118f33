<%@ page contentType="text/html;charset=UTF-8" %><%!
	// 空值显示为空串
	private static String v(String s) {
		return s == null ? "" : s;
	}
%><%
	String ctx = request.getContextPath();
	String multi = (String) request.getAttribute("multi");
	String manage = (String) request.getAttribute("manage");
	String type = request.getParameter("type") == null ? "0" : request.getParameter("type");
	String oids = v(request.getParameter("oids"));
	String myOrg = v(request.getParameter("myOrg"));
%><html>
<head><title>地址簿</title>
<script type="text/javascript">
// 打开本窗口的页面中接收结果的输入框: field 收“类型!@!名称!@!ID”(逗号分隔)，idField 收ID，nameField 收名称
var field = "<%=v(request.getParameter("field"))%>", idField = "<%=v(request.getParameter("idField"))%>", nameField = "<%=v(request.getParameter("nameField"))%>";
function openerInput(name) {
	var e = name && window.opener ? window.opener.document.getElementsByName(name) : [];
	return e.length > 0 ? e[0] : null;
}
// 选中一个地址簿对象
function addItem(info, name) {
	var sel = document.getElementById("selected");
	if ("<%=multi%>" != "1") sel.options.length = 0;
	for (var i = 0; i < sel.options.length; i++) {
		if (sel.options[i].value == info) return;
	}
	sel.options[sel.options.length] = new Option(name, info);
}
// 在选项框列出地址簿对象(org_options.jsp 的 <option>)
function loadOptions(url) {
	var xhr = new XMLHttpRequest();
	xhr.open("GET", url, false);
	xhr.send(null);
	document.getElementById("foptions").innerHTML = xhr.responseText;
}
function pickOptions() {
	var opts = document.getElementById("foptions").options;
	for (var i = 0; i < opts.length; i++) {
		if (opts[i].selected) addItem(opts[i].value, opts[i].text);
	}
}
function removeItem() {
	var sel = document.getElementById("selected");
	for (var i = sel.options.length - 1; i >= 0; i--) {
		if (sel.options[i].selected) sel.remove(i);
	}
}
// 把已选对象写回打开本窗口的页面
function ok() {
	var sel = document.getElementById("selected"), infos = [], ids = [], names = [];
	for (var i = 0; i < sel.options.length; i++) {
		infos.push(sel.options[i].value);
		ids.push(sel.options[i].value.split("!@!")[2]);
		names.push(sel.options[i].text);
	}
	if (openerInput(field)) openerInput(field).value = infos.join(",");
	if (openerInput(idField)) openerInput(idField).value = ids.join(",");
	if (openerInput(nameField)) openerInput(nameField).value = names.join(",");
	window.close();
}
window.onload = function() {
	var e = openerInput(field);
	var infos = e && e.value ? e.value.split(",") : [];
	for (var i = 0; i < infos.length; i++) {
		if (infos[i].split("!@!")[2] != "null") addItem(infos[i], infos[i].split("!@!")[1]);
	}
};
</script>
</head>
<body>
<form onsubmit="loadOptions('<%=ctx%>/addressSearch.do?searchFlag=1&manage=<%=manage%>&type=<%=type%>&scope=<%=oids.length() > 0 ? oids : "OR1000000001"%>&keyWord=' + encodeURIComponent(this.keyWord.value));return false;">
查找: <input type="text" name="keyWord"> <input type="submit" value="搜索">
</form>
<table>
	<tr><td><iframe name="ftree" src="<%=ctx%>/org_tree.do?type=<%=type%>&manage=<%=manage%>&oids=<%=oids%>&myOrg=<%=myOrg%>" width="320" height="400"></iframe></td>
		<td><select id="foptions" multiple size="20" style="width:220px" ondblclick="pickOptions()"></select><br>
			<input type="button" value="选择" onclick="pickOptions()"></td>
		<td>已选择:<br><select id="selected" multiple size="20" style="width:180px"></select><br>
			<input type="button" value="移除" onclick="removeItem()"></td></tr>
</table>
<input type="button" value="确定" onclick="ok()"> <input type="button" value="取消" onclick="window.close()">
</body>
</html>
