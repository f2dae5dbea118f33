/*
 * Manages resources and log levels. Most methods pass straight through to the resource and
 * log-level DAOs, while the rest reorder sibling priorities and build the current user's resource
 * lists. Those list builders fetch the role DAO from Spring on each call and read the current
 * user's roles plus the role with id "2". They copy resources of type 1, 2 or 3 into new objects,
 * so later setChildResourceSet calls on the results leave the loaded resources unchanged.
 */
package com.solvovel.kpi.system.security.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.security.dao.ILogLevelDao;
import com.solvovel.kpi.system.security.dao.IResourceDao;
import com.solvovel.kpi.system.security.dao.IRoleDao;
import com.solvovel.kpi.system.security.service.IResourceService;
import com.solvovel.kpi.system.security.vo.LogLevel;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.system.security.vo.Role;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResourceServiceImpl extends BaseService implements IResourceService {

	private IResourceDao resourceDao;
	private ILogLevelDao logLevelDao;
	private IUserDao userDao;
	
	public void setResourceDao(IResourceDao resourceDao) {
		this.resourceDao = resourceDao;
	}

	public void setLogLevelDao(ILogLevelDao logLevelDao) {
		this.logLevelDao = logLevelDao;
	}
	
	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	public void createResource(Resource resource) {
		// A new resource goes after its siblings: if the highest priority under the parent is 4,
		// it gets 5. The parent resource must be set, because its id is read here.
		resource.setPriority(resourceDao.getMaxPriorityByParentId(resource.getParentResource().getId()) + 1);
		resourceDao.createResource(resource);	
	}

	public void delResources(String[] ids) {
		resourceDao.delResources(ids);
	}

	public Resource findResourceById(String id) {
		return resourceDao.findResourceById(id);
	}

	public void updateResource(Resource resource) {
		resourceDao.updateResource(resource);	
	}

	public void createLogLevel(LogLevel logLevel) {
		logLevelDao.createLogLevel(logLevel);
	}

	public void delLogLevels(String[] ids) {
		logLevelDao.delLogLevels(ids);
	}

	public LogLevel findLogLevelById(String id) {
		return logLevelDao.findLogLevelById(id);
	}

	public void updateLogLevel(LogLevel logLevel) {
		logLevelDao.updateLogLevel(logLevel);
	}

	/**
	 * Exchanges the ordering positions of two resources and saves both. Example: curr 3 and swap 7
	 * become 7 and 3. When the == test on the two Integer priorities holds, curr is instead placed
	 * one below swap, so both at 5 gives curr 4 and swap 5.
	 */
	public void swapPriority(String currId, String swapId) {
		Resource curr = resourceDao.findResourceById(currId);
		Resource swap = resourceDao.findResourceById(swapId);
		
		Integer tmp = curr.getPriority();
		if(curr.getPriority() == swap.getPriority()) {
			curr.setPriority(swap.getPriority() - 1);
			swap.setPriority(tmp);
		}
		else {
			curr.setPriority(swap.getPriority());
			swap.setPriority(tmp);
		}
		
		resourceDao.updateResource(curr);
		resourceDao.updateResource(swap);
	}
	
	/**
	 * Returns the current user's type 1 resources, sorted by Resource's natural ordering.
	 */
	public List<Resource> getLayer1Resource() {
		IRoleDao roleDao = (IRoleDao)SpringHelper.getBean("roleDao");
		// Collecting into a set merges a role returned both by findByAllUser and by the id "2"
		// lookup.
		Set<Role> rolesSet = new HashSet<Role>();
		List<Role> list = roleDao.findByAllUser(CommonLoginUser.getCurrentUserDefaultId());
		rolesSet.addAll(list);
		Role userRole = roleDao.findRoleById("2");
		rolesSet.add(userRole);
		List<String> temp = new ArrayList<String>();
		List<Resource> layer1 = new ArrayList<Resource>();
		Iterator<Role> iter = rolesSet.iterator();
		while(iter.hasNext()) {
			Role role = iter.next();
			Iterator<Resource> it = role.getResourceSet().iterator();
			while(it.hasNext()) {
				Resource resource = it.next();
				// Ids already seen are skipped, so a resource reached through several roles is
				// taken once, from the first role the iteration reaches.
				if(temp.contains(resource.getId()))
					continue;
				temp.add(resource.getId());
				if(resource.getType()==1 && !layer1.contains(resource)) {
					// Only id, url, name, children, parent and priority are copied; every other
					// field keeps the new object's default.
					Resource temp1 = new Resource();
					temp1.setId(resource.getId());
					temp1.setUrl(resource.getUrl());
					temp1.setName(resource.getName());
					temp1.setChildResourceSet(resource.getChildResourceSet());
					temp1.setParentResource(resource.getParentResource());
					temp1.setPriority(resource.getPriority());
					layer1.add(temp1);
				}
			}		
		}
		Collections.sort(layer1);
		return layer1;
	}
	
	
	//对资源之间的关系进行组合
	public List<Resource> getResourceByCurrentUser() {
		List<Resource> list = new ArrayList<Resource>();
		IRoleDao roleDao = (IRoleDao)SpringHelper.getBean("roleDao");
		List<Role> roles = new ArrayList<Role>();
		roles.addAll(roleDao.findByAllUser(CommonLoginUser.getCurrentUserDefaultId()));		
		// Roles are kept in a list here, so a duplicated role is walked twice; the id check below
		// still takes each resource once.
		roles.add(roleDao.findRoleById("2"));
		List resourceList = new ArrayList();
		List<Resource> layer2 = new ArrayList<Resource>() ;
		List<Resource> layer3 = new ArrayList<Resource>() ;
		
		Iterator iterRole = roles.iterator();
		
		while(iterRole.hasNext()){
			Role role = (Role)iterRole.next();	
			Iterator iteRes = (new HashSet(role.getResourceSet())).iterator() ;
			while(iteRes.hasNext()){						
				Resource resource = (Resource) iteRes.next();
				if(resourceList.contains(resource.getId()))
					continue;
				resourceList.add(resource.getId());
				if(resource.getType()==2 && !layer2.contains(resource)){
					Resource temp = new Resource();
					temp.setId(resource.getId());
					temp.setUrl(resource.getUrl());
					temp.setName(resource.getName());
					temp.setChildResourceSet(resource.getChildResourceSet());
					temp.setParentResource(resource.getParentResource());		
					temp.setPriority(resource.getPriority());
					layer2.add(temp);
				}
				if(resource.getType()==3 && !layer3.contains(resource)){
					// Type 3 copies get no child set of their own.
					Resource temp = new Resource();
					temp.setId(resource.getId());
					temp.setUrl(resource.getUrl());
					temp.setName(resource.getName());
					temp.setParentResource(resource.getParentResource());
					temp.setPriority(resource.getPriority());
					layer3.add(temp);
				}

			}
		}
		
		// Each type 3 entry is attached to the type 2 entry with its parent's id. One whose parent
		// is not among the type 2 entries appears nowhere in the result, and the result follows
		// set iteration order with no sort.
		for(int i=0; i<layer2.size(); ++i) {
			Resource resource = layer2.get(i);
			Set<Resource> childSet = new HashSet<Resource>();
			for(int x=0; x<layer3.size(); ++x) {
				Resource child = layer3.get(x);
				if(child.getParentResource().getId().equals(resource.getId()))
					childSet.add(child);
			}
			resource.setChildResourceSet(childSet);
			list.add(list.size(), resource);
		}		
		return list;
	}

	/**
	 * Each key has the form resource_<id> and its value is a log level id. For example, key
	 * "resource_42" with value "3" sets resource 42's level to log level 3, and each entry is
	 * loaded and saved on its own.
	 */
	public void updateResourceLevel(Map map) {
		Iterator itr = map.keySet().iterator();
		while(itr.hasNext()) {
			String key = itr.next().toString();
			String resourceId = key.substring("resource_".length());
			String levelId = map.get(key).toString();
			
			Resource resource = resourceDao.findResourceById(resourceId);
			LogLevel logLevel = logLevelDao.findLogLevelById(levelId);		
			resource.setLogLevel(logLevel);
			resourceDao.updateResource(resource);
		}
	}

	public Resource findResourceByCode(String code) {
		// Surrounding whitespace is trimmed before the lookup; a null code is passed on as null.
		return resourceDao.findResourceByCode(code == null ? null : code.trim());
	}

	public List<Resource> listResource(String id, int type) {
		return resourceDao.listResource(id, type);
	}
}
