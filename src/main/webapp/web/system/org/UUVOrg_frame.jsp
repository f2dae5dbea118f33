<%-- UUV机构变更: 左边组织树 ftree(syncOrg 回应的脚本刷新 window.parent.ftree)，右边 uuvOrg 是 /listUUVOrg.do --%><%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.SpringHelper,com.solvovel.kpi.system.org.service.IOrgService,com.solvovel.kpi.system.org.vo.Org,com.solvovel.kpi.common.tree.JSTree" %><%!
	void tree(Org org, String ctx, JspWriter out) throws java.io.IOException {
		out.print("<li><a href=\"" + ctx + "/listUUVOrg.do?id=" + org.getId() + "\" target=\"uuvOrg\">" + org.getName() + "</a><ul>");
		for (JSTree child : org.getTreeChildren()) {
			tree((Org) child, ctx, out);
		}
		out.print("</ul></li>");
	}
%><%
	String ctx = request.getContextPath();
	if (request.getParameter("tree") != null) {
		IOrgService orgService = (IOrgService) SpringHelper.getBean("orgService");
%><html><head><title>组织</title></head><body><ul><% tree(orgService.findOrgById("OR1000000001"), ctx, out); %></ul></body></html><%
	} else {
%><html><head><title>UUV机构变更</title></head>
<frameset cols="220,*">
	<frame name="ftree" src="<%=ctx%>/web/system/org/UUVOrg_frame.jsp?tree=1">
	<frame name="uuvOrg" src="<%=ctx%>/listUUVOrg.do">
</frameset>
</html><%
	}
%>
