<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.org.vo.*" %><%
	String ctx = request.getContextPath();
	UserMoveRequisition r = (UserMoveRequisition) request.getAttribute("requisition");
	java.util.Calendar c = java.util.Calendar.getInstance();
	int month = c.get(java.util.Calendar.MONTH) + 1;
	String effectDate = c.get(java.util.Calendar.YEAR) + (month < 10 ? "0" : "") + month + (21 + (month - 1) / 3);
%><html>
<head><title>调动申请</title></head>
<body>
<h3>调动申请</h3>
<table border="1">
<tr><td>员工</td><td><%=r.getUser().getName()%>(<%=r.getUser().getLogonId()%>)</td></tr>
<tr><td>原组织</td><td><%=r.getUser().getOrg().getFullName()%></td></tr>
<tr><td>调入组织</td><td><%=r.getMoveToOrg().getFullName()%></td></tr>
<tr><td>申请人</td><td><%=r.getProposer() == null ? "" : r.getProposer().getName()%></td></tr>
<tr><td>申请日期</td><td><%=r.getApplyDate()%></td></tr>
<tr><td>备注</td><td><%=r.getRemark() == null ? "" : r.getRemark()%></td></tr>
<tr><td>状态</td><td><%= r.getIsAgree() == 0 ? "待处理" : "已处理" %></td></tr>
</table>
<% if (r.getIsAgree() == 0) { %>
<form action="<%=ctx%>/doMoveInto.do" method="post">
	<input type="hidden" name="id" value="<%=r.getId()%>"/>
	调入生效期(年月季)<input type="text" name="effectDate" value="<%=effectDate%>"/>
	<input type="submit" value="同意调入"/>
</form>
<% } %>
</body>
</html>
