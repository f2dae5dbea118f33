package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.flow.service.IMonitorService;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Org;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 流程
 */
public class FlwFlow extends BaseVO implements LogicDelete, JSTree {

	private static final long serialVersionUID = -137231966016975726L;
	/*------------------------实体属性部分start---------------------------*/
	
	private String flowCode;  
	private String flowName;
	private Busi commBusi;
    private String orgId; //0标识系统管理员管理的"全系统" , 其他值为业务系统ID
    private String resourceId;
    private String templateId; //模板流程ID
	private String memo;
	private String version;
	private String flowImageUrl;
	private int allowModify = 1;  //是否允许工单再设，默认为是，
	private int urgencyDays = 1;
	private int endNotice = 1; //默认按处理人配置
	private int returnBack = 1; //默认退回只能退回前一步
	
	private String specialPerson; //宿主流程转出而去的特定子流程处理人
	private FlwFlow parentFlow; //父节点流程ID
	private int priority = 10;
	private String noticeWay;  //通知方式： 1=短信 2=邮件 3=系统消息 4=自动周知
	private String genPersonId;
	private String genPersonName;
	private Date   genDate;
	/**
	 * Logical-delete flag exposed through LogicDelete; it is 0 on a new instance.
	 */
	private int flgDeleted = 0;
	private String deletePerson;
	/**
	 * Initialised to the construction time, so a freshly created flow already carries a delete
	 * date even while flgDeleted is 0.
	 */
	private Date deleteDt = new Date();
	private String dealIp;
	/**
	 * Only holds the last lookup: getMonitor overwrites it on every call, so a value passed to
	 * setMonitor is not what getMonitor returns.
	 */
	private Monitor monitor;
    private String parentNode;
	 
	private String boId;  //工单的业务主键格式等信息
	/**
	 * flgBatch defaults to 1, and flgFree and flgPrivate default to 0; none of the three takes
	 * part in equals or hashCode.
	 */
	private int flgBatch=1;
	private int flgFree=0;
	private int flgPrivate=0;
	private String bound;
	
	/**
	 * Owned set of nodes that equals and hashCode ignore, but that the node query helpers below
	 * read on each call.
	 */
	private Set<FlwNode> nodeSet=new HashSet<FlwNode>();	
	private Set<FlowTemplet> templetSet=new HashSet<FlowTemplet>();
	
    private int flg_AutoSubmitTodo =0;
    private int submitTodoMonth=0;
	private int submitTodoDate=0;
	private int submitTodoHour=0;
	private int submitTodoMinute=0;
	/**
	 * Kept apart from allowModify: each has its own getter and setter, and only allowModify takes
	 * part in equals, hashCode and toString.
	 */
	private int flgAllowModify=1;
	
	/**
	 * FlwFlow hashes on its mutable scalar fields, so changing a child's name, version or another
	 * compared field after it is in this HashSet can make contains or remove miss it.
	 */
	private Set<FlwFlow> childrenFlows = new HashSet<FlwFlow>();
	
	/**
	 * Sets the back-reference before adding, so the templet and this flow agree on ownership;
	 * adding straight into getTempletSet() skips that step.
	 */
	public void addFlowTemplet(FlowTemplet flowTemplet){
		flowTemplet.setFlwFlow(this);
		this.templetSet.add(flowTemplet);
	}
	
	/**
	 * Flow-level extension parameters searched by getExtValue; per-node parameters live on each
	 * FlwNode and are searched by findNodes.
	 */
	private Set<FlwNodeExt> extSet=new HashSet<FlwNodeExt>();
	
	/**
	 * Same pattern as addFlowTemplet: the node's flow is set first, then the node joins nodeSet.
	 */
	public void addNodeSet(FlwNode node){
		node.setFlow(this);
		this.nodeSet.add(node);
	}
	
	/**
	 * Filled lazily by getOrg from orgId; setOrgId does not clear it, so after a cached lookup it
	 * follows a new orgId only if setOrg is also called.
	 */
	private Org org;
	
	/*绩效周期*/
	private int cycleType = 1;
	private int gradeScale = 100;
	/*------------------------实体属性部分end---------------------------*/
	
	public FlwFlow(){
		
	}
	
	/*------------------------实现接口部分start---------------------------*/
	
	public String getId() {
		// flowCode doubles as the identifier, so getId and setId read and write the same field as
		// getFlowCode and setFlowCode.
		return this.flowCode;
	}
	
	public int getFlgDeleted() {
		return this.flgDeleted;
	}
	public void setId(String id) {
		this.flowCode=id;
	}
	/*------------------------实现接口部分end---------------------------*/
	
	/*------------------------get/set部分start---------------------------*/
	public String getFlowCode() {
		return flowCode;
	}
	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}
	public String getFlowName() {
		return flowName;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getFlowImageUrl() {
		return flowImageUrl;
	}
	public void setFlowImageUrl(String flowImageUrl) {
		this.flowImageUrl = flowImageUrl;
	}
	public int getAllowModify() {
		return allowModify;
	}
	public void setAllowModify(int allowModify) {
		this.allowModify = allowModify;
	}
	public int getUrgencyDays() {
		return urgencyDays;
	}
	public void setUrgencyDays(int urgencyDays) {
		this.urgencyDays = urgencyDays;
	}
	public int getEndNotice() {
		return endNotice;
	}
	public void setEndNotice(int endNotice) {
		this.endNotice = endNotice;
	}
	public int getReturnBack() {
		return returnBack;
	}
	public void setReturnBack(int returnBack) {
		this.returnBack = returnBack;
	}
	public String getSpecialPerson() {
		return specialPerson;
	}
	public void setSpecialPerson(String specialPerson) {
		this.specialPerson = specialPerson;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getNoticeWay() {
		return noticeWay;
	}
	public void setNoticeWay(String noticeWay) {
		this.noticeWay = noticeWay;
	}
	public String getGenPersonId() {
		return genPersonId;
	}
	public void setGenPersonId(String genPersonId) {
		this.genPersonId = genPersonId;
	}
	public Date getGenDate() {
		return genDate;
	}
	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}
	public void setFlgDeleted(int delete) {
		this.flgDeleted = delete;
	}
	public String getDeletePerson() {
		return deletePerson;
	}
	public void setDeletePerson(String deletePerson) {
		this.deletePerson = deletePerson;
	}
	public Date getDeleteDt() {
		return deleteDt;
	}
	public void setDeleteDt(Date deleteDt) {
		this.deleteDt = deleteDt;
	}
	public String getDealIp() {
		return dealIp;
	}
	public void setDealIp(String dealIp) {
		this.dealIp = dealIp;
	}
	public int getFlgBatch() {
		return flgBatch;
	}
	public void setFlgBatch(int flgBatch) {
		this.flgBatch = flgBatch;
	}
	public int getFlgFree() {
		return flgFree;
	}
	public void setFlgFree(int flgFree) {
		this.flgFree = flgFree;
	}
	public int getFlgPrivate() {
		return flgPrivate;
	}
	public void setFlgPrivate(int flgPrivate) {
		this.flgPrivate = flgPrivate;
	}
	/*------------------------get/set部分end---------------------------*/
	
	/*-------------------------BO重写公共方法start-------------------------*/
	public boolean equals(Object object) {
		// Compares nineteen scalar fields. nodeSet, templetSet, extSet, childrenFlows, parentFlow,
		// org, orgId, flgBatch, flgFree, flgPrivate, bound and the submitTodo fields, among
		// others, are left out, so two flows with the same scalars but different nodes are equal.
		// A null argument fails the instanceof test and gives false.
		if (!(object instanceof FlwFlow)) {
			return false;
		}
		FlwFlow rhs = (FlwFlow) object;
		return new EqualsBuilder().append(this.flowCode, rhs.flowCode)
				.append(this.flowName, rhs.flowName)
				.append(this.templateId, rhs.templateId)
				.append(this.memo, rhs.memo)
				.append(this.version, rhs.version)
				.append(this.flowImageUrl, rhs.flowImageUrl)
				.append(this.allowModify, rhs.allowModify)
				.append(this.urgencyDays, rhs.urgencyDays)
				.append(this.endNotice, rhs.endNotice)
				.append(this.returnBack, rhs.returnBack)
				.append(this.specialPerson, rhs.specialPerson)
				.append(this.priority, rhs.priority)
				.append(this.noticeWay, rhs.noticeWay)
				.append(this.genPersonId, rhs.genPersonId)
				.append(this.genDate, rhs.genDate)
				.append(this.flgDeleted, rhs.flgDeleted)
				.append(this.deletePerson, rhs.deletePerson)
				.append(this.deleteDt, rhs.deleteDt)
				.append(this.dealIp, rhs.dealIp)
		.isEquals();
	}
	
	public int hashCode() {
		// Uses exactly the fields that equals compares, so equal flows get equal hashes; the two
		// constants are only the builder's seed and multiplier.
		return new HashCodeBuilder(-426830461, 631494429)
			.append(this.flowCode)
			.append(this.flowName)
			.append(this.templateId)
			.append(this.memo)
			.append(this.version)
			.append(this.flowImageUrl)
			.append(this.allowModify)
			.append(this.urgencyDays)
			.append(this.endNotice)
			.append(this.returnBack)
			.append(this.specialPerson)
			.append(this.priority)
			.append(this.noticeWay)
			.append(this.genPersonId)
			.append(this.genDate)
			.append(this.flgDeleted)
			.append(this.deletePerson)
			.append(this.deleteDt)
			.append(this.dealIp)
		.toHashCode();
	}

	public String toString() {
		// Prints the same nineteen fields as equals, one per line, and leaves every collection and
		// related object out.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
			.append("flowCode", this.flowCode)
			.append("flowName", this.flowName)
			.append("templateId", this.templateId)
			.append("memo", this.memo)
			.append("version", this.version)
			.append("flowImageUrl", this.flowImageUrl)
			.append("allowModify", this.allowModify)
			.append("urgencyDays", this.urgencyDays)
			.append("endNotice", this.endNotice)
			.append("returnBack", this.returnBack)
			.append("specialPerson", this.specialPerson)
			.append("priority", this.priority)
			.append("noticeWay", this.noticeWay)
			.append("genPersonId", this.genPersonId)
			.append("genDate", this.genDate)
			.append("flgDeleted", this.flgDeleted)
			.append("deletePerson", this.deletePerson)
			.append("deleteDt", this.deleteDt)
			.append("dealIp", this.dealIp)
		.toString();
	}
	
	public Set<FlwNode> getNodeSet() {
		return nodeSet;
	}

	/**
	 * Stores the given set as it is; unlike addNodeSet, it does not set each node's flow.
	 */
	public void setNodeSet(Set<FlwNode> nodeSet) {
		this.nodeSet = nodeSet;
	}

	public Set<FlwNodeExt> getExtSet() {
		return extSet;
	}

	public void setExtSet(Set<FlwNodeExt> extSet) {
		this.extSet = extSet;
	}
	public Monitor getMonitor() {
		// Looks the monitor up by flowCode through the Spring bean on every call, so each call
		// costs a service query and replaces any value given to setMonitor.
		IMonitorService monitorService = (IMonitorService) SpringHelper.getBean("monitorService");
		this.monitor = monitorService.findMonitorByFlowId(getFlowCode());		
		return this.monitor;
	}
	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}
	/**
	 * 根据属性名及数据查找所有相关数据节点。
	 * @param extName -- 属性名（主键方式）
	 * @param extValue -- 属性数值
	 * @return 节点列表
	 */	
	@SuppressWarnings("unchecked")
	public List findNodes(String extName,String extValue){
		// A node is added when any one of its extension entries has both the given name and value,
		// and the break stops scanning that node after its first match, so each node appears at
		// most once. Example: node A with entries (x,1),(x,1) and node B with (x,2) give
		// findNodes("x","1") = [A]. extName and extValue must be non-null because equals is called
		// on them.
		List list=new ArrayList();
		
		for(FlwNode node :this.getNodeSet()){
			for(FlwNodeExt ext :(Set<FlwNodeExt>)node.getExtSet()){
				if(extName.equals(ext.getParaName())){
					if(extValue.equals(ext.getParaValue())){
						list.add(node);
						break;
					}
				}
			}
		}
		return list;
	}
	
	
	public Set<FlowTemplet> getTempletSet() {
		return templetSet;
	}

	public void setTempletSet(Set<FlowTemplet> templetSet) {
		this.templetSet = templetSet;
	}

	public Busi getCommBusi() {
		return commBusi;
	}
	public void setCommBusi(Busi commBusi) {
		this.commBusi = commBusi;
	}
	public FlwFlow getParentFlow() {
		return parentFlow;
	}
	public void setParentFlow(FlwFlow parentFlow) {
		this.parentFlow = parentFlow;
	}
	public String getParentNode() {
		return parentNode;
	}
	public void setParentNode(String parentNode) {
		this.parentNode = parentNode;
	}
	public String getBoId() {
		return boId;
	}
	public void setBoId(String boId) {
		this.boId = boId;
	}
	/*
	 * 去除根节点后的节点列表
	 */
	public List getNodeListWithoutRoot(){
		// Copies the set into a list only to index it. The result keeps each node whose
		// isRootNode() is false, in the set's iteration order, and is empty for an empty set.
		List nodeList = new ArrayList(getNodeSet());
		List list = new ArrayList();
		for(int i=0;i<nodeList.size();i++){
			FlwNode flwNode = (FlwNode)nodeList.get(i);
			if(!flwNode.isRootNode()){
				list.add(flwNode);
			}
		}
		return list;
	}
	public String getGenPersonName() {
		return genPersonName;
	}
	public void setGenPersonName(String genPersonName) {
		this.genPersonName = genPersonName;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	
	/**
	 * Trims only the stored parameter name and not extName, so a stored name with padding spaces
	 * matches an unpadded argument, but a padded argument never matches. Returns the first hit in
	 * HashSet order, or null when nothing matches; a stored entry with a null name throws
	 * NullPointerException.
	 */
	public String getExtValue(String extName){
		Iterator<FlwNodeExt> it=this.getExtSet().iterator();
		while(it.hasNext()){
			FlwNodeExt ext=it.next();
			if(extName.equals(ext.getParaName().trim())){
				return ext.getParaValue();
			}
		}
		return null;		
	}
	public Org getOrg() {
		// Caches the lookup: orgService is asked only while org is null, so setOrg overrides the
		// lookup and a null result leads to a fresh query on the next call.
		if(this.org!=null)
			return this.org;
		
		IOrgService orgService = (IOrgService) SpringHelper.getBean("orgService");
		this.org=orgService.findOrgById(orgId);
		
		return this.org;
	}
	public void setOrg(Org org) {
		this.org = org;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public int getFlgAllowModify() {
		return flgAllowModify;
	}

	public void setFlgAllowModify(int flgAllowModify) {
		this.flgAllowModify = flgAllowModify;
	}

	@SuppressWarnings("unchecked")
	public Collection<JSTree> getTreeChildren() {
		// Lists the nodes in nodeSet's iteration order and moves the first one to the end, so [A,
		// B, C] becomes [B, C, A]. Which node comes first depends on HashSet order, and an empty
		// or one-element list comes back unchanged.
		List<JSTree> list=new ArrayList<JSTree>();
		list.addAll(nodeSet);
		// 将首个节点移到末尾
		if(!list.isEmpty()){
			JSTree js=list.get(0);
			list.remove(js);
			list.add(js);
		}
		return list;
	}

	public String getTreeNodeName() {
		return this.flowName;
	}

	public String getTreeNodeType() {
		return "flow";
	}
	public String getBound() {
		return bound;
	}
	public void setBound(String bound) {
		this.bound = bound;
	}
	
	public int getFlg_AutoSubmitTodo() {
		return flg_AutoSubmitTodo;
	}
	public void setFlg_AutoSubmitTodo(int flg_AutoSubmitTodo) {
		this.flg_AutoSubmitTodo = flg_AutoSubmitTodo;
	}
	public int getSubmitTodoDate() {
		return submitTodoDate;
	}
	public void setSubmitTodoDate(int submitTodoDate) {
		this.submitTodoDate = submitTodoDate;
	}
	public int getSubmitTodoHour() {
		return submitTodoHour;
	}
	public void setSubmitTodoHour(int submitTodoHour) {
		this.submitTodoHour = submitTodoHour;
	}
	public int getSubmitTodoMinute() {
		return submitTodoMinute;
	}
	public void setSubmitTodoMinute(int submitTodoMinute) {
		this.submitTodoMinute = submitTodoMinute;
	}
	public int getSubmitTodoMonth() {
		return submitTodoMonth;
	}
	public void setSubmitTodoMonth(int submitTodoMonth) {
		this.submitTodoMonth = submitTodoMonth;
	}

	public int getCycleType() {
		return cycleType;
	}

	public void setCycleType(int cycleType) {
		this.cycleType = cycleType;
	}
	
	/**
	 * 获取首节点（flgHead为1的节点）
	 * @return 首节点，无则返回null
	 */
	public FlwNode getFirstNode(){		
        // When more than one node has flgHead 1, which one is returned depends on HashSet
        // iteration order.
        for(FlwNode node : this.getNodeSet()){
			if(node.getFlgHead()==1){
				return node;
			}
		}
        return null;		
	}

	public FlwNode getFirstHandlerWayNode(Integer way) {
		for (Iterator iter = this.getNodeSet().iterator(); iter.hasNext();) {
			FlwNode node = (FlwNode) iter.next();
			// Nodes without a handle type way are skipped before their id is read; the first node
			// whose id matches way is returned, or null when none does.
			if ((node.getHandleTypeway() != null) && (way == node.getHandleTypeway().getId())) {
				return node;
			}
		}
		return null;
	}

	public Set<FlwFlow> getChildrenFlows() {
		return childrenFlows;
	}

	public void setChildrenFlows(Set<FlwFlow> childrenFlows) {
		this.childrenFlows = childrenFlows;
	}

	public int getGradeScale() {
		return gradeScale;
	}

	public void setGradeScale(int gradeScale) {
		this.gradeScale = gradeScale;
	}
}
