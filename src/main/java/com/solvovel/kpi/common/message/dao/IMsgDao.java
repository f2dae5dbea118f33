/*
 * Data access contract for outgoing messages: fetch ones ready to send, bulk-set status by id, and
 * list due jobs in a given status.
 */
package com.solvovel.kpi.common.message.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.message.vo.Msg;

import java.util.List;

public interface IMsgDao extends IBaseDao<Msg> {
	List<Msg> findByStatus(int maxResult);
	
	void update(List<String> ids,int status);
	
	List<Msg> getTaskJobs(int status,int maxSize);
}
