<%@ page contentType="text/html;charset=UTF-8" import="com.solvovel.kpi.common.page.PageContext,com.solvovel.kpi.common.page.model.Page" %><%
	// 分页链接: 本次请求(Action)的地址和参数，换上 currentPage
	Page p = PageContext.getCurrentPage();
	if (p != null && p.getTotalPage() > 1) {
		String uri = (String) request.getAttribute("javax.servlet.forward.request_uri");
		String query = (String) request.getAttribute("javax.servlet.forward.query_string");
		query = query == null ? "" : query.replaceAll("&?currentPage=\\d*", "");
		String url = uri + "?" + query + (query.length() > 0 ? "&" : "") + "currentPage=";
%>第<%=p.getCurrentPage()%>/<%=p.getTotalPage()%>页，共<%=p.getTotaumber()%>条
<% if (p.getCurrentPage() > 1) { %><a href="<%=url + (p.getCurrentPage() - 1)%>">上一页</a><% } %>
<% if (p.getCurrentPage() < p.getTotalPage()) { %><a href="<%=url + (p.getCurrentPage() + 1)%>">下一页</a><% } %>
<% } %>
