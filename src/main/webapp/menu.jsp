<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.security.vo.Resource" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	List<Resource> menuList = (List<Resource>) request.getAttribute("menuList");
%><html>
<head><title>菜单</title></head>
<body>
<a href="<%=ctx%>/undoMain.do" target="main">首页</a>
<% for (Resource menu : menuList) { %>
<p><b><%=menu.getName()%></b>:
<%		List<Resource> items = new ArrayList<Resource>(menu.getChildResourceSet());
		Collections.sort(items);
		for (Resource item : items) {
			if (item.getType() == 4) continue; %>
	<kpi:securityBody code="<%=item.getCode()%>"><a href="<%=ctx + item.getUrl()%>" target="main"><%=item.getName()%></a></kpi:securityBody>
<%		} %>
</p>
<% } %>
</body>
</html>
