package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;

import java.util.List;

/**
 * 流程模版信息存取接口
 */
public interface IFlowTempletDao extends IBaseDao<FlowTemplet>{

	/**获取指定标识的流程处理模版信息
	 * @param templetId 要获取的流程处理模版信息标识
	 * @return
	 */
	public FlowTemplet getTemplet(String templetId);
	
	/**创建一个新的流程处理模版
	 * @param templet 新创建的流程处理模版
	 * @throws DaoException
	 */
	public void createTemplet(FlowTemplet templet)throws DaoException ;
	
	/**更新流程处理模版信息
	 * @param templet
	 * @throws DaoException
	 */
	public void updateTemplet(FlowTemplet templet)throws DaoException ;
	
	/**删除指定标识的流程处理模版信息
	 * @param templetId
	 * @throws DaoException
	 */
	public void deleteTemplet(String templetId)throws DaoException;
	
	/**获取流程处理模版信息清单
	 * @return 所有的流程模版清单
	 * @throws DaoException
	 */
	public List listTemplets() throws DaoException;
	
	/**查找指定的流程处理模版
	 * @param templetId 要查找的模版标识
	 * @return 指定的流程处理模版
	 * @throws DaoException
	 */
	public FlowTemplet findTempletById(String templetId) throws DaoException;
	/**
	 * 查询流程模板
	 * @param templetId
	 * @return
	 * @throws DaoException
	 */
	public FlowTemplet findTemplet(String templetId) throws DaoException;
	
	
	public FlowTemplet findTempletByTempIdAndFlowCode(String flowCode, String templetId);

    public List<FlowTemplet> getTemplatesByFlowId(String flowId);
}
