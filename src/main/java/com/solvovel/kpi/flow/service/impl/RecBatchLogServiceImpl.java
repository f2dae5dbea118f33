/*
 * Stores per-batch log entries, one per batch, delegate and delegate type, through the injected
 * log DAO. Saving a list updates a matching entry or creates a new one. updateLog resets the entry
 * linked to a record flow id.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.flow.dao.IRecBatchLogDao;
import com.solvovel.kpi.flow.service.IRecBatchLogService;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;
import com.solvovel.kpi.util.DateUtils;

import java.util.List;

/**
 * 日志Service实现类
 * 
 */
public class RecBatchLogServiceImpl extends
	BaseService<RecBatchLog> implements IRecBatchLogService {
    private IRecBatchLogDao recBatchLogDao;

    public RecBatchLogServiceImpl() {
    }

    public void setRecBatchLogDao(IRecBatchLogDao recBatchLogDao) {
	this.recBatchLogDao = recBatchLogDao;
    }

    @Override
    public void createRecBatchLog(List<RecBatchLog> logList) {
	// A null list does nothing; each entry is looked up by batch id, delegate and delegate type,
	// so saving again updates rather than duplicating.
	if (logList != null) {
	    for (RecBatchLog bl : logList) {
		RecBatchLog log = recBatchLogDao.findByOrgVoAndBatch(
			bl.getBatchId(), bl.getBoDelegate(),
			bl.getBoDelegateType());

		if (log != null) {
		    // Only status, content and record flow id are copied onto the stored entry; the
		    // incoming object itself is not saved in this branch.
		    log.setFlgStatus(bl.getFlgStatus());
		    log.setLogContent(bl.getLogContent());
		    log.setRecFlowId(bl.getRecFlowId());
		    recBatchLogDao.update(log);
		} else {
		    recBatchLogDao.create(bl);
		}
	    }
	}
    }

    @Override
    public RecBatchLog getByOrgVoAndBatch(String batchId, String orgId,
	    int orgType) {
	return recBatchLogDao.findByOrgVoAndBatch(batchId, orgId, orgType);
    }

    @Override
    public List<RecBatchLog> listRecBatchLogs(String batchId) {
	return recBatchLogDao.listRecBatchLogs(batchId);
    }

    @Override
    public void updateLog(String recFlowId) {
	RecBatchLog log = recBatchLogDao.findByRecFlow(recFlowId);
	if (log != null) {
	    // Status becomes 0 and the content becomes a fixed message followed by the current date
	    // text from DateUtils; an unknown record flow id changes nothing.
	    log.setFlgStatus(0);
	    log.setLogContent("\u88ab\ufffd\u6838\u5bf9\u8c61\u5355\u72ec\u5220\u9664"
		    + DateUtils.currentDateToString18());
	    recBatchLogDao.update(log);
	}
    }
}
