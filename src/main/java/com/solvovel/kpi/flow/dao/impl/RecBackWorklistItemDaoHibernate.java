/*
 * Persists RecBackWorklistItem records and answers step-back queries keyed by work item ids. The
 * list queries build an HQL in (...) clause, either from one ? placeholder per id with the ids
 * bound in the same order, or from caller-supplied text inserted directly. Each list query binds
 * backStatus to 1 as its final parameter. Several of them join RecBackItem to AssessTarget to
 * return rows of work item id, reason item and target id.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IRecBackWorklistItemDao;
import com.solvovel.kpi.flow.valueobject.RecBackWorklistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标值调整信息表（业绩辅导、值调整）
 */
public class RecBackWorklistItemDaoHibernate extends BaseDao implements IRecBackWorklistItemDao {

	public RecBackWorklistItem getRecBackWorklistItem(String id) {
		return (RecBackWorklistItem)getHibernateTemplate().get(RecBackWorklistItem.class, id);
	}

	public void addRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem) {
		getHibernateTemplate().save(recBackWorklistItem);
		
	}

	public void updateRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem) {
		getHibernateTemplate().saveOrUpdate(recBackWorklistItem);
		
	}

	public void deleteRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem) {
		getHibernateTemplate().delete(recBackWorklistItem);	
	}

	public List listRecBackWorklistItems(String[] workItemIds) {
		// An empty array returns an empty list without querying, which avoids sending an in ()
		// with no items. A null array throws NullPointerException.
		if (workItemIds.length == 0) return new ArrayList();
		String ids = "";
		Object[] objects = new Object[workItemIds.length + 1];
		// Builds one placeholder per id and binds each id at the same index. For example, ids
		// {"a","b"} give "?,?," and objects {"a","b",null}.
		for (int i=0;i<workItemIds.length;i++){
			ids += "?,";
			objects[i] = workItemIds[i];
		}
		// Drops the trailing comma, so "?,?," becomes "?,?". The last slot of objects stays
		// reserved for backStatus.
		ids = ids.substring(0,ids.length()-1);
		
		objects[workItemIds.length] = new Integer(1);
		return getHibernateTemplate().find("from RecBackWorklistItem where wlItemId in ("+ids+") and backStatus=? order by wlItemId ",objects);
	}
	//取pi后退原因
	public List listRecBackAssessTargetInfo(String[] workItemIds)
	{
		if (workItemIds.length == 0) return new ArrayList();
		//返回值成员方式 ID、后退原因、后退指标
		String ids = "";
		Object[] objects = new Object[workItemIds.length + 1];
		for (int i=0;i<workItemIds.length;i++){
			ids += "?,";
			objects[i] = workItemIds[i];
		}
		ids = ids.substring(0,ids.length()-1);
		
		objects[workItemIds.length] = new Integer(1);
		// Each result row is an Object[] of work item id, reason item and target id. The join
		// matches RecBackItem.item to AssessTarget.id, and distinct removes repeated triples.
		String hql = " select distinct r.recBackWorklistItem.wlItemId,r.item,t.target.id "
					+" from RecBackItem r ,AssessTarget t where r.recBackWorklistItem.wlItemId in ("+ids+") and r.recBackWorklistItem.backStatus=? "
					+" and r.item = t.id "
					+" order by r.recBackWorklistItem.wlItemId ";
		List tmpList = getHibernateTemplate().find(hql,objects);
		return tmpList; 
	}
	//取pi后退我执行的原因
	public List listSentRecBackAssessTargetInfo(String workItemSQL)
	{
		//返回值成员方式 ID、后退原因、后退指标
		Object[] objects={new Integer(1)};
		// workItemSQL is placed as-is inside in (...), so it must already be a valid HQL value
		// list or subquery; only backStatus is bound. This query filters and orders by the sending
		// work item id.
		String hql = " select distinct r.recBackWorklistItem.sendWlItemId,r.item,t.target.id "
					+" from RecBackItem r ,AssessTarget t where r.recBackWorklistItem.sendWlItemId in ("+workItemSQL+") and r.recBackWorklistItem.backStatus=? "
					+" and r.item = t.id "
					+" order by r.recBackWorklistItem.sendWlItemId ";
		return getHibernateTemplate().find(hql,objects); 
	}
	
	public List listGetRecBackAssessTargetInfo(String workItemSQL)
	{
		//返回值成员方式 ID、后退原因、后退指标
		Object[] objects={new Integer(1)};
		// Same as the sending variant above, but it filters and orders by the receiving wlItemId.
		String hql = " select distinct r.recBackWorklistItem.wlItemId,r.item,t.target.id "
					+" from RecBackItem r ,AssessTarget t where r.recBackWorklistItem.wlItemId in ("+workItemSQL+") and r.recBackWorklistItem.backStatus=? "
					+" and r.item = t.id "
					+" order by r.recBackWorklistItem.wlItemId ";
		return getHibernateTemplate().find(hql,objects); 
	}
	
	public List listRecBackWorklistItems(String boid,String nodeCode){
		// Returns only the wlItemId values of items with backStatus 1 whose RecBack has this
		// backBo and desNode.
		String hql="select bi.wlItemId from RecBackWorklistItem bi where bi.recBack.backBo=? and bi.recBack.desNode=? and bi.backStatus=?";
		Object[] objects={boid,nodeCode,new Integer(1)};
		return getHibernateTemplate().find(hql,objects);
		
	}
	
	public List listRecBackWorklistItemsBySendWorkItemId(String[] sendWorkItemIds) {
		if (sendWorkItemIds.length == 0) return new ArrayList();
		String ids = "";
		Object[] objects = new Object[sendWorkItemIds.length + 1];
		for (int i=0;i<sendWorkItemIds.length;i++){
			ids += "?,";
			objects[i] = sendWorkItemIds[i];
		}
		if (ids.endsWith(",")){
			ids = ids.substring(0,ids.length()-1);
		}
		
		objects[sendWorkItemIds.length] = new Integer(1);
		String hql = "from RecBackWorklistItem where sendWlItemId in (" + ids + ") and backStatus=? order by sendWlItemId ";
		return getHibernateTemplate().find(hql, objects);
	}

	@Override
	protected Class getModelClass() {
		return RecBackWorklistItem.class;
	}

	/**
	 * Single-id form of the array method above. It binds the id and status directly and applies no
	 * ordering.
	 */
	public List listRecBackWorklistItemsBySendWorkItemId(String sendWorkItemId) {
		
		Object[] objects={sendWorkItemId,new Integer(1)};
		String hql = "from RecBackWorklistItem where sendWlItemId=? and backStatus=?";
		return getHibernateTemplate().find(hql, objects);
	}
}
