<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String type = (String) request.getAttribute("type");
	String oids = (String) request.getAttribute("oids");
	String myOrg = request.getParameter("myOrg") == null ? "" : request.getParameter("myOrg");
	String orgTree = ctx + "/org_addressTree.do?jsFunc=ev_onClick&type=" + type + "&myOrg=" + myOrg + "&oids=" + (oids == null ? "" : oids);
	boolean uniform = (";" + type + ";").indexOf(";50;") >= 0;
	boolean org = (";" + type + ";").indexOf(";0;") >= 0;
%><html>
<head><title>地址簿</title></head>
<body>
<% if (!uniform || type.indexOf(";") > 0) { %>
<a href="<%=orgTree%>" target="faddress">组织</a>
<% } %>
<% if (org) { %><a href="<%=ctx%>/org_addressTree_indicator.do?jsFunc=pickOrg&type=<%=type%>" target="faddress">组织(直接选择)</a><% } %>
<% if (uniform) { %>
<a href="<%=ctx%>/lineTreeForAddress.do?jsFunc=showUniform" target="faddress">条线</a>
<a href="<%=ctx%>/uniformPosTreeForAddress.do?jsFunc=showUniform" target="faddress">通用岗位</a>
<a href="<%=ctx%>/lineTreeForAddress.do?jsFunc=pickUniform&showTarget=true" target="faddress">条线(直接选择)</a>
<a href="<%=ctx%>/uniformPosTreeForAddress.do?jsFunc=pickUniform&showTarget=true" target="faddress">通用岗位(直接选择)</a>
<% } %>
<br><iframe name="faddress" src="<%=uniform && type.indexOf(";") < 0 ? ctx + "/lineTreeForAddress.do?jsFunc=showUniform" : orgTree%>" width="300" height="350"></iframe>
</body>
</html>
