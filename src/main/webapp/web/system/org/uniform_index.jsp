<%@ page contentType="text/html;charset=UTF-8" %><%
	String ctx = request.getContextPath();
	String type = "2".equals(request.getParameter("type")) ? "2" : "1";
%><html>
<head><title><%= "1".equals(type) ? "条线" : "通用岗位" %></title></head>
<!-- 条线/通用岗位管理: 左边的树(ftree)在保存、删除后由程序的脚本刷新, 右边(fmain)是列表和表单 -->
<frameset cols="220,*">
	<frame name="ftree" src="<%=ctx%>/uniformTree.do?type=<%=type%>&jsFunc=showUniform">
	<frame name="fmain" src="<%=ctx%>/listUniformType.do?type=<%=type%>">
</frameset>
</html>
