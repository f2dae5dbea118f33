/*
 * Hibernate data access for RecFlow records. Lookups run HQL either through HibernateTemplate or
 * through PageHelper on the current session. They select flows by business object, parent rec
 * node, business code, parent flow code, batch, or a batch with a list of business object ids.
 * queryRecFlowByMonitor builds its query from the flow's business class and a caller-supplied
 * parameter map. In the list methods, archiveType -1 or less drops the status filter.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.IRecFlowDao;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.RecFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @see com.solvovel.kpi.flow.valueobject.RecFlow
 */
public class RecFlowDaoHibernate extends BaseDao<RecFlow> implements IRecFlowDao {


    @Override
    protected Class<RecFlow> getModelClass() {
        return RecFlow.class;
    }
    
    /**
     * Sorting by createDate descending makes the returned flow the most recently created one for
     * the boId. The method returns null when none exists.
     */
    public RecFlow getRecFlowForBoId(String boId) {
        List list = getHibernateTemplate().find("from RecFlow where boId=? order by createDate desc",
                boId);
        if (list.size() == 0) {
            return null;
        }
        return (RecFlow) list.get(0);
    }

    /**
     * Flows come back oldest first.
     */
    public List<RecFlow> listRecFlowByParentRecNode(String recNodeCode){
        String hql = "from RecFlow where parentRecNode.id=?";
        hql += " order by createDate ";
        List list = getHibernateTemplate().find(hql, recNodeCode);
        return list;
    }

    /**
     * Joins FlwFlow on flowCode so flows can be filtered by the business code of their flow
     * definition.
     */
    public List<RecFlow> listRecFlowByBusicode(String busiCode,int archiveType){
        String hql = "select r from RecFlow r, FlwFlow f where r.flowCode=f.flowCode and f.commBusi.id=? ";
        // archiveType 2 appends "and r.status=2" as a literal, while -1 leaves flows of every
        // status.
        if(archiveType>-1){
            hql+="and r.status="+archiveType;
        }
        hql += " order by r.createDate ";
        List<String> paramList = new ArrayList<String>();
        paramList.add(busiCode);
        // The single positional parameter, busiCode, is passed to PageHelper as a list.
        return PageHelper.executeQuery(super.getSession(), hql,paramList).list();
    }

    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecFlowDao#listRecFlowByFlowCode(java.lang.String, int)
     */
    public List<RecFlow> listRecFlowByFlowCode(String flowCode,
            int archiveType) {
        // Selects flows whose flow definition has a parent flow with the given code.
        String hql = "select r from RecFlow r, FlwFlow f where r.flowCode=f.flowCode and f.parentFlow.flowCode=?";
        if(archiveType>-1){
            hql+="and r.status="+archiveType;
        }
        hql += " order by r.createDate ";
        List<String> paramList = new ArrayList<String>();
        paramList.add(flowCode);
        return PageHelper.executeQuery(super.getSession(), hql,paramList).list();
    }

    public List<RecFlow> listRecFlowsByBatchId(String batchId, int archiveType) {
        String hql = "select r from RecFlow r where r.recBatch.id=?";
        if (archiveType > -1) {
            hql += "and r.status=" + archiveType;
        }
        hql += " order by createDate ";
        return getHibernateTemplate().find(hql, batchId);
    }

    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecFlowDao#listRecFlowsByBos(java.lang.String, java.util.List)
     */
    public List<RecFlow> listRecFlowsByBos(String batchId, List<String> bos) {
        // Named parameters are used because bos is bound as a collection to fill the in clause.
        String hql = "from RecFlow r where r.recBatch.id=:batchId and r.boId in(:bos) order by r.createDate desc";
        Map<String,Object> para = new HashMap<String,Object>();
        para.put("batchId", batchId);
        para.put("bos", bos);
        return PageHelper.executeQueryWithoutPage(this.getSession(), hql, para).list();
    }

    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecFlowDao#queryRecFlowByMonitor(com.solvovel.kpi.flow.valueobject.FlwFlow, java.util.Map)
     */
    public List<RecFlow> queryRecFlowByMonitor(FlwFlow flow,Map<String, Object> params) {
        // The business class name is inserted into the HQL as an entity name, so it must name a
        // mapped entity with id and batchDate properties.
        String boClass = flow.getCommBusi().getBoClass();
        // distinct keeps each RecFlow once across the rows produced by the extra joins.
        String hql = "select distinct r from ";
        // The params map must hold status, flowCode and batchDate. idList is optional and, when
        // present, is bound in the query as well.
        List<String> idList = (List<String>) params.get("idList");
        if(idList!=null&&!idList.isEmpty()){
            // With ids given, a flow matches when its delegate user's id or that user's
            // organisation id appears in idList.
            hql += " RecFlow r, Org o ,User u,"+boClass +" b where r.boDelegateId=u.id and (r.boDelegateId in(:idList) or o.id in(:idList)) and o.id=u.org.id and " +
                    "r.status=:status and r.flowCode=:flowCode and r.boId=b.id and b.batchDate=:batchDate ";
        }else{
            hql += " RecFlow r,"+boClass +" b where r.status=:status and r.flowCode=:flowCode and b.batchDate=:batchDate and r.boId=b.id";
        }
        hql += " order by r.createDate desc";
        return PageHelper.executeQuery(getSession(), hql, params).list();
    } 

}
