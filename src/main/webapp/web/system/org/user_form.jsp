<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.org.vo.*,com.solvovel.kpi.util.AddressHelper" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	User user = (User) request.getAttribute("user");
	Org org = (Org) request.getAttribute("org");
	UserCommInfo ci = user.getUserCommInfo() == null ? new UserCommInfo() : user.getUserCommInfo();
	String roleInfo = request.getAttribute("roleInfo") == null ? "" : (String) request.getAttribute("roleInfo");
	String roleName = request.getAttribute("roleName") == null ? "" : (String) request.getAttribute("roleName");
	String year = new java.text.SimpleDateFormat("yyyy").format(new Date());
	String ym = user.getEffectINYM() > 99999 ? String.valueOf(user.getEffectINYM()) : year + "01";
	String yq = user.getEffectINQ() > 99999 ? String.valueOf(user.getEffectINQ()) : year + "21";
	String yy = user.getEffectINY() > 99999 ? String.valueOf(user.getEffectINY()) : year + "00";
	int assType = user.getAssessmentType();
	boolean isNew = user.getId() == null;
%><html>
<head><title>员工</title></head>
<body>
<kpi:uiResponse/>
<h3><%= isNew ? "新建员工" : "修改员工：" + user.getName() %></h3>
<form action="<%=ctx%>/saveUser.do" method="post">
<input type="hidden" name="id" value="<%= isNew ? "" : user.getId() %>"/>
<input type="hidden" name="orgId" value="<%= org == null ? "" : org.getId() %>"/>
<table>
<tr><td>组织(0!@!名称!@!ID)</td><td><input type="text" name="orgInfo" size="60" value="<%= org == null ? "" : AddressHelper.parse(org) %>"/></td></tr>
<tr><td>登录名</td><td><input type="text" name="logonId" value="<%= ci.getLogonId() == null ? "" : ci.getLogonId() %>"/></td></tr>
<tr><td>姓名</td><td><input type="text" name="name" value="<%= ci.getName() == null ? "" : ci.getName() %>"/></td></tr>
<tr><td>密码</td><td><input type="password" name="pwd" value="<%= ci.getPwd() == null ? "" : ci.getPwd() %>"/></td></tr>
<tr><td>SAPID</td><td><input type="text" name="mss" value="<%= ci.getMss() == null ? "" : ci.getMss() %>"/></td></tr>
<tr><td>工号</td><td><input type="text" name="userCode" value="<%= ci.getUserCode() == null ? "" : ci.getUserCode() %>"/></td></tr>
<tr><td>邮箱</td><td><input type="text" name="email" value="<%= ci.getEmail() == null ? "" : ci.getEmail() %>"/></td></tr>
<tr><td>小灵通</td><td><input type="text" name="xlt" value="<%= ci.getXlt() == null ? "" : ci.getXlt() %>"/></td></tr>
<tr><td>排序</td><td><input type="text" name="priority" value="<%=user.getPriority()%>"/></td></tr>
<tr><td>岗位</td><td><input type="text" name="positionName" value="<%= user.getPositionName() == null ? "" : user.getPositionName() %>"/></td></tr>
<tr><td>岗位层级</td><td><input type="text" name="positionLayer" value="<%= user.getPositionLayer() == null ? "" : user.getPositionLayer() %>"/></td></tr>
<tr><td>岗位级别</td><td><input type="text" name="flgDegree" value="<%=user.getFlgDegree()%>"/></td></tr>
<tr><td>直接上级(20!@!姓名!@!员工ID)</td><td><input type="text" name="preManagerText" size="60" value="<%= user.getPreManagerText() == null ? "" : user.getPreManagerText() %>"/></td></tr>
<% if (!isNew) { %>
<tr><td>角色(40!@!名称!@!ID,...) <%=roleName%></td><td><input type="text" name="roleInfo" size="60" value="<%=roleInfo%>"/></td></tr>
<% } %>
<tr><td>考核周期</td><td>
	<input type="checkbox" name="assessmentType" value="1" <%= (assType & 1) != 0 ? "checked" : "" %>/>月度
	<input type="checkbox" name="assessmentType" value="2" <%= (assType & 2) != 0 ? "checked" : "" %>/>季度
	<input type="checkbox" name="assessmentType" value="4" <%= (assType & 4) != 0 ? "checked" : "" %>/>年度</td></tr>
<tr><td>考核起始月</td><td><input type="text" name="selYear" size="4" value="<%=ym.substring(0, 4)%>"/>年<input type="text" name="selMonth" size="2" value="<%=ym.substring(4)%>"/>月</td></tr>
<tr><td>考核起始季</td><td><input type="text" name="selQYear" size="4" value="<%=yq.substring(0, 4)%>"/>年<select name="selQuarter">
	<% for (int q = 21; q <= 24; q++) { %><option value="<%=q%>" <%= yq.endsWith(String.valueOf(q)) ? "selected" : "" %>>第<%=q - 20%>季度</option><% } %></select></td></tr>
<tr><td>考核起始年</td><td><input type="text" name="selY" size="4" value="<%=yy.substring(0, 4)%>"/>年</td></tr>
<tr><td>备注</td><td><input type="text" name="remark" value="<%= user.getRemark() == null ? "" : user.getRemark() %>"/></td></tr>
</table>
<input type="submit" value="保存"/>
<% if (org != null) { %><a href="<%=ctx%>/listUserByOrg.do?orgId=<%=org.getId()%>">返回列表</a><% } %>
</form>
<% if (!isNew) { %>
<p><a href="<%=ctx%>/editUserDuty.do?id=<%=user.getId()%>">业务岗位职责</a></p>
<% } %>
<% if (!isNew && user.getPreviousID() != null && !user.getPreviousID().equals(user.getId())) { %>
<h4>调入记录(原身份ID <%=user.getPreviousID()%>)</h4>
<form action="<%=ctx%>/moveRollBack.do" method="post">
	<input type="hidden" name="id" value="<%=user.getId()%>"/><input type="hidden" name="previousID" value="<%=user.getPreviousID()%>"/>
	<input type="submit" value="撤销调动"/>
</form>
<form action="<%=ctx%>/moveUserCheckWithPre.do" method="post">
	<input type="hidden" name="id" value="<%=user.getId()%>"/><input type="hidden" name="previousID" value="<%=user.getPreviousID()%>"/>
	改为把原身份调到组织ID<input type="text" name="moveToOrgID"/> 生效期(年月季,如20240522)<input type="text" name="effectDate"/>
	<input type="submit" value="子公司调动"/>
</form>
<% } %>
</body>
</html>
