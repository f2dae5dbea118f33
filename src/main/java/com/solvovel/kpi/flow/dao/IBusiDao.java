package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.Busi;

import java.util.List;

/**
 * 业务实体信息存取接口
 */
public interface IBusiDao {
	
	/**创建一个新的实体信息
	 * @param busi 新创建的实体信息
	 * @throws DaoException
	 */
	public void createBusi(Busi busi)throws DaoException ;

	/**更新实体信息
	 * @param busi 要更新的实体信息
	 * @throws DaoException
	 */
	public void updateBusi(Busi busi)throws DaoException ;

	/**删除实体信息
	 * @param busi 要删除的实体信息
	 * @throws DaoException
	 */
	public void deleteBusi(Busi busi)throws DaoException ;

	/**删除实体信息
	 * @param busiId 要删除的实体信息标识
	 * @throws DaoException
	 */
	public void deleteBusiById(String busiId)throws DaoException ;
	
	/**获取指定标识的实体信息
	 * @param busiId 要获取的实体信息标识
	 * @return 指定标识的实体信息
	 * @throws DaoException
	 */
	public Busi findBusiById(String busiId)throws DaoException ;
	
	/**获取所有业务实体信息清单
	 * @return 所有业务实体信息清单
	 * @throws DaoException
	 */
	public List listBusis()throws DaoException ;
	
	/**按照指定的HQL查询语句获取符合条件的所有业务实体信息
	 * @param HQL 查询语句
	 * @return 符合条件的所有业务实体信息清单
	 * @throws DaoException
	 */
	public List listBusisByHQL(String HQL)throws DaoException;
}
