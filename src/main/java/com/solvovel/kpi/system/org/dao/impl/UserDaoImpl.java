/*
 * Runs Hibernate queries for User entities. It finds users by logon name, password, MSS, UUV ID,
 * organization and active flag, and builds HQL with OR groups over organization full paths for
 * scoped listings. Queries run through PageHelper.executeQuery on the current session, through
 * Criteria, through the HibernateTemplate, or through the local buildQuery helper, depending on
 * the method. Deleting a user first runs a stored procedure over the session's JDBC connection and
 * then falls back to the inherited delete. evictCollection clears second-level collection caches
 * so organization member lists and role sets reload after a user changes.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.StringUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Expression;

/**
 * Ties BaseDao to User; getModelClass supplies the entity class that the HQL string in
 * listUserByOrgId and every Criteria here are built from.
 */
public class UserDaoImpl extends BaseDao<User> implements IUserDao {

	@Override
	protected Class getModelClass() {
		return User.class;
	}

	/**
	 * Lists active users whose org id equals orgId exactly, sorted by PRIORITY then id.
	 * Sub-organizations are not included.
	 */
	public List listUserByOrgId(String orgId)
			throws DaoException {
		List<Object> paramList = new ArrayList<Object>();
		String queryHql = new StringBuilder("from ").append(
				getModelClass().getName()).append(
				" where org.id=? and flgActive=1 order by PRIORITY,id asc").toString();
		paramList.add(orgId);
		// Query caching and the "listUserByOrgId" region are set on the shared HibernateTemplate,
		// so they stay set for every later call through that template, not just this one.
		getHibernateTemplate().setCacheQueries(true);
		getHibernateTemplate().setQueryCacheRegion("listUserByOrgId");
		List userList = PageHelper
				.executeQuery(getSession(), queryHql, paramList).list();
		return userList;
	}

	@SuppressWarnings("unchecked")
	public List<User> findUserByLogonId(String logonId) throws DaoException {
		String hql = "from User as ur where ur.flgActive=1 and lower(ur.userCommInfo.logonId)=:logonId";
		Query query = getSession().createQuery(hql);
		query.setString("logonId", logonId.toLowerCase());
		return query.list();
	}

	/**
	 * Binds logonId to a LIKE unchanged, so the caller must add wildcards itself, e.g. "adm%".
	 */
	public List searchByLogonId(String logonId) throws DaoException {
		String queryHql = "from User user where user.logonId like :logonId";

		Map<String, Object> paramM = new HashMap<String, Object>();
		paramM.put("logonId", logonId);

		return PageHelper.executeQuery(getSession(), queryHql, paramM).list();
	}

	/**
	 * Matches logon name and password by plain equality and ignores flgActive. Returns the first
	 * hit or null when there is none.
	 */
	public User findUserByLogonidAndPwd(String logonId, String pwd) {
		User user = null;
		String hql = "from User u where u.userCommInfo.logonId=? and u.userCommInfo.pwd=?";
		Object[] obj = new Object[]{logonId,pwd};
		@SuppressWarnings("unchecked")
		List<User> list = this.getHibernateTemplate().find(hql,obj);
		if (list.size() > 0) {
			user = list.get(0);
		}
		return user;
	}
	
	/**
	 * 无需考虑密码，根据登录名直接找出人员
	 * @param logonId
	 * @return
	 */
	public User findUserByLogonid(String logonId) {
		// Ignores flgActive, so an inactive or deleted user can be returned; the first row wins
		// when several share the logon name.
		String hql = "from User u where u.userCommInfo.logonId=?";
		@SuppressWarnings("unchecked")
		List<User> list = this.getHibernateTemplate().find(hql,logonId);
		if (list.size() > 0) {
			 return list.get(0);
		}
		return null;
	}
	
	@Override
	protected void evictCollection(User user) {
		logger.debug("cleaning 'com.solvovel.kpi.system.org.vo.Org.users' collection cache");
		if(!StringUtils.isEmpty(user.getOldOrgId()) && user.getOrg()!=null)
			this.getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.Org.users", user.getOldOrgId());
		if(user.getOrg() !=null && !StringUtils.isEmpty(user.getOrg().getId()))
			this.getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.Org.users", user.getOrg().getId());
		this.getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.User.roles", user.getId() );
	}
	
	@SuppressWarnings("unchecked")
	public List<User> queryUser(Map<String, Object> map) throws DaoException {
		String queryHql="from User where userCommInfo.logonId like :logonId and userCommInfo.mss=:mss and userCommInfo.name like :name and flgActive=:flgActive";
		Map<String, Object> params = new HashMap<String, Object>(map);
		// With scope [A, B] the HQL gains " and ( org.fullPath like :orgPath0  or  org.fullPath
		// like :orgPath1 ) " with values "%A%" and "%B%". A user therefore matches when any scope
		// id appears anywhere in its org's path.
		if(map.get("scope")!=null){
			StringBuffer bf=new StringBuffer(" and (");
			List<OrgVo> list=(List<OrgVo>)map.get("scope");
			for(int i=0;i<list.size();i++){
				OrgVo orgVo=(OrgVo)list.get(i);
				bf.append(" org.fullPath like :orgPath").append(i).append(" ");
				params.put("orgPath" + i, new StringBuilder("%").append(orgVo.getId()).append("%").toString());
				if(i<list.size()-1){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql=new StringBuilder(queryHql).append(bf.toString()).toString();
		}
		return PageHelper.executeQuery(getSession(), queryHql,params).list();

	}
	@SuppressWarnings("unchecked")
	public List<User> searchUser(String keyWord,String[] orgIds)
			throws DaoException {
		String queryHql="from User where (userCommInfo.logonId like :logonId  or userCommInfo.name like :name) and flgActive=1";
		StringBuffer bf=new StringBuffer();
		// Path values are kept in index order so that orgPath i is later bound to
		// pathParams.get(i).
		List<String> pathParams=new ArrayList<String>();
		if(orgIds.length>0){
			bf.append(" and (");
			for (int i = 0; i < orgIds.length; i++) {
				String orgId=orgIds[i];
				bf.append(" org.fullPath like :orgPath").append(i).append(" ");
				pathParams.add(new StringBuilder("%").append(orgId).append("%").toString());
				if(i<orgIds.length-1){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql=new StringBuilder(queryHql).append(bf.toString()).toString();
		}
		Query query=this.getSession().createQuery(queryHql);
		query.setString("logonId", new StringBuilder("%").append(keyWord).append("%").toString());
		query.setString("name",new StringBuilder("%").append(keyWord).append("%").toString());
		for (int i = 0; i < pathParams.size(); i++) {
			query.setString("orgPath" + i, pathParams.get(i));
		}
		return query.list();
	}
	
	/**
	 * 在删除用户之前，先删除与用户有关的对应记录<br>
	 * 此方法调用存储过程 PROC_DELETE_USER 来删除用户的关联信息
	 * @param id 要删除的User的主键
	 * @throws DaoException
	 */
	public void deleteRelationship(String id) throws DaoException{
		Connection conn = this.getSession().connection();
		String procedureSql = "{call PROC_DELETE_USER(?)}";
		CallableStatement call = null;
		try {
			call = conn.prepareCall(procedureSql);
			call.setString(1, id);
			call.execute();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("删除关系(PROC_DELETE_USER)出错:"+e.toString());
		}finally{
			if(call!=null){
				try {
					call.close();
				} catch (SQLException e) {
					e.printStackTrace();
					logger.error("关闭CallableStatement出错:"+e.toString());
				}
			}
		}
	}
	/**
	 * 根据MSS号码查找用户
	 * @param mss
	 * @return
	 * @throws DaoException
	 */
	@SuppressWarnings("unchecked")
	public User findUserByMSS(String mss) throws DaoException{
		// Joins userCommInfo to filter on mss, ignores flgActive, and returns the first match or
		// null.
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.createCriteria("userCommInfo").add(
				Expression.eq("mss", mss));
		List<User> list = crit.list();
		if(list!=null && !list.isEmpty()){
			return list.iterator().next();
		}
		return null;
	}

	/**
	 * 根据组织机构的ID查找此机构下面的人员,不分页
	 */
	@SuppressWarnings("unchecked")
	public List<User> listUserByOrgIdNoPage(String orgId,String flgActive) throws DaoException {
		// A null flgActive means any state; otherwise it must parse as an integer or
		// NumberFormatException is thrown. Only users whose org id equals orgId are returned, not
		// those in lower organizations.
		Criteria crit = this.getSession().createCriteria(getModelClass());
		if(flgActive!=null)
			crit.add(Expression.eq("flgActive", Integer.parseInt(flgActive)));
		crit.add(Expression.eq("org.id", orgId));
		return crit.list();
	}
	
	@Override
	public void delete(String id) throws DaoException {
		this.deleteRelationship(id);
		super.delete(id);
	}
	/**
	 * 根据登录名和组织机构ID查询用户
	 */
	public User findByLoginIdAndOrgId(String loginID, String orgID)
			throws DaoException {
		// Positional parameter 0 is orgID and 1 is loginID. uniqueResult gives null when nothing
		// matches and throws NonUniqueResultException when more than one row does.
		String queryHql = "from User where org.id=? and userCommInfo.logonId=? and flgActive=1";
		Query query = this.getSession().createQuery(queryHql);
		query.setString(0, orgID);
		query.setString(1, loginID);
		return (User)query.uniqueResult();
	}
	
	/**
	 * 根据统一用户验证ID获得用户列表，一个UUVId可以对应多个logonID;不能保证有记录,所以用List去接收List长度可能为 0 或多
	 * @param uuvID 统一用户技术平台验证ID
	 * @param flgActive 激活状态(1:激活 0：无效 2:删除状态)
	 * @return 用户列表
	 */
	@SuppressWarnings("unchecked")
	public List<User> findUserByUUVID(String uuvID, int flgActive)throws DaoException{
		// Returns every user with this UUV ID and state, possibly none or several.
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("uuvID", uuvID));
		crit.add(Expression.eq("flgActive", flgActive));
		return crit.list();
	}
	
	/**
	 * 根据组织机构ID、用户的的某个Id表示、某个状态获取唯一的用户
	 * @param orgID 组织ID
	 * @param uuvID 用户的的某个Id表示
	 * @param flgActive 状态
	 * @return 用户(可为null)
	 */
	@SuppressWarnings("unchecked")
	public User findUserByOrgIDAndUUVID(String orgID, String uuvID, int flgActive)
			throws DaoException {
		// uniqueResult returns null when nothing matches and throws when two or more users match.
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("uuvID", uuvID));
		crit.add(Expression.eq("org.id", orgID));
		crit.add(Expression.eq("flgActive", flgActive));
		return (User) crit.uniqueResult();
	}
	/** 
	 * 根据时间区间查找调离的员工的所有id
	 * @param id 存在的员工id
	 * @param fromDate 统计开始时间
	 * @param toDate 统计结束时间
	 * @return
	 * @throws DaoException
	 */
	public List<String> findUserAllIdsByEffectDate(String id,int fromDate,int toDate) throws DaoException{
		// Loads user id to get its logon name, then returns the ids of all User rows sharing that
		// UserCommInfo whose effectINYM is at least fromDate and whose effectOUTYM is at most
		// toDate.
		String queryHql = " select u.id from User u "
				+ " where u.userCommInfo.id=(select uc.id from UserCommInfo uc where uc.logonId=:logonId) "
				+ " and u.effectINYM>=:fromDate "
				+ " and u.effectOUTYM<=:toDate ";
		Query query = this.getSession().createQuery(queryHql);
		query.setString("logonId", super.findById(id).getLogonId());
		query.setInteger("fromDate", fromDate);
		query.setInteger("toDate", toDate);
		return query.list();
	}
	
	/**
	 * 列出组织机构下所有的用户信息，包括下层组织机构。不分页。
	 */
	@SuppressWarnings("unchecked")
	public List<User> listAllUserByOrg(String orgID, String flgActive)throws DaoException {
		// Matches on a substring of the org's fullPath, so users of lower organizations whose path
		// contains orgID are included. flgActive follows the same null and parse rules as
		// listUserByOrgIdNoPage.
		Criteria crit = this.getSession().createCriteria(getModelClass());
		if(flgActive!=null)
			crit.add(Expression.eq("flgActive", Integer.parseInt(flgActive)));
		crit.createCriteria("org").add(Expression.like("fullPath", new StringBuilder("%").append(orgID).append("%").toString()));
		return crit.list();
	}

	/**
	 * Returns only inactive users (flgActive=0) under any org in scopeOrg by fullPath substring,
	 * newest effectOUTDATE first. isPage picks PageHelper; otherwise buildQuery binds the same
	 * parameters without it.
	 */
	@SuppressWarnings("unchecked")
	public List<User> listInvalidUsersByOrgSope(List scopeOrg, boolean isPage)
			throws DaoException {		
		//只查询无效人员
		String queryHql=" from User where flgActive=0 ";
		
		if(scopeOrg !=null && scopeOrg.size()>0) { //权限范围为空时返回空列表
			Map<String, Object> params = new HashMap<String, Object>();
			StringBuffer bf=new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org=(Org)scopeOrg.get(i);
				bf.append(" org.fullPath like :orgPath").append(i).append(" ");
				params.put("orgPath" + i, new StringBuilder("%").append(org.getId()).append("%").toString());
				if(i<scopeOrg.size()-1){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql = new StringBuilder(queryHql).append(bf.toString()).toString();
			queryHql = new StringBuilder(queryHql).append("order by effectOUTDATE desc").toString();
			if(isPage){
				return PageHelper.executeQuery(getSession(), queryHql, params).list();
			}else{
				return buildQuery(queryHql, params).list();
			}
			
		}else{
			return new ArrayList<User>(0);
		}
	}

	/**
	 * Same as listInvalidUsersByOrgSope, but it matches org.id exactly, so users of lower
	 * organizations are left out.
	 */
	@SuppressWarnings("unchecked")
	public List<User> listInvalidUsersByOrgScopeNoRecursion(
			List<OrgVo> scopeOrg, boolean isPage) throws DaoException {
		//只查询无效人员
		String queryHql=" from User where flgActive=0  ";
		
		if(scopeOrg !=null && scopeOrg.size()>0) { //权限范围为空时返回空列表
			Map<String, Object> params = new HashMap<String, Object>();
			StringBuffer bf=new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org=(Org)scopeOrg.get(i);
				bf.append(" org.id = :orgId").append(i).append(" ");
				params.put("orgId" + i, new StringBuilder().append(org.getId()).toString());
				if(i<scopeOrg.size()-1){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql = new StringBuilder(queryHql).append(bf.toString()).toString();
			queryHql = new StringBuilder(queryHql).append("order by effectOUTDATE desc").toString();
			
			if(isPage){
				return PageHelper.executeQuery(getSession(), queryHql, params).list();
			}else{
				return buildQuery(queryHql, params).list();
			}
			
		}else{
			return new ArrayList<User>(0);
		}
	}
	
	/**
	 * givenIds must not be null; the NOT IN filter is added only when it has entries. Org matching
	 * is by fullPath substring, as in listAllUserByOrg.
	 */
	@SuppressWarnings("unchecked")
	public List<User> listByOrgRemoveGiven(String orgID, List<String> givenIds, int flgActive){
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("flgActive", flgActive));
		if(!givenIds.isEmpty())
			crit.add(Expression.not(Expression.in("id", givenIds)));
		crit.createCriteria("org").add(Expression.like("fullPath", new StringBuilder("%").append(orgID).append("%").toString()));
		return crit.list();
	}
	
	@SuppressWarnings("unchecked")
	public List<User> listAllUserByOrg(List<Org> scopeOrg, String flgActive, boolean isPage) throws DaoException {
		String queryHql=" from User where flgActive= :flgActive ";
		
		if(scopeOrg !=null && scopeOrg.size()>0) { //权限范围为空时返回空列表
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("flgActive", Integer.valueOf(Integer.parseInt(flgActive.trim())));
			StringBuffer bf=new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org=(Org)scopeOrg.get(i);
				bf.append(" org.fullPath like :orgPath").append(i).append(" ");
				params.put("orgPath" + i, new StringBuilder("%").append(org.getId()).append("%").toString());
				if(i<scopeOrg.size()-1){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql = new StringBuilder(queryHql).append(bf.toString()).toString();
			queryHql = new StringBuilder(queryHql).append("order by effectOUTDATE desc").toString();
			if(isPage){
				return PageHelper.executeQuery(getSession(), queryHql, params).list();
			}else{
				return buildQuery(queryHql, params).list();
			}
		}else{
			return new ArrayList<User>(0);
		}
	}
	
	/**
	 * Binds each map entry by name with setParameter, letting Hibernate infer the type. No paging
	 * is applied, so the full result list is returned.
	 */
	private Query buildQuery(String hql, Map<String, Object> params) {
		Query query = getSession().createQuery(hql);
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}
		return query;
	}
	
	/**
	 * Returns the ids of every User row with this exact logon name, whatever its flgActive.
	 */
	public List<String> listUserAllIds( String logonId){
		String queryHql = " select u.id from User u where u.userCommInfo.logonId=:logonId";
		return getSession().createQuery(queryHql).setString("logonId", logonId).list();
	}
	
	@SuppressWarnings("unchecked")
	public List<User> findAllUsersByUserCommonId(String userCommonId){
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("userCommInfo.id", userCommonId));
		return crit.list();
	}

	@SuppressWarnings("unchecked")
	public List<User> findAllUsersByOrgAndAssType(List<String> orgIds, int assType){
		
		String queryHql = " from User where flgActive=1 and org.id in(:orgIds) ";
		if(assType==1)
			queryHql = new StringBuilder(queryHql).append("and assessmentType in(1,3,5,7)").toString();
		else if(assType==2)
			queryHql = new StringBuilder(queryHql).append("and assessmentType in(2,3,6,7)").toString();
		else
			queryHql = new StringBuilder(queryHql).append("and assessmentType in(4,5,6,7)").toString();
		Map<String, Object> params = new HashMap<String, Object>();
		// 排除了 executeQuery 中的 null 判断
		params.put("orgIds", orgIds);
		// orgIds is bound as a collection for the IN list.
		return PageHelper.executeQueryNotRemoveNullPara(this.getSession(), queryHql, params).list();
	}
	
}
