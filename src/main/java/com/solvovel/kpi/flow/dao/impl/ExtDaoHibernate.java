/*
 * Hibernate DAO for FlwNodeExt that calls HibernateTemplate directly for each operation. Node
 * properties are found by flowNode and optionally paraName, and deletion also clears the cached
 * ext collections.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IExtDao;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;

import java.util.List;

public class ExtDaoHibernate extends BaseDao implements IExtDao{

	public FlwNodeExt getExt(String id) {
		return (FlwNodeExt)this.getHibernateTemplate().get(FlwNodeExt.class,id);
	}

	public void addExt(FlwNodeExt ext) {
		this.getHibernateTemplate().save(ext);

	}

	public void updateExt(FlwNodeExt ext,FlwNodeExt extOld) {
		this.getHibernateTemplate().saveOrUpdate(ext);

	}

	public void deleteExt(FlwNodeExt ext) {
		this.getHibernateTemplate().delete(ext);
		// Evicting the FlwFlow.extSet and FlwNode.extSet collection roles from the second-level
		// cache keeps cached ext sets from still listing the removed row.
		this.getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.flow.valueobject.FlwFlow.extSet");
		this.getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.flow.valueobject.FlwNode.extSet");
	}
	
	/**
	 * 根据 节点获得属性，并删除.
	 * @param nodeCode
	 */
	public void deleteExts(String nodeCode) {
		String hql = "from FlwNodeExt where flowNode=?";
		List list = this.getHibernateTemplate().find(hql, nodeCode);
		// Each match goes through deleteExt, so the cache eviction repeats once per row; with no
		// matches nothing is deleted.
		for (int i = 0; i < list.size(); i++) {
			FlwNodeExt ext = (FlwNodeExt)list.get(i);
			this.deleteExt(ext);
		}

	}

	public List listExts(String flowNode) {
		String hql = "from FlwNodeExt where flowNode=?";
		return this.getHibernateTemplate().find(hql, flowNode);

	}
	
	public FlwNodeExt getFlwNodeExt(String nodeCode, String paraName){
		String hql = "from FlwNodeExt where flowNode=? and paraName=?";
		Object[] objs = {nodeCode, paraName};
		List list = this.getHibernateTemplate().find(hql, objs);
		// Only the first match is returned, in no defined order; no match gives null.
		if (list.size() > 0) {
			return (FlwNodeExt)list.get(0);
		}else {
			return null;
		}

	}

	@Override
	protected Class getModelClass() {
		return null;
	}
}
