<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String flowCode = request.getParameter("flowCode");
	String para = "&orgId=" + (request.getParameter("orgId") == null ? "" : request.getParameter("orgId"))
			+ "&busiId=" + (request.getParameter("busiId") == null ? "" : request.getParameter("busiId"));
	boolean isNew = flowCode == null || flowCode.length() == 0 || "null".equals(flowCode);
%><html>
<head><title>流程设计</title></head>
<frameset rows="90,*">
	<frame name="topFrame" src="<%=ctx%>/flow/node_form.jsp?flowCode=<%=isNew ? "" : flowCode%><%=para%>">
	<frame name="buttomFrame" src="<%=ctx%>/flow/flow_view_buttom.jsp?flowCode=<%=isNew ? "" : flowCode%><%=para%>">
</frameset>
</html>
