package com.solvovel.kpi.flow.busi;

import com.solvovel.kpi.system.OrgVo;

/**
 * 考评系统中的业务对象接口
 */
public interface BusinessObject {

	/**
	 * 获取业务对象id
	 * @return
	 */
	public String getBOId();
	
	/**获取业务对象名称
	 * @return
	 */
	public String getBOName();
	
	/**获取业务对象在业务表中的Hibernate实体类型
	 * @return
	 */
	public Class<? extends BusinessObject> getBusinessType();
	
	/**
	 * 获取当前代理处理人对象
	 * @return
	 */
	public OrgVo getDelegate();
	
	/**指示当前业务对象的状态
	 * @return
	 */
	public int getBOStatus();
	
	/**发起一个新的业务处理流程
	 */
	public void initFlow();
	
	/**当前业务对象跳转下一环节
	 */
	public void next();
	
	/**
	 * 取消
	 */
	public void disallow();
	
	/**业务处理流程归档
	 */
	public void archive();
	
	/**业务处理流程删除
	 */
	public void delete();
	
	/**
	 * 业务转办
	 */
	public void transfer(String fromUserId,String toUserId);
	
	/**
	 * 返回业务对象所属机构实体
	 * @return
	 */
	public OrgVo getBoGroup();
}
