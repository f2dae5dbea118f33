/*
 * Work item service that hands each call to IWorkListDao with no extra logic. Single items are
 * fetched by batch or by business object, together with node and handler. Items can be deleted or
 * archived at either of those two levels. Per-user lists cover four states: read, done, unread and
 * undone, each filtered by one business type; done and undone also take a list of types.
 * setWorkListDao must run first, since it stores the DAO and registers it with the base class.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.flow.dao.IWorkListDao;
import com.solvovel.kpi.flow.service.IWorkListService;
import com.solvovel.kpi.flow.valueobject.WorkList;

import java.util.List;

public class WorkListServiceImpl extends BaseService<WorkList> implements
    IWorkListService {
    private IWorkListDao workListDao;

    public void setWorkListDao(IWorkListDao workListDao) {
        this.workListDao = workListDao;
        super.setBaseDao(workListDao);
    }

    public WorkList getWorklistByBatch(String batchId, String nodeId,
                                       String handlerId) {
        // Mirrors getWorklistByBo with a batch id in place of a business object id; matching is
        // left entirely to the DAO.
        return workListDao.getWorklistByBatch(batchId, nodeId, handlerId);
    }

    public WorkList getWorklistByBo(String boId, String nodeId,
                                    String handlerId) {
        return workListDao.getWorklistByBo(boId, nodeId, handlerId);
    }

    public void deleteByBatchId(String batchId) {
        workListDao.deleteByBatchId(batchId);
    }

    public void deleteByBo(String boId) {
        workListDao.deleteByBo(boId);
    }

    public void archiveByBo(String boid) {
        workListDao.archiveByBo(boid);
    }

    public void archiveByBatch(String batchId) {
        workListDao.archiveByBatch(batchId);
    }
    /**
     * 查询已阅工作项列表
     * @param userId    参与者ID
     * @param busiType 业务类型
     * @return 已阅列表
     */

    public List<WorkList> listDoneReadWorkList(String userId, String busiType) {
        return workListDao.listDoneReadWorkList(userId, busiType);
    }

    /**
     *查询已办工作项列表
     * @param userId 参与者ID
     * @param busiType 业务类型
     * @return 已办列表
     */
    public List<WorkList> listDoneWorkList(String userId, String busiType) {
        return workListDao.listDoneWorkList(userId, busiType);
    }

    /**
     *查询未读工作项列表
     * @param userId 参与者ID
     * @param busiType 业务类型
     * @return 未读列表
     */
    public List<WorkList> listUnReadWorkList(String userId, String busiType) {
        return workListDao.listUnReadWorkList(userId, busiType);
    }

    /**
     *查询未办工作项列表
     * @param userId 参与者ID
     * @param busiType 业务类型
     * @return 未办列表
     */
    public List<WorkList> listUndoWorkList(String userId, String busiType) {
        return workListDao.listUndoWorkList(userId, busiType);
    }

    /**
     * This overload lets a caller ask for several business types in one call; the list goes to the
     * DAO unchanged.
     */
    public List<WorkList> listUndoWorkList(String userId,List<String> busiType) {
        return workListDao.listUndoWorkList(userId, busiType);
    }

    /**
     *查询已办工作项列表
     * @param userId 参与者ID
     * @param busiType 业务类型
     * @return 已办列表
     */
    public List<WorkList> listDoneWorkList(String userId, List<String> busiType) {
        return workListDao.listDoneWorkList(userId, busiType);
    }
}
