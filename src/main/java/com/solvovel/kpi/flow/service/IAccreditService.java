package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.Accredit;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.org.vo.User;

import java.util.List;

/**
 * 用户授权
 * */
public interface IAccreditService {

	/**
	 * 创建授权
	 * @param accredit
	 * @throws ServiceException
	 * */
	public void createAccredit(Accredit accredit) throws ServiceException;

	/**
	 * 更新授权
	 * @param accredit
	 * @throws ServiceException
	 * */
	public void updateAccredit(Accredit accredit) throws ServiceException;

	/**
	 * 删除授权
	 * @param accredit
	 * @throws ServiceException
	 * */
	public void deleteAccredit(Accredit accredit) throws ServiceException;

	/**
	 * 删除授权
	 * @param accreditId
	 * @throws ServiceException
	 * */
	public void deleteAccredit(String accreditId) throws ServiceException;

	/**
	 * 删除授权(支持ID数组)
	 * @param accreditIds
	 * @throws ServiceException
	 * */
	public int deleteAccredits(String[] accreditIds) throws ServiceException;

	/**
	 * 查询授权
	 * @param accreditId
	 * @throws ServiceException
	 * */
	public Accredit getAccredit(String accreditId) throws ServiceException;

	/**
	 * 查询授权人授权清单
	 * @param grantorId
	 * @throws ServiceException
	 * */
	public List listAccreditsByGrantor(String grantorId) throws ServiceException;

	/**
	 * 查询被授权人授权清单
	 * @param acceptorId
	 * @throws ServiceException
	 * */
	public List listAccreditsByAcceptor(String acceptorId) throws ServiceException;

	/**
	 * 是否已存在授权记录
	 * @param grantorId 授权人
	 * @param acceptorId 被授权人
	 * @throws ServiceException
	 * */
	public Accredit isExistAccredit(String grantorId,String acceptorId) throws ServiceException;

	/**
	 * 查询授权时间段内未处理工作项
	 * @param accreditId
	 * @return List
	 * */
	public List<WorklistItem> listUndoWorklistItemByAccreditId(String accreditId);
	

	/**
	 * 回收授权工作项到授权人
	 * @param accreditIds
	 * @param callbackUser
	 * */
	public int callbackAccreditUndo(String accreditIds[],User callbackUser);
	
	/**
	 * 查询有效授权
	 * @param grantorId
	 * 
	 * @return List<Accredit>
	 * */
	public List<Accredit> findAccreditsByGrantor(String grantorId);
}
