<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.Org" %><%!
	// 空值显示为空串
	private static String v(Object o) {
		return o == null ? "" : o.toString();
	}
%><%
	String ctx = request.getContextPath();
	Org org = (Org) request.getAttribute("org");
	String backUrl = (String) request.getAttribute("backUrl");
	String editWidth = (String) request.getAttribute("editWidth");
	String editHeight = (String) request.getAttribute("editHeight");
%><html>
<head><title>编辑部门职责</title></head>
<body>
<h3><%=org.getName()%> 部门职责</h3>
<form method="post" action="<%=ctx%>/saveOrgDuty.do">
<input type="hidden" name="id" value="<%=org.getId()%>">
<input type="hidden" name="backUrl" value="<%=v(backUrl)%>">
<input type="hidden" name="editWidth" value="<%=v(editWidth)%>">
<input type="hidden" name="editHeight" value="<%=v(editHeight)%>">
<textarea name="orgDuty" style="width:<%=editWidth == null ? "600" : editWidth%>px;height:<%=editHeight == null ? "300" : editHeight%>px"><%=v(org.getOrgDuty())%></textarea><br>
<input type="submit" value="保存">
<% if (backUrl != null) { %><a href="<%=ctx + backUrl%>">返回</a><% } %>
</form>
</body>
</html>
