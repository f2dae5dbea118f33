<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String type = (String) request.getAttribute("type");
	String names = (String) request.getAttribute("names");
	String ids = request.getParameter("ids") == null ? "" : request.getParameter("ids");
	java.util.Calendar c = java.util.Calendar.getInstance();
	int month = c.get(java.util.Calendar.MONTH) + 1;
	String effectDate = c.get(java.util.Calendar.YEAR) + (month < 10 ? "0" : "") + month + (21 + (month - 1) / 3);
%><html>
<head><title>调动</title></head>
<body>
<p>日期：<%=request.getAttribute("date")%></p>
<p>员工：<%=names%></p>
<% if ("0".equals(type)) { %>
<p>由【<%=request.getAttribute("beforeOrg")%>】调动到【<%=request.getAttribute("afterOrg")%>】</p>
<form action="<%=ctx%>/moveUser.do" method="post">
	<input type="hidden" name="orgId" value="<%=request.getParameter("beforeOrgID")%>"/>
	<input type="hidden" name="moveToOrgID" value="<%=request.getParameter("afterOrgID")%>"/>
<%	for (String id : ids.split("@")) if (id.length() > 0) { %>
	<input type="hidden" name="id" value="<%=id%>"/>
<%	} %>
	生效期(年月季)<input type="text" name="effectDate" value="<%=effectDate%>"/>
	<input type="submit" value="确定调动"/>
</form>
<% } else if ("1".equals(type)) { %>
<p>调入【<%=request.getAttribute("afterOrg")%>】</p>
<form action="<%=ctx%>/doMoveInto.do" method="post">
	<input type="hidden" name="id" value="<%=request.getParameter("reqID")%>"/>
	调入生效期(年月季)<input type="text" name="effectDate" value="<%=effectDate%>"/>
	<input type="submit" value="同意调入"/>
</form>
<% } else if ("2".equals(type)) {
	StringBuffer userInfo = new StringBuffer();
	for (String id : ids.split("@")) if (id.length() > 0) userInfo.append(userInfo.length() > 0 ? "," : "").append("20!@!!@!").append(id); %>
<p>由【<%=request.getAttribute("beforeOrg")%>】申请调出</p>
<form action="<%=ctx%>/sendMoveRequisition.do" method="post">
	<input type="hidden" name="orgID" value="<%=request.getParameter("beforeOrgID")%>"/>
	<input type="hidden" name="userInfo" value="<%=userInfo%>"/>
	调入组织(0!@!名称!@!ID)<input type="text" name="moveToOrgInfo" size="60"/>
	备注<input type="text" name="remark"/>
	<input type="submit" value="发送申请"/>
</form>
<% } %>
</body>
</html>
