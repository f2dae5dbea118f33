<%@ page contentType="text/html;charset=UTF-8" %><html>
<head><title>KPI 考核系统</title></head>
<frameset rows="120,*">
	<frame name="head" src="<%=request.getContextPath()%>/mainHead.do">
	<frame name="main" src="<%=request.getContextPath()%>/undoMain.do">
</frameset>
</html>
