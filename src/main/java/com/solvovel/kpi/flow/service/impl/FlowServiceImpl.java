/*
 * Manages workflow definitions: flows, their nodes and routes, node extensions, reminders, handle
 * ways and return records, each stored through its own DAO. Most public methods pass straight
 * through to one DAO. The heavier ones do four things: copy a whole flow graph (flow, monitor,
 * flow reminders, nodes, routes, extensions) in a fixed order; regenerate or refresh child flows
 * from their parent; save per-node time limits and recompute batch deadlines; and merge a
 * designer's proxy objects back into stored flows. Monitors and auto-start jobs are created or
 * rewritten alongside flows. DAOs arrive through setters, while other services are fetched from
 * SpringHelper by bean name inside the methods that need them.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.handler.service.IHandlerService;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.dao.IAppDao;
import com.solvovel.kpi.flow.dao.IAppDictionaryDao;
import com.solvovel.kpi.flow.dao.IExtDao;
import com.solvovel.kpi.flow.dao.IFlowDao;
import com.solvovel.kpi.flow.dao.IHandleTypewayDao;
import com.solvovel.kpi.flow.dao.IMonitorDao;
import com.solvovel.kpi.flow.dao.INodeDao;
import com.solvovel.kpi.flow.dao.INodeHandlerDao;
import com.solvovel.kpi.flow.dao.INodeRemineDao;
import com.solvovel.kpi.flow.dao.IRecBackDao;
import com.solvovel.kpi.flow.dao.IRecBackItemDao;
import com.solvovel.kpi.flow.dao.IRecBackWorklistItemDao;
import com.solvovel.kpi.flow.dao.IRecBatchDtLimitDao;
import com.solvovel.kpi.flow.dao.IRecFlowDao;
import com.solvovel.kpi.flow.dao.IRouteDao;
import com.solvovel.kpi.flow.dao.ITemplateDao;
import com.solvovel.kpi.flow.exception.FlowCopyException;
import com.solvovel.kpi.flow.schedule.dao.IJobFlowDao;
import com.solvovel.kpi.flow.schedule.vo.JobFlow;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IMonitorService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IRemineService;
import com.solvovel.kpi.flow.util.FlowDatetimeUtil;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;
import com.solvovel.kpi.flow.valueobject.FlwNodeHandler;
import com.solvovel.kpi.flow.valueobject.FlwNodeTemplate;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.RecBack;
import com.solvovel.kpi.flow.valueobject.RecBackItem;
import com.solvovel.kpi.flow.valueobject.RecBackWorklistItem;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RouteApp;
import com.solvovel.kpi.flow.valueobject.RouteAppDictionary;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;
import com.solvovel.wfengine.ws.assist.Adapter;
import com.solvovel.wfengine.ws.assist.FlowProxy;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwFlow;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwNode;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwRoute;
import com.solvovel.wfengine.ws.fromwfdesign.GraphActionAssist;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Hibernate;

/**
 * Holds only injected collaborators and the copy-mode constants; every method reads or writes
 * through them, and any other service a method needs is looked up from SpringHelper at call time.
 */
public class FlowServiceImpl extends BaseService<FlwFlow> implements IFlowService {
	/**
	 * Copy modes passed to copyNode. COPY_NORMAL clears each new node's parent link and
	 * COPY_REFERENCE points it at the source node. Any other value, COPY_CHILD_FLOW included,
	 * keeps the link copyFlwNode already set, which is also the source node.
	 */
	public static final int COPY_NORMAL = 1;
	public static final int COPY_CHILD_FLOW = 2;
	public static final int COPY_REFERENCE = 3;
	/**
	 * The DAO fields are filled only through the public setters in this class; a method whose DAO
	 * was never injected throws NullPointerException on first use.
	 */
	private IFlowDao flowDao;

	private INodeDao nodeDao;

	private IRouteDao routeDao;

	private IAppDictionaryDao appDictionaryDao;

	private IAppDao appDao;

	private INodeHandlerDao nodeHandlerDao;

	private IExtDao extDao;

	private ITemplateDao templateDao;

	private INodeRemineDao nodeRemineDao;

	private IHandleTypewayDao handleTypewayDao;

	private IRecBackDao recBackDao;

	private IRecBackItemDao recBackItemDao;

	private IRecBackWorklistItemDao recBackWorklistItemDao;

	/**
	 * Used by both copyFlwNode overloads, so a copied node gets whatever copyHandler returns
	 * instead of the source node's own handler and spread handler objects.
	 */
	private IHandlerService handlerService;

	private IMonitorDao monitorDao;

	/**
	 * Holds auto-start jobs; updateFlow with a request rewrites the jobs tied to a flow's monitor.
	 */
	private IJobFlowDao jobFlowDao;

	public void setJobFlowDao(IJobFlowDao jobFlowDao) {
		this.jobFlowDao = jobFlowDao;
	}

	public void setMonitorDao(IMonitorDao monitorDao) {
		this.monitorDao = monitorDao;
	}

	public void setRecBackDao(IRecBackDao recBackDao) {
		this.recBackDao = recBackDao;
	}

	public void setRecBackItemDao(IRecBackItemDao recBackItemDao) {
		this.recBackItemDao = recBackItemDao;
	}

	public void setRecBackWorklistItemDao(
			IRecBackWorklistItemDao recBackWorklistItemDao) {
		this.recBackWorklistItemDao = recBackWorklistItemDao;
	}

	public List getFlowListByAssessGroupAndBusiType(String busiTypeId) {
		return flowDao.getFlowListByAssessGroupAndBusiType(busiTypeId);
	}

	public void setHandlerService(IHandlerService handlerService) {
		this.handlerService = handlerService;
	}

	private IRecFlowDao recFlowDao;

	public void setRecFlowDao(IRecFlowDao recFlowDao) {
		this.recFlowDao = recFlowDao;
	}

	/**
	 * 预先初始化所有流程及其节点
	 */
	public void initAll() {

		// Forces Hibernate to load every flow and each of its nodes. Progress goes to standard
		// output, and the counter starts at 0, so with 3 flows the lines report [0] with 3 left,
		// [1] with 2, [2] with 1. Any exception ends the loop and is dropped without being
		// rethrown, so startup goes on with whatever was loaded.
		try {
			List list = flowDao.listFlows();
			int i = 0;
			int all = list.size();
			System.out.print("----------系统始初始缓存化流程("
					+ list.size()
					+ ")------------");
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				FlwFlow element = (FlwFlow) iter.next();
				Hibernate.initialize(element);

				for (Iterator iterNode = element.getNodeSet().iterator(); iterNode
						.hasNext();) {
					FlwNode nodeElement = (FlwNode) iterNode.next();
					Hibernate.initialize(nodeElement);
				}
				System.out.print("正在处理第[" + i + "]个流程，还有[" + (all - i)
						+ "]个未处理..........");
				i++;

			}
			list.clear();
		} catch (Exception e) {

		}
	}

	public FlwFlow getFlwFlowByBoId(String boId) {
		return flowDao.getFlwFlowByBoId(boId);
	}

	/**
	 * Maps each node's code to a new list holding that node's routes. Nodes sharing a code
	 * overwrite each other, so the last one in the list wins; an empty input gives an empty map.
	 */
	public Map generalFlowTree(List flwNodeList) {
		Map flwRouteMap = new HashMap();
		for (int i = 0; i < flwNodeList.size(); i++) {
			FlwNode flwNode = (FlwNode) flwNodeList.get(i);
			flwRouteMap.put(flwNode.getNodeCode(), new ArrayList(flwNode
					.getRouteSet()));
		}
		return flwRouteMap;
	}

	public void addApp(RouteApp app) {
		appDao.addApp(app);
	}

	public void addAppDictionary(RouteAppDictionary aod) {
		appDictionaryDao.addAppDictionary(aod);
	}

	public void addExt(FlwNodeExt ext) {
		extDao.addExt(ext);
	}

	/**
	 * Stores the flow first and then builds its Monitor from the stored flow, so every flow added
	 * through here gets a monitor. The return value is whatever addFlow returns.
	 */
	public String addFlow(FlwFlow flow) {
		String name = flowDao.addFlow(flow);
		addMonitor(flow);
		return name;
	}

	/**
	 * Builds the monitor with the Monitor(FlwFlow) constructor and saves it through the monitor
	 * DAO; addFlow is its only caller.
	 */
	private void addMonitor(FlwFlow flwFlow) {
		Monitor monitor = new Monitor(flwFlow);
		monitorDao.createMonitor(monitor);
	}

	public String addNode(FlwNode node) {
		return nodeDao.addNode(node);
	}

	public FlwNode getHeadNode(String flwCode) {
		return nodeDao.getHeadNode(flwCode);
	}

	public void addNodeHandler(FlwNodeHandler nodeHandler) {
		nodeHandlerDao.addNodeHandler(nodeHandler);
	}

	public String addRoute(FlwRoute route) {
		return routeDao.addRoute(route);
	}

	public void addTemplate(FlwNodeTemplate template) {
		templateDao.addTemplate(template);
	}

	public void deleteApp(RouteApp app) {
		appDao.deleteApp(app);
	}

	public void deleteAppDictionary(RouteAppDictionary aod) {
		appDictionaryDao.deleteAppDictionary(aod);
	}

	public void deleteExt(FlwNodeExt ext) {
		extDao.deleteExt(ext);
	}

	/**
	 * Deletes the flow, then removes the reminder trigger registered under its monitor's id
	 * through the remineService bean. The flow must carry a monitor, since getMonitor().getId() is
	 * read after the delete.
	 */
	public void deleteFlow(FlwFlow flow) {
		flowDao.deleteFlow(flow);
		IRemineService remindService = (IRemineService) SpringHelper
				.getBean("remineService");
		remindService.deleteRemineTrigger(flow.getMonitor().getId());
	}

	public void deleteFlow(String boId) {
		// Removes the run record bound to this business id and the business object it names, then
		// removes the flow definition found by the same id. Each step is skipped when its lookup
		// returns null; any failure is printed and rethrown as ServiceException.
		try {
			RecFlow recFlow = recFlowDao.getRecFlowForBoId(boId);
			FlowFactory flowFactory = (FlowFactory) SpringHelper
					.getBean("flowFactory");
			// The business object is resolved by FlowFactory from the class name and id stored on
			// the run record, so the record must name a class that ClassUtils.forName can load.
			if (recFlow != null) {
				recFlowDao.delete(recFlow);
				// 调用业务对象的删除功能
				BusinessObject bo = (BusinessObject) flowFactory.getObject(
						ClassUtils.forName(recFlow.getBoClass()), recFlow
								.getBoId());
				bo.delete();
			}
			FlwFlow flow = flowDao.getFlwFlowByBoId(boId);
			if (flow != null) {
				flowDao.deleteFlow(flow);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(e);
		}

	}

	public void deleteNode(FlwNode node) {
		// When the node being removed is the head node, another node takes the head flag before
		// the delete. The node set is sorted into its natural order and the element at index 2,
		// the third one, is flagged; with two or fewer nodes no node is re-flagged.
		if (node.getFlgHead() == 1) {
			FlwFlow flow = node.getFlow();

			if (flow.getNodeSet().size() > 2) {
				List list = new ArrayList(flow.getNodeSet());
				Collections.sort(list);
				FlwNode secondNode = (FlwNode) list.get(2);
				secondNode.setFlgHead(1);
				nodeDao.updateNode(secondNode);
			}

		}
		nodeDao.deleteNode(node);
	}

	public void deleteNodeExt(String nodeCode) {
		extDao.deleteExts(nodeCode);
	}

	public void deleteNodeHandler(FlwNodeHandler nodeHandler) {
		nodeHandlerDao.deleteNodeHandler(nodeHandler);
	}

	public void deleteRoute(FlwRoute route) {
		routeDao.deleteRoute(route);
	}

	public void deleteTemplate(FlwNodeTemplate template) {
		templateDao.deleteTemplate(template);
	}

	public RouteApp getApp(String id) {
		return appDao.getApp(id);
	}

	public RouteAppDictionary getAppDictionary(String appId) {
		return appDictionaryDao.getAppDictionary(appId);
	}

	public FlwNodeExt getExt(String id) {
		return extDao.getExt(id);
	}

	public FlwFlow getFlow(String flowCode) {
		return flowDao.getFlow(flowCode);
	}

	public FlwNode getNode(String nodeCode) {
		return nodeDao.getNode(nodeCode);
	}

	public FlwNode getRootNode(String flwCode) {
		return nodeDao.getRootNode(flwCode);
	}

	public FlwNode getPreFlwNode(String flwCode, int priority) {
		return nodeDao.getPreFlwNode(flwCode, priority);
	}

	public FlwNodeHandler getNodeHandler(String id) {
		return nodeHandlerDao.getNodeHandler(id);
	}

	public FlwRoute getRoute(String routeCode) {
		return routeDao.getRoute(routeCode);
	}

	public FlwNodeTemplate getTemplate(String id) {
		return templateDao.getTemplate(id);
	}

	public List listAppDictionarys() {
		return appDictionaryDao.listAppDictionarys();
	}

	public List listApps() {
		return appDao.listApps();
	}

	public List listExts(String flowNode) {
		return extDao.listExts(flowNode);
	}

	public List<FlwFlow> listFlows() {
		return flowDao.listFlows();
	}
	
	public List<FlwFlow> listFlows(String busiCode) {
		return flowDao.listFlows(busiCode);
	}

	/**
	 * 查询对当前业务活动进行发布的流程
	 * 
	 * @param busiCode
	 *            业务代码
	 * @return
	 */
	public List<FlwFlow> listFlowsForPub(String busiCode) {
		return flowDao.listFlowsForPub(busiCode);
	}

	public List listFlowsForMonitor() {
		// Each row from the DAO is an Object[] holding a flow and then a monitor. The monitor is
		// attached to its flow, and only the flows are returned, in row order.
		List list = flowDao.listFlowsForMonitor();
		List flowList = new ArrayList();
		FlwFlow flwFlow = null;
		Monitor monitor = null;
		for (int i = 0; i < list.size(); i++) {
			Object[] objs = (Object[]) list.get(i);
			flwFlow = (FlwFlow) (objs[0]);
			monitor = (Monitor) (objs[1]);
			flwFlow.setMonitor(monitor);
			flowList.add(flwFlow);
		}
		return flowList;
	}

	public List listNodeHandlers() {
		return nodeHandlerDao.listNodeHandlers();
	}

	public List listNode(String flowCode) {
		return nodeDao.listNode(flowCode);
	}

	public List listNodes() {
		return nodeDao.listNodes();
	}

	public List listNodeTemplates() {
		return nodeDao.listNodeTemplates();
	}

	public List listRoutes() {
		return routeDao.listRoutes();
	}

	public List listTemplates() {
		return templateDao.listTemplates();
	}

	public void updateApp(RouteApp app) {
		appDao.updateApp(app);
	}

	public void updateAppDictionary(RouteAppDictionary aod) {
		appDictionaryDao.updateAppDictionary(aod);
	}

	public void updateExt(FlwNodeExt ext, FlwNodeExt oldExt) {
		extDao.updateExt(ext, oldExt);
	}

	public void updateFlow(FlwFlow flow) {
		flowDao.updateFlow(flow);
	}

	public void updateFlow(FlwFlow flwFlow, HttpServletRequest request) {
		flowDao.updateFlow(flwFlow);
		String idstr = request.getParameter("remindIds");
		// The flow update above has already run when remindIds is split, so a missing parameter
		// throws NullPointerException after the flow is saved. A value such as a,b gives two ids
		// for FlowUtils.updateFlowRemine.
		String[] ids = idstr.split(",");
		FlowUtils.updateFlowRemine(ids, request, flwFlow);
		// Every monitor field below comes from the request, with 0 as the default when a parameter
		// is absent; an empty form therefore turns auto start off.
		int auto = ParamUtils.getIntParameter(request, "flgAuto", 0);
		// mid names the monitor to change. The lookup must find it, because its setters are called
		// with no null check.
		Monitor monitor = monitorDao.findMonitorById(request
				.getParameter("mid"));


		monitor.setFrequency(ParamUtils.getIntParameter(request, "frequency", 0));
		monitor.setFlgAuto(auto);
		monitor.setAutoYear(ParamUtils.getIntParameter(request, "autoYear", 0));
		monitor
				.setAutoMonth(ParamUtils.getIntParameter(request, "autoMonth",
						0));
		monitor.setAutoDate(ParamUtils.getIntParameter(request, "autoDate", 0));
		monitor.setAutoHour(ParamUtils.getIntParameter(request, "autoHour", 0));
		monitor
				.setAutoMinitue(ParamUtils.getIntParameter(request,
						"autoMinitue", 0));
		// The monitor name is the flow name plus a fixed suffix, so renaming a flow renames its
		// monitor on the next save.
		monitor.setName(flwFlow.getFlowName() + "[监控]");
		monitorDao.updateMonitor(monitor);

		// deleteUndoJobFlow runs for this monitor before any new job is made. When flgAuto is not
		// 1, the save creates no job here.
		jobFlowDao.deleteUndoJobFlow(monitor.getId());

		if (monitor.getFlgAuto() == 1) {
			JobFlow jobFlow = new JobFlow();
			// The absolute start time is derived from the monitor's auto fields. The job is marked
			// flgHandler 0 and linked back to the monitor by id.
			Calendar cal = FlowDatetimeUtil.genAbsDate(monitor);
			jobFlow.setCreateTime(new Date());
			jobFlow.setFlowStartTime(cal.getTime());
			jobFlow.setFlgHandler(0);
			// With autoYear 0 the batch is the one containing the start time; any other autoYear
			// uses the batch before it, as BatchDateUtils.getPreBatch returns.
			if (monitor.getAutoYear() == 0) {
				jobFlow.setBatchDate(BatchDateUtils.getBatchByTime(
						cal.getTime(), monitor.getFrequency()));
			} else {
				jobFlow.setBatchDate(BatchDateUtils.getPreBatch(BatchDateUtils
						.getBatchByTime(cal.getTime(), monitor.getFrequency())));
			}
			jobFlow.setJobName(String.format("自动发起流程[%s]批次[%s]", monitor
					.getName(), BatchDateUtils.getBacthDateToDesc(jobFlow
					.getBatchDate())));
			jobFlow.setMonitorId(monitor.getId());
			jobFlowDao.create(jobFlow);
		}

	}

	public void updateNode(FlwNode node) {
		nodeDao.updateNode(node);
	}

	public void updateNodeHandler(FlwNodeHandler nodeHandler) {
		nodeHandlerDao.updateNodeHandler(nodeHandler);
	}

	public void updateRoute(FlwRoute route) {
		routeDao.updateRoute(route);
	}

	public void updateTemplate(FlwNodeTemplate template) {
		templateDao.updateTemplate(template);
	}

	public void setAppDao(IAppDao appDao) {
		this.appDao = appDao;
	}

	public void setAppDictionaryDao(IAppDictionaryDao appDictionaryDao) {
		this.appDictionaryDao = appDictionaryDao;
	}

	public void setExtDao(IExtDao extDao) {
		this.extDao = extDao;
	}

	public void setFlowDao(IFlowDao flowDao) {
		this.flowDao = flowDao;
	}

	public void setNodeDao(INodeDao nodeDao) {
		this.nodeDao = nodeDao;
	}

	public void setNodeHandlerDao(INodeHandlerDao nodeHandlerDao) {
		this.nodeHandlerDao = nodeHandlerDao;
	}

	public void setRouteDao(IRouteDao routeDao) {
		this.routeDao = routeDao;
	}

	public void setTemplateDao(ITemplateDao templateDao) {
		this.templateDao = templateDao;
	}

	public FlwNode getFirstNode() {
		return null;
	}

	public List listNodes(String flowId, String extName, String extValue)
			throws ServiceException {
		List list = new ArrayList();
		// An empty flow id returns the shared immutable Collections.EMPTY_LIST, while an unknown
		// flow returns a fresh empty ArrayList; only the second can be added to.
		if (StringUtils.isEmpty(flowId)) {
			return Collections.EMPTY_LIST;
		}

		FlwFlow flow = flowDao.getFlow(flowId);
		if (flow != null) {
			list = flow.findNodes(extName, extValue);
		}

		return list;
	}

	public NodeRemine getNodeRemine(String id) {
		return nodeRemineDao.getNodeRemine(id);
	}

	public void addNodeRemine(NodeRemine nodeRemine) {
		nodeRemineDao.addNodeRemine(nodeRemine);
	}

	public void updateNodeRemine(NodeRemine nodeRemine) {
		nodeRemineDao.updateNodeRemine(nodeRemine);
	}

	public void deleteNodeRemine(NodeRemine nodeRemine) {
		nodeRemineDao.deleteNodeRemine(nodeRemine);
	}

	public List listNodeRemines(String nodeCode) {
		// Sorts the DAO's list in place in NodeRemine's natural order, so the DAO must return a
		// mutable list of comparable reminders.
		List list = nodeRemineDao.listNodeRemines(nodeCode);
		Collections.sort(list);
		return list;
	}

	public void setNodeRemineDao(INodeRemineDao nodeRemineDao) {
		this.nodeRemineDao = nodeRemineDao;
	}

	public void setHandleTypewayDao(IHandleTypewayDao handleTypewayDao) {
		this.handleTypewayDao = handleTypewayDao;
	}

	public HandleTypeway getHandleTypeway(int id) {
		return handleTypewayDao.getHandleTypeway(id);
	}

	public void addHandleTypeway(HandleTypeway handleTypeway) {
		handleTypewayDao.addHandleTypeway(handleTypeway);
	}

	public void updateHandleTypeway(HandleTypeway handleTypeway) {
		handleTypewayDao.updateHandleTypeway(handleTypeway);
	}

	public void deleteHandleTypeway(HandleTypeway handleTypeway) {
		handleTypewayDao.deleteHandleTypeway(handleTypeway);
	}

	public List<HandleTypeway> listHandleTypeways(String busiCode) {
		return handleTypewayDao.listHandleTypeways(busiCode);
	}

	public List<HandleTypeway> listHandleTypeways() {
		return handleTypewayDao.listAll();
	}

	public RecBack getRecBack(String id) {
		return recBackDao.getRecBack(id);
	}

	public void addRecBack(RecBack recBack) {
		recBackDao.addRecBack(recBack);
	}

	public void updateRecBack(RecBack recBack) {
		recBackDao.updateRecBack(recBack);
	}

	public void deleteRecBack(RecBack recBack) {
		recBackDao.deleteRecBack(recBack);
	}

	public List listRecBacks() {
		return recBackDao.listRecBacks();
	}

	public RecBackItem getRecBackItem(String id) {
		return recBackItemDao.getRecBackItem(id);
	}

	public void addRecBackItem(RecBackItem recBackItem) {
		recBackItemDao.addRecBackItem(recBackItem);
	}

	public void updateRecBackItem(RecBackItem recBackItem) {
		recBackItemDao.updateRecBackItem(recBackItem);
	}

	public void deleteRecBackItem(RecBackItem recBackItem) {
		recBackItemDao.deleteRecBackItem(recBackItem);
	}

	public List listRecBackItems() {
		return recBackItemDao.listRecBackItems();
	}

	public RecBackWorklistItem getRecBackWorklistItem(String id) {
		return recBackWorklistItemDao.getRecBackWorklistItem(id);
	}

	public void addRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem) {
		recBackWorklistItemDao.addRecBackWorklistItem(recBackWorklistItem);
	}

	public void updateRecBackWorklistItem(
			RecBackWorklistItem recBackWorklistItem) {
		recBackWorklistItemDao.updateRecBackWorklistItem(recBackWorklistItem);
	}

	public void deleteRecBackWorklistItem(
			RecBackWorklistItem recBackWorklistItem) {
		recBackWorklistItemDao.deleteRecBackWorklistItem(recBackWorklistItem);
	}

	public RecBackWorklistItem getRecBackWorklistItems(String workItemId) {
		// Queries with a one-element id array and returns the first row, or null when none
		// matches; any further rows are ignored.
		List list = recBackWorklistItemDao
				.listRecBackWorklistItems(new String[] { workItemId });
		if (list.size() > 0) {
			return (RecBackWorklistItem) list.get(0);
		}
		return null;
	}

	public List listRecBackItems(String workItemId) {
		// Flattens the item sets of every worklist row for this work item into one list; the
		// result is empty when no row matches.
		List list = recBackWorklistItemDao
				.listRecBackWorklistItems(new String[] { workItemId });
		List recBackItemList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			RecBackWorklistItem worklistItem = (RecBackWorklistItem) list
					.get(i);
			recBackItemList.addAll(worklistItem.getRecBackItemSet());
		}
		return recBackItemList;
	}

	public List listRecBackWorkItems(String workItemId) {
		List list = recBackWorklistItemDao
				.listRecBackWorklistItems(new String[] { workItemId });
		return list;
	}

	public List listRecBackItemsBySendWorkItemId(String sendWorkItemId) {
		// Same flattening as listRecBackItems, but the rows are matched by the sending work item
		// id.
		List list = recBackWorklistItemDao
				.listRecBackWorklistItemsBySendWorkItemId(sendWorkItemId);
		List recBackItemList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			RecBackWorklistItem worklistItem = (RecBackWorklistItem) list
					.get(i);
			recBackItemList.addAll(worklistItem.getRecBackItemSet());
		}
		return recBackItemList;
	}

	public List listFlowByAssessGroup(String id) {
		List list = new ArrayList();
		List lis = new ArrayList();
		// Rows pair a flow with its monitor as Object[]; the monitor is attached to the flow and
		// only the flows are returned.
		list = flowDao.listFlowByAssessGroup(id);
		FlwFlow flwFlow = null;
		Monitor monitor = null;
		for (int i = 0; i < list.size(); i++) {
			Object[] obj = (Object[]) list.get(i);

			flwFlow = (FlwFlow) (obj[0]);
			monitor = (Monitor) (obj[1]);
			flwFlow.setMonitor(monitor);
			lis.add(flwFlow);

		}
		return lis;
	}

	public List listFlowByResourceId(String resourceId) {
		List list = null;
		list = flowDao.listFlowByResourceId(resourceId);
		return list;
	}
	
	
	public List listNoDeleteFlowByAssessGroup(String id){
		return flowDao.listNoDeleteFlowByAssessGroup(id);
	}

	public List listFlowByUser(String uid) {
		List list = new ArrayList();
		List lis = new ArrayList();
		// Same flow and monitor pairing as listFlowByAssessGroup; the class of each row's first
		// column is also printed to standard output.
		list = flowDao.listFlowByUser(uid);
		FlwFlow flwFlow = null;
		Monitor monitor = null;
		for (int i = 0; i < list.size(); i++) {
			Object[] obj = (Object[]) list.get(i);
			System.out.print(obj[0].getClass());
			flwFlow = (FlwFlow) (obj[0]);
			monitor = (Monitor) obj[1];
			flwFlow.setMonitor(monitor);
			lis.add(flwFlow);
		}
		return lis;
	}

	public boolean isFreeFlwNode(String nodeCode, String paraName) {
		// Reads one extension by node code and parameter name, and returns true only when its
		// value is exactly the string 1. A missing extension gives false; an extension with a null
		// value throws NullPointerException.
		FlwNodeExt flwNodeExt = extDao.getFlwNodeExt(nodeCode, paraName);
		if (flwNodeExt == null) {
			return false;
		}
		if (flwNodeExt.getParaValue().equals("1"))
			return true;
		else
			return false;

	}

	public FlwFlow getChildFlowByParentFlowCode(String parentNodeCode) {
		return flowDao.getChildFlowByParentFlowCode(parentNodeCode);
	}

	/**
	 * 复制流程
	 */
	public void deepCopyFlow(String orgId, String flowId) throws Exception {
		// Passes no parent id, so the three-argument deepCopyFlow runs in COPY_NORMAL mode and the
		// copy gets no parent flow link.
		deepCopyFlow(orgId, flowId, null);
	}

	/**
	 * @param newFlwFlow
	 * @param nodeList
	 * @param monitor
	 * @param newOldFlowRemindMap
	 * @param state
	 *            表示是否为从父流程引用而来的
	 */
	private void copyNode(FlwFlow newFlwFlow, List nodeList, Monitor monitor,
			Map newOldFlowRemindMap, int state) {
		try {
			IMonitorService monitorService = (IMonitorService) SpringHelper
					.getBean("monitorService");
			// nodeMapping links each source node code to its copy. Routes are gathered from every
			// node first and rebuilt only after all nodes exist, because a route's next node can
			// come later in the list. Example: with nodes A then B and a route from A to B, B's
			// copy does not exist yet when A is copied, so that route waits for the second loop.
			Map nodeMapping = new HashMap();
			List oldRouteList = new ArrayList();
			for (int i = 0; i < nodeList.size(); i++) {
				FlwNode flwNode = (FlwNode) nodeList.get(i);
				// 复制节点基本信息
				FlwNode newFlwNode = copyFlwNode(flwNode);
				// 获取流程下面 的路由放入到集合中
				Set routeSet = flwNode.getRouteSet();
				Iterator routeIterator = routeSet.iterator();
				while (routeIterator.hasNext()) {
					FlwRoute flwRoute = (FlwRoute) routeIterator.next();
					oldRouteList.add(flwRoute);
				}
				newFlwNode.setFlow(newFlwFlow);
				if (state == COPY_NORMAL) // 如果为正常的拷贝则为对新增的流程中的流程节点属性设置为空
				{
					newFlwNode.setParentNode(null);
				} else if (state == COPY_REFERENCE) // 如果为模板引用创建的话
				{
					newFlwNode.setParentNode(flwNode);
				}
				// The node is stored before reminders are attached; the reminders are then written
				// through the updateNode call below.
				nodeDao.addNode(newFlwNode);

				// 如果在任务提醒中看看相关的流程设置是否用了提醒方式，然后将该提醒方式用于新流程中
				Set nodeRemineSet = flwNode.getNodeRemineSet();
				Iterator nodeRemineIter = nodeRemineSet.iterator();
				while (nodeRemineIter.hasNext()) {
					NodeRemine nodeRemine = (NodeRemine) nodeRemineIter.next();
					NodeRemine newNodeRemine = nodeRemine.copy();
					// A reminder with a srcId is repointed to the matching new flow reminder
					// through newOldFlowRemindMap, which deepCopyFlow filled. When the map has no
					// entry for the srcId, the copy keeps the old srcId.
					if (!StringUtils.isEmpty(nodeRemine.getSrcId())) {
						// 更新新提醒中的源节点代码信息，让该属性指向新的id
						NodeRemine flowReminder = (NodeRemine) newOldFlowRemindMap
								.get(nodeRemine.getSrcId());
						if (flowReminder != null) {
							newNodeRemine.setSrcId(flowReminder.getId());
						}
					}
					newFlwNode.addNodeRemine(newNodeRemine);
				}

				nodeDao.updateNode(newFlwNode);

				// 原节点与新节点代码对应表
				nodeMapping.put(flwNode.getNodeCode(), newFlwNode);
				// 如果节点 是带子流程的，那么应该对子流程进行拷贝，
				if (flwNode.isChildDummyNode()) {
					copyChildFlow(flwNode, newFlwNode, newFlwFlow.getOrg(),
							newOldFlowRemindMap);
				}
			}

			// 逐个复制路由
			for (int i = 0; i < oldRouteList.size(); i++) {
				FlwRoute flwRoute = (FlwRoute) oldRouteList.get(i);
				FlwRoute newFlwRoute = copyFlwRoute(flwRoute);
				// Both ends are looked up by source node code. A route whose next node is outside
				// nodeList gets a null next node, and one whose own node is outside it makes
				// addRoute throw NullPointerException, which ends the copy with ServiceException.
				newFlwRoute.setNextNode((FlwNode) nodeMapping.get(flwRoute
						.getNextNode().getNodeCode()));
				FlwNode currentNode = (FlwNode) nodeMapping.get(flwRoute
						.getNode().getNodeCode());
				currentNode.addRoute(newFlwRoute);
				nodeDao.updateNode(currentNode);
			}

			// The monitor is saved only after all nodes and routes; deepCopyFlow has already
			// linked it to the new flow.
			if (monitor != null) {
				monitorService.createMonitor(monitor);
			}

			// 复制节点的扩展属性
			for (int i = 0; i < nodeList.size(); i++) {
				FlwNode oldFlwNode = (FlwNode) nodeList.get(i);
				FlwNode newFlwNode = (FlwNode) nodeMapping.get(oldFlwNode
						.getNodeCode());
				copyFlowNodeExt(newFlwNode, oldFlwNode);
			}
		} catch (Exception e) {
			// Any failure, including one from a DAO call, is printed and rethrown as
			// ServiceException; rows written before it are not removed here.
			e.printStackTrace();
			throw new ServiceException(e);
		}
	}

	/**
	 * 带子流程节点的子流程复制，尚未实现
	 * 
	 * @param flwNode
	 */
	private void copyChildFlow(FlwNode flwNode, FlwNode newFlwNode,
			Org targetOrg, Map newOldFlowRemindMap) {
		throw new RuntimeException("to be change");
	}

	/**
	 * 复制流程监控
	 * 
	 * @param oldMonitor
	 * @return
	 */
	private Monitor copyMonitor(Monitor oldMonitor) {
		// Copies only the schedule fields and the delete flag, leaving flow, id and name unset for
		// the caller to fill. oldMonitor must not be null, because its getters are called
		// directly.
		Monitor monitor = new Monitor();
		monitor.setAutoDate(oldMonitor.getAutoDate());
		monitor.setAutoHour(oldMonitor.getAutoHour());
		monitor.setAutoMinitue(oldMonitor.getAutoMinitue());
		monitor.setAutoMonth(oldMonitor.getAutoMonth());
		monitor.setAutoYear(oldMonitor.getAutoYear());
		monitor.setFlgAuto(oldMonitor.getFlgAuto());
		monitor.setFlgDeleted(oldMonitor.getFlgDeleted());
		monitor.setFrequency(oldMonitor.getFrequency());
		return monitor;
	}

	/**
	 * 复制一个流程
	 * 
	 * @param oldFlwFlow
	 * @return
	 */
	private FlwFlow copyFlwFlow(FlwFlow oldFlwFlow) {
		// Copies the flow's settings but not its code, org, parent, nodes or monitor. The name
		// gets the (副本) suffix and the creation date is set to now, so a flow named Review becomes
		// Review(副本); deepCopyFlow then checks that name for duplicates in the target org.
		FlwFlow newFlwFlow = new FlwFlow();
		newFlwFlow.setAllowModify(oldFlwFlow.getAllowModify());
		newFlwFlow.setCommBusi(oldFlwFlow.getCommBusi());
		newFlwFlow.setDealIp(oldFlwFlow.getDealIp());
		newFlwFlow.setDeleteDt(oldFlwFlow.getDeleteDt());
		newFlwFlow.setDeletePerson(oldFlwFlow.getDeletePerson());
		newFlwFlow.setEndNotice(oldFlwFlow.getEndNotice());
		newFlwFlow.setFlgDeleted(oldFlwFlow.getFlgDeleted());
		newFlwFlow.setFlgFree(oldFlwFlow.getFlgFree());
		newFlwFlow.setFlowImageUrl(oldFlwFlow.getFlowImageUrl());
		newFlwFlow.setFlowName(oldFlwFlow.getFlowName() + "(副本)");
		newFlwFlow.setGenDate(new Date());
		newFlwFlow.setGenPersonId(oldFlwFlow.getGenPersonId());
		newFlwFlow.setGenPersonName(oldFlwFlow.getGenPersonName());
		newFlwFlow.setMemo(oldFlwFlow.getMemo());
		newFlwFlow.setNoticeWay(oldFlwFlow.getNoticeWay());
		newFlwFlow.setPriority(oldFlwFlow.getPriority());
		newFlwFlow.setReturnBack(oldFlwFlow.getReturnBack());
		newFlwFlow.setSpecialPerson(oldFlwFlow.getSpecialPerson());
		newFlwFlow.setUrgencyDays(oldFlwFlow.getUrgencyDays());
		return newFlwFlow;
	}

	/**
	 * 复制节点
	 * 
	 * @param oldFlwNode
	 * @return
	 */
	private FlwNode copyFlwNode(FlwNode oldFlwNode) {
		// Builds a detached node with the source's settings and time limits, with the parent link
		// set to the source node; copyNode may change that link by copy mode. The code, flow,
		// routes, reminders and extensions are not copied here.
		FlwNode newFlwNode = new FlwNode();
		newFlwNode.setCanUpload(oldFlwNode.getCanUpload());
		newFlwNode.setViewId(oldFlwNode.getViewId());
		newFlwNode.setViewName(oldFlwNode.getViewName());
		newFlwNode.setEncyclicView(oldFlwNode.getEncyclicView());
		newFlwNode.setFlgDeleted(oldFlwNode.getFlgDeleted());
		newFlwNode.setParentNode(oldFlwNode);
		newFlwNode.setFlgDuplicate(oldFlwNode.getFlgDuplicate());
		newFlwNode.setFlgHead(oldFlwNode.getFlgHead());
		newFlwNode.setFlgModify(oldFlwNode.getFlgModify());
		newFlwNode.setFlgFullScreen(oldFlwNode.getFlgFullScreen());
		newFlwNode.setFlgPrevOver(oldFlwNode.getFlgPrevOver());
		newFlwNode.setFlgRoot(oldFlwNode.getFlgRoot());
		newFlwNode.setFlgSpread(oldFlwNode.getFlgSpread());
		newFlwNode.setHandleTypeway(oldFlwNode.getHandleTypeway());
		newFlwNode.setMemo(oldFlwNode.getMemo());
		newFlwNode.setMsgTitle(oldFlwNode.getMsgTitle());
		newFlwNode.setNodeFlag(oldFlwNode.getNodeFlag());
		newFlwNode.setNodeName(oldFlwNode.getNodeName());
		newFlwNode.setTimelimitDate(oldFlwNode.getTimelimitDate());
		newFlwNode.setTimelimitFlgApply(oldFlwNode.getTimelimitFlgApply());
		newFlwNode.setTimelimitRelate(oldFlwNode.getTimelimitRelate());
		newFlwNode.setTimelimitRelateYq(oldFlwNode.getTimelimitRelateYq());
		newFlwNode.setTimelimitTime(oldFlwNode.getTimelimitTime());
		newFlwNode.setTimellimtHouse(oldFlwNode.getTimellimtHouse());
		newFlwNode.setNodeHandler(handlerService.copyHandler(oldFlwNode
				.getNodeHandler()));
		newFlwNode.setPriority(oldFlwNode.getPriority());
		newFlwNode.setSkipDays(oldFlwNode.getSkipDays());
		newFlwNode.setSpecialPerson(oldFlwNode.getSpecialPerson());
		newFlwNode.setSpreadHandler(handlerService.copyHandler(oldFlwNode
				.getSpreadHandler()));
		newFlwNode.setUrgencyDays(oldFlwNode.getUrgencyDays());
		return newFlwNode;
	}

	/**
	 * 将一个旧节点的内容复制到另一个新的节点中
	 * 
	 * @param newFlwNode
	 * @param oldFlwNode
	 * @return
	 */
	private FlwNode copyFlwNode(FlwNode newFlwNode, FlwNode oldFlwNode) {
		// Overwrites an existing node with the source's settings and points its parent link at the
		// source. The time limit fields are not touched, unlike the one-argument version, so a
		// child node refreshed this way keeps its own time limits.
		newFlwNode.setCanUpload(oldFlwNode.getCanUpload());
		newFlwNode.setViewId(oldFlwNode.getViewId());
		newFlwNode.setViewName(oldFlwNode.getViewName());
		newFlwNode.setEncyclicView(oldFlwNode.getEncyclicView());
		newFlwNode.setFlgDeleted(oldFlwNode.getFlgDeleted());
		newFlwNode.setParentNode(oldFlwNode);
		newFlwNode.setFlgDuplicate(oldFlwNode.getFlgDuplicate());
		newFlwNode.setFlgHead(oldFlwNode.getFlgHead());
		newFlwNode.setFlgModify(oldFlwNode.getFlgModify());
		newFlwNode.setFlgFullScreen(oldFlwNode.getFlgFullScreen());
		newFlwNode.setFlgPrevOver(oldFlwNode.getFlgPrevOver());
		newFlwNode.setFlgRoot(oldFlwNode.getFlgRoot());
		newFlwNode.setFlgSpread(oldFlwNode.getFlgSpread());
		newFlwNode.setHandleTypeway(oldFlwNode.getHandleTypeway());
		newFlwNode.setMemo(oldFlwNode.getMemo());
		newFlwNode.setMsgTitle(oldFlwNode.getMsgTitle());
		newFlwNode.setNodeFlag(oldFlwNode.getNodeFlag());
		newFlwNode.setNodeName(oldFlwNode.getNodeName());
		newFlwNode.setNodeHandler(handlerService.copyHandler(oldFlwNode
				.getNodeHandler()));
		newFlwNode.setPriority(oldFlwNode.getPriority());
		newFlwNode.setSkipDays(oldFlwNode.getSkipDays());
		newFlwNode.setSpecialPerson(oldFlwNode.getSpecialPerson());
		newFlwNode.setSpreadHandler(handlerService.copyHandler(oldFlwNode
				.getSpreadHandler()));
		newFlwNode.setUrgencyDays(oldFlwNode.getUrgencyDays());
		return newFlwNode;
	}

	/**
	 * 复制提醒设置
	 * 
	 * @param oldNodeRemine
	 * @return
	 */
	private NodeRemine copyNodeRemine(NodeRemine oldNodeRemine) {
		NodeRemine nodeRemine = new NodeRemine();
		nodeRemine.setFlgUse(oldNodeRemine.getFlgUse());
		nodeRemine.setFormHoure(oldNodeRemine.getFormHoure());
		nodeRemine.setFrequency(oldNodeRemine.getFrequency());
		nodeRemine.setReminder(oldNodeRemine.getReminder());
		nodeRemine.setRemineContent(oldNodeRemine.getRemineContent());
		nodeRemine.setToHoure(oldNodeRemine.getToHoure());
		nodeRemine.setWay(oldNodeRemine.getWay());
		return nodeRemine;
	}

	/**
	 * 复制路由
	 * 
	 * @param oldFlwRoute
	 * @return
	 */
	private FlwRoute copyFlwRoute(FlwRoute oldFlwRoute) {
		// Copies route settings only; copyNode sets the node and the next node afterwards.
		FlwRoute flwRoute = new FlwRoute();
		flwRoute.setConfirmTip(oldFlwRoute.getConfirmTip());
		flwRoute.setFlgBatchSubmit(oldFlwRoute.getFlgBatchSubmit());
		flwRoute.setFlgdefaultroute(oldFlwRoute.getFlgdefaultroute());
		flwRoute.setFlgDeleted(oldFlwRoute.getFlgDeleted());
		flwRoute.setJsFunction(oldFlwRoute.getJsFunction());
		flwRoute.setMenuId(oldFlwRoute.getMenuId());
		flwRoute.setMenuName(oldFlwRoute.getMenuName());
		flwRoute.setPriority(oldFlwRoute.getPriority());
		flwRoute.setRouteDesc(oldFlwRoute.getRouteDesc());
		flwRoute.setRouteFlag(oldFlwRoute.getRouteFlag());
		flwRoute.setTimelimitFlgApply(oldFlwRoute.getTimelimitFlgApply());
		flwRoute.setTimelimitFlgAuto(oldFlwRoute.getTimelimitFlgAuto());
		flwRoute.setTimelimitDate(oldFlwRoute.getTimelimitDate());
		flwRoute.setTimelimitRelate(oldFlwRoute.getTimelimitRelate());
		flwRoute.setTimelimitTime(oldFlwRoute.getTimelimitTime());
		return flwRoute;
	}

	/**
	 * 复制节点扩展
	 * 
	 * @param newFlwNode
	 * @param oldFlwNode
	 */
	private void copyFlowNodeExt(FlwNode newFlwNode, FlwNode oldFlwNode) {
		// Each extension becomes a new row owned by the new node's code, copying its name, display
		// name, type, value, list values and remark.
		List flwExtList = new ArrayList(oldFlwNode.getExtSet());
		for (int i = 0; i < flwExtList.size(); i++) {
			FlwNodeExt flwFlowExt = (FlwNodeExt) flwExtList.get(i);
			FlwNodeExt newFlwExt = new FlwNodeExt();
			newFlwExt.setListValues(flwFlowExt.getListValues());
			newFlwExt.setParaDisName(flwFlowExt.getParaDisName());
			newFlwExt.setParaName(flwFlowExt.getParaName());
			newFlwExt.setParaType(flwFlowExt.getParaType());
			newFlwExt.setParaValue(flwFlowExt.getParaValue());
			newFlwExt.setRemark(flwFlowExt.getRemark());
			newFlwExt.setFlowNode(newFlwNode.getNodeCode());
			extDao.addExt(newFlwExt);
		}
	}

	/**
	 * 列出录节点的路由设置信息
	 */
	public List listRoutes(String toNodeCode) {
		return routeDao.listRoutes(toNodeCode);
	}

	/**
	 * 查询定制业务流程的所有环节
	 * 
	 * @param flowCode
	 * @return
	 */
	public List listDefinedFlowNode(String flowCode) {
		// The flow must exist and have a business set; the nodes are then listed by that
		// business's id, not by this flow.
		FlwFlow flwFlow = flowDao.getFlow(flowCode);
		Busi busi = flwFlow.getCommBusi();
		String busiNo = busi.getId();
		List list = flowDao.listFlowNodeForDefinedFlw(busiNo);
		return list;
	}

	public List listFlowNodeByAssessId(String assessId) {
		// assessId is used as a business id: its run record gives the flow code, and the result is
		// a new list of that flow's nodes. A missing run record or flow throws
		// NullPointerException.
		IRecFlowService recFlowService = (IRecFlowService) SpringHelper.getBean("recFlowService");
		
		RecFlow recFlow = recFlowService.getRecFlowForBoId(assessId);
		
		String flowCode = recFlow.getFlowCode();
		
		return new ArrayList(flowDao.getFlow(flowCode).getNodeSet());
	}

	/**
	 * 保存考核批次 与环节的时限信息
	 */
	public void updateTimelimit(Map maps) throws ServiceException  {
		try{
			// Keys take the form time_<nodeCode>_<field>, and every key in the map is parsed this
			// way. Each key therefore needs the node code as its second underscore-separated part,
			// and node codes must not contain an underscore. Example: time_N1_date, time_N1_relate
			// and the others all yield N1, and codeList keeps N1 from being handled twice.
			List codeList = new ArrayList();
			IRecBatchDtLimitDao dtlimeDao = (IRecBatchDtLimitDao)SpringHelper.getBean("recBatchDtLimitDao");
			IRecBatchService recBatchService = (IRecBatchService)SpringHelper.getBean("recBatchService");
			for(Iterator iter = maps.keySet().iterator();iter.hasNext();){
				String key = iter.next().toString();
	
				String nodeCode = key.split("_")[1];
	           
				if(!codeList.contains(nodeCode)){
	                codeList.add(nodeCode);
	            }else{
	//               已经处理过的就不需要处理了。
	                continue;
	            }
	           
				FlwNode node  = nodeDao.getNode(nodeCode);
	            
				// Every field except _apply is required: a missing one throws NullPointerException
				// and a non-number fails parseInt, and both end in ServiceException. A _time1 of
				// 17 and a _time2 of 30 are stored as 17:30.
				node.setTimelimitRelateYq(Integer.parseInt(maps.get("time_"+nodeCode+"_relateYQ").toString()));
				node.setTimelimitRelate(Integer.parseInt(maps.get("time_"+nodeCode+"_relate").toString()));
				node.setTimelimitDate(Integer.parseInt(maps.get("time_"+nodeCode+"_date").toString()));
				node.setTimelimitTime(maps.get("time_"+nodeCode+"_time1").toString()+":"+maps.get("time_"+nodeCode+"_time2").toString());
				// An absent _apply entry counts as 0, meaning the limit does not apply.
				node.setTimelimitFlgApply(Integer.parseInt((maps.get("time_"+nodeCode+"_apply")==null)?"0":maps.get("time_"+nodeCode+"_apply").toString()));
				             
				nodeDao.updateNode(node);

				// Existing batch deadlines are recomputed only when the limit applies. Each
				// deadline combines its batch's year and period with the node's new relative
				// settings and time to give an absolute limit date.
				if(node.getTimelimitFlgApply()==1){
					List list = dtlimeDao.findBatchTimeLimit(nodeCode);
					Iterator iterLimit = list.iterator();
					while(iterLimit.hasNext()){
						RecBatchDtLimit limit = (RecBatchDtLimit)iterLimit.next();
						RecBatch batch = limit.getRecBatch();
						limit.setLimitDate(FlowDatetimeUtil.genAbsDate(batch.getFreqYear(),batch.getFreqMoq(),node.getTimelimitRelateYq(),node.getTimelimitRelate(),node.getTimelimitDate(),node.getTimelimitTime()));
						dtlimeDao.updateDtLimit(limit);
					}
				}
				 

			}
		}catch(Exception e){
			e.printStackTrace();
			throw new ServiceException(e);
		}
	}

	public List findRecBackWorklistItems(List workItemIds) {
		// Copies the ids into an array for the DAO; each element must be a String, or the cast
		// throws ClassCastException.
		String[] ids = new String[workItemIds.size()];
		for (int i = 0; i < workItemIds.size(); i++) {
			ids[i] = (String) workItemIds.get(i);
		}
		return recBackWorklistItemDao.listRecBackWorklistItems(ids);
	}

	public List findRecBackWorklistItemsByArray(String[] ids) {
		return recBackWorklistItemDao.listRecBackWorklistItems(ids);
	}

	public List findRecBackWorklistItemsBySendArray(String[] ids) {
		return recBackWorklistItemDao
				.listRecBackWorklistItemsBySendWorkItemId(ids);
	}

	/**
	 * 列出某些子任务的目标信息，不带考核任务名称。
	 * @param workItemSQL
	 * @return List of RecAssessTarget.
	 */
	public List listSentRecBackAssessTargetInfoByWildInfo(String workItemSQL) {
		return recBackWorklistItemDao
				.listSentRecBackAssessTargetInfo(workItemSQL);
	}

	/**
	 * 列出接收的任务的目标信息，不带考核任务名称。
	 * @param workItemSQL
	 * @return List of RecAssessTarget.
	 */
	public List listGetRecBackAssessTargetInfoByWildInfo(String workItemSQL) {
		return recBackWorklistItemDao
				.listGetRecBackAssessTargetInfo(workItemSQL);
	}

	public List listRecBackAssessTargetInfo(List workItemIds)
			throws ServiceException {
		String[] ids = new String[workItemIds.size()];
		for (int i = 0; i < workItemIds.size(); i++) {
			ids[i] = (String) workItemIds.get(i);
		}
		return recBackWorklistItemDao.listRecBackAssessTargetInfo(ids);
	}

	public List listFlowByAssessGroupId(String id) {
		List list = flowDao.listFlowByAssessGroupId(id);
		return list;
	}

	public void deepCopyFlow(String orgId, String flowId, String parentFlowId)
			throws Exception {
		// The source flow is loaded by id and copied in memory. The duplicate-name check runs
		// before anything is written, so a name clash leaves the store unchanged.
		FlwFlow flwFlow = flowDao.getFlow(flowId);

		IMonitorService monitorService = (IMonitorService) SpringHelper
				.getBean("monitorService");

		FlwFlow newFlwFlow = copyFlwFlow(flwFlow);
        
		if (isExistFlwFlowByOrgIdAndFlowName(orgId, newFlwFlow.getFlowName())) {
			throw new FlowCopyException("粘贴时检测到存在重复的流程名!");
		}
		newFlwFlow.setOrgId(orgId);
		int state = COPY_NORMAL;
		// Passing the same id as flowId and parentFlowId marks a reference copy: the new flow
		// points at its source as parent flow, and its nodes point at their source nodes.
		if (flowId != null && flowId.equals(parentFlowId)) {
			newFlwFlow.setParentFlow(flwFlow);
			state = COPY_REFERENCE;
		}

		// The source flow must have a monitor. Its copy is linked to the new flow in both
		// directions here, but it is saved only at the end of copyNode.
		Monitor monitor = copyMonitor(monitorService
				.findMonitorByFlowId(flwFlow.getFlowCode()));
		monitor.setFlow(newFlwFlow); // 设置新的流程
		newFlwFlow.setMonitor(monitor);
		List nodeList = new ArrayList(flwFlow.getNodeSet());
		// The new flow is stored before its reminders are created, because the reminders are keyed
		// by newFlwFlow.getFlowCode().
		flowDao.addFlow(newFlwFlow);
		Map newOldFlowRemindMap = new HashMap();
		// 记录新的与旧的流程之间的提醒对应关系。
		for (Iterator iter = listNodeRemines(flwFlow.getFlowCode()).iterator(); iter
				.hasNext();) {
			// Each flow-level reminder, listed under the source flow's code, is recreated under
			// the new flow code and recorded by its old id, so copyNode can repoint node reminders
			// whose srcId names it.
			NodeRemine old = (NodeRemine) iter.next();
			NodeRemine nodeRemine = new NodeRemine();
			// 记录流程的提醒
			nodeRemine.setNodeCode(newFlwFlow.getFlowCode()); // 设置新的流程对应的提醒信息
			nodeRemine.setFormHoure(old.getFormHoure());
			nodeRemine.setToHoure(old.getToHoure());
			nodeRemine.setFrequency(old.getFrequency());
			nodeRemine.setFrequencyUnit(old.getFrequencyUnit());
			nodeRemine.setReminder(old.getReminder());
			nodeRemine.setRemineContent(old.getRemineContent());
			nodeRemine.setWay(old.getWay());

			newOldFlowRemindMap.put(old.getId(), nodeRemine);
			addNodeRemine(nodeRemine);
		}
		copyNode(newFlwFlow, nodeList, monitor, newOldFlowRemindMap, state);
	}

	/**
	 * 按父流程重新生成子流程，并删除原子流程。
	 * 
	 * @param parentFlowId
	 * @param childFlow
	 */
	public void deepCopyFlow(String parentFlowId, FlwFlow childFlow)throws Exception{

		// Builds a fresh copy of the parent under the child's org and name in reference mode, then
		// deletes the old child flow only after the copy finishes. Failures are printed and
		// rethrown unchanged.
		try {
			FlwFlow flwFlow = flowDao.getFlow(parentFlowId);
	
			IMonitorService monitorService = (IMonitorService) SpringHelper
					.getBean("monitorService");
	
			// No duplicate-name check runs here, because the new flow takes the child's name and
			// the child still exists until the delete below.
			FlwFlow newFlwFlow = copyFlwFlow(flwFlow);
			// 修改 parentFlow的属性给正确的值。
			newFlwFlow.setOrgId(childFlow.getOrgId());
			newFlwFlow.setParentFlow(flwFlow);
			newFlwFlow.setFlowName(childFlow.getFlowName());
	
			Monitor monitor = copyMonitor(monitorService
					.findMonitorByFlowId(flwFlow.getFlowCode()));
			monitor.setFlow(newFlwFlow); // 设置新的流程
			newFlwFlow.setMonitor(monitor);
			List nodeList = new ArrayList(flwFlow.getNodeSet());
			flowDao.addFlow(newFlwFlow);
			Map newOldFlowRemindMap = new HashMap();
			// 记录新的与旧的流程之间的提醒对应关系。
			for (Iterator iter = listNodeRemines(flwFlow.getFlowCode())
					.iterator(); iter.hasNext();) {
				NodeRemine old = (NodeRemine) iter.next();
				NodeRemine nodeRemine = new NodeRemine();
				// 记录流程的提醒
				nodeRemine.setNodeCode(newFlwFlow.getFlowCode()); // 设置新的流程对应的提醒信息
				nodeRemine.setFormHoure(old.getFormHoure());
				nodeRemine.setToHoure(old.getToHoure());
				nodeRemine.setFrequency(old.getFrequency());
				nodeRemine.setFrequencyUnit(old.getFrequencyUnit());
				nodeRemine.setReminder(old.getReminder());
				nodeRemine.setRemineContent(old.getRemineContent());
				nodeRemine.setWay(old.getWay());
	
				newOldFlowRemindMap.put(old.getId(), nodeRemine);
				addNodeRemine(nodeRemine);
			}
			copyNode(newFlwFlow, nodeList, monitor, newOldFlowRemindMap,
					COPY_REFERENCE);
			flowDao.deleteFlow(childFlow);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 流程复制操作，选中的流程若是子流程则不复制并提示
	 * 
	 * @param orgId
	 * @param flowId
	 * @throws Exception
	 */
	public void deepCopyFlow(String[] orgId, String[] flowId) throws Exception {
		// Tries every flow in every org, so 2 orgs and 3 flows give 6 attempts. A flow with a
		// parent is skipped, and its name plus its parent's name join the message once per org.
		// Copies of the other flows still go ahead, and the collected message is thrown as
		// FlowCopyException at the end.
		String message = "";
		for (int i = 0; i < orgId.length; i++) {
			for (int j = 0; j < flowId.length; j++) {

				FlwFlow flwFlow = flowDao.getFlow(flowId[j]);
				if (flwFlow.getParentFlow() != null) {
					message += flwFlow.getFlowName()
							+ flwFlow.getParentFlow().getFlowName() + "的子流程";
				} else {
					// flowId doubles as parentFlowId, so every copy made here is a reference copy
					// linked to its source.
					deepCopyFlow(orgId[i], flowId[j], flowId[j]);
				}
			}
		}
		if (message.length() != 0) {
			throw new FlowCopyException(message);
		}
	}

	/**
	 * 执行引用父流程导致的所有流程内容发生的变化。
	 * 
	 * @param flowId
	 *            父流程id array.
	 */
	public void modChildFlowForAlode(String[] flowId) throws Exception {
		// For each parent id, every child flow found by parent code is regenerated from the parent
		// by deepCopyFlow, which deletes the old child; the first failure stops the rest.
		for (int i = 0; i < flowId.length; i++) {
			List list = flowDao.getFlowsByParentFlowCode(flowId[i]);

			for (Iterator it = list.iterator(); it.hasNext();) {
				FlwFlow childFlow = (FlwFlow) it.next();

				deepCopyFlow(flowId[i], childFlow);

			}
		}
	}

	public void modChildFlowForSelectNode(String[] flowId) {
		// Refreshes child flows node by node instead of regenerating them. A child node whose
		// parent node has flgModify 0 takes that parent's settings, and all other nodes stay as
		// they are. No nodes or routes are added or removed, and each child flow is then saved.
		for (int i = 0; i < flowId.length; i++) {
			List list = flowDao.getFlowsByParentFlowCode(flowId[i]);

			for (Iterator it = list.iterator(); it.hasNext();) {
				FlwFlow childFlow = (FlwFlow) it.next();

				for (Iterator itNode = childFlow.getNodeSet().iterator(); itNode
						.hasNext();) {
					FlwNode childNode = (FlwNode) itNode.next();
					if (childNode.getParentNode() != null
							&& childNode.getParentNode().getFlgModify() == 0)
						copyNode(childNode, childNode.getParentNode());
				}
				flowDao.updateFlow(childFlow);

			}
		}

	}

	private void copyNode(FlwNode childFlwNode, FlwNode parentFlwNode) {

		// Delegates to the two-argument copyFlwNode, which leaves the child's time limits as they
		// were.
		copyFlwNode(childFlwNode, parentFlwNode);

	}

	public List<FlwFlow> findFlowByOrgId(String orgId, String busiCode) {
		return flowDao.findFlowByOrgId(orgId, busiCode);
	}

	/**
	 * 取得流程的流程环节路由的信息
	 * 
	 * @param flowCode
	 * @return
	 */
	public FlwFlow getFlowForWebService(String flowCode) {
		// Returns the same flow as getFlow, or null. On the way it iterates every node's route
		// set, which loads those collections if they are lazy, and changes nothing.
		FlwFlow flow=getFlow(flowCode);
	    if(flow!=null){
	        Set nodeSet=flow.getNodeSet();
	        if(nodeSet!=null){
	            Iterator nodeItem=nodeSet.iterator();
	            while(nodeItem.hasNext()){
	                FlwNode node=(FlwNode)nodeItem.next();
	                if(node!=null){
	                    if(node.getRouteSet()!=null){
	                        Set routeSet=node.getRouteSet();
	                        Iterator routeItem=routeSet.iterator();
	                        while(routeItem.hasNext()){
	                            FlwRoute route= (FlwRoute)routeItem.next();
	                               
	                        }
	                    }
	                }
	            }
	            return flow;
	        }
	    }
	    return flow;
	}

	public String syncDesignFlowData2WF(List flowProxyList) {
		// Merges each designer proxy into the store. For each proxy, the stored flow's nodes and
		// routes are indexed by code, and the proxy values are copied onto the stored objects or
		// onto new ones. Each object's graph action then decides whether it is added, updated or
		// deleted. The method returns an empty string in every case.
		for (int index0 = 0; index0 < flowProxyList.size(); index0++) {
			FlowProxy flowProxy = (FlowProxy) flowProxyList.get(index0);
			PFlwFlow pFlow = flowProxy.getPFlow();
			List pNodeList = flowProxy.getPNodeList();
			List pRouteList = flowProxy.getPRouteList();
			Adapter adapter = new Adapter();
			FlwFlow flow = getFlow(pFlow.getFlowCode());
			Map oldNodeMap = new HashMap();
			Map oldRouteMap = new HashMap();
			// Old nodes and routes are indexed by code, so a proxy with a known code updates the
			// stored object instead of creating a new one.
			if (flow != null) {
				Set nodeSet = flow.getNodeSet();
				Iterator nodeItem = nodeSet.iterator();
				while (nodeItem.hasNext()) {
					FlwNode node = (FlwNode) nodeItem.next();
					oldNodeMap.put(node.getNodeCode(), node);
					if (node.getRouteSet() != null) {
						Iterator routeItem = node.getRouteSet().iterator();
						while (routeItem.hasNext()) {
							FlwRoute route = (FlwRoute) routeItem.next();
							oldRouteMap.put(route.getRouteCode(), route);
						}
					}
				}
			}

			if (flow == null) {
				flow = new FlwFlow();
			}
			// convertChildOb2BaseOb skips the getters named here, so the extension, template and
			// reminder sets of the flow and its nodes are not overwritten from the proxy.
			Map filterMethodMap = new HashMap();
			filterMethodMap.put("getExtSet", "");
			filterMethodMap.put("getTempletSet", "");
			filterMethodMap.put("getNodeRemineSet", "");
			adapter.convertChildOb2BaseOb(flow, pFlow, filterMethodMap);
			// The flow's node set is replaced by an empty set; nodes are linked back to the flow
			// only through setFlow below.
			flow.setNodeSet(new HashSet());
			String flowId = null;
			IMonitorService monitorService = (IMonitorService) SpringHelper
					.getBean("monitorService");
			List flowRemindList = pFlow.getRemineList();

			// A new flow gets a monitor seeded from the proxy's temporary monitor when one is
			// present, and the proxy's flow reminders are stored as given. For any action other
			// than add, update or delete, nothing is stored for the flow, but its nodes and routes
			// are still processed.
			if (GraphActionAssist.graphAction_add.equals(pFlow.getGraphAction())) {
				flowId = flowDao.addFlow(flow);
				Monitor oldMonitor = new Monitor(flow);
				Monitor newMonitor = pFlow.getTempMonitor();
				if (newMonitor != null) {
					oldMonitor.setAutoDate(newMonitor.getAutoDate());
					oldMonitor.setAutoHour(newMonitor.getAutoHour());
					oldMonitor.setAutoMinitue(newMonitor.getAutoMinitue());
					oldMonitor.setAutoYear(newMonitor.getAutoYear());
					oldMonitor.setAutoMonth(newMonitor.getAutoMonth());
					oldMonitor.setFrequency(newMonitor.getFrequency());
					oldMonitor.setFlgAuto(newMonitor.getFlgAuto());
				}

				monitorService.createMonitor(oldMonitor);
				int i = 0;

				for (; i < flowRemindList.size(); i++) {
					NodeRemine remind = (NodeRemine) flowRemindList.get(i);
					addNodeRemine(remind);
				}

			} else if (GraphActionAssist.graphAction_update.equals(pFlow
					.getGraphAction())) {
				flowDao.updateFlow(flow);
				// The stored monitor is updated only when the proxy carries a temporary monitor,
				// and the flow must already have a monitor in that case.
				Monitor newMonitor = pFlow.getTempMonitor();
				Monitor oldMonitor = flow.getMonitor();
				if (newMonitor != null) {
				oldMonitor.setAutoDate(newMonitor.getAutoDate());
				oldMonitor.setAutoHour(newMonitor.getAutoHour());
				oldMonitor.setAutoMinitue(newMonitor.getAutoMinitue());
				oldMonitor.setAutoYear(newMonitor.getAutoYear());
				oldMonitor.setAutoMonth(newMonitor.getAutoMonth());
				oldMonitor.setFrequency(newMonitor.getFrequency());
				oldMonitor.setFlgAuto(newMonitor.getFlgAuto());
				monitorService.updateMonitor(oldMonitor);
				}

				// keepRemindMap collects the id of every incoming reminder; stored flow reminders
				// missing from it are deleted afterwards together with their sub-reminders.
				Map keepRemindMap = new HashMap();

				int i = 0;
				List oldRemindList;
				for (; i < flowRemindList.size(); i++) {
					NodeRemine remind = (NodeRemine) flowRemindList.get(i);
					NodeRemine oldREmind = getNodeRemine(remind.getId());
					keepRemindMap.put(remind.getId(), remind.getId());
					// A reminder with no stored match, or whose match has a null or empty id, is
					// added as new. Otherwise the stored reminder is overwritten from the incoming
					// one, skipping the getters listed in filterMap, and the same values are
					// copied onto each of its sub-reminders.
					if (oldREmind == null || oldREmind.getId() == null
							|| "".equals(oldREmind.getId())) {
						
						addNodeRemine(remind);
						continue;
					} else {
						Map filterMap = new HashMap();
						filterMap.put("getFlwNode", "");
						filterMap.put("getQuartzJobName", "");
						filterMap.put("getFlwRouteFromJob", "");
						filterMap.put("getBatchFromJob", "");
						filterMap.put("getHibernateLazyInitializer", "");
						filterMap.put("getClass", "");
						
						adapter.convertChildOb2BaseOb(oldREmind, remind,
								filterMap);
						updateNodeRemine(oldREmind);
						if (oldREmind.getSubNodeRemineSet() == null){
							continue;
						}
						else{
							for (Iterator subRemindItem = oldREmind
								.getSubNodeRemineSet().iterator(); subRemindItem
								.hasNext();) {
							NodeRemine subRemind = (NodeRemine) subRemindItem
									.next();
							adapter.convertChildOb2BaseOb(subRemind, remind,
									filterMap);
							updateNodeRemine(subRemind);
						}
						}
					}
					
				}
				// Stored flow reminders whose id is not in keepRemindMap are deleted, with their
				// sub-reminders deleted first.
				oldRemindList = listNodeRemines(flow.getFlowCode());
				i = 0;
				for (; i < oldRemindList.size(); i++) {
					NodeRemine oldRemind = (NodeRemine) oldRemindList.get(i);
					if (keepRemindMap.get(oldRemind.getId()) != null) {
						continue;
					} else {
						for (Iterator subRemindItem = oldRemind
								.getSubNodeRemineSet().iterator(); subRemindItem
								.hasNext();) {
							deleteNodeRemine((NodeRemine) subRemindItem.next());
						}
					}
					deleteNodeRemine(oldRemind);
				}

			} else if (GraphActionAssist.graphAction_delete.equals(pFlow
					.getGraphAction())) {
				// The flow is deleted, yet the node and route entries of this proxy are still
				// processed below.
				flowDao.deleteFlow(flow);
			}

			// tempNodeMap holds every node handled from the proxy, whatever its action, so routes
			// can be rewired to those same instances.
			Map tempNodeMap = new HashMap();

			if (pNodeList != null) {
				for (Iterator nodeIter1 = pNodeList.iterator(), nodeIter2 = null; nodeIter1
						.hasNext();) {

					PFlwNode pNode = (PFlwNode) nodeIter1.next();
					// A node is matched to a stored one by code or created new. Its route set is
					// then reset, because routes are rebuilt from the route proxies.
					FlwNode node = (FlwNode) oldNodeMap.get(pNode.getNodeCode());
					if (node == null) {
						node = new FlwNode();
					}
					adapter.convertChildOb2BaseOb(node, pNode, filterMethodMap);
					node.setRouteSet(new HashSet());
					node.setFlow(flow);

					if (GraphActionAssist.graphAction_add.equals(pNode
							.getGraphAction())) {

						// A new node takes every reminder in the proxy's remind map before it is
						// stored.
						Set remindSet = node.getNodeRemineSet();
						Map remindMap = pNode.getRemindMap();

						if (remindMap.values() != null) {
							Collection remindCol = remindMap.values();
							for (nodeIter2 = remindCol.iterator(); nodeIter2
									.hasNext();) {
								node.getNodeRemineSet().add(
										(NodeRemine) nodeIter2.next());
							}
						}

						nodeDao.addNode(node);

					} else if (GraphActionAssist.graphAction_update.equals(pNode
							.getGraphAction())) {
						// After the node update, reminders missing from the proxy's map are
						// removed from the node's set. Matching ones are overwritten in place,
						// skipping the flow node and sub-reminder getters, and unknown ones are
						// added to the set.
						nodeDao.updateNode(node);
						Map remindMap = pNode.getRemindMap();
						Map oldRemindMap = new HashMap();
						Set oldRemindSet = node.getNodeRemineSet();
						Iterator oldReminditer = oldRemindSet.iterator();
						List removeRemindList = new ArrayList();

						while (oldReminditer.hasNext()) {
							NodeRemine oldRemind = (NodeRemine) oldReminditer
									.next();
							if (remindMap.get(oldRemind.getId()) == null) {
								removeRemindList.add(oldRemind);
							}
							oldRemindMap.put(oldRemind.getId(), oldRemind);
						}

						int i = 0;

						for (; i < removeRemindList.size(); i++) {
							oldRemindSet.remove(removeRemindList.get(i));
						}

						if (remindMap.values() != null) {
							Iterator newRemindIter = remindMap.values()
									.iterator();

							Map remindFilterMap = new HashMap();
							remindFilterMap.put("getFlwNode", "");
							remindFilterMap.put("getSubNodeRemineSet", "");
							while (newRemindIter.hasNext()) {
								NodeRemine newRemind = (NodeRemine) newRemindIter
										.next();
								if (oldRemindMap.get(newRemind.getId()) != null) {
									Object oldRemind = oldRemindMap.get(newRemind
											.getId());
									adapter.convertChildOb2BaseOb(oldRemind,
											newRemind, remindFilterMap);
								} else {
									node.getNodeRemineSet().add(newRemind);
								}
							}
						}

					} else if (GraphActionAssist.graphAction_delete.equals(pNode
							.getGraphAction())) {
						nodeDao.deleteNode(node);
					}

					tempNodeMap.put(node.getNodeCode(), node);
				}

			}
			// Each route takes its values from the proxy with no getter filter, and both of its
			// ends are then replaced by the node instances in tempNodeMap, looked up by code. An
			// end whose node was not in this proxy's node list becomes null.
			if (pRouteList != null) {
				Iterator routeItem = pRouteList.iterator();
				while (routeItem.hasNext()) {
					PFlwRoute pRoute = (PFlwRoute) routeItem.next();
					FlwRoute route = (FlwRoute) oldRouteMap.get(pRoute
							.getRouteCode());

					if (route == null) {
						route = new FlwRoute();
					}

					adapter.convertChildOb2BaseOb(route, pRoute, null);
					route.setNode((FlwNode) tempNodeMap.get(route.getNode()
							.getNodeCode()));
					route.setNextNode((FlwNode) tempNodeMap.get(route
							.getNextNode().getNodeCode()));

					if (GraphActionAssist.graphAction_add.equals(pRoute
							.getGraphAction())) {
						routeDao.addRoute(route);
					} else if (GraphActionAssist.graphAction_update
							.equals(pRoute.getGraphAction())) {
						routeDao.updateRoute(route);
					} else if (GraphActionAssist.graphAction_delete
							.equals(pRoute.getGraphAction())) {
						routeDao.deleteRoute(route);
					}
				}
			}
		}

		return "";
	}

	/**
	 * 取得流程环节之前的环节
	 * 
	 * @param nodeId
	 * @return
	 */
	public List<FlwNode> getPreNodes(String nodeId) {
		// A null or unknown node id gives an empty list, a root node gives every node of its flow,
		// and any other node gives the DAO's predecessors. The result is sorted in FlwNode's
		// natural order.
		List<FlwNode> list = new ArrayList<FlwNode>();
		if (nodeId != null) {
			FlwNode node = nodeDao.getNode(nodeId);
			if (node != null) {
				if (!node.isRootNode()) {
					list = nodeDao.getPreNodes(node);
				} else {
					list = nodeDao.listNode(node.getFlow().getFlowCode());
				}
			}
		}
		Collections.sort(list);
		return list;
	}
	public Map getFlowsAndchildOrgsByOrgId(String orgId){
		// Returns a map where the key org holds the org's child orgs and the key flow holds its
		// flows for any business. The org must exist, and the flows are read through the
		// flowService bean.
		Map map=new HashMap();
		List orgList=new ArrayList();
		IFlowService flowService = (IFlowService) SpringHelper
		.getBean("flowService");
		
		
		IOrgService orgService=(IOrgService)SpringHelper.getBean("orgService");
		Org org=orgService.findById(orgId);
		List flowList=flowService.findFlowByOrgId(orgId, null);
		Set orgSet=org.getChildren();
		map.put("org", new ArrayList(orgSet));
		map.put("flow", flowList);
		return map;
	}
	/**
	 * 取得流程环节之后的环节
	 * 
	 * @param nodeId
	 * @return
	 */
	public List<FlwNode> getNextNodes(String nodeId) {
		// A null, unknown or root node id gives an empty list; any other node gives the DAO's
		// successors, unsorted.
		List<FlwNode> list = new ArrayList<FlwNode>();
		if (nodeId != null) {
			FlwNode node = nodeDao.getNode(nodeId);
			if (node != null && !node.isRootNode()) {
				list = nodeDao.getNextNodes(node);
			}
		}
		return list;
	}

	public List<FlwNode> listFlowAssessmentNodes(String flowId, int type) {
		return nodeDao.listFlowAssessmentNodes(flowId, type);
	}

	public boolean isExistFlwFlowByOrgIdAndFlowName(String orgId, String flowName) {
		// Returns true when the DAO counts at least one flow with this name in the org.
		boolean flag = false;
		int count = flowDao.countFlwFlowByOrgIdAndFlowName(orgId, flowName);
		if ( count > 0 ) {
			flag = true;
		}
		return flag;
	}

	public boolean isExistFlwFlowByOrgIdAndFlowName(String orgId,
			String flowName, String flowCode) {
		// Same check as the two-argument version, with the flow code passed along to the count
		// query.
		boolean flag = false;
		int count = flowDao.countFlwFlowByOrgIdAndFlowName(orgId, flowName,
				flowCode);
		if ( count > 0 ) {
			flag = true;
		}
		return flag;
	}

	public List listNodeTemplates(String busi_id) {
		return nodeDao.listNodeTemplates(busi_id);
	}
	
	
	/**
	 * 根据boId和考核批次找到FlwNode对象
	 */
	public FlwNode getFlwNodeByBoAndBatch(String boId,int freqYear,int freqMoq){
		return nodeDao.getFlwNodeByBoAndBatch(boId, freqYear, freqMoq);
	}

	public void updateOrgIdOfFlow(String srcOrgId, String destOrgId) {
		flowDao.updateOrgIdOfFlow(srcOrgId,destOrgId);
	}

	public List<FlwFlow> listMainFlowsByOrgId(String orgId, String busiId) {
		return flowDao.listMainFlowsByOrgId(orgId,busiId);
	}

	public List<FlwFlow> listFlowByBusi(String busiId) {
		return flowDao.findFlowByBusi(busiId);
	}

	public List<FlwFlow> listFlowByUserId(String userId, String busiId) {
		return flowDao.findFlowByUserId(userId,busiId);
	}
}
