<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String flowCode = request.getParameter("flowCode");
	String para = "&orgId=" + (request.getParameter("orgId") == null ? "" : request.getParameter("orgId"))
			+ "&busiId=" + (request.getParameter("busiId") == null ? "" : request.getParameter("busiId"));
	boolean isNew = flowCode == null || flowCode.length() == 0;
%><html>
<head><title>流程设计</title></head>
<frameset cols="240,*">
	<frame name="tree" src="<%=ctx%>/listFlowTree.do?flowCode=<%=isNew ? "" : flowCode%><%=para%>">
	<frame name="Entrys" src="<%=ctx%><%=isNew ? "/listFlowPage.do?x=" : "/flowEditPage.do?flowCode=" + flowCode%><%=para%>">
</frameset>
</html>
