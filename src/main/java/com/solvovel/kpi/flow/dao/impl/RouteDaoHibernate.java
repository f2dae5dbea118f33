/*
 * Hibernate data access for FlwRoute records built on BaseDao: routes are loaded by code and
 * passed through FlowUtils.generatorFlowId before create or update. They can also be deleted, and
 * listed either all together or by the node code of their next node.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IRouteDao;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.FlwRoute;

import java.util.List;

public class RouteDaoHibernate extends BaseDao<FlwRoute> implements IRouteDao {

    /**
     * 删除全部的routeSet集合
     * @param route route pojo
     */
    @Override
    protected void evictCollection(FlwRoute route) {
       // Only a route with a node has a cached routeSet to drop, keyed by that node's id.
       if(route.getNode()!=null){
          getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.flow.valueobject.FlwNode.routeSet", route.getNode().getId());
       }
    }

    public FlwRoute getRoute(String routeCode) {
        // load may return an uninitialised proxy, so a missing code shows up as an exception on
        // first access rather than as null.
        return (FlwRoute) getHibernateTemplate().load(FlwRoute.class, routeCode);
    }

    public String addRoute(FlwRoute route) {
        FlowUtils.generatorFlowId(route);
        super.create(route);
        return route.getId();
    }

    public void updateRoute(FlwRoute route) {
        FlowUtils.generatorFlowId(route);
        super.update(route);
    }

    public void deleteRoute(FlwRoute route) {
        super.delete(route);
    }

    public List listRoutes() {
        return getHibernateTemplate().find("from FlwRoute");
    }

    /**
     * 
     *
     * @see com.solvovel.kpi.flow.dao.IRouteDao#listRoutes(java.lang.String)
     */
    public List listRoutes(String toNodeCode) {
        String hql = "from FlwRoute where nextNode.nodeCode=?";
        return getHibernateTemplate().find(hql, toNodeCode);
    }

    @Override
    protected Class getModelClass() {
        return FlwRoute.class;
    }

}
