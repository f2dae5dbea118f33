/*
 * Moves workflow work items along a serial route. next closes each given work item, records the
 * node transition, runs the route's extension works, advances the business object and opens a new
 * work item for each handler of the next node. archive closes each item and archives its flow
 * record instead. Both methods look up the route by code once and put route and node data into
 * FlowContext. They then loop over the item ids, refreshing the per-item business object and item
 * id before the extensions run. Items are handled one by one, so a failure on one item leaves the
 * earlier items already processed.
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

public class SerialFlowImpl extends AbstractFlow implements IFlow {

    @Override
    public void next(String[] worklistItemIds, String routeCode) throws Exception {
        FlwRoute route = flowService.getRoute(routeCode);
        FlwNode thisNode = route.getNode();
        FlwNode nextNode = route.getNextNode();

        // Route-level variables are set once before the loop; the per-item variables set inside
        // the loop overwrite the previous item's values on each pass.
        FlowContext.addVariable("FLOW_CURRENTNODE", thisNode);
        FlowContext.addVariable("FLOW_NEXTNODE", nextNode);
        FlowContext.addVariable("FLOW_ROUTE", route);
        FlowContext.addVariable("FLOW_OBJECT", thisNode.getFlow());

        for (int i = 0; i < worklistItemIds.length; i++) {
            WorklistItem worklistItem = worklistItemService.getWorklistItem(worklistItemIds[i]);

            RecFlow recFlow = recFlowService.getRecFlowForBoId(worklistItem.getBoId());
            // The business object is rebuilt from the class name and business id stored on the
            // flow record, through flowFactory, rather than taken from the work item.
            BusinessObject bo = (BusinessObject) flowFactory.getObject(ClassUtils.forName(recFlow.getBoClass()), recFlow
                    .getBoId());
            FlowContext.addVariable("FLOW_BO", bo);
            FlowContext.addVariable("FLOW_BO_DELEGATE", bo.getDelegate());
            FlowContext.addVariable("FLOW_WORK_ITEM_LIST_ID", worklistItem.getId());

            // 取得下一环节处理人
            List<User> handlers = getNodeHandler(nextNode);
            // Handlers are checked before anything is recorded or closed for this item, so an item
            // whose next node has no handler throws with nothing written for it.
            if (handlers == null || handlers.size() == 0) {
                throw new MsgException(bo.getBOName() + ",环节[" + nextNode.getNodeName() + "]找不到处理人!");
            }
            FlowContext.addVariable("FLOW_NEXT_NODE_HANDLERS", handlers);

            // 记录处理节点
            RecNode recNode = createNodeInstance(recFlow, thisNode, nextNode, route);

            //调用扩展工作
            for (Iterator apps = route.getAppSet().iterator(); apps.hasNext();) {
                IRouteExtendWork extend = (IRouteExtendWork) apps.next();
                extend.addParas("thisNode", thisNode);
                extend.work();
            }

            closeWorklist(worklistItem);

            bo.next();

            // 创建工作项
            for (Iterator<User> iterHandlers = handlers.iterator(); iterHandlers.hasNext();) {
                User handler = iterHandlers.next();

                WorklistItem newWorklistItem = makeWorklistItem(bo, recNode, handler);
                updateRealHandlerFromAccredits(newWorklistItem, handler.getId());
            }
        }
    }

    @Override
    public void archive(String[] worklistItemIds, String routeCode) throws Exception {
        FlwRoute route = flowService.getRoute(routeCode);
        FlwNode thisNode = route.getNode();

        // Archiving has no next node, so the current node is stored under both the next-node and
        // the current-node keys.
        FlowContext.addVariable("FLOW_NEXTNODE", thisNode);
        FlowContext.addVariable("FLOW_ROUTE", route);
        FlowContext.addVariable("FLOW_CURRENTNODE", thisNode);

        for (int i = 0; i < worklistItemIds.length; i++) {
            WorklistItem worklistItem = worklistItemService.getWorklistItem(worklistItemIds[i]);

            RecFlow recFlow = recFlowService.getRecFlowForBoId(worklistItem.getBoId());
            BusinessObject bo = (BusinessObject) flowFactory.getObject(ClassUtils.forName(recFlow.getBoClass()), recFlow
                    .getBoId());
            FlowContext.addVariable("FLOW_BO", bo);
            FlowContext.addVariable("FLOW_BO_DELEGATE", bo.getDelegate());
            FlowContext.addVariable("FLOW_WORK_ITEM_LIST_ID", worklistItem.getId());

            //调用扩展工作
            for (Iterator apps = route.getAppSet().iterator(); apps.hasNext();) {
                IRouteExtendWork extend = (IRouteExtendWork) apps.next();
                extend.addParas("thisNode", thisNode);
                extend.work();
            }

            closeWorklist(worklistItem);

            // Instead of advancing the business object and opening new work items, the flow record
            // is archived.
            archiveRecFlow(recFlow);
        }
    }
}
