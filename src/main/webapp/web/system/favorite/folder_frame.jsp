<%@ page contentType="text/html;charset=UTF-8" %><% String ctx = request.getContextPath(); %><html>
<head><title>我的收藏夹</title></head>
<body>
<iframe name="ftree" src="<%=ctx%>/treePersonFolder.do?jsFunc=showFolder" width="25%" height="95%"></iframe>
<iframe name="fbody" id="fbody" src="<%=ctx%>/listPersonFolder.do" width="73%" height="95%"></iframe>
</body>
</html>
