<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.common.dictionary.vo.Dictionary" %><%
	String ctx = request.getContextPath();
	List<Dictionary> list = (List<Dictionary>) request.getAttribute("list");
%><html>
<head><title>数据字典</title></head>
<body>
<form action="<%=ctx%>/listDictionary.do" method="post">
	名称 <input name="name"> 编码 <input name="code"> <input type="submit" value="查询">
	<a href="<%=ctx%>/viewDictionary.do">新增</a>
</form>
<form method="post">
<table border="1">
	<tr><th></th><th>编码</th><th>名称</th><th>序号</th></tr>
<% for (int i = 0; i < list.size(); i++) { Dictionary d = list.get(i); %>
	<tr>
		<td><input type="checkbox" name="did" value="<%=d.getId()%>"><input type="hidden" name="dictionaryId<%=i%>" value="<%=d.getId()%>"></td>
		<td><a href="<%=ctx%>/viewDictionary.do?did=<%=d.getId()%>"><%=d.getCode()%></a></td>
		<td><%=d.getName()%></td>
		<td><input name="priority<%=i%>" value="<%=d.getPriority()%>" size="4"></td>
	</tr>
<% } %>
</table>
<jsp:include page="/web/pub/page.jsp"/>
<input type="submit" value="删除" onclick="this.form.action='<%=ctx%>/batchDeleteDictionary.do'">
<input type="submit" value="保存顺序" onclick="this.form.action='<%=ctx%>/changeDictionaryOrder.do'">
</form>
</body>
</html>
