<%@ page contentType="text/html;charset=UTF-8" %><% String ctx = request.getContextPath(); %><html>
<head><title>角色权限</title></head>
<body>
<iframe name="ftree" src="<%=ctx%>/treeRole.do?jsFunc=showRole" width="25%" height="95%"></iframe>
<iframe name="fbody" id="fbody" src="<%=ctx%>/viewRoleResource.do" width="73%" height="95%"></iframe>
</body>
</html>
