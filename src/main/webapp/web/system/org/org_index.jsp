<%@ page contentType="text/html;charset=UTF-8" %><% String ctx = request.getContextPath(); %><html>
<head><title>组织机构</title>
<script type="text/javascript">
// 组织树(ftree)点击节点：在右边(fbody)列出该组织的下级组织
function showOrg(id, name) {
	fbody.location.href = "<%=ctx%>/listOrg.do?id=" + (id == "root" ? "OR1000000001" : id);
}
</script>
</head>
<frameset cols="240,*">
	<frame name="ftree" src="<%=ctx%>/treeOrg.do?jsFunc=showOrg">
	<frame name="fbody" src="<%=ctx%>/listOrg.do">
</frameset>
</html>
