/*
 * Data-access contract for flow handling types (HandleTypeway), which are listed per flow template
 * id.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;

import java.util.List;

/**
 * 流程办理方式存取接口定义
 */
public interface IHandleTypewayDao extends IBaseDao<HandleTypeway>{

	/**
	 * The id here is an int, unlike the String ids used by the other DAOs.
	 */
	public HandleTypeway getHandleTypeway(int handletype_id);
	public void addHandleTypeway(HandleTypeway handletype);
	public void updateHandleTypeway(HandleTypeway newHandletype);
	public void deleteHandleTypeway(HandleTypeway handletype);
	/**
	 * 获得某个考评流程标准定义的所有办理方式
	 * param flowTemplateId 该考评流程的被其他考评流程定义为标准，而作的流程模板标识
	 */
	public List<HandleTypeway> listHandleTypeways(String flowTemplateId);
}
