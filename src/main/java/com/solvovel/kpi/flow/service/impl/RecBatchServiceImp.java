/*
 * Manages reporting batches (RecBatch) of a monitor: creating them with one deadline record
 * (RecBatchDtLimit) per route of the monitor's flow, finding them by monitor and year/period, and
 * deleting them together with their flow instances and reminder triggers. createBatch persists the
 * batch first so it has an id, then startBatchDtLimit builds the deadlines and schedules reminders
 * against that id. Deletion cascades in two directions: deleting a batch by id also collects the
 * same-period batches of child flows' monitors, and deleting records removes their batch once its
 * flow set is empty. Collaborators are injected through setters, while flowFactory and monitorDao
 * are fetched from SpringHelper at call time.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.dao.IMonitorDao;
import com.solvovel.kpi.flow.dao.IRecBatchDao;
import com.solvovel.kpi.flow.dao.IRecBatchDtLimitDao;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IRecBatchLogService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IRemineService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.util.FlowDatetimeUtil;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecBatchServiceImp extends BaseService<RecBatch> implements
		IRecBatchService {
	private IRecBatchDao batchDao;

	private IRecBatchDtLimitDao recBatchDtLimitDao;

	private IWorklistItemService worklistItemService;

	private IFlowService flowService;
	
	private IUserService userService;

	private IRemineService remineService;
	
	private IRecBatchLogService recBatchLogService;
	
	private IRecFlowService recFlowService;

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

	public void setFlowService(IFlowService flowService) {
		this.flowService = flowService;
	}

	/**
	 * Writes the same batchDao field as setBatchDao further down, so either setter name can be
	 * used for injection.
	 */
	public void setRecBatchDao(IRecBatchDao batchDao) {
		this.batchDao = batchDao;
	}

	public void setRemineService(IRemineService remineService) {
		this.remineService = remineService;
	}

	/**
	 * Follows route to node to flow, then lists the undone worklist details of the batch at that
	 * flow code and node code, and returns them as a pair {BoInfo[], routeId}.
	 */
	private Object[] getDtLimitParam(String batchId, String routeId) {
		FlwRoute flwRoute = this.flowService.getRoute(routeId);
		FlwNode flwNode = flwRoute.getNode();
		FlwFlow flwFlow = flwNode.getFlow();
		List boInfoList = worklistItemService.listUndoWorklistDetailForBatchSubmit(batchId, flwFlow.getFlowCode(), flwNode.getNodeCode());
		BoInfo[] boInfos = this.parseBoInfoIds(boInfoList);
		Object[] objs = new Object[] { boInfos, routeId };
		return objs;
	}

	/**
	 * Copies the list into an array of the same size; every element must be a BoInfo or the cast
	 * fails.
	 */
	private BoInfo[] parseBoInfoIds(List list) {
		BoInfo[] infos = new BoInfo[list.size()];
		for (int i = 0; i < list.size(); i++) {
			BoInfo boInfo = (BoInfo)list.get(i);
			infos[i] = boInfo;
		}
		return infos;
	}

	/**
	 * A route counts as the last one when the node it leads to has no outgoing routes of its own.
	 */
	private boolean isLastNode(FlwRoute route) {
		Set routeSet = route.getNextNode().getRouteSet();
		if (routeSet.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 时限的触发器就是设为自动(flgAuto=1)的时限记录本身，调用者保存它后由自动任务 JobDtLimit 在到期时执行
	 */
	public void addDtLimitTrigger(RecBatchDtLimit recBatchDtLimit) {
	}

	/**
	 * Reads the deadline records returned by listDtLimits(1) and keeps only those with flgAuto 1
	 * whose limit date is now or later. A DaoException is printed and swallowed, so callers never
	 * see a failure here.
	 */
	public void createDtLimitTrigger() {
		try {
			List list = this.recBatchDtLimitDao.listDtLimits(1);

			for (int i = 0; i < list.size(); i++) {
				RecBatchDtLimit recBatchDtLimit = (RecBatchDtLimit) list.get(i);
				if (recBatchDtLimit.getFlgAuto() == 1 && !recBatchDtLimit.getLimitDate().before(new Date())) {
					this.addDtLimitTrigger(recBatchDtLimit);
				}
			}
		} catch (DaoException e) {
			e.printStackTrace();
		}
	}

	public void updateDtLimitTrigger(RecBatchDtLimit recBatchDtLimit) {
	}
	
	public void sendNodeMine(String batchId, String flowId,
			String routeId, NodeRemine nodeRemine) throws ServiceException {
	}
	
	
	/**
	 * 根据监测表id,年份，月份，判断监测表id每一个版本（生成实例）是否存在
	 * 
	 * @param monitorId
	 *            监测表id
	 * @param freqYear
	 *            生成实例的年份
	 * @param freqMoq
	 *            生成实例的月份以及是第几季度
	 * @return
	 */
	public boolean isExistRecBatch(String monitorId, int freqYear, int freqMoq){
		// The DAO returns null when no batch exists for that monitor, year and period, which is
		// turned into false.
		RecBatch recBatch = batchDao.getBatch(monitorId,freqYear,freqMoq);
		if(recBatch == null){
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * 根据监测表id和生成日期得到版本
	 * @param monitorId
	 * @param batchDate
	 * @return
	 */
	public RecBatch getRecBatch(String monitorId, int batchDate) {
		// batchDate is a single int that BatchDateUtils splits into the year and month used as the
		// batch key.
		return batchDao.getBatch(monitorId,BatchDateUtils.getYear(batchDate),BatchDateUtils.getMonth(batchDate));
	}
	
	
	public RecBatch createBatch(RecBatch batch) throws ServiceException {
		try {
			// The id comes back from the DAO and must be set before startBatchDtLimit, because the
			// reminder triggers created there use batch.getId(). Any exception is logged and
			// rethrown wrapped in a ServiceException.
			String batchId = batchDao.createBatch(batch);
			batch.setId(batchId);
			this.startBatchDtLimit(batch);
			return batch;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public void updateBatch(RecBatch batch) throws ServiceException {
		try {
			batchDao.updateBatch(batch);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * For each id, the batch's flow instances are deleted first, then the reminder trigger of each
	 * deadline record, and only then the batch row itself.
	 */
	public void deleteBatch(List<String> ids) throws ServiceException {
		for(String id : ids) {
			RecBatch _batch = batchDao.findBatchById(id);
			Iterator<RecFlow> iter = _batch.getRecFlowSet().iterator();
			while (iter.hasNext()) {
				recFlowService.deleteSingleFlowInstance((RecFlow)iter.next());
			}		
	
			Iterator<RecBatchDtLimit> iter1 = _batch.getRecBatchLimitSet().iterator();
			while (iter1.hasNext()) {
				remineService.deleteRemineTrigger((RecBatchDtLimit) iter1.next());
			}
			batchDao.deleteBatch(id);
		}		
	}
	
	/**
	 * Collects the batch id plus the id of each child flow's batch for the same batch date, and
	 * deletes them all through deleteBatch(List). Only direct children of the flow are searched,
	 * and a child monitor with no batch for that date is skipped.
	 */
	public void deleteBatch(String batchId) {
		//第一步，将批次本身加入到删除列表
		RecBatch recBatch = batchDao.findBatchById(batchId);
		List<String> batchIds = new ArrayList<String>();
		batchIds.add(batchId);
		int batchDate = recBatch.getBacthDateToInt();
		FlwFlow flow = recBatch.getMonitor().getFlow();
		if(!flow.getChildrenFlows().isEmpty()) {
			for(FlwFlow ff : flow.getChildrenFlows()) {
				RecBatch childBatch = this.getRecBatch(ff.getMonitor().getId(), batchDate);
				if (childBatch != null) {
					batchIds.add(childBatch.getId());
				}
			}
		}
		this.deleteBatch(batchIds);
	}

	public List listBatchs() throws ServiceException {
		try {
			return batchDao.listBatchs();
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public RecBatch findBatch(String id) throws ServiceException {
		try {
			// A null or empty id returns null without a DAO call.
			if (id == null || id.equals("")) {
				return null;
			}
			return (RecBatch) batchDao.findBatchById(id);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public void archiveBatch(RecBatch batch) throws ServiceException {
	}

	public boolean isAllRecFlowArchive() throws ServiceException {
		return false;
	}

	public void setBatchDao(IRecBatchDao batchDao) {
		this.batchDao = batchDao;
	}

	public void setRecBatchDtLimitDao(IRecBatchDtLimitDao recBatchDtLimitDao) {
		this.recBatchDtLimitDao = recBatchDtLimitDao;
	}


	public List listDtLimitByBatchAndNode(String batchId, String nodeCode) {
		return this.recBatchDtLimitDao.listDtLimitByBatchAndNode(batchId,
				nodeCode);
	}


	/**
	 * For every node of the monitor's flow and each of its outgoing routes, computes an absolute
	 * limit date from the batch's year and period plus the route's time-limit settings, and adds a
	 * deadline record to the batch. The node code stored is that of the route's next node, so the
	 * deadline belongs to the node being entered. The batch must already have an id, and
	 * updateBatch at the end persists all added records together.
	 */
	public void startBatchDtLimit(RecBatch batch) {
		FlwFlow flow = batch.getMonitor().getFlow();
		Iterator iterator = flow.getNodeSet().iterator();
		while (iterator.hasNext()) {
			FlwNode flwNode = (FlwNode) iterator.next();
			List routeList = new ArrayList(flwNode.getRouteSet());
			for (int i = 0; i < routeList.size(); i++) {
				FlwRoute route = (FlwRoute) routeList.get(i);
				RecBatchDtLimit recBatchDtLimit = new RecBatchDtLimit();
				Date limitDate = FlowDatetimeUtil.genAbsDate(
						batch.getFreqYear(), batch.getFreqMoq(), route
								.getTimelimitRelateYQ(), route
								.getTimelimitRelate(), route.getTimelimitDate(),
						route.getTimelimitTime());

				recBatchDtLimit.setFlowCode(flow.getFlowCode());
				recBatchDtLimit.setLimitDate(limitDate);
				recBatchDtLimit.setRouteNode(route);
				recBatchDtLimit.setFlgAuto(route.getTimelimitFlgAuto());
				// Routes flagged auto (1) get their reminder trigger at once, keyed by batch id,
				// limit date and route.
				if (route.getTimelimitFlgAuto() == 1) {
					this.remineService.createRemineTrigger(batch.getId(),
							limitDate, route);
				}
				recBatchDtLimit.setNodeCode(route.getNextNode().getNodeCode());
				batch.addBatchLimit(recBatchDtLimit);
			}
		}
		this.updateBatch(batch);
	}

	/**
	 * For each flow id, the instance is deleted and its batch log updated, then the owning batch
	 * is checked; when its flow set is empty, the reminder triggers of its deadlines are removed
	 * and the batch is deleted.
	 */
	public void deleteRecInBatch(List<String> ids) {
		RecBatch batch = null;
		for(String id : ids) {
			RecFlow recFlow = this.recFlowService.findById(id);
			recFlowService.deleteSingleFlowInstance(recFlow);
			this.recBatchLogService.updateLog(recFlow.getId());
			batch =  recFlow.getRecBatch();
			if (batch.getRecFlowSet().isEmpty()) {
				Iterator iter = batch.getRecBatchLimitSet().iterator();
				while (iter.hasNext()) {
					RecBatchDtLimit recBatchDtLimit = (RecBatchDtLimit) iter.next();
					this.remineService.deleteRemineTrigger(recBatchDtLimit);
				}
				this.batchDao.deleteBatch(batch.getId());
			}			
		}
	}

	/**
	 * Single-id form of deleteRecInBatch: deletes the instance, updates its log, and removes the
	 * batch along with its reminder triggers when no flow instance is left in it.
	 */
	public void deleteSingleRecFlow(String id) {
		RecFlow recFlow = this.recFlowService.findById(id);
		this.recFlowService.deleteSingleFlowInstance(recFlow);
		this.recBatchLogService.updateLog(recFlow.getId());
		RecBatch batch = recFlow.getRecBatch();
		if (batch.getRecFlowSet().isEmpty()) {
			Iterator iter = batch.getRecBatchLimitSet().iterator();
			while (iter.hasNext()) {
				RecBatchDtLimit recBatchDtLimit = (RecBatchDtLimit) iter
						.next();
				this.remineService.deleteRemineTrigger(recBatchDtLimit);
			}
			this.batchDao.deleteBatch(batch.getId());
		}		
	}

	/**
	 * For each flow id, the business object is loaded first, because deleteSingleRecFlow deletes
	 * it and its delegate's org id and type are needed to find the related records. For each child
	 * flow, the child batch of the same date is found and the flow recorded in its log for that
	 * org is deleted before the parent flow itself.
	 */
	public void deleteAllRecInBatch(String batchId, String[] ids) {
		FlowFactory flowFactory = (FlowFactory) SpringHelper
				.getBean("flowFactory");
		RecBatch recBatch = batchDao.findBatchById(batchId);
		int batchDate = recBatch.getBacthDateToInt();
		FlwFlow flow = recBatch.getMonitor().getFlow();
		for(String id : ids) {
			RecFlow recFlow = this.recFlowService.findById(id);
			BusinessObject bo = (BusinessObject) flowFactory.getObject(FlowUtils.forName(recFlow
					.getBoClass()), recFlow.getBoId());
			//cascade delete children boflows 
			if(!flow.getChildrenFlows().isEmpty()) {
				for(FlwFlow ff : flow.getChildrenFlows()) {
					RecBatch childBatch = this.getRecBatch(ff.getMonitor().getId(), batchDate);
					if(childBatch != null) {
						RecBatchLog batchLog = 
							this.recBatchLogService.getByOrgVoAndBatch(
							childBatch.getId(), bo.getDelegate().getId(), bo.getDelegate().getType().orgInt());
						// A child batch without a log for this org, or a log with an empty flow
						// id, is left alone.
						if(batchLog != null 
								&& !StringUtils.isEmpty(batchLog.getRecFlowId())) {
							this.deleteSingleRecFlow(batchLog.getRecFlowId());
						}
					}
				}
			}
			this.deleteSingleRecFlow(id);	
		}
	}

	//批次树
	public List<RecBatch> getRecBatchsByMonitor(String monitorId, int maxSize) {
		return batchDao.getRecBatchsByMonitor(monitorId,maxSize);
	}
	
	//表格列表
	public List<RecBatch> getRecBatchsByMonitor(String monitorId) {
		return batchDao.getRecBatchsByMonitor(monitorId);
	}
	
	//表格列表，由查询返回的数组对象组装
	public List<RecBatch> getRecBatchsByMonitor2(String monitorId) {
		// Builds batches from positional query rows in the fixed column order id, scopeType,
		// freqYear, freqMoq, genDate, status, archiveDate, so the DAO query must keep that order.
		// A null archive date is left unset on the batch.
		List<RecBatch> list = new ArrayList<RecBatch>();
		List<Object[]> hList = batchDao.getRecBatchsByMonitor2(monitorId);
		RecBatch recBatch = null;
		for(Object[] objs : hList){
			recBatch = new RecBatch();
			int i = 0;
			recBatch.setId((String) objs[i++]);
			recBatch.setScopeType((Integer) objs[i++]);
			recBatch.setFreqYear((Integer) objs[i++]);
			recBatch.setFreqMoq((Integer) objs[i++]);
			recBatch.setGenDate((Date) objs[i++]);
			recBatch.setStatus((Integer) objs[i++]);
			Object obj = objs[i++];
			if(obj != null){
				recBatch.setArchiveDate((Date) obj);
			}
			
			list.add(recBatch);		
		}
		
		return list;
	}

	public int countUndoRecBatchByFlow(String flowId) {
		// Resolves the monitor that owns the flow and counts its undone batches through
		// countUndoRecBatchByMonitor.
		IMonitorDao monitorDao = (IMonitorDao)SpringHelper.getBean("monitorDao");
		Monitor monitor = monitorDao.findMonitorByFlowId(flowId);
		return this.countUndoRecBatchByMonitor(monitor.getId());
	}

	public int countUndoRecBatchByMonitor(String monitorId) {
		return batchDao.countUndoRecBatchByMonitor(monitorId);
	}

	public void setRecBatchLogService(IRecBatchLogService recBatchLogService) {
		this.recBatchLogService = recBatchLogService;
	}

	public void setWorklistItemService(IWorklistItemService worklistItemService) {
		this.worklistItemService = worklistItemService;
	}

	public void setRecFlowService(IRecFlowService recFlowService) {
		this.recFlowService = recFlowService;
	}




}
