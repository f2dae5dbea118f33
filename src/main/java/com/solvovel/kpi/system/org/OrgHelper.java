/*
 * Static entry points for looking up and searching organization-tree nodes such as orgs,
 * positions, users and roles. Every method fetches the DAO or service beans it needs from
 * SpringHelper by name on each call and delegates to them, so nothing is cached and no state is
 * shared apart from the logger. The two id-based node lookups catch any exception, log it and
 * return null, while most other methods let DAO and service errors reach the caller.
 */
package com.solvovel.kpi.system.org;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ParameterException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.handler.vo.OrgRuleHandler;
import com.solvovel.kpi.common.hibernate.CommonDaoFactory;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.dao.IPositionDao;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.dao.UniformTypeDao;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.service.IUUVUserService;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.dao.IRoleDao;
import com.solvovel.kpi.system.security.service.IRoleService;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OrgHelper {
	protected static Logger logger = Logger.getLogger(OrgHelper.class);

	/**
	 * 根据type 查找OrgVo对象
	 * type 参数见OrgType
	 * @return
	 */ 
	public static OrgVo getOrgObjectByIdType(String id,int type){
		// An empty id returns null at once, before any bean is fetched.
		if (StringUtils.isEmpty(id)){
			return null;
		}
		// All six beans are fetched before dispatch, whichever type is asked for.
		IOrgDao orgDao=(IOrgDao)SpringHelper.getBean("orgDao");
		IPositionDao positionDao=(IPositionDao)SpringHelper.getBean("positionDao");
		IUserDao userDao=(IUserDao)SpringHelper.getBean("userDao");
		UniformTypeDao uniformTypeDao=(UniformTypeDao)SpringHelper.getBean("uniformTypeDao");
		IRoleDao roleDao=(IRoleDao)SpringHelper.getBean("roleDao");
		CommonDaoFactory commonFactory=(CommonDaoFactory)SpringHelper.getBean("commonDaoFactory");
		
		try{
		    // type is compared against each OrgType's orgInt() code in turn, and the first match
		    // picks the source, so the USER code goes to userDao.findById(id).
		    if (OrgType.ORG.orgInt()==type){
		        return orgDao.findById(id);
		    }else if (OrgType.POSITION.orgInt()==type){
		        return positionDao.findById(id);
		    }else if (OrgType.USER.orgInt()==type){
		        return userDao.findById(id);
		    }else if (OrgType.ROLE.orgInt()==type){
		        return roleDao.findRoleById(id);
		    }else if(OrgType.RULE.orgInt()==type){
		        // RULE needs no DAO: the handler is built directly from the id.
		        return new OrgRuleHandler(id);
		    }else if(OrgType.UNIFORM.orgInt()==type){
		        return uniformTypeDao.findById(id);
		    }else if(OrgType.INDICATORTYPE.orgInt()==type){
		        // These two types are loaded generically, by resolving the class named by OrgType
		        // and asking the common DAO factory for that class and id.
		        return (OrgVo)commonFactory.getObject(ClassUtils.forName(OrgType.INDICATORTYPE.toClassName()),id);
		    }else if(OrgType.ASSRELATIONGROUP.orgInt()==type){
		        return (OrgVo)commonFactory.getObject(ClassUtils.forName(OrgType.ASSRELATIONGROUP.toClassName()),id);
		    }else{
				// An unknown type code ends here, and the catch below turns it into a logged null,
				// as it does for any lookup failure.
				throw new ParameterException("type参数不符合系统定");
			}
		}catch(Exception e){
			logger.error(String.format("%s. The orgVo id is %s, type is %s.",e.getMessage(),id,type));
		}
		return null;		
	}
	
	/**
	 * 根据ID查找OrgVo节点
	 * @param prefixid
	 * @return
	 */
	public static OrgVo getOrgObject(String prefixid){
		// The beans are fetched before the prefix is checked.
		IOrgDao orgDao=(IOrgDao)SpringHelper.getBean("orgDao");
		IPositionDao positionDao=(IPositionDao)SpringHelper.getBean("positionDao");
		IUserDao userDao=(IUserDao)SpringHelper.getBean("userDao");
		try{
			// The first character picks the table and the rest is the id, so "g42" looks up org
			// 42, "s42" position 42 and "u42" user 42. An empty string matches no prefix and a
			// null one throws inside the try, so both end as a logged null.
			if (prefixid.startsWith("g")){
				return orgDao.findById(prefixid.substring(1));
			}else if(prefixid.startsWith("s")){
				return positionDao.findById(prefixid.substring(1));
			}else if(prefixid.startsWith("u")){
				return userDao.findById(prefixid.substring(1));
			}else{
				throw new ServiceException("prefix参数不符合系统定");	
			}
		}catch(Exception e){
			// Only the exception is logged, not the prefixed id that caused it.
			logger.error(e);
		}
		return null;
		
	}
	/**
	 * 根据人员ID查找所属于的组织机构
	 * @param userId
	 * @return
	 */
	public static List getOrgCollectionByUser(String userId){
		IUserDao userDao=(IUserDao)SpringHelper.getBean("userDao");
		try{
			List<OrgVo> list=new ArrayList<OrgVo>();
			User user=userDao.findById(userId);		
			Org org=user.getOrg();
			list.add(org);
			throw new RuntimeException("方法修改中\ufffd?");
		}catch(DaoException e){
			e.printStackTrace();
			return new ArrayList();
		}
		
	}
	
		
	/**
	 * 根据LogonID查找人员对象[因为可能人员信息会有多条，所以返回list]
	 * @param logonId
	 * @return
	 */
	public static List<User> findUserByLogonId(String logonId){
	    IUserDao userDao=(IUserDao)SpringHelper.getBean("userDao");
	    return userDao.findUserByLogonId(logonId);
	    
	}
	/**
	 * 根据UserID查找人员对象
	 * @param id
	 * @return
	 */
	public static User findUserById(String id){
	    IUserDao userDao=(IUserDao)SpringHelper.getBean("userDao");
	    return userDao.findById(id);
	}
	
	/**
	 * 查找当前用户管理到的组织
	 * @return
	 */
	public static List findAdminOrgByCurUser(){
	    return null;
	          
	}
	
	/**
	 * 查询节点信息
	 * @return
	 */
	public static List<OrgVo> searchOrgs(String keyWord,String[] scope,int[] type){
	    // Hits are appended in the order of the type array. Codes other than USER and ORG add
	    // nothing, a null array gives an empty list, and a repeated code runs its search again and
	    // adds its hits twice.
	    List<OrgVo> resultSet = new ArrayList<OrgVo>();
	    if(type!=null){
			for(int orgType : type){
				if(orgType == OrgType.USER.orgInt()){
					IUserService userService= (IUserService)SpringHelper.getBean("userService");
			    	resultSet.addAll(userService.searchUser(keyWord, scope));
				}
				if(orgType == OrgType.ORG.orgInt()){
					IOrgService orgService= (IOrgService)SpringHelper.getBean("orgService");
			    	resultSet.addAll(orgService.searchOrg(keyWord, scope));
				}
				
		    }
	    }
	    

		return resultSet;
		
	}
	
	/**
	 * 查询当前用户信息范围
	 * @return
	 */
	public static int getCurrentUserAddressScope() {
		IRoleService role = (IRoleService)SpringHelper.getBean("roleService");
		return role.getCurrentUserAddressScope();
	}
	/**
	 * 查询当前用户管辖范围
	 * @return
	 */
	public static List<Org> getCurrUserMaxScope() {
		IOrgService orgService = (IOrgService)SpringHelper.getBean("orgService");
		return orgService.getMaxScopeRoot();
	}

	public static List<User> findUsersByID(String userID) {
		IUserDao userDao = (IUserDao)SpringHelper.getBean("userDao");
		// Two lookups are chained: first the given user's common-info record id, then every user
		// the DAO finds for that id.
		List<User> userList = userDao.findAllUsersByUserCommonId(userDao.findById(userID).getUserCommInfo().getId());
		return userList;
		
	}
	public static List<String> findUserIdsByID(String userID) {
		// Maps findUsersByID to plain ids, keeping its order.
		List<String> sList = new ArrayList<String>();
		List<User> userList = findUsersByID(userID);
		
		for(User u : userList){
			sList.add(u.getId());	
		}
		return sList;
		
	}

	public static void initUserCommonInfo() {
		IUUVUserService uuvUserService = (IUUVUserService)SpringHelper.getBean("uuvUserService");
		uuvUserService.initCommonInfo();
	}

	public static boolean isValidOrgVo(String orgVOID, int orgType, int effectYM) {
		// Only USER nodes are checked, and every other type counts as valid. A user is valid when
		// effectYM lies in the inclusive range from getEffectINYM to getEffectOUTYM, so an in
		// value of 100 and an out value of 200 accept 150 and 200 but reject 201.
		if(orgType==OrgType.USER.orgInt()){
			IUserDao  userDao = (IUserDao)(SpringHelper.getBean("userDao"));
			User user = userDao.findById(orgVOID);
			if(user.getEffectINYM()<=effectYM&&user.getEffectOUTYM()>=effectYM){
				return true;
			} else {
				return false;
			}
			
		}
		return true;
	}

	public static List<String> findUserAllIds(String id,String fromDate,String toDate) {
		IUserDao  userDao = (IUserDao)(SpringHelper.getBean("userDao"));
		List<String> list = null;
		
		// Exactly one of the four branches runs. A null bound is replaced by 200801 for the lower
		// end or 999999 for the upper end, so a fromDate of "201905" with no toDate queries 201905
		// to 999999. A non-null bound must be a numeric string, or Integer.parseInt throws
		// NumberFormatException.
		if(fromDate==null && toDate==null){
			list =  userDao.findUserAllIdsByEffectDate(id,200801,999999);	
		}
		if(fromDate!=null && toDate==null){
			list =  userDao.findUserAllIdsByEffectDate(id,Integer.parseInt(fromDate),999999);
		}
		if(fromDate==null && toDate!=null){
			list =  userDao.findUserAllIdsByEffectDate(id,200801,Integer.parseInt(toDate));
		}
		if(fromDate!=null && toDate!=null){
			list =  userDao.findUserAllIdsByEffectDate(id,Integer.parseInt(fromDate),Integer.parseInt(toDate));
		}
		
		return list;
	}
	
	public static List<Org> getManageOrg() {
		IOrgService orgService = (IOrgService)SpringHelper.getBean("orgService");
		// This is the same call as getCurrUserMaxScope.
		return orgService.getMaxScopeRoot();
	}
	public static List<User> findAllUserByOrgID(String orgID, String flgActive) {
		IUserDao  userDao = (IUserDao)(SpringHelper.getBean("userDao"));
		return userDao.listAllUserByOrg(orgID, flgActive);
	}
	public static List<String> listUserAllIds(String logonId) {
		IUserDao  userDao = (IUserDao)(SpringHelper.getBean("userDao"));
		 
		return userDao.listUserAllIds(logonId);
	}
	public static List<User> getUsersByBatchDate(List<User> userL, int batchDate) {
		
		return null;
	}
	public static List<User> findAllUsersByUserCommonId(String userCommonId) {
		IUserDao  userDao = (IUserDao)(SpringHelper.getBean("userDao"));
		return userDao.findAllUsersByUserCommonId(userCommonId);
	}
	
	public static List<User> getUsersByAssessType(List<String> orgIds,int assType) {
		IUserDao  userDao = (IUserDao)(SpringHelper.getBean("userDao"));
		return userDao.findAllUsersByOrgAndAssType(orgIds,assType);
	}
}
