/*
 * Value object for one manual work item assigned to a handler at a flow node. It carries batch,
 * flow, node, business object, sender, handler, timing, opinion and status data, and isDone reads
 * the status constants. The flow node and the handler user are loaded on first access through
 * Spring-held services or OrgHelper and are then cached in fields. Turning info is fetched anew on
 * each call. Equality and hashing rest on id alone, while compareTo orders by genDate, so ordering
 * and equality do not agree.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class WorklistItem extends BaseVO implements Comparable<WorklistItem> {
	/** 每页显示的记录数 */
	public static final int PAGE_SIZE = 5;

	/** 排队等待中 */
	public static final int STATUS_QUEUE_WAITING = 0;

	/** 未完成 */
	public static final int STATUS_UNDO = 1;

	/** 已完成 */
	public static final int STATUS_DONE = 2;

	/** 超期未完成 */
	public static final int STATUS_OVERTIME_UNDO = 3;

	/** 超期完成 */
	public static final int STATUS_OVERTIME_DONE = 4;

	/** 人工任务的状态: 转发时 未读 */
	public static final int STATUS_UNREAD = 11;

	/** 人工任务的状态: 转发时 已读 */
	public static final int STATUS_HASREAD = 12;

	private static final long serialVersionUID = -8935235459214615739L;

	public static final String WORK_LIST_ITEM_KEY = "work_list_item_key";

	/** 唯一标识 */
	private String id;

	/** 所属批量 */
	private String batch;

	/** 所属批量名称 */
	private String batchName;

	/** 接收流程定义 */
	private String recFlowCode;

	/** 接收流程节点 */
	private String recNodeId;

	/** 流程定义 */
	private String flowCode;

	/** 流程定义 */
	private String flowName;

	/** 流程节点. */
	private String nodeCode;

	/** 流程节点. */
	private String nodeName;

	/** 业务数据标识 */
	private String boId;

	/** 业务数据类 */
	private String boClass;

	/** 业务数据名称 */
	private String boName;

	/** 业务数据委托 */
	private String boDelegate;

	/** 委托类型 **/
	private int boDelegateType;

	/** 发送人 */
	private String sender;

	/** 发送人姓名 */
	private String senderName;

	/** 产生时间 */
	private Date genDate = new Date();

	/** 限定时间 */
	private Date limitDate;

	/** 原处理人 */
	private String srcHandler;

	/** 原处理人姓名 */
	private String srcHandlerName;

	/** 处理人 */
	private String handler;

	/** 处理人姓名 */
	private String handlerName;

	/** 意见 **/
	private String opinion;

	/** 签收时间 */
	private Date dealDate;

	/** 完成时间 */
	private Date compDate;

	/** 条目状态 */
	private int status;
	
	/** 业务类型 */
	private String busiType;

	/** 人工任务类型 **/
	private int workItemType = 0;

	/** 逻辑删除标识 */
	private int flgDeleted;

	/** 批量显示的名称**/
	private String batchWorklistTitle;

	/** 用户统一认证号 **/
	private String handlerUcId;

	/** 是否自动流转下一步 **/
	private int autoNextFlg;
	
	/** 流程节点信息 */
	private FlwNode flwNode;


	private String groupId;

	/** 业务状态 **/
	private int boStatus = 1;
	
	/**
	 * Cache filled by getHandlerUser. setHandler does not clear it, so after the first lookup a
	 * changed handler still returns the earlier user.
	 */
	private User handlerUser;

	public FlwNode getFlwNode() {
		// The node is loaded only when nodeCode is set and nothing is cached yet. With a null
		// nodeCode the method returns null without a lookup. A null result from the service is not
		// remembered, so the next call queries again. setNodeCode does not clear a node that is
		// already cached.
		if (this.nodeCode != null && this.flwNode == null) {
			// The service is looked up by the bean name "flowService" on each uncached call, so a
			// Spring context must be available when this getter first runs.
			IFlowService FlowService = (IFlowService) SpringHelper
					.getBean("flowService");

			this.flwNode = FlowService.getNode(this.nodeCode);
		}
		return flwNode;
	}

	public String getHandlerUcId() {
		return handlerUcId;
	}

	public void setHandlerUcId(String handlerUcId) {
		this.handlerUcId = handlerUcId;
	}

	public boolean isDone() {
		// Only STATUS_DONE (2) and STATUS_OVERTIME_DONE (4) count as done. Queue waiting, undo,
		// overtime undo, and the forwarded unread and read states (11, 12) all give false.
		return (status == STATUS_DONE || status == STATUS_OVERTIME_DONE);
	}

	public int getWorkItemType() {
		return workItemType;
	}

	public void setWorkItemType(int workItemType) {
		this.workItemType = workItemType;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getRecFlowCode() {
		return recFlowCode;
	}

	public void setRecFlowCode(String recFlowCode) {
		this.recFlowCode = recFlowCode;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getBoClass() {
		return boClass;
	}

	public void setBoClass(String boClass) {
		this.boClass = boClass;
	}

	public String getBoId() {
		return boId;
	}

	public void setBoId(String boId) {
		this.boId = boId;
	}

	public String getBoName() {
		return boName;
	}

	public void setBoName(String boName) {
		this.boName = boName;
	}

	public String getRecNodeId() {
		return recNodeId;
	}

	public void setRecNodeId(String recNodeId) {
		this.recNodeId = recNodeId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public Date getGenDate() {
		return genDate;
	}

	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	public String getSrcHandler() {
		return srcHandler;
	}

	public void setSrcHandler(String srcHandler) {
		this.srcHandler = srcHandler;
	}

	public String getSrcHandlerName() {
		return srcHandlerName;
	}

	public void setSrcHandlerName(String srcHandlerName) {
		this.srcHandlerName = srcHandlerName;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public Date getDealDate() {
		return dealDate;
	}

	public void setDealDate(Date dealDate) {
		this.dealDate = dealDate;
	}

	public Date getCompDate() {
		return compDate;
	}

	public void setCompDate(Date compDate) {
		this.compDate = compDate;
	}

	public int getStatus() {
		return status;
	}
	
	public void setBusiType(String busiType){
		this.busiType = busiType;
	}

	
	public String getBusiType() {
	
		return busiType;
	}
	
	public String getWorklistItemTitle() {
		// 批量和非批量的名称都显示业务数据名称
		return getBoName();
	}
	
	public String getWorklistItemTitle2() {
		// Same cut as the work-list row: below 30 characters the title is unchanged, otherwise it
		// becomes the first 30 plus "...". It needs a non-null boName.
		String titleName = this.getWorklistItemTitle();
		if (titleName.length() < 30)
			return titleName;
		else
			return titleName.substring(0, 30) + "...";
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof WorklistItem)) {
			return false;
		}
		WorklistItem rhs = (WorklistItem) object;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(-426830461, 631494429).append(this.id)
				.toHashCode();
	}

	@Override
	public String toString() {
		// Shows batch, boName, senderName and genDate only. The id is not printed, even though it
		// is the only field equality uses.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("batch", this.batch).append("boName", this.boName)
				.append("senderName", this.senderName).append("genDate",
						this.genDate).toString();
	}

	public int compareTo(WorklistItem o) {
		// Orders by generation time, oldest first. genDate is set at construction, but if either
		// side has it set to null, this throws NullPointerException. Two different ids with the
		// same genDate compare as 0, so sorted sets and maps keep only one of them.
		return (this.getGenDate().compareTo(o.getGenDate()));
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getBoDelegate() {
		return boDelegate;
	}

	public void setBoDelegate(String boDelegate) {
		this.boDelegate = boDelegate;
	}

	public int getBoDelegateType() {
		return boDelegateType;
	}

	public void setBoDelegateType(int boDelegateType) {
		this.boDelegateType = boDelegateType;
	}
	
	public TurningItem getTurningInfo(){
		// Nothing is cached here. Every call looks up the "worklistItemService" bean and asks it
		// for the turning record keyed by this item's id.
		IWorklistItemService worklistItemService = (IWorklistItemService) SpringHelper
				.getBean("worklistItemService");
		return worklistItemService.getTurningItem(id);
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getBatchWorklistTitle() {
		return batchWorklistTitle;
	}

	public void setBatchWorklistTitle(String batchWorklistTitle) {
		this.batchWorklistTitle = batchWorklistTitle;
	}

	public boolean getLimitDateCompareToCur_Date() {
		boolean  timeLimit = true;
		// With no limit the item counts as within time. Otherwise the result is true only while
		// the limit is strictly after the current clock; a limit one hour ahead gives true, and a
		// limit equal to now gives false.
		if(this.limitDate != null){
			timeLimit = this.limitDate.getTime()>System.currentTimeMillis()?true:false;	
		}
		return  timeLimit;
	}
 
	public int getAutoNextFlg() {
		return autoNextFlg;
	}

	public void setAutoNextFlg(int autoNextFlg) {
		this.autoNextFlg = autoNextFlg;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getBoStatus() {
		return boStatus;
	}

	public void setBoStatus(int boStatus) {
		this.boStatus = boStatus;
	}

	public String getBatchName() {
		return batchName;
	}

	public void setBatchName(String batchName) {
		this.batchName = batchName;
	}

	public User getHandlerUser() {
		// Looks up the user by the handler id on first call only, then returns the cached object.
		// A null result is retried on the next call.
		if (handlerUser == null) {
			handlerUser = OrgHelper.findUserById(handler);
		}
		return handlerUser;
	}
}
