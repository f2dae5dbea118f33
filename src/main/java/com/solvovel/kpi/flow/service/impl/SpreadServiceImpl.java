/*
 * Creates and resets read-only circulation work items for flow nodes, and marks them as read. The
 * first spread derives readers from a node's configured spread handler once the record node has no
 * undone items. The second spread copies a chosen item to explicitly given user ids, if the node
 * permits forwarding. Both look up an existing unread item by user, node code and business id,
 * then create a new status-11 item or reset the found one, so each user keeps one pending item per
 * node and business object. modSpreadRead moves status-11 items to status 12.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.ISpreadService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.ClassUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SpreadServiceImpl extends BaseService implements ISpreadService {
    //服务
    IFlowService flowService = null;        //流程服务的接口
    /**
     * Both spread methods use these two fields, so the setters must run before either is called; a
     * missing service fails with a NullPointerException.
     */
    IWorklistItemService worklistItemServcie;    //工作项服务的接口


    public void setFlowService(IFlowService flowService) {
        this.flowService = flowService;
    }

    public void setWorklistItemService(IWorklistItemService worklistItemServcie) {
        this.worklistItemServcie = worklistItemServcie;
    }

    /**
     * Called with finished work item ids; the ids are handled one by one in array order.
     */
    public void spread(String[] worklistItemIds) {
        try {
            // The factory loads the business object named by each item's class name and id.
            FlowFactory flowFactory =
                (FlowFactory) SpringHelper.getBean("flowFactory");
            //当已完成工作项为传阅时
            for (int k = 0; k < worklistItemIds.length; k++) {
                //加载工作项并获取节点代码,前节点代码，业务对象，节点信息
                WorklistItem item = worklistItemServcie.findById(worklistItemIds[k]);
                //获取当前业务对象
                BusinessObject bo =
                    (BusinessObject) flowFactory.getObject(ClassUtils.forName(item.getBoClass()),
                                                           item.getBoId());
                // The node supplies the spread flag, the handler set and the flow data copied into
                // new items.
                FlwNode node = flowService.getNode(item.getNodeCode());

                // Only nodes whose spread flag equals 1 produce reader items; every other value
                // skips the item.
                if (node.getFlgSpread() != 1) {
                    continue;
                } else if (node.getFlgSpread() == 1) {
                    //进入传阅节点
                    //1、判断是否有未阅读项
                    if (worklistItemServcie.findUndoItems(item.getRecNodeId()) <=
                        0) {
                        //无未阅读的工作项
                        //2、生成传阅记录
                        //保存当前的业务对象到threadLocal
                        FlowContext.addVariable("FLOW_BO", bo);
                        // The business object and its delegate are put into FlowContext before the
                        // handler set is resolved, and this method never removes them.
                        FlowContext.addVariable("FLOW_BO_DELEGATE",
                                                bo.getDelegate());
                        //找出节点的所有传阅人员
                        List handlers;
                        // A node with no spread handler yields an empty list, so no items are
                        // created.
                        if (node.getSpreadHandler() == null) {
                            handlers = Collections.EMPTY_LIST;
                        } else {
                            handlers = node.getSpreadHandler().getAllUser();
                        }

                        // 为所有参与者生成待阅工作项
                        for (int i = 0; i < handlers.size(); i++) {
                            User user = (User) handlers.get(i);
                            // 为了保证一个人一个传阅节点只能出现一个待阅工作项，加了以下的查找判断
                            WorklistItem worklistItem =
                                worklistItemServcie.findUnreadSpread(user.getId(),
                                    item.getNodeCode(), item.getBoId());
                            // A null result means this user has no unread item for this node and
                            // business object yet.
                            if (worklistItem == null) {
                                //工作项的创建
                                worklistItem = new WorklistItem();
                                worklistItem.setBatch(item.getBatch());
                                // Flow code and name come from the node's flow, while node code,
                                // name and record node id are copied from the finished item.
                                worklistItem.setFlowCode(node.getFlow().getFlowCode()); //流程对应
                                worklistItem.setFlowName(node.getFlow().getFlowName());
                                worklistItem.setNodeCode(item.getNodeCode()); //阅读节点
                                worklistItem.setNodeName(item.getNodeName()); //阅读节点
                                worklistItem.setRecNodeId(item.getRecNodeId()); //阅读节点
                                worklistItem.setBoId(bo.getBOId());
                                worklistItem.setBoName(bo.getBOName());
                                worklistItem.setBoClass(bo.getClass().getName());
                                worklistItem.setBoDelegate(bo.getDelegate().getId()); //业务代表
                                worklistItem.setBoDelegateType((bo.getDelegate().getType()).orgInt()); //业务代表类型
                                worklistItem.setHandler(user.getId()); //阅读人编号
                                worklistItem.setHandlerName(user.getName()); //阅读人名称
                                // Per the field comments, status 11 is pending-read and status 12
                                // is read.
                                worklistItem.setStatus(11); //工作项状态 待阅
                                worklistItem.setGenDate(new Date()); //日期生成
                                worklistItem.setBusiType(node.getFlow()
                                    .getCommBusi()
                                    .getId()); //全局业务
                                //创建工作项
                                worklistItemServcie.createWorklistItem(worklistItem);
                            } else { //更新工作项
                                // An existing unread item is reused and returned to pending: its
                                // completion date is cleared and its generation date is set to
                                // now, so no duplicate is created.
                                worklistItem.setStatus(11);
                                worklistItem.setCompDate(null);
                                worklistItem.setGenDate(new Date());
                                worklistItemServcie.updateWorklistItem(worklistItem);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure, including a missing item or node that leads to a NullPointerException,
            // is logged and rethrown as a ServiceException.
            e.printStackTrace();
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    /**
     * 已阅读
     * 传阅点中将待阅切换至已阅,
     * @param ids 逗号分隔的工作项ID
     * @throws ServiceException
     * @return 成功阅读的工作项ID列表
     */
    public List modSpreadRead(String ids) throws ServiceException {
        List<String> successList = new ArrayList<String>(); //成功数量
        try {
            IWorklistItemService worklistItemService =
                (IWorklistItemService) SpringHelper.getBean("worklistItemService");

            // The string is split again on each pass. For example, "a,b" gives two ids, and an
            // empty string gives one empty id.
            for (int i = 0; i < ids.split(",").length; i++) {
                //查找工作项列表
                WorklistItem item =
                    worklistItemService.findById(ids.split(",")[i]);
                // Items in any other status are not added to the result, but they are still
                // written back by the update below.
                if (item.getStatus() == 11) { //待阅则修改为已阅，完成时间为当前时间
                    //修改数据状态为已阅
                    item.setStatus(12);
                    item.setCompDate(new Date());

                    successList.add(item.getId());
                }
                worklistItemService.updateWorklistItem(item); //更新工作项
            }

            // The list holds only the ids that changed from 11 to 12, in input order.
            return successList;
        } catch (Exception e) {
            logger.error(e);
            throw new ServiceException(e);
        }
    }

    public WorklistItem findUnreadSpreadByCurrentUser(String nodeCode,
                                                      String boid) throws ServiceException {
        // Always throws, whatever the arguments.
        throw new RuntimeException("to be change");
    }


    /**
     * Forwards each selected item to the given users. Unlike the first spread, this method does
     * not catch or wrap exceptions.
     */
    public void spread(String[] worklistItemIds, String[] spreadUserIds) {
        if (worklistItemIds == null || spreadUserIds == null) {
            // A null array on either side makes the call a no-op. Empty arrays simply loop zero
            // times.
            return;
        }
        // 依次处理选中的待阅工作项
        for (int i = 0; i < worklistItemIds.length; i++) {
            // 获取选中的待阅工作项
            WorklistItem item = worklistItemServcie.findById(worklistItemIds[i]);
            if (item == null) {
                // Unknown ids are skipped instead of failing the whole batch.
                continue;
            }
            // 获取该项对应的流程节点
            FlwNode node = flowService.getNode(item.getNodeCode());
            // Only a flag value of 0 blocks forwarding; any other value allows it.
            if (node.getFlgSpreadAllow()==0) {
                continue;
            }
            // 为所有选中的参与者生成待阅工作项
            for (int j = 0; j < spreadUserIds.length; j++) {
                // The user service is fetched on every inner iteration. A user id it cannot find
                // makes the user.getId() call below fail.
                IUserService userService = (IUserService)SpringHelper.getBean("userService");
                User user = userService.findUserById(spreadUserIds[j]);
                //为了保证一个人一个传阅节点只能出现一个待阅工作项，先查找是否已存在待阅项
                WorklistItem worklistItem = worklistItemServcie.findUnreadSpread(spreadUserIds[j], item.getNodeCode(), item.getBoId());
                if (worklistItem == null) {
                    worklistItem = new WorklistItem();
                    /* 基本信息拷贝 */
                    worklistItem.setBatch(item.getBatch());
                    // Here flow, business and delegate fields are copied from the source item, not
                    // read from the node or the business object.
                    worklistItem.setFlowCode(item.getFlowCode());
                    worklistItem.setFlowName(item.getFlowName());
                    worklistItem.setNodeCode(item.getNodeCode());
                    worklistItem.setNodeName(item.getNodeName());
                    worklistItem.setRecNodeId(item.getRecNodeId());
                    worklistItem.setBoId(item.getBoId());
                    worklistItem.setBoName(item.getBoName());
                    worklistItem.setBoClass(item.getBoClass());
                    worklistItem.setBoDelegate(item.getBoDelegate());
                    worklistItem.setBoDelegateType(item.getBoDelegateType());
                    // The source item's handler becomes the sender, so readers can see who
                    // forwarded the item.
                    worklistItem.setSender(item.getHandler());
                    worklistItem.setSenderName(item.getHandlerName());
                    worklistItem.setHandler(user.getId());
                    worklistItem.setHandlerName(user.getName());
                    // The source handler is carried over unchanged, so it survives repeated
                    // forwarding.
                    worklistItem.setSrcHandler(item.getSrcHandler());
                    worklistItem.setSrcHandlerName(item.getSrcHandlerName());
                    worklistItem.setStatus(11);
                    worklistItem.setGenDate(new Date());
                    worklistItem.setBusiType(item.getBusiType());
                    // 生成并保存工作项
                    worklistItemServcie.createWorklistItem(worklistItem);
                } else {
                    // 如果已存在待阅项，则重设工作项
                    worklistItem.setStatus(11);
                    // As in the first spread, an existing unread item is reset rather than
                    // duplicated.
                    worklistItem.setCompDate(null);
                    worklistItem.setGenDate(new Date());
                    // 更新工作项
                    worklistItemServcie.updateWorklistItem(worklistItem);
                }
            }
        }
    }

}
