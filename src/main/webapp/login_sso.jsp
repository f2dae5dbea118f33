<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.GdcnEiac" %><%=GdcnEiac.PostString(request.getParameter("Url"))%>
