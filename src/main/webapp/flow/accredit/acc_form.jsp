<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*,com.solvovel.kpi.util.*" %><%
	// 委托表单(viewAccredit)：委托人、受托人(地址串)、业务、起止时间、说明，保存前检查该业务是否已委托(isExistAccredit)
	String ctx = request.getContextPath();
	Accredit accredit = (Accredit) request.getAttribute("accredit");
	List busiList = (List) request.getAttribute("busiList");
	Date currentDate = (Date) request.getAttribute("currentDate");
	String id = accredit.getId() == null ? "" : accredit.getId();
	String pickInfo = "acceptor", pickName = "acceptorName";
	boolean pickMulti = false;
%><html>
<head><title>工作委托</title>
<script type="text/javascript">
function doSave(f) {
	if (f.acceptor.value == "") { alert("请选择受托人"); return false; }
	if (f.startDate.value == "" || f.endDate.value == "") { alert("请填写起止时间"); return false; }
	var xhr = new XMLHttpRequest();
	xhr.open("GET", "<%=ctx%>/isExistAccredit.do?busiId=" + f.busi.value + "&accreditId=<%=id%>&grantor=" + encodeURIComponent(f.grantor.value), false);
	xhr.send(null);
	if (xhr.responseText == "true") { alert("该业务已经委托，不能重复委托"); return false; }
	return true;
}
</script>
</head>
<body>
<h3>工作委托</h3>
<form action="<%=ctx%>/saveAccredit.do" method="post" onsubmit="return doSave(this)">
	<input type="hidden" name="id" value="<%=id%>">
	<input type="hidden" name="closeWindow" value="0">
	委托人 <%=accredit.getGrantorName()%><input type="hidden" name="grantor" value="<%=accredit.getGrantor()%>">
	<input type="hidden" name="grantorName" value="<%=accredit.getGrantorName()%>"><br>
	受托人 <input name="acceptorName" value="<%=accredit.getAcceptorName() == null ? "" : accredit.getAcceptorName()%>" readonly>
	<input type="hidden" name="acceptor" value="<%=accredit.getAcceptor() == null ? "" : accredit.getAcceptor()%>">
	<%@ include file="/web/system/dlg/address_pick.jspf" %><br>
	业务 <select name="busi">
<% for (Iterator it = busiList.iterator(); it.hasNext();) { Busi b = (Busi) it.next(); %>
		<option value="<%=b.getId()%>" <%=b.getId().equals(accredit.getBusi()) ? "selected" : ""%>><%=b.getBusiName()%></option>
<% } %>
	</select><br>
	开始时间 <input name="startDate" value="<%=DateUtils.dateToString18(accredit.getStartDate() == null ? currentDate : accredit.getStartDate())%>">
	结束时间 <input name="endDate" value="<%=accredit.getEndDate() == null ? "" : DateUtils.dateToString18(accredit.getEndDate())%>">(yyyy-MM-dd HH:mm:ss)<br>
	说明<br><textarea name="remark" cols="50" rows="3"><%=accredit.getRemark() == null ? "" : accredit.getRemark()%></textarea><br>
	<input type="submit" value="保存">
</form>
</body>
</html>
