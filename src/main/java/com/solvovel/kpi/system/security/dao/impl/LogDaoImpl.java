/*
 * Reads audit log entries. listLog returns all of them, newest first. queryLog filters by date
 * range, numeric IP range and a set of creators, then sorts descending on a column the caller
 * chooses.
 */
package com.solvovel.kpi.system.security.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.security.dao.ILogDao;
import com.solvovel.kpi.system.security.vo.Log;

import java.util.List;
import java.util.Map;

public class LogDaoImpl extends BaseDao<Log> implements ILogDao {

    protected Class getModelClass() {
        return Log.class;
    }

    public List listLog() throws DaoException {

        // The query needs no parameters, so null is passed as the parameter map.
        String queryHql = new StringBuilder("from ").append(
                getModelClass().getName()).append(" order by createDate desc")
                .toString();
        List logList = PageHelper.executeQuery(getSession(), queryHql, null).list();
        return logList;
    }

    /**
     * 根据查询条件查询日志信息
     * @return
     */
    public List queryLog(Map<Object,Object> map) throws DaoException{
        String hql=" from Log as l where l.createDate >=:fromDate and l.createDate<=:toDate "
            +"\tand l.ip_num>=:fromIp and l.ip_num<=:toIp and l.creator in (:creatorIds) ";

        // 排序字段只允许属性名，防止HQL注入
        String order = String.valueOf(map.get("order"));
        // Example: l.ip_num passes and is kept, while "createDate desc, id" fails on the space and
        // comma and is replaced by l.createDate. The order text goes into the HQL itself, so it is
        // checked before concatenation.
        if (!order.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            order = "l.createDate";
        }
        hql=hql+" order by "+order+" desc";
        
        return PageHelper.executeQuery(getSession(), hql,map).list();
    }
}
