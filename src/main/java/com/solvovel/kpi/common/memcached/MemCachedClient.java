/*
 * Thin wrapper around the Whalin memcached client, used to read server statistics. The constructor
 * makes sure the shared default SockIOPool is initialized before it creates the underlying client.
 * stats copies the result into new maps with the values trimmed.
 */
package com.solvovel.kpi.common.memcached;

import java.util.HashMap;
import java.util.Map;

import com.whalin.MemCached.SockIOPool;

/**
 * memcached 客户端（Monitor 使用），委托 Whalin 的 Memcached-Java-Client
 * （Maven: com.whalin:Memcached-Java-Client:3.0.2）。
 * <p>
 * 使用默认连接池 "default"；若该连接池尚未初始化（例如没有别处配置），
 * 按系统属性 memcached.servers（逗号分隔的 host:port，默认 127.0.0.1:11211）初始化。
 */
public class MemCachedClient {

	private final com.whalin.MemCached.MemCachedClient client;

	public MemCachedClient() {
		SockIOPool pool = SockIOPool.getInstance();
		// Locking on the pool singleton means only one constructor initializes it when several
		// instances are built at once. A pool already initialized elsewhere is left untouched.
		synchronized (pool) {
			if (!pool.isInitialized()) {
				// Spaces around entries are tolerated: ' a:11211 , b:11211 ' is trimmed and then
				// split into 'a:11211' and 'b:11211'.
				pool.setServers(System.getProperty("memcached.servers", "127.0.0.1:11211")
						.trim().split("\\s*,\\s*"));
				pool.initialize();
			}
		}
		client = new com.whalin.MemCached.MemCachedClient();
	}

	/**
	 * 各服务器的统计信息（memcached 的 stats 命令）
	 * 
	 * @return 服务器(host:port) → (统计项 → 值)，连接池不可用时可能为 null
	 */
	public Map<String, Map<String, String>> stats() {
		Map<String, Map<String, String>> stats = client.stats();
		if (stats == null) {
			return null;
		}
		// Whalin 3.0.x 返回的值带有行尾的 \r\n，这里去掉
		Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
		for (Map.Entry<String, Map<String, String>> server : stats.entrySet()) {
			Map<String, String> info = new HashMap<String, String>();
			// A server with no stats map still appears in the result, with an empty map. Null
			// values stay null instead of being trimmed.
			if (server.getValue() != null) {
				for (Map.Entry<String, String> e : server.getValue().entrySet()) {
					info.put(e.getKey(), e.getValue() == null ? null : e.getValue().trim());
				}
			}
			result.put(server.getKey(), info);
		}
		return result;
	}
}
