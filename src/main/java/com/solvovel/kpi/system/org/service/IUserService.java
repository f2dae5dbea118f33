package com.solvovel.kpi.system.org.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.org.vo.UserMoveRequisition;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import jxl.read.biff.BiffException;
import jxl.write.WriteException;

public interface IUserService extends IBaseService<User> {
	
	/**
	 * 创建一个用户，一个用户所属的组织是唯一确定的
	 * @param user 要创建的用户对象
	 * @throws ServiceException
	 */
	public void createUser(User user) throws ServiceException;
	
	/**
	 * 更新用户，主要是显示其明细信息，用户的所在的组织是唯一确定的
	 * @param user 要更新的用户对象
	 * @param createMoveTime 创建移动申请 时间 不为空则表示创建并置为 待移动状态；该参数为空，则表示无状态变化
	 * @throws ServiceException
	 */
	public void updateUser(User user, String createMoveTime) throws ServiceException;
	
	/**
	 * 批量删除用户,这些用户所在的层级可以不同
	 * @param ids 用户id集合
	 * @param reason 删除用户的原因
	 * @param intime 进入作废列表的时间
	 * @throws ServiceException
	 */
	public void delUser(String[] ids,String reason,String intime) throws ServiceException;
	
	/**
	 * 根据用户id找到用户对象
	 * @param id 要查找的用户id
	 * @return
	 * @throws ServiceException
	 */
	public User findUserById(String id) throws ServiceException;
	
	/**
	 * 根据组织机构id找到此id下的所有用户（包含下级子机构的用户）
	 * @param orgId 组织id
	 * @return 存放用户对象的集合
	 * @throws ServiceException
	 */
	public List listUserByOrgId(String orgId) throws ServiceException;
	
	/**
	 * 根据用户登录名和密码做为条件查找用户，主要用于验证登陆
	 * @param name 用户登录名
	 * @param passwd 用户密码
	 * @return
	 */
	public User findUserByLogonidAndPwd(String name,String passwd);
	
	/**
	 * 根据系统用户帐号找到相应的用户对象
	 * @param logonid 用户登录名
	 * @return
	 */
	public User findUserByLogonid(String logonid);
	
	public List<User> queryUser(Map<String, String> params, List<Org> orgs);
	
	public List<OrgVo> searchUser(String name, String[] queryScope);
	
	public void exportUserForExcel(String fileFormat,String queryStr,OutputStream outputStream) throws IOException, WriteException;
	//兼容office2003
	public void exportUserForExcel1(String fileFormat,String queryStr,OutputStream outputStream) throws IOException, WriteException;
	
	public void exportUserTemplate(OutputStream outputStream) throws IOException, WriteException;
	//兼容office2003
	public void exportUserTemplate1(OutputStream outputStream) throws IOException, WriteException;
	
	public void impUser(String orgId, InputStream uploadFile) throws BiffException, IOException, NumberFormatException;
	//兼容office2003
	public void impUser1(String orgId, InputStream uploadFile) throws BiffException, IOException, NumberFormatException;
	
	/**
	 * 移动用户 
	 * @param ids 要移动用户的id集合
	 * @param targetOrgId 目标父id
	 * @param moveDate 移动用户的时间
	 * @throws ServiceException
	 */
	public void moveUser(String[] ids,String targetOrgId,String moveDate) throws ServiceException;
	
	/**
	 * 回退移动的用户
	 * @param id 要回退的用户id
	 * @throws ServiceException
	 */
	public void moveRollBack(String id) throws ServiceException;
	
	/**
	 * 发送移动申请
	 * @param orgId 要申请移动的用户组织id
	 * @param targetOrgId 目标组织id
	 * @param moveDate 移动日期
	 * @throws ServiceException
	 */
	public void sendMoveRequisition(String orgId,String targetOrgId,String moveDate) throws ServiceException;
	
	/**
	 * 撤销用户移动申请
	 * @param ids 要撤销的用户移动申请id
	 * @throws ServiceException
	 */
	public void cancelMoveRequisition(String[] ids) throws ServiceException;
	
	/**
	 * 用户移动申请列表
	 * @param scope 组织范围集合
	 * @return 用户移动申请集合
	 * @throws ServiceException
	 */
	public List<UserMoveRequisition> listMoveRequisition(List<Org> scope,String status) throws ServiceException;
	
	/**
	 * 根据组织范围获取此组织范围内的所有已作废用户
	 * @param scope 组织范围集合
	 * @return
	 * @throws ServiceException
	 */
	public List<User> listInvalidUsersByOrgScope(List<Org> scope) throws ServiceException;
	
	/**
	 * 根据用户id获取其用户移动申请详情
	 * @param id 用户id
	 * @return
	 * @throws ServiceException
	 */
	public UserMoveRequisition findUserMoveRequisition(String id) throws ServiceException;
	
	/**
	 * 将待移动用户移入
	 * @param ids 要移入用户id数组
	 * @param targetOrgId 目标组织机构id
	 * @throws ServiceException
	 */
	public void moveInto(String[] ids, String targetOrgId) throws ServiceException;
	
	/**
	 * 恢复用户
	 * @param ids 要恢复用户id数组
	 * @param modifyTime 恢复的时间
	 * @throws ServiceException
	 */
	public void resumeUser(String[] ids,String modifyTime,String modifier) throws ServiceException;
	
	/**
	 * 当用户数据为空时，通过本接口对用户数据进行初始化
	 * @param uploadFile
	 * @throws BiffException
	 * @throws IOException
	 */
	public void initUser(InputStream uploadFile) throws BiffException, IOException;
	
	
	public List<User> invidalUserReport(String sTime, String eTime);
}
