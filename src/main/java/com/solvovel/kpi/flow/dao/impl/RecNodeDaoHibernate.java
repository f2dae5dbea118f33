/*
 * Hibernate data access for RecNode records, built on BaseDao for update, delete and findById.
 * Other methods run HQL through HibernateTemplate, selecting nodes by rec flow and target node, or
 * by batch and flow code, optionally restricted to a target node. The single-node lookup returns
 * null when nothing matches.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.dao.IRecNodeDao;
import com.solvovel.kpi.flow.valueobject.RecNode;

import java.util.List;

public class RecNodeDaoHibernate extends BaseDao<RecNode> implements IRecNodeDao {

    @Override
    protected Class<RecNode> getModelClass() {
        return RecNode.class;
    }
    
    /**
     * HibernateTemplate.get returns null when no node has this id.
     */
    public RecNode getRecNode(String id) {
        return (RecNode) getHibernateTemplate().get(RecNode.class,
                id);
    }
    
    /**
     * Returns the first node of the rec flow that leads to toNodeCode, or null if none does.
     */
    public RecNode getRecNode(String toNodeCode,String recflowId) {
        String hql = "select rn from RecNode as rn where rn.recFlow.id=? and rn.toNode=? ";
        // recflowId is listed first, although it is the second argument, because the HQL binds
        // rn.recFlow.id before rn.toNode.
        Object[] objects = { recflowId, toNodeCode };
        List list = getHibernateTemplate().find(hql,objects);
        if(list.size()>0)
            return (RecNode)(list.get(0));
        else
            return null;
    }
    
    public String createRecNode(RecNode node) throws DaoException {
        // save returns the generated identifier, which this cast expects to be a String.
        return(String)getHibernateTemplate().save(node);
        
    }
    
    public void updateRecNode(RecNode node) throws DaoException {
        super.update(node);
    }

    public void deleteRecNode(String id) throws DaoException {
        try {
            delete(id);
        } catch (Exception e) {
            // Any failure from the inherited delete is rethrown as a plain DaoException.
            throw new DaoException();
        }            
    }

    public List listRecNodes() throws DaoException {
        return getHibernateTemplate().find("from RecNode");
    }

    public RecNode findRecNodeById(String id) throws DaoException {
        return (RecNode) super.findById(id);
    }

    public List listRecNodeMindForWorklistItem(String recBatchId,
            String flowCode) {
        Object[] objs = { recBatchId, flowCode };
        List list = getHibernateTemplate().find(
                "from RecNode as rn where rn.batch=? and rn.flowCode=?", objs);
        return list;
    }
    
    public List listRecNodeMindByFlowAndBatch(String recBatchId,
            String flowCode) {
        Object[] objs = { recBatchId, flowCode };
        List list = getHibernateTemplate().find("from RecNode as rn where rn.batch=? and rn.flowCode=? order by rn.genDate",objs);
        return list;
    }
    
    
    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecNodeDao#getPreviousFlowNodeCode(java.lang.String, java.lang.String, java.lang.String)
     */
    public List getPreviousFlowNodeCode(String batchId, String flowCode,String targetFlwNodeCode) {
        // Returns RecNode objects, not codes: those in the batch and flow whose toNode equals
        // targetFlwNodeCode, i.e. the nodes that moved into that target.
        String hql = "from RecNode as rn where rn.batch=? and rn.flowCode=? and toNode=?";
        Object[] objs = { batchId,flowCode,targetFlwNodeCode };
        List list = getHibernateTemplate().find(hql,objs);
        return list;
    }
}
