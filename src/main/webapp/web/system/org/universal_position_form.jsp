<%@ include file="line_form.jsp" %>
