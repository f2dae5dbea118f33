package com.solvovel.kpi.flow;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.dao.IWorklistItemDao;
import com.solvovel.kpi.flow.service.IWorkListService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class WorkListHelper {
    /**
     * Keyed by work-item id, holding the exception message from a failed automatic submission. It
     * is filled by autoNext and never cleared in this class, so an item that later succeeds keeps
     * its old entry.
     */
    static Map<String,String> faileSubmitTodo = new HashMap<String,String>();
    private static final Logger logger = Logger.getLogger(WorkListHelper.class);
	/**
	 * 通过待办项id查找同批次同流程的流转日志
	 * @param resourceId
	 * @return
	 * @throws ServiceException
	 */
	public static List<WorklistItem> listWorkListItemForResourceId(String resourceId)
			throws ServiceException {
		
		IWorklistItemService workListService = (IWorklistItemService) SpringHelper
				.getBean("worklistItemService");
		WorklistItem workListItem = workListService.getWorklistItem(resourceId);
		// Returns null rather than an empty list when no work item has this id, so callers must
		// check for null.
		if (workListItem == null) {
			return null;
		}
		String batchId = workListItem.getBatch();
		String flowId = workListItem.getFlowCode();
		// The found item's batch and flow code select the set of items to return, so the result
		// follows that item's batch and flow rather than the id itself.
		return workListService.listWorkListItemForBatchAndFlow(batchId, flowId);
	}
	
	/**
	 * 自动提交待办
	 * 0.日志输出
	 * 1.定义本次自动提交的待办列表
	 * 2.循环提交待办,捕捉异常
	 * 3.记录提交成功的待办ID
	 * 5.按提交成功的待办ID批量更新待办自动提交标识位
	 * 6.清除本轮完成的成功的待办记录
	 * 8.异常日志
	 */
	public static void autoNext(){
		IWorklistItemService workListService = (IWorklistItemService) SpringHelper
				.getBean("worklistItemService");
		List<WorklistItem> list = workListService.listWorkListItemListByLimitDate();
		if(logger.isDebugEnabled()){
			logger.debug(String.format("%s个自动提交失败待办：\n%s",faileSubmitTodo.size(),faileSubmitTodo));
			logger.debug(new StringBuilder("自动提交待办线程，找到需要提交的待办数是")
			.append(list.size()).toString());
		}
		IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
		// A one-element array is reused because archive and next take an array of ids. Each call
		// acts on exactly the item whose id was just copied in.
		String[] tmpWorkListId = new String[1];
		FlwRoute route = null;
		FlwNode flwNode = null;
		try{
			Set<String> successSubmitList = new HashSet<String>();
			for (WorklistItem i : list) {
				tmpWorkListId[0] = i.getId();
				flwNode = i.getFlwNode();
				// Items without a node, or without a first route, are skipped silently. They are
				// neither submitted nor recorded as failures.
				if (flwNode == null)
					continue;
				route = flwNode.getFirstRoute();
				if (route == null)
					continue;
				try{
					// A next node with root flag 1 sends the item to archive; any other flag value
					// submits it to that node.
					if(route.getNextNode().getFlgRoot()==1){
						//需要归档
						if(logger.isDebugEnabled()){
							logger.debug(String.format("待办[%s]从环节[%s]经过路由[%s]归档到下个环节[%s]", i.getId(),flwNode.getNodeName(),route.getMenuName(),(route.getNextNode()==null)?"无下环节":route.getNextNode().getNodeName()));
						}
						// Archived items are never added to successSubmitList, so the bulk flag
						// update below does not touch them.
						flowHelper.archive(tmpWorkListId, route.getId());
					}else{
						//需要提交
						if(logger.isDebugEnabled()){
							logger.debug(String.format("待办[%s]从环节[%s]经过路由[%s]提交到下个环节[%s]", i.getId(),flwNode.getNodeName(),route.getMenuName(),(route.getNextNode()==null)?"无下环节":route.getNextNode().getNodeName()));
						}
						flowHelper.next(tmpWorkListId, route.getId());
						
						// The id is added only after next returns normally. If next throws,
						// control goes to the catch below and the id lands in the failure map
						// instead.
						successSubmitList.add(i.getId());
						continue;
						}
				}catch(Exception e){
					e.printStackTrace();
					logger.error("待办自动提交失败:待办id="+i.getId());
					// A repeated failure of the same item overwrites its earlier message, so the
					// map holds at most one message per id.
					faileSubmitTodo.put(i.getId(), e.getMessage());
				}
			}
			// If nothing was submitted, the method returns without calling the update service.
			if(successSubmitList.size()>0){
				StringBuffer ids = new StringBuffer();
				for (String successSubmitId : successSubmitList) {
					if(ids.length()>0) ids.append(",");
					// Builds one quoted, comma-separated string. For example, ids a and b give
					// 'a','b', passed as a single argument to the update.
					ids.append(String.format("'%s'", successSubmitId));
				}
				try{
					if(logger.isDebugEnabled()){
						logger.debug("进行自动提交待办标识更新操作");
					}
					workListService.updateWorklistItemAutoNextFlgById(ids.toString());
					successSubmitList.clear();
				}catch(Exception ex){
					ex.printStackTrace();
					// A failed flag update is only logged. The submitted items are not added to
					// the failure map.
					logger.error("更新待办自动标示位失!!!");
				}
			}else{
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 返回目前提交失败的待办列表
	 * @return
	 */
	public static Map<String,String> getFailAutoSubmitMap(){
		// Returns the shared static map itself rather than a copy. Callers see later additions,
		// and any change they make alters the shared record.
		return faileSubmitTodo;
	}
	/**
	 * 获取某批次某办理方式的业务单据id清单
	 * @param freqYear
	 * @param freqMoq
	 * @param handleType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<String> listBoIdByBatchIdAndHandleType(int freqYear, int freqMoq,String handleType){
		IWorklistItemDao worklistItemDao = (IWorklistItemDao) SpringHelper
				.getBean("worklistItemDao");
		return worklistItemDao.listBoIdByBatchIdAndHandleType(freqYear, freqMoq, handleType);
	}
	/**
	 * 统计某个节点下某个批次的未办待办数量
	 */
	public static int countBoUnDone(String batchId,String nodeId){
		IWorklistItemDao worklistItemDao = (IWorklistItemDao) SpringHelper
		.getBean("worklistItemDao");
		// Counts undone items for a batch and node across all groups; the overload below narrows
		// the count to one group id.
		return worklistItemDao.countBoUnDone(batchId,nodeId);
	}
    /**
     * 统计某个节点下某个批次的未办待办数量
     */
    public static int countBoUnDone(String batchId,String nodeId,String groupId){
        IWorklistItemDao worklistItemDao = (IWorklistItemDao) SpringHelper
        .getBean("worklistItemDao");
        return worklistItemDao.countBoUnDone(batchId,nodeId,groupId);
    }
    /**
     * 获取某个节点下某个批次的未办或已办待办
     */
	public static List<BoInfo> getUndoBoInfo(String batchId,String flowCode,String nodeCode,String groupId,boolean status){
		List<WorklistItem> wls;
		IWorklistItemDao worklistItemDao = (IWorklistItemDao) SpringHelper
		.getBean("worklistItemDao");
		// true selects undone items and false selects done items.
		if(status){
			wls = worklistItemDao.listUndoWorklistItem(batchId,flowCode,nodeCode);
		}else{
			wls = worklistItemDao.listDoneWorklistItem(batchId,flowCode,nodeCode);
		}
		// Group filtering happens in memory, after every item for the batch, flow and node has
		// been fetched.
		List<BoInfo> boInfoList = new ArrayList<BoInfo>();
		for(Iterator<WorklistItem> it = wls.iterator();it.hasNext();){
			WorklistItem wl = (WorklistItem)it.next();
			// When StringUtils.isEmpty reports groupId empty, every item is kept. Otherwise only
			// items whose group id equals it exactly are kept. For example, group "g1" keeps items
			// in g1 and drops those in g2.
			if(StringUtils.isEmpty(groupId)||(groupId != null && groupId.equals(wl.getGroupId()))){
				boInfoList.add(new BoInfo(wl));
			}
		}
		return boInfoList;
	}
	
    /**
     * 归档某个BO下所有待办及待办提交
     *
     * @param boId
     */
    public static void archiveAllWorkItem(String boId){
        IWorklistItemDao worklistItemDao = (IWorklistItemDao)SpringHelper.getBean("worklistItemDao");
        // Work items of the business object are archived first through the DAO; the work-list
        // service then archives that object's submission records.
        worklistItemDao.archiveByBo(boId);

        IWorkListService workListService = (IWorkListService)SpringHelper.getBean("workListService");
        workListService.archiveByBo(boId);
    }

    /**
     * 归档某个批次待办提交
     *
     * @param batchId
     */
    public static void archiveAllWorkListItem(String batchId){
        IWorkListService workListService = (IWorkListService)SpringHelper.getBean("workListService");
        // Archives only the batch's submission records; work items themselves are not archived
        // here, unlike archiveAllWorkItem.
        workListService.archiveByBatch(batchId);
    }
    /**根据KPI系统中的业务BO编号获取该业务目前所在的待办项 BO业务与考评批次+考评流程绑定
     * @param boId
     * @return
     */
	public static WorklistItem getCurrentWorklistItemByBO(String boId) {
		IWorklistItemService worklistItemService = (IWorklistItemService) SpringHelper
				.getBean("worklistItemService");
		return worklistItemService.getCurrentUndoWorklistItemByBO(boId);
	}
	/**根据KPI系统中的业务BO编号获取该业务目前的待办项 BO业务与考评批次+考评流程绑定
	 * @param boId
	 * @param nodeId
	 * @return
	 */
	public static BoInfo getNodeWorklistItemByBO(String boId, String nodeId) {
		IWorklistItemService worklistItemService = (IWorklistItemService) SpringHelper
		.getBean("worklistItemService");
	
		WorklistItem item = worklistItemService.getNodeUndoWorklistItemByBO(boId,nodeId);
		// There is no null check, so the looked-up item is passed to the BoInfo constructor
		// exactly as returned.
		return new BoInfo(item);
	}
}
