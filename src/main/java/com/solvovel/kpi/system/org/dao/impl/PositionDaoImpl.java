/*
 * Loads Position rows through HQL queries that all skip soft-deleted rows (flgDeleted=0).
 * listPosition returns one org's positions ordered by priority, getDuplicateNameCount counts
 * same-named positions in one org, and searchPosition matches a name fragment across several orgs.
 * Each query runs through PageHelper.executeQuery on the current session.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.dao.IPositionDao;
import com.solvovel.kpi.system.org.vo.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 职位Dao实现类
 */
public class PositionDaoImpl extends BaseDao<Position> implements IPositionDao {

    @Override
    protected Class getModelClass() {
        // This class also supplies the entity name that listPosition builds into its HQL.
        return Position.class;
    }

    public List listPosition(String id) throws DaoException {
        // The entity name comes from getModelClass, and the single ? is bound from paramList in
        // list order.
        String queryHql = new StringBuilder("from ")
                .append(getModelClass().getName())
                .append(" where org.id=? and flgDeleted=0 order by PRIORITY asc").toString();
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(id);
        this.getHibernateTemplate().setCacheQueries(true);
        this.getHibernateTemplate().setQueryCacheRegion("listPosition"); //缓存区域
        List positionList = PageHelper.executeQuery(this.getSession(), queryHql, paramList).list();
        return positionList;
    }

    public int getDuplicateNameCount(String name, String orgId) throws DaoException {
        String queryHql = "from Position where positionName=:name and org.id=:orgId and flgDeleted=0 ";
        Map<Object,Object> paramM = new HashMap<Object,Object>();
        paramM.put("name",name);
        paramM.put("orgId",orgId);
        List resList = PageHelper.executeQuery(this.getSession(), queryHql, paramM).list();
        // The count is the size of the fully loaded result list, so every matching row is fetched;
        // 0 means the name is unused in that org.
        return resList.size();
    }

	public List<Position> searchPosition(String name, List<OrgVo> queryScope) throws DaoException{
		// queryScope is bound as a collection for the in clause, so each OrgVo in it widens the
		// search.
		String queryHql = "from Position where positionName like :name and org in (:queryScope) and flgDeleted=0 ";
        Map<Object,Object> paramM = new HashMap<Object,Object>();
        // Wrapping name in % gives a substring match, e.g. "dev" becomes "%dev%" and matches
        // "Senior developer".
        paramM.put("name", new StringBuilder("%").append(name).append("%").toString());
        paramM.put("queryScope", queryScope);
        List<Position> resList = PageHelper.executeQuery(this.getSession(), queryHql, paramM).list();
		return resList;
	}
    
}
