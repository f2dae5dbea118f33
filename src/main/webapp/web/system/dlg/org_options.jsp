<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.OrgVo" %><%
	// 地址簿选项: list 中每个 OrgVo 一个 <option>，值为地址串 类型!@!名称!@!ID
	Collection list = (Collection) request.getAttribute("list");
	for (Iterator it = list == null ? null : list.iterator(); it != null && it.hasNext();) {
		OrgVo vo = (OrgVo) it.next();
%><option value="<%=vo.getType()%>!@!<%=vo.getName()%>!@!<%=vo.getId()%>"><%=vo.getName()%></option>
<% } %>
