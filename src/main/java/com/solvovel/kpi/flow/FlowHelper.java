/*
 * Static entry points into the workflow module. Each call fetches a Spring bean by name through
 * SpringHelper and hands the work to it, sometimes filtering or reshaping what comes back. Node
 * and flow queries use "flowService", template binding uses "flowTempletService", and runtime
 * moves (start, submit) use the "flowHelper" IFlow bean, with "spreadService" run after each
 * submit. Several helpers build on one another: the id lists come from the node lists, and
 * getFlowByNodeId goes through getNode. Beans are fetched on every call and no state is kept, so
 * the Spring context must be up before any method here is called.
 */
package com.solvovel.kpi.flow;

import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.dao.IExtDao;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IFlowTempletService;
import com.solvovel.kpi.flow.service.INodeService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IRecOpinionService;
import com.solvovel.kpi.flow.service.ISpreadService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecNode;
import com.solvovel.kpi.flow.valueobject.RecOpinion;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and no instance members, so every method can be called without creating an object.
 */
public class FlowHelper {

	/**
	 * 根据扩展参数查找流程节点
	 * @param flowId
	 * @param key
	 * @param values
	 * @return
	 */
	public static List<FlwNode> findNodesByExt(String flowId,String key,List<String> values){
		INodeService  nodeService = (INodeService)SpringHelper.getBean("nodeService");
		List<FlwNode> list = nodeService.findNodesByExt(flowId,key,values);
		return list;
	}	
	
	/**
	 * 查找本单位可用流程 
	 * @param orgId
	 * @return
	 */
	public static List<FlwFlow> findAvailableFlowsByOrg(String orgId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		// Passes null as the business code, unlike the two-argument overload, which passes
		// busiCode through to the same service method.
		List<FlwFlow> list = flowService.findFlowByOrgId(orgId,null);
		return list;
	}	
	
	/**
	 * 模板可能引用的流程集
	 * @param orgId
	 * @param busiCode
	 * @return
	 */
	public static List<FlwFlow> findAvailableFlowsByOrg(String orgId,String busiCode){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwFlow> list = flowService.findFlowByOrgId(orgId,busiCode);
		return list;
	}	
	
	/**
	 * 得到单据模版使用的流程code
	 * @param templateId
	 * @return
	 */
	public static String findFlowCodeByTemplateId(String templateId){
		String returnVal = null;
		IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
		// A null or empty templateId skips the lookup and returns null; an id with no bound
		// templet also returns null.
		if(!StringUtils.isEmpty(templateId)){
			FlowTemplet ft = flowTempletService.findTemplet(templateId);
			if(ft!=null){
				returnVal = ft.getFlwFlow().getFlowCode();
			}
		}
		return returnVal;
	}
	
	/**
	 * 得到单据模版使用的流程
	 * @param templateId
	 * @return
	 */
	public static FlwFlow findFlowByTemplateId(String templateId){
		// Unlike findFlowCodeByTemplateId, the service bean is fetched only once the id has passed
		// the emptiness check.
		if(!StringUtils.isEmpty(templateId)){
			IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
			FlowTemplet ft = flowTempletService.findTemplet(templateId);
			if(ft!=null){
				return ft.getFlwFlow();
			}
		}
		return null;
	}

	
	/**
	 * 得到单据模版使用的流程name
	 * @param TemplateId
	 * @return
	 */
	public static String findFlowNameByTemplateId(String TemplateId){
		String returnVal = null;
		IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
		if(!StringUtils.isEmpty(TemplateId)){
			FlowTemplet ft = flowTempletService.findTemplet(TemplateId);
			if(ft!=null){
				returnVal = ft.getFlwFlow().getFlowName();
			}
		}
		return returnVal;
	}
	
	/**
	 * 绑定模板与流程
	 * @param template
	 * @param flowId
	 */
	public static void bindFlow(ITemplate template,String flowId){
		IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
		flowTempletService.bindFlow(template, flowId);
	}
	
	/**
	 * 按模板ID和模板类型绑定流程
	 * @param templateId
	 * @param templateType
	 * @param flowId
	 */
	public static void bindFlow(String templateId,Integer templateType,String flowId){
		IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
		flowTempletService.bindFlow(templateId, templateType, flowId);
	}
	/**
	 * 绑定流程和模板
	 * @param template
	 * @param flowId
	 */
	public static void bindTemplate(ITemplate template,String flowId){
		IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
		flowTempletService.bindTemplate(template, flowId);
	}
	public static void unbindFlow(String templetId) {
		IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
		flowTempletService.unbindFlow(templetId);
	}	
	/**
	 * Adds the node itself to the end of the predecessor list, so predecessors [A, B] of node C
	 * give [A, B, C]. It writes into the list the service returned, so that list must be
	 * modifiable. If getNode finds nothing, null is appended.
	 */
	public static List<FlwNode> getPreNodes(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getPreNodes(nodeId);
		FlwNode node = getNode(nodeId);
		list.add(node);
		return list;		
	}
	/**
	 * Keeps only predecessors whose getGradeNode() is true, in the service's order; unlike
	 * getPreNodes, the node itself is not added.
	 */
	public static List<FlwNode> getPreAssessNodes(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getPreNodes(nodeId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		for(FlwNode node:list){
			if(node.getGradeNode()){
				returnList.add(node);
			}
		}
		return returnList;
	}	
	/**
	 * 返回前序非直接评分的评估节点
	 * @param nodeId
	 * @return
	 */
	public static List<FlwNode> getPreAssessNodesAndNotDirectNode(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getPreNodes(nodeId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		for(FlwNode node:list){
			// A predecessor must be a grade node and must not be a direct-grade node; a node with
			// both flags true is left out.
			if(node.getGradeNode()&&!node.getDirectGradeNode()){
				returnList.add(node);
			}
		}
		return returnList;
	}
	
	public static List<FlwNode> getPreAssessNGNodes(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getPreNodes(nodeId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		for(FlwNode node:list){
			// Filters on getNVGradeNode() alone, not on getGradeNode().
			if(node.getNVGradeNode()){
				returnList.add(node);
			}
		}
		return returnList;
	}	

	
	/**
	 * Returns the last element of getPreAssessNodes. For [A, B] it gives B, and it gives null when
	 * no predecessor is a grade node; which node that is depends on the order the service returns.
	 */
	public static FlwNode getPreAssessNode(String nodeId){
		List<FlwNode> list = FlowHelper.getPreAssessNodes(nodeId);
		if(!list.isEmpty()){
			return list.get(list.size()-1);
		}
		return null;
	}
	
	public static List<FlwNode> getAssessNodes(String flowId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		FlwFlow flow = flowService.getFlow(flowId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		// An unknown flowId gives an empty list rather than null, because both returns hand back
		// the same list.
		if(flow!=null){
			for(FlwNode node:flow.getNodeSet()){
				if(node.getGradeNode()){
					returnList.add(node);
				}
			}
			return returnList;
		}
		return returnList;
	}	
	

	/**
	 * 获得指定处理方式的评分节点
	 * @param flowId
	 * @param ways
	 * @return
	 */
	public static List<FlwNode> getAssessNodes(String flowId,List<Integer> ways){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		FlwFlow flow = flowService.getFlow(flowId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		if(flow!=null){
			for(FlwNode node:flow.getNodeSet()){
				// An empty ways list matches no node, so the result is then empty. Otherwise a
				// grade node is kept only when its handle-type id is in ways, e.g. ways [1, 3]
				// keeps grade nodes with id 1 or 3.
				if(node.getGradeNode()&&!ways.isEmpty()&&ways.contains(node.getHandleTypeway().getId())){
					returnList.add(node);
				}
			}
			return returnList;
		}
		return returnList;
	}	
	
	/**
	 * 获得后续节点中的IV类评分节点
	 * @param nodeId
	 * @return
	 */		
	public static List<FlwNode> getAssessIVNodes(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getNextNodes(nodeId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		for(FlwNode n:list){
			// Works on successors from getNextNodes and keeps those whose getIVGradeNode() is
			// true.
			if(n.getIVGradeNode()){
				returnList.add(n);
			}
		}
		return returnList;
	}

	/**
	 * 获得指定处理方式的评分节点
	 * @param flowId
	 * @param handlerWay
	 * @return
	 */
	public static List<FlwNode> getAssessNodes(String flowId,int handlerWay){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		FlwFlow flow = flowService.getFlow(flowId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		if(flow!=null){
			for(FlwNode node:flow.getNodeSet()){
				if(node.getGradeNode()){
					// Only grade nodes are checked, and one is kept when its handle-type id equals
					// handlerWay, e.g. handlerWay 2 keeps grade nodes whose id is 2.
					if(handlerWay == node.getHandleTypeway().getId()){
						returnList.add(node);
					}					
				}
			}
			return returnList;
		}
		return returnList;
	}
	/**
	 * The ids come out in the same order as the nodes from getPreAssessNodes.
	 */
	public static List<String> getAssessPreNodeIds(String nodeId){
		List<FlwNode> list = FlowHelper.getPreAssessNodes(nodeId);
		List<String> listStr = new ArrayList<String>();
		for(FlwNode node:list){
			listStr.add(node.getId());
		}
		return listStr;
	}

	public static Map getFlowsAndchildOrgsByOrgId(String orgId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		return flowService.getFlowsAndchildOrgsByOrgId(orgId);
	}

	/**
	 * Puts the node itself at index 0, the opposite of getPreNodes, which appends it: successors
	 * [E, F] of D give [D, E, F]. It writes into the list returned by the service.
	 */
	public static List<FlwNode> getNextNodes(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getNextNodes(nodeId);
		FlwNode node = getNode(nodeId);
		list.add(0,node);		
		return list;
	}
	
	/**
	 * Keeps grade nodes among the successors only, without the node itself.
	 */
	public static List<FlwNode> getAssessNextNodes(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getNextNodes(nodeId);
		List<FlwNode> returnList = new ArrayList<FlwNode>();
		for(FlwNode node:list){
			if(node.getGradeNode()){
				returnList.add(node);
			}
		}
		return returnList;
	}

	public static List<String> getAssessNextNodeIds(String nodeId){
		List<FlwNode> list = FlowHelper.getAssessNextNodes(nodeId);
		List<String> listStr = new ArrayList<String>();
		for(FlwNode node:list){
			listStr.add(node.getId());
		}
		return listStr;
	}	
	
	/**
	 * Built on getNextNodes, so the first id is nodeId's own node's id, followed by its
	 * successors' ids.
	 */
	public static List<String> getNextNodeIds(String nodeId){
		List<FlwNode> list = FlowHelper.getNextNodes(nodeId);
		List<String> listStr = new ArrayList<String>();
		for(FlwNode node:list){
			listStr.add(node.getId());
		}
		return listStr;
	}		

	/**
	 * Stops at the first grade node among the successors, in service order, and returns null when
	 * there is none; getAssessNextNodes collects them all.
	 */
	public static FlwNode getFirstAssessNextNodeByNodeId(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwNode> list = flowService.getNextNodes(nodeId);
		for(FlwNode node:list){
			if(node.getGradeNode()){
				return node;
			}
		}
		return null;
	}	
	
	
	public static FlwNode getNode(String nodeId){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		return flowService.getNode(nodeId);
	}
	
	public static FlwFlow getFlow(String flowId){
		IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
		return flowService.getFlow(flowId);
	}
	
	/**
	 * 列出流程中指定类型的评估节点
	 * @param flowId
	 * @param type
	 * @return
	 */
	public static List<FlwNode> listFlowAssessmentNodes(String flowId,int type){
		IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
		return flowService.listFlowAssessmentNodes(flowId,type);
	}
	
	/**
	 * Returns null when getNode finds no node for the id; otherwise it returns the flow the node
	 * points to.
	 */
	public static FlwFlow getFlowByNodeId(String nodeId){
		FlwNode node = FlowHelper.getNode(nodeId);
		FlwFlow flow = null;
		if(node!=null){
			flow = node.getFlow();
		}
		return flow;
	}
	public static String getOrgIdByFlowId(String flowId){
		String orgId = null;
		IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
		FlwFlow flow = flowService.getFlow(flowId);
		// A missing flow gives a null orgId rather than an exception.
		orgId = (flow!=null)?flow.getOrgId():null;
		return orgId;
	}
	


	/**
	 * 根据流程Id获取绑定的templates
	 * @param flowId
	 * @return
	 */
	public static List<String> getTemplatesByFlowId(String flowId) {
		// A raw list is filled with each bound templet's getTempletId() and returned under the
		// List<String> signature.
		List list = new ArrayList();
		IFlowTempletService flowTempletService = (IFlowTempletService)SpringHelper.getBean("flowTempletService");
		List<FlowTemplet> tempList =  flowTempletService.getTemplatesByFlowId(flowId);
		for(FlowTemplet t : tempList){
			list.add(t.getTempletId());
		}
		return list;
	}
	
	/**
	 * Delegates the bulk reassignment of work-list items from srcUserId to destUserId to the
	 * work-list service.
	 */
	public static void batchTransfer(String srcUserId,String destUserId){
		IWorklistItemService worklistItemService = (IWorklistItemService)SpringHelper.getBean("worklistItemService");
		worklistItemService.batchTransfer(srcUserId, destUserId);
	}

	
	public static void start(String flowId,BusinessObject bo) throws Exception{
		IFlow flowHelper = (IFlow)SpringHelper.getBean("flowHelper");
		flowHelper.start(flowId,bo);
	}

	public static void submit(String[] worklistItemIds,String routeId) throws Exception{
		IFlow flowHelper = (IFlow)SpringHelper.getBean("flowHelper");
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		ISpreadService spreadService = (ISpreadService)SpringHelper.getBean("spreadService"); 
		try{
			  // The route's target node decides the action: when getFlgRoot() is 1 the items are
			  // archived, otherwise they are moved to the next node. In both cases spread runs
			  // after the move succeeds. Any exception from the lookup, the move or the spread is
			  // printed and then rethrown unchanged, so callers still see the original failure.
			  FlwRoute route =flowService.getRoute(routeId);
			  FlwNode node  = route.getNextNode();
			  if(node.getFlgRoot()==1){
			      flowHelper.archive(worklistItemIds,routeId);
			      spreadService.spread(worklistItemIds);
			  }else{
			      flowHelper.next(worklistItemIds,routeId);
			      spreadService.spread(worklistItemIds);
			  }
		}catch(Exception e){
			System.out.print("流程提交失败!FlowHelper.submit()");
			e.printStackTrace();			
			throw e;
		}
	}
	
		
	public static List getNodeTemplate(String busi_id){
		IFlowService  flowService = (IFlowService)SpringHelper.getBean("flowService");
		return flowService.listNodeTemplates(busi_id);
	}
	
    public static Busi getBusiById(String busi_Id){
    	IBusiService busi = (IBusiService)SpringHelper.getBean("busiService");
    	return busi.findBusiById(busi_Id);
    }
    
    /**
     * freqYear and freqMoq are passed through unchanged to the service, which picks the node for
     * the given business object and batch period.
     */
    public static FlwNode getFlwNodeByBoAndBatch(String boId,int freqYear, int freqMoq){
    	IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
    	return flowService.getFlwNodeByBoAndBatch(boId,freqYear,freqMoq);
    }
    
    /**
	 * 根据业务单元取得所有流程审批意见
	 * @param resourceId
	 * @return
	 */
	public static List<RecOpinion>  getFlowOpinionsByResourceId(String resourceId){
		// Returns the opinion records the service lists for the given resource id.
		IRecOpinionService service = (IRecOpinionService)SpringHelper.getBean("recOpinionService");
		return service.listOpinionsByResourceId(resourceId);
	}	

	/**
	 * 根据批次号取得批次
	 * @param batchId
	 * @return
	 */
	public static RecBatch getRecBatchById(String batchId){
		IRecBatchService recBatchService = (IRecBatchService)SpringHelper.getBean("recBatchService");
		return recBatchService.findBatch(batchId);
	}
	
	/**
	 * 根据批次号取得批次截止日期
	 * @param batchId
	 * @return
	 */
	public static int getBatchDateByBatchId(String batchId){
		// Returns 0 when no batch has the id; otherwise it returns the batch's date as the int
		// from getBacthDateToInt().
		RecBatch batch = FlowHelper.getRecBatchById(batchId);
		if(batch!=null){
		  return batch.getBacthDateToInt();
		}
		return 0;
	}
	
	public static int getNodeScale(String nodeId){
		IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
		FlwNode node = flowService.getNode(nodeId);
		// Returns 0 when the node is missing, so a caller cannot tell a missing node from a grade
		// scale of 0.
		if(node!=null){
			return node.getGradeScale();
		}
		return 0;
	}
	/**
	 * 得到业务对应所有流程
	 * @param busiId
	 * @return
	 */
	public static List<FlwFlow> getFlowsByBusi(String busiId){
		IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
		List<FlwFlow> list = flowService.listFlowByBusi(busiId);
		return list;
	}

	/**
	 * @param orgId
	 * @param busiId
	 * @return
	 */
	public static List<FlwFlow> getFlowsByBusi(String orgId,String busiId){
		IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
		// With an org id it asks the service for that org's main flows for the business, instead
		// of every flow for the business.
		List<FlwFlow> list = flowService.listMainFlowsByOrgId(orgId,busiId);
		return list;
	}
	
	
	
	/**
	 * 取得流程扩展参数
	 * @param flowCode
	 * @param paramName
	 * @param defaultValue
	 * @return
	 */
	public static String getFlowExtValue(String flowCode,String paramName,String defaultValue){
		IExtDao extDao = (IExtDao)SpringHelper.getBean("extDao");
		// Uses defaultValue both when no record exists for flowCode and paramName and when
		// StringUtils.isEmpty reports the stored value empty. A stored "5" returns "5", while a
		// record holding "" returns defaultValue.
		FlwNodeExt  ext = extDao.getFlwNodeExt(flowCode, paramName);
		if(ext!=null){
			if(StringUtils.isEmpty(ext.getParaValue())){
				return defaultValue;
			}else{
				return ext.getParaValue();
			}
		}
		return defaultValue;
	}
	
	public static FlwNode getLastNode(String boId){
		IRecFlowService  recFlowService = (IRecFlowService)SpringHelper.getBean("recFlowService");
		// Finds the flow-run record for the business object, takes its last recorded node step,
		// and resolves that step's target node id through getNode. The result is the node the run
		// most recently moved to, and a run record must exist for boId.
		RecFlow recflow = recFlowService.getRecFlowForBoId(boId);
		RecNode recNode =  recflow.getLastRecNode();
		return FlowHelper.getNode(recNode.getToNode());
	}	

}
