/*
 * Declares the flow-definition service over FlwFlow. On top of the inherited base operations it
 * adds get, add, update, delete and list calls for flows and for everything attached to them:
 * nodes, routes, route apps and their dictionaries, node extensions, node handlers, node
 * templates, reminders, handle typeways, and the RecBack, RecBackItem and RecBackWorklistItem
 * records. It also declares tree building, flow copying, org and user lookups, node navigation and
 * time-limit updates. Many results are raw List or Map, so their element types are set only by the
 * implementation. One updateFlow overload takes an HttpServletRequest, which ties that path to the
 * servlet API. Some methods declare the checked ServiceException or Exception.
 */
package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;
import com.solvovel.kpi.flow.valueobject.FlwNodeHandler;
import com.solvovel.kpi.flow.valueobject.FlwNodeTemplate;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.RecBack;
import com.solvovel.kpi.flow.valueobject.RecBackItem;
import com.solvovel.kpi.flow.valueobject.RecBackWorklistItem;
import com.solvovel.kpi.flow.valueobject.RouteApp;
import com.solvovel.kpi.flow.valueobject.RouteAppDictionary;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 流程系统服务
 * */
public interface IFlowService extends IBaseService<FlwFlow> {

	/**
	 * Has neither parameters nor a result, so any effect it has stays inside the implementation.
	 */
	public void initAll();

	/**
	 * Deletes by id string; the overload further down takes the FlwFlow entity instead.
	 */
	public void deleteFlow(String flowId);
	
	/**
	 * 根据考核分组和业务类型查找流程
	 * **/
	public List getFlowListByAssessGroupAndBusiType(String assessGroupId);

	/**
	 * 生成流程树
	 * **/
	public Map generalFlowTree(List flows);

	/**
	 * 获取指定程序
	 * */
	public RouteApp getApp(String appId);

	/**
	 * 增加应用程序
	 * @param app
	 * */
	public void addApp(RouteApp app);

	/**
	 * 更新应用程序
	 * @param app
	 * */
	public void updateApp(RouteApp app);

	/**
	 * 删除应用程序
	 * @param app
	 * */
	public void deleteApp(RouteApp app);

	/**
	 * 获取应用程序清单
	 * **/
	public List listApps();

	/**
	 * 获取指路由程序词典
	 * */
	public RouteAppDictionary getAppDictionary(String appDictionaryId);

	/**
	 * 增加应用程序词典
	 * 
	 * @param dictionary
	 * */
	public void addAppDictionary(RouteAppDictionary dictionary);

	/**
	 * 更新应用程序词典
	 * 
	 * @param dictionary
	 * */
	public void updateAppDictionary(RouteAppDictionary dictionary);

	/**
	 * 删除路由应用程序字典
	 * @param dictionary
	 * */
	public void deleteAppDictionary(RouteAppDictionary dictionary);

	/**
	 * 获取路由应用程序字典清单
	 * */
	public List listAppDictionarys();

	/**
	 * 获取指定节点扩展属性
	 * @param extId
	 * **/
	public FlwNodeExt getExt(String extId);

	/**
	 * 增加节点扩展属性
	 * **/
	public void addExt(FlwNodeExt ext);

	/**
	 * 更新节点扩展属性
	 * **/
	public void updateExt(FlwNodeExt ext, FlwNodeExt newExt);

	/**
	 * 删除节点扩展属性
	 * **/
	public void deleteExt(FlwNodeExt ext);

	/**
	 * 查询流程节点扩展属性清单
	 * **/
	public List listExts(String nodeId);

	/**
	 * 获取指定流程信息实体
	 * @param flowId
	 * **/
	public FlwFlow getFlow(String flowId);

	/**
	 * 获取指定流程信息实体
	 * @param flowId
	 * **/
	public FlwFlow getFlowForWebService(String flowId);

	/**
	 * 增加流程信息实体
	 * @param flow
	 * **/
	public String addFlow(FlwFlow flow);

	/**
	 * 增加流程信息实体
	 * @param flowCodes
	 * **/
	public String syncDesignFlowData2WF(List flowCodes);

	/**
	 * 更新流程信息
	 * @param flow
	 * **/
	public void updateFlow(FlwFlow flow, HttpServletRequest request);

	/**
	 * 更新流程信息
	 * @param flow
	 * **/
	public void updateFlow(FlwFlow flow);

	/**
	 * 删除流程信息
	 * @param flow
	 * **/
	public void deleteFlow(FlwFlow flow);

	/**
	 * 获取流程节点清单
	 * **/
	public List listNode(String flowId);

	/**
	 * 获取流程节点模版清单
	 * **/
	public List listNodeTemplates();

	/**
	 * 获取流程节点模版及自定义主流程节点清单
	 * @param mainFlowId 主流程ID
	 * **/
	public List listNodeTemplates(String mainFlowId);

	/**
	 * 获取流程清单
	 * **/
	public List<FlwFlow> listFlows();

	/**
	 * 获取流程清单
	 * @param orgId
	 * **/
	public List<FlwFlow> listFlows(String orgId);

	/**
	 * Single-node lookup by node id. getHeadNode and getRootNode are separate lookups scoped by
	 * flow id, and getFirstNode takes no argument at all.
	 */
	public FlwNode getNode(String nodeId);

	/**
	 * addNode, addFlow and addRoute return a String; every other add method declared here returns
	 * void.
	 */
	public String addNode(FlwNode node);

	public void updateNode(FlwNode node);

	/**
	 * Takes a flow id, as getRootNode does, rather than a node id.
	 */
	public FlwNode getHeadNode(String flowId);

	/**
	 * 删除流程节点
	 * **/
	public void deleteNode(FlwNode node);

	/**
	 * 获取流程节点清单
	 * */
	public List listNodes();

	/**
	 * 获取流程节点业务处理线程
	 * **/
	public FlwNodeHandler getNodeHandler(String handlerId);

	/**
	 * 增加流程节点业务处理线程
	 * **/
	public void addNodeHandler(FlwNodeHandler handler);

	/**
	 * 更新流程节点业务处理线程
	 * **/
	public void updateNodeHandler(FlwNodeHandler handler);

	/**
	 * 删除流程节点业务处理线程
	 * **/
	public void deleteNodeHandler(FlwNodeHandler handler);

	/**
	 * 获取流程节点业务处理线程清单
	 * **/
	public List listNodeHandlers();

	/**
	 * 获取流程路由信息
	 * **/
	public FlwRoute getRoute(String routeId);

	/**
	 * 增加流程路由信息
	 * **/
	public String addRoute(FlwRoute route);

	/**
	 * 更新流程路由信息
	 * **/
	public void updateRoute(FlwRoute route);

	/**
	 * 删除流程路路由信息
	 * @param route
	 * **/
	public void deleteRoute(FlwRoute route);

	/**
	 * 查询流程路由信息清单
	 * **/
	public List listRoutes();

	/**
	 * Template calls work on FlwNodeTemplate entities keyed by a String id; listTemplates and
	 * listNodeTemplates are separate list calls.
	 */
	public FlwNodeTemplate getTemplate(String templateId);

	public void addTemplate(FlwNodeTemplate template);

	public void updateTemplate(FlwNodeTemplate template);

	/**
	 * Deletes by entity rather than by id, as every delete here does except deleteFlow(String) and
	 * deleteNodeExt.
	 */
	public void deleteTemplate(FlwNodeTemplate template);

	/**
	 * 查询流程节点模版清单
	 * **/
	public List listTemplates();

	/**
	 * 查询首流程节点(无任何前置节点)
	 * **/
	public FlwNode getFirstNode();

	/**
	 * 根据ID串和模式返回选中或非选中节点清单
	 * 
	 * @param nodeIds
	 *            流程标识节点ID串(ID和ID之间以逗号分隔)
	 * @param fFlowCode
	 *            流程类型
	 * @param mod
	 *            模式（1=返回选中的节点清单，2=返回非选中的节点清单）
	 * **/
	public List listNodes(String nodeIds, String fFlowCode, String mod) throws ServiceException;
	
	/**
	 * 获取运维监控所使用的流程
	 * @return List<FlwFlow>
	 * */
	public List listFlowsForMonitor();
	
	/**
	 * 查询提醒配置
	 * @param remineId
	 * @return NodeRemine
	 * */
	public NodeRemine getNodeRemine(String remineId);
	
	/**
	 * 添加提醒配置
	 * @param remine
	 * */
	public void addNodeRemine(NodeRemine remine);
	
	/**
	 * 更新提醒配置
	 * @param remine
	 * */
	public void updateNodeRemine(NodeRemine remine);
	
	/**
	 * 删除提醒配置
	 * @param remine
	 * */
	public void deleteNodeRemine(NodeRemine remine);
	
	/**
	 * 查询节点提醒配置
	 * @param nodeId
	 * */
	public List listNodeRemines(String nodeId);
	
	/**
	 * The only single-entity getter here whose id is an int; the other ids are Strings.
	 */
	public HandleTypeway getHandleTypeway(int typewayId) ;
	
	public void addHandleTypeway(HandleTypeway nodeRemine);
	
	public void updateHandleTypeway(HandleTypeway nodeRemine);
	
	public void deleteHandleTypeway(HandleTypeway nodeRemine);
	
	/**
	 * Filters by assess group id; an overload with no arguments is declared further down.
	 */
	public List<HandleTypeway> listHandleTypeways(String assessGroupId);
	
	/**
	 * 删除指定问题节点的关联扩展属性
	 * @param HQLwhere
	 * **/
	public void deleteNodeExt(String HQLwhere);
	
	/**
	 * RecBack, RecBackItem and RecBackWorklistItem each get the same get, add, update and delete
	 * set, with String ids.
	 */
	public RecBack getRecBack(String recBackId) ;
	
	public void addRecBack(RecBack recBack);
	
	public void updateRecBack(RecBack recBack);
	
	public void deleteRecBack(RecBack recBack);
	
	public List listRecBacks();
	
	public RecBackItem getRecBackItem(String recBackItemId) ;
	
	public void addRecBackItem(RecBackItem recBackItem);
	
	public void updateRecBackItem(RecBackItem recBackItem);
	
	public void deleteRecBackItem(RecBackItem recBackItem);
	
	public List listRecBackItems();
	
	/**
	 * Narrows listRecBackItems to a single RecBack id.
	 */
	public List listRecBackItems(String recBackId);
	
	public RecBackWorklistItem getRecBackWorklistItem(String recBackWorklistItemId);
	
	public void addRecBackWorklistItem(RecBackWorklistItem item);
	
	public void updateRecBackWorklistItem(RecBackWorklistItem item);
	
	public void deleteRecBackWorklistItem(RecBackWorklistItem item);
	
	/**
	 * Returns a single RecBackWorklistItem found by a send work item id, whereas the find methods
	 * below return lists.
	 */
	public RecBackWorklistItem getRecBackWorklistItems(String sendWorkItemId);
	
	/** 根据送回项查找送回工作项明细*/
	public List findRecBackWorklistItems(List items);
	
	/**
	 * Takes the ids as a String array, where findRecBackWorklistItems takes a List.
	 */
	public List findRecBackWorklistItemsByArray(String[] itemIdArray);
	
	/** 根据机构编号、业务类型查找流程*/
	public List<FlwFlow> findFlowByOrgId(String orgId, String busiType);
	
	/** 根据用户分组编号查找流程*/
	public List listFlowByUser(String userId);
	
	/** 判断节点是否可以删除*/
	public boolean isFreeFlwNode(String children, String parent);
	
	/**
	 * Root lookup by flow id, declared apart from getHeadNode, which has the same parameter type.
	 */
	public FlwNode getRootNode(String flowId);
	
	/** 查找当前节点，根据delta： -1表示向前一步，-2向前两步*/
	public FlwNode getPreFlwNode(String nodeId, int delta);
	
	/**
	 * Looks up by the parent flow's code, not its id, and returns one FlwFlow.
	 */
	public FlwFlow getChildFlowByParentFlowCode(String parentFlowCode);
	
	/** 深度复制某一个流程下的所有节点（含评分细则），包括考核*/
	public void deepCopyFlow(String sourceFlowId, String targetFlowId) throws Exception;
	
	/** 根据业务类型参数ID获得流程*/
	public FlwFlow getFlwFlowByBoId(String boId);
	
	/** 根据考核组查询流程*/
	public List listNoDeleteFlowByAssessGroup(String assessGroupId);
	
	/** 查询对应流程的路由信息*/
	public List listRoutes(String parentFlowId);
	
	/** 查询对应流程下定义的流程节点*/
	public List listDefinedFlowNode(String flowId);
	
	/** 根据流程ID查询对应不同评分方式的节点*/
	public List listFlowNodeByAssessId(String flowId);
	
	/** 根据送回项查询送回工作项明细*/
	public List listRecBackItemsBySendWorkItemId(String sendWorkItemId);

	/** 根据送回项目查询送回工作项*/
	public List findRecBackWorklistItemsBySendArray(String[] items);
	
	/** 根据流程查询送回工作项*/
	public List listRecBackWorkItems(String flowId);
	
	/**
	 * Takes a raw Map whose key and value types the signature leaves open, and may throw
	 * ServiceException.
	 */
	public void updateTimelimit(Map nodeWorktimes) throws ServiceException;
		
	/** 查询指定参评对象的送回工作项对象所对应的考核指标测算信息*/
	public List listRecBackAssessTargetInfo(List workItems) throws ServiceException;

	/** 查询发出的送回单*/
	public List listSentRecBackAssessTargetInfoByWildInfo(String wildInfo);
	
	/** 查询发出的接送单(发出人*/
	public List listGetRecBackAssessTargetInfoByWildInfo(String wildInfo);
	
	/**
	 * Lists flows for a resource id, as a raw List.
	 */
	public List listFlowByResourceId(String resourceId);
	
	/** 根据节点类型和流程参数ID查询流程*/
	public List listFlowByAssessGroupId(String nodeType);

	/**
	 * Scoped by the main flow's org id; the result is a raw List.
	 */
	public List listFlowsForPub(String mainFlowOrgId);
	
	/** 根据流程标识和机构ID复制流程*/
	public void deepCopyFlow(String sourceFlowId, String targetFlowId, String orgId) throws Exception;
	
	/** 复制单个流程*/
	public void deepCopyFlow(String sourceFlowId, FlwFlow targetFlow) throws Exception;
	
	/** 复制流程集合*/
	public void deepCopyFlow(String[] sourceFlowId, String[] targetFlowId) throws Exception;
	
	/** 批量修改子流程节点*/
	public void modChildFlowForAlode(String[] modeChFIds) throws Exception;
	
	/** 修改复制子流程节点*/
	public void modChildFlowForSelectNode(String[] modeChFIds);
	
	/**
	 * getPreNodes and getNextNodes both take a node id and return typed FlwNode lists, while
	 * getPreFlwNode returns one node chosen by a delta.
	 */
	public List<FlwNode> getPreNodes(String nodeId);
	
	/** 根据机构ID查找相关的流程*/
	public Map getFlowsAndchildOrgsByOrgId(String orgId);
	
	/**
	 * Mirrors getPreNodes in the other direction and has the same node-id parameter.
	 */
	public List<FlwNode> getNextNodes(String nodeId);
	
	/** 查询指定考核方式的节点清单*/
	public List<FlwNode>  listFlowAssessmentNodes(String orgId,int asssessType);

	/** 根据机构ID和流程名称判断机构下是否存在相同名称的流程*/
	public boolean isExistFlwFlowByOrgIdAndFlowName(String orgId, String flowName);
	
	/**
	 * Overload that adds a flowId to the org id and flow name of the two-argument form.
	 */
	public boolean isExistFlwFlowByOrgIdAndFlowName(String orgId, String flowName,String flowId);
	
	/** 根据业务参数标识和批次日期查询流程节点*/
	public FlwNode getFlwNodeByBoAndBatch(String boId, int batchDate, int batchType);
	
	/** 修改流程（含子流程）的机构ID*/
	public void updateOrgIdOfFlow(String flowId,String orgId);
	
	/** 根据机构ID，业务类型查询主流程*/
	public List<FlwFlow> listMainFlowsByOrgId(String orgId,String busiType);
	
	/** 查询流程处理方式*/
	public List<HandleTypeway> listHandleTypeways();
	
	/** 根据业务查流程*/
	public List<FlwFlow> listFlowByBusi(String busiId);
	
	/**根据用户编号查找用户操作的流程*/
	public List<FlwFlow> listFlowByUserId(String userId,String busiId);
	
}
