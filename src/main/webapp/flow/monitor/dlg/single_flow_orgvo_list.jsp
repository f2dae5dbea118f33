<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 补充发起：向已有的流程批新增考核对象(startFlowSingleAddOrgVo)，再发起其中未发起的(startFlowSingleByOrgVo)
	String ctx = request.getContextPath();
	String monitorId = (String) request.getAttribute("monitorId");
	RecBatch recBatch = (RecBatch) request.getAttribute("recBatch");
	Busi busi = (Busi) request.getAttribute("busi");
	List batchLogs = (List) request.getAttribute("batchLogs");
	String pickInfo = "orgInfos", pickName = "orgNames";
	boolean pickMulti = true;
%><html>
<head><title>补充发起</title></head>
<body>
<h3>补充发起：<%=recBatch.getBatchName()%></h3>
<form action="<%=ctx%>/startFlowSingleAddOrgVo.do" method="post">
	<input type="hidden" name="monitorId" value="<%=monitorId%>">
	<input type="hidden" name="batchId" value="<%=recBatch.getId()%>">
	<input type="hidden" name="busiId" value="<%=busi.getId()%>">
	<input type="hidden" name="orgId" value="">
	<input type="hidden" name="fid" value="">
	新增考核对象 <input name="orgNames" size="40" readonly><input type="hidden" name="orgInfos">
	<%@ include file="/web/system/dlg/address_pick.jspf" %>
	<input type="submit" value="新增">
</form>
<form action="<%=ctx%>/startFlowSingleByOrgVo.do" method="post">
	<input type="hidden" name="monitorId" value="<%=monitorId%>">
	<input type="hidden" name="batchId" value="<%=recBatch.getId()%>">
<table border="1">
	<tr><th></th><th>考核对象</th><th>记录</th></tr>
<% for (Iterator it = batchLogs.iterator(); it.hasNext();) { RecBatchLog l = (RecBatchLog) it.next(); %>
	<tr><td><% if (l.getFlgStatus() == 0) { %><input type="checkbox" name="delegate" value="<%=l.getAddressInfo()%>"><% } %></td>
		<td><%=l.getBoName()%></td><td><%=l.getLogContent()%></td></tr>
<% } %>
</table>
<input type="submit" value="发起选中的对象">
</form>
</body>
</html>
