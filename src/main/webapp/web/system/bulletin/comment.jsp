<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.system.favorite.vo.Comment,com.solvovel.kpi.util.DateUtils" %><%
	Comment c = (Comment) request.getAttribute("comment");
%><html>
<head><title><%=c.getTitle()%></title></head>
<body>
<h3><%=c.getTitle()%></h3>
<p>发布人：<%=c.getCreatorName()%>　有效期：<%=DateUtils.dateToString10(c.getBeginDate())%> - <%=DateUtils.dateToString10(c.getEndDate())%></p>
<div><%=c.getContent()%></div>
</body>
</html>
