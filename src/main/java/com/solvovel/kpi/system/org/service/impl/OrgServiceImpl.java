/*
 * Manages the organization tree and its history records. Structural writes (create, update,
 * freeze, resume, move, sync) go through IOrgDao, and each also records rows in IOrgHistoryDao
 * that carry effect-in/effect-out year-month, quarter and year values. Most writes also raise the
 * version of the affected org's sub-company and of the root organization OR1000000001. The visible
 * scope of the current user comes from rootEvent and getMaxScopeRoot, which read role admin scopes
 * through the Spring bean "adminScopeService"; search, listInvadilOrgs and the tree lookups build
 * on that scope. Setters must be called before use, since every field is injected.
 */
package com.solvovel.kpi.system.org.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.tree.TreeScriptBuilder;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.IAssValidateHelper;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.dao.IOrgHistoryDao;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.OrgHistory;
import com.solvovel.kpi.system.org.vo.UUVOrg;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.dao.IAuthorizationPolicyDao;
import com.solvovel.kpi.system.security.service.IAdminScopeService;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.orm.ObjectRetrievalFailureException;

public class OrgServiceImpl extends BaseService<Org> implements IOrgService {

	protected Class<Org> getModelClass() {
		return Org.class;
	}
	
	public OrgServiceImpl(){}
	
	private IOrgDao orgDao;
	
	private IUserDao userDao;
	
	private IAuthorizationPolicyDao authorizationPolicyDao;
	
	private IOrgHistoryDao orgHistoryDao;
	
	private IAssValidateHelper assValidateHelper;

	/**
	 * Also hands the DAO to BaseService, so the inherited findById and other base operations use
	 * the same DAO.
	 */
	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
		super.setBaseDao(orgDao);
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}
	
	public void setAuthorizationPolicyDao(IAuthorizationPolicyDao authorizationPolicyDao) {
		this.authorizationPolicyDao = authorizationPolicyDao;
	}
	
	public void setOrgHistoryDao(IOrgHistoryDao orgHistoryDao) {
		this.orgHistoryDao = orgHistoryDao;
	}

	
	/**
	 * The org must already have a parent set (getOrg()), because its fullPath and fullName are
	 * built from the parent's values.
	 */
	public void createOrg(Org org,OrgHistory orgHistory) throws ServiceException {
		// The org is created first so that it has an id; the fullPath suffix below needs that id,
		// which is why a second update follows.
		this.orgDao.create(org);
		org.setFullPath(org.getOrg().getFullPath()+"_"+org.getId());
		org.setFullName(org.getOrg().getFullName() + "-" + org.getName());
		org.setVersion(0);
		this.orgDao.update(org);

		//org_history start
		OrgHistory tempHistory = orgHistoryDao.findCurrOrgById(org.getOrg().getId());
		// A caller-supplied history is reused, so fields the caller already set, such as
		// effectINYM, are kept.
		OrgHistory history = orgHistory!=null?orgHistory:new OrgHistory();
		history.setOrgID(org.getId());
		history.setOrgName(org.getName());
		// The parent id in history is the parent's current history record id when one exists, and
		// falls back to the parent org's own id otherwise.
		if(tempHistory!=null){
			history.setParentID(tempHistory.getId());
			history.setParentName(tempHistory.getOrgName());
		}else{
			history.setParentID(org.getOrg().getId());
			history.setParentName(org.getOrg().getName());
		}
		history.setFullName(org.getFullName());
		history.setFullPath(org.getFullPath());
		history.setPriority(org.getPriority());
		history.setLayer(org.getLayer());
		// The effect-in date and the 999999 effect-out values are set only when the caller passed
		// a history object; a freshly built one keeps whatever defaults OrgHistory has.
		if(orgHistory!=null){history.setEffectINDATE(new Date());history.setEffectOUTYM(999999);history.setEffectOUTQ(999999);history.setEffectOUTY(999999);}
		orgHistoryDao.create(history);
		//org_history end
		
		Org temp = org.getSubCompany();
		temp.setVersion(temp.getVersion() + 1);
		
		Org rootOrg = this.orgDao.findById("OR1000000001");
		rootOrg.setVersion(rootOrg.getVersion() + 1);
		this.orgDao.update(temp);
		this.orgDao.update(rootOrg);
	}

	
	/**
	 * A DaoException from any of the updates is logged and swallowed, so the caller sees success
	 * even when nothing was saved.
	 */
	public void updateOrg(Org org,OrgHistory orgHistory) throws ServiceException {
		try{
			Org temp = org.getSubCompany();
			temp.setVersion(temp.getVersion() + 1);
			this.orgDao.update(temp);
			temp = this.orgDao.findById("OR1000000001");
			temp.setVersion(temp.getVersion() + 1);
			this.orgDao.update(temp);
			org.setVersion(org.getVersion() + 1);
			// fullName is rebuilt only when a parent is present; fullPath is left as it was.
			if(org.getOrg()!=null){
				org.setFullName(org.getOrg().getFullName() + "-" + org.getName());
			}
			this.orgDao.update(org);
		}catch(DaoException e){logger.error(e);}
	}

	
	/**
	 * Returns null, rather than throwing, when the DAO raises a DaoException.
	 */
	public Org findOrgById(String id) throws ServiceException {
		Org org = null;
		try{
		 org = orgDao.findById(id);
		}catch(DaoException e){logger.error(e);}
		return org;
	}

	
	/**
	 * inYMQ is split by position: the first four characters are the year, the next two the month,
	 * and the rest the quarter code. For example, with year part Y, month "03" and quarter "21",
	 * the closing values become Y03, Y21 and Y00.
	 */
	public void delOrg(String[] ids,String inYMQ,String des) throws ServiceException {

		String inY = inYMQ.substring(0,4);
		String inYM = inYMQ.substring(4,6);
		String inQ = inYMQ.substring(6);
		
		// Every id must resolve to an existing org; each one is frozen in turn.
		for(String id : ids){
			Org org = orgDao.findById(id);
			org.setFlgActive(0);
			org.setRemark(des);
			
			/*记录当前登录用户为最后修改人 start*/
			org.setLastModifier(CommonLoginUser.getCurrentUserDefaultId());
			org.setLastModifierName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
			org.setLastModifyDate(new Date());
			/*记录当前登录用户为最后修改人 end*/
			// 判断该组织是否存在未归档的考核表
			boolean ass = assValidateHelper.hasMainAssessment(org.getId(), 
					org.getType().orgInt());
			if(ass){
				throw new ServiceException(org.getName()+"】存在未归档考核表，请在当前用户有\ufffd核表归档后再进行冻结操作！");
			}
			//org_history start
			OrgHistory history = orgHistoryDao.findCurrOrgById(id);
			if(history!=null){
				history.setEffectOUTYM(Integer.parseInt(inY+inYM));
				history.setEffectOUTQ(Integer.parseInt(inY+inQ));
				history.setEffectOUTY(Integer.parseInt(inY+"00"));
				orgHistoryDao.update(history);
			}
			//org_history end

			Org temp = org.getSubCompany();
			temp.setVersion(temp.getVersion() + 1);
			this.orgDao.update(temp);
			temp = this.orgDao.findById("OR1000000001");
			temp.setVersion(temp.getVersion() + 1);
			this.orgDao.update(temp);
		}
	}

	
	public List listChildrenById(String id) throws ServiceException {
		List children = null;
		try{
		 children = orgDao.listChildrenOrg(id);
		}catch(DaoException e){logger.error(e);}
		return children;
	}
	
	
	public List<OrgHistory> listHistory(String orgID) throws ServiceException {
		return orgHistoryDao.listHistory(orgID);
	}
	
	
	/**
	 * param values are arrays, and only the first element of each is read. With no id, nothing is
	 * added and an empty list is returned.
	 */
	public Object search(Map<String, String[]> param) {
		List<OrgVo> objList = new ArrayList<OrgVo>();
		
		Org org = null;
		String[] tmp_type = new String[0];
		try {
			String id = getParameter(param, "id");
			String type = getParameter(param, "type");
			if (StringUtils.isEmpty(id)) {
				getParameter(param, "name");
			} else {
				if (!StringUtils.isEmpty(type))
					tmp_type = type.split(";");
				org = this.orgDao.findById(id);
				for (String tmpNum : tmp_type) {
					if ("0".equals(tmpNum)) {
						if ((id.equals("OR1000000001"))) {
							objList.add(org);
						}
					}
				}
				for (String typeNum : tmp_type) {
					if ((typeNum.equalsIgnoreCase(OrgType.ORG.toString()))
							|| (typeNum.equalsIgnoreCase(OrgType.POSITION.toString()))
							|| (typeNum.equalsIgnoreCase(OrgType.USER.toString()))
							|| (typeNum.equalsIgnoreCase(OrgType.RULE.toString()))) {
						List<OrgVo> vos = getOrgList(org, typeNum);
						if (vos != null)
							objList.addAll(vos);
					}
				}
			}
		} catch (DaoException e) {
			logger.error(e);
		}
		return objList;
	}

	/**
	 * The type string is parsed as an int, so a non-numeric value throws NumberFormatException.
	 * The codes map as follows: 0 gives the children (or the user's scope roots when called on the
	 * root), 10 the positions, 20 the users of the org, and 100 the rule handlers. Any other
	 * number prints a message and returns null, which search skips.
	 */
	private List<OrgVo> getOrgList(Org org, String type) {
		int typeNum = Integer.parseInt(type);
		switch (typeNum) {
		case 0:
			if (org.getId().equals("OR1000000001")) {
				return new ArrayList(this.getMaxScopeRoot());

			}
			return new ArrayList(org.getChildren());
		case 10:
			return new ArrayList(org.getPositions());
		case 20:
			return userDao.listUserByOrgId(org.getId());
		case 100:
			return org.getOrgRuleHandler();
		default:
			System.out.print("非组织属性参");
		}
		return null;
	}

	/**
	 * Returns null when the key is missing or maps to an empty array.
	 */
	private String getParameter(Map<String, String[]> params, String name) {
		String[] tmp = (String[]) params.get(name);
		String result = null;
		if ((tmp != null) && (tmp.length > 0))
			result = tmp[0];
		return result;
	}


	/**
	 * Follows the interface rule of returning null for a missing id. Both not-found exceptions are
	 * logged at debug level instead of being rethrown.
	 */
	@Override
	public Org findById(String orgId) {
		Org org  = null;

		try {
			org = super.findById(orgId);
		} catch (ObjectRetrievalFailureException e) {
			logger.debug(String.format("找不到编号是%s的组织信 : ", orgId));
		} catch (IllegalArgumentException e) {
			logger.debug("找不到对象，但是按照接口规范，返回null，所以不用关心这个异常： ", e);
		}

		return org;
	}

	/**
	 * 将组织加入列表，并按 senior 的比较结果去掉相应元素或放弃添加
	 */
	private void filterChild(List<Org> list,Org org){
		// Collects existing entries that senior() reports as 1. They are removed only if the loop
		// finishes, so an early return discards them. A matching id or a result of -1 leaves the
		// list unchanged, and the outcome can depend on the order in which orgs are added.
		List<Org> temp = new ArrayList<Org>();
		for(Iterator iter = list.iterator(); iter.hasNext();){
			Org myOrg = (Org)iter.next();
			if(myOrg.getId().equals(org.getId())){
				/**当前组织已经存在，没有必要添加*/
				return;
			}

			int result = myOrg.senior(org);
			if(result==1){
				temp.add(myOrg);
			}else if(result==-1){
				return;
			}
		}

		list.removeAll(temp);
		list.add(org);

	}

	
	/**
	 * keyWord is used as a regular expression and matched with find(), so it matches anywhere in a
	 * name. Overlapping ids can add the same org more than once.
	 */
	public List<OrgVo> searchOrg(String keyWord, String[] ids) {
		
		List<OrgVo> list = new ArrayList<OrgVo>();

		for (String id : ids) {
			Org childOrg = orgDao.findById(id);
			Pattern pattern = Pattern.compile(keyWord);
			if (pattern.matcher(childOrg.getName()).find()) {
				list.add(childOrg);
			}
			list.addAll(this.getOrgSet(keyWord, childOrg));
		}
		return list;
	}

	/**
	 * 递归获取组织下名称匹配关键字的所有下级组织
	 */
	private List<Org> getOrgSet(String keyWord, Org childOrg) {
		List<Org> orgList = new ArrayList<Org>();
		String regEx = keyWord;
		Pattern pattern = Pattern.compile(regEx);
		Collection<Org> orgSet = childOrg.getChildren();
		for (Iterator iter = orgSet.iterator(); iter.hasNext();) {
			Org temp = (Org) iter.next();
			Collection<Org> children = temp.getChildren();
			Matcher nameMch = pattern.matcher(temp.getName());
			if (nameMch.find()) {
				orgList.add(temp);
			}
			if (children != null && children.size() > 0) {
				orgList.addAll(this.getOrgSet(keyWord, temp));
			}
		}
		return orgList;
	}

	
	/**
	 * A user who passes rootEvent gets all children of the root without paging.
	 */
	public List<Org> getMaxScopeRoot() {
		
		if(rootEvent()){
			return this.orgDao.listChildrenOrgNoPage("OR1000000001");
		}
		
		
		
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		Set<Role> roleSet = new HashSet<Role>();

		// Roles are merged across every user holder of the current login, and the HashSet removes
		// duplicates by Role equality.
		for (User u : userList) {
			roleSet.addAll(u.getCurrentUserRoles());
		}

		List<Org> list = new ArrayList<Org>();
		IAdminScopeService adminScop = (IAdminScopeService) SpringHelper
				.getBean("adminScopeService");
		Org org = null;
		for (Role role : roleSet) {
			// 40表示组织范围？
			List<AuthorizationPolicy> aps = adminScop.getAdminScopes(role.getId(), role
					.getType().orgInt(), 40);
			// Policies with an empty resource are skipped; each non-empty resource is loaded as an
			// org id, and list.contains keeps each org once.
			for (AuthorizationPolicy ap : aps) {
				if (!StringUtils.isEmpty(ap.getReource())) {
					org = orgDao.findById(ap.getReource());
					if (!list.contains(org)) {
						list.add(org);
					}
				}

			}
		}
		List<Org> rootOrg = new ArrayList<Org>();
		// filterChild reduces the collected orgs using senior(), and the result is sorted by Org's
		// natural order.
		for (Org o : list) {
			filterChild(rootOrg, o);
		}

		Collections.sort(rootOrg);
		return rootOrg;

	}

	
	/**
	 * A new builder is made on every call; the org and path are passed through unchanged.
	 */
	public void updateTreeScript(Org org, String scriptPath) throws Exception {
		TreeScriptBuilder builder = new TreeScriptBuilder();
		builder.buildTreeHTML(org, scriptPath);
	}

	
	@SuppressWarnings("unchecked")
	public List<UUVOrg> listUUVOrg(String orgInfo) {
		List<UUVOrg> list = orgDao.listUUVOrg(orgInfo);
		return list;
	}

	/**
	 * Each entry has the form ACTION_logId_orgId. For example, "MOD_15_X" gives action MOD, log id
	 * 15 and org id X. Only the third underscore-separated piece is taken as the org id.
	 */
	@SuppressWarnings("unchecked")
	public String syncOrg(String[] orgList,String inYM) {
		String returnMsg = "操作成功!";
		UUVOrg uuvOrg = null;
		Org org = null;
		UUVOrg beforeOrg = null;
		for (String syncInfo : orgList) {// 遍历同步列表
			String actionType = syncInfo.split("_")[0];
			String logId = syncInfo.split("_")[1];
			String orgId = syncInfo.split("_")[2];
			// ADD added
			if (actionType.equalsIgnoreCase("ADD")) {
				uuvOrg = orgDao.findUUVOrgByLogId(Integer.parseInt(logId));
				if (this.findById(uuvOrg.getId()) == null) {
					org = new Org();
					org.setId(uuvOrg.getId());
					org.setCode(uuvOrg.getId());
					org.setName(uuvOrg.getName());
					Org parent = this.findById(uuvOrg.getParentId());
					org.setOrg(parent);
					org.setPriority(uuvOrg.getPriority());
					org.setLastModifyDate(new Date());
					org
							.setLastModifier(CommonLoginUser
									.getCurrentUserDefaultId());
					org.setLastModifierName(CommonLoginUser
							.getCurrentDefaultUserHolder().getName());
					org.setLastModifyDate(new Date());
					// 所属组织类型
					org.setOrgPropertyName("组织属?");
					org.setFullPath(parent.getFullPath() + "_" + uuvOrg.getId());
					org.setOrgLayer("组织层级");
					org.setVersion(0);
					org.setFlgActive(1);
                   
					OrgHistory history = new OrgHistory();
					history.setOrgID(org.getId());
					history.setOrgName(org.getName());
					history.setParentID(parent.getId());
					history.setParentName(parent.getName());
					history.setEffectINDATE(new Date());
					history.setEffectINYM(Integer.parseInt(inYM));
					history.setEffectOUTYM(999999);
					this.createOrg(org,history);
				} else {
					// An existing org is skipped, and the returned message keeps this text even if
					// later entries succeed.
					returnMsg = "该组织已存在!";
				}
			}
			// MOD modify
			if (actionType.equalsIgnoreCase("MOD")) {
				uuvOrg = orgDao.findUUVOrgByLogId(Integer.parseInt(logId));
				beforeOrg = orgDao
						.findBeforeUUVOrgByLogId(Integer.parseInt(logId));
				org = this.findById(uuvOrg.getId());
				if (org != null) {
					org.setName(uuvOrg.getName());
					org.setCode(uuvOrg.getId());
					org.setPriority(uuvOrg.getPriority());
					org.setOrg(orgDao.findById(uuvOrg.getParentId()));
					
					// The history argument is ignored by updateOrg; the history rows are written
					// separately below.
					this.updateOrg(org,null);
					
					//父组织变化时更新下级组织的fullPath
					if(!uuvOrg.getParentId().equals(
							beforeOrg.getParentId()
							)){
						for(Iterator iter = org.getSubList().iterator();iter.hasNext();){
							Org tempOrg = (Org)iter.next();
							tempOrg.setFullPath(tempOrg.getOrg().getFullPath()+"_"+tempOrg.getId());
							this.orgDao.update(tempOrg);
						}
					}
					//update history start
					OrgHistory history = orgHistoryDao.findCurrOrgById(orgId);
					history.setEffectOUTYM(Integer.parseInt(inYM));
					history.setEffectOUTDATE(new Date());
					orgHistoryDao.update(history);
					//update history end
					
					OrgHistory tempHistory = new OrgHistory();
					tempHistory.setOrgID(org.getId());
					tempHistory.setOrgName(org.getName());
					//只记录组织当前的父组织
					Org parent = this.findById(uuvOrg.getParentId());
					tempHistory.setParentID(parent.getId());
					tempHistory.setParentName(parent.getName());
					tempHistory.setEffectINDATE(new Date());
					tempHistory.setEffectINYM(Integer.parseInt(inYM));
					tempHistory.setEffectOUTYM(999999);
					orgHistoryDao.create(tempHistory);
				}
			}
			// DEL delete
			if (actionType.equalsIgnoreCase("DEL")) {
				org = orgDao.findById(orgId);
				if (org != null) {
					org.setFlgActive(0);
					this.updateOrg(org,null);
					
					//update history start
					OrgHistory history = orgHistoryDao.findCurrOrgById(orgId);
					history.setEffectOUTYM(Integer.parseInt(inYM));
					orgHistoryDao.update(history);
					//update history end
				}
			}
			// The log id is marked as synced after every entry, whatever the action and whether or
			// not anything changed.
			orgDao.hasSync(Integer.parseInt(logId));
		}
		return returnMsg;
	}

	//当前用户为超级管理员或管理范围包含根组织时返回true
	public boolean rootEvent(){
		// A super-administrator among any of the current user holders is enough to return true
		// without checking roles.
		List<User> userList = CommonLoginUser.getCurrentUserHolders();

		for(User u : userList){
			if(u.isSa()){
				return true;
			}
		}

		Set<Role> roleSet = new HashSet<Role>();

		for(User u : userList){
			roleSet.addAll(u.getCurrentUserRoles());
		}
		IAdminScopeService adminScop = (IAdminScopeService) SpringHelper.getBean("adminScopeService");
		for(Role role : roleSet){
			//40表示组织范围？
			List<AuthorizationPolicy> aps = adminScop.getAdminScopes(role.getId(), role.getType().orgInt(), 40);
			for(AuthorizationPolicy ap : aps){
				if(StringUtils.isEmpty(ap.getReource())){
					continue;
				}
				// Otherwise the result is true only when some role has scope type 40 with
				// OR1000000001 as its resource.
				if(ap.getReource().equals("OR1000000001")){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * inYMQ uses the same year, month and quarter layout as delOrg. The out values describe the
	 * previous month. For month 01 they are 12 of year minus one with quarter 24; for month 05
	 * they are "0"+4, giving 04; for month 10 the same rule gives 09; for month 11 they give 10.
	 */
	public void moveOrg(String[] ids, String targetOrgId,String inYMQ) throws ServiceException {
		Org targetOrg = orgDao.findById(targetOrgId);
		OrgHistory history = null;
		OrgHistory tempHistory = null;
		Org org = null;
		
		String inY = inYMQ.substring(0,4);
		String inYM = inYMQ.substring(4,6);
		String inQ = inYMQ.substring(6);
		
		String outY = inY;
		String outYM = "";
		String outQ = "";
		// The quarter's year steps back by one only when the quarter code is 21, matching outQ
		// wrapping from 21 to 24.
		String outQY = inQ.equals("21") ? (Integer.parseInt(inY)-1)+"" : inY;
		
		if(inYM.equals("01")){
			outYM = "12";
			outY = (Integer.parseInt(inY)-1)+"";
			outQ = "24";
		}else{
			if(Integer.parseInt(inYM)<=10){
				outYM = "0" + (Integer.parseInt(inYM)-1);
			}else{
				outYM = (Integer.parseInt(inYM)-1)+"";
			}
			if(inQ.equals("21")){
				outQ = "24";
			}else{
				outQ = (Integer.parseInt(inQ)-1)+"";
			}
		}
		
		for(String id : ids){
			org = orgDao.findById(id);
			org.setOrg(targetOrg);
			org.setLayer(targetOrg.getLayer()+1);
			org.setVersion(org.getVersion() + 1);
			this.orgDao.update(org);
			// Recomputes fullPath, fullName and layer for the moved org and its whole subtree
			// before the history rows are written from those values.
			updateFullPath(org);
			List<OrgVo> list = org.getSubList();
			for(OrgVo vo : list){
				/*在保存冗余组织的同时，还要保存历史的组织信息*/
				Org temp = (Org) vo;
				//org_history start
				//每次移动都需要修改历史表中组织当前版本数据（effectOUT*全部设置为当前的上月月末版本）
				history = orgHistoryDao.findCurrOrgById(temp.getId());
				if(history!=null){
					history.setEffectOUTDATE(new Date());
					history.setEffectOUTYM(Integer.parseInt(outY+outYM));
					// When the current row began in this same quarter, its quarter range is set to
					// 0/0 rather than closed at the previous quarter; the year check below works
					// the same way with the year values.
					if(history.getEffectINQ()==Integer.parseInt(inY+inQ)){
						history.setEffectINQ(0);
						history.setEffectOUTQ(0);
					}else{
						history.setEffectOUTQ(Integer.parseInt(outQY+outQ));
					}
					if(history.getEffectINY()==Integer.parseInt(inY+"00")){
						history.setEffectINY(0);
						history.setEffectOUTY(0);
					}else{
						history.setEffectOUTY(Integer.parseInt(outY+"00"));
					}
					orgHistoryDao.update(history);
				}
				// The new row's parent id is the parent's current history id. When the parent has
				// no history row, the parent fields are left unset.
				tempHistory = orgHistoryDao.findCurrOrgById(temp.getOrg().getId());
				history = new OrgHistory();
				history.setOrgID(temp.getId());
				history.setOrgName(temp.getName());
				if(tempHistory!=null){
					history.setParentID(tempHistory.getId());
					history.setParentName(tempHistory.getOrgName());
				}
				history.setFullName(temp.getFullName());
				history.setFullPath(temp.getFullPath());
				history.setPriority(temp.getPriority());
				history.setLayer(temp.getLayer());
				history.setEffectINDATE(new Date());
				history.setEffectINYM(Integer.parseInt(inY+inYM));
				history.setEffectOUTYM(999999);
				
				history.setEffectINQ(Integer.parseInt(inY+inQ));
				history.setEffectOUTQ(999999);
				history.setEffectINY(Integer.parseInt(inY+"00"));
				history.setEffectOUTY(999999);
				orgHistoryDao.create(history);
				//org_history end
			}
		}
		
		// Uses the sub-company of the last org handled in the loop, so ids must not be empty.
		Org temp = org.getSubCompany();
		temp.setVersion(temp.getVersion() + 1);
		this.orgDao.update(temp);
		temp = this.orgDao.findById("OR1000000001");
		temp.setVersion(temp.getVersion() + 1);
		this.orgDao.update(temp);
	}
	
	/**
	 * The org's parent must already hold its new fullPath, fullName and layer. Children with their
	 * own children are written again by the recursive call, which repeats the same values.
	 */
	public void updateFullPath(Org org){
		org.setFullPath(org.getOrg().getFullPath()+"_"+org.getId());
		org.setFullName(org.getOrg().getFullName()+"-"+org.getName());
		org.setLayer(org.getOrg().getLayer()+1);
		this.orgDao.update(org);
		for(Iterator iter = org.getChildren().iterator();iter.hasNext();){
			Org tempOrg = (Org)iter.next();
			tempOrg.setFullPath(tempOrg.getOrg().getFullPath()+"_"+tempOrg.getId());
			tempOrg.setFullName(tempOrg.getOrg().getFullName()+"-"+tempOrg.getName());
			tempOrg.setLayer(tempOrg.getOrg().getLayer()+1);
			this.orgDao.update(tempOrg);
			if(tempOrg.getChildren()!=null && tempOrg.getChildren().size()>0){
				updateFullPath(tempOrg);
			}
		}
	}
	
	/**
	 * Returns the six digits of effectINYM followed by everything after the first four digits of
	 * effectINQ, giving the same year-month-quarter layout that delOrg and moveOrg split. It needs
	 * a current history row, because history is used without a null check.
	 */
	public String getOrgEffcetDate(String orgID) throws ServiceException {
		OrgHistory history = orgHistoryDao.findCurrOrgById(orgID);
		return history.getEffectINYM()+String.valueOf(history.getEffectINQ()).substring(4);
	}
	
	
	/**
	 * Only frozen orgs under the current user's scope roots are listed.
	 */
	public List<Org> listInvadilOrgs() throws ServiceException {
		return this.orgDao.listInvadilOrg(getMaxScopeRoot());
	}
	
	
	/**
	 * Each resumed org gets a new history row computed from the clock rather than from a caller
	 * value. For example, in quarter 3 effectINQ is the year followed by "2" and "3", matching the
	 * 21 to 24 quarter codes used elsewhere.
	 */
	public void resumeOrg(String[] ids,String resumeReason) throws ServiceException {
		Org org = null;
		OrgHistory orgHistory = null;
		for(String id : ids){
			org = this.orgDao.findById(id);
			org.setFlgActive(1);
			org.setRemark(resumeReason);
			org.setVersion(org.getVersion()+1);
			this.orgDao.update(org);
			Org temp = org.getSubCompany();
			temp.setVersion(temp.getVersion() + 1);
			this.orgDao.update(temp);
			temp = this.orgDao.findById("OR1000000001");
			temp.setVersion(temp.getVersion() + 1);
			this.orgDao.update(temp);
			
			//新增历史记录
			orgHistory = new OrgHistory();
			orgHistory.setOrgID(org.getId());
			orgHistory.setOrgName(org.getName());
			orgHistory.setParentID(org.getOrg().getId());
			orgHistory.setParentName(org.getOrg().getName());
			orgHistory.setFullName(org.getFullName());
			orgHistory.setFullPath(org.getFullPath());
			orgHistory.setPriority(org.getPriority());
			orgHistory.setLayer(org.getLayer());
			orgHistory.setEffectINDATE(new Date());

			orgHistory.setEffectINYM(Integer.parseInt(DateUtils.dateToString8(new Date()).substring(0,6)));
			orgHistory.setEffectOUTYM(999999);

			orgHistory.setEffectINQ(Integer.parseInt(Calendar.getInstance().get(Calendar.YEAR)+"2"+DateUtils.getQuarter(null)));
			orgHistory.setEffectOUTQ(999999);

			orgHistory.setEffectINY(Integer.parseInt(Calendar.getInstance().get(Calendar.YEAR)+"00"));
			orgHistory.setEffectOUTY(999999);

			orgHistoryDao.create(orgHistory);
		}
	}
	
	
	/**
	 * isRecursion must not be null; "0" selects the recursive DAO query, and any other value
	 * selects the non-recursive one.
	 */
	public List<Org> invalidOrgReporter(String orgScope, String isRecursion){
		List<OrgVo> orgvoList = new AddressHelper(orgScope).getOrgvoList();
		if(isRecursion.equals("0")){
			//是
			return this.orgDao.listInvalidOrgs(orgvoList, false);
		}else{
			//否
			return this.orgDao.listInvalidOrgsNoRecursion(orgvoList, false);
		}
	}

	/**
	 * 取得组织信息的当前历史版本
	 */
	public OrgHistory getOrgCurrHistory(String orgID) throws ServiceException {
		return orgHistoryDao.findCurrOrgById(orgID);
	}
    /**
     * 取得该组织下的最大优先级
     */
	public double getMaxPriority(String id) {
		return this.orgDao.getMaxPriority(id);
	}

	/**
	 * The helper is used only by delOrg, to refuse freezing an org that still has unarchived
	 * assessments.
	 */
	public void setAssValidateHelper(IAssValidateHelper assValidateHelper) {
		this.assValidateHelper = assValidateHelper;
	}

	public IAssValidateHelper getAssValidateHelper() {
		return assValidateHelper;
	}


	
}
