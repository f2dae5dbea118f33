/*
 * Exposes monitor records through a DAO and builds, for the current login, a two-level menu of
 * type-4 function resources. The CRUD methods pass straight to the monitor DAO, which must be
 * injected through its setter before use. getKeyFunction gathers the roles of every current user
 * holder plus the role with id "2" and collects their type-4 resources once per id. It then nests
 * under each resource the type-4 resources whose parent it is.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.dao.IMonitorDao;
import com.solvovel.kpi.flow.service.IMonitorService;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.dao.IRoleDao;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 监控信息Service实现类
 * 
 */
public class MonitorServiceImpl extends BaseService<Monitor> implements
	IMonitorService {
    private IMonitorDao monitorDao;

    public MonitorServiceImpl() {
    }

    public void setMonitorDao(IMonitorDao monitorDao) {
	this.monitorDao = monitorDao;
	// Registers the same DAO with BaseService so inherited generic operations use it too.
	super.setBaseDao(monitorDao);
    }

    public Monitor findMonitorByFlowId(String flwCode) {
	return monitorDao.findMonitorByFlowId(flwCode);
    }

    @Override
    public void createMonitor(Monitor monitor) throws ServiceException {
	monitorDao.createMonitor(monitor);
    }

    @Override
    public void updateMonitor(Monitor monitor) throws ServiceException {
	monitorDao.updateMonitor(monitor);
    }

    @Override
    public void deleteMonitor(String[] ids) throws ServiceException {
	// Null or blank ids are skipped, and each remaining id is deleted in its own DAO call; a null
	// array throws NullPointerException.
	for (int i = 0; i < ids.length; i++) {
	    if (!StringUtils.isEmpty(ids[i])) {
		monitorDao.deleteMonitor(ids[i]);
	    }
	}
    }

    @Override
    public List listMonitors() throws ServiceException {
	return monitorDao.listMonitors();
    }

    @Override
    public Monitor findMonitor(String id) throws ServiceException {
	return monitorDao.findMonitorById(id);
    }

    /**
     * 获取当前登录人角色所拥有的类型为4的功能资源，并为每个资源挂上其子资源
     */
    public List<Resource> getKeyFunction() {
	List<Resource> list = new ArrayList<Resource>();
	IRoleDao roleDao = (IRoleDao) SpringHelper.getBean("roleDao");
	// 获取当前用户所有角色
	List<User> userList = CommonLoginUser.getCurrentUserHolders();
	// 存放用户所有角色
	Set<Role> rolesSet = new HashSet<Role>();
	Iterator iter = userList.iterator();
	while (iter.hasNext()) {
	    User user = (User) iter.next();
	    rolesSet.addAll(user.getCurrentUserRoles());
	}

	// 增加角色：核算相关至用户角色集合
	Role userRole = roleDao.findRoleById("2");
	// Every caller gets the resources of the role with id "2" in addition to the roles of their
	// own holders.
	rolesSet.add(userRole);

	// 获得当前用户拥有的角色对应的资源
	Iterator iter1 = null;
	Resource resource = null;
	Role role = null;
	// 存放已存在资源id
	List resourceList = new ArrayList();
	// 存放第二层该资源操作链接(url)
	List<Resource> layer2 = new ArrayList<Resource>();
	// 存放第三层该资源操作链接(url)
	List<Resource> layer3 = new ArrayList<Resource>();

	// Roles and their resource sets are walked through copies, so the loops never iterate the sets
	// held by the Role objects.
	iter1 = new HashSet(rolesSet).iterator();
	while (iter1.hasNext()) {
	    role = (Role) iter1.next();
	    Iterator iteRes = new HashSet(role.getResourceSet()).iterator();
	    while (iteRes.hasNext()) {
		resource = (Resource) iteRes.next();
		// Deduplication is by id across all roles: a resource shared by two roles is handled only
		// for the first role that reaches it, and non-type-4 resources still use up their id here.
		if (resourceList.contains(resource.getId())) {// 判断当前资源ID是否已经
		    // 存在,如是则continue
		    continue;
		} else {// 如未存在则加入到资源列表中
		    resourceList.add(resource.getId());
		}
		if (resource.getType() == 4 && !layer2.contains(resource)) {
		    // 对为2层映射的功能资源进行处理
		    Resource temp = new Resource();
		    temp.setId(resource.getId());
		    temp.setUrl(resource.getUrl());
		    temp.setName(resource.getName());
		    temp.setCode(resource.getCode());
		    temp.setChildResourceSet(resource.getChildResourceSet());
		    temp.setParentResource(resource.getParentResource());
		    temp.setPriority(resource.getPriority());
		    layer2.add(temp);
		}
		// 对为3层映射的功能资源进行处理
		if (resource.getType() == 4 && !layer3.contains(resource)) {
		    // This copy keeps only what the nesting step reads, chiefly the parent, and leaves
		    // code and children unset.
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

	// 为第二层资源挂上父资源为它的第三层资源，并加入结果列表
	for (int i = 0; i < layer2.size(); i++) {
	    Resource r = layer2.get(i);
	    Set<Resource> set = new HashSet<Resource>();
	    for (int x = 0; x < layer3.size(); x++) {
		Resource s = layer3.get(x);
		if (s.getParentResource().getId().equals(r.getId())) {
		    set.add(s);
		}
	    }
	    r.setChildResourceSet(set);
	    list.add(list.size(), r);
	}
	return list;
    }
}
