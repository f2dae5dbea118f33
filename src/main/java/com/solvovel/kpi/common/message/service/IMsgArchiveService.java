/*
 * Service contract for archived messages, using only base service operations.
 */
package com.solvovel.kpi.common.message.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.common.message.vo.MsgArchive;

public interface IMsgArchiveService extends  IBaseService<MsgArchive> {


}
