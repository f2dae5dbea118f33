/*
 * Hibernate data access for workflow nodes (FlwNode). Queries find nodes by flow code, priority,
 * head or root flag, handling way or template busiId, and most of them leave out rows with
 * flgDeleted set. Ordering by priority gives the sequence of steps in a flow, and getPreNodes and
 * getNextNodes split that sequence around one node. Create and update first pass the node to
 * FlowUtils.generatorFlowId and then delegate to BaseDao.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.INodeDao;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeDaoHibernate extends BaseDao<FlwNode>implements INodeDao{

	/**
	 * Eviction runs only for nodes with an empty busiId. It drops this node's cached routeSet and
	 * its flow's cached nodeSet from the SessionFactory, so later reads reload them. Any
	 * exception, such as a node without a flow, is printed and swallowed, so the caller carries
	 * on.
	 */
	@Override
	protected void evictCollection(FlwNode node){
				
		try{
			if (StringUtils.isEmpty(node.getBusiId())) {
				this.getHibernateTemplate().getSessionFactory().evictCollection(
					"com.solvovel.kpi.flow.valueobject.FlwNode.routeSet",
					 node.getId() );
				this.getHibernateTemplate().getSessionFactory().evictCollection(
						"com.solvovel.kpi.flow.valueobject.FlwFlow.nodeSet",
						 node.getFlow().getId() );
			}
		}catch(Exception e){		
			System.out.print(e.toString());
		}
	}
	public List listNode(String flowCode){
		// Leaves out the root node and deleted nodes and returns the rest in step order.
		return this.getHibernateTemplate().find("from FlwNode as fn where fn.flow.flowCode=? and fn.flgRoot=0 and fn.flgDeleted=0 order by fn.priority",flowCode);
	}
	public FlwNode getRootNode(String flwCode) {
		
		// Unlike the other lookups, this query does not filter on flgDeleted.
		String hql="from FlwNode as fn where fn.flow.flowCode=? and fn.flgRoot=1";
		List list=this.getHibernateTemplate().find(hql,flwCode);
		// An empty result makes list.get(0) throw IndexOutOfBoundsException instead of returning
		// null.
		return (FlwNode)list.get(0);
	}

	public FlwNode getPreFlwNode(String flwCode, int priority) {
		// Requires an exact priority match and returns the first match, or null when there is
		// none.
		String hql="from FlwNode as fn where fn.flow.flowCode=? and fn.priority=? and fn.flgDeleted=0";		
		Object[] objects={flwCode,new Integer(priority)};
		List list=this.getHibernateTemplate().find(hql, objects);
		if (list.size()==0) {
			return null;
		}else {
			return (FlwNode)list.get(0);
		}
		
	}

	public FlwNode getNode(String nodeCode) {
		// A null or empty code returns null without touching the session.
		if (StringUtils.isEmpty(nodeCode)){
			return null;
		}else{
			return (FlwNode)getHibernateTemplate().load(FlwNode.class, nodeCode);	
		}					
	}

	public String addNode(FlwNode node) {
		
		// The id is assigned before create, so the returned value is the id the row was stored
		// under.
		FlowUtils.generatorFlowId(node);
		super.create(node);
		return node.getId();
	}

	public FlwNode getHeadNode(String flwCode) {
		List list=this.getHibernateTemplate().find("from FlwNode as fn where fn.flgHead=1 and fn.flow.flowCode=? and fn.flgDeleted=0",flwCode);
		if (list.size()==0) {
			return null;
		}
		return (FlwNode)list.get(0);		
		
	}

	public void updateNode(FlwNode node) {
		
		FlowUtils.generatorFlowId(node);
		super.update(node);
	}

	public void deleteNode(FlwNode node) {
		
		super.delete(node);
	}

	public List listNodes() {	
		return this.getHibernateTemplate().find("from FlwNode fn where fn.flgDeleted=0");
	}

	public List listNodeTemplates() {
		// Template nodes are the ones that carry a busiId; sorting by busiId keeps nodes of the
		// same business id together.
		return this.getHibernateTemplate().find("from FlwNode fn where fn.flgDeleted=0 and fn.busiId is not null order by fn.busiId");
	}
	
	public List listNodeTemplates(String busi_id) {
		return this.getHibernateTemplate().find("from FlwNode fn where fn.flgDeleted=0 and fn.busiId is not null and  fn.busiId = ? order by fn.busiId",busi_id);
	}

	@Override
	protected Class<FlwNode> getModelClass() {
		return FlwNode.class;
	}
	public List<FlwNode> findNodesByFlowCode(String flowCode) {
        return this.getHibernateTemplate().find("from FlwNode n where n.flow.flowCode=? and n.flgDeleted=0", flowCode);		
	}
	
	public List<FlwNode> getPreNodes(FlwNode node){
		// Compares priorities strictly within the same flow. For a node of priority 3 in a flow
		// with steps 1 to 4, this returns steps 1 and 2, in ascending order.
		Object[] objs={node.getFlow().getFlowCode(),node.getPriority()};
		// This switches on query caching on the shared template, so it also affects later find
		// calls made through it.
		this.getHibernateTemplate().setCacheQueries(true);
        return this.getHibernateTemplate().find("from FlwNode n where n.flow.flowCode=? and n.priority<? and n.flgRoot!=1 and n.flgDeleted=0 order by n.priority",objs);		
	}
	
	public List<FlwNode> getNextNodes(FlwNode node){
		// Mirrors getPreNodes: for the node of priority 3 above, this returns step 4 only.
		Object[] objs= {node.getFlow().getFlowCode(),node.getPriority()};
		this.getHibernateTemplate().setCacheQueries(true);
        return this.getHibernateTemplate().find("from FlwNode n where n.flow.flowCode=? and n.priority>? and n.flgRoot!=1 and n.flgDeleted=0 order by n.priority",objs);
	}
	
	public List<FlwNode> listFlowAssessmentNodes(String flowId,int type){
		String hql="from FlwNode n where n.flow.flowCode=? and n.flgRoot!=1 and n.flgDeleted=0";
		// A type of -1 selects any of the seven listed handling ways. Any other value is
		// concatenated into the query as a single way id.
		if (type==-1){
			hql+=" and n.handleTypeway.id in (11,10,12,16,15,13,14)";
		}else{
			hql+=" and n.handleTypeway.id="+type;
		}
		hql+=" order by n.priority";
		return this.getHibernateTemplate().find(hql,flowId);
	}
	
	public FlwNode getFlwNodeByBoAndBatch(String boId,int freqYear,int freqMoq){
		// Joins through worklist items with status 1 and busiType 'GRKH' for the given object, and
		// through their batch's year and period. It returns the first distinct node, or null. The
		// two ints are concatenated into the query, while boId is bound.
		String hql = "select distinct fn from FlwNode fn,WorklistItem wli,RecBatch rb where fn.id = wli.nodeCode and wli.batch = rb.id and wli.status = 1 and wli.busiType = 'GRKH' and rb.freqYear = "+freqYear
				+" and rb.freqMoq = "+freqMoq
				+" and wli.boId =?"; 
		
		List list = this.getHibernateTemplate().find(hql,boId);
		if (list.size() == 0){
			return null;
		}
		return (FlwNode)list.get(0);
	}
	
	/**
	 * 取流程相匹配的方式
	 * @param flowId
	 * @param ways
	 * @return
	 */
	public List<FlwNode> findNodesByFlowAndWay(String flowId, final int[] ways) {
		// Builds a comma-separated id list; for example, {10,12} gives "10,12". An empty array
		// leaves the list empty, giving "in()".
		String way = "";
		for (int wayId : ways) {
			if (way.length() == 0) {
				way = wayId + "";
			} else {
				way += "," + wayId;
			}
		}
        // This query keeps deleted nodes, because there is no flgDeleted condition.
        String hql="from FlwNode n where n.flow.flowCode=:flowCode and n.flgRoot!=1 ";
        hql+=" and n.handleTypeway.id in("+way+")";
		hql+=" order by n.priority";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowCode", flowId);
		return PageHelper.executeQueryWithoutPage(getSession(), hql, params).list();		
	}
	
	/**
	 * 取父流程相匹配的方式
	 * @param flowId
	 * @param ways
	 * @return
	 */
	public List<FlwNode> findNodesByParentFlowAndWay(String flowId, final int[] ways) {
		String way = "";
		for (int wayId : ways) {
			if (way.length() == 0) {
				way = wayId + "";
			} else {
				way += "," + wayId;
			}
		}
        // Matches nodes of child flows whose parent flow has the given code; the rest mirrors
        // findNodesByFlowAndWay.
        String hql="from FlwNode n where n.flow.parentFlow.flowCode=:flowCode and n.flgRoot!=1 ";
        hql+=" and n.handleTypeway.id in("+way+")";
		hql+=" order by n.priority";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowCode", flowId);
		return PageHelper.executeQueryWithoutPage(getSession(), hql, params).list();		
	}
}
