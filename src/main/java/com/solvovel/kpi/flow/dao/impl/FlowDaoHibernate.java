/*
 * Queries and persists flow definitions (FlwFlow) through Hibernate, using HibernateTemplate
 * finds, Criteria, HQL on the current session, PageHelper query helpers and, for the per-user
 * lookup, native SQL on a separately opened session. Most lookups skip rows whose flgDeleted is
 * not 0, but getFlow, getFlowListByAssessGroupAndBusiType, findFlowByBusi, the count methods and
 * the bulk org update do not filter on it. Writes go through BaseDao's create, update and delete,
 * with FlowUtils.generatorFlowId applied to the flow first on create and update. Queries that name
 * both FlwFlow and Monitor without a select clause return Object[] pairs rather than flows.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.IFlowDao;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.security.dao.IRoleDao;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;

/**
 * 流程DAO实现类
 * 
 */
public class FlowDaoHibernate extends BaseDao<FlwFlow> implements IFlowDao {

	@Override
	protected void evictCollection(FlwFlow flwFlow) {
		// Drops the second-level cache entries of this flow's nodeSet and extSet collections,
		// keyed by the flow id, so later loads read them from the database; each role string is
		// the mapped class name plus the collection property and must match the mapping.
		getHibernateTemplate().getSessionFactory().evictCollection(
				"com.solvovel.kpi.flow.valueobject.FlwFlow.nodeSet",
				flwFlow.getId());
		getHibernateTemplate().getSessionFactory().evictCollection(
				"com.solvovel.kpi.flow.valueobject.FlwFlow.extSet",
				flwFlow.getId());
	}

	/**
	 * 根据指定的boId查找流程
	 * 
	 * @param boId
	 *            boId
	 * @return 流程
	 */
	public FlwFlow getFlwFlowByBoId(String boId) {
		// Returns the first non-deleted flow bound to the business object id, or null when none;
		// with several matches the query has no order by, so which one comes first is not fixed.
		String hql = "from FlwFlow where boId=? and flgDeleted=0 ";
		List list = getHibernateTemplate().find(hql, boId);
		if (list.size() == 0)
			return null;
		return (FlwFlow) list.get(0);
	}

	/**
	 * 根据业务类型查找流程
	 * 
	 * @param busiTypeId
	 *            业务类型id
	 * @return
	 */
	public List getFlowListByAssessGroupAndBusiType(String busiTypeId) {
		// Matches on the linked business type id only; deleted flows are included.
		String hql = "from FlwFlow where commBusi.id=?";
		Object[] obj = { busiTypeId };
		return (List) getHibernateTemplate().find(hql, obj);
	}

	/**
	 * 根据id获取Flow对象
	 * 
	 * @param flowCode
	 *            流程ID
	 * @return 流程对象
	 */
	public FlwFlow getFlow(String flowCode) {
		// Loads by primary key; Hibernate's get returns null rather than throwing when no row
		// exists.
		return (FlwFlow) getHibernateTemplate().get(FlwFlow.class, flowCode);
	}

	/**
	 * 根据父节点，获取对应的子流程
	 * 
	 * @param parentNodeCode
	 *            父节点id
	 * @return 流程对象
	 */
	public FlwFlow getChildFlowByParentFlowCode(String parentNodeCode) {
		// Same pattern as getFlwFlowByBoId: the first non-deleted flow whose parentNode equals the
		// given node id, or null.
		String hql = "from FlwFlow where parentNode=? and flgDeleted=0";
		List list = getHibernateTemplate().find(hql, parentNodeCode);
		if (list.size() == 0)
			return null;
		return (FlwFlow) list.get(0);
	}

	/**
	 * 添加Flow对象
	 * 
	 * @param flow
	 *            流程对象
	 * @return 流程id
	 */
	public String addFlow(FlwFlow flow) {
		// The id generator runs before create, and the id is read back from the flow afterwards,
		// so the caller receives whatever id the flow holds once it is persisted.
		FlowUtils.generatorFlowId(flow);
		this.create(flow);

		return flow.getId();
	}

	/**
	 * 修改Flow对象
	 * 
	 * @param flow
	 *            流程对象
	 */
	public void updateFlow(FlwFlow flow) {
		// generatorFlowId is applied on update as well, the same as in addFlow, before
		// BaseDao.update.
		FlowUtils.generatorFlowId(flow);
		this.update(flow);
	}

	/**
	 * 删除flow
	 * 
	 * @param flow
	 *            流程对象
	 */
	public void deleteFlow(FlwFlow flow) {
		this.delete(flow);
	}

	/**
	 * 枚举所有的Flow
	 */
	@SuppressWarnings("unchecked")
	public List<FlwFlow> listFlows() {
		// Only top-level flows: those with neither a parent node nor a parent flow, non-deleted,
		// sorted by flowName.
		String hql = "from FlwFlow f where f.parentNode is null and f.parentFlow is null and f.flgDeleted=0 order by f.flowName";
		return getHibernateTemplate().find(hql);
	}

	/**
	 * 枚举监控内容
	 * 
	 * @return 监控内容列表
	 */

	public List listMonitorForActive() {
		// Every non-deleted Monitor, served from this flow DAO.
		String hql = "from Monitor where flgDeleted=0";
		return this.getHibernateTemplate().find(hql);
	}

	/**
	 * 枚举所有的流程定义(扩展)
	 * 
	 * @param busiCode
	 *            业务类型
	 * @return 返回包含的流程定义
	 */
	@SuppressWarnings("unchecked")
	public List<FlwFlow> listFlows(String busiCode) {
		// Unlike listFlows(), child flows are included here; the only filters are business type
		// and flgDeleted equal to 0.
		return this.getSession().createCriteria(FlwFlow.class)
				.add(Expression.eq("commBusi.id", busiCode)).add(
						Expression.eq("flgDeleted", new Integer(0))).list();
	}

	/**
	 * 枚举服务分类所属的流程定义
	 * 
	 * @return Flow集合
	 */
	public List listFlowsForMonitor() {
		String queryString = "from FlwFlow as ff, Monitor as m where ff.flowCode=m.flow.flowCode and ff.orgId!=?";
		
		return PageHelper.executeQuery(getSession(), queryString).list();
	}

	/**
	 * 根据业务类型枚举流程定义
	 * 
	 * @param busiId
	 *            业务类型
	 * @return 包含的流程定义
	 */
	@SuppressWarnings("unchecked")
	public List<FlwFlow> findFlowByBusi(String busiId) {
		// Top-level flows of one business type ordered by priority; deleted flows are not
		// excluded.
		final String hql = "from FlwFlow as ff where ff.commBusi.id=:busiId and ff.parentFlow is null order by ff.priority";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("busiId", busiId);

		return PageHelper.executeQuery(getSession(), hql, param).list();
	}

	@Override
	protected Class getModelClass() {
		return FlwFlow.class;
	}

	/**
	 * 列出属于某网管分组的flow,包括monitor当前状态
	 * 
	 * @param id
	 *            网管分组编号
	 * @return 流程对象列表
	 */
	public List listFlowByAssessGroup(String id) {
		// Each result row is an Object[] of {FlwFlow, Monitor}; flows with no Monitor whose flow
		// has the same flowCode are left out by the join condition.
		String queryString = "from FlwFlow as f ,Monitor as m where f.orgId=:id and f.flowCode=m.flow.flowCode";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		return PageHelper.executeQuery(getSession(), queryString, param).list();
	}

	/**
	 * 列出某组织下未删除的流程
	 */
	public List listNoDeleteFlowByAssessGroup(String id) {
		// Plain flow list for an org: no Monitor join, deleted flows removed.
		String queryString = "from FlwFlow as f where f.orgId=:id and f.flgDeleted=0";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		return PageHelper.executeQuery(getSession(), queryString, param).list();
	}

	/**
	 * 列出某用户下所有权限的所有flow,包括monitor当前状态
	 * 
	 * @param uid
	 *            用户编号
	 * @return 流程对象列表
	 */
	public List listFlowByUser(String uid) {
		// Same {FlwFlow, Monitor} row shape as listFlowByAssessGroup, limited to flows whose orgId
		// is a resourceId of a Permission granted to uid with authObjectType 20.
		String hs = "from FlwFlow as f ,Monitor as m where f.flowCode=m.flow.flowCode and f.orgId in (select aga.resourceId from  Permission as aga where aga.authObjectType =20 and aga.authObject=:uid)";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		return PageHelper.executeQuery(getSession(), hs, param).list();
	}

	/**
	 * 列出定义流程与业务类型的流程节点
	 * 
	 * @param busiNo
	 *            业务流水号
	 * @return 流程节点集合
	 */
	public List listFlowNodeForDefinedFlw(String busiNo) {

		String hql = "from FlwNode as node where node.flow.commBusi.id=?"
				+ " and node.flow.orgId=? and node.flgRoot=? and node.flgDeleted=?";

		return getHibernateTemplate().find(hql, null);
	}

	/**
	 * 列出所有资源属性对应的流程
	 * 
	 * @param resourceId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List listFlowByResourceId(String resourceId) {
		// Assembles the query from two pieces; the result is the non-deleted flows whose
		// resourceId equals the argument, bound as a named string parameter.
		String end = " and f.flgDeleted=0";
		String hql = new StringBuilder("from FlwFlow f where f.resourceId=:resourceId").append(end).toString();
		return this.getSession().createQuery(hql).setString("resourceId", resourceId).list();
	}

	/**
	 * 枚举所有的流程定义(扩展)
	 * 
	 * @param busiCode
	 *            业务类型
	 * @return 返回包含的流程定义
	 */
	@SuppressWarnings("unchecked")
	public List<FlwFlow> listFlowsForPub(String busiCode) {
		// Public flows of a business type: non-deleted, flgPrivate 0 and no resourceId, so flows
		// tied to a resource are left out.
		return getSession().createCriteria(FlwFlow.class)
				.add(Expression.eq("commBusi.id", busiCode)).add(
						Expression.eq("flgDeleted", new Integer(0))).add(
						Expression.eq("flgPrivate", new Integer(0))).add(
						Expression.isNull("resourceId")).list();
	}

	@SuppressWarnings("unchecked")
	public List listFlowByAssessGroupId(String id) {
		// Non-deleted flows of one org; same filter as listNoDeleteFlowByAssessGroup but run
		// directly on the session instead of through PageHelper.
		StringBuilder queryString = new StringBuilder("from FlwFlow f where f.orgId=:id");

		String hql = queryString.append(" and f.flgDeleted=0").toString();

		return getSession().createQuery(hql).setString("id", id).list();
	}

	@SuppressWarnings("unchecked")
	public List getFlowsByParentFlowCode(String parentFlowCode) {
		// Direct children of a flow, matched through the parentFlow association's flowCode,
		// deleted ones excluded.
		String hql = "from FlwFlow f where f.parentFlow.flowCode=:parentFlowCode and f.flgDeleted=0";
		return getSession().createQuery(hql).setString("parentFlowCode", parentFlowCode).list();
	}

	/**
	 * 通过组织id及业务类型查找流程
	 * 
	 * @param orgId
	 * @param busiCode
	 * @return
	 */
	public List<FlwFlow> findFlowByOrgId(String orgId, String busiCode) {
		// Each filter is appended only when its argument is non-empty, and paramList grows in the
		// same order as the placeholders; with both empty, every non-deleted flow is returned.
		// Example: orgId O1 with an empty busiCode gives one placeholder bound to O1.
		String hql = "from FlwFlow f where f.flgDeleted=0 ";
		List<Object> paramList = new ArrayList<Object>();
		if (!StringUtils.isEmpty(orgId)) {
			hql += " and f.orgId=?";
			paramList.add(orgId);
		}
		if (!StringUtils.isEmpty(busiCode)) {
			hql += " and f.commBusi.id=?";
			paramList.add(busiCode);
		}

		return PageHelper.executeQuery(getSession(), hql, paramList).list();
	}

	/**
	 * 按照流程名称及组织id查询
	 * 
	 * @param orgId
	 * @param flowName
	 *            流程名称
	 * @return
	 */
	public int countFlwFlowByOrgIdAndFlowName(String orgId, String flowName) {
		// count(f) yields exactly one Long row, so get(0) is always present; deleted flows are
		// counted as well.
		String hql = "select count(f) from FlwFlow f where f.orgId=? and f.flowName=?";
		Object[] params = { orgId, flowName };
		return ((Long) this.getHibernateTemplate().find(hql, params).get(0)).intValue();
	}

	/**
	 * 按照流程名称及组织id查询
	 * 
	 * @param orgId
	 * @param flowName
	 *            流程名称
	 * @return
	 */
	public int countFlwFlowByOrgIdAndFlowName(String orgId, String flowName, String flowCode) {
		// Same count but leaves out the flow whose flowCode equals the third argument: a single
		// flow named X in org O1 with code F1 counts 0 when F1 is passed, 1 otherwise.
		String hql = "select count(f) from FlwFlow f where f.orgId=? and f.flowName=? and f.flowCode!=?";
		Object[] params = { orgId, flowName, flowCode };
		return ((Long) this.getHibernateTemplate().find(hql, params).get(0)).intValue();
	}

	/**
	 * 更新分权,把该工单所属的调整到新组织
	 */
	public void updateOrgIdOfFlow(final String srcOrgId, final String destOrgId) {
		// Bulk HQL update moving every flow, deleted or not, from srcOrgId to destOrgId; it runs
		// directly against the database, so FlwFlow instances already loaded in the session keep
		// their old orgId.
		String hql = "\tupdate FlwFlow  set orgId=:destOrgId" + "\t\twhere orgId=:srcOrgId\t";
		Query query = this.getSession().createQuery(hql);
		query.setString("destOrgId", destOrgId);
		query.setString("srcOrgId", srcOrgId);
		query.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public List<FlwFlow> listMainFlowsByOrgId(String orgId, String busiId) {
		// Top-level non-deleted flows; the business type and org filters are added only when
		// given, in that order, matching the order of paramList.
		String hql = "from FlwFlow f where f.parentFlow is null and f.flgDeleted=0 ";
		List<Object> paramList = new ArrayList<Object>();
		if (!StringUtils.isEmpty(busiId)) {
			hql += " and f.commBusi.id=?";
			paramList.add(busiId);
		}
		if (!StringUtils.isEmpty(orgId)) {
			hql += " and f.orgId=?";
			paramList.add(orgId);
		}

		return PageHelper.executeQuery(getSession(), hql, paramList).list();
	}


	/**
	 * 搜索某用户对应的流程
	 * 
	 * @param userId 用户ID
	 * @param busiId 业务类型
	 */
	public List<FlwFlow> findFlowByUserId(String userId, String busiId) {
		// Opens its own session from the session factory instead of using the current one and
		// closes it in the finally block; any exception during the query or the row mapping is
		// printed and null is returned instead of a list.
		Session session = null;
		try {
			session = getHibernateTemplate().getSessionFactory().openSession();
			IRoleDao roleDao = (IRoleDao)SpringHelper.getBean("roleDao");
			Set<Role> rolesSet = new HashSet<Role>();

			rolesSet.addAll(roleDao.findByAllUser(CommonLoginUser.getCurrentUserDefaultId()));
			// Native SQL on flw_flow joined to busi; the five selected columns are read back by
			// position in the loop below.
			String sql = "select f.id,f.org_id,f.flow_name,f.busi_type,b.name "
					+ " from flw_flow f inner join busi b on b.id=f.busi_type where f.flg_deleted=0 ";
			List<String> sqlParams = new ArrayList<String>();
			if (busiId != null && !busiId.equals("")){
				sql += " and f.busi_type=?";
				sqlParams.add(busiId);
			}
			// 非管理员只能看到其角色授权组织(含下级组织)下的流程
			if (!CommonLoginUser.getCurrentDefaultUserHolder().isSa() && userId != null){
				// The recursive query starts from orgs named in sys_authorization_policy for the
				// roles linked to the user in sys_user_role, then repeatedly adds every org whose
				// parent_id is already in the set, so sub-orgs of granted orgs are included;
				// distinct removes ids reached more than once.
				sql += " and f.org_id in (with recursive g(id) as (select o.id from sys_org o  "
						+"where o.id in  "
						+"(select au.reource from sys_authorization_policy au where au.was_object_id in  "
						+"(select r.id from sys_role r where r.id in  "
						+"(select ur.role_id from sys_user_role ur where ur.user_id=?))) union all select c.id from sys_org c, g where c.parent_id = g.id) select distinct g.id from g) ";
				sqlParams.add(userId);
			}
			Query sqlQuery = session.createSQLQuery(sql);
			// Placeholders are bound by zero-based position in the order they were appended: with
			// busiId B1 and a restricted user u1, index 0 is B1 and index 1 is u1; without busiId,
			// u1 goes to index 0.
			for (int p = 0; p < sqlParams.size(); p++) {
				sqlQuery.setString(p, sqlParams.get(p));
			}
			List<Object[]> list = sqlQuery.list();
			List<FlwFlow> flowList = new ArrayList<FlwFlow>();
			for(Iterator<Object[]> iterator = list.iterator(); iterator.hasNext();){
				  Object[] obj = iterator.next();
				  // Columns are consumed in select order: f.id becomes flowCode, then org_id,
				  // flow_name, busi_type as the Busi id and b.name as its busiName; org_id is
				  // cast, so a null passes through, while the other columns are converted with
				  // toString.
				  int i = 0;
				  FlwFlow flow = new FlwFlow();
				  flow.setFlowCode(obj[i++].toString());
				  flow.setOrgId((String)obj[i++]);
				  flow.setFlowName(obj[i++].toString());
				  Busi busi = new Busi();
				  busi.setId(obj[i++].toString());
				  busi.setBusiName(obj[i++].toString());
				  flow.setCommBusi(busi);
				  flowList.add(flow);
			  }
			return flowList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			session.close();
		}
	}
}
