<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.favorite.vo.PersonQuery" %><%
	String ctx = request.getContextPath();
	List<PersonQuery> queryList = (List<PersonQuery>) request.getAttribute("queryList");
%><html>
<head><title>领导首页</title>
<script type="text/javascript">
// 把url的内容载入id为tdId的单元格
function loadAjax(tdId, url) {
	var xhr = new XMLHttpRequest();
	xhr.onreadystatechange = function() {
		if (xhr.readyState == 4) document.getElementById(tdId).innerHTML = xhr.responseText;
	};
	xhr.open("GET", url, true);
	xhr.send(null);
}
// 某业务的待办
function loadPending(tdId, busiId) {
	loadAjax(tdId, "<%=ctx%>/getUndoForBusiAjax.do?busiId=" + busiId);
}
// 某业务的传阅
function loadSpreading(tdId, busiId) {
	loadAjax(tdId, "<%=ctx%>/getSpreadForBusiAjax.do?busiId=" + busiId);
}
// 展开/收起明细
function hiddenControl(tdId, titleId) {
	var td = document.getElementById(tdId);
	td.style.display = td.style.display == "none" ? "" : "none";
}
</script>
</head>
<body>
<h3>我的查询</h3>
<ul>
<% for (PersonQuery q : queryList) { %>
	<li><a href="<%=ctx%>/viewPersonQuery.do?id=<%=q.getId()%>"><%=q.getName()%></a></li>
<% } %>
</ul>
<h3>待办事项</h3>
<%=request.getAttribute("undoStr")%>
<h3>传阅</h3>
<%=request.getAttribute("spreadStr")%>
</body>
</html>
