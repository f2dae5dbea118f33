<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,net.sf.ehcache.*,com.solvovel.kpi.container.EhcacheUtil,com.solvovel.kpi.common.memcached.Monitor,com.solvovel.kpi.util.DateUtils" %><%
	// 二级缓存管理: 各缓存实体的缓存数量，清空/重新载入；memcached 当天的统计采样
	String ctx = request.getContextPath();
	CacheManager manager = CacheManager.getInstance();
%><html>
<head><title>缓存管理</title></head>
<body>
<table border="1">
	<tr><th>缓存</th><th>实体</th><th>缓存数</th><th>操作</th></tr>
<% for (Map.Entry<String, Class> e : new TreeMap<String, Class>(EhcacheUtil.cacheEntries).entrySet()) {
	Class c = e.getValue();
	Cache cache = c == null ? null : manager.getCache(c.getName()); %>
	<tr><td><%=e.getKey()%></td><td><%=c == null ? "(不存在)" : c.getName()%></td><td><%=cache == null ? "-" : String.valueOf(cache.getSize())%></td>
		<td><% if (c != null) { %><a href="<%=ctx%>/evictCache.do?class=<%=c.getName()%>">清空</a>
			<a href="<%=ctx%>/reloadCache.do?class=<%=c.getName()%>&clear=1">重新载入</a><% } %></td></tr>
<% } %>
</table>
<h3>memcached 今日统计</h3>
<table border="1">
	<tr><th>时间</th><th>统计</th></tr>
<% for (Map info : Monitor.getInstance(null).getTrace(DateUtils.dateToString8(new Date()))) { %>
	<tr><td><%=info.get("timeMark")%></td><td><%=info%></td></tr>
<% } %>
</table>
</body>
</html>
