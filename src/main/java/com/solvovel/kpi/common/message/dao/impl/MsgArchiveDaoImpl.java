/*
 * Hibernate DAO for archived messages, reusing the generic base DAO behaviour.
 */
package com.solvovel.kpi.common.message.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.message.dao.IMsgArchiveDao;
import com.solvovel.kpi.common.message.vo.MsgArchive;

public class MsgArchiveDaoImpl extends BaseDao<MsgArchive> implements
	IMsgArchiveDao {

    /**
     * Tells the base DAO which mapped entity its generic queries and saves act on.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Class<MsgArchive> getModelClass() {
	return MsgArchive.class;
    }
    
  

}
