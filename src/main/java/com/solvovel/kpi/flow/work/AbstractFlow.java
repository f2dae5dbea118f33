/*
 * Starts, moves and closes workflow instances for business objects. Each start path resolves a
 * flow, publishes context values through FlowContext, builds one business object per delegate and
 * records a RecFlow for it. It then records a RecNode at the entry node and creates one worklist
 * item per handler that getNodeHandler returns. updateRealHandlerFromAccredits may then reassign
 * each item to an acceptor. Parent starts hand the built objects to startChildFlow, which repeats
 * the pattern for every non-private child flow. transfer jumps objects between nodes.
 * archiveRecFlow closes an instance, its parent instance and possibly its batch once all of its
 * work is done. Services arrive through setters, and a few beans are fetched from SpringHelper on
 * demand.
 */
package com.solvovel.kpi.flow.work;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.MsgException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.base.exception.ValidateException;
import com.solvovel.kpi.common.handler.rule.IRule;
import com.solvovel.kpi.common.handler.service.IHandlerService;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.ITemplate;
import com.solvovel.kpi.flow.WorkListHelper;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.busi.IBusinessInstance;
import com.solvovel.kpi.flow.dao.IHandleTypewayDao;
import com.solvovel.kpi.flow.schedule.service.IJobWorklistService;
import com.solvovel.kpi.flow.service.IAccreditService;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IMonitorService;
import com.solvovel.kpi.flow.service.IRecBatchLogService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IRecOpinionService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.Accredit;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecNode;
import com.solvovel.kpi.flow.valueobject.RecOpinion;
import com.solvovel.kpi.flow.valueobject.TurningItem;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the start, transfer and bookkeeping steps shared by flow handler beans; getFlowService
 * picks a concrete IFlow bean by a node's handling type.
 */
public abstract class AbstractFlow extends BaseService implements IFlow
{
	/**
	 * The service fields are filled by the setters below and used without null checks, so they
	 * must all be wired before any flow method runs.
	 */
	protected IFlowService flowService = null;
	protected IMonitorService monitorService = null;
	protected IRecBatchService recBatchService = null;
	protected IRecFlowService recFlowService = null;
	protected IWorklistItemService worklistItemService = null;
	protected FlowFactory flowFactory;
	protected IUserService userService;
	protected IHandlerService handlerService;
	protected IJobWorklistService jobWorklistService;
	protected IRecOpinionService recOpinionService;

	public void setRecOpinionService(IRecOpinionService recOpinionService) {
		this.recOpinionService = recOpinionService;
	}

	public void setWorklistItemService(IWorklistItemService worklistItemService) {
		this.worklistItemService = worklistItemService;
	}

	public void setFlowFactory(FlowFactory flowFactory) {
		this.flowFactory = flowFactory;
	}

	public void setJobWorklistService(IJobWorklistService jobWorklistService) {
		this.jobWorklistService = jobWorklistService;
	}

	public void setFlowService(IFlowService flowService) {
		this.flowService = flowService;
	}

	public void setMonitorService(IMonitorService monitorService) {
		this.monitorService = monitorService;
	}

	public void setRecBatchService(IRecBatchService recBatchService) {
		this.recBatchService = recBatchService;
	}

	public void setRecFlowService(IRecFlowService recFlowService) {
		this.recFlowService = recFlowService;
	}

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

	public void setHandlerService(IHandlerService handlerService) {
		this.handlerService = handlerService;
	}

	/**
	 * 根据处理方式获取处理类
	 */
	protected IFlow getFlowService(int flwNodeHandlerType) {
		// Maps the numeric handler type to its HandleTypeway record and returns the Spring bean
		// that record names; a type with no record cannot yield a bean.
		IHandleTypewayDao handleTypewayDao = (IHandleTypewayDao) SpringHelper
				.getBean("handleTypewayDao");
		HandleTypeway way = handleTypewayDao.getHandleTypeway(flwNodeHandlerType);
		return (IFlow) SpringHelper.getBean(way.getBeanName());
	}

	/**
	 * 授权
	 */
	protected void updateRealHandlerFromAccredits(WorklistItem newWorklistItem, String handler) {
		IAccreditService accreditService = (IAccreditService) SpringHelper
				.getBean("accreditService");
		// The handler id is resolved as a user, and the accredit lookup only happens when that
		// user's flgAccredit is 1.
		User user = (User) OrgHelper.getOrgObjectByIdType(handler, OrgType.USER.orgInt());
		if (user.getFlgAccredit() == 1) {
			Accredit accredit = accreditService.isExistAccredit(newWorklistItem.getBusiType(),
					handler);
			// An active accredit for this item's business type replaces the item: the item
			// makeWorklistItem already saved is deleted and recreated for the acceptor with
			// workItemType 1, while srcHandler still names the original user.
			if (accredit != null && accredit.isUse()) {
				worklistItemService.deleteWorklistItem(newWorklistItem.getId());
				newWorklistItem.setHandler(accredit.getAcceptor());
				newWorklistItem.setHandlerName(accredit.getAcceptorName());
				newWorklistItem.setWorkItemType(1);
				TurningItem turningItem = new TurningItem();
				turningItem.setAccreditId(accredit.getId());
				turningItem.setHandler(newWorklistItem.getSrcHandler());
				turningItem.setHandlerName(newWorklistItem.getSrcHandlerName());
				turningItem.setTurningHandler(accredit.getAcceptor());
				turningItem.setTurningHandlerName(accredit.getAcceptorName());
				turningItem.setCreator(newWorklistItem.getSrcHandler());
				turningItem.setCreatorName(newWorklistItem.getSrcHandlerName());
				turningItem.setCreateDate(new Date());
				// The item is created before the TurningItem is saved because the turning record
				// needs the new item's id; a DaoException becomes unchecked so callers need not
				// declare it.
				try {
					worklistItemService.createWorklistItem(newWorklistItem);
					turningItem.setWorkItemId(newWorklistItem.getId());
					worklistItemService.addTurningItem(turningItem);
				} catch (DaoException e) {
					throw new RuntimeException(e);
				}
			} else {
				// With no usable accredit for this business type, the grantor's other accredits
				// are scanned; if none is in use the flag is cleared to 0 and persisted, so later
				// calls for this user skip the lookup.
				List<Accredit> list = accreditService.findAccreditsByGrantor(handler);
				boolean flag = false;
				for (Accredit acc : list) {
					if (acc.isUse()) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					user.setFlgAccredit(0);
					IUserDao userDao = (IUserDao) SpringHelper.getBean("userDao");
					userDao.update(user);
				}
			}
		}
	}

	/**
	 * 自动发起流程
	 */
	public void autoStart(String monitorId, int batchDate) throws Exception {
		// The monitor leads to its flow and business definition. The business instance lists
		// delegate organisations for the given flowId, busi and batchDate, and each organisation's
		// sub-list is flattened into object ids.
		Monitor monitor = monitorService.findMonitor(monitorId);
		FlwFlow flow = monitor.getFlow();
		Busi busi = flow.getCommBusi();
		IBusinessInstance bi = busi.buildInstance();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flow.getId());
		params.put("busi", busi.getId());
		params.put("batchDate", batchDate);
		List<OrgVo> orgs = bi.getDelegateObjects(params);
		List<String> delegates = new ArrayList<String>();
		for (OrgVo vo : orgs) {
			delegates.addAll(AddressHelper.getObjectIds(new ArrayList(vo.getSubList())));
		}
		// Fails before any batch exists when no delegate id was collected.
		if (delegates.isEmpty())
			throw new ServiceException("流程没有找到发起的\ufffd用对象!");
		start(monitorId, batchDate, delegates);
	}

	/**
	 * 自动提交
	 */
	public void autoNext(String[] worklistItemIds, String routeCode) throws Exception {
		next(worklistItemIds, routeCode);
	}

	/**
	 * 系统自动归档
	 */
	public void autoArchive(String[] worklistItemIds, String routeCode) throws Exception {
		// Runs only when the flow.auto-submit property equals "true" in any letter case; a missing
		// or different value makes this a no-op.
		if ("true".equalsIgnoreCase(Globals.getProperty("flow.auto-submit"))) {
			archive(worklistItemIds, routeCode);
		}
	}

	/**
	 * 发起一个流程
	 *
	 * @throws Exception
	 */
	public void start(String batchId, String monitorId, List<OrgVo> orgVos) throws Exception {
		// Starts the flow in an already existing batch for each given organisation, collecting one
		// RecBatchLog entry per success or validation failure.
		List<RecBatchLog> logList = new ArrayList<RecBatchLog>();
		Monitor monitor = monitorService.findMonitor(monitorId);
		FlwFlow flow = monitor.getFlow();
		Busi busi = flow.getCommBusi();
		FlowContext.addVariable("FLOW_OBJECT", flow);
		RecBatch recBatch = recBatchService.findBatch(batchId);
		FlowContext.addVariable("FLOW_BATCH", recBatch);
		// The batch date is taken from the batch record and passed on to child flows below.
		int batchDate = recBatch.getBacthDateToInt();
		FlowContext.addVariable("FLOW_BATCH_DATE", batchDate);
		FlowContext.addVariable("FLOW_BUSI", busi);
		List<BusinessObject> bos = new ArrayList<BusinessObject>();
		boolean hasDelegates = false;
		// One business instance serves every delegate; FLOW_BO_DELEGATE is set on each pass before
		// instanceObject so the context names the current organisation while its object is
		// created.
		IBusinessInstance busiInstance = busi.buildInstance();
		for (OrgVo o : orgVos) {
			long s1 = System.currentTimeMillis();
			logger.debug(String.format("＝＝＝＞发起%s］\ufffd核流程", new Object[] { o.getName() }));
			FlowContext.addVariable("FLOW_BO_DELEGATE", o);
			BusinessObject bo = null;
			boolean flghandler = false;
			try {
				bo = busiInstance.instanceObject();
				FlowContext.addVariable("FLOW_BO", bo);
				// When validation throws, flghandler stays false, so this organisation gets a
				// failure log entry with status 0 and is skipped.
				flghandler = vilidateFlowNodeHanders(bo, flow);
			} catch (ValidateException ve) {
				RecBatchLog bLog = new RecBatchLog(recBatch.getId(), null, o.getName(), o.getId(),
						o.getType().orgInt(), ve.getMessage(), 0);
				logList.add(bLog);
				ve.printStackTrace();
			}

			if (flghandler) {
				// Order per organisation: build and init the object, record the flow instance,
				// record the first node with no source node or route, create the handler items,
				// then save the node again.
				busiInstance.buildObject(bo);
				bo.initFlow();
				FlwNode firstNode = flow.getFirstNode();
				List handlers = getNodeHandler(firstNode);
				FlowContext.addVariable("FLOW_NEXTNODE", firstNode);
				RecFlow recflow = createFlowInstance(recBatch, flow, bo);
				RecNode recNode = createNodeInstance(recflow, null, firstNode, null);
				Iterator iterHandlers = handlers.iterator();
				while (iterHandlers.hasNext()) {
					User handler = (User) iterHandlers.next();
					WorklistItem worklistItem = makeWorklistItem(bo, recNode, handler);
					updateRealHandlerFromAccredits(worklistItem, handler.getId());
				}
				this.recFlowService.updateRecNode(recNode);
				RecBatchLog bLog = new RecBatchLog(recBatch.getId(), recflow.getId(),
						bo.getBOName(), o.getId(), o.getType().orgInt(), "成功发起", 1);
				logList.add(bLog);
				hasDelegates = true;
				bos.add(bo);
				logger.debug(String.format("＝＝＝＝＞发起［%s］\ufffd核流程，\ufffd时%s", new Object[] { o.getName(),
						Long.valueOf(System.currentTimeMillis() - s1) }));
			}
		}
		// The collected log is written before child flows start.
		IRecBatchLogService recBatchLogService = (IRecBatchLogService) SpringHelper
				.getBean("recBatchLogService");
		recBatchLogService.createRecBatchLog(logList);
		// Child flows start only if at least one parent object started; flagBatch false makes them
		// look up existing batches instead of creating new ones.
		if ((hasDelegates) && (!flow.getChildrenFlows().isEmpty()))
			startChildFlow(flow.getId(), bos, batchDate, false);
	}

	/**
	 * 发起一个流程
	 *
	 * @throws Exception
	 */
	public void start(String batchId, String monitorId, Map delegateMap) throws Exception {
		// Starts the flow for delegates grouped by template: delegateMap maps a template id, or
		// the string "null" for a template without id, to a list of OrgVo.
		Monitor monitor = monitorService.findMonitor(monitorId);
		FlwNode firstNode = monitor.getFlow().getFirstNode();
		FlowContext.addVariable("FLOW_OBJECT", monitor.getFlow());
		FlowContext.addVariable("FLOW_NEXTNODE", firstNode);
		RecBatch batch = recBatchService.findBatch(batchId);
		FlowContext.addVariable("FLOW_BATCH", batch);
		FlowContext.addVariable("FLOW_BUSI", monitor.getFlow().getCommBusi());
		Set templetSet = monitor.getFlow().getTempletSet();
		Iterator templets = templetSet.iterator();
		while (templets.hasNext()) {
			FlowTemplet flowTemplet = (FlowTemplet) templets.next();
			ITemplate templet = flowTemplet.buildTemplate();
			List orgVoList = (List) delegateMap
					.get(flowTemplet.getTempletId() == null ? "null" : flowTemplet.getTempletId());
			// Templates with no entry in the map are skipped, and a null object from buildInstance
			// skips that delegate without a log entry.
			if (orgVoList != null) {
				for (int i = 0; i < orgVoList.size(); i++) {
					OrgVo orgVo = (OrgVo) orgVoList.get(i);
					FlowContext.addVariable("FLOW_BO_DELEGATE", orgVo);
					BusinessObject bo = templet.buildInstance();
					if (bo != null) {
						bo.initFlow();
						RecFlow recflow = createFlowInstance(batch, monitor.getFlow(), bo);
						RecNode recNode = createNodeInstance(recflow, null, firstNode, null);
						FlowContext.addVariable("FLOW_BO", bo);
						// Unlike the other start paths, handlers are not validated first; an empty
						// handler list just leaves the node without worklist items.
						List handlers = getNodeHandler(firstNode);
						Iterator iterHandlers = handlers.iterator();
						while (iterHandlers.hasNext()) {
							User handler = (User) iterHandlers.next();
							WorklistItem worklistItem = makeWorklistItem(bo, recNode, handler);
							updateRealHandlerFromAccredits(worklistItem, handler.getId());
						}
						this.recFlowService.updateRecNode(recNode);
					}
				}
			}
		}
		// The batch's generation date is refreshed once after all templates are processed.
		batch.setGenDate(new Date(System.currentTimeMillis()));
		recBatchService.updateBatch(batch);
	}

	public void start(String monitorId, int batchDate, List<String> delegates) throws Exception {
		List<RecBatchLog> logList = new ArrayList<RecBatchLog>();
		// The same list object is put into the context, so entries added through FLOW_MESSAGE end
		// up in the log written at the end of this method.
		FlowContext.addVariable("FLOW_MESSAGE", logList);
		Monitor monitor = monitorService.findMonitor(monitorId);
		FlwFlow flow = monitor.getFlow();
		Busi busi = flow.getCommBusi();
		FlowContext.addVariable("FLOW_OBJECT", flow);
		FlowContext.addVariable("FLOW_BATCH_DATE", batchDate);
		FlowContext.addVariable("FLOW_BO_DELEGATES", delegates);
		// For every business id except NDJH, a second batch for the same monitor, year and month
		// is refused; the check runs before createBatch, so nothing is created on refusal.
		if ((!"NDJH".equalsIgnoreCase(busi.getId()))
				&& (recBatchService.isExistRecBatch(monitor.getId(),
						BatchDateUtils.getYear(batchDate), BatchDateUtils.getMonth(batchDate)))) {
			throw new MsgException(String.format("流程[%s]下已存在相同的流程批,流程发起失败",
					new Object[] { flow.getFlowName() }));
		}
		RecBatch recBatch = recBatchService.createBatch(makeRecBatch(monitor, batchDate));
		FlowContext.addVariable("FLOW_BATCH", recBatch);
		FlowContext.addVariable("FLOW_BUSI", busi);
		List<BusinessObject> bos = new ArrayList<BusinessObject>();
		FlwNode firstNode = flow.getFirstNode();
		FlowContext.addVariable("FLOW_NEXTNODE", firstNode);
		boolean hasDelegates = false;
		IBusinessInstance busiInstance = busi.buildInstance();
		for (String s : delegates) {
			// Each delegate id is resolved with the business definition's associated object type.
			OrgVo o = OrgHelper.getOrgObjectByIdType(s, busi.getAssObjectType());
			long s1 = System.currentTimeMillis();
			logger.debug(String.format("＝＝＝＞发起%s］\ufffd核流程", new Object[] { o.getName() }));
			FlowContext.addVariable("FLOW_BO_DELEGATE", o);
			BusinessObject bo = null;
			boolean flghandler = false;
			try {
				bo = busiInstance.instanceObject();
				FlowContext.addVariable("FLOW_BO", bo);
				flghandler = vilidateFlowNodeHanders(bo, flow);
			} catch (ValidateException ve) {
				RecBatchLog bLog = new RecBatchLog(recBatch.getId(), null, o.getName(), o.getId(),
						o.getType().orgInt(), ve.getMessage(), 0);
				logList.add(bLog);
				ve.printStackTrace();
			}

			// Requires both a built object and passed validation; a failed delegate only adds a
			// status-0 log entry.
			if ((bo != null) && (flghandler)) {
				busiInstance.buildObject(bo);
				List handlers = getNodeHandler(firstNode);
				// The resolved first-node handlers are published before initFlow and the record
				// creation that follow.
				FlowContext.addVariable("FLOW_NEXT_NODE_HANDLERS", handlers);
				bo.initFlow();
				RecFlow recflow = createFlowInstance(recBatch, flow, bo);
				RecNode recNode = createNodeInstance(recflow, null, firstNode, null);
				Iterator iterHandlers = handlers.iterator();
				while (iterHandlers.hasNext()) {
					User handler = (User) iterHandlers.next();
					WorklistItem worklistItem = makeWorklistItem(bo, recNode, handler);
					updateRealHandlerFromAccredits(worklistItem, handler.getId());
				}
				this.recFlowService.updateRecNode(recNode);
				RecBatchLog bLog = new RecBatchLog(recBatch.getId(), recflow.getId(),
						bo.getBOName(), o.getId(), o.getType().orgInt(), "成功发起", 1);
				logList.add(bLog);
				hasDelegates = true;
				bos.add(bo);
				logger.debug(String.format("＝＝＝＝＞发起［%s］\ufffd核流程，\ufffd时%s", new Object[] { o.getName(),
						Long.valueOf(System.currentTimeMillis() - s1) }));
			}
		}

		// When no delegate started, the call fails with MsgException.
		if (!hasDelegates) {
			throw new MsgException("本流程中没有可发起的业务对象,流程发起失败");
		}
		if (!flow.getChildrenFlows().isEmpty()) {
			// flagBatch true makes each child flow create its own new batch for this batch date.
			startChildFlow(flow.getId(), bos, batchDate, true);
		}
		IRecBatchLogService recBatchLogService = (IRecBatchLogService) SpringHelper
				.getBean("recBatchLogService");
		recBatchLogService.createRecBatchLog(logList);
	}

	/**
	 * Checks that the flow's first node resolves at least one handler in the current context. It
	 * returns true or throws and never returns false. Any exception, including its own
	 * ValidateException, is rethrown as a ValidateException that keeps only the message.
	 */
	protected boolean vilidateFlowNodeHanders(BusinessObject bo, FlwFlow flow)
			throws ValidateException {
		try {
			FlwNode firstNode = flow.getFirstNode();
			List<User> handlers = getNodeHandler(firstNode);
			if ((handlers == null) || (handlers.size() == 0))
				throw new ValidateException(bo.getBOName() + ",流程[" + flow.getFlowName()
						+ "]在首环节[" + firstNode.getNodeName() + "]找不到处理人!");
			return true;
		} catch (Exception e) {
			throw new ValidateException(e.getMessage());
		}
	}

	/**
	 * Starts every non-private child flow of the given parent for the same delegates as the parent
	 * objects. Each child gets a fresh context, a batch (created when flagBatch is true, otherwise
	 * fetched by monitor and batch date) and one log write.
	 */
	protected void startChildFlow(String flowId, List<BusinessObject> bos, int batchDate,
			boolean flagBatch) throws Exception {
		List<RecBatchLog> logList = new ArrayList<RecBatchLog>();
		// The timer starts once, so each child's logged duration counts from the start of this
		// method; the second child's figure includes the first child's time.
		long start = System.currentTimeMillis();
		FlwFlow parentFlow = this.flowService.getFlow(flowId);
		this.logger.info("-----------------------------系统发起流程[" + parentFlow.getFlowName()
				+ "]子流");
		if (!parentFlow.getChildrenFlows().isEmpty()) {
			Iterator itForFlwFlow = parentFlow.getChildrenFlows().iterator();
			while (itForFlwFlow.hasNext()) {
				FlwFlow ff = (FlwFlow) itForFlwFlow.next();
				if (ff.getFlgPrivate() == 1)// 业务对象私有的自由流程不随主流程发起
					continue;
				this.logger.info("-----------------------------系统发起流程始[" + ff.getFlowName()
						+ "]");
				Monitor monitor = ff.getMonitor();
				Busi busi = ff.getCommBusi();
				FlowContext.addVariable("FLOW_BUSI", busi);
				FlowContext.addVariable("FLOW_OBJECT", ff);
				FlowContext.addVariable("FLOW_BATCH_DATE", Integer.valueOf(batchDate));
				RecBatch recBatch = null;
				if (flagBatch) {
					recBatch = recBatchService.createBatch(makeRecBatch(monitor, batchDate));
				} else {
					// In lookup mode the child monitor must already have a batch for this batch
					// date, otherwise recBatch is null for the records below.
					recBatch = recBatchService.getRecBatch(monitor.getId(), batchDate);
				}
				FlowContext.addVariable("FLOW_BATCH", recBatch);
				IBusinessInstance busiInstance = busi.buildInstance();
				FlwNode firstNode = ff.getFirstNode();
				Iterator itBos = bos.iterator();
				while (itBos.hasNext()) {
					BusinessObject b = (BusinessObject) itBos.next();
					// The child object is built for the delegate of the corresponding parent
					// object.
					OrgVo o = b.getDelegate();
					FlowContext.addVariable("FLOW_BO_DELEGATE", o);
					BusinessObject bo = null;
					boolean flghandler = false;
					try {
						bo = busiInstance.instanceObject();
						FlowContext.addVariable("FLOW_BO", bo);

						flghandler = vilidateFlowNodeHanders(bo, ff);
					} catch (ValidateException ve) {
						RecBatchLog bLog = new RecBatchLog(recBatch.getId(), null, o.getName(),
								o.getId(), o.getType().orgInt(), ve.getMessage(), 0);
						logList.add(bLog);
						ve.printStackTrace();
					}
					if ((bo != null) && (flghandler)) {
						busiInstance.buildObject(bo);
						bo.initFlow();
						// FLOW_BO is set again after buildObject and initFlow so handler lookup
						// and record creation see the finished object.
						FlowContext.addVariable("FLOW_BO", bo);
						FlowContext.addVariable("FLOW_NEXTNODE", firstNode);
						List handlers = getNodeHandler(firstNode);
						RecFlow recflow = createFlowInstance(recBatch, ff, bo);
						RecNode recNode = createNodeInstance(recflow, null, firstNode, null);
						Iterator iterHandlers = handlers.iterator();
						while (iterHandlers.hasNext()) {
							User handler = (User) iterHandlers.next();
							WorklistItem worklistItem = makeWorklistItem(bo, recNode, handler);
							updateRealHandlerFromAccredits(worklistItem, handler.getId());
						}
						this.recFlowService.updateRecNode(recNode);
						RecBatchLog bLog = new RecBatchLog(recBatch.getId(), recflow.getId(),
								bo.getBOName(), o.getId(), o.getType().orgInt(), "成功发起", 1);
						logList.add(bLog);
					}
				}
				IRecBatchLogService recBatchLogService = (IRecBatchLogService) SpringHelper
						.getBean("recBatchLogService");
				recBatchLogService.createRecBatchLog(logList);
				// The log is written and reset for each child flow, so entries never repeat across
				// children.
				logList = new ArrayList<RecBatchLog>();
				logger.info("-----------------------------系统发起流程["
						+ ff.getFlowName()
						+ "]结束，\ufffd时"
						+ (System.currentTimeMillis() - start)
						+ "ms");
			}
		}
		logger.info("-----------------------------系统发起流程["
				+ parentFlow.getFlowName()
				+ "]子流程结束，耗时"
				+ (System.currentTimeMillis() - start) + "ms");
	}

	/**
	 * 流程转移
	 */
	public void transfer(String fromCode, String toCode, String[] boIds, String transferOpinion)
			throws Exception {
		// Moves each object from the node fromCode to the node toCode. The context is set to the
		// target node's flow and both nodes.
		FlwNode currentNode = flowService.getNode(fromCode);
		FlwNode nextNode = flowService.getNode(toCode);
		FlwFlow flow = nextNode.getFlow();
		FlowContext.addVariable("FLOW_OBJECT", flow);
		FlowContext.addVariable("FLOW_CURRENTNODE", currentNode);
		FlowContext.addVariable("FLOW_NEXTNODE", nextNode);

		// The current user is named in the transfer opinion text.
		User user = CommonLoginUser.getCurrentDefaultUserHolder();
		for (int i = 0; i < boIds.length; ++i) {
			String boId = boIds[i];
			List<WorklistItem> worklistItems = worklistItemService.listWorkListItemByBoId(boId);
			RecFlow recFlow = recFlowService.getRecFlowForBoId(boId);

			// Records the jump as a node instance with no route; if the object's flow already has
			// a record for the target node, that record is reused.
			RecNode recNode = createNodeInstance(recFlow, currentNode, nextNode, null);

			BusinessObject bo = (BusinessObject) flowFactory
					.getObject(ClassUtils.forName(recFlow.getBoClass()), recFlow.getBoId());
			FlowContext.addVariable("FLOW_BO", bo);
			FlowContext.addVariable("FLOW_BO_DELEGATE", bo.getDelegate());
			StringBuilder opinion = new StringBuilder("转移待办至环节：");
			opinion.append(nextNode.getNodeName()).append("<br/>操作:")
					.append(user.getName()).append("<br/>操作时间")
					.append(DateUtils.currentDateToString18()).append("<br/>转移意见")
					.append(transferOpinion);
			createTransferOpinion(opinion.toString(), recNode, recFlow);
			// Closes the object's other open items by setting status 2 with a completion date;
			// items already at status 2 or 4 and items at the target node are left as they are.
			for (WorklistItem item : worklistItems) {
				if ((item.getStatus() == 2) || (4 == item.getStatus())
						|| (item.getNodeCode().equals(nextNode.getId())))
					continue;
				item.setStatus(2);
				item.setCompDate(new Date());
				worklistItemService.updateWorklistItem(item);
			}
			// Moving to a root node archives the flow instance instead of creating work.
			if (nextNode.isRootNode()) {
				archiveRecFlow(recFlow);
			} else {
				List handlers = getNodeHandler(nextNode);
				if ((handlers != null) && (handlers.size() != 0)) {
					FlowContext.addVariable("FLOW_NEXT_NODE_HANDLERS", handlers);

					bo.transfer(fromCode, toCode);
					// disallow is called when the jump crosses into another flow, or when
					// currentNode.after(nextNode) is true within one flow.
					if (!(currentNode.getFlow().getId().equals(nextNode.getFlow().getId())))
						bo.disallow();
					else if (currentNode.after(nextNode)) {
						bo.disallow();
					}
					// Items that already exist at the target node for this object are reopened to
					// status 1; new items per handler are created only when none exist.
					List workList = worklistItemService.getWorkListItems(toCode, boId);
					if ((workList != null) && (workList.size() > 0)) {
						Iterator it = workList.iterator();
						while (it.hasNext()) {
							WorklistItem w = (WorklistItem) it.next();
							if (1 != w.getStatus()) {
								w.setStatus(1);
								worklistItemService.updateWorklistItem(w);
							}
						}
					} else {
						Iterator iterHandlers = handlers.iterator();
						while (iterHandlers.hasNext()) {
							User handler = (User) iterHandlers.next();
							WorklistItem w = makeWorklistItem(bo, recNode, handler);
							updateRealHandlerFromAccredits(w, handler.getId());
						}
					}
				} else {
					// By this point the object's other items are already closed and the opinion
					// already saved for this object.
					throw new MsgException(bo.getBOName() + nextNode.getNodeName() + "环节未找到处理人");
				}
			}
		}
	}

	/**
	 * Saves the opinion against the object id and the new node record, with the current user as
	 * creator and today's date.
	 */
	private void createTransferOpinion(String transferOpinion, RecNode recNode, RecFlow recflow) {
		RecOpinion o = new RecOpinion();
		o.setResourceId(recflow.getBoId());
		o.setNodeId(recNode.getId());
		o.setNodeName(recNode.getToNodeName());
		o.setOpinion(transferOpinion);
		o.setCreator(CommonLoginUser.getCurrentDefaultUserHolder().getId());
		o.setCreatorName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
		o.setCreateDate(DateUtils.getCurrentDate());
		this.recOpinionService.create(o);
	}

	/**
	 * 发起一个流程
	 *
	 * @param flowCode
	 * @throws Exception
	 */
	public void start(String flowCode, String worklistItemId, String batchName, List bos)
			throws Exception {
		// Two modes. A non-null batchName creates a new batch for the flow's monitor. Otherwise
		// the batch is taken from the given worklist item, which then must exist.
		FlwFlow flwFlow = flowService.getFlow(flowCode);
		FlwNode firstNode = flwFlow.getFirstNode();
		RecBatch batch = null;
		if (batchName != null) {
			Monitor monitor = monitorService.findMonitorByFlowId(flowCode);
			if (monitor == null) {
				throw new Exception("流程监控没有创建！！");
			}
			batch = makeRecBatch(monitor, batchName);
			// The duplicate check uses the current year and month set by makeRecBatch, so a second
			// named batch in the same month for this monitor is refused.
			if (recBatchService.isExistRecBatch(batch.getMonitor().getId(), batch.getFreqYear(),
					batch.getFreqMoq())) {
				throw new Exception("已经存在相同的流程批");
			}
			recBatchService.createBatch(batch);
		} else {
			WorklistItem worklistItem = worklistItemService.getWorklistItem(worklistItemId);
			batch = recBatchService.findBatch(worklistItem.getBatch());
		}
		RecNode parentRecNode = null;
		// A given worklist item's node record becomes the parent of every new flow instance, and
		// the item is closed with the context opinion; archiveRecFlow later archives that parent
		// instance along with the child.
		if (worklistItemId != null) {
			WorklistItem worklistItem = worklistItemService.getWorklistItem(worklistItemId);
			parentRecNode = recFlowService
					.getRecNode(worklistItemService.getWorklistItem(worklistItemId).getRecNodeId());
			closeWorklist(worklistItem);
		}
		// Each object in bos must be a BusinessObject; every object gets its own instance,
		// first-node record and handler items in the same batch.
		for (int i = 0; i < bos.size(); ++i) {
			BusinessObject bo = (BusinessObject) bos.get(i);
			bo.initFlow();
			RecFlow recflow = createFlowInstance(batch, flwFlow, bo);
			recflow.setParentRecNode(parentRecNode);
			RecNode recNode = createNodeInstance(recflow, null, firstNode, null);
			FlowContext.addVariable("FLOW_BO", bo);
			FlowContext.addVariable("FLOW_BO_DELEGATE", bo.getDelegate());
			FlowContext.addVariable("FLOW_NEXTNODE", firstNode);
			List handlers = getNodeHandler(firstNode);
			Iterator iterHandlers = handlers.iterator();
			while (iterHandlers.hasNext()) {
				User handler = (User) iterHandlers.next();
				WorklistItem worklistItem = makeWorklistItem(bo, recNode, handler);
				updateRealHandlerFromAccredits(worklistItem, handler.getId());
			}
			this.recFlowService.updateRecNode(recNode);
		}
	}

	/**
	 * 发起一个流程
	 *
	 * @throws Exception
	 */
	public void start(String routeId, String resourceId) throws Exception {
		// Starts the flow behind a route for an existing resource. It records the route's source
		// node, completes a worklist item for the current user there, then opens the route's
		// target node for its handlers.
		FlwRoute route = flowService.getRoute(routeId);
		FlwNode thisNode = route.getNode();
		FlwNode nextNode = route.getNextNode();
		Busi busi = nextNode.getFlow().getCommBusi();
		FlowContext.addVariable("FLOW_CURRENTNODE", thisNode);
		FlowContext.addVariable("FLOW_NEXTNODE", nextNode);
		FlowContext.addVariable("FLOW_ROUTE", route);
		FlowContext.addVariable("FLOW_OBJECT", nextNode.getFlow());
		FlowContext.addVariable("FLOW_BUSI", busi);

		// The object is loaded by the business definition's class name and the resource id.
		BusinessObject bo = (BusinessObject) flowFactory
				.getObject(ClassUtils.forName(busi.getBoClass()), resourceId);
		FlowContext.addVariable("FLOW_BO", bo);
		bo.initFlow();
		// No batch is attached, so these records carry no batch id.
		RecFlow recflow = createFlowInstance(null, nextNode.getFlow(), bo);
		RecNode recNode = createNodeInstance(recflow, null, thisNode, null);
		User user = CommonLoginUser.getCurrentDefaultUserHolder();
		WorklistItem workItem = makeWorklistItem(bo, recNode, user);
		// The current user's item is completed at once, and the opinion text comes from the
		// context variable REC_WORK_LIST_ITEM_OPTION.
		workItem.setStatus(2);
		workItem.setCompDate(new Date());
		worklistItemService.updateWorklistItem(workItem);

		recOpinionService.createOpinion(workItem,
				(String) FlowContext.getVariable("REC_WORK_LIST_ITEM_OPTION"));
		RecNode nextRecNode = createNodeInstance(recflow, thisNode, nextNode, route);
		List<User> handlers = getNodeHandler(nextNode);
		// bo.next runs only when the target node has handlers; otherwise MsgException is thrown
		// after the source node work was already recorded.
		if ((handlers != null) && (!handlers.isEmpty())) {
			bo.next();
			Iterator<User> iterHandlers = handlers.iterator();
			while (iterHandlers.hasNext()) {
				User handler = (User) iterHandlers.next();
				WorklistItem newWorklistItem = makeWorklistItem(bo, nextRecNode, handler);
				updateRealHandlerFromAccredits(newWorklistItem, handler.getId());
			}
		} else {
			throw new MsgException(
					new StringBuilder().append("环节[").append(nextNode.getNodeName()).append("]找不到处理人!")
							.toString());
		}
	}

	/**
	 * 发起一个流程
	 *
	 * @param flowCode
	 * @throws Exception
	 */
	public void start(String flowCode, BusinessObject bo) throws Exception {
		// Starts one object in the flow without a batch; a null object returns silently after the
		// flow lookups.
		FlwFlow flow = flowService.getFlow(flowCode);
		Monitor monitor = flow.getMonitor();
		FlwNode firstNode = monitor.getFlow().getFirstNode();

		if (bo == null) {
			return;
		}
		bo.initFlow();
		FlowContext.addVariable("FLOW_NEXTNODE", firstNode);
		RecFlow recflow = createFlowInstance(null, flow, bo);
		RecNode recNode = createNodeInstance(recflow, null, firstNode, null);
		FlowContext.addVariable("FLOW_BO", bo);
		FlowContext.addVariable("FLOW_BO_DELEGATE", bo.getDelegate());
		// Handlers are not checked here, so an empty list leaves the first node without items.
		List handlers = getNodeHandler(firstNode);
		Iterator iterHandlers = handlers.iterator();
		while (iterHandlers.hasNext()) {
			User handler = (User) iterHandlers.next();
			WorklistItem worklistItem = makeWorklistItem(bo, recNode, handler);
			updateRealHandlerFromAccredits(worklistItem, handler.getId());
		}
		this.recFlowService.updateRecNode(recNode);
	}

	/**
	 * Builds an unsaved batch named by the caller, with year and month from the clock; Calendar
	 * field 1 is YEAR and field 2 is the zero-based MONTH, so March gives 2 + 1 = 3.
	 */
	private RecBatch makeRecBatch(Monitor monitor, String batchName) {
		RecBatch batch = new RecBatch();
		batch.setMonitor(monitor);
		batch.setBatchName(batchName.trim());
		batch.setGenDate(new Date());
		Calendar now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));
		batch.setFreqYear(now.get(1));
		batch.setFreqMoq(now.get(2) + 1);
		return batch;
	}

	/**
	 * Builds an unsaved batch whose year, month, scope type and name suffix all come from the
	 * encoded batch date; the name is the flow name, a dash and the date description.
	 */
	protected RecBatch makeRecBatch(Monitor monitor, int batchDate) {
		RecBatch batch = new RecBatch();
		batch.setMonitor(monitor);
		batch.setFreqYear(BatchDateUtils.getYear(batchDate));
		batch.setFreqMoq(BatchDateUtils.getMonth(batchDate));
		batch.setScopeType(BatchDateUtils.getBatchType(batchDate));
		String batchName = new StringBuilder().append(monitor.getFlow().getFlowName()).append("-")
				.append(BatchDateUtils.getBacthDateToDesc(batchDate)).toString();
		batch.setBatchName(batchName.trim());
		batch.setGenDate(new Date());
		return batch;
	}

	/**
	 * Returns the item for this node, object and handler. An existing item is reopened with status
	 * 1 and a fresh generation date. Otherwise a new item is built and saved.
	 */
	protected WorklistItem makeWorklistItem(BusinessObject bo, RecNode recNode, User handler) {
		WorklistItem worklistItem = worklistItemService.getWorkListItems(recNode.getToNode(),
				bo.getBOId(), handler.getId());
		if (worklistItem == null) {
			worklistItem = new WorklistItem();
			User currentUser = CommonLoginUser.getCurrentDefaultUserHolder();
			RecFlow recflow = recNode.getRecFlow();
			RecBatch batch = recflow.getRecBatch();
			if (batch != null) {
				worklistItem.setBatch(batch.getId());
				worklistItem.setBatchName(batch.getBatchName());
			}
			if (bo.getBoGroup() != null) {
				worklistItem.setGroupId(bo.getBoGroup().getId());
			}
			worklistItem.setBoId(bo.getBOId());
			worklistItem.setBoName(bo.getBOName());
			worklistItem.setBoClass(recflow.getBoClass());

			worklistItem.setFlowCode(recflow.getFlowCode());
			worklistItem.setFlowName(recflow.getFlowName());
			worklistItem.setGenDate(new Date());
			// The source handler and handler start equal; updateRealHandlerFromAccredits may later
			// change only the handler.
			worklistItem.setSrcHandler(handler.getId());
			worklistItem.setSrcHandlerName(handler.getName());
			worklistItem.setHandler(handler.getId());
			worklistItem.setHandlerName(handler.getName());
			worklistItem.setNodeCode(recNode.getToNode());
			worklistItem.setNodeName(recNode.getToNodeName());
			// The sender is the logged-in user, so a user holder must exist in the current
			// context.
			worklistItem.setSender(currentUser.getId());
			worklistItem.setSenderName(currentUser.getName());
			FlwFlow flwflow = recflow.getFlow();
			// A flow-level flag of 1 sets the due date from the flow's settings and ignores the
			// node's time limit; otherwise the node sets a due date only when its own flag is 1.
			if (flwflow.getFlg_AutoSubmitTodo() == 1)
				worklistItem.setLimitDate(getLimitDate(flwflow));
			else {
				FlwNode flowNode = flowService.getNode(recNode.getToNode());
				if (flowNode.getTimelimitFlgApply() == 1) {
					worklistItem.setLimitDate(getLimitDate(flowNode));
				}
			}

			worklistItem.setBusiType(flwflow.getCommBusi().getId());
			worklistItem.setStatus(1);
			worklistItem.setRecFlowCode(recNode.getRecFlow().getId());
			worklistItem.setRecNodeId(recNode.getId());

			// Without a delegate, the item stores a null delegate id and type -1.
			worklistItem.setBoDelegate(bo.getDelegate() == null ? null : bo.getDelegate().getId());
			worklistItem.setBoDelegateType(
					bo.getDelegate() == null ? -1 : bo.getDelegate().getType().orgInt());
			worklistItemService.createWorklistItem(worklistItem);
		} else {
			worklistItem.setStatus(1);
			worklistItem.setGenDate(new Date());
			worklistItemService.updateWorklistItem(worklistItem);
		}
		return worklistItem;
	}

	/**
	 * Computes a due date from now. Month value -1 adds relative offsets: date 2 and hour 3 give
	 * now plus two days and three hours. Any other value sets absolute fields: 1 moves to next
	 * month, then positive date, hour and minute replace day of month, hour of day and minute.
	 * From Jan 20 10:30, month 1, date 5, hour 18 and minute 0 give Feb 5 18:30, because a zero
	 * field keeps its current value. The default lenient Calendar rolls overflow, so Jan 30 plus 5
	 * days becomes Feb 4.
	 */
	private Date getLimitDate(FlwFlow flwflow) {
		Calendar limitDate = Calendar.getInstance();
		if (flwflow.getSubmitTodoMonth() == -1) {
			if (flwflow.getSubmitTodoDate() > 0) {
				limitDate.set(Calendar.DATE,
						limitDate.get(Calendar.DATE) + flwflow.getSubmitTodoDate());
			}
			if (flwflow.getSubmitTodoHour() > 0) {
				limitDate.set(Calendar.HOUR,
						limitDate.get(Calendar.HOUR) + flwflow.getSubmitTodoHour());
			}
			if (flwflow.getSubmitTodoMinute() > 0)
				limitDate.set(Calendar.MINUTE,
						limitDate.get(Calendar.MINUTE) + flwflow.getSubmitTodoMinute());
		} else {
			if (flwflow.getSubmitTodoMonth() == 1) {
				limitDate.set(Calendar.MONTH, limitDate.get(Calendar.MONTH) + 1);
			}
			if (flwflow.getSubmitTodoDate() > 0) {
				limitDate.set(Calendar.DATE, flwflow.getSubmitTodoDate());
			}
			if (flwflow.getSubmitTodoHour() > 0) {
				limitDate.set(Calendar.HOUR_OF_DAY, flwflow.getSubmitTodoHour());
			}
			if (flwflow.getSubmitTodoMinute() > 0)
				limitDate.set(Calendar.MINUTE, flwflow.getSubmitTodoMinute());
		}
		return limitDate.getTime();
	}

	/**
	 * Same two modes as the flow version, driven by the node's submitType, submitDate, submitHour
	 * and submitMinute.
	 */
	private Date getLimitDate(FlwNode flwNode) {
		Calendar limitDate = Calendar.getInstance();

		if (flwNode.getSubmitType() == -1) {
			if (flwNode.getSubmitDate() > 0) {
				limitDate.set(Calendar.DATE,
						limitDate.get(Calendar.DATE) + flwNode.getSubmitDate());
			}
			if (flwNode.getSubmitHour() > 0) {
				limitDate.set(Calendar.HOUR,
						limitDate.get(Calendar.HOUR) + flwNode.getSubmitHour());
			}
			if (flwNode.getSubmitMinute() > 0)
				limitDate.set(Calendar.MINUTE,
						limitDate.get(Calendar.MINUTE) + flwNode.getSubmitMinute());
		} else {
			if (flwNode.getSubmitType() == 1) {
				limitDate.set(Calendar.MONTH, limitDate.get(Calendar.MONTH) + 1);
			}
			if (flwNode.getSubmitDate() > 0) {
				limitDate.set(Calendar.DATE, flwNode.getSubmitDate());
			}
			if (flwNode.getSubmitHour() > 0) {
				limitDate.set(Calendar.HOUR_OF_DAY, flwNode.getSubmitHour());
			}
			if (flwNode.getSubmitMinute() > 0) {
				limitDate.set(Calendar.MINUTE, flwNode.getSubmitMinute());
			}
		}
		return limitDate.getTime();
	}

	/**
	 * Marks the item done with status 2 and a completion date, then stores the opinion text that
	 * the caller put in the context.
	 */
	protected void closeWorklist(WorklistItem worklistItem) {
		worklistItem.setStatus(2);
		worklistItem.setCompDate(new Date());
		worklistItemService.updateWorklistItem(worklistItem);
		this.recOpinionService.createOpinion(worklistItem,
				(String) FlowContext.getVariable("REC_WORK_LIST_ITEM_OPTION"));
	}

	/**
	 * Does nothing until every item of the instance is done. Then it archives the instance with
	 * status 2, archives all of the object's work items and calls bo.archive.
	 */
	protected void archiveRecFlow(RecFlow recFlow) {
		if (this.worklistItemService.isAllDone(recFlow.getId())) {
			recFlow.setArchiveDate(DateUtils.getCurrentDate());
			recFlow.setStatus(2);
			recFlowService.update(recFlow);
			// 自由子流程结束，发起它的主流程实例随之归档
			if (recFlow.getParentRecNode() != null) {
				RecFlow parentRecFlow = recFlow.getParentRecNode().getRecFlow();
				parentRecFlow.setArchiveDate(recFlow.getArchiveDate());
				parentRecFlow.setStatus(2);
				recFlowService.update(parentRecFlow);
			}
			// The object is reloaded from the stored class name and id so its own archive step
			// runs.
			WorkListHelper.archiveAllWorkItem(recFlow.getBoId());
			BusinessObject bo = (BusinessObject) flowFactory
					.getObject(ClassUtils.forName(recFlow.getBoClass()), recFlow.getBoId());
			bo.archive();
			// The batch is archived and its items closed only when no flow in its set still has
			// status 1; with flows at 2, 2 and 1 the batch stays open.
			RecBatch recBatch = recFlow.getRecBatch();
			if (recBatch != null) {
				boolean isArchive = true;
				Iterator iterator = recBatch.getRecFlowSet().iterator();
				while (iterator.hasNext()) {
					RecFlow rf = (RecFlow) iterator.next();
					if (rf.getStatus() == 1) {
						isArchive = false;
					}
				}
				if (isArchive) {
					recBatch.setStatus(2);
					recBatch.setArchiveDate(DateUtils.getCurrentDate());
					recBatchService.updateBatch(recBatch);
					WorkListHelper.archiveAllWorkListItem(recBatch.getId());
				}
			}
		}
	}

	/**
	 * Resolves a node's users. A null node falls back to the next node of FLOW_ROUTE in the
	 * context. A non-empty handle type class wins and is instantiated fresh on each call.
	 * Otherwise the node's configured handler is used, then the address text in FLOW_NODE_HANDLERS
	 * expanded organisation by organisation. The result can be empty, and it can be null only if
	 * the rule returns null.
	 */
	protected List<User> getNodeHandler(FlwNode flwNode) throws Exception {
		if (flwNode == null) {
			FlwRoute flwRoute = (FlwRoute) FlowContext.getVariable("FLOW_ROUTE");
			flwNode = flwRoute.getNextNode();
			if (flwNode == null) {
				throw new ValidateException("找环节处理人的时候找不到环节信息");
			}
		}
		List<User> handlers = new ArrayList();
		if (!(StringUtils.isEmpty(flwNode.getHandleTypeway().getHandleTypeClass()))) {
			IRule rule = (IRule) ClassUtils
					.newInstance(flwNode.getHandleTypeway().getHandleTypeClass());
			handlers = rule.getAllUsers();
		} else {
			if (flwNode.getNodeHandler() != null) {
				handlers = flwNode.getNodeHandler().getAllUser();
			}
			if ((handlers == null) || (handlers.size() == 0)) {
				String pageHandlerDesc = (String) FlowContext
						.getVariable("FLOW_NODE_HANDLERS");
				AddressHelper helper = new AddressHelper(pageHandlerDesc);
				List voOrgList = helper.getOrgvoList();
				// In the address branch the list is rebuilt, so the result is non-null even when
				// the address yields no organisations.
				handlers = new ArrayList();
				if (voOrgList != null) {
					for (int i = 0; i < voOrgList.size(); ++i) {
						OrgVo orgVo = (OrgVo) voOrgList.get(i);
						handlers.addAll(orgVo.getUsers());
					}
				}
			}
		}
		if ((handlers != null) && (handlers.size() != 0)) {
			// handle type 1: only the first handler is kept
			if (flwNode.getHandleTypeway().getId().equals(Integer.valueOf(1))) {
				User firstHandler = handlers.get(0);
				handlers.clear();
				handlers.add(firstHandler);
			}
		}
		return handlers;
	}

	/**
	 * Saves a new instance with status 1 for the object; an object without a group stores an empty
	 * group id, and the object must have a delegate because its id, name and type are read
	 * unchecked.
	 */
	protected RecFlow createFlowInstance(RecBatch recBatch, FlwFlow flow, BusinessObject bo) {
		RecFlow recFlow = new RecFlow();
		recFlow.setBoId(bo.getBOId());
		recFlow.setBoName(bo.getBOName());
		recFlow.setFlowCode(flow.getId());
		recFlow.setFlowName(flow.getFlowName());
		recFlow.setRecBatch(recBatch);
		recFlow.setStatus(1);
		// The runtime class name is stored so transfer and archiveRecFlow can reload the object
		// with ClassUtils.forName.
		recFlow.setBoClass(bo.getClass().getName());
		recFlow.setGroupId(bo.getBoGroup() != null ? bo.getBoGroup().getId() : "");
		recFlow.setBusiType(flow.getCommBusi().getId());
		OrgVo delegate = bo.getDelegate();
		recFlow.setBoDelegateId(delegate.getId());
		recFlow.setBoDelegateName(delegate.getName());
		recFlow.setBoDelegateType(delegate.getType().orgInt());
		recFlowService.create(recFlow);
		return recFlow;
	}

	/**
	 * Keeps one node record per node code per flow instance. A new record gets source node and
	 * route only when they are given. An existing record is returned with only its create date
	 * refreshed, so a transfer back to a visited node reuses the earlier record.
	 */
	protected RecNode createNodeInstance(RecFlow recFlow, FlwNode currentNode, FlwNode nextNode,
			FlwRoute route) {
		RecNode recNode = null;
		if (!(recFlowService.isExistRecNode(nextNode.getNodeCode(), recFlow.getId()))) {
			recNode = new RecNode();
			recNode.setRecFlow(recFlow);
			recNode.setFlowCode(recFlow.getFlowCode());
			recNode.setFlowName(recFlow.getFlowName());
			if (currentNode != null) {
				recNode.setFromNode(currentNode.getNodeCode());
				recNode.setFromNodeName(currentNode.getNodeName());
			}
			if (route != null) {
				recNode.setRoute(route.getRouteCode());
				recNode.setRouteName(route.getRouteFlag());
			}
			recNode.setToNode(nextNode.getNodeCode());
			recNode.setToNodeName(nextNode.getNodeName());
			if (recFlow.getRecBatch() != null) {
				recNode.setBatchId(recFlow.getRecBatch().getId());
			}
			recFlowService.createRecNode(recNode);
		} else {
			recNode = recFlowService.getRecNode(nextNode.getNodeCode(), recFlow.getId());
			recNode.setCreateDate(DateUtils.getCurrentDate());
			recFlowService.updateRecNode(recNode);
		}
		return recNode;
	}
}
