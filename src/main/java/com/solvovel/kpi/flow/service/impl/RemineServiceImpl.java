/*
 * Reminder service for flow nodes, built on BaseService<NodeRemine>. NodeRemine lookups go through
 * the node reminder DAO, and time-limit records are listed through the separate batch time-limit
 * DAO. Both DAOs arrive through setters, and setNodeRemineDao must run before getNodeRemineById or
 * any base-class call that needs its DAO.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.dao.INodeRemineDao;
import com.solvovel.kpi.flow.dao.IRecBatchDtLimitDao;
import com.solvovel.kpi.flow.service.IRemineService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;

import java.util.Date;
import java.util.List;

/**
 * 消息提醒服务的实现
 */
public class RemineServiceImpl extends BaseService<NodeRemine> implements
        IRemineService {
    //执行类的bean的定义
    public static final String REMINE_EXECUTE_CLASS = "recBatchService";
    public static final String DTLIMIT_EXECUTE_CLASS = "flowHelper";

    //超期设置dao
    private IRecBatchDtLimitDao recBatchDtLimitDao;
    private INodeRemineDao nodeRemineDao;

    public INodeRemineDao getNodeRemineDao() {
        return nodeRemineDao;
    }

    public void setNodeRemineDao(INodeRemineDao nodeRemineDao) {
        this.nodeRemineDao = nodeRemineDao;
        // Passing the same instance to the base class keeps this class's own lookups and the base
        // class's DAO pointing at one object.
        super.setBaseDao(nodeRemineDao);
    }

    /**
     * 注入RecBatchDtLimitDao对象
     *
     * @param recBatchDtLimitDao DAO对象
     */
    public void setRecBatchDtLimitDao(IRecBatchDtLimitDao recBatchDtLimitDao) {
        this.recBatchDtLimitDao = recBatchDtLimitDao;
    }


    public List listDtLimits(int autoStatus) {
        try {
            // The DAO does the filtering by auto status. A DaoException is printed and swallowed,
            // so the caller gets null instead of an exception.
            return recBatchDtLimitDao.listDtLimits(autoStatus);
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void updateRemineTrigger(RecBatchDtLimit recBatchDtLimit) {
    }

    public void createRemineTrigger(String id, Date limitDate,
                                    FlwRoute routeNode) {
    }

    /**
     * 触发器就是设为自动的时限记录(JobDtLimit 执行到期的)，删除即取消自动
     */
    public void deleteRemineTrigger(RecBatchDtLimit recBatchDtLimit) {
        // Cancelling only clears the auto flag on the passed object. No DAO call happens here, so
        // the change lasts only if the caller saves the record.
        recBatchDtLimit.setFlgAuto(0);
    }

    public void deleteRemineTrigger(String monitorId) {
    }


    public void updateRemineTrigger(List refreshReminder, FlwFlow flow,
                                    FlwNode node) {
    }

    public NodeRemine getNodeRemineById(String id) {
        return nodeRemineDao.getNodeRemineById(id);
    }


}
