/*
 * Registers, by label, the entity classes and collection roles to be cached, and reloads every
 * registered class through the Spring bean ehcacheDao. The static block fills both maps when the
 * class is first used, before loadAllCache can run.
 */
package com.solvovel.kpi.container;

import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.Position;
import com.solvovel.kpi.system.org.vo.UniformType;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.vo.LogLevel;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.ClassUtils;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

/**
 * 用于管理缓存的类。包括定义需缓存的实体类及实体间的关系型映射集合，
 * 以及重新装载缓存
 *
 */
public class EhcacheUtil {
	
	/**
	 * Public and mutable, so entries added elsewhere are also reloaded by loadAllCache.
	 */
	public static Map<String, Class> cacheEntries = new HashMap();
	
	/**
	 * Values are Hibernate collection roles, built as the owning class name, a dot and the
	 * property; for example, Org with children gives
	 * "com.solvovel.kpi.system.org.vo.Org.children".
	 */
	private static Map<String, String> cacheCollections = new HashMap();
	
	static {
		cacheEntries.put("系统管理-组织", Org.class);
		cacheEntries.put("系统管理-员工", User.class);
		cacheEntries.put("系统管理-岗位", Position.class);
		cacheEntries.put("系统管理-专业/通用岗位", UniformType.class);
		cacheEntries.put("系统管理-角色", Role.class);
		cacheEntries.put("系统管理-菜单/功能", Resource.class);
		cacheEntries.put("系统管理-日志等级", LogLevel.class);
		// Resolved by name through ClassUtils rather than a class literal, so the class is looked
		// up at run time when this block runs.
		cacheEntries.put("指标-类型", ClassUtils.forName("com.solvovel.kpi.indicator.vo.Type"));
		cacheEntries.put("流程管理-流程", FlwFlow.class);
		cacheEntries.put("流程管理-环节", FlwNode.class);
		cacheEntries.put("流程管理-路由", FlwRoute.class);
		cacheEntries.put("流程管理-监控", Monitor.class);
		cacheEntries.put("流程管理-批次", RecBatch.class);
		
		//mapping集合
		cacheCollections.put("系统管理-组织下子组织", Org.class.getName() + ".children");
		cacheCollections.put("系统管理-组织下岗", Org.class.getName() + ".positions");
		cacheCollections.put("系统管理-组织下员", Org.class.getName() + ".users");
		cacheCollections.put("系统管理-岗位下员", Position.class.getName() + ".users");
		cacheCollections.put("系统管理-专业/通用岗位下专业线/通用岗位", UniformType.class.getName() + ".children");
		cacheCollections.put("系统管理-角色下角", Role.class.getName() + ".roleResource");
		cacheCollections.put("系统管理-角色下菜/功能", Role.class.getName() + ".resourceSet");
		cacheCollections.put("系统管理-菜单/功能下菜/功能", Resource.class.getName() + ".resourceSet");
	}
	
	public static void loadAllCache() {
		EhcacheDao ehcacheDao = (EhcacheDao)SpringHelper.getBean("ehcacheDao");
		// Visits classes in HashMap order, which is not insertion order, so the load order is
		// unspecified.
		for (Class entryClass : cacheEntries.values()) {
			ehcacheDao.initCache(entryClass);
		}
	}
	
	/**
	 * Looks up the cache named after Org's class name and reads its size, discarding the result.
	 */
	public void test() {
		CacheManager manager = CacheManager.getInstance();
		Cache cache = manager.getCache(Org.class.getName());
		cache.getSize();
	}
}
