<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.*" %><%
	String ctx = request.getContextPath();
	String type = (String) request.getAttribute("type");
	List<UserMoveRequisition> list = (List<UserMoveRequisition>) request.getAttribute("requisitionList");
	java.util.Calendar c = java.util.Calendar.getInstance();
	int month = c.get(java.util.Calendar.MONTH) + 1;
	String effectDate = c.get(java.util.Calendar.YEAR) + (month < 10 ? "0" : "") + month + (21 + (month - 1) / 3);
%><html>
<head><title><%=request.getAttribute("title")%></title></head>
<body>
<h3><%=request.getAttribute("title")%></h3>
<p><a href="<%=ctx%>/listMoveRequisition.do">员工调出申请管理</a> <a href="<%=ctx%>/listMoveRequisition.do?type=0">员工调入申请管理</a></p>
<form action="<%=ctx%>/<%= type == null ? "cancelMoveRequisition.do" : "doMoveInto.do" %>" method="post">
<table border="1">
<tr><th></th><th>员工</th><th>原组织</th><th>调入组织</th><th>申请人</th><th>申请日期</th><th>备注</th><th></th></tr>
<% for (UserMoveRequisition r : list) { %>
<tr><td><input type="checkbox" name="id" value="<%=r.getId()%>"/></td><td><%=r.getUser().getName()%></td>
	<td><%=r.getUser().getOrg().getFullName()%></td><td><%=r.getMoveToOrg().getFullName()%></td>
	<td><%=r.getProposer() == null ? "" : r.getProposer().getName()%></td><td><%=r.getApplyDate()%></td>
	<td><%=r.getRemark() == null ? "" : r.getRemark()%></td>
	<td><a href="<%=ctx%>/findMoveRequisition.do?requisitionID=<%=r.getId()%>">查看</a>
<%	if (type != null) { %> <a href="<%=ctx%>/tip.do?operateType=1&reqID=<%=r.getId()%>">调入</a><% } %></td></tr>
<% } %>
</table>
<% if (type == null) { %>
<input type="submit" value="撤销所选申请"/>
<% } else { %>
调入生效期(年月季)<input type="text" name="effectDate" value="<%=effectDate%>"/> <input type="submit" value="同意所选调入"/>
<% } %>
</form>
</body>
</html>
