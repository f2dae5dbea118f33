<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,java.net.URLEncoder,com.solvovel.kpi.common.page.PageContext,com.solvovel.kpi.common.page.model.Page" %><%
	// 分页链接: 本次请求(Action)的地址和参数(含查询表单提交的条件)，换上 currentPage
	Page p = PageContext.getCurrentPage();
	if (p != null && p.getTotalPage() > 1) {
		String url = request.getAttribute("javax.servlet.forward.request_uri") + "?";
		for (Map.Entry<String, String[]> e : ((Map<String, String[]>) request.getParameterMap()).entrySet()) {
			for (int i = 0; !"currentPage".equals(e.getKey()) && i < e.getValue().length; i++) {
				url += URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(e.getValue()[i], "UTF-8") + "&";
			}
		}
		url += "currentPage=";
%>第<%=p.getCurrentPage()%>/<%=p.getTotalPage()%>页，共<%=p.getTotaumber()%>条
<% if (p.getCurrentPage() > 1) { %><a href="<%=url + (p.getCurrentPage() - 1)%>">上一页</a><% } %>
<% if (p.getCurrentPage() < p.getTotalPage()) { %><a href="<%=url + (p.getCurrentPage() + 1)%>">下一页</a><% } %>
<% } %>
