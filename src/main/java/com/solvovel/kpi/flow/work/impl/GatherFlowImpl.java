/*
 * Moves a group-collection flow forward only after every collecting user has submitted. Both next
 * and archive take a batch of worklist item ids and a route code. They publish the route's nodes
 * and each item's business object into the thread-shared FlowContext, run the route's extension
 * works and close the item. Only when isAllDone reports true for that record flow and node do they
 * create next-node worklist items or archive.
 */
package com.solvovel.kpi.flow.work.impl;

import com.solvovel.kpi.base.exception.MsgException;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.ext.IRouteExtendWork;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecNode;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.work.AbstractFlow;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.ClassUtils;

import java.util.Iterator;
import java.util.List;

/**
 * <p>Title:集团汇聚流程</p>
 * <p>Description : 
 * 当所有汇总用户都提交了待办后，流程才流转到下一环节或归档
 * </p>
 */
public class GatherFlowImpl extends AbstractFlow implements IFlow {

	/**
	 * Handles each submitted item in array order, stopping on the first exception.
	 */
	public void next(String[] worklistItemIds, String routeCode) throws Exception {

		FlwRoute route = flowService.getRoute(routeCode);
		FlwNode thisNode = route.getNode();
		FlwNode nextNode = route.getNextNode();

		// These are set once, before the loop, because every item in the batch travels the same
		// route.
		FlowContext.addVariable("FLOW_CURRENTNODE", thisNode);
		FlowContext.addVariable("FLOW_NEXTNODE", nextNode);
		FlowContext.addVariable("FLOW_ROUTE", route);
		// 当前环节所属的流程
		FlowContext.addVariable("FLOW_OBJECT", thisNode.getFlow());

		for (int i = 0; i < worklistItemIds.length; i++) {
			WorklistItem worklistItem = worklistItemService.getWorklistItem(worklistItemIds[i]);
			RecFlow recFlow = recFlowService.getRecFlowForBoId(worklistItem.getBoId());
			// Set before createNodeInstance and the extension works so that the context holds the
			// current item while they run.
			FlowContext.addVariable("FLOW_WORK_ITEM_LIST_ID", worklistItem.getId());
			RecNode recNode = createNodeInstance(recFlow, thisNode, nextNode, route);
			BusinessObject bo = (BusinessObject) flowFactory.getObject(ClassUtils.forName(recFlow.getBoClass()), recFlow
					.getBoId());
			// Overwritten on every pass, so extension works and bo.next() always see the business
			// object of the item being processed.
			FlowContext.addVariable("FLOW_BO", bo);
			FlowContext.addVariable("FLOW_BO_DELEGATE", bo.getDelegate());
			//执行动作
			Iterator apps = route.getAppSet().iterator();
			while (apps.hasNext()) {
				IRouteExtendWork extend = (IRouteExtendWork) apps.next();
				extend.addParas("thisNode", thisNode);
				extend.work();
			}

			closeWorklist(worklistItem);

			// 只有所有汇总用户都提交了才流转到下一步
			if (worklistItemService.isAllDone(recFlow.getId(), worklistItem.getNodeCode())) {
				List<User> handlers = getNodeHandler(nextNode);
				// A null or empty handler list aborts with a message naming the business object
				// and next node; items earlier in the array have already been handled by then.
				if (handlers == null || handlers.size() == 0) {
					throw new MsgException((bo.getBOName() + ",环节[" + nextNode.getNodeName() + "]找不到处理人!"));
				}
				// Placed in the context before bo.next() so the handler list is available while it
				// runs.
				FlowContext.addVariable("FLOW_NEXT_NODE_HANDLERS", handlers);
				bo.next();
				// 为下一环节的每个处理人产生待办
				Iterator<User> iterHandlers = handlers.iterator();
				while (iterHandlers.hasNext()) {
					User handler = iterHandlers.next();
					// Each new item is tied to the recNode created for this submission.
					WorklistItem newWorklistItem = makeWorklistItem(bo, recNode, handler);
					// 代理处理人
					updateRealHandlerFromAccredits(newWorklistItem, handler.getId());
				}
			}

		}

	}

	/**
	 * Archives the record flow once isAllDone holds for the node; otherwise it only runs the
	 * extensions and closes the item.
	 */
	public void archive(String[] worklistItemIds, String routeCode) throws Exception {
		FlwRoute route = flowService.getRoute(routeCode);
		FlwNode thisNode = route.getNode();

		FlowContext.addVariable("FLOW_CURRENTNODE", thisNode);

		for (int i = 0; i < worklistItemIds.length; i++) {
			WorklistItem worklistItem = worklistItemService.getWorklistItem(worklistItemIds[i]);
			RecFlow recFlow = recFlowService.getRecFlowForBoId(worklistItem.getBoId());

			BusinessObject bo = (BusinessObject) flowFactory.getObject(ClassUtils.forName(recFlow.getBoClass()), recFlow
					.getBoId());
			FlowContext.addVariable("FLOW_BO", bo);
			FlowContext.addVariable("FLOW_BO_DELEGATE", bo.getDelegate());

			//执行动作
			Iterator apps = route.getAppSet().iterator();
			while (apps.hasNext()) {
				IRouteExtendWork extend = (IRouteExtendWork) apps.next();
				extend.addParas("thisNode", thisNode);
				extend.work();
			}
			closeWorklist(worklistItem);
			if (worklistItemService.isAllDone(recFlow.getId(), worklistItem.getNodeCode())) {
				archiveRecFlow(recFlow);
			}
		}
	}

}
