<%@ page contentType="text/html;charset=UTF-8" %><% String ctx = request.getContextPath(); %><html>
<head><title>菜单管理</title></head>
<body>
<iframe name="ftree" src="<%=ctx%>/getResourceTree.do?jsFunc=showResource" width="25%" height="95%"></iframe>
<iframe name="fbody" id="fbody" src="<%=ctx%>/listResource.do" width="73%" height="95%"></iframe>
</body>
</html>
