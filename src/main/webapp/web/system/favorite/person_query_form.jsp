<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.system.favorite.vo.*" %><%@ taglib uri="/kpi" prefix="kpi" %><%
	String ctx = request.getContextPath();
	PersonQuery q = (PersonQuery) request.getAttribute("personQuery");
	String orgInfop2 = (String) request.getAttribute("orgInfop2");
	String orgNamep2 = (String) request.getAttribute("orgNamep2");
	// 查询条件: 名称:代码:显示值:值，多个以$$分隔
	List<PersonQueryData> datas = new ArrayList<PersonQueryData>(q.getQueryDatas());
	Collections.sort(datas);
	StringBuffer queryDate = new StringBuffer();
	for (PersonQueryData d : datas) {
		queryDate.append(queryDate.length() > 0 ? "$$" : "").append(d.getParaName()).append(":").append(d.getParaCode())
				.append(":").append(nvl(d.getParaShowValue())).append(":").append(nvl(d.getParaValue()));
	}
	String pickInfo = "orgInfop2", pickName = "orgNamep2";
	boolean pickMulti = true;
%><%!
	// 空值写成 null(savePersonQuery 以 null 读作空)
	String nvl(String v) {
		return v.length() == 0 ? "null" : v;
	}
%><html>
<head><title>个人查询</title></head>
<body>
<kpi:uiResponse/>
<h3><%="add".equals(request.getParameter("operation")) ? "新建查询" : "修改查询"%></h3>
<form method="post" action="<%=ctx%>/savePersonQuery.do">
<input type="hidden" name="id" value="<%=q.getId() == null ? "" : q.getId()%>">
<input type="hidden" name="orgInfop2" value="<%=orgInfop2 == null ? "" : orgInfop2%>">
<table>
	<tr><td>名称</td><td><input type="text" name="name" value="<%=q.getName() == null ? "" : q.getName()%>"></td></tr>
	<tr><td>查询地址</td><td><input type="text" name="selctUrl" size="50" value="<%=q.getUrl() == null ? "" : q.getUrl()%>"></td></tr>
	<tr><td>查询动作</td><td><input type="text" name="queryAction" value="<%=q.getAction() == null ? "" : q.getAction()%>"></td></tr>
	<tr><td>查询条件</td><td><textarea name="queryDate" cols="50"><%=queryDate%></textarea><br>(名称:代码:显示值:值，多个以$$分隔)</td></tr>
	<tr><td>适用人员</td><td><input type="text" name="orgNamep2" size="50" readonly value="<%=orgNamep2 == null ? "" : orgNamep2%>"><br>
		<%@ include file="/web/system/dlg/address_pick.jspf" %></td></tr>
</table>
<input type="submit" value="保存"> <a href="<%=ctx%>/listPersonQuery.do">返回</a>
</form>
</body>
</html>
