/*
 * Manages workflow work items: it creates, updates, deletes, lists and hands over the tasks
 * assigned to each handler. It also keeps a per-handler WorkList summary in step with them. Each
 * write goes to the worklist item DAO first, then through createRecWl or deleteRecWl, which find
 * the summary row by business object or by batch, plus node code and handler uc id. Handovers
 * write TurningItem records and re-save the item under the new handler. They then check the
 * accredit service and, when an accredit is in use, move the item on once more to its acceptor.
 * List methods either return DAO results as they are or rebuild WorklistItem objects from
 * positional query rows.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.message.MsgFactory;
import com.solvovel.kpi.flow.dao.IFlowDao;
import com.solvovel.kpi.flow.dao.ITurningItemDao;
import com.solvovel.kpi.flow.dao.IWorklistItemDao;
import com.solvovel.kpi.flow.service.IAccreditService;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IRecOpinionService;
import com.solvovel.kpi.flow.service.IWorkListService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.Accredit;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.TurningItem;
import com.solvovel.kpi.flow.valueobject.WorkList;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inherits generic find and persist helpers from BaseService; deleteWorklistItem relies on the
 * inherited findById, which works only after setWorklistItemDao has registered the DAO as the base
 * DAO.
 */
public class WorkListItemServiceImpl extends BaseService<WorklistItem>
		implements IWorklistItemService {

	/**
	 * Main DAO for work items; the same instance also backs the BaseService operations.
	 */
	private IWorklistItemDao worklistItemDao;

	/**
	 * Maintains the WorkList summary rows that createRecWl and deleteRecWl keep aligned with
	 * individual items.
	 */
	private IWorkListService workListService;

	/**
	 * Stores the handover records written whenever an item changes handler.
	 */
	private ITurningItemDao turningItemDao;

	/**
	 * Used only by listDoneWorklistByBusi to read whether a business category is batch-based.
	 */
	private IBusiService busiService;

	public void setWorklistItemDao(IWorklistItemDao worklistItemDao) {
		this.worklistItemDao = worklistItemDao;
		// Registering the DAO with the base class is what makes the inherited findById and related
		// calls work, so this setter must run before any of them.
		super.setBaseDao(worklistItemDao);
	}

	public void setTurningItemDao(ITurningItemDao turningItemDao) {
		this.turningItemDao = turningItemDao;
	}

	public List<WorklistItem> listWorkListItemByBoId(String boId) {
		return worklistItemDao.listWorklistItemsByBoId(boId);
	}

	public WorklistItem getWorklistItem(String id) {
		return (WorklistItem) worklistItemDao.findById(id);
	}

	/**
	 * Returns the item only when it belongs to the given user and its boStatus is not 2; a null
	 * handler resolves to a null uc id, the equals test then fails, and the result is null.
	 */
	public WorklistItem getWorklistItemUndoByHandler(String worklistItemId,
			String handler) {
		WorklistItem worklistItem = worklistItemDao.findById(worklistItemId);
		// The handler match uses the user's common-info id, not the raw user id, because that is
		// what createWorklistItem and updateWorklistItem store in handlerUcId.
		if (worklistItem != null
				&& worklistItem.getHandlerUcId().equals(getHandlerUcId(handler))
				&& worklistItem.getBoStatus() != 2) {
			return worklistItem;
		}
		return null;
	}

	/**
	 * Mirror of the undo lookup: the same ownership check, but it returns the item only when
	 * boStatus equals 2.
	 */
	public WorklistItem getWorklistItemDoneByHandler(String worklistItemId,
			String handler) {
		WorklistItem worklistItem = worklistItemDao.findById(worklistItemId);
		if (worklistItem != null
				&& worklistItem.getHandlerUcId().equals(getHandlerUcId(handler))
				&& worklistItem.getBoStatus() == 2) {
			return worklistItem;
		}
		return null;
	}

	/**
	 * Maps a user id to the common-info id that items store as handlerUcId; a null user id gives
	 * null.
	 */
	private String getHandlerUcId(String userId) {
		String reValue = null;
		if (userId != null) {
			User user = (User) OrgHelper.getOrgObjectByIdType(userId,
					OrgType.USER.orgInt());
			reValue = user.getUserCommInfo().getId();
		}
		return reValue;
	}

	/**
	 * Fills handlerUcId before saving, because createRecWl uses that value to find the matching
	 * summary row, then creates or refreshes that row.
	 */
	public void createWorklistItem(WorklistItem worklistItem)
			throws DaoException {
		// 设置handlerUcId值
		User user = OrgHelper.findUserById(worklistItem.getHandler());
		worklistItem.setHandlerUcId(user.getUserCommInfo().getId());

		worklistItemDao.create(worklistItem);
		this.createRecWl(worklistItem);
	}

	/**
	 * Keeps the WorkList summary in line with one item. Non-batch items are matched by business
	 * object id, node code and handler uc id; batch items are matched by batch, node code and
	 * handler uc id.
	 */
	public void createRecWl(WorklistItem item) throws DaoException {
		WorkList wl = null;
		// 非批次办理
		if (StringUtils.isEmpty(item.getBatch())) {
			wl = this.workListService.getWorklistByBo(item.getBoId(), item
					.getNodeCode(), item.getHandlerUcId());
		} else {
			// 批次办理
			wl = this.workListService.getWorklistByBatch(item.getBatch(), item
					.getNodeCode(), item.getHandlerUcId());
		}
		// No summary yet: one is built from the item, given the item's id and announced through
		// MsgFactory.
		if (wl == null) {
			wl = new WorkList(item);
			wl.setId(item.getId());
			this.workListService.create(wl);
			MsgFactory.createWorklistMsg(wl);
		} else {

			// A batch summary stands for several items, so its status is derived here rather than
			// copied; a non-batch summary simply takes the item's status.
			if (!StringUtils.isEmpty(item.getBatch())) {
				// Statuses 1 and 3 both map to summary status 1, and 11 maps to 11, refreshing
				// only the modify date.
				if (item.getStatus() == 1
						|| item.getStatus() == 3) {

					wl.setStatus(1);
					wl.setModifyDate(DateUtils.getCurrentDate());
					this.workListService.update(wl);
				} else if (item.getStatus() == 11) {
					wl.setStatus(11);
					wl.setModifyDate(DateUtils.getCurrentDate());
					this.workListService.update(wl);
				} else if (item.getStatus() == 2
						|| item.getStatus() == 4) {
					if (!this.worklistItemDao.hasTodo(item.getNodeCode(), item
							.getBatch(), item.getHandlerUcId())) {
						wl.setStatus(2);
						wl.setCompDate(DateUtils.getCurrentDate());
						System.out.println("全部处理完毕");
						this.workListService.update(wl);
					}
				} else if (item.getStatus() == 12) {
					if (!this.worklistItemDao.hasToRead(item.getNodeCode(), item
							.getBatch(), item.getHandlerUcId())) {
						wl.setStatus(12);
						wl.setCompDate(DateUtils.getCurrentDate());
						this.workListService.update(wl);
					}
				}
			} else {
				wl.setStatus(item.getStatus());
				this.workListService.update(wl);
			}
		}
	}

	/**
	 * Removes the summary row matching a deleted item. The non-batch summary is always deleted,
	 * while a batch summary survives as long as other items in the batch still need it.
	 */
	public void deleteRecWl(WorklistItem item) throws DaoException {
		WorkList wl = null;
		if (StringUtils.isEmpty(item.getBatch())) {
			wl = this.workListService.getWorklistByBo(item.getBoId(), item
					.getNodeCode(), item.getHandlerUcId());
			this.workListService.delete(wl);
		} else {
			wl = this.workListService.getWorklistByBatch(item.getBatch(), item
					.getNodeCode(), item.getHandlerUcId());
			// 阅件类工作项的删除，则看是否还存在待阅的，没有则删除
			if (item.getStatus() == 11
					|| item.getStatus() == 12) {
				// The to-read statuses 11 and 12 check only the remaining to-read items, and every
				// other status checks the remaining to-do items.
				if (!this.worklistItemDao.hasToReadDeleted(item.getNodeCode(),
						item.getBatch(), item.getHandlerUcId())) {
					this.workListService.delete(wl);
				}
			} else {
				if (!this.worklistItemDao.hasToDoDeleted(item.getNodeCode(),
						item.getBatch(), item.getHandlerUcId())) {
					this.workListService.delete(wl);
				}
			}
		}
	}

	/**
	 * Re-derives handlerUcId from the current handler, since a handover may have changed it,
	 * before saving and syncing the summary.
	 */
	public void updateWorklistItem(WorklistItem worklistItem)
			throws DaoException {
		// 设置handlerUcId值
		User user = OrgHelper.findUserById(worklistItem.getHandler());
		worklistItem.setHandlerUcId(user.getUserCommInfo().getId());
		// Statuses 1 and 11 get a fresh generation date, so an item re-saved as open shows the
		// time of this update.
		if (worklistItem.getStatus() == 1
				|| worklistItem.getStatus() == 11) {
			worklistItem.setGenDate(new Date());
		}
		worklistItemDao.update(worklistItem);
		this.createRecWl(worklistItem);

	}

	public void deleteWorklistItem(String id) throws DaoException {

		// The item is loaded before deletion because deleteRecWl needs its batch, node, handler
		// and status to find the summary.
		WorklistItem item = (WorklistItem) this.findById(id);
		worklistItemDao.delete(item);
		this.deleteRecWl(item);
	}

	/**
	 * Marks every item of the free node as status 2, saving and syncing each one in turn, so batch
	 * summaries close once their last open item is processed.
	 */
	public void updateWorklistItemForCurrentFreeNode(String freeNodeCode) {
		List list = worklistItemDao
				.listWorklistItemByFreeNode(freeNodeCode);
		for (int i = 0; i < list.size(); i++) {
			WorklistItem worklistItem = (WorklistItem) list.get(i);
			worklistItem.setStatus(2);
			worklistItemDao.update(worklistItem);
			this.createRecWl(worklistItem);
		}
	}

	/**
	 * Removes the items and their summaries for a business object in two separate calls, items
	 * first.
	 */
	public void deleteWorklistItemByBoId(String boId) {
		worklistItemDao.deleteWorklistItemByBoId(boId);
		this.workListService.deleteByBo(boId);
	}

	public void deleteWorklistItemByBatchId(String batchId) {
		worklistItemDao.deleteWorklistItemByBatchId(batchId);
		this.workListService.deleteByBatchId(batchId);
	}

	public List listWorkListItem(String flowCode, String batchId,
			String nodeCode, String boId) {
		return worklistItemDao.listWorkListItem(flowCode, batchId, nodeCode,
				boId);
	}

	public List listWorkListItem(String flowCode, String nodeCode) {
		return worklistItemDao.listWorkListItem(flowCode, nodeCode);
	}

	public List listWorkListItemForAllUndo(String flowCode, String batchId,
			String boId) {
		return worklistItemDao.listWorkListItemForAllUndo(flowCode, batchId,
				boId);
	}

	public WorklistItem getWorkListItemForUndo(String flowCode, String batchId,
			String nodeCode, String handlerId, String boId) {
		return worklistItemDao.getWorkListItemForUndo(flowCode, batchId,
				nodeCode, handlerId, boId);
	}

	public WorklistItem getWorkListItemForDone(String flowCode, String batchId,
			String nodeCode, String handlerId, String boId) {
		return worklistItemDao.getWorkListItemForDone(flowCode, batchId,
				nodeCode, handlerId, boId);
	}

	/**
	 * Rebuilds items from positional rows in this order: batch, flow code, flow name, node code,
	 * node name, bo name, busi type, gen date, id, limit date. The DAO query must return columns
	 * in exactly this order.
	 */
	public List<WorklistItem> listUndoWorklist(String userId, String busiType)
			throws ServiceException {
		List<WorklistItem> list = new ArrayList<WorklistItem>();
		try {
			List<Object[]> hList = this.worklistItemDao
					.listBatchWorklistItemByUserId(userId, busiType);
			WorklistItem item = null;

			for (Object[] objs : hList) {
				item = new WorklistItem();
				int i = 0;
				item.setBatch((String) objs[i++]);
				item.setFlowCode((String) objs[i++]);
				item.setFlowName((String) objs[i++]);
				item.setNodeCode((String) objs[i++]);
				item.setNodeName((String) objs[i++]);
				item.setBoName((String) objs[i++]);
				item.setBusiType((String) objs[i++]);
				item.setGenDate((java.util.Date) objs[i++]);
				item.setId((String) objs[i++]);
				item.setLimitDate((java.util.Date) objs[i++]);
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * Same positional mapping as listUndoWorklist, except that a completion date comes before the
	 * id and there is no limit date.
	 */
	public List<WorklistItem> listDoneWorklist(String userId)
			throws ServiceException {
		List<WorklistItem> list = new ArrayList<WorklistItem>();
		List<Object[]> hList = this.worklistItemDao
				.listDoneWorkListItem(userId);
		WorklistItem item = null;
		for (Object[] objs : hList) {
			item = new WorklistItem();
			int i = 0;
			item.setBatch((String) objs[i++]);
			item.setFlowCode((String) objs[i++]);
			item.setFlowName((String) objs[i++]);
			item.setNodeCode((String) objs[i++]);
			item.setNodeName((String) objs[i++]);
			item.setBoName((String) objs[i++]);
			item.setBusiType((String) objs[i++]);
			item.setGenDate((java.util.Date) objs[i++]);
			item.setCompDate((java.util.Date) objs[i++]);
			item.setId((String) objs[i++]);
			// The rows carry no status column, so every item from this done query is marked 2.
			item.setStatus(2);
			list.add(item);
		}

		return list;
	}

	/**
	 * The DAO filters only by user; the busiType filter is applied here, after mapping, by
	 * comparing it with each row's busi type.
	 */
	public List<WorklistItem> listArchiveWorklist(String userId,
			String busiType) throws ServiceException {
		List<WorklistItem> list = new ArrayList<WorklistItem>();
		List<Object[]> hList = this.worklistItemDao
				.listArchiveWorkListItem(userId);
		WorklistItem item = null;
		for (Object[] objs : hList) {
			item = new WorklistItem();
			int i = 0;
			item.setBatch((String) objs[i++]);
			item.setFlowCode((String) objs[i++]);
			item.setFlowName((String) objs[i++]);
			item.setNodeCode((String) objs[i++]);
			item.setNodeName((String) objs[i++]);
			item.setBoName((String) objs[i++]);
			item.setBusiType((String) objs[i++]);
			item.setGenDate((java.util.Date) objs[i++]);
			item.setCompDate((java.util.Date) objs[i++]);
			item.setId((String) objs[i++]);
			item.setStatus(2);
			if (busiType.equals(item.getBusiType())) {
				list.add(item);
			}
		}

		return list;
	}

	public List<WorklistItem> listUndoWorklistDetail(String batchId,
			String flowCode, String nodeCode) throws ServiceException {
		return this.worklistItemDao.listUndoWorklistItem(batchId, flowCode,
				nodeCode);
	}

	/**
	 * 批量提交用：取当前批次当前节点所有待办的业务对象信息
	 */
	@SuppressWarnings("unchecked")
	public List listUndoWorklistDetailForBatchSubmit(String batchId,
			String flowCode, String nodeCode) throws ServiceException {
		// Builds one BoInfo per open item of the batch node, packing business object, handler,
		// sender and source-handler details for batch submission.
		List infos = new ArrayList();
		try {
			List list = this.worklistItemDao.listAllUndoWorklistItem(batchId,
					flowCode, nodeCode);
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				WorklistItem item = (WorklistItem) iter.next();

				infos.add(new BoInfo(item.getBoId(), item.getGenDate(), item
						.getHandler(), item.getHandlerName(), item.getSender(),
						item.getSenderName(), item.getNodeCode(), item.getId(),
						item.getBoClass(), item.getSrcHandler(), item
								.getSrcHandlerName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new ServiceException(e);
		}
		return infos;
	}

	/**
	 * 对当前批次的当前节点来说，获得所有的待办人员列表
	 */
	@SuppressWarnings("unchecked")
	public List listAllUndoWorklistItemDetail(String batchId, String flowCode,
			String nodeCode) throws ServiceException {
		// Yields one handler id per open item, so a handler with several open items appears
		// several times.
		List infos = new ArrayList();
		try {
			List list = this.worklistItemDao.listAllUndoWorklistItem(batchId,
					flowCode, nodeCode);
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				WorklistItem item = (WorklistItem) iter.next();
				infos.add(item.getHandler());
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new ServiceException(e);
		}

		return infos;
	}

	@SuppressWarnings("unchecked")
	public Map listWorklistItem(String recBatchId, String flowCode) {
		List list = worklistItemDao.listWorklistItem(recBatchId, flowCode);
		Map map = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			WorklistItem worklistItem = (WorklistItem) list.get(i);
			if (map.get(worklistItem.getNodeCode()) == null) {
				List itemList = new ArrayList();
				itemList.add(worklistItem);
				map.put(worklistItem.getNodeCode(), itemList);
			} else {
				List itemList = (List) map.get(worklistItem.getNodeCode());
				itemList.add(worklistItem);
				map.put(worklistItem.getNodeCode(), itemList);
			}
		}
		return map;
	}

	public List listWorklistItem(String recBatchId, String flowCode,
			String nodeCode, String status) {
		return worklistItemDao.listWorklistItem(recBatchId, flowCode, nodeCode, status);
	}

	/**
	 * Works as a set of distinct delegate pairs: a delegate "u1" with type 2 gives the key "u1_2",
	 * stored as both key and value, so repeats collapse into one entry.
	 */
	public Map getDelegateMapByBatch(String batchId) {
		List list = worklistItemDao.listWorklistItemByBatch(batchId);
		Map map = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			WorklistItem worklistItem = (WorklistItem) list.get(i);
			String key = worklistItem.getBoDelegate() + "_"
					+ worklistItem.getBoDelegateType();
			map.put(key, key);
		}
		return map;
	}

	public int getWorklistItemUndoNumByNodeCode(String nodeCode) {
		return worklistItemDao.getWorklistItemUndoNumByNodeCode(nodeCode);
	}

	public void addTurningItem(TurningItem turningItem) {
		turningItemDao.addTurningItem(turningItem);
	}

	public TurningItem getTurningItem(String workItemId) {
		return turningItemDao.getTurningItemHandler(workItemId);
	}

	public WorklistItem getCurrentUndoWorklistItemByBO(String boId) {
		return this.worklistItemDao.getCurrentUndoWorklistItemByBO(boId);
	}

	/**
	 * 根据boId和节点id取当前节点的工作项，有多个时取第一个
	 */
	public WorklistItem getNodeUndoWorklistItemByBO(String boId, String nodeId) {
		List<WorklistItem> list = this.worklistItemDao
				.getNodeWorklistItemByBO(boId, nodeId);
		if (!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public int countRecFlowOfFree(String parentFlowCode, String recBatchId,
			String boClass) {
		return worklistItemDao.countRecFlowOfFree(parentFlowCode, recBatchId,
				boClass);
	}

	public int countRecFlowOfFreeUnDone(String parentFlowCode,
			String recBatchId, String boClass) {
		return worklistItemDao.countRecFlowOfFreeUnDone(parentFlowCode,
				recBatchId, boClass);
	}

	public List listSpreadWorklistByBusi(String hanlder, String busiCode)
			throws ServiceException {
		return worklistItemDao.listSpreadWorklistByBusi(hanlder, busiCode);
	}

	public List<WorklistItem> getWorkListItems(String nodeId, String boId) {
		return this.worklistItemDao.getWorkListItems(nodeId, boId);
	}

	public WorklistItem getWorkListItems(String nodeId, String boId,
			String hanlderId) {
		return this.worklistItemDao.getWorkListItems(nodeId, boId, hanlderId);
	}

	/**
	 * A status of -1 means no status filter, so every spread item of the handler is returned.
	 */
	public List listSpreadWorklistByStatus(String hanlder, int status)
			throws ServiceException {
		List list = null;
		if (status == -1) {
			list = worklistItemDao.listSpreadWorklist(hanlder);
		} else {
			list = worklistItemDao.listSpreadWorklistByStatus(hanlder, status);
		}
		return list;
	}

	public Map<String, Integer> getUndoTotalGroupByBusi(String handler) {
		return this.worklistItemDao.getUndoTotalGroupByBusi(handler);
	}

	public Map<String, Integer>[] getUndoAndSpreadGroupByBusi(String handler) {
		return this.worklistItemDao.getUndoAndSpreadGroupByBusi(handler);
	}

	public int getUndoCountByCategory(String handler, String categoryId) {
		return worklistItemDao.getUndoCountByCategory(handler, categoryId);
	}

	/**
	 * Non-batch categories (flgBatch 0) get entity items straight from the DAO. Batch categories
	 * are rebuilt from rows ordered as batch, flow code, flow name, node code, node name, bo name,
	 * busi type, gen date, limit date, bo id, source handler and completion date, with no item id.
	 */
	public List<WorklistItem> listDoneWorklistByBusi(String hanlder,
			String busiCode) {

		try {
			// 流程分类
			Busi busi = this.busiService.findBusiById(busiCode);
			if (busi.getFlgBatch() == 0) {
				List<WorklistItem> wList = this.worklistItemDao
						.listWorklistItemByHandlerAndBusiId(hanlder, busiCode,
								1);
				return wList;
			} else {
				List<WorklistItem> list = new ArrayList<WorklistItem>();
				List<Object[]> hList = this.worklistItemDao.listBatchWorklistItem(hanlder,
						busiCode, 1);
				WorklistItem item = null;
				for (Object[] objs : hList) {
					item = new WorklistItem();
					int i = 0;
					item.setBatch((String) objs[i++]);
					item.setFlowCode((String) objs[i++]);
					item.setFlowName((String) objs[i++]);
					item.setNodeCode((String) objs[i++]);
					item.setNodeName((String) objs[i++]);
					item.setBoName((String) objs[i++]);
					item.setBusiType((String) objs[i++]);
					item.setGenDate((java.util.Date) objs[i++]);
					item.setLimitDate((java.util.Date) objs[i++]);
					item.setBoId((String) objs[i++]);
					item.setSrcHandler((String) objs[i++]);
					item.setCompDate((java.util.Date) objs[i++]);
					list.add(item);
				}

				return list;
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public int findUndoItems(String recNodeCode) {
		return this.worklistItemDao.findUndoItems(recNodeCode);
	}

	/**
	 * Hands every open item of the source user to the destination user, recording the source user
	 * as creator of each handover.
	 */
	public void batchTransfer(String srcUserId, String destUserId) {
		User srcUser = (User) OrgHelper.getOrgObjectByIdType(srcUserId,
				OrgType.USER.orgInt());
		User destUser = (User) OrgHelper.getOrgObjectByIdType(destUserId,
				OrgType.USER.orgInt());
		List<WorklistItem> list = this.worklistItemDao
				.findWorklistItemsByHandlerForUndo(srcUserId);
		turningItem(srcUser, destUser, list);
	}

	/**
	 * Handover by item id: it records a TurningItem, re-saves the item under the new handler with
	 * work item type 1 and a new generation date, and then applies any accredit of the new
	 * handler.
	 */
	public void turningItem(User srcUser, User destUser,
			String[] worklistItemIds) {
		for (int i = 0; i < worklistItemIds.length; i++) {
			WorklistItem worklistItem = getWorklistItem(worklistItemIds[i]);
			TurningItem turningItem = new TurningItem();
			turningItem.setWorkItemId(worklistItem.getId());
			turningItem.setHandler(worklistItem.getHandler());
			turningItem.setHandlerName(worklistItem.getHandlerName());
			turningItem.setTurningHandler(destUser.getId());
			turningItem.setTurningHandlerName(destUser.getName());
			turningItem.setCreator(srcUser.getId());
			turningItem.setCreatorName(srcUser.getName());
			turningItem.setCreateDate(new java.util.Date());
			addTurningItem(turningItem);
			worklistItem.setHandlerName(destUser.getName());
			worklistItem.setHandler(destUser.getId());
			worklistItem.setWorkItemType(1);
			worklistItem.setGenDate(new java.util.Date());
			this.updateWorklistItem(worklistItem);

			//更新业务ID
			IFlowDao flowDao = (IFlowDao) SpringHelper.getBean("flowDao");
			FlwFlow flow = flowDao.getFlow(worklistItem.getFlowCode());
			// The busi type is set after the save because it only feeds the accredit lookup below,
			// which keys on busi type and handler; it reaches the database only if an accredit
			// re-creates the item.
			worklistItem.setBusiType(flow.getCommBusi().getId());

			// 取当前代办转交人的代理 改变代办人

			this.updateRealHandlerFromAccredits(worklistItem, worklistItem
					.getHandler());

		}
	}

	// 重载
	public void turningItem(User srcUser, User destUser,
			String[] worklistItemIds, String opinion) {

		// 提供的意见 ，也是转交后生成的意见

		IRecOpinionService iRecOpinion = (IRecOpinionService) SpringHelper
				.getBean("recOpinionService");
		for (int i = 0; i < worklistItemIds.length; i++) {
			WorklistItem worklistItem = getWorklistItem(worklistItemIds[i]);

			// 删之

			this.deleteWorklistItem(worklistItem.getId());

			// 做一个转交事务
			TurningItem turningItem = new TurningItem();
			turningItem.setHandler(worklistItem.getHandler());
			turningItem.setHandlerName(worklistItem.getHandlerName());
			turningItem.setTurningHandler(destUser.getId());
			turningItem.setTurningHandlerName(destUser.getName());
			turningItem.setCreator(srcUser.getId());
			turningItem.setCreatorName(srcUser.getName());
			turningItem.setCreateDate(new java.util.Date());

			worklistItem.setHandlerName(destUser.getName());
			worklistItem.setHandler(destUser.getId());
			worklistItem.setWorkItemType(1);
			worklistItem.setGenDate(new java.util.Date());
			// Creating again runs createRecWl for the new handler, while the delete above already
			// ran deleteRecWl for the old handler's summary.
			this.createWorklistItem(worklistItem);

			// 发意见

			turningItem.setWorkItemId(worklistItem.getId());
			this.addTurningItem(turningItem);
			iRecOpinion.createOpinion(worklistItem, opinion);

			// 取当前代办转交人的代理 改变代办人,注意，worklistItem已经发生改变，现在传进去的参数是代办转交人的账号Id

			this.updateRealHandlerFromAccredits(worklistItem, worklistItem
					.getHandler());

		}
	}

	/**
	 * 工作项转交，使用工作项ID 自动判断是否有流程的代理 如果有自动转交给代理人
	 * 
	 * @param newWorklistItem
	 * @param handler
	 */
	private void updateRealHandlerFromAccredits(WorklistItem newWorklistItem,
			String handler) {

		IAccreditService accreditService = (IAccreditService) SpringHelper
				.getBean("accreditService");
		Accredit accredit = accreditService.isExistAccredit(newWorklistItem
				.getBusiType(), handler);
		// A missing accredit, or one that is not in use, leaves the item with its current handler.
		if (accredit != null && accredit.isUse()) {
			// 做一个代理转交事物
			TurningItem turningItem = new TurningItem();
			turningItem.setAccreditId(accredit.getId());
			turningItem.setHandler(newWorklistItem.getHandler());
			turningItem.setHandlerName(newWorklistItem.getHandlerName());
			turningItem.setTurningHandler(accredit.getAcceptor());
			turningItem.setTurningHandlerName(accredit.getAcceptorName());
			turningItem.setCreator(accredit.getGrantor());
			turningItem.setCreatorName(accredit.getGrantorName());
			turningItem.setCreateDate(new java.util.Date());
			try {
				// 修改handler
				this.deleteWorklistItem(newWorklistItem.getId());
				newWorklistItem.setHandler(accredit.getAcceptor());
				newWorklistItem.setHandlerName(accredit.getAcceptorName());
				newWorklistItem.setWorkItemType(1);
				this.createWorklistItem(newWorklistItem);
				turningItem.setWorkItemId(newWorklistItem.getId());
				this.addTurningItem(turningItem);
			} catch (DaoException e) {
				// The DaoException is rethrown after printing, so the caller still sees the
				// failure.
				e.printStackTrace();
				throw e;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void turningItem(User srcUser, User destUser,
			List<WorklistItem> worklistItems) {
		for (WorklistItem worklistItem : worklistItems) {

			TurningItem turningItem = new TurningItem();
			turningItem.setWorkItemId(worklistItem.getId());
			turningItem.setHandler(worklistItem.getHandler());
			turningItem.setHandlerName(worklistItem.getHandlerName());
			turningItem.setTurningHandler(destUser.getId());
			turningItem.setTurningHandlerName(destUser.getName());
			turningItem.setCreator(srcUser.getId());
			turningItem.setCreatorName(srcUser.getName());
			turningItem.setCreateDate(new java.util.Date());
			addTurningItem(turningItem);
			worklistItem.setHandlerName(destUser.getName());
			worklistItem.setHandler(destUser.getId());
			worklistItem.setWorkItemType(1);
			worklistItem.setGenDate(new java.util.Date());
			this.updateWorklistItem(worklistItem);

			//更新业务ID
			IFlowDao flowDao = (IFlowDao) SpringHelper.getBean("flowDao");
			FlwFlow flow = flowDao.getFlow(worklistItem.getFlowCode());
			worklistItem.setBusiType(flow.getCommBusi().getId());
			
			// 取当前代办转交人的代理 改变代办人

			this.updateRealHandlerFromAccredits(worklistItem, worklistItem
					.getHandler());

		}

	}

	public List<WorklistItem> listWorkListItemForBatchAndFlow(String batchId,
			String flowId) throws ServiceException {
		List<WorklistItem> wList = worklistItemDao.listWorkListItemForBatchAndFlow(
				batchId, flowId);
		return wList;
	}

	// 代办事项超时提醒

	public List<WorklistItem> listWorkListItemListByLimitDate() {
		// Returns the items selected by the DAO's limit-date query, which the nearby comment
		// describes as overdue to-do reminders.
		List<WorklistItem> wList = worklistItemDao.listWorkListItemListByLimitDate();
		return wList;
	}

	public void updateWorklistItemAutoNextFlgById(String ids) {
		this.worklistItemDao.updateWorklistItemAutoNextFlgById(ids);
	}

	public void setBusiService(IBusiService busiService) {
		this.busiService = busiService;
	}

	public void setWorkListService(IWorkListService workListService) {
		this.workListService = workListService;
	}

	/**
	 * True when the DAO counts no open items for the flow record; any count of zero or less counts
	 * as done.
	 */
	public boolean isAllDone(String recflowId) {
		int result = this.worklistItemDao.countUndoByRecFlow(recflowId);
		return result <= 0;
	}

	public boolean isAllDone(String recflowId, String nodeId) {
		int result = this.worklistItemDao
				.countUndoByRecFlowNode(recflowId, nodeId);
		return result <= 0;
	}

	/**
	 * Uses the same positional column order as listUndoWorklist, with the DAO filtering by handler
	 * and category.
	 */
	public List<WorklistItem> listUndoWorklistByCategory(String handler,
			String categoryId) {
		List<WorklistItem> list = new ArrayList<WorklistItem>();
		try {
			List<Object[]> hList = this.worklistItemDao.listUndoWorklistByCategory(
					handler, categoryId);
			WorklistItem item = null;
			for (Object[] objs : hList) {
				item = new WorklistItem();
				int i = 0;
				item.setBatch((String) objs[i++]);
				item.setFlowCode((String) objs[i++]);
				item.setFlowName((String) objs[i++]);
				item.setNodeCode((String) objs[i++]);
				item.setNodeName((String) objs[i++]);
				item.setBoName((String) objs[i++]);
				item.setBusiType((String) objs[i++]);
				item.setGenDate((java.util.Date) objs[i++]);
				item.setId((String) objs[i++]);
				item.setLimitDate((java.util.Date) objs[i++]);
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * Resolves each delegate id the DAO returns into a user name through OrgHelper, one lookup per
	 * id, keeping the DAO order.
	 */
	public List<String> listWorkListDelegate(String batchId, String flowCode,
			String nodeCode, int rowSize){
		List<String> list = new ArrayList<String>();
		for (String id :this.worklistItemDao.listWorkListDelegate(batchId, flowCode, nodeCode, rowSize)) {
			list.add(OrgHelper.getOrgObjectByIdType(id, OrgType.USER.orgInt()).getName());
		}
		return list;
	}

	public List<String> listWorkListBoId(String batchId, String flowCode,
			String nodeCode, int rowSize){
		return this.worklistItemDao.listWorkListBoId(batchId, flowCode, nodeCode, rowSize);
	}

	public List<String> listWorkListGroupId(String batchId, String groupId){
		return this.worklistItemDao.listWorkListGroupId(batchId, groupId);
	}

	public List<WorklistItem> listDoneWorklistItem(String batchId, String flowCode, String nodeCode){
		return this.worklistItemDao.listDoneWorklistItem(batchId, flowCode, nodeCode);
	}

    public WorklistItem findUnreadSpread(String userId, String nodeCode, String boid) {
       return  this.worklistItemDao.findUnreadSpread(userId,nodeCode,boid);
    }
}
