package com.solvovel.kpi.system.org.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.OrgHistory;
import com.solvovel.kpi.system.org.vo.UUVOrg;

import java.util.List;
import java.util.Map;

public interface IOrgService extends IBaseService<Org>{
	
	/**
	 * 创建一个组织机构
	 * @param org 要创建的组织机构对象
	 * @param orgHistory 组织的履历
	 * @throws ServiceException
	 */
	public void createOrg(Org org, OrgHistory orgHistory) throws ServiceException;
	
	/**
	 * 修改组织机构
	 * @param org 要修改的组织机构对象
	 * @param orgHistory 组织的履历信息
	 * @throws ServiceException
	 */
	public void updateOrg(Org org, OrgHistory orgHistory) throws ServiceException;
	
	/**
	 * 查找组织机构对象
	 * @param id 组织机构标识
	 * @return
	 * @throws ServiceException
	 */
	public Org findOrgById(String id) throws ServiceException;
	
	/**
	 * 组织机构批量删除，在同一层级 否则是无效的
	 * @param ids id集合
	 * @param reason 删除原因
	 * @param intime 进入作废列表的时间
	 * @throws ServiceException
	 */
	public void delOrg(String[] ids,String reason,String intime) throws ServiceException;
	
	/**
	 * 批量移动组织机构， 同一层级 保证ids集合中的id在同一层级
	 * @param ids id集合
	 * @param targetId 目标父id
	 * @param modifyTime 修改时间
	 * @throws ServiceException
	 */
	public void moveOrg(String[] ids,String targetId,String modifyTime) throws ServiceException;
	
	/**
	 * 获取组织的当前履历
	 * @param orgId 组织id
	 * @return
	 * @throws ServiceException
	 */
	public OrgHistory getOrgCurrHistory(String orgId) throws ServiceException;
	
	/**
	 * 获取此id下的所有子节点对象
	 * @param orgId 组织id
	 * @return
	 * @throws ServiceException
	 */
	public List listChildrenById(String orgId) throws ServiceException;
	
	/**
	 * 获取已经作废的组织机构数据
	 * @return
	 * @throws ServiceException
	 */
	public List<Org> listInvadilOrgs() throws ServiceException;
	
	/**
	 * 恢复作废的组织机构
	 * @param ids 作废对象的id
	 * @param modifytime 恢复的时间
	 * @throws ServiceException
	 */
	public void resumeOrg(String[] ids,String modifytime) throws ServiceException;
	
	/**
	 * 获取组织的所有履历
	 * @param orgId 组织id
	 * @return
	 * @throws ServiceException
	 */
	public List<OrgHistory> listHistory(String orgId) throws ServiceException;
	
	public Object search(Map<String,String[]> params);
	
	public List<OrgVo> searchOrg(String name, String[] queryScope);
	
	public List<Org> getMaxScopeRoot();
	
	public void updateTreeScript(Org rootOrg, String script) throws Exception;
	public List<UUVOrg> listUUVOrg(String uuvId);
	public String syncOrg(String[] ids,String rootID);
	
	public boolean rootEvent();
	
	public List<Org> invalidOrgReporter(String sTime, String eTime);
	
	/**
	 * 获取组织机构已配置【报表权限】的最大值，不包邮机构下用户配置【固定】数据权限
	 * @param orgId
	 * @return
	 */
	public double getMaxPriority(String orgId);

}
