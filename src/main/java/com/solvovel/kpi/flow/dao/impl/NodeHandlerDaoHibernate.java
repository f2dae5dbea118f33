/*
 * Persists and queries FlwNodeHandler records through the inherited Hibernate template, one method
 * each for get by id, insert, save-or-update, delete and list-all.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.INodeHandlerDao;
import com.solvovel.kpi.flow.valueobject.FlwNodeHandler;

import java.util.List;

public class NodeHandlerDaoHibernate extends BaseDao implements INodeHandlerDao{

	public FlwNodeHandler getNodeHandler(String id) {
		// Uses Hibernate's get, which returns null instead of throwing when no row has this id.
		return (FlwNodeHandler)getHibernateTemplate().get(FlwNodeHandler.class, id);
	}

	public void addNodeHandler(FlwNodeHandler nodeHandler) {
		getHibernateTemplate().save(nodeHandler);
		
	}

	public void updateNodeHandler(FlwNodeHandler nodeHandler) {
		getHibernateTemplate().saveOrUpdate(nodeHandler);
		
	}

	public void deleteNodeHandler(FlwNodeHandler nodeHandler) {
		getHibernateTemplate().delete(nodeHandler);
		
	}

	public List listNodeHandlers() {
		// Loads every FlwNodeHandler row with no filter or ordering, so row order is left to the
		// database.
		return (List)getHibernateTemplate().find("from FlwNodeHandler");
	}

	@Override
	protected Class getModelClass() {
		return null;
	}
	


}
