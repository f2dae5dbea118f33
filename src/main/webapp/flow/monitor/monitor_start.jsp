<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.solvovel.kpi.flow.valueobject.*" %><%
	// 发起流程批：选择考核期(批次号 = 年*100+期：月1-12，季21-24，年度0)
	String ctx = request.getContextPath();
	Monitor monitor = (Monitor) request.getAttribute("monitor");
	List batchList = (List) request.getAttribute("batchList");
	String batchType = (String) request.getAttribute("batchType");
	int year = Calendar.getInstance().get(Calendar.YEAR);
%><html>
<head><title>发起流程批</title>
<script type="text/javascript">
function setBatchDate(f) {
	f.batchDate.value = parseInt(f.year.value) * 100 + parseInt(f.period.value);
	return true;
}
</script>
</head>
<body>
<h3>发起流程批：<%=monitor.getFlow().getFlowName()%></h3>
<form action="<%=ctx%>/monitorStartSelectOrgVo.do" method="get" onsubmit="return setBatchDate(this)">
	<input type="hidden" name="monitorId" value="<%=monitor.getId()%>">
	<input type="hidden" name="batchDate" value="">
	考核期 <input name="year" value="<%=year%>" size="4">年
	<select name="period">
<% if ("4".equals(batchType)) { %>
		<option value="0">年度</option>
<% } else { for (int m = 1; m <= 12; m++) { %>
		<option value="<%=m%>"><%=m%>月</option>
<% } for (int q = 1; q <= 4; q++) { %>
		<option value="<%=20 + q%>">第<%=q%>季度</option>
<% } } %>
	</select>
	<input type="submit" value="下一步：选择考核对象">
</form>
<h4>已有流程批</h4>
<table border="1">
	<tr><th>流程批</th><th>考核期</th><th>状态</th><th>发起时间</th></tr>
<% for (Iterator it = batchList.iterator(); it.hasNext();) { RecBatch b = (RecBatch) it.next(); %>
	<tr><td><a href="<%=ctx%>/monitorStartLog.do?batchId=<%=b.getId()%>"><%=b.getBatchName()%></a></td><td><%=b.getBacthDateToInt()%></td>
		<td><%=b.getStatusName()%></td><td><%=b.getGenDate()%></td></tr>
<% } %>
</table>
</body>
</html>
