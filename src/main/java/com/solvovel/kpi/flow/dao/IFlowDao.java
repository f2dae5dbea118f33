/*
 * Data-access contract for flow definitions (FlwFlow), extending the generic IBaseDao. It adds
 * lookups by assessment group, organization, user, business type, business object, parent flow
 * code and resource id, plus counts by organization and flow name. Many queries return raw Lists
 * whose element type is left to the implementation. The listing comments separate flows that are
 * not deleted from all flows, and list monitoring flows and active ones separately.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.FlwFlow;

import java.util.List;

/**
 * 考评流程信息存取接口
 */
public interface IFlowDao extends IBaseDao<FlwFlow> {

	/**
	 * Takes only an assessment group id as its filter.
	 */
	public List getFlowListByAssessGroupAndBusiType(String assessGroupId);

	/**
	 * Returns a single flow for the given id string.
	 */
	public FlwFlow getFlow(String assessGroupId);

	/**
	 * Unlike update and delete, add returns a String to the caller.
	 */
	public String addFlow(FlwFlow flow);

	public void updateFlow(FlwFlow flow);

	public void deleteFlow(FlwFlow flow);

	/**
	 * With no argument, every flow is listed; the overload below narrows the list to one
	 * organization id.
	 */
	public List<FlwFlow> listFlows();

	public List<FlwFlow> listFlows(String orgId);
	/**
	 * 监控流程主页面
	 */
	public List listFlowsForMonitor();
	/**
	 * 获得流程指定考评池中有效的考评流程列表
	 * 有效流程指未删除流程
	 */
	public List listFlowByAssessGroup(String assessGroupCode);
	/**
	 * 获得流程指定用户除删除流程以外的所有的考评流程列表
	 */
	public List listFlowByUser(String userId);
	
	/**根据父流程流程代码获取子流程信息
	 * @param parentFlowCode
	 * @return
	 */
	public FlwFlow getChildFlowByParentFlowCode(String parentFlowCode);
	/**根据父流程流程代码获取子流程信息
	 * @return List<FlwFlow>
	 */
	public List getFlowsByParentFlowCode(String parentFlowCode);
	/*
	 * 获得所有的状态为激活状态的监控流程列表
	 */
	public List listMonitorForActive();
	/**根据业务BO代码获取流程信息
	 * @param boId
	 * @return
	 */
	public FlwFlow getFlwFlowByBoId(String boId);
	/**
	 * 得到指定考评池的所有未删除流程，用于流程管理中流程列表显示需要。
	 * @param assessGroupCode
	 * @return
	 */
	public List listNoDeleteFlowByAssessGroup(String assessGroupCode);
	/**
	 * 获得流程中所有的非根、非结束的流程节点
	 * @param flowId
	 * @return
	 */
	public List listFlowNodeForDefinedFlw(String flowId);
	/**
	 * 根据监控资源ID获的所有相关的流程列表，用于查看流程监控、流程待办/已办、流程数据修改历史记录时
	 * @param resourceId
	 * @return
	 */
	public List listFlowByResourceId(String resourceId);

	/**
	 * Selects flows for the given flow code.
	 */
	public List listFlowsForPub(String flowCode);
	
	/**
	 * 返回能够发布的流程类型
	 */
	public List listFlowByAssessGroupId(String orgId);

    /**
     * 根据考评组织查找流程
     */
    public List<FlwFlow> findFlowByOrgId(String orgId,String busiName);
    
    /**
     * 根据考评组织查找流程总数
     */
    public int countFlwFlowByOrgIdAndFlowName(String orgId,String flowName);
    
    /**
     * 根据考评组织查找流程总数
     */
    public int countFlwFlowByOrgIdAndFlowName(String orgId,String flowName,String flwFlowCode);
    
    /**
     * 修改流程的考评组织
     */
    public void updateOrgIdOfFlow(String parentFlowCode, String orgId);
    
    /**
     * 根据考评组织查找流程
     */
    public List<FlwFlow> listMainFlowsByOrgId(String orgId,String busiName);
    
    /**
     * 根据业务类型获取流程列表
     */
    public List<FlwFlow> findFlowByBusi(String busiId);
    
    /**
     * Selects flows for a user id combined with a business code.
     */
    public List<FlwFlow> findFlowByUserId(String userId, String busiCode);
}
