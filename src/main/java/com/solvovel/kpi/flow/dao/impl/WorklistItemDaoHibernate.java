/*
 * Reads and flags WorklistItem rows on top of the generic BaseDao. Lookups take three routes: HQL
 * through the Hibernate session or HibernateTemplate, native SQL strings run by SqlPageQuery on
 * the session's JDBC connection, and hand-managed PreparedStatements for grouped counts. Rows are
 * picked mostly by batch, flow, node, business object and handler, and by integer status codes
 * that the queries group as 1/3, 2/4 and 11/12. Callers usually pass a user ID, which
 * gethandlerUcId turns into the value stored in handlerUcId before comparing. The update methods
 * set flgDeleted, autoNextFlg or boStatus rather than deleting rows.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.common.page.SqlPageQuery;
import com.solvovel.kpi.flow.dao.IWorklistItemDao;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class WorklistItemDaoHibernate extends BaseDao<WorklistItem> implements IWorklistItemDao{
	
	@Override
	protected Class<WorklistItem> getModelClass() {
		return WorklistItem.class;
	}
	
	/**
	 * 判断此作业项对此用户是否是待办
	 * 
	 * @param nodeId 节点ID
	 * @param batchId 批次ID
	 * @param handlerUcId 处理人UcId
	 * @return flag true or false
	 * @throws DaoException
	 */
	public boolean hasTodo(String nodeId, String batchId, String handlerUcId)
			throws DaoException {
		// An HQL count with no group by always yields one Long, so the unboxing in the test below
		// never meets null. Any count of one or more gives true.
		boolean hadTodo = false;
		// Positional parameters 0–4 are node, handler UcId, batch, then status codes 1 and 3. The
		// handler is compared exactly as passed, without a gethandlerUcId lookup.
		String hql = "select count(id) from WorklistItem w where w.nodeCode=? and w.handlerUcId=? and w.batch=? and (w.status=? or w.status=?)";
		Long obj = (Long) getSession().createQuery(hql).setString(0, nodeId).setString(1, handlerUcId).setString(2, batchId).setInteger(3,
				1).setInteger(4, 3).uniqueResult();
		if(obj>0){
			hadTodo = true;
		}
		return hadTodo;
	}
	
	/**
	 * 判断此作业项对此用户是否是待阅
	 * 
	 * @param nodeId 节点ID
	 * @param batchId 批次ID
	 * @param handlerUcId 处理人UcId
	 * @return flag true or false
	 * @throws DaoException
	 */
	public boolean hasToRead(String nodeId, String batchId, String handlerUcId)
			throws DaoException {
		boolean hadTodo = false;
		// Same shape as hasTodo but with status 11 only. A handler whose item here is at status 12
		// gets false from this method and true from hasToReadDeleted.
		String hql = "select count(id) from WorklistItem w where w.nodeCode=? and w.handlerUcId=? and w.batch=? and w.status=?";
		Long obj = (Long) getSession().createQuery(hql).setString(0, nodeId).setString(1, handlerUcId).setString(2, batchId).setInteger(3,
				11).uniqueResult();
		if(obj>0){
			hadTodo = true;
		}
		return hadTodo;
	}
	
	/**
	 * 判断此作业项对此用户是否有状态为11或12的传阅项
	 * 
	 * @param nodeId 节点ID
	 * @param batchId 批次ID
	 * @param handlerUcId 处理人UcId
	 * @return flag true or false
	 * @throws DaoException
	 */
	public boolean hasToReadDeleted(String nodeId, String batchId, String handlerUcId)
			throws DaoException {
		boolean hadTodo = false;
		// Widens hasToRead to statuses 11 and 12, bound as the two in-list parameters.
		String hql = "select count(id) from WorklistItem w where w.nodeCode=? and w.handlerUcId=? and w.batch=? and w.status in(?,?)";
		Long obj = (Long) getSession().createQuery(hql).setString(0, nodeId).setString(1, handlerUcId).setString(2, batchId).setInteger(3,
				11).setInteger(4, 12).uniqueResult();
		if(obj>0){
			hadTodo = true;
		}
		return hadTodo;
	}
	
	/**
	 * 判断此作业项对此用户是否是待办或已办
	 * @param nodeId 节点ID
	 * @param batchId 批次ID
	 * @param handlerUcId 处理人UcId
	 * @return flag true or false
	 * @throws DaoException
	 */
	public boolean hasToDoDeleted(String nodeId, String batchId, String handlerUcId)
			throws DaoException {
		boolean hadTodo = false;
		// Counts statuses 1, 3, 2 and 4 together, so the result is true if the handler has any
		// item in either the 1/3 group or the 2/4 group for this node and batch.
		String hql = "select count(id) from WorklistItem w where w.nodeCode=? and w.handlerUcId=? and w.batch=? and w.status in(?,?,?,?)";
		Long obj = (Long) getSession().createQuery(hql).setString(0, nodeId).setString(1, handlerUcId).setString(2, batchId).setInteger(3
				,1)
				.setInteger(4, 3)
				.setInteger(5, 2).setInteger(6, 4).uniqueResult();
		if(obj>0){
			hadTodo = true;
		}
		return hadTodo;
	}
	
	/**
	 * 根据业务对象ID得到该业务对象的未完成的或者完成的作业项列表
	 * 
	 * @param boId
	 * @return
	 * @throws DaoException
	 */
	public List<WorklistItem> listWorklistItemsByBoId(String boid)
			throws DaoException {
		// Statuses 11 and 12 are excluded with two <> tests, and the list is sorted oldest first
		// by genDate. There is no handler filter.
		Object[] obs = {boid,new Integer(11),new Integer(12)};
		return getHibernateTemplate().find("from WorklistItem where boId = ? and status<>? and status<>? order by genDate", obs);
	}

	/**
	 * 查询当前用户在某个批号中待办的工作项列表
	 * 
	 * @param batchId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<WorklistItem> listUndoWorklistItem(final String batchId,
			final String flowCode, final String nodeCode) {
		// Runs inside a HibernateCallback, so the session comes from HibernateTemplate rather than
		// getSession(). The parameters are final so that the anonymous class can read them.
		return (List<WorklistItem>) getHibernateTemplate().execute(
				new HibernateCallback() {

					public Object doInHibernate(Session session)
							throws HibernateException {
						// Besides the status set {1,3,4,2}, the item must have boStatus 1.
						// archiveByBo overwrites boStatus with 2, so items of business objects
						// passed to it drop out of this list.
						Query q = session.createQuery("from WorklistItem i where i.status in(?,?,?,?) and i.boStatus=? "
										+ "and i.batch=? " + "and i.flowCode=? "
										+ "and i.nodeCode=? "
										+ "and i.handlerUcId=? "
										+ "order by i.genDate desc");

						q.setInteger(0, 1);
						q.setInteger(1, 3);
						q.setInteger(2, 4);
						q.setInteger(3, 2);

						q.setInteger(4, 1);

						q.setString(5, batchId);
						q.setString(6, flowCode);
						q.setString(7, nodeCode);
						// The handler is taken straight from the current login's default UcId.
						// listDoneWorklistItem reaches the same column another way, by resolving
						// the default user ID through gethandlerUcId.
						q.setString(8, CommonLoginUser
								.getCurrentUserDefaultUcId());

						return q.list();
					}

				});

	}

	/**
	 * 查询某个批号中已办的工作项列表
	 * 
	 * @param batchId
	 * @param flowCode
	 * @param nodeCode
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<WorklistItem> listDoneWorklistItem(final String batchId,
			final String flowCode, final String nodeCode) {
		return (List<WorklistItem>) getHibernateTemplate().execute(
				new HibernateCallback() {

					public Object doInHibernate(Session session)
							throws HibernateException {
						// Only statuses 2 and 4 are selected, with no boStatus condition, and the
						// list is sorted newest first by compDate.
						Query q = session
								.createQuery("from WorklistItem i where (i.status=? or i.status=?) and i.flowCode=? and i.batch=? "
										+ "and i.nodeCode=? "
										+ "and i.handlerUcId=? "
										+ "order by i.compDate desc");

						q.setInteger(0, 2);
						q.setInteger(1, 4);
						q.setString(2, flowCode);
						q.setString(3, batchId);
						q.setString(4, nodeCode);
						q.setString(5, gethandlerUcId(CommonLoginUser
								.getCurrentUserDefaultId()));

						return q.list();
					}
				});
	}

	/**
	 * 查询某个批号某节点中所有待办的工作项列表（不限处理人）
	 * 
	 * @param batchId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<WorklistItem> listAllUndoWorklistItem(final String batchId,
			final String flowCode, final String nodeCode) throws DaoException {

		// Unlike the two lookups above, this one ignores the handler and wraps any failure. The
		// stack trace is printed, the exception is logged, and a plain DaoException is thrown
		// without the cause.
		List<WorklistItem> list = null;

		try {
			list = (List<WorklistItem>) getHibernateTemplate().execute(
					new HibernateCallback() {

						public Object doInHibernate(Session session)
								throws HibernateException {
							String hql = "from WorklistItem i where (i.status=? or i.status=?) and i.batch=? "
									+ "and i.flowCode=? "
									+ "and i.nodeCode=? "
									+ "order by i.genDate desc";
							Query q = session.createQuery(hql);

							q.setInteger(0, 1);
							q.setInteger(1, 3);
							q.setString(2, batchId);
							q.setString(3, flowCode);
							q.setString(4, nodeCode);

							return q.list();
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new DaoException();
		}

		return list;
	}

	/**
	 * 查询用户已办的工作项
	 * @param userId 用户ID
	 * @return 分页查询对象
	 * @throws DaoException
	 */
	public List listDoneWorkListItem(String userId) throws DaoException {
		// Grouping by BATCH_ID and NODE_ID gives one row per pair. The other columns are separate
		// max() picks, so FLOW_NAME and id in one row can come from different items of the group.
		// Only flows whose busi_type names a BUSI row with FLG_BATCH_BUSI=1 are kept, and the
		// resolved UcId is written into the SQL text between quotes.
		String sql = new StringBuilder("select BATCH_ID,FLOW_ID,FLOW_NAME,NODE_ID,NODE_NAME,BO_NAME,busi_type,CREATE_DATE,comp_date,id from (select i.BATCH_ID as BATCH_ID,")
			.append(" max(i.FLOW_ID) as FLOW_ID, max(i.FLOW_NAME) as FLOW_NAME,")
			.append("i.NODE_ID as NODE_ID,max(i.NODE_NAME) as NODE_NAME, max(i.BO_NAME) as BO_NAME, max(f.busi_type) as busi_type,  max(i.CREATE_DATE) as CREATE_DATE,max(i.comp_date) as comp_date, ")
			.append("max(i.id) as id from REC_WL_ITEM i,FLW_FLOW f ")
			.append("where i.flow_id = f.id and i.STATUS in (2,4) and i.handler_Uc_Id = '")
			.append(gethandlerUcId(userId)).append("'")
			.append(" and i.FLG_DELETED=0")
			.append(" and f.busi_type in(select id from BUSI b where b.FLG_BATCH_BUSI=1)")
			.append(" group by i.BATCH_ID,i.NODE_ID) order by comp_date desc")
			.toString();
		return new SqlPageQuery(getSession().connection(), sql.toString(), null).executeQuery();
	}
	/**
	 * 查询用户已办的工作项
	 * @param userId 用户ID
	 * @return 分页查询对象
	 * @throws DaoException
	 */
	public List listDoneWorkListItem(String userId,Busi busi) throws DaoException {
		// Builds one of three shapes. With busi null, a grouped query over batch-business flows is
		// unioned with an ungrouped query over the others. A busi flagged 1 runs only the grouped
		// part, and a busi flagged 0 runs only the plain part. The grouped part here takes
		// min(CREATE_DATE), the earliest per batch and node, where the one-argument overload takes
		// the latest.
		String sql="select * from (";
		if(busi==null||(busi!=null&&busi.getFlgBatch()==1)){
			// This assignment replaces the initial "select * from (" prefix. The derived table
			// opened by its own "from (" is the one the final " ) t" closes, so in the union case
			// both halves end up inside it.
			sql = new StringBuilder("select BATCH_ID,FLOW_ID,FLOW_NAME,NODE_ID,NODE_NAME,BO_NAME,busi_type,CREATE_DATE,comp_date,id ")
				.append("from (select i.BATCH_ID as BATCH_ID,")
				.append(" max(i.FLOW_ID) as FLOW_ID, max(i.FLOW_NAME) as FLOW_NAME,")
				.append("i.NODE_ID as NODE_ID,max(i.NODE_NAME) as NODE_NAME, max(i.BO_NAME) as BO_NAME, max(f.busi_type) as busi_type,  ")
				.append("min(i.CREATE_DATE) as CREATE_DATE,max(i.comp_date) as comp_date, ")
				.append("max(i.id) as id from REC_WL_ITEM i,FLW_FLOW f ")
				.append("where i.flow_id = f.id and i.STATUS in (2,4) and i.handler_Uc_Id = '")
				.append(gethandlerUcId(userId)).append("'")
				.append(" and i.FLG_DELETED=0").toString();
				if(busi==null){
					sql=new StringBuilder(sql).append(" and f.busi_type in(select id from BUSI b where b.flg_batch_busi=1)").toString();
				}else{
					// The business id goes through escapeLiteral, which doubles single quotes,
					// before it is placed inside the quoted literal.
					sql=new StringBuilder(sql).append(" and f.busi_type='").append(escapeLiteral(busi.getId())).append("'").toString();
				}
				sql=new StringBuilder(sql).append(" group by i.BATCH_ID,i.NODE_ID").toString();
		}
		// A plain union, not union all, also removes rows that are identical in both halves.
		if(busi==null){
			sql=new StringBuilder(sql).append(" union").toString();
		}
		// The non-batch half is not grouped, so every matching item gives its own row. Its handler
		// and flg_deleted tests come after the busi_type test but filter the same way as in the
		// grouped half.
		if(busi==null||(busi!=null&&busi.getFlgBatch()==0)){
			sql=new StringBuilder(sql).append(" select i.BATCH_ID as BATCH_ID,i.FLOW_ID as FLOW_ID,i.FLOW_NAME as FLOW_NAME,i.NODE_ID as NODE_ID,")
				.append("i.NODE_NAME as NODE_NAME,i.BO_NAME as BO_NAME,f.busi_type as busi_type,i.CREATE_DATE as CREATE_DATE,i.comp_date as comp_date,i.id as id ")
				.append("from rec_wl_item i,flw_flow f where f.id=i.flow_id and i.STATUS in (2,4)")
				.toString();
			if(busi==null){
				sql=new StringBuilder(sql).append(" and f.busi_type in(select id from BUSI b where b.flg_batch_busi=0)").toString();
			}else{
				sql=new StringBuilder(sql).append(" and f.busi_type='").append(escapeLiteral(busi.getId())).append("'").toString();
			}
			sql=new StringBuilder(sql).append(" and i.handler_Uc_Id = '")
			.append(gethandlerUcId(userId)).append("'")
			.append(" and i.flg_deleted=0").toString();
		}
		// Closes the derived table aliased t and sorts the combined rows by completion date,
		// newest first.
		sql=new StringBuilder(sql).append(" ) t order by t.comp_date desc").toString();
		return new SqlPageQuery(getSession().connection(), sql.toString(), null).executeQuery();
	}
	/**
	 * 查询用户归档的工作项
	 * @param userId 用户ID
	 * @return 分页查询对象
	 * @throws DaoException
	 */
	public List listArchiveWorkListItem(String userId) throws DaoException {
		String sql="select * from (";
		// Same union as listDoneWorkListItem with busi null, but rows are chosen by Bo_STATUS=2,
		// the value archiveByBo writes, instead of by item status. Items of such business objects
		// are listed whatever their own status.
		sql = new StringBuilder("select BATCH_ID,FLOW_ID,FLOW_NAME,NODE_ID,")
			.append("NODE_NAME,BO_NAME,busi_type,CREATE_DATE,comp_date,id from ")
			.append("(select i.BATCH_ID as BATCH_ID, max(i.FLOW_ID) as FLOW_ID, max(i.FLOW_NAME) as FLOW_NAME,")
			.append("i.NODE_ID as NODE_ID,max(i.NODE_NAME) as NODE_NAME, max(i.BO_NAME) as BO_NAME, max(f.busi_type) as busi_type,  ")
			.append("min(i.CREATE_DATE) as CREATE_DATE,max(i.comp_date) as comp_date, ")
			.append("max(i.id) as id from REC_WL_ITEM i,FLW_FLOW f ")
			.append("where i.flow_id = f.id and i.Bo_STATUS=2 and i.handler_Uc_Id = '")
			.append(gethandlerUcId(userId)).append("'")
			.append(" and i.FLG_DELETED=0")
			.append(" and f.busi_type in(select id from BUSI b where b.flg_batch_busi=1)")
			.append(" group by i.BATCH_ID,i.NODE_ID").toString();
			// The second half covers flows whose BUSI row has flg_batch_busi=0 and lists each item
			// separately rather than one per batch and node.
			sql=new StringBuilder(sql).append(" union ")
			.append("select i.BATCH_ID as BATCH_ID,i.FLOW_ID as FLOW_ID,i.FLOW_NAME as FLOW_NAME,i.NODE_ID as NODE_ID,")
			.append("i.NODE_NAME as NODE_NAME,i.BO_NAME as BO_NAME,f.busi_type as busi_type,i.CREATE_DATE as CREATE_DATE,i.comp_date as comp_date,i.id as id ")
			.append("from rec_wl_item i,flw_flow f where f.id=i.flow_id and i.Bo_STATUS")
			.append("=2 and f.busi_type in(select id from BUSI b where b.flg_batch_busi=0) and i.handler_Uc_Id = '")
			.append(gethandlerUcId(userId)).append("'")
			.append(" and i.flg_deleted=0").toString();
		sql=new StringBuilder(sql).append(" ) t order by t.comp_date desc").toString();
		return new SqlPageQuery(getSession().connection(), sql.toString(), null).executeQuery();
	}
	/**
	 * 查询自由节点的工作项列表
	 * 
	 * @param nodeCode
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List listWorklistItemByFreeNode(String nodeCode) {
		// Matches by node only, across all batches and handlers, and keeps statuses 1 and 3.
		Object[] objects = {nodeCode, new Integer(1),new Integer(3)};
		List list = getHibernateTemplate().find("from WorklistItem as wi where wi.nodeCode=? and (wi.status=? or wi.status=?)", objects);
		return list;
	}
	
	/**
	 * The status set 1, 3, 0 is written into the HQL as literals, and the handler ID is resolved
	 * to a UcId first. There is no order by, so when several items match, the one returned is
	 * whichever the database lists first. An empty result gives null.
	 */
	public WorklistItem getWorkListItemForUndo(String flowCode,String batchId,
			String nodeCode,String handlerId, String boId) {
		List list = getSession().createQuery("from WorklistItem as wi where wi.status in (1,3,0) " +
				"and wi.flowCode=? " +
				"and wi.nodeCode=? " +
				"and wi.boId=? " +
				"and wi.batch=? " +
				"and wi.handlerUcId=?")
			.setString(0, flowCode)
			.setString(1, nodeCode)
			.setString(2, boId)
			.setString(3, batchId)
			.setString(4, gethandlerUcId(handlerId)).list();
		if (list.size() == 0)
			return null;
		return (WorklistItem)list.get(0);
		
	}
	
	/**
	 * Counterpart for statuses 2 and 4, with the same five filters and the same first-row-or-null
	 * result.
	 */
	public WorklistItem getWorkListItemForDone(String flowCode,String batchId,
			String nodeCode,String handlerId, String boId) {
		List list = getSession().createQuery("from WorklistItem as wi where (wi.status=? or wi.status=?) " +
				"and wi.flowCode=? " +
				"and wi.nodeCode=? " +
				"and wi.boId=? " +
				"and wi.batch=? " +
				"and wi.handlerUcId=?")
			.setInteger(0, 2)
			.setInteger(1, 4)
			.setString(2, flowCode)
			.setString(3, nodeCode)
			.setString(4, boId)
			.setString(5, batchId)
			.setString(6, gethandlerUcId(handlerId)).list();
		if (list.size() == 0)
			return null;
		return (WorklistItem)list.get(0);
		
	}
	

	
	/**
	 * A null batchId drops the batch condition, so items of every batch for this flow, node and
	 * business object are returned. Neither branch filters on status.
	 */
	public List listWorkListItem(String flowCode, String batchId,String nodeCode,String boId) {
		List list = null;
		if (batchId != null){
			Object[] objects = { flowCode, nodeCode,boId,batchId };
			list = getHibernateTemplate().find("from WorklistItem as wi where wi.flowCode=? and wi.nodeCode=? and wi.boId=? and wi.batch=?", objects);
		}else{
			Object[] objects = { flowCode, nodeCode,boId };
			list = getHibernateTemplate().find("from WorklistItem as wi where wi.flowCode=? and wi.nodeCode=? and wi.boId=?", objects);
		}
		return list;
	}
	public List listWorkListItemForAllUndo(String flowCode, String batchId,String boId) {
		// The array follows the HQL order (flowCode, boId, batchId, then statuses 1 and 3), not
		// the order of the method's parameters.
		Object[] objects = { flowCode, boId, batchId,new Integer(1),new Integer(3) };
		List list = getHibernateTemplate().find("from WorklistItem as wi where wi.flowCode=? and wi.boId=? and wi.batch=?" +
			" and (wi.status=? or wi.status=?)", objects);
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public List listWorklistItem(String recBatchId, String flowCode) {
		// flowCode comes before recBatchId to match the HQL, which reverses the argument order.
		Object[] objects = { flowCode, recBatchId};
		List list = getHibernateTemplate().find("from WorklistItem as wi where wi.flowCode=? and wi.batch=?", objects);
		return list;

	}
	
	@SuppressWarnings("unchecked")
	public List listWorklistItem(String recBatchId,  String flowCode,
             String nodeCode,  String status){
		String hql = null;
		List list = null;
		// status arrives as a String and is parsed with new Integer, so a non-numeric value throws
		// NumberFormatException. nodeCode narrows the query only when status is given. A null
		// status returns every item of the flow and batch, sorted by handlerName.
		if(status!=null){
			if(nodeCode==null){
				hql = "from WorklistItem as wi where wi.flowCode=? and wi.batch=? and wi.status=? order by wi.handlerName asc";
				Object[] objs = { flowCode, recBatchId, new Integer(status) };
				list = getHibernateTemplate().find(hql, objs );
			}else{
				hql = "from WorklistItem as wi where wi.flowCode=? and wi.batch=? and wi.nodeCode=? and wi.status=? order by wi.handlerName asc";
				Object[] objs = { flowCode, recBatchId, nodeCode, new Integer(status) };
				list = getHibernateTemplate().find(hql, objs );
			}
		}else{
			hql = "from WorklistItem as wi where wi.flowCode=? and wi.batch=? order by wi.handlerName asc";
			Object[] objs = { flowCode, recBatchId };
			list = getHibernateTemplate().find(hql, objs );
		}
		return list;
	}

	/**
	 * 根据流程Id查找那个流程的全部工作项记录,不管状态.
	 * @param flowCode
	 * @param nodeCode
	 * @return
	 */
	public List listWorkListItem(String flowCode, String nodeCode) {
		String hql = "from WorklistItem as wi where wi.flowCode=? and wi.nodeCode=?";
		Object[] objects = { flowCode, nodeCode};
		return getHibernateTemplate().find(hql, objects);
	}

	public int getWorklistItemUndoNumByNodeCode(String nodeCode) {
		String hql = "select count(*) from WorklistItem as wi where wi.nodeCode=? and (wi.status=? or wi.status=?)";
		Object[] objects = { nodeCode,new Integer(1),new Integer(3)};
		List list = getHibernateTemplate().find(hql, objects);
		// find returns a one-element list holding the Long count, and intValue narrows it to int.
		return ((Long) list.get(0)).intValue();
	}
	
	/**
	 * 查询某个生产批号下属的所有的工作项
	 * @param batchId 生产批号Id
	 * @return list
	 */
	public List listWorklistItemByBatch(String batchId){
		String hql = "from WorklistItem as wi where wi.batch=?";
		Object[] objects = {batchId};
		List list = getHibernateTemplate().find(hql, objects);
		return list;
	}
	
	/**
	 * 根据节点Id获取该节点的待办记录数
	 * 
	 * @param recNodeCode
	 * @return count 待办记录数
	 * @throws DaoException
	 */
	public int findUndoItems(String recNodeCode) throws DaoException {
		// Filters on recNodeId, whereas getWorklistItemUndoNumByNodeCode filters on nodeCode. Both
		// count statuses 1 and 3.
		String hql = "select count(*) from WorklistItem as wi where wi.recNodeId=? and (wi.status=? or wi.status=?)";
		Object[] objects = {recNodeCode,new Integer(1),new Integer(3)};
		List list = getHibernateTemplate().find(hql, objects);
		return ((Long) list.get(0)).intValue();
	}

	/**
	 * 根据bo唯一id,找到当前的申办列
	 * @param boId
	 * @return
	 */
	public WorklistItem getCurrentUndoWorklistItemByBO(String boId) {
		String hql = "from WorklistItem wi where wi.boId=? and wi.status in(?,?) order by genDate desc";
		// setMaxResults(1) keeps only the newest item by genDate, so uniqueResult returns that
		// item instead of failing on several matches. It returns null when no item has status 1 or
		// 3.
		return (WorklistItem)getSession().createQuery(hql).setString(0, boId)
			.setInteger(1, 1)
			.setInteger(2, 3)
			.setMaxResults(1)
			.uniqueResult();
	}

	public List<WorklistItem> getNodeWorklistItemByBO(String boId,String nodeId) {
		// Returns every status for this business object and node, newest first, with no handler
		// filter.
		String hql = "from WorklistItem wi where wi.boId=? and wi.nodeCode=? order by genDate desc";
		return (List<WorklistItem>)getSession().createQuery(hql).setString(0, boId)
			.setString(1, nodeId)
			.list();
	}
	public int countRecFlowOfFree(String parentFlowCode, String recBatchId,String boClass){
		// Counts RecFlow rows, not work items. The path rf.parentRecNode.flowCode is navigated
		// through the parent node, and only flows under that parent flow code, batch and boClass
		// are counted.
		String hql = "select count(rf) from RecFlow rf where rf.parentRecNode.flowCode=:parentFlowCode" +
				" and rf.recBatch.id=:recBatchId" +
				" and rf.boClass=:boClass";
		return ((Long)getSession().createQuery(hql)
				.setString("parentFlowCode", parentFlowCode)
				.setString("recBatchId", recBatchId)
				.setString("boClass", boClass)
				.setMaxResults(1).uniqueResult()).intValue();
	}
	/**
	 * 获取没有完成的自由节点流程实例数量
	 * @param parentFlowCode
	 * @param recBatchId
	 * @param boClass
	 * @return
	 */
	public int countRecFlowOfFreeUnDone(String parentFlowCode, String recBatchId,
			String boClass) {
		// Adds "archiveDate is null" to the countRecFlowOfFree query. If that method gives 5 and
		// this one gives 2, then three of the flows have an archive date.
		String hql = "select count(rf) from RecFlow rf where rf.parentRecNode.flowCode=:parentFlowCode" +
		" and rf.recBatch.id=:recBatchId" +
		" and rf.boClass=:boClass"
		+" and rf.archiveDate is null";
		return ((Long)getSession().createQuery(hql)
				.setString("parentFlowCode", parentFlowCode)
				.setString("recBatchId", recBatchId)
				.setString("boClass", boClass)
				.setMaxResults(1).uniqueResult()).intValue();
	}

	public int countBoUnDone(String batchId, String nodeId) {
		// Counts only status 1, while the overload with groupId counts 1 and 3. count(wi.boId)
		// counts rows with a non-null boId, not distinct business objects.
		String hql = "select count(wi.boId) from WorklistItem wi where wi.batch=? and wi.nodeCode=? and wi.status=?";
		return ((Long)getSession().createQuery(hql).setString(0, batchId).setString(1, nodeId).setInteger(2, 1).setMaxResults(1).uniqueResult()).intValue();
	}

	public int countBoUnDone(String batchId, String nodeId, String groupId) {
		// groupId narrows the count to one group of the batch and node.
		String hql = "select count(wi.boId) from WorklistItem wi where wi.batch=? and wi.nodeCode=? and wi.groupId = ? and (wi.status=? or wi.status=?)";
		return ((Long)getSession().createQuery(hql).setString(0, batchId).setString(1, nodeId).setString(2, groupId).setInteger(3, 1).setInteger(4, 3).setMaxResults(1).uniqueResult()).intValue();
	}
	
	/**
	 * 找到当前用户的指定节点下等待阅读的工作项
	 * @param userId
	 * @param nodeCode
	 * @param boid
	 * @return
	 */
	public WorklistItem findUnreadSpread(String userId,String nodeCode,String boid) {
		// Selects status 11 only, with the user ID resolved to a UcId. setMaxResults(1) stops
		// uniqueResult from failing when several rows match.
		String hql = "select wi from WorklistItem wi where wi.handlerUcId=:handlerUcId and wi.nodeCode=:nodeCode and wi.boId=:boid and wi.status=:status";
		return (WorklistItem) getSession().createQuery(hql)
			.setString("handlerUcId", gethandlerUcId(userId))
			.setString("nodeCode", nodeCode)
			.setString("boid", boid)
			.setInteger("status", 11)
			.setMaxResults(1)
			.uniqueResult();
	}
	
	/**
	 * 找到某业务领域下的未读传阅
	 * @param handler
	 * @param busiCode
	 * @return
	 */
	public List listSpreadWorklistByBusi(String handler,String busiCode){
		// Uses positional parameters 0 and 1 alongside the named handlerUcId. At most five rows
		// are returned, newest first. Any failure is logged and rethrown as a DaoException without
		// its cause.
		String hql = "select i from WorklistItem i, FlwFlow f where f.flowCode=i.flowCode and i.status=? and f.commBusi.id=? " +
				"and i.handlerUcId=:handlerUcId order by i.genDate desc";
		try{
			return getSession().createQuery(hql).setInteger(0, 11)
				.setString(1,busiCode)
				.setString("handlerUcId", gethandlerUcId(handler))
				.setMaxResults(5).list();
		}catch(Exception e){
			logger.error(e);
			throw new DaoException();
		}
	}
	/**
	 * 根据id删除列表项
	 * @param boId
	 */
	public void deleteWorklistItemByBoId(String boId) {
		// The rows stay in place and only flgDeleted becomes 1. Queries that test flgDeleted, such
		// as listWorkListItemForBatchAndFlow and listBatchWorklistItem, leave these rows out.
		// Lookups without that test, such as hasTodo, still count them.
		String hql = "update WorklistItem set flgDeleted=1 where boId = :boId";
		getSession().createQuery(hql).setString("boId", boId).executeUpdate();
	}

	/**
	 * 删除对应批次的列表项
	 * @param batchId
	 */
	public void deleteWorklistItemByBatchId(String batchId) {
		// Applies the same flgDeleted flag to every item of a batch.
		String hql = "update WorklistItem set flgDeleted=1 where batch = :batchId";
		getSession().createQuery(hql).setString("batchId", batchId).executeUpdate();
	}

	/**
	 * ids is a comma-separated list whose entries may be quoted. For example, " 'a1', b2 ,''"
	 * splits into " 'a1'", " b2 " and "''". Trimming and unquoting give a1, b2 and an empty
	 * string, which is dropped, so idList is [a1, b2]. A lone ' is kept as is, because unquoting
	 * needs a length above one.
	 */
	public void updateWorklistItemAutoNextFlgById(String ids) {
		List<String> idList = new ArrayList<String>();
		for (String id : ids.split(",")) {
			id = id.trim();
			if (id.length() > 1 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() > 0) {
				idList.add(id);
			}
		}
		// With no usable ids the method returns before building the query, so the in-list is never
		// bound empty.
		if (idList.isEmpty()) {
			return;
		}
		String hql = "update WorklistItem i set i.autoNextFlg=1 where i.id in (:ids)";
		getSession().createQuery(hql).setParameterList("ids", idList).executeUpdate();
	}

	/**
	 * 查询用户待办的工作项
	 * @param userId 用户ID
	 * @return List Object[]为取出来的批次记录，0.batch_id，1.node_id，2.create_date
	 */
	public List<Object[]> listBatchWorklistItem(String userId) {
		// Grouping folds every status 1 or 3 item of a batch and node into one row. Rows are
		// sorted by their latest creation date, and flagged rows are left out.
		String sql = new StringBuilder("select i.BATCH_ID,i.NODE_ID,max(i.CREATE_DATE) from REC_WL_ITEM i ")
						.append("where  (i.STATUS=1 or i.STATUS=3) and i.handler_Uc_Id = '")
						.append(gethandlerUcId(userId)).append("'")
						.append(" and FLG_DELETED=0")
						.append(" group by i.BATCH_ID,i.NODE_ID")
						.append(" order by max(i.CREATE_DATE) desc")
						.toString();
		return new SqlPageQuery(getSession().connection(), sql, null).executeQuery();
	}
	
	/**
	 * 首页不同业务领域取批次新代码
	 */
	public List<Object[]>listBatchWorklistItemByUserId(String userId,String busiType){
		String handlerUcId=gethandlerUcId(userId);
		// Reads rec_wl rather than REC_WL_ITEM and does not group, so each status 1 or 3 item is
		// its own row. When StringUtils.isEmpty reports busiType empty, no business filter is
		// added. Otherwise the value is escaped and quoted.
		StringBuffer sql=new StringBuffer(" select  BATCH_ID,FLOW_ID,FLOW_NAME,NODE_ID,NODE_NAME,BO_NAME,busiid busi_type,CREATE_DATE,id,limit_date  from rec_wl where flg_deleted=0 and")
							.append(" handler_Uc_Id='").append(handlerUcId).
							 append("' and status in (").
							 append(1).append(",").append(3).
							 append(") ");
							if(!StringUtils.isEmpty(busiType))
								sql.append(" and busiid='").append(escapeLiteral(busiType)).append("' ");
							sql.append("  order by CREATE_DATE desc");
		return new SqlPageQuery(getSession().connection(), sql.toString(), null).executeQuery();
	}
	
	/**
	 * 获取待办及已办工作项
	 * @param nodeId
	 * @param boId
	 * @return
	 */
	public List<WorklistItem> getWorkListItems(String nodeId,String boId){
		String hql = "from WorklistItem i where i.nodeCode=:nodeCode and i.boId=:boId and i.status in(:status)";
		// setParameterList expands the in-clause to the four values 2, 1, 4 and 3. The order of
		// the array has no effect on the result.
		Integer[] objs = {2,1,4,3};
		return getSession().createQuery(hql)
				.setString("nodeCode", nodeId)
				.setString("boId", boId)
				.setParameterList("status", objs)
				.list();
	}
	
	public WorklistItem getWorkListItems(String nodeId,String boId,String hanlderId){
		// Adds the resolved handler UcId and returns at most one matching item, or null when none
		// matches.
		String hanlderUcId=gethandlerUcId(hanlderId);
		String hql = "from WorklistItem i where i.nodeCode=:nodeCode and i.boId=:boId and i.handlerUcId=:handler and i.status in(:status)";
		Integer[] objs = {2,1,4,3};
		return (WorklistItem)getSession().createQuery(hql)
				.setString("nodeCode", nodeId)
				.setString("boId", boId)
				.setString("handler", hanlderUcId)
				.setParameterList("status", objs)
				.setMaxResults(1)
				.uniqueResult();
	}

	/**
	 * 查询工作项
	 * @param handler 用户ID
	 * @param status 状态码
	 * @return 工作项列表（按创建时间降序）
	 */
	public List listSpreadWorklistByStatus(String handler, int status) {
		// status is an int written straight into the HQL, and the resolved UcId is placed between
		// quotes. The finished string goes to PageHelper.executeQuery, and the Query it gives back
		// is then listed.
		String hql = new StringBuilder("select i from WorklistItem i ")
						.append(" where i.status=").append(status)
						.append(" and i.handlerUcId = '")
						.append(gethandlerUcId(handler))
						.append("'")
						.append(" order by i.genDate desc")
						.toString();
		return PageHelper.executeQuery(getSession(),hql).list();
	}

	/**
	 * 查询传阅工作项
	 * @param handler 用户ID
	 * @return 工作项列表（按创建时间降序）
	 */
	public List listSpreadWorklist(String handler) {
		// Covers statuses 11 and 12 together for the resolved handler, newest first.
		String hql = new StringBuilder("select i from WorklistItem i ")
		.append(" where i.handlerUcId = '")
		.append(gethandlerUcId(handler))
		.append("'")
		.append(" and i.status in (")
		.append(11)
		.append(",")
		.append(12)
		.append(")")
		.append(" order by i.genDate desc")
		.toString();
		return PageHelper.executeQuery(getSession(),hql).list();
	}

	/**
	 * 获取用户的待办数，根据业务领域分组
	 * @param handler 处理人ID
	 * @return Map<String, Integer>(key为BusinessType.id, value为该业务领域中的待办数)
	 */
	public Map<String, Integer> getUndoTotalGroupByBusi(String handler){
		String handlerUcId = gethandlerUcId(handler);
		String busiId = null;
		int val = 0;
		// Counts rows per busiId in rec_wl for statuses 1 and 3, with no flg_deleted test. The
		// handler is bound as the single ? parameter.
		StringBuffer sql = new StringBuffer("select busiId,count(id) from rec_wl where handler_Uc_Id= ? ");
		sql.append(" and status in (").append(1).append(",").append(3).append(") ");
		sql.append("  group by busiId");
		Map<String,Integer> map = new HashMap<String,Integer>();
		logger.debug(sql.toString());
		// The connection belongs to the Hibernate session, so the finally block closes only rs and
		// ps and leaves the connection open.
		Connection con = getSession().connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(sql.toString());
			ps.setString(1, handlerUcId);
			rs = ps.executeQuery();
			while(rs.next()) {
				busiId = rs.getString(1);
				val = rs.getInt(2);
				// The group by makes each busiId appear once, so put never overwrites an earlier
				// count.
				map.put(busiId, new Integer(val));
			}
		} catch (SQLException e) {
			// The SQLException is logged, not rethrown. Callers get whatever rows were read before
			// the failure, possibly an empty map.
			logger.error("数据库操作有异常!",e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
			} catch (Exception ex) {
				logger.error("rs或ps关闭错误!",ex);
			}
		}
		return map;
		
	}

	/**
	 * 获取用户的待办和传阅，根据业务领域分组
	 * @param handler 处理人ID
	 * @return Map<String, Integer>[]([0]key为BusinessType.id, value为该业务领域中的待办数;
	 * 						     [1]key为BusinessType.id, value为该业务领域中的传阅数)
	 */
	public Map<String, Integer>[] getUndoAndSpreadGroupByBusi(String handler){
		String busiId = null;
		int val = 0;
		int status = 0;
		// Java cannot create a generic array, so a raw HashMap[] is built and returned as
		// Map<String,Integer>[]. Index 0 takes status 1 counts and index 1 takes status 11 counts.
		Map[] map = new HashMap[]{new HashMap<String, Integer>(),new HashMap<String, Integer>()};//[0]-存放待办数，[1]-存放传阅数。
		String handlerUcId = gethandlerUcId(handler);
		// Grouping by business and status together gives one row per status for each busiId.
		// Flagged rows are excluded.
		String sql = new StringBuilder("select busiId,status,count(id) from rec_wl where flg_deleted=0 and handler_Uc_Id= ? ")
					.append("group by busiId,status")
					.toString();
		logger.debug(sql);
		Connection con = getSession().connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(sql);
			ps.setString(1, handlerUcId);
			rs = ps.executeQuery();
			while(rs.next()) {
				busiId = rs.getString(1);
				status = rs.getInt(2);
				val = rs.getInt(3);
				// For example, rows (B1,1,5), (B1,3,2), (B1,11,4) give map[0] = {B1=5} and map[1]
				// = {B1=4}. The status 3 row matches neither branch and is not stored.
				if(status == 1)
					map[0].put(busiId, new Integer(val));
				else if(status == 11)
					map[1].put(busiId, new Integer(val));
			}
		} catch (SQLException e) {
			logger.error("数据库操作有异常!",e);
		} finally {
			// rs and ps are closed in separate try blocks, so a failure while closing rs still
			// lets ps be closed.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception ex) {
				logger.error("rs关闭错误!",ex);
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Exception ex) {
				logger.error("ps关闭错误!",ex);
			}
		}
		return map;
		
	}

	/**
	 * 返回当前用户的某一待办绩效类别 数量
	 * @param handler 处理人ID
	 * @param categoryId 工作项类别ID
	 * @return int 待办数量(不包括重办)
	 */
	public int getUndoCountByCategory(String handler, String categoryId) {
		int count = 0;
		String handlerUcId = gethandlerUcId(handler);
		// Counts distinct rec_wl ids at status 1 whose node's view_id is one of the views linked
		// to the category in bj_workitem_category_view. Handler and category are bound as the two
		// ? parameters.
		String sql2 = new StringBuilder("select count(distinct wl.id) from rec_wl wl join flw_node fn on wl.node_id = fn.id ")
		.append("where wl.handler_Uc_Id = ? ")
		.append("and wl.status = ").append(1)
		.append(" and fn.view_id in ")
		.append("(select distinct wicv.view_id from bj_workitem_category_view wicv ")
		.append("where wicv.workitemcategory_id = ?)")
		.toString();
		logger.debug(sql2);
		
		Connection con = getSession().connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(sql2);
			ps.setString(1, handlerUcId);
			ps.setString(2, categoryId);
			rs = ps.executeQuery();
			// The count query yields one row, so the loop reads it once. On SQLException, count
			// stays 0 and is returned.
			while(rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("数据库操作有异常!",e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception ex) {
				logger.error("rs关闭错误!",ex);
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Exception ex) {
				logger.error("ps关闭错误!",ex);
			}
		}
		return count;
	}
	
	/**
	 * 根据用户ID查询用户编号UcId
	 * */
	private String gethandlerUcId(String userId){
		// Looks up the user through OrgHelper and returns the id from getUserCommInfo(), which the
		// queries compare with handlerUcId. findWorklistItemsByHandlerForUndo does not use this
		// lookup and matches the handler field with its argument as given.
		User user = OrgHelper.findUserById(userId);
		return user.getUserCommInfo().getId();
	}

	private static String escapeLiteral(String value) {
		// Doubles each single quote so the value can sit inside a '...' SQL literal: it's becomes
		// it''s. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	public List<Object[]> listBatchWorklistItem(String userId, String busiId,int status) {
		String hql = "";
		// status 0 selects nine aggregated columns for items at status 1 or 3. status 1 selects
		// twelve columns, adding boId, srcHandler and compDate, for items at 2 or 4. Both branches
		// group by batch and node, sort by the newest genDate and return at most five rows.
		if (status == 0) {
			hql = new StringBuilder(
					"select i.batch,max(i.flowCode),max(i.flowName),i.nodeCode,max(i.nodeName),max(i.boName),max(f.commBusi.id),max(i.genDate),max(i.limitDate) ")
					.append("from WorklistItem i,FlwFlow f ")
					.append(" where i.flowCode=f.flowCode ")
					.append(" and (i.status=1 or i.status=3) and i.handlerUcId = '")
					.append(gethandlerUcId(userId)).append("'")
					.append(" and f.commBusi.id=:busiId")
					.append(" group by i.batch,i.nodeCode")
					.append(" order by max(i.genDate) desc")
					.toString();
		} else if (status == 1) {
			hql = new StringBuilder(
					"select i.batch,max(i.flowCode),max(i.flowName),i.nodeCode,max(i.nodeName),max(i.boName),max(f.commBusi.id),max(i.genDate),max(i.limitDate),max(i.boId),max(i.srcHandler),max(i.compDate) ")
					.append("from WorklistItem i,FlwFlow f ")
					.append(" where i.flowCode=f.flowCode ")
					.append(" and i.status in (2,4) and i.handlerUcId = '")
					.append(gethandlerUcId(userId)).append("'")
					.append(" and f.commBusi.id=:busiId")
					.append(" group by i.batch,i.nodeCode")
					.append(" order by max(i.genDate) desc")
					.toString();
		}
		return getSession().createQuery(hql).setString("busiId", busiId).setMaxResults(5).list();
	}

	public List<WorklistItem> findWorklistItemsByHandlerForUndo(String handler) {
		// Compares the handler property, not handlerUcId, and binds the argument unchanged as the
		// single positional parameter.
		String hql = "from WorklistItem w where w.handler=? and w.status in (1,3)";
		return getHibernateTemplate().find(hql,handler);
	}
	/**
	 * 查询某人在某业务领域下的待办（已办）工作项
	 * @param hanlder 处理人id
	 * @param busiCode 业务领域代码
	 * @param status 类型（0-待办，1-已办）
	 * @return
	 */
	public List<WorklistItem> listWorklistItemByHandlerAndBusiId(String hanlder,String busiCode,int status) {
		String hql = "";
		// Uses the same 0/1 switch as listBatchWorklistItem(userId, busiId, status), but returns
		// whole WorklistItem entities without grouping, up to five, newest first.
		if(status==0){
			hql = new StringBuilder("select i from WorklistItem i,FlwFlow f where i.flowCode=f.flowCode")
			.append(" and i.status in (1,3)")
			.append(" and i.handlerUcId='").append(gethandlerUcId(hanlder)).append("'")
			.append(" and f.commBusi.id=:busiCode")
			.append(" order by i.genDate desc").toString();
		}else if(status==1){
			hql = new StringBuilder("select i from WorklistItem i,FlwFlow f where i.flowCode=f.flowCode")
			.append(" and i.status in (2,4)")
			.append(" and i.handlerUcId='").append(gethandlerUcId(hanlder)).append("'")
			.append(" and f.commBusi.id=:busiCode")
			.append(" order by i.genDate desc").toString();
		}
		return getSession().createQuery(hql).setString("busiCode", busiCode).setMaxResults(5).list();
	}

	/**
	 * 查出所有已过限办时间的工作项(status in (1,3)
	 * @return
	 */
	public List<WorklistItem> listWorkListItemListByLimitDate() {
		// Selects items at status 1 or 3 whose limitDate is earlier than sysdate. Flagged rows and
		// rows whose autoNextFlg is already 1 are skipped; updateWorklistItemAutoNextFlgById sets
		// that value. At most 50 items are returned per call.
		String hql = "select i from WorklistItem i where sysdate > i.limitDate and i.status in (1,3) and i.flgDeleted=0 and i.autoNextFlg<>1";
		return getSession().createQuery(hql).setMaxResults(50).list();
	}

	/**
	 * 查询某个流程在某个批次下的所有工作项，包括未完成的和已完成的
	 * @param batchId 生产批号
	 * @param flowId 流程代码
	 * @return List<WorklistItem>
	 */
	public List<WorklistItem> listWorkListItemForBatchAndFlow(String batchId,String flowId) {
		// Status literals 1, 3, 2 and 4 are appended as numbers into the HQL, while flow and batch
		// are bound as named parameters.
		String hql = new StringBuilder("select i from WorklistItem i ")
			.append("where i.flowCode=:flowId ")
			.append("and i.batch=:batchId")
			.append(" and i.flgDeleted=0")
			.append(" and i.status in (")
			.append(1)
			.append(",")
			.append(3)
			.append(",")
			.append(2)
			.append(",")
			.append(4)
			.append(")")
			.append("  order by i.genDate desc")
			.toString();
		return getSession().createQuery(hql)
			.setString("flowId", flowId)
			.setString("batchId", batchId)
			.list();
	}

	/**
	 * 查询用户的某一待办绩效类别下的所有待办工作项
	 * @param userId 用户ID
	 * @param categoryId 工作项类别ID
	 * @return List(0.batch_id，1.flow_id，2.flow_name，3.node_id，4.node_name，5.bo_name，6.busi_type, 
	 *               7.create_date，8.id，9.limit_date)
	 */
	public List<Object[]> listUndoWorklistByCategory(String userId,String categoryId) {
		String handlerUcId=gethandlerUcId(userId);
		// Unlike listBatchWorklistItemByUserId, this query has no flg_deleted test. A non-empty
		// categoryId restricts NODE_ID to nodes whose view is linked to that category, and the id
		// is escaped before it is quoted.
		StringBuffer sql=new StringBuffer(" select  BATCH_ID,FLOW_ID,FLOW_NAME,NODE_ID,NODE_NAME,BO_NAME,busiid busi_type,CREATE_DATE,id,limit_date  from rec_wl where")
							.append(" handler_Uc_Id='").append(handlerUcId).
							 append("' and status in (").
							 append(1).append(",").append(3).
							 append(") ");
		if(!StringUtils.isEmpty(categoryId)){
			sql.append(new StringBuilder(" and NODE_ID in (select fn.id from flw_node fn join bj_workitem_category_view wicv ")
					.append("on fn.view_id = wicv.view_id where wicv.workitemcategory_id = '")
					.append(escapeLiteral(categoryId)).append("')").toString());
		}
		sql.append("  order by CREATE_DATE desc");
		return new SqlPageQuery(getSession().connection(), sql.toString(), null).executeQuery();
	}

	public List<String> listWorkListDelegate(String batchId, String flowCode,String nodeCode,int rowSize) {
		// Projects only boDelegate from the current user's items at status 1 or 3, newest first,
		// capped at rowSize. listWorkListBoId below is identical except that it projects boId.
		String queryHql = " select i.boDelegate from WorklistItem i where (i.status=? or i.status=?) and i.batch=? " +
				"\tand i.flowCode=? and i.nodeCode=? and i.handlerUcId=? order by i.genDate desc";
		Query query = getSession().createQuery(queryHql);
		query.setInteger(0, 1);
		query.setInteger(1, 3);
		query.setString(2, batchId);
		query.setString(3, flowCode);
		query.setString(4, nodeCode);
		query.setString(5, gethandlerUcId(CommonLoginUser.getCurrentUserDefaultId()));
		query.setMaxResults(rowSize);
		return query.list();
		
	}

	public List<String> listWorkListBoId(String batchId, String flowCode,String nodeCode,int rowSize) {
		String queryHql = " select i.boId from WorklistItem i where (i.status=? or i.status=?) and i.batch=? " +
		"\tand i.flowCode=? and i.nodeCode=? and i.handlerUcId=? order by i.genDate desc";
		Query query = getSession().createQuery(queryHql);
		query.setInteger(0, 1);
		query.setInteger(1, 3);
		query.setString(2, batchId);
		query.setString(3, flowCode);
		query.setString(4, nodeCode);
		query.setString(5, gethandlerUcId(CommonLoginUser.getCurrentUserDefaultId()));
		query.setMaxResults(rowSize);
		return query.list();
	}

	/**
	 * 根据统计年、统计月、处理方式查找当前用户发出的工作项中的boid
	 */
	public List<String> listBoIdByBatchIdAndHandleType(int freqYear,
			int freqMoq, String handleType) {
		// srcHandler is compared with the current user's default ID as is, not with a UcId.
		// distinct removes boIds repeated across nodes and batches of the same year and period.
		String queryHql = "select distinct t1.boId from WorklistItem t1,FlwNode t2,RecBatch t3 " +
				" where t1.nodeCode=t2.id " +
				" and   t1.status=1 " +
				" and   t1.batch=t3.id " +
				" and   t3.freqYear=:freqYear " +
				" and   t3.freqMoq=:freqMoq " +
				" and   t2.handleTypeway.id=:handleType " +
				" and   t1.srcHandler=:srcHandler";
	
		Query query = getSession().createQuery(queryHql);
		query.setString("handleType",handleType);
		query.setString("srcHandler",CommonLoginUser.getCurrentUserDefaultId());
		query.setInteger("freqYear", freqYear);
		query.setInteger("freqMoq", freqMoq);
		return query.list();
	}

	/**
	 * 根据boid、统计月、处理方式查找工作项
	 */
	public List<WorklistItem> listWorkListItem(List<String> boIds,
			int freqYear, int freqMoq, Integer handlerWayId) {
		// handlerWayId is unboxed with intValue, so it must not be null. The boIds fill the
		// in-list through setParameterList.
		String queryHql = " select t1"+
		"	from WorklistItem t1,FlwNode t2,RecBatch t3 " +
		" where t1.nodeCode=t2.id " +
		" and   t1.status=1 " +
		" and   t1.batch=t3.id " +
		" and   t3.freqYear = :freqYear " +
		" and   t3.freqMoq = :freqMoq " +
		" and   t1.boId in (:boIds) " +
		" and   t2.handleTypeway.id=:handleType ";
	
		Query query = getSession().createQuery(queryHql);
		query.setInteger("freqYear",freqYear);
		query.setInteger("freqMoq",freqMoq);
	    query.setParameterList("boIds", boIds);
		query.setInteger("handleType",handlerWayId.intValue());
		return query.list();
	}
/**
 * 根据批次id查找工作项中的boId
 */
	public String listBoIdByBatchDate(String batchId) {
		// Returns the boId of the first row the query yields. When the batch has no rows, get(0)
		// throws IndexOutOfBoundsException.
		String queryHql = "	select boId from WorklistItem where batch=:batchId	";
		Query query = getSession().createQuery(queryHql);
		query.setString("batchId",batchId);
		return (String)query.list().get(0);
	}

	/**
	 * 根据批次id和groupId查找工作项id
	 */
	public List<String> listWorkListGroupId(String batchId, String groupId) {
		String queryHql = "	select w.id from WorklistItem w where w.batch=:batchId and w.groupId=:groupId";
		Query query = getSession().createQuery(queryHql);
		query.setString("batchId",batchId);
		query.setString("groupId", groupId);
		return query.list();
	}

	public void archiveByBo(String boid) {
		// Sets boStatus to 2 on every item of the business object. That is the value
		// listArchiveWorkListItem selects, and it takes the items out of listUndoWorklistItem,
		// which requires boStatus 1.
		String hql = "update WorklistItem w set w.boStatus=:status where w.boId=:boId";
		getSession().createQuery(hql)
			.setInteger("status",2)
			.setString("boId", boid)
			.executeUpdate();
	}

	public int countUndoByRecFlow(String recflowId) {
		String hql = "select count(wi.id) from WorklistItem wi " +
				"where wi.recFlowCode=:recflowId " +
				"and wi.status in(:status)";
		// Counts items of the flow instance at statuses 1 and 3 across all nodes.
		// countUndoByRecFlowNode narrows the same count to one node.
		Integer[] status = {1,3};
		return ((Long)getSession().createQuery(hql)
			.setString("recflowId", recflowId)
			.setParameterList("status",status)
			.uniqueResult()).intValue();
	}

	/**
	 * 计算指定流程实例和节点的待办工作项个数
	 * @param recflowId
	 * @param nodeId
	 * @return
	 */
	public int countUndoByRecFlowNode(String recflowId, String nodeId) {
		String hql = "select count(wi.id) from WorklistItem wi " +
				"where wi.recFlowCode=:recflowId and wi.nodeCode=:nodeCode " +
				"and wi.status in(:status)";
		Integer[] status = {1,3};
		return ((Long)getSession().createQuery(hql)
			.setString("recflowId", recflowId)
			.setString("nodeCode", nodeId)
			.setParameterList("status",status)
			.uniqueResult()).intValue();
	}	
	
}
