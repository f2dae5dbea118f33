/*
 * Data access contract for archived message records, using only the shared base DAO operations.
 */
package com.solvovel.kpi.common.message.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.message.vo.MsgArchive;

public interface IMsgArchiveDao extends IBaseDao<MsgArchive> {

}
