<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	String ctx = request.getContextPath();
	String busi = (String) request.getAttribute("busi");
	List busiList = (List) request.getAttribute("busiList");
	List list = (List) request.getAttribute("viewDictionaryList");
%><html>
<head><title>视图字典</title>
<script type="text/javascript">
function openForm(id) {
	window.open("<%=ctx%>/showViewDictionary.do?id=" + id, "viewDictionary", "width=700,height=400");
}
</script>
</head>
<body>
<form action="<%=ctx%>/listViewDictionary.do" method="post">
	业务类型 <select name="busi"><option value="">全部</option>
<% for (Iterator it = busiList.iterator(); it.hasNext();) { Busi b = (Busi) it.next(); %>
		<option value="<%=b.getId()%>" <%=b.getId().equals(busi) ? "selected" : ""%>><%=b.getBusiName()%></option>
<% } %>
	</select>
	<input type="submit" value="查询"> <input type="button" value="新增" onclick="openForm('')">
</form>
<form action="<%=ctx%>/delViewDictionary.do" method="post">
<table border="1">
	<tr><th></th><th>名称</th><th>业务类型</th><th>办理方式</th><th>待办页面</th><th>已办页面</th><th>传阅页面</th><th>发起页面</th><th>序号</th></tr>
<% for (Iterator it = list.iterator(); it.hasNext();) { ViewDictionary v = (ViewDictionary) it.next(); %>
	<tr>
		<td><input type="checkbox" name="id" value="<%=v.getId()%>"></td>
		<td><a href="javascript:openForm('<%=v.getId()%>')"><%=v.getName()%></a></td>
		<td><%=v.getBusi()%></td>
		<td><%=v.getWays()%></td>
		<td><%=v.getViewUrl()%></td>
		<td><%=v.getDoneUrl()%></td>
		<td><%=v.getSpreadUrl()%></td>
		<td><%=v.getPreviewUrl()%></td>
		<td><%=v.getPriority()%></td>
	</tr>
<% } %>
</table>
<input type="submit" value="删除">
</form>
</body>
</html>
