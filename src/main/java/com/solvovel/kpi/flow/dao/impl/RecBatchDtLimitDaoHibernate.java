/*
 * Hibernate data access for RecBatchDtLimit records, built on BaseDao. getModelClass tells the
 * base class which entity its generic create, update, delete and findById act on. The other
 * methods run HQL or Criteria queries that select limits by auto flag, batch and node, route node,
 * or flow or node within batches of status 1.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.dao.IRecBatchDtLimitDao;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Expression;

public class RecBatchDtLimitDaoHibernate extends BaseDao
        implements
            IRecBatchDtLimitDao {

    /**
     * BaseDao uses this class for its inherited create, update, delete and findById, so the
     * wrappers below act on RecBatchDtLimit.
     */
    @Override
    protected Class getModelClass() {
        return RecBatchDtLimit.class;
    }
    
    /**
     * HibernateTemplate.get looks up the row by primary key and returns null when none exists.
     */
    public RecBatchDtLimit getDtLimit(String id) {
        return (RecBatchDtLimit) getHibernateTemplate().get(RecBatchDtLimit.class,
                id);
    }

    public void createDtLimit(RecBatchDtLimit dtLimit) throws DaoException {
        super.create(dtLimit);
    }

    public void updateDtLimit(RecBatchDtLimit dtLimit) throws DaoException {
        super.update(dtLimit);
    }

    /**
     * Any failure from the inherited delete is rethrown as a plain DaoException.
     */
    public void deleteDtLimit(String id) throws DaoException {
        try {
            delete(id);
        } catch (Exception e) {
            throw new DaoException();
        }
    }

    /**
     * Only limits whose limitDate is the current time or later are returned.
     */
    public List listDtLimits(int autoStatus) throws DaoException {
        // -1 means no auto-flag filter; any other value must equal flgAuto, e.g. 0 lists only
        // limits with flgAuto 0.
        if (autoStatus==-1) {
            return getHibernateTemplate().find("from RecBatchDtLimit where limitDate >= ?",new java.util.Date());
        } else {
            return getHibernateTemplate().find("from RecBatchDtLimit where flgAuto=? and limitDate >= ?",new Object[]{new Integer(autoStatus),new java.util.Date()});
        }
    }

    public RecBatchDtLimit findDtLimitById(String id) throws DaoException {
        return (RecBatchDtLimit) super.findById(id);
    }

    public List listDtLimitByBatchAndNode(String batchId, String nodeCode) {
        // The parameter array lists nodeCode before batchId to match the order of the two
        // placeholders.
        String hql = "from RecBatchDtLimit as rbd where rbd.nodeCode=? and rbd.recBatch.id=?";
        Object[] objects = { nodeCode, batchId };
        return getHibernateTemplate().find(hql,objects);
    }
    
    public List findBatchTimeLimit(String routeCode) throws DaoException {
        try{
            // Uses the current session directly, so query errors are caught here, logged and
            // rethrown as DaoException.
            Criteria c = getSession().createCriteria(RecBatchDtLimit.class);
            c.add(Expression.eq("routeNode.id",routeCode));
            return c.list();
        }catch(Exception e){
            logger.error(e);
            throw new DaoException();
        }
    }

    public List listDtLimitsByFlow(String flowCode) throws DaoException {
        // Only limits whose batch has status 1 are listed.
        return getHibernateTemplate().find("from RecBatchDtLimit where recBatch.status=? and flowCode=?", new Object[]{new Integer(1),flowCode});
    }

    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecBatchDtLimitDao#listDtLimitsByNode(java.lang.String)
     */
    public List listDtLimitsByNode(String nodeCode) throws DaoException {
        return this.getHibernateTemplate().find("from RecBatchDtLimit where recBatch.status=? and nodeCode=?", new Object[]{new Integer(1),nodeCode});
    }
}
