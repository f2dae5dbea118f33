<%@ include file="line_list.jsp" %>
