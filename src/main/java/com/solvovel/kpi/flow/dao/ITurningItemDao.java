package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.TurningItem;

import java.util.List;

public interface ITurningItemDao {

	public TurningItem getTurningItem(String id);

	public void addTurningItem(TurningItem item);

	public void updateTurningItem(TurningItem item);

	public void deleteTurningItem(TurningItem item);

	public void deleteTurningItem(String boId);

	public List listTurningItems();

	public TurningItem getTurningItemHandler(String workItemId);

	/**
	 * 根据用户ID 查找已经代理的工作列表
	 * @param userId String
	 * @return List
	 * @throws DaoException 
	 */
	public List listWorkListItemByAccredit( String userId ) throws DaoException;
	
	
	/**
	 * 根据userId 查找这个用户所设置代理所有已撤销代理的结果
	 * @param userId String 用户ID
	 * @return 一个List turningItems
	 * @throws DaoException 
	 */
	public List listUndoByAccHistory( String userId ) throws DaoException;
	

	/**
	 * 根据转交历史ID和状态查找已经转交的历史记录
	 * @param id 历史转交历史ID
	 * @param hisStatus 转交历史健最大,最大号的可能就是最后创建的
	 * @return List
	 * @throws DaoException
	 */
	public List findTurningItemByUndo( String id, int hisStatus ) throws DaoException;
}
