/*
 * Static helpers for workflow definitions. They turn numbered request rows into saved node
 * reminders and push flow-level reminders down to every non-root node. They also build a private
 * free flow by copying nodes, handlers, extension parameters and chained routes from a parent
 * flow. Other helpers fill in missing IDs, build batch names and join template scope names. Each
 * method looks up its services from SpringHelper on every call and keeps no state of its own.
 */
package com.solvovel.kpi.flow.util;

import com.solvovel.kpi.common.handler.service.IHandlerService;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.flow.ITemplate;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IRemineService;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.IDUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class FlowUtils {
	public final static String FLOW_FACTORY_KEY = "flowFactory";

	public static String makeRecBatchName(String year,String freq,String secondName){
		return new StringBuilder(String.valueOf(secondName)).append(year).append(FlowDatetimeUtil.flowFreqMOQStr(freq)).toString();
	}
	
	/**
	 * Any part from the first "$" onward is cut off before loading, so "a.B$C" loads "a.B". A "$"
	 * at index 0 is left in place. A ClassNotFoundException is printed and turns into a null
	 * return.
	 */
	public static Class forName(String className){
		try {
			String boClassStr = className;
			if (className.indexOf("$") > 0)
			{
				boClassStr = className.substring(0, className.indexOf("$"));
			}
			return Class.forName(boClassStr);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * ids holds row numbers, and each row's fields are read from parameters ending in that number,
	 * such as "id3" and "fromHoure3". The rows are first saved against the flow code with the
	 * trigger refreshed. Then they are rebuilt into a map keyed by reminder id, which
	 * updateFlowNodeReminder uses to copy the values onto each node.
	 */
	public static void updateFlowRemine(String[] ids,HttpServletRequest request, FlwFlow flow){
		Map flowReminderMap = new HashMap();
		List flowNodeReminders =  updateNodeRemine(ids, request, flow.getFlowCode(),null,true);
		List idList = new ArrayList();
		for(int i=0;i<ids.length;i++){
				// A row number that does not parse is skipped here, and updateNodeRemine skips it
				// the same way.
				try{
						int num = Integer.parseInt(ids[i]);
						idList.add(request.getParameter("id" + num));
												// Only rows that combineReminder accepts go into the
												// map. Rows missing required fields return null and
												// are left out.
												NodeRemine reminder = combineReminder(request, num, flow.getFlowCode());
						if(reminder != null)
								flowReminderMap.put(reminder.getId(), reminder);
				}catch(NumberFormatException nfe){
					
				}
		}
		updateFlowNodeReminder(flow, flowNodeReminders, flowReminderMap);
	}
	
	/**
	 * For every non-root node and every saved flow reminder, the node reminder whose srcId matches
	 * the flow reminder's id takes its fields from the map entry and is updated. If no node
	 * reminder matches, a copy pointing back through srcId is added. The map is expected to hold
	 * an entry for every id in flowNodeReminders.
	 */
	private static void updateFlowNodeReminder(FlwFlow flow,List flowNodeReminders,Map flowReminderMap){
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		Iterator iter = flow.getNodeSet().iterator();
		while(iter.hasNext()){
			FlwNode node = (FlwNode)iter.next();
			if (node.getFlgRoot() == 1)
				continue;
			Iterator iterReminder = flowNodeReminders.iterator();
			while(iterReminder.hasNext()){
				NodeRemine flowReminder = (NodeRemine)iterReminder.next();
				boolean hasOneReminder = false;									
				Iterator iterNodeReminder = node.getNodeRemineSet().iterator();
				while(iterNodeReminder.hasNext()){
					NodeRemine reminder = (NodeRemine)iterNodeReminder.next();
					if(reminder.getSrcId() != null && flowReminder.getId().equals(reminder.getSrcId())){
						NodeRemine oldReminder = (NodeRemine)flowReminderMap.get(reminder.getSrcId());
						reminder.setFormHoure(oldReminder.getFormHoure());
						reminder.setToHoure(oldReminder.getToHoure());
						reminder.setFrequency(oldReminder.getFrequency());
						reminder.setFrequencyUnit(oldReminder.getFrequencyUnit());
						reminder.setWay(oldReminder.getWay());
						reminder.setReminder(oldReminder.getReminder());
						reminder.setRemineContent(oldReminder.getRemineContent());
						reminder.setFlgUse(oldReminder.getFlgUse());
						flowService.updateNodeRemine(reminder);
						hasOneReminder = true;
						// At most one node reminder per flow reminder is updated. The first match
						// in set order wins.
						break;
					}
				}
				if(!hasOneReminder){
					NodeRemine reminder = flowReminder.copy();
					reminder.setNodeCode(node.getNodeCode());
					reminder.setSrcId(flowReminder.getId());
					flowService.addNodeRemine(reminder);
				}
			}
		}
	}
	
	/**
	 * Applies the same row rules as updateNodeRemine but does not save. It reloads an existing
	 * reminder by id, or creates one for the given code, and fills it from the row. A missing
	 * frequencyUnit defaults to 2 here.
	 */
	private static NodeRemine combineReminder(HttpServletRequest request, int num, String flowNodeCode){
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		String id = request.getParameter("id" + num);
		NodeRemine nodeRemine = null;
		String fromHoure = request.getParameter("fromHoure" + num);
		if(fromHoure == null || fromHoure.equals(""))
			return null;
		String toHoure = request.getParameter("toHoure" + num);
		String frequency = request.getParameter("frequency" + num);
		if(frequency == null || frequency.equals(""))
			return null;
		String way = request.getParameter("way" + num);
		if(way == null || way.equals(""))
			return null;
		String reminder = request.getParameter("reminder" + num);
		if(reminder == null || reminder.equals(""))
			return null;
		String remindContent = request.getParameter("remindContent" + num);
		if(remindContent != null)
			remindContent = remindContent.trim();
		if(remindContent == null || remindContent.equals("") || remindContent.length() == 0)
			remindContent = "您好，您的绩效系统中有您的待办，请您及时处理";
		if(id != null && !id.equals("")){
			nodeRemine = flowService.getNodeRemine(id);
		}else{
			nodeRemine = new NodeRemine();
			nodeRemine.setNodeCode(flowNodeCode);
		}
		nodeRemine.setFormHoure(Integer.parseInt(fromHoure));
		nodeRemine.setToHoure(StringUtils.isEmpty(toHoure) ? Integer.MAX_VALUE : Integer.parseInt(toHoure));
		nodeRemine.setFrequency(Integer.parseInt(frequency));
		nodeRemine.setFrequencyUnit(ParamUtils.getIntParameter(request,"frequencyUnit" + num,2));
		nodeRemine.setReminder(Integer.parseInt(reminder));
		nodeRemine.setRemineContent(remindContent);	
		nodeRemine.setWay(Integer.parseInt(way));		
		return nodeRemine;							
	}
	
	/**
	 * nodeCode may be a flow code or a node code. If getFlow throws, the code is treated as a node
	 * and flow stays null. A row is skipped if its number is unparsable or -1, or if fromHoure,
	 * frequency, way or reminder is blank. A non-numeric value in a kept field throws
	 * NumberFormatException out of the method.
	 */
	public static List updateNodeRemine(String[] ids,HttpServletRequest request, String nodeCode,String srcId,boolean isNeedTriger){
		List refreshReminder = new ArrayList();
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		IRemineService remineService = (IRemineService) SpringHelper.getBean("remineService");
		
		FlwFlow flow = null;
		FlwNode node = null;
		try {
			flow = flowService.getFlow(nodeCode);
		} catch (Exception e) {
			node = flowService.getNode(nodeCode);
		}
				
		for(int i=0;i<ids.length;i++){
			int num = -1;
			try{
				num = Integer.parseInt(ids[i]);
			}catch(NumberFormatException nfe){
					continue;
			}
			// A row number of "-1" parses to -1 and is skipped here as well.
			if(num == -1)
					continue;
			String id = request.getParameter("id" + num);
			NodeRemine nodeRemine = null;
			String fromHoure = request.getParameter("fromHoure" + num);
			if(fromHoure == null || fromHoure.equals(""))
				continue;
			String toHoure = request.getParameter("toHoure" + num);
			String frequency = request.getParameter("frequency" + num);
			if(frequency == null || frequency.equals(""))
				continue;
			String way = request.getParameter("way" + num);
			if(way == null || way.equals(""))
				continue;
			String reminder = request.getParameter("reminder" + num);
			if(reminder == null || reminder.equals(""))
				continue;
			String remindContent = request.getParameter("remindContent" + num);
			if(remindContent != null)
				remindContent = remindContent.trim();
			// A blank or whitespace-only content is replaced by the fixed default reminder text.
			if(remindContent == null || remindContent.equals("") || remindContent.length() == 0)
				remindContent = "您好，您的绩效系统中有您的待办，请您及时处理";
			if(id != null && !id.equals("")){
				nodeRemine = flowService.getNodeRemine(id);
			}else{
				nodeRemine = new NodeRemine();
				nodeRemine.setNodeCode(nodeCode);
			}
			nodeRemine.setFormHoure(Integer.parseInt(fromHoure));
			// A blank toHoure becomes Integer.MAX_VALUE, which leaves the range open at the top.
			nodeRemine.setToHoure(StringUtils.isEmpty(toHoure) ? Integer.MAX_VALUE : Integer.parseInt(toHoure));
			nodeRemine.setFrequency(Integer.parseInt(frequency));
			// The frequencyUnit default is 0 here, unlike the 2 used in combineReminder.
			nodeRemine.setFrequencyUnit(ParamUtils.getIntParameter(request,"frequencyUnit" + num,0));
			nodeRemine.setReminder(Integer.parseInt(reminder));
			nodeRemine.setRemineContent(remindContent);	
			nodeRemine.setWay(Integer.parseInt(way));	
			// A non-null srcId argument overrides the per-row "srcId" parameter for every row.
			nodeRemine.setSrcId(srcId == null ? request.getParameter("srcId" + num) : srcId);
			if(id != null && !id.equals("")){
				flowService.updateNodeRemine(nodeRemine);
			}else{
				flowService.addNodeRemine(nodeRemine);
			}
			refreshReminder.add(nodeRemine);
		}
		// The trigger refresh runs once, after all rows are saved, with whichever of flow or node
		// was found.
		if(isNeedTriger)
			remineService.updateRemineTrigger(refreshReminder,flow,node);
		return refreshReminder;
	}
	
	/**
	 * Only adds new reminders; it never updates. Here toHoure is required too, and frequencyUnit
	 * and srcId are left unset. Row numbers are not guarded, so a non-numeric id throws. The
	 * trigger is refreshed with a null flow and the node looked up by nodeCode.
	 */
	public static void addNodeRemine(String[] ids,HttpServletRequest request, String nodeCode){
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		IRemineService remineService = (IRemineService) SpringHelper.getBean("remineService");
		List refreshReminder = new ArrayList();
		for(int i=0;i<ids.length;i++){
			int num = Integer.parseInt(ids[i]);
			String fromHoure = request.getParameter("fromHoure" + num);
			if(fromHoure == null || fromHoure.equals(""))
				continue;
			String toHoure = request.getParameter("toHoure" + num);
			if(toHoure == null || toHoure.equals(""))
				continue;
			String frequency = request.getParameter("frequency" + num);
			if(frequency == null || frequency.equals(""))
				continue;
			String way = request.getParameter("way" + num);
			if(way == null || way.equals(""))
				continue;
			String reminder = request.getParameter("reminder" + num);
			if(reminder == null || reminder.equals(""))
				continue;
			String remindContent = request.getParameter("remindContent" + num);
			if(remindContent != null)
				remindContent = remindContent.trim();
			if(remindContent == null || remindContent.equals("") || remindContent.length() == 0)
				remindContent = "您好，您的绩效系统中有您的待办，请您及时处理";
			NodeRemine nodeRemine = new NodeRemine();
			nodeRemine.setNodeCode(nodeCode);
			nodeRemine.setFormHoure(Integer.parseInt(fromHoure));
			nodeRemine.setToHoure(Integer.parseInt(toHoure));
			nodeRemine.setFrequency(Integer.parseInt(frequency));
			nodeRemine.setReminder(Integer.parseInt(reminder));
			nodeRemine.setRemineContent(remindContent);	
			nodeRemine.setWay(Integer.parseInt(way));
			flowService.addNodeRemine(nodeRemine);
			refreshReminder.add(nodeRemine);
		}
		remineService.updateRemineTrigger(refreshReminder,null,flowService.getNode(nodeCode));
	}
  /**
  	 * 用来得到流程的首节点
  	 */
  	public static FlwNode getFirstNode(FlwFlow flwFlow){
  		// Returns the first node in set iteration order whose flgHead is 1, or null if there is
  		// none.
  		Set set = flwFlow.getNodeSet();
  		Iterator iterator = set.iterator();
  		while(iterator.hasNext()){
  			FlwNode flwNode = (FlwNode)iterator.next();
  			if(flwNode.getFlgHead() == 1){
  				return flwNode;
  			}
  		}
  		return null;
  	}
	
	  /**
	 * 通过一个BO工作流生成一个自由工作流
	 * 
	 * @throws java.lang.Exception
	 */
	public static FlwFlow importFreeFlow(FlwFlow parentFlwFlow, String boId, String parentNode) throws Exception
	{
	    // The new flow starts holding only a root node. importFreeFlowNode relies on this, since
	    // its node-set size of 1 marks the first copied node as head with priority 1.
	    IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");

		FlwFlow flwFlow = new FlwFlow();
		//给此自由流程名称指定一个名称
		flwFlow.setFlowName("自由");
		//设置流程是否允许变更审核人
		flwFlow.setAllowModify(1);
		//设置流程对象ID
		flwFlow.setBoId(boId);
		//设置当前对象的父工作流
		flwFlow.setParentFlow(parentFlwFlow);
		//设置当前对象的父流程节点
	    flwFlow.setParentNode(parentNode);
	    //设置私有标志
	    flwFlow.setFlgPrivate(1);
	    //流程业务代码
	    flwFlow.setCommBusi(parentFlwFlow.getCommBusi());
	    //设置工作流日期
	    flwFlow.setGenDate(new Date(System.currentTimeMillis()));
	    
	    FlwNode flwNode = new FlwNode();
	    flwNode.setFlgRoot(1);
	    flwNode.setNodeName("结束");
	    flwFlow.addNodeSet(flwNode);
	    flwFlow.setFlgBatch(0);
	    flwFlow.setFlgFree(0);
	    
	    // The flow is saved before any nodes are copied, so that autoAddRoute can look up its root
	    // node by flow code.
	    flowService.addFlow(flwFlow);
	    importFreeFlowNode(flwFlow);
	    
		return flwFlow;
	}

	/**
	 * Walks the parent flow's nodes in set order and copies each one into this flow. Copying
	 * starts at the node whose code equals the parent node code. A null parent node code matches
	 * nothing, so nothing is copied. Any exception is printed and swallowed, which can leave the
	 * earlier copies saved.
	 */
	public static void importFreeFlowNode(FlwFlow flwFlow)throws IOException{
		try{
			IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
			
			FlwFlow parentFlow = flwFlow.getParentFlow();
			String parentCode = flwFlow.getParentNode();
			String freeType = "";
			// An empty parent code leaves freeType as "", so the skip-only rule below never
			// applies.
			if(!StringUtils.isEmpty(parentCode))
				freeType = FlowUtils.getTypeForFree(parentCode);
			
			Set parentNodeSet = parentFlow.getNodeSet();
			Set nodeSet = flwFlow.getNodeSet();
			nodeSet.size();

			Iterator iterator = parentNodeSet.iterator();
			boolean isFollow = false;
			while(iterator.hasNext()){
				FlwNode flwNode = (FlwNode)iterator.next();
				// 阶梯流程：主流程从发起环节起的后续环节逐个复制到自由流程；跳跃流程只复制发起环节
				isFollow = isFollow || flwNode.getNodeCode().equals(parentCode);
				// Root nodes are never copied because the new flow already has its own. For the
				// skip type, only the parent node itself gets through.
				if(!isFollow || flwNode.isRootNode() || (freeType.equals(String.valueOf(FlwNode.FREE_NODE_SKIP)) && !flwNode.getNodeCode().equals(parentCode)))
					continue;
				FlwNode newFlwNode = makeFlwNodeFromMainFlow(flwNode);
				// Because the root is already in nodeSet, the first copy sees size 1 and becomes
				// head with priority 1. The next sees size 2 and gets priority 2, and so on.
				newFlwNode.setFlgHead(nodeSet.size() == 1 ? 1 : 0);
				newFlwNode.setPriority(nodeSet.size());
				newFlwNode.setFlow(flwFlow);
				copyHandlers(flwNode, newFlwNode);
				flowService.addNode(newFlwNode);
				nodeSet.add(newFlwNode);
				// Extension parameters and routes are created only after the node has been added,
				// and they read its node code and priority.
				copyFreeNodeExt(flwNode, newFlwNode);
				autoAddRoute(newFlwNode);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A parent node that is itself free yields FREE_NODE_SKIP, and any other yields
	 * FREE_NODE_GRADATION, both as strings.
	 */
	private static String getTypeForFree(String parentCode){
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		return String.valueOf(flowService.getNode(parentCode).isFreeNode() ? FlwNode.FREE_NODE_SKIP : FlwNode.FREE_NODE_GRADATION);
	}
	
	/**
	 * Copies descriptive and behaviour fields only. Code, flow, priority, handlers, extensions,
	 * routes and reminders are left for the caller. importFreeFlowNode overwrites the copied
	 * flgHead.
	 */
	public static FlwNode makeFlwNodeFromMainFlow(FlwNode flowNode){
		FlwNode flwNode = new FlwNode();
		flwNode.setNodeName(flowNode.getNodeName());
		flwNode.setMemo(flowNode.getMemo());
		flwNode.setHandleTypeway(flowNode.getHandleTypeway());
		flwNode.setFlgModify(flowNode.getFlgModify());
		flwNode.setMsgTitle(flowNode.getMsgTitle());
		flwNode.setFlgPrevOver(flowNode.getFlgPrevOver());
		flwNode.setFlgHead(flowNode.getFlgHead());
	    flwNode.setFlgDuplicate(flowNode.getFlgDuplicate());
	    flwNode.setSkipDays(flowNode.getSkipDays());
	    flwNode.setUrgencyDays(flowNode.getUrgencyDays());    
	    flwNode.setSpecialPerson(flowNode.getSpecialPerson());
	    flwNode.setViewId(flowNode.getViewId());
	    flwNode.setViewName(flowNode.getViewName());	
	    flwNode.setFlgModify(flowNode.getFlgModify());
	    flwNode.setFlgRoot(flowNode.getFlgRoot());
	    flwNode.setFlgFullScreen(flowNode.getFlgFullScreen());
	    return flwNode;
	}
	
	
	/**
	 * Each of the two handlers is passed through handlerService.copyHandler, and the result is set
	 * on the new node.
	 */
	public static void copyHandlers(FlwNode oldFlwNode, FlwNode newFlwNode){
		IHandlerService handlerService = (IHandlerService) SpringHelper
		  .getBean("handlerService");
		Handler nodeHandler = oldFlwNode.getNodeHandler();
		Handler spreadHandler = oldFlwNode.getSpreadHandler();
		newFlwNode.setNodeHandler(handlerService.copyHandler(nodeHandler));
		newFlwNode.setSpreadHandler(handlerService.copyHandler(spreadHandler));
	}
	/**
	 * 把老节点中工作流流程扩展参数全部拷贝到新的节点上.
	 */
	public static void copyFreeNodeExt(FlwNode oldNode, FlwNode newNode){
	    IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		Set ext = oldNode.getExtSet();		
		for(Iterator iterator = ext.iterator();iterator.hasNext();){
				FlwNodeExt flwNodeExt = (FlwNodeExt)iterator.next();
				
				FlwNodeExt newFlwNodeExt = new FlwNodeExt();
				newFlwNodeExt.setBusiType(flwNodeExt.getBusiType());
				newFlwNodeExt.setFlowNode(newNode.getNodeCode());
				newFlwNodeExt.setListValues(flwNodeExt.getListValues());
				newFlwNodeExt.setParaDisName(flwNodeExt.getParaDisName());
				newFlwNodeExt.setParaName(flwNodeExt.getParaName());
				newFlwNodeExt.setParaType(flwNodeExt.getParaType());
				newFlwNodeExt.setParaValue(flwNodeExt.getParaValue());
				newFlwNodeExt.setRemark(flwNodeExt.getRemark());
				
				flowService.addExt(newFlwNodeExt);
		}
	}
	/**
	 * 自动生成对应于一个节点的路由
	 */
	public static void autoAddRoute(FlwNode fromFlwNode,FlwNode toFlwNode){
	    // The same "提交" plus target node name text is used for the description, the menu name, the
	    // confirm tip and the flag.
	    IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");

	    FlwRoute flwRoute = new FlwRoute();

	    String name = new StringBuilder("提交").append(toFlwNode.getNodeName()).toString();
	    flwRoute.setRouteDesc(name);
	    flwRoute.setMenuName(name);
	    flwRoute.setConfirmTip(name);
	    flwRoute.setRouteFlag(name);
	    
	    flwRoute.setNextNode(toFlwNode);
	    flwRoute.setNode(fromFlwNode);
	    flowService.addRoute(flwRoute);
	}
	
    /**
     * 为自由流程增加路由.
     * 
     * @param flwNode 新节点,节点优先级必须有值
     */
    public static void autoAddRoute(FlwNode flwNode){
        IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
        int priority = flwNode.getPriority();
        FlwFlow flwFlow = flwNode.getFlow();
        FlwNode rootFlwNode = flowService.getRootNode(flwFlow.getFlowCode());
        {//流程结束处理
            FlwRoute flwRoute = new FlwRoute();
            flwRoute.setRouteFlag(rootFlwNode.getNodeName());
            flwRoute.setMenuName(rootFlwNode.getNodeName());
            flwRoute.setNode(flwNode);
            flwRoute.setNextNode(rootFlwNode);
            flowService.addRoute(flwRoute);
            flwNode.addRoute(flwRoute);
        }
        {//上一个节点处理
            if(priority != 1){
                FlwNode preFlwNode = flowService.getPreFlwNode(flwFlow.getFlowCode(), priority - 1);
                // Here "first" means first in the route set's iteration order. This relies on the
                // earlier node having been given its single route to the root by this same method.
                FlwRoute preFlwRoute = (FlwRoute) (new ArrayList(preFlwNode.getRouteSet())).get(0);
                preFlwRoute.setRouteFlag(flwNode.getNodeName());
                preFlwRoute.setMenuName(flwNode.getNodeName());
                preFlwRoute.setNextNode(flwNode);
                flowService.updateRoute(preFlwRoute);
            }
        }
    }
    
    /**
     * 确保流程及其全部节点、路由和提醒都有自己的ID号
     */
    public static void generatorFlowId(FlwFlow flow){
        if(flow != null){
            if(flow.getFlowCode() == null){
                flow.setFlowCode(IDUtils.UUIDHex());
            }
            for (Iterator it = flow.getNodeSet().iterator();it.hasNext();){
                generatorFlowId((FlwNode)it.next());
            }
        }
    }

    public static void generatorFlowId(FlwNode node){
        if(node != null){
            if(node.getNodeCode() == null){
                node.setNodeCode(IDUtils.UUIDHex());
            }
            for (Iterator it = node.getRouteSet().iterator();it.hasNext();){
                generatorFlowId((FlwRoute)it.next());
            }
            for (Iterator it = node.getNodeRemineSet().iterator();it.hasNext();){
                generatorFlowId((NodeRemine)it.next());
            }
            
        }
    }
    
    public static void generatorFlowId(FlwRoute route){
        if(route != null && route.getRouteCode() == null){
            route.setRouteCode(IDUtils.UUIDHex());
        }
    }
    
    public static void generatorFlowId(NodeRemine nodeRemine){
        if(nodeRemine != null && nodeRemine.getId() == null){
            nodeRemine.setId(IDUtils.UUIDHex());
        }
    }
    
    
    public static void generatorMonitorId(Monitor monitor){
        if(monitor != null && monitor.getId() == null){
            monitor.setId(IDUtils.UUIDHex());
        }
    }
    
    /**
     * With year 2008, type 2 and freqMoq 23, the result is "20083季度", since 23 - 20 = 3. Type 1
     * with freqMoq 5 gives "20085", and type 4 gives "2008". Any other type returns "".
     */
    public static String getBatchName(RecBatch currentRecBatch){
    	int type = currentRecBatch.getScopeType();
    	String batchName = "";
		if(type == 4)
			batchName = new StringBuilder(String.valueOf(currentRecBatch.getFreqYear())).toString();
	
		if(type == 2){
			int freqSeason= currentRecBatch.getFreqMoq()-20;
			batchName = new StringBuilder(String.valueOf(currentRecBatch.getFreqYear()))
			.append(String.valueOf(freqSeason))
			.append("季度")
			.toString();
		} 
	
		if(type == 1){
			batchName = new StringBuilder(String.valueOf(currentRecBatch.getFreqYear()))
			.append(String.valueOf(currentRecBatch.getFreqMoq())).toString();
	    
		} 
		return batchName;
    }
    
    /**
	 * 用来取得主工作流或自由工作流中所使用的模版
	 */
	public static List<ITemplate> getTemplates(FlwFlow flow){
		List list = new ArrayList();
		if(flow != null){
			for(Iterator it = flow.getTempletSet().iterator();it.hasNext();)
				{
				FlowTemplet flowTemplet = (FlowTemplet)it.next();
				ITemplate templet = flowTemplet.buildTemplate();
				if(templet.getFlgUse() == 0) continue;
				list.add(templet);
			}
			return list;
		}
		else
			return list;
	}
    
    /**
     * Maps each template to its scope organisation names joined by commas, with no leading comma.
     * Scope A, B gives "A,B", and an empty scope gives "".
     */
    public static Map<ITemplate, String> getTemplateMap(List<ITemplate> templateList){
    	Map templateMap = new HashMap();
    	for(ITemplate t : templateList){
    		int i = 0;
    		String name = "";
    		Collection<OrgVo> orgs = null;
    		for(Iterator it = t.getScope().iterator();it.hasNext();){
    			OrgVo o = (OrgVo)it.next();
    			if(i == 0)
    				name += o.getName();
    			else
    				name += "," + o.getName();
    			i++;
    		}
    		templateMap.put(t, name);
    	}
    	return templateMap;
    }
    
	public static Map<ITemplate, String> getTemplateMap(List<ITemplate> templateList, String flowId){
    	Map templateMap = new HashMap();
    	for(ITemplate t : templateList){
    		int i = 0;
    		String name = "";
    		Collection<OrgVo> orgs = null;
    		// Templates of type 1 take a scope specific to flowId, and every other type uses its
    		// general scope.
    		if(t.getTemplateType() == 1){
    			orgs =t.getScope(flowId);
    		}else{
    			orgs =t.getScope();
    		}
    		for(Iterator it = orgs.iterator();it.hasNext();){
    			OrgVo o = (OrgVo)it.next();
    			if(i == 0)
    				name += o.getName();
    			else
    				name += "," + o.getName();
    			i++;
    		}
    		templateMap.put(t, name);
    	}
    	return templateMap;
    }
	
	
    public static void main(String[] args) {
	  // Prints the batch name for year 2008 and freq "24" with an empty prefix.
	  System.out.print(FlowUtils.makeRecBatchName("2008","24", ""));
	}
}
