/*
 * Hibernate queries over Msg rows. It selects messages whose first send time has come and rewrites
 * status values in bulk. Both lookups are capped by a caller-supplied row limit.
 */
package com.solvovel.kpi.common.message.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.message.dao.IMsgDao;
import com.solvovel.kpi.common.message.vo.Msg;
import com.solvovel.kpi.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Expression;

public class MsgDaoImpl extends BaseDao<Msg> implements IMsgDao{

    @SuppressWarnings("unchecked")
    @Override
    protected Class<Msg> getModelClass() {
	return Msg.class;
    }

    @SuppressWarnings("unchecked")
    public List<Msg> findByStatus(int maxResult) {
	// Takes rows whose status is 3 or 1 and whose firstSendTime is at or before now, capped at
	// maxResult. Unlike getTaskJobs it has no ordering, so which rows fill the cap is not fixed.
	Date now=Calendar.getInstance().getTime();
	List<Msg> results=getSession().createCriteria(Msg.class)
    	        .add(Expression.in("status", new Integer[]{Integer.valueOf(3), Integer.valueOf(1)})) 
    	        .add(Expression.le("firstSendTime", now))
                .setMaxResults(maxResult)
                .list();	 
	return	 results;
    }
    
    /**
     * A single HQL bulk update. Msg objects already loaded in the current session keep their old
     * status until reloaded.
     */
    public void update(List<String> ids,int status) {
    String hql = "update Msg m set m.status=:status where m.id in(:ids)";
	getSession().createQuery(hql)
		.setInteger("status", status)
		.setParameterList("ids", ids)
		.executeUpdate();
    }

    /**
     * Returns up to maxSize messages with exactly this status and a firstSendTime strictly before
     * the current date, oldest first, so the earliest-due jobs fill the cap.
     */
    public List<Msg> getTaskJobs(int status,int maxSize){
	String hql = "from Msg m where m.firstSendTime < ? and m.status = ? order by m.firstSendTime";
	return getSession().createQuery(hql)
		.setTimestamp(0,DateUtils.getCurrentDate())
		.setInteger(1,status)
		.setMaxResults(maxSize).list();
    }
}
