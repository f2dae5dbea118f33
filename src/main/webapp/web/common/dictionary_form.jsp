<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,java.util.ArrayList,com.solvovel.kpi.common.dictionary.vo.Dictionary,com.solvovel.kpi.common.dictionary.vo.DictionaryItem" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	Dictionary d = (Dictionary) request.getAttribute("dictionary");
	List<DictionaryItem> items = d == null ? new ArrayList<DictionaryItem>() : new ArrayList<DictionaryItem>(d.getItems());
	int count = items.size() + 5;
%><html>
<head><title>数据字典</title></head>
<body>
<form action="<%=ctx%>/saveDictionary.do" method="post">
	<input type="hidden" name="did" value="<%=d == null ? "" : d.getId()%>">
	<input type="hidden" name="returnUrl" value="<%=request.getAttribute("returnUrl")%>">
	<input type="hidden" name="itemCount" value="<%=count%>">
	编码 <input name="code" value="<%=d == null ? "" : d.getCode()%>">
	名称 <input name="name" value="<%=d == null ? "" : d.getName()%>">
	序号 <input name="priority" value="<%=d == null ? 0 : d.getPriority()%>" size="4">
	<table border="1">
		<tr><th>值</th><th>名称</th><th>序号</th><th>默认</th><th>备注</th></tr>
<% for (int i = 0; i < count; i++) { DictionaryItem it = i < items.size() ? items.get(i) : null; %>
		<tr>
			<td><input name="value<%=i%>" value="<%=it == null ? "" : it.getValue()%>"></td>
			<td><input name="name<%=i%>" value="<%=it == null ? "" : it.getName()%>"></td>
			<td><input name="priority<%=i%>" value="<%=it == null ? i + 1 : it.getPriority()%>" size="4"></td>
			<td><input type="checkbox" name="flgDefault<%=i%>" value="1" <%=it != null && it.getFlgDefault() == 1 ? "checked" : ""%>></td>
			<td><input name="remark<%=i%>" value="<%=it == null || it.getRemark() == null ? "" : it.getRemark()%>"></td>
		</tr>
<% } %>
	</table>
	<input type="submit" value="保存">
</form>
<% if (d != null) { %>
<p>预览: <kpi:dictionary name="preview" type="<%=d.getCode()%>"/></p>
<% } %>
</body>
</html>
