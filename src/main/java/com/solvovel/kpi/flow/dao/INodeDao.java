package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.FlwNode;

import java.util.List;

/**
 * 流程业务部分信息存取接口定义
 */
public interface INodeDao extends IBaseDao<FlwNode>{

	public List listNode(String container);

	public FlwNode getNode(String flowNodeId);

	public FlwNode getRootNode(String containerId);

	public String addNode(FlwNode node);

	public void updateNode(FlwNode node);

	public void deleteNode(FlwNode t1);

	public List listNodes();

	public List listNodeTemplates();
	/**
	 * 获得指定考评流程的环节模板列表
	 */
	public List listNodeTemplates(String flowTemplateId);
	/**
	 * 获得流程的第一个环节
	 * param flowId 流程id
	 */
	public FlwNode getHeadNode(String flowId);
	/**
	 * 获取当前环节的前续环节,排除子环节
	 * @param nodeId
	 * @param branch
	 * @return
	 */
	public FlwNode getPreFlwNode(String nodeId,int branch);
    /**
     * 根据流程代码查找节点
     */
    public List<FlwNode> findNodesByFlowCode(String flowCode);
    
    /**
     * 获取环节前置环节列表
     */
	public List<FlwNode> getPreNodes(FlwNode flwNode);
	/*
	 * 获取环节后置环节列表
	 */
	public List<FlwNode> getNextNodes(FlwNode flwNode);
	/**
	 * 取当前流程中的某考评类型环节列表
	 * @param flowCode 流程代码
	 * @param flwNodeType 环节类型
	 */
	public List<FlwNode> listFlowAssessmentNodes(String flowCode, int flwNodeType);
	
	/**
	 * 获取指定业务ID和节点类型的节点业务
	 * @param boId
	 * @param nodeType
	 * @param batchType
	 * @return
	 */
	public FlwNode getFlwNodeByBoAndBatch(String boId, int nodeType, int batchType);
	
	/**
	 * 是根据多个流程办理方式查找节点
	 * @param flowCode
	 * @param ways
	 * @return
	 */
	public List<FlwNode> findNodesByFlowAndWay(String flowCode, int[] ways);
	
	/**
	 * 是根据多个流程办理方式查找父流程下的节点
	 * @param parentFlowCode
	 * @param ways
	 * @return
	 */
	public List<FlwNode> findNodesByParentFlowAndWay(String parentFlowCode, int[] ways);
	
}
