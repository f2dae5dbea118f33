/*
 * Hibernate access for NodeRemine records, keyed by string id and listed per nodeCode. Create and
 * update pass the record to FlowUtils.generatorFlowId before delegating to BaseDao, as the node
 * DAO does.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.INodeRemineDao;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.NodeRemine;

import java.util.List;

public class NodeRemineDaoHibernate extends BaseDao<NodeRemine>implements INodeRemineDao{

	public NodeRemine getNodeRemine(String id) {
		NodeRemine nodeRemine=null;
		try{
			// Any exception from load is swallowed and null is returned. Because load may return
			// an uninitialised proxy, a missing row can instead surface when the object is first
			// accessed.
			nodeRemine=(NodeRemine)getHibernateTemplate().load(NodeRemine.class, id);			
		}catch(Exception ex){
			
		}
		return nodeRemine;
	}

	public void addNodeRemine(NodeRemine nodeRemine) {		
		
		FlowUtils.generatorFlowId(nodeRemine);
		super.create(nodeRemine);
	}

	public void updateNodeRemine(NodeRemine nodeRemine) {		
		FlowUtils.generatorFlowId(nodeRemine);
		super.update(nodeRemine);
	}

	public void deleteNodeRemine(NodeRemine nodeRemine) {
		// Deletes through the template directly rather than through BaseDao.delete.
		getHibernateTemplate().delete(nodeRemine);		
	}
	
	public List listNodeRemines(String nodeCode) {		
		return this.getHibernateTemplate().find("from NodeRemine as nr where nr.nodeCode=?",nodeCode);
		
	}

	@Override
	protected Class<NodeRemine> getModelClass() {
		return NodeRemine.class;
	}
	public NodeRemine getNodeRemineById(String id){
		String hql = "from NodeRemine  n where n.id = ?";
		// uniqueResult returns null when no row matches and throws NonUniqueResultException when
		// more than one does.
		return (NodeRemine) this.getSession().createQuery(hql).setString(0, id).uniqueResult();
	}
}
