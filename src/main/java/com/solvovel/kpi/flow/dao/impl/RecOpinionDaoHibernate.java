/*
 * Hibernate data access for RecOpinion records, selected by resource and node, by a single
 * resource, or by a comma-separated list of resource ids. splitIds turns that text into a list
 * that is bound to the in clause.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IRecOpinionDao;
import com.solvovel.kpi.flow.valueobject.RecOpinion;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @see com.solvovel.kpi.flow.valueobject.RecOpinion
 */
public class RecOpinionDaoHibernate extends BaseDao<RecOpinion> implements IRecOpinionDao {
   
    @Override
    protected Class<RecOpinion> getModelClass() {
        return RecOpinion.class;
    }

    public List<RecOpinion> listOpinionsByNodeId(String resourceId, String nodeId) {
        String hql = "from RecOpinion o where o.resourceId=? and o.nodeId=?";
        Object[] objs = { resourceId, nodeId };
        return getHibernateTemplate().find(hql,objs);
    }

    public List<RecOpinion> listOpinionsByResourceId(String resourceId) {
        // Opinions are returned oldest first.
        String hql = "from RecOpinion o where o.resourceId=? order by o.createDate asc";
        return getHibernateTemplate().find(hql,resourceId);
    }

    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecOpinionDao#listOpinionsByResourceIds(java.lang.String)
     */
    public List<RecOpinion> listOpinionsByResourceIds(String resourceIds) {
        String hql = "from RecOpinion o where o.resourceId in(:resourceIds) order by o.createDate asc";
        // The ids string is split into a list so it can be bound as a parameter list instead of
        // being pasted into the HQL.
        return getSession().createQuery(hql).setParameterList("resourceIds", splitIds(resourceIds)).list();
    }

    /**
     * ids must not be null. For example, "'a', 'b',c" becomes [a, b, c]. Quotes are removed only
     * when a trimmed piece is longer than one character and starts and ends with a single quote.
     * String.split drops trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps an
     * empty string in the middle.
     */
    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<String>();
        for (String s : ids.split(",")) {
            s = s.trim();
            if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
                s = s.substring(1, s.length() - 1);
            }
            list.add(s);
        }
        return list;
    }
    
}
