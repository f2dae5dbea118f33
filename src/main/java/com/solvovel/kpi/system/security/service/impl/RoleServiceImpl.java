/*
 * Maintains roles and their links to resources, users and address scopes, and answers questions
 * about the logged-in user's rights. Write methods load a role, change its role-resource or
 * user-role set and save it with updateRole. Resources taken from a role are also removed from its
 * descendant roles. The current-user checks read every user holder from CommonLoginUser: any
 * holder flagged sa gets the widest answer at once, and otherwise the union of the holders'
 * current roles decides.
 */
package com.solvovel.kpi.system.security.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.dao.IResourceDao;
import com.solvovel.kpi.system.security.dao.IRoleDao;
import com.solvovel.kpi.system.security.service.IAdminScopeService;
import com.solvovel.kpi.system.security.service.IRoleService;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.system.security.vo.RoleResource;
import com.solvovel.kpi.system.security.vo.UserRole;
import com.solvovel.kpi.util.AddressHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RoleServiceImpl extends BaseService<Role> implements IRoleService {
	
	private IResourceDao resourceDao;
	private IRoleDao roleDao;
	private IUserDao userDao;
	private IAdminScopeService adminScopeService;
	
	public void setResourceDao(IResourceDao resourceDao) {
		this.resourceDao = resourceDao;
	}
	
	public void setRoleDao(IRoleDao roleDao) {
		this.roleDao = roleDao;
	}
	
	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}
	
	public void setAdminScopeService(IAdminScopeService adminScopeService) {
		this.adminScopeService = adminScopeService;
	}
	
	/**
	 * Scopes are parsed from the role's scope string after creation, and admin scopes are written
	 * only when at least one entry results.
	 */
	public void createRole(Role role) throws ServiceException{
		try {
			roleDao.createRole(role);			
			List<OrgVo> list = new AddressHelper(role.getScopes()).getOrgvoList();	
			if(list!=null && list.size()>0){				
				adminScopeService.updateScopes(role, list);
			}
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public void updateRole(Role role) throws ServiceException {
		try{			
			roleDao.updateRole(role);
			List<OrgVo> list = new AddressHelper(role.getScopes()).getOrgvoList();
			// Unlike in createRole, an empty but non-null list is still handed to updateScopes.
			if(list!=null){
				adminScopeService.updateScopes(role,list);
			}
		}catch(DaoException e){
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public void deleteRole(String id) throws ServiceException {
		try {
			roleDao.deleteRole(id);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}		
	}

	public Role findRoleById(String id) throws ServiceException {
		try {
			 return roleDao.findRoleById(id);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public int findRoleMaxPriority(String pid) throws ServiceException{
		try {
			return roleDao.getMaxPriority(pid);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * The UserRole objects built here serve as probes. Only stored entries equal to one of them
	 * are removed, and the role is saved once at the end.
	 */
	public void depriveUser(String[] uids, String roleId)
			throws ServiceException {
		
		Role role = roleDao.findRoleById(roleId);
		Set set = new HashSet();
		for(String uid:uids){
			User user = userDao.findById(uid);
			UserRole userRole = new UserRole();
			userRole.setUserId(uid);
			userRole.setUser(user);
			set.add(userRole);
		}
		role.getUserRoles().removeAll(set);
		roleDao.updateRole(role);
		
	}

	public void grantResource(String[] ids, String roleId)
			throws ServiceException {
		User currUser = CommonLoginUser.getCurrentDefaultUserHolder();
		try {
			Role role = roleDao.findRoleById(roleId);
			Set<RoleResource> set = new HashSet<RoleResource>();
			// temp starts as the role's current links, and each granted resource is removed from
			// it, so afterwards it holds only the withdrawn links. Example: a role holding a, b
			// and c, granted a and d, leaves temp as b and c.
			Set<RoleResource> temp = role.getRoleResource();
			for(String id:ids){
				Resource resource = resourceDao.findResourceById(id);
				RoleResource roleResource = new RoleResource();			
				roleResource.setResourceId(resource.getId());
				roleResource.setRole(role);
				roleResource.setRoleId(role.getId());
				roleResource.setResource(resource);				
				roleResource.setCreator(currUser.getId());
				roleResource.setCreatorName(currUser.getName());				
				roleResource.setCreateDate(new Date());
				set.add(roleResource);
				temp.remove(roleResource);
			}
			// Descendants lose the withdrawn links before the clear below. If the getter returns
			// the role's own set, temp is that same set and would be empty after the clear.
			removeSonRoleFunction(temp, role);
			// The role's links are replaced as a whole, so even resources it already held get
			// fresh creator and date values.
			role.getRoleResource().clear();
			role.getRoleResource().addAll(set);
			roleDao.updateRole(role);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}		
	}
	
	/**
	 * Walks every descendant depth first, removing the withdrawn links from each child and saving
	 * it.
	 */
	private void removeSonRoleFunction(Set temp,Role role) {
		for(Iterator iter = role.getChildren().iterator();iter.hasNext();){
			Role child = (Role)iter.next();
			child.getRoleResource().removeAll(temp);					
			roleDao.updateRole(child);
			removeSonRoleFunction(temp,child);
		}
		
	}

	public void grantRoleUser(String userInfo, String roleId)
			throws ServiceException {
		
		Role role = roleDao.findRoleById(roleId);
		// AddressHelper yields a comma-separated id list; "u1,u2" becomes two UserRole links added
		// to the existing set.
		String[] ids = new AddressHelper(userInfo).getObjectId().split(",");
		
		Set set = new HashSet(ids.length);
		
		for(String id : ids){
			User user = userDao.findById(id);
			UserRole ur = new UserRole();
			ur.setUser(user);
			ur.setRoleId(role.getId());
			ur.setUserId(id);
			ur.setRoleName(role.getName());
			ur.setCreateDate(new Date());
			ur.setCreator(CommonLoginUser.getCurrentDefaultUserHolder().getName());
			ur.setUser(user);
			ur.setRole(role);
			set.add(ur);			
		}

		role.getUserRoles().addAll(set);
		roleDao.updateRole(role);
		
	}

	public List listRolesById(String id) throws ServiceException {
		List roleList = new ArrayList();
		try{
			// Only DaoException is caught: it is logged and the empty list is returned, while
			// other exceptions propagate.
			roleList = roleDao.listRoleById(id);
		}catch(DaoException e){
			logger.error(e);
		}
		return roleList;
	}

	/**
	 * tempIds are the resources this update covers and rids the ones to keep. Example: tempIds a,
	 * b, c with rids a leaves the role holding a and strips b and c from its descendants. Links
	 * outside tempIds are untouched.
	 */
	public void saveContorlDomain(String roleId, String[] rids,String[] tempIds) {
		Role role = roleDao.findRoleById(roleId);
		Set<RoleResource> set = new HashSet<RoleResource>();
		Set<RoleResource> temp = new HashSet<RoleResource>();		
		
		for(String tempId:tempIds){
			Resource resource = resourceDao.findResourceById(tempId);
			RoleResource roleResource;
			roleResource = new RoleResource();			
			roleResource.setResourceId(resource.getId());
			roleResource.setRole(role);
			roleResource.setRoleId(role.getId());
			roleResource.setResource(resource);
			temp.add(roleResource);
		}
		
		// temp1 is a copy, so removing the kept resources from it leaves temp whole for the
		// removeAll on the role below.
		Set<RoleResource> temp1 = new HashSet<RoleResource>(temp);
		
		for(String rid:rids){ 
			Resource resource = resourceDao.findResourceById(rid);
			RoleResource roleResource;
			roleResource = new RoleResource();			
			roleResource.setResourceId(resource.getId());
			roleResource.setRole(role);
			roleResource.setRoleId(role.getId());
			roleResource.setResource(resource);				
			roleResource.setCreator(CommonLoginUser.getCurrentDefaultUserHolder().getId());
			roleResource.setCreatorName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
			roleResource.setCreateDate(new Date());
			set.add(roleResource);
			temp1.remove(roleResource);
		}
		
		updateChildContorlDomain(role, temp1);
		role.getRoleResource().removeAll(temp);
		role.getRoleResource().addAll(set);
		roleDao.updateRole(role);
		
	}

	/**
	 * Removes the links from every descendant in memory only; no child is saved here.
	 */
	private void updateChildContorlDomain(Role role, Set<RoleResource> set) {		
		for (Iterator<Role> it = role.getChildren().iterator(); it.hasNext();) {
			Role child = (Role) it.next();
			child.getRoleResource().removeAll(set);
			if(child.getChildren()!=null && child.getChildren().size()>0)
				updateChildContorlDomain(child, set);
		}
	}

	public List<UserRole> findUserByRole(String roleId) {

		return roleDao.findUsersByRole(roleId);
	}

	public List listResourceInRole(String id) throws ServiceException {
		return null;
	}
	
	/**
	 * An sa holder gets every resource, even a null one. Otherwise a null resource is refused, and
	 * a match needs a role of some holder that has a resource with the same id.
	 */
	public boolean hasResource(Resource resource) {
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		for(User user : userList) {
			if(user.isSa())
				return true;
		}
		
		if(resource == null)
			return false;
		Set<Role> roleSet = new HashSet<Role>();
		for(User user : userList)
			roleSet.addAll(user.getCurrentUserRoles());
		
		Iterator iter = roleSet.iterator();
		Role role;
		while(iter.hasNext()){
			role = (Role) iter.next();
			Iterator iteRes = role.getResourceSet().iterator();
			Resource temp;
			while(iteRes.hasNext()){
				temp = (Resource) iteRes.next();	
				if(temp.getId().equals(resource.getId())){
					return true;
				}
			}	
		}
		return false;		
	}
	
	/**
	 * Returns 0 when any holder is sa or any of their roles has address scope 0. Otherwise it
	 * returns 1, including when there are no roles.
	 */
	public int getCurrentUserAddressScope() {
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		for(User user : userList) {
			if(user.isSa())
				return 0;
		}
		
		Set<Role> roleSet = new HashSet<Role>();
		for(User user : userList)
			roleSet.addAll(user.getCurrentUserRoles());
		
		Iterator iter = roleSet.iterator();
		Role role;
		while(iter.hasNext()){
			role = (Role) iter.next();
			if(role.getAddressScope()==0)
				return 0;
		}		
		return 1;
	}

	//返回最小角色集合 
	public List<Role> getMaxScopeRoot() {
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		for(User user : userList) {
			if(user.isSa())
				return listRolesById("0");
		}
		
		List<Role> list = new ArrayList<Role>();
		List<Role> roleList = new ArrayList<Role>();
		
		for(User user : userList)
			roleList.addAll(user.getCurrentUserRoles());
		
		for(Iterator iter = roleList.iterator(); iter.hasNext();){
			Role role = (Role)iter.next();
			filterChild(list,role);			
		}			
		Collections.sort(list);		
		return list;
	}
	
	/**
	 * Role is added unless a kept role has the same id or returns -1 from senior(role). Kept roles
	 * returning 1 are dropped in its favour, but an early return leaves the list as it was.
	 */
	private void filterChild(List<Role> list, Role role){	
		List<Role> tempList = new ArrayList<Role>();
		for(Iterator iter = list.iterator();iter.hasNext();){
			Role temp = (Role)iter.next();
			if(role.getId().equals(temp.getId()))
				return;
			int result = temp.senior(role);
			if(result==1){
				tempList.add(temp);
			}else{
				if(result==-1){
					return;
				}
			}
		}
		list.removeAll(tempList);
		list.add(role);
	}	
	
	public Role getDefaultResourceView(){		
		for(User user : CommonLoginUser.getCurrentUserHolders()) {
			if(user.isSa())
				return roleDao.findRoleById("1");
		}
		
		// If no holder has any role, the list is empty and get(0) throws
		// IndexOutOfBoundsException.
		List<Role> list = getMaxScopeRoot();
		return list.get(0);
	}
	
	//在该集合中的不能编辑
	public int canEdit(Role role){		
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		for(User user : userList) {
			if(user.isSa())
				return 0;
		}
		
		List<Role> list = getMaxScopeRoot();	
		for(Iterator iter = list.iterator();iter.hasNext();){
			Role temp = (Role)iter.next();
			if(role.senior(temp)==1){
				return 0;
			}
		}
		return 1;		
	}

	public List<Role> getRolesByAllUser(String userId) {
		return roleDao.findByAllUser(userId);
	}
}
