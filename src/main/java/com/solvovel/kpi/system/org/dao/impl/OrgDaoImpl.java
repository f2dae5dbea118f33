/*
 * Reads and writes organization records, partly as Hibernate Org entities and partly as raw SQL on
 * the session's JDBC connection. The Hibernate side lists child, historical, inactive and layered
 * organizations, and scopes inactive ones by their fullPath or parent id. The JDBC side syncs from
 * the SYS_UUV_ORG_CHANGELOG and SYS_UUV_RELATIONS tables. listUUVOrg and the two find-by-log-id
 * methods read only rows with IS_SYNC=0, addOrg and updateOrg write into sys_org, and hasSync sets
 * IS_SYNC=1. For any log id, the finders must therefore run before hasSync. The JDBC methods close
 * their own statements but leave the connection to the session.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.common.page.SqlPageQuery;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.UUVOrg;
import com.solvovel.kpi.system.org.vo.UniformType;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Expression;

/**
 * Hibernate DAO for Org; getModelClass hands Org.class to BaseDao so the inherited helpers,
 * findById(id) among them, work on this entity.
 */
public class OrgDaoImpl extends BaseDao<Org> implements IOrgDao {

	@Override
	protected Class<Org> getModelClass() {
		return Org.class;
	}

	/**
	 * Returns active (flgActive=1) direct children of the given parent, ordered by PRIORITY and
	 * then by id; the id is the single positional parameter passed to PageHelper.
	 */
	public List<Org> listChildrenOrg(String id) throws DaoException {
		String queryHql = "from Org as o where o.org.id=? and flgActive=1 order by PRIORITY,o.id asc";
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(id);

		return PageHelper.executeQuery(getSession(), queryHql, paramList).list();
	}
	/**
	 * Function Description 获取组织机构历史版本的信息
	 * 
	 * @param id
	 * @return
	 */
	public List listHistory(String id) throws DaoException {
		// The entity name comes from the model class's full name; the query returns every version
		// sharing originalId, newest lastModifyDate first.
		String queryHql = new StringBuilder("from ").append(getModelClass().getName()).append(
				" where originalId=? order by lastModifyDate desc").toString();
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(id);
		// The caching flag is set on the template object and is not reset here.
		this.getHibernateTemplate().setCacheQueries(true);
		List historyList = PageHelper.executeQuery(getSession(), queryHql, paramList).list();
		return historyList;
	}
	
	/**
	 * 更新子表字段时缓存还在，需用此方法，将parent子表的缓存清除。
	 */
	@Override
	protected void evictCollection(Org obj) {
		// Runs only for an org with a parent. It evicts the users and children caches of the
		// current parent and, when getOldParentId is non-empty, of the old parent too. A move from
		// parent A to parent B clears A.users, A.children, B.users and B.children, so both parents
		// reload their membership.
		if (obj.getOrg() != null) {
			logger.debug("cleaning 'com.solvovel.kpi.system.org.vo.Org.Org' collection cache");
			 if(!StringUtils.isEmpty(obj.getOldParentId())) {
				 getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.Org.users", obj.getOldParentId());
				 getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.Org.children", obj.getOldParentId());
		     }
			 
			 getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.Org.users", obj.getOrg().getId());
			 getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.Org.children", obj.getOrg().getId());
		}
	}
	
	/**
	 * 根据行政级别查询组织机构
	 */
	public List<Org> listOrgByLine(List<UniformType> line) throws DaoException {
		// Matches organizations whose uniformType is in the given list, with no flgActive filter
		// and no ordering.
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.in("uniformType", line));

		return crit.list();
	}

	/**
	* @Title: listUUVOrg
	* @Description: 统一视图已成功同步,但平台还没有导入该同步信息的组织机构查询
	* @param parentId
	* @return List<UUVOrg>
	 */
	public List<UUVOrg> listUUVOrg(String parentId)throws DaoException {
		
        // Joins each unsynced change-log row to its unsynced 'ROO' relation row on org id, action
        // type and log time. It keeps only relations whose UP_OBJ_ID is the given parent. The
        // ordering by org, time and action groups each org's changes in time order.
        StringBuilder sqlStatement = new StringBuilder();
		
		sqlStatement.append("  select  ")
			.append("t1.LOG_TIME,t1.OBJECT_TYPE,t1.ACTION_TYPE,")
			.append("\tt1.IS_SYNC,t1.ORG_ID , t1.ORG_NAME,t2.UP_OBJ_ID,t1.LOG_ID,t2.SYNC_TYPE")	
			.append("\tfrom SYS_UUV_ORG_CHANGELOG t1 , SYS_UUV_RELATIONS t2")
			.append("\t\twhere t1.IS_SYNC=0 ") 
			.append("   and   t2.IS_SYNC=0  ")
			.append("\tand   t1.ORG_ID=t2.SUB_OBJ_ID ")
			.append("\tand   t2.OBJECT_TYPE='ROO' ") 
			.append("   and   t1.ACTION_TYPE=t2.ACTION_TYPE")
			.append("   and   t1.log_time=t2.log_time")
			.append("   and   t2.UP_OBJ_ID is not null ")
			// quotes in the id are doubled so it stays inside the literal
			.append("   and   t2.UP_OBJ_ID ='").append(parentId == null ? null : parentId.replace("'", "''")).append("'\t")		
			.append("\t").append("order by t1.ORG_ID,t1.LOG_TIME asc,t1.ACTION_TYPE");
		
		// SqlPageQuery runs the built SQL on the session's JDBC connection and returns each row as
		// an Object[] in select-column order.
		SqlPageQuery query = new SqlPageQuery(getSession().connection(), sqlStatement
				.toString(), null);
		List<Object[]> list = query.executeQuery();

		List<UUVOrg> resultList = new ArrayList<UUVOrg>();

		// Columns are copied by index: 1 object type, 2 action type, 4 org id, 5 name, 6 parent, 7
		// log id. LOG_TIME, IS_SYNC and SYNC_TYPE are not copied, and isSync is fixed to 0 because
		// the query returns only unsynced rows.
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Object[] objArray = (Object[]) iter.next();
          UUVOrg  uuvOrg = new UUVOrg();
          uuvOrg.setObjectType((String)  objArray[1]);
          uuvOrg.setActionType((String) objArray[2]);
          uuvOrg.setIsSync(0);
          uuvOrg.setId((String) objArray[4]);
          uuvOrg.setName((String)  objArray[5]);
          uuvOrg.setParentId((String) objArray[6]);
          // LOG_ID arrives as a BigDecimal and is narrowed with intValue, which drops any fraction
          // and any bits beyond the int range.
          uuvOrg.setLogId(((BigDecimal)  objArray[7]).intValue());
          resultList.add(uuvOrg);
		}

		return resultList;
	}
	
	/**
	* @Title: updateOrg
	* @Description: 组织机构修改时，直接修改sys_org表数据
	* @param uuvOrg
	 */
	public void updateOrg(UUVOrg uuvOrg)throws DaoException {
		
		// Sets name, parent and priority on the sys_org row with the given id through plain SQL,
		// so Org objects already loaded in the session keep their old values; unlike addOrg it
		// evicts no collection cache.
		String hql = "	update sys_org set NAME=?,PARENT_ID=?,PRIORITY=? where id=? ";
		
		Connection conn = getSession().connection();
		
		PreparedStatement pStmt = null;

		try {

			pStmt = conn.prepareStatement(hql);
		
			pStmt.setString(1, uuvOrg.getName());
			pStmt.setString(2, uuvOrg.getParentId());
			pStmt.setInt(3, uuvOrg.getPriority());
			
			pStmt.setString(4, uuvOrg.getId());

			pStmt.execute();

		} catch (Exception e) {

			// Any failure is logged and rethrown wrapped in an unchecked RuntimeException, not a
			// DaoException.
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);

		} finally {

			// Only the statement is closed; the connection belongs to the Hibernate session and
			// stays open.
			try {

				if (pStmt != null) {
					pStmt.close();
				}
				
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}

		}

		
	}
	
	/**
	* @Title: addOrg
	* @Description: 组织机构新增时，直接保存到sys_org表
	* @param uuvOrg
	 */
	public void addOrg(UUVOrg uuvOrg)throws DaoException {
		
		// Inserts one sys_org row with fourteen positional parameters; the org is created
		// active-layer-agnostic of uuvOrg except for id, name, priority and parent.
		String hql = "	insert into sys_org(ID,NAME,CODE,ORG_PROPERTY_NAME,FULL_PATH,"
			+"PRIORITY,ORG_LAYER,VERSION, 	FLG_DELETED,LAST_MOD_DATE,"
			+"LAST_MODIFIER,LAST_MODIFIER_NAME,PARENT_ID,LAYER)" 
			+" 	values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		Connection conn = getSession().connection();
		
		PreparedStatement pStmt = null;

		try {

			pStmt = conn.prepareStatement(hql);
		
			// Parameters 1 and 3 both take the id, so ID and CODE are equal for synced
			// organizations.
			pStmt.setString(1, uuvOrg.getId());
		
			pStmt.setString(2, uuvOrg.getName());
			pStmt.setString(3, uuvOrg.getId());
			// Parameters 4, 5 and 7 are fixed text literals that do not come from uuvOrg.
			pStmt.setString(4, "组织属?");
			
			pStmt.setString(5, "全路");
			pStmt.setInt(6, uuvOrg.getPriority());
			pStmt.setString(7, "组织层级");
			// VERSION and FLG_DELETED both start at 0.
			pStmt.setInt(8, 0);
			
			pStmt.setInt(9, 0);
			// LAST_MOD_DATE is the current time, and the modifier columns get fixed values; LAYER
			// is always 1.
			pStmt.setTimestamp(10, new Timestamp(System.currentTimeMillis()));
			pStmt.setString(11, "sa");
			pStmt.setString(12, "系统管理");
			pStmt.setString(13, uuvOrg.getParentId());
			pStmt.setInt(14, 1);
			
			
			pStmt.execute();

		} catch (Exception e) {

			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);

		} finally {

			// Closing errors are only logged. After this block the parent's children collection is
			// evicted even when the insert threw, so the next read of that parent reloads its
			// children.
			try {

				if (pStmt != null) {
					pStmt.close();
				}
				
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}
			
			//保存后强制框架将关联此organization的对象缓存抛弃
			super.getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.org.vo.Org.children", uuvOrg.getParentId());

		}

		
	}
	
	/**
	* @Title: findUUVOrgByLogId
	* @Description: 根据LOG_ID查询组织信息
	* @param LogId
	* @return UUVOrg
	 */
	public UUVOrg findUUVOrgByLogId(int LogId)throws DaoException {
		// Fills a fresh UUVOrg from the first row for the log id, taking the relation whose
		// SYNC_TYPE is not 'BEFORE'; newest LOG_TIME comes first. DISPLAY_ORDER becomes the
		// priority.
		UUVOrg  uuvOrg = new UUVOrg();
		String hql = "  select  t1.LOG_TIME,t1.OBJECT_TYPE,t1.ACTION_TYPE,"
			+"\tt1.IS_SYNC,t1.ORG_ID , t1.ORG_NAME,t2.UP_OBJ_ID,t2.DISPLAY_ORDER"
			+"\tfrom SYS_UUV_ORG_CHANGELOG t1 , SYS_UUV_RELATIONS t2"
			+"\t\twhere t1.IS_SYNC=0    and   t2.IS_SYNC=0  \tand   t1.ORG_ID=t2.SUB_OBJ_ID "
			+"\tand   t2.OBJECT_TYPE='ROO'    and   t1.ACTION_TYPE=t2.ACTION_TYPE"
			+"   and   t1.log_time=t2.log_time   and   t1.LOG_ID=?"
			+"   and   t2.UP_OBJ_ID is not null    and   t2.SYNC_TYPE != 'BEFORE' "
			+"\torder by t1.LOG_TIME desc";
		
		Connection conn = getSession().connection();
		
		PreparedStatement pStmt = null;
		ResultSet rs = null;

		try {

			pStmt = conn.prepareStatement(hql);
		
			pStmt.setInt(1, LogId);

			rs= pStmt.executeQuery();
			
			if (rs != null) {
							
				rs.next();
				
                        uuvOrg.setId(rs.getString("ORG_ID"));
                     
                        uuvOrg.setName(rs.getString("ORG_NAME"));
                      
                        uuvOrg.setActionType(rs.getString("ACTION_TYPE"));
                      
                        uuvOrg.setObjectType(rs.getString("OBJECT_TYPE"));
                   
                        uuvOrg.setParentId(rs.getString("UP_OBJ_ID"));
                     
                        uuvOrg.setIsSync(rs.getInt("IS_SYNC"));
                     
                        uuvOrg.setPriority(rs.getInt("DISPLAY_ORDER"));
						

			}
            
		} catch (Exception e) {

			// Exceptions here are logged and swallowed, not rethrown.
			logger.error(e);
			e.printStackTrace();

		} finally {

			try {

				if (rs != null) {
					rs.close();
				}
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}

		}

		// With no matching row, next() returns false and the first getString throws; the catch
		// logs it, id stays null, and the method returns null. A caller can tell "not found" from
		// found only through this null.
		return uuvOrg.getId() == null ? null : uuvOrg;
	}
	
	/**
	* @Title: hasSync
	* @Description: 已经同步过的数据，修改其该字段为已经同步的状态
	* @param logID
	 */
	public void hasSync(int logID) throws DaoException {
		
		// Marks the change-log row synced first and then the matching relation rows. The relation
		// subquery joins on org, action type and log time without filtering IS_SYNC, so it still
		// finds its rows after the first update. No commit is issued here; both statements run on
		// the session's connection.
		String hql = "update SYS_UUV_ORG_CHANGELOG set IS_SYNC=1 where LOG_ID=?";
		String hql2 = "\t update SYS_UUV_RELATIONS set IS_SYNC=1 "
			+"\t where SYS_UUV_RELATIONS.LOG_ID in "
			+" ( select t2.log_id from SYS_UUV_ORG_CHANGELOG t1 , SYS_UUV_RELATIONS t2"
			+"\t where t1.LOG_ID=?  and   t1.ORG_ID=t2.SUB_OBJ_ID "
			+"\t and   t2.OBJECT_TYPE='ROO'   and   t1.ACTION_TYPE=t2.ACTION_TYPE"
			+"  and   t1.log_time=t2.log_time)";
		
		Connection conn = getSession().connection();
		
		PreparedStatement pStmt = null;
		PreparedStatement pStmt2 = null;

		try {

			pStmt = conn.prepareStatement(hql);
		
			pStmt.setInt(1, logID);

			pStmt.execute();
		
			pStmt2 = conn.prepareStatement(hql2);
			
			pStmt2.setInt(1, logID);

			pStmt2.execute();
			
		} catch (Exception e) {

			logger.error(e);
			e.printStackTrace();
			// A failure in either update is rethrown as a RuntimeException; if the first update
			// succeeded, it is not undone here.
			throw new RuntimeException(e);

		} finally {

			try {

				if (pStmt != null) {
					pStmt.close();
				}
				
				if (pStmt2 != null) {
					pStmt2.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}

		}
		
	}
	
	/**
	* @Title: findBeforeUUVOrgByLogId
	* @Description: 根据LOG_ID查询之前所属组织信息
	* @param LogId
	* @return UUVOrg
	 */
	public UUVOrg findBeforeUUVOrgByLogId(int LogId)throws DaoException {
		// Same lookup as findUUVOrgByLogId, but it takes the relation with SYNC_TYPE = 'BEFORE'
		// and also reads LOG_ID.
		UUVOrg  uuvOrg = new UUVOrg();
		String hql = "  select  t1.LOG_TIME,t1.OBJECT_TYPE,t1.ACTION_TYPE,"
			+"\tt1.IS_SYNC,t1.ORG_ID , t1.ORG_NAME,t2.UP_OBJ_ID,t2.DISPLAY_ORDER,t1.LOG_ID"
			+"\tfrom SYS_UUV_ORG_CHANGELOG t1 , SYS_UUV_RELATIONS t2"
			+"\t\twhere t1.IS_SYNC=0    and   t2.IS_SYNC=0  \tand   t1.ORG_ID=t2.SUB_OBJ_ID "
			+"\tand   t2.OBJECT_TYPE='ROO'    and   t1.ACTION_TYPE=t2.ACTION_TYPE"
			+"   and   t1.log_time=t2.log_time   and   t1.LOG_ID=?"
			+"   and   t2.UP_OBJ_ID is not null    and   t2.SYNC_TYPE = 'BEFORE' "
			+"\torder by t1.LOG_TIME desc";
		
		Connection conn = getSession().connection();
		
		PreparedStatement pStmt = null;
		ResultSet rs = null;

		try {

			pStmt = conn.prepareStatement(hql);
		
			pStmt.setInt(1, LogId);

			rs= pStmt.executeQuery();
			
			if (rs != null) {
							
				rs.next();
				
                        uuvOrg.setId(rs.getString("ORG_ID"));
                     
                        uuvOrg.setName(rs.getString("ORG_NAME"));
                      
                        uuvOrg.setActionType(rs.getString("ACTION_TYPE"));
                      
                        uuvOrg.setObjectType(rs.getString("OBJECT_TYPE"));
                   
                        uuvOrg.setParentId(rs.getString("UP_OBJ_ID"));
                     
                        uuvOrg.setIsSync(rs.getInt("IS_SYNC"));
                     
                        uuvOrg.setPriority(rs.getInt("DISPLAY_ORDER"));
                        
                        uuvOrg.setLogId(rs.getInt("LOG_ID"));
						

			}
            
		} catch (Exception e) {

			// Errors, including reading after a false next(), are only logged.
			logger.error(e);
			e.printStackTrace();

		} finally {

			try {

				if (rs != null) {
					rs.close();
				}
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}

		}

		// This method never returns null: with no match it returns an empty UUVOrg, so callers
		// must check getId themselves.
		return uuvOrg;
	}
	
	/**
	* @Title: listSyncBeforInfo
	* @Description: 查询比现在时间还早同步的所属组织id
	* @param orgID
	* @param parentID 现在所属组织id
	* @param date 现在所属组织同步时间
	* @return List<UUVOrg>
	 */
	public List<UUVOrg> listSyncBeforInfo(String orgID,String parentID,Date date)throws DaoException {
		// Finds unsynced entries for the same org and parent with a log time strictly earlier than
		// date, excluding 'BEFORE' relations. It reads sys_uuv_user_changelog joined to
		// sys_uuv_relations. Each result UUVOrg carries only its log id.
		String hql = "\tselect t1.LOG_ID,t1.LOG_TIME,t1.ACTION_TYPE,t1.org_id, t2.UP_OBJ_ID "
			+"\tfrom sys_uuv_user_changelog t1,sys_uuv_relations t2 "
			+"\twhere  t1.is_sync=0 "
			+"\tand    t2.is_sync=0 "
			+"\tand\t   t1.org_id=t2.sub_obj_id "
			+"\tand\t   t1.org_id=? "
			+"\tand    t1.action_type=t2.action_type "		
			+"\tand    t2.object_type='ROO' "
			+"\tand    t1.log_time = t2.log_time "
			+"\tand    t1.log_time < ? "
			+"\tand    t2.UP_OBJ_ID is not null "
			+"\tand    t2.UP_OBJ_ID = ? "
			+"\tand    t2.SYNC_TYPE != 'BEFORE' ";
		
		Connection conn = getSession().connection();
		
		PreparedStatement pStmt = null;
		ResultSet rs = null;

		List<UUVOrg> list = new ArrayList<UUVOrg>();
		
		try {

			pStmt = conn.prepareStatement(hql);
			
			//set parameter
			pStmt.setString(1, orgID);
			// A null date throws NullPointerException here, and it propagates because only
			// SQLException is caught.
			pStmt.setTimestamp(2, new Timestamp(date.getTime()));
			pStmt.setString(3, parentID);

			rs= pStmt.executeQuery();
			
			if (rs != null) {
							
				while(rs.next()){
                    UUVOrg uuvOrg = new UUVOrg();
                    uuvOrg.setLogId(rs.getInt("LOG_ID"));
                    list.add(uuvOrg);
				}
						

			}
            
		} catch (SQLException e) {

			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
					}
				if (pStmt != null) {
					pStmt.close();
				}
				} catch (SQLException e) {
					logger.error(e);
					e.printStackTrace();
				}
		}

		return list;
	}


	/**
	 * Active children of the parent ordered by priority, built with Criteria and run without
	 * PageHelper.
	 */
	public List<Org> listChildrenOrgNoPage(String id) {
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("org.id", id))
		.add(Expression.eq("flgActive",1))
		.addOrder(org.hibernate.criterion.Order.asc("priority"));

		return crit.list();
	}
	
	/**
	 * All children of the parent, active or not, ordered by priority.
	 */
	public List<Org> listOrgNoPage(String id) {
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("org.id", id)).addOrder(org.hibernate.criterion.Order.asc("priority"));

		return crit.list();
	}
	
	/**
	 * Active organizations at the given layer, ordered by priority.
	 */
	public List<Org> listOrgByLayer(int layer) throws DaoException {
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("layer", layer));
		crit.add(Expression.eq("flgActive", 1))
		.addOrder(org.hibernate.criterion.Order.asc("priority"));
		return crit.list();
	}

	
	/**
	 * If any current user holder is sa, the scope is replaced by the children of the fixed org id
	 * below. Each scope id becomes one fullPath substring test, joined with OR. For scope [A, B]
	 * the HQL gains " and ( fullPath like '%A%'  or  fullPath like '%B%'  ) order by
	 * lastModifyDate desc". A null or empty scope returns an empty list without querying.
	 */
	public List<Org> listInvadilOrg(List<Org> scopeOrg) {
		/*check SA*/
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		Iterator<User> iter = userList.iterator();
		while(iter.hasNext()){
			User user = iter.next();
			if(user.isSa()){
				scopeOrg = new ArrayList<Org>( listOrgNoPage("OR1000000001") );
			}
		}
		String queryHql = "from Org where flgActive=0 ";
		if(scopeOrg != null && scopeOrg.size()>0){
			StringBuffer bf = new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org = scopeOrg.get(i);
				bf.append(" fullPath like '%").append(org.getId()).append("%' ");
				if(i<(scopeOrg.size()-1)){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql += bf.toString();
		queryHql += "order by lastModifyDate desc";
		
		return PageHelper.executeQuery(getSession(), queryHql).list();
		}else{
			return new ArrayList<Org>(0);
		}
	}
	/**
	 * Same fullPath scoping as listInvadilOrg but with no sa override. Each element is cast to
	 * Org, so the list must hold Org instances. isPage chooses between PageHelper and a plain HQL
	 * query.
	 */
	public List<Org> listInvalidOrgs(List<OrgVo> scopeOrg, boolean isPage) {
		String queryHql = " from Org where flgActive=0 ";
		if(scopeOrg != null && scopeOrg.size()>0){
			StringBuffer bf = new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org = (Org)scopeOrg.get(i);
				bf.append(" fullPath like '%").append(org.getId()).append("%' ");
				if(i<(scopeOrg.size()-1)){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql += bf.toString();
		queryHql += "order by lastModifyDate desc";
		
		if(isPage){
		return PageHelper.executeQuery(getSession(), queryHql).list();
		}else{
			return getSession().createQuery(queryHql).list();
		}
		}else{
			return new ArrayList<Org>(0);
		}
	}
	/**
	 * Matches on org.id, so it returns only inactive direct children of the scope orgs, not deeper
	 * descendants. Copying listOrgNoPage into a List<OrgVo> compiles only because Org is a subtype
	 * of OrgVo, and that is also why the cast below holds for the sa scope.
	 */
	public List<Org> listInvalidOrgsNoRecursion(List<OrgVo> scopeOrg,boolean isPage) {
		/*check SA*/
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		Iterator<User> iter = userList.iterator();
		while(iter.hasNext()){
			User user = iter.next();
			if(user.isSa()){
				scopeOrg = new ArrayList<OrgVo>( listOrgNoPage("OR1000000001") );
			}
		}
		String queryHql = " from Org where flgActive=0 ";
		if(scopeOrg != null && scopeOrg.size()>0){
			StringBuffer bf = new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org = (Org)scopeOrg.get(i);
				bf.append(" org.id = '").append(org.getId()).append("' ");
				if(i<(scopeOrg.size()-1)){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql += bf.toString();
		queryHql += "order by lastModifyDate desc";
		
		if(isPage){
		return PageHelper.executeQuery(getSession(), queryHql).list();
		}else{
			return getSession().createQuery(queryHql).list();
		}
		}else{
			return new ArrayList<Org>(0);
		}
	}
	/**
	 * Highest priority among all children of orgID, active or not; max over no rows is null, which
	 * is returned as 0. Children with priorities 1, 3 and 2 give 3.0.
	 */
	public double getMaxPriority(String orgID){
		String queryHql = "select max(o.priority) from Org o where o.org.id=?";
		Query query = this.getSession().createQuery(queryHql);
		query.setString(0, orgID);
		List<Double> list = query.list();
		return (list.get(0)==null)?0d:list.get(0).doubleValue();
	}
	/**
	 * Function Description
	 * 
	 * @param className:模型类映射名称
	 * @param id--ID值
	 * @return
	 */
	public Object findById(String className, Serializable id) {
		// Uses HibernateTemplate.load with an entity name, so a missing row is reported by an
		// exception rather than by a null result.
		return this.getHibernateTemplate().load(className, id);
	}

	public List<Org> listOrgByDefault1Id(String default1Id) {
		Criteria crit = getSession().createCriteria(getModelClass());
		// default_1_id is the mapped property name exactly as written.
		crit.add(Expression.eq("default_1_id", default1Id));

		return crit.list();
	}

	public List<Org> listAllOrgs() {
		// Every organization except those with flgActive equal to 5.
		String hql = "from Org where flgActive!=5";
		return getSession().createQuery(hql).list();
	}

	public List<Org> listValidOrgs() {
		String hql = "from Org where flgActive=1";
		return getSession().createQuery(hql).list();
	}

	/**
	 * Loads the org, then returns active users whose org's fullPath starts with that org's
	 * fullPath, which covers the org itself and every org whose path extends it.
	 */
	public List<User> listAllUserByOrgId(String id,int assType) {
		Org o = this.findById(id);
		String hql = "select u from Org o,User u where u.org.id=o.id and o.fullPath like ? and u.flgActive=1";
		return getSession().createQuery(hql).setString(0, o.getFullPath()+"%").list();
	}

}
