<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.OrgVo" %><%
	// 地址簿选项: list 中每个 OrgVo 一个 <option>，值为地址串 类型!@!名称!@!ID
	List list = (List) request.getAttribute("list");
	for (int i = 0; list != null && i < list.size(); i++) {
		OrgVo vo = (OrgVo) list.get(i);
%><option value="<%=vo.getType()%>!@!<%=vo.getName()%>!@!<%=vo.getId()%>"><%=vo.getName()%></option>
<% } %>
