/*
 * Service for archived messages that gets its persistence operations from BaseService by passing
 * its injected DAO to the base class.
 */
package com.solvovel.kpi.common.message.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.common.message.dao.IMsgArchiveDao;
import com.solvovel.kpi.common.message.service.IMsgArchiveService;
import com.solvovel.kpi.common.message.vo.MsgArchive;

public class MsgArchiveServiceImpl extends
		BaseService<MsgArchive> 
		implements IMsgArchiveService{

	private IMsgArchiveDao msgArchiveDao;
	
	public void setMsgArchiveDao(IMsgArchiveDao msgArchiveDao) {
		this.msgArchiveDao = msgArchiveDao;
		// The same DAO instance is kept here and registered with the base class, so both refer to
		// one object.
		super.setBaseDao(this.msgArchiveDao);
	}
	
	
}
