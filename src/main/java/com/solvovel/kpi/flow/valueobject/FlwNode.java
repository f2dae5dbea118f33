/*
 * Holds the settings of one step in a flow definition: its handlers, handling way, time limits,
 * submit schedule and flags stored as ints. It owns three sets, routes, reminders and extension
 * properties, and each starts empty. addRoute and addNodeRemine link each new child back to this
 * node before storing it. Identity rests only on nodeCode, and ordering only on priority. The node
 * also serves as a tree element through its routes, sorts its handling-way id into grading groups,
 * and fetches its view dictionary from a Spring bean and its business name through FlowHelper.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.flow.FlowHelper;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.system.SpringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FlwNode extends BaseVO implements Comparable<FlwNode>, LogicDelete,
		JSTree {

	private static final long serialVersionUID = -5644646094613168248L;

	/* 业务无关的 */
	public static final int FREE_NODE_GRADATION = 0;// 阶梯流程-指定后续多个节点逐个流转
	public static final int FREE_NODE_SKIP = 1;// 跳跃流程--给人
	// 流程动作
	public static final String FLOW_NODE_BEFORE_ACTION = "FLOW_NODE_BEFORE_ACTION";
	public static final String FLOW_NODE_AFTER_ACTION = "FLOW_NODE_AFTER_ACTION";
	public static final String FLOW_NODE_AROUND_ACTION = "FLOW_NODE_AROUND_ACTION";

	/**
	 * Serves as both getId and getNodeCode, and is the only input to equals and hashCode.
	 */
	private String nodeCode;// 主键
	private FlwFlow flow = null;
	private String nodeFlag;// 节点标志,图中数字标记
	private String nodeName;// 节点名称
	private String memo;// 节点描述
	private String templateId;// 自定义表单
	private Handler nodeHandler;// 处理人
	private HandleTypeway handleTypeway;// 办理方式
	private String encyclicView;// 表单视图
	private String msgTitle;// 消息标题
	private int urgencyDays;// 办理限期
	private String specialPerson;// #特殊处理人#
	private int skipDays;/* 允许跳过的天数 */
	private int priority;// 默认重要程度
	private int canUpload;// 是否允许上传附件
	private int flgPrevOver;// 下一节点首次办理，前一节点自动办结
	private int flgHead;// 是首节点
	private int flgSpread;// 需要提报
	private Handler spreadHandler;// 提报处理人
	private int flgModify;// 当办理处理人办理后，其他处理人可否办理
	private int flgDuplicate;// 是否允许重复提交项目到本步骤
	private int flgDeleted;
	private int flgRoot;// 是否是根节点
	private int flgFullScreen = 0;// 是否全屏显示
	private String bound;
	private Set<FlwRoute> routeSet;
	private Set extSet;// 自定义属性，对应流程执行的相应动作，用于类工厂
	private Set<NodeRemine> nodeRemineSet;
	private String viewId;
	private String viewName;
	/**
	 * Defaults to 1, so a new node allows reporting unless a setter turns it off.
	 */
	private int flgSpreadAllow = 1;// 0－不允许提报，1-允许提报
	private int spreadWindowType;// 提报办理意见框大小
	private int flgAllowDelete;// 是否允许删除项目
	private int flgAllowModify;// 是否允许修改项目（不含项目阶段、业务进度、签收日期等）
	private int timelimitRelateYq;// 关联上一流程节点ID,
	private int timelimitRelate;// 关联上一节点时间
	private int timelimitDate;// 经过上一节点时间
	/**
	 * Starts as "00:00" rather than null, so callers reading it on a new node get a time string.
	 */
	private String timelimitTime = "00:00";// 限定时分
	private int timelimitFlgApply;// 是否允许申请延期
	private int submitType;// 递交日期类型
	private int submitDate;// 递交日期
	private int submitHour;// 递交时
	private int submitMinute;// 递交分
	private int timellimtHouse;// 延期天数
	private boolean lastGrade = false;
	private FlwNode parentNode;
	private ViewDictionary viewDictionary;
	/**
	 * Defaults to 100 until a caller sets another scale.
	 */
	private int gradeScale = 100;
	private String busiId;
	
	

	
	
public FlwNode getParentNode() {
		return parentNode;
	}
	public void setParentNode(FlwNode parentNode) {
		this.parentNode = parentNode;
	}
/**
 * Only a value of exactly 1 counts as true; 0 and any other value give false.
 */
public boolean canModify(){
	if(flgModify==1){
		return true;
	}else{
		return false;
	}
}
public boolean getLastGrade() {
	return lastGrade;
}
public void setLastGrade(boolean lastGrade) {
	this.lastGrade = lastGrade;
}
	public boolean isFreeDummyNode() {// 由跳跃流程生成的假节点吗？
		return false;
	}

	public boolean isChildDummyNode() {
		return false;
	}

	/**
	 * True only when none of the free-node and dummy-node checks below holds.
	 */
	public boolean isSampleNode() {// 是否简单节点
		if (isFreeDummyNode() || isChildDummyNode() || isFreeNode()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isFreeNode() {// 是否跳跃类型的节点
		String freeKey = null;
		if (freeKey == null)
			return false;
		if (freeKey.equals("0")) {
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Two nodes are equal when their codes match, whatever their other fields hold. The node must
	 * have a code before it is compared.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof FlwNode)) {
			return false;
		} else {
			FlwNode castOther = (FlwNode) other;
			return nodeCode.equals(castOther.getNodeCode());
		}
	}

	/**
	 * Hashes only nodeCode to stay in step with equals. Changing the code of a node already stored
	 * in a hash set leaves it under its old bucket, so set the code before adding the node.
	 */
	public int hashCode() {
		
		return new HashCodeBuilder().append(nodeCode).toHashCode();
		
	}

	/**
	 * Each set starts empty so that add methods, getTreeChildren and the ext lookups can iterate
	 * without a null check, unless a setter later replaces a set.
	 */
	public FlwNode() {
		this.routeSet = new java.util.HashSet<FlwRoute>();
		this.extSet = new java.util.HashSet();
		this.nodeRemineSet = new java.util.HashSet<NodeRemine>();
	}

	/**
	 * Copies this node's current code into the reminder. Set nodeCode first, because a later code
	 * change does not reach reminders already added.
	 */
	public void addNodeRemine(NodeRemine nodeRemine) {
		nodeRemine.setNodeCode(this.getNodeCode());
		nodeRemineSet.add(nodeRemine);
	}

	/**
	 * Sets the route's back-reference to this node before storing it, so each route in the set
	 * points to its owner.
	 */
	public void addRoute(FlwRoute route) {
		route.setNode(this);
		this.routeSet.add(route);
	}

	public String getId() {
		return this.nodeCode;
	}

	public String getNodeCode() {
		return this.nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	/**
	 * 取得所属流程
	 */
	public FlwFlow getFlow() {
		return this.flow;
	}

	public void setFlow(FlwFlow flow) {
		this.flow = flow;
	}

	public String getNodeFlag() {
		return this.nodeFlag;
	}

	public void setNodeFlag(String nodeFlag) {
		this.nodeFlag = nodeFlag;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getEncyclicView() {
		return this.encyclicView;
	}

	public void setEncyclicView(String encyclicView) {
		this.encyclicView = encyclicView;
	}

	public String getMsgTitle() {
		return this.msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public int getUrgencyDays() {
		return this.urgencyDays;
	}

	public void setUrgencyDays(int urgencyDays) {
		this.urgencyDays = urgencyDays;
	}

	public String getSpecialPerson() {
		return this.specialPerson;
	}

	public void setSpecialPerson(String specialPerson) {
		this.specialPerson = specialPerson;
	}

	public int getSkipDays() {
		return this.skipDays;
	}

	public void setSkipDays(int skipDays) {
		this.skipDays = skipDays;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getCanUpload() {
		return this.canUpload;
	}

	public void setCanUpload(int canUpload) {
		this.canUpload = canUpload;
	}

	public int getFlgPrevOver() {
		return this.flgPrevOver;
	}

	public void setFlgPrevOver(int flgPrevOver) {
		this.flgPrevOver = flgPrevOver;
	}

	public int getFlgHead() {
		return this.flgHead;
	}

	public void setFlgHead(int flgHead) {
		this.flgHead = flgHead;
	}

	public int getFlgDuplicate() {
		return this.flgDuplicate;
	}

	public void setFlgDuplicate(int flgDuplicate) {
		this.flgDuplicate = flgDuplicate;
	}

	public int getFlgDeleted() {
		return this.flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	/**
	 * Prints only the node name, in multi-line style.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
		.append("nodeName", nodeName).toString();
	}

	public Set<FlwRoute> getRouteSet() {
		return routeSet;
	}

	public void setRouteSet(Set<FlwRoute> routeSet) {
		this.routeSet = routeSet;
	}

	public Set getExtSet() {
		return extSet;
	}

	public void setExtSet(Set extSet) {
		this.extSet = extSet;
	}

	public Handler getNodeHandler() {
		return nodeHandler;
	}

	public void setNodeHandler(Handler nodeHandler) {
		this.nodeHandler = nodeHandler;
	}

	public Handler getSpreadHandler() {
		return spreadHandler;
	}
	/**
	 * Returns null rather than a list.
	 */
	public List getSpreadHandlerDetail() {
		return null;
	}
	public void setSpreadHandler(Handler spreadHandler) {
		this.spreadHandler = spreadHandler;
	}

	/**
	 * Matches the name and value exactly, with no trimming, unlike getExtValue. Each element must
	 * be a FlwNodeExt or the cast fails.
	 */
	public boolean containProperty(String propName, String value) {
		Iterator iter = this.getExtSet().iterator();
		while (iter.hasNext()) {
			FlwNodeExt property = (FlwNodeExt) iter.next();
			if (property.getParaName().equals(propName)
					&& property.getParaValue().equals(value))
				return true;
		}
		return false;
	}


	public Set<NodeRemine> getNodeRemineSet() {
		return nodeRemineSet;
	}

	public void setNodeRemineSet(Set<NodeRemine> nodeRemineSet) {
		this.nodeRemineSet = nodeRemineSet;
	}

	public HandleTypeway getHandleTypeway() {
		return handleTypeway;
	}

	public void setHandleTypeway(HandleTypeway handleTypeway) {
		this.handleTypeway = handleTypeway;
	}

	public int getFlgRoot() {
		return flgRoot;
	}

	public void setFlgRoot(int flgRoot) {
		this.flgRoot = flgRoot;
	}

	public int getFlgFullScreen() {
		return flgFullScreen;
	}

	public void setFlgFullScreen(int flgFullScreen) {
		this.flgFullScreen = flgFullScreen;
	}
	/**
	 * Trims the stored property name before comparing, so a stored " x " matches a lookup for "x",
	 * though the argument itself is not trimmed. Returns the first match in set iteration order,
	 * or null when none matches. If two properties share a name, which value comes back is not
	 * fixed.
	 */
	public String getExtValue(String extName){
		Iterator exts=this.getExtSet().iterator();
		while(exts.hasNext()){
			FlwNodeExt ext=(FlwNodeExt)exts.next();
			if(extName.equals(ext.getParaName().trim())){
				return ext.getParaValue();
			}
		}
	    return null;
	}
	/**
	 * Finds a property the same way as getExtValue and splits its value on semicolons. For
	 * example, "a.B;c.D" gives ["a.B", "c.D"], and "a.B;" gives ["a.B"], because split drops
	 * trailing empty strings. Returns null when no property has the name.
	 */
	public String[] getExtActionClass(String extName){
		Iterator exts=this.getExtSet().iterator();
		while(exts.hasNext()){
			FlwNodeExt ext=(FlwNodeExt)exts.next();
			if(extName.equals(ext.getParaName().trim())){
			    String values=ext.getParaValue();
			    return values.split(";");
			}
		}
	    return null;
	}

	public int getFlgModify() {
		return flgModify;
	}

	public void setFlgModify(int flgModify) {
		this.flgModify = flgModify;
	}

	public int getFlgSpread() {
		return flgSpread;
	}

	public void setFlgSpread(int flgSpread) {
		this.flgSpread = flgSpread;
	}

	public int getFlgAllowDelete() {
		return flgAllowDelete;
	}

	public void setFlgAllowDelete(int flgAllowDelete) {
		this.flgAllowDelete = flgAllowDelete;
	}

	public int getFlgAllowModify() {
		return flgAllowModify;
	}

	public void setFlgAllowModify(int flgAllowModify) {
		this.flgAllowModify = flgAllowModify;
	}

	public int getSpreadWindowType() {
		return spreadWindowType;
	}

	public void setSpreadWindowType(int spreadWindowType) {
		this.spreadWindowType = spreadWindowType;
	}






	public int getTimelimitDate() {
		return timelimitDate;
	}

	public void setTimelimitDate(int timelimitDate) {
		this.timelimitDate = timelimitDate;
	}

	public int getTimelimitFlgApply() {
		return timelimitFlgApply;
	}

	public void setTimelimitFlgApply(int timelimitFlgApply) {
		this.timelimitFlgApply = timelimitFlgApply;
	}

	public int getTimelimitRelate() {
		return timelimitRelate;
	}

	public void setTimelimitRelate(int timelimitRelate) {
		this.timelimitRelate = timelimitRelate;
	}

	public int getTimelimitRelateYq() {
		return timelimitRelateYq;
	}

	public void setTimelimitRelateYq(int timelimitRelateYq) {
		this.timelimitRelateYq = timelimitRelateYq;
	}

	public String getTimelimitTime() {
		return timelimitTime;
	}

	public void setTimelimitTime(String timelimitTime) {
		this.timelimitTime = timelimitTime;
	}

	public int getTimellimtHouse() {
		return timellimtHouse;
	}

	public void setTimellimtHouse(int timellimtHouse) {
		this.timellimtHouse = timellimtHouse;
	}

	/**
	 * Builds a new list from the route set, so adding to or removing from the returned list leaves
	 * routeSet unchanged.
	 */
	public Collection<JSTree> getTreeChildren() {
		return new ArrayList<JSTree>(routeSet);
	}

	public String getTreeNodeName() {
		return nodeName;
	}

	/**
	 * A node with flgRoot set to 1 is shown as "nodeEnd"; any other value gives "node".
	 */
	public String getTreeNodeType() {
		if (this.getFlgRoot() == 1)
			return "nodeEnd";
		else
			return "node";
	}

	public String getBound() {
		return bound;
	}

	public void setBound(String bound) {
		this.bound = bound;
	}

	public int getFlgSpreadAllow() {
		return flgSpreadAllow;
	}

	public void setFlgSpreadAllow(int flgSpreadAllow) {
		this.flgSpreadAllow = flgSpreadAllow;
	}


	
	
	/**
	 * Looks up the dictionary through the "viewDictionaryService" bean on every call and does not
	 * read the viewDictionary field. With no viewId it returns null. If the lookup throws, it
	 * prints the trace and returns an empty ViewDictionary instead.
	 */
	public ViewDictionary getViewDictionary() {
		ViewDictionary vd=null;
		if(this.viewId!=null){
			IViewDictionaryService viewDictionaryService = (IViewDictionaryService)SpringHelper.getBean("viewDictionaryService");
			try {
				vd=viewDictionaryService.findViewDictionaryById(this.viewId);
			} catch (Exception e) {
				e.printStackTrace();
				vd=new ViewDictionary();
			}
		}
		return vd;
	}
	
	

	
	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}


	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}
	/**
	 * Returns an empty string, not null, when FlowHelper finds no business for busiId.
	 */
	public String getBusiName() {
	    Busi b=FlowHelper.getBusiById(busiId);
	    String busiName="";
	    if(b!=null){
	    	busiName=b.getBusiName();
	    }
		return busiName;
	}
	/**
	 * Takes whatever route the set's iterator yields first, so with several routes the choice
	 * follows set order, not insertion order. Returns null when there are no routes.
	 */
	public FlwRoute getFirstRoute(){
		FlwRoute r=null;
		Iterator<FlwRoute> itor=this.getRouteSet().iterator();
		if(itor.hasNext()){
			r=itor.next();
		}
		return r;
	}
	

	public int getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(int submitDate) {
		this.submitDate = submitDate;
	}

	public int getSubmitHour() {
		return submitHour;
	}

	public void setSubmitHour(int submitHour) {
		this.submitHour = submitHour;
	}

	public int getSubmitMinute() {
		return submitMinute;
	}

	public void setSubmitMinute(int submitMinute) {
		this.submitMinute = submitMinute;
	}

	public int getSubmitType() {
		return submitType;
	}
	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}
	
	public int getGradeScale() {
		return gradeScale;
	}
	public void setGradeScale(int gradeScale) {
		this.gradeScale = gradeScale;
	}



	/**
	 * With no handling way set it returns false. Otherwise it is true for ids 10 to 16 and 24,
	 * which is exactly the union of the getIVGradeNode ids (10, 12, 16) and the getNVGradeNode ids
	 * (11, 13, 14, 15, 24).
	 */
	public boolean getGradeNode() {
		if(this.getHandleTypeway()==null){
			return false;
		}
		Integer way=this.getHandleTypeway().getId();
		if((11==way)||(12==way)||(16==way)||
				(10==way)||(13==way)||(14==way)||(15==way)||(24==way)){
			return true;	
		}else{
			return false;
		}
		
	}
	/**
	 * True only for id 10, which also counts in getGradeNode and getIVGradeNode.
	 */
	public boolean getDirectGradeNode() {
		if(this.getHandleTypeway()==null){
			return false;
		}
		Integer way=this.getHandleTypeway().getId();
		if(10==way){
			return true;	
		}else{
			return false;
		}
		
	}
	/**
	 * True for ids 10, 12 and 16. None of them is in the getNVGradeNode group, so no id passes
	 * both checks.
	 */
	public boolean getIVGradeNode() {
		if(this.getHandleTypeway()==null){
			return false;
		}
		Integer way=this.getHandleTypeway().getId();
		if((12==way)||(16==way)||(10==way)){
			return true;	
		}else{
			return false;
		}
		
	}
	/**
	 * True only for id 24, which is also one of the getNVGradeNode ids.
	 */
	public boolean getGNVGradeNode() {
		if(this.getHandleTypeway()==null){
			return false;
		}
		Integer way=this.getHandleTypeway().getId();
		if(24==way){
			return true;	
		}else{
			return false;
		}
		
	}
	/**
	 * True for ids 11, 13, 14, 15 and 24. For example, id 13 passes here and in getGradeNode but
	 * fails getIVGradeNode.
	 */
	public boolean getNVGradeNode() {
		if(this.getHandleTypeway()==null){
			return false;
		}
		Integer way=this.getHandleTypeway().getId();
		if((11==way)||(13==way)||(14==way)||(15==way)||(24==way)){
			return true;	
		}else{
			return false;
		}
		
	}
	
	/**
	 * 重要性比目标节点大?
	 * 
	 * @param targetNode
	 */
	public boolean after(FlwNode targetNode) {
		// Strictly greater priority is needed, so a node with priority 5 is after one with 3, but
		// not after another with 5.
		if (this.getPriority() > targetNode.getPriority())
			return true;
		return false;
	}
	/**
	 * 是起始节点么？
	 */
	public boolean isFirstNode() {
		// Only flgHead equal to 1 marks a start node.
		if (getFlgHead() == 1)
			return true;
		else
			return false;
	}

	/**
	 * 是终止节点吗？
	 */
	public boolean isRootNode() {
		// Only flgRoot equal to 1 qualifies. The same flag makes getTreeNodeType report "nodeEnd".
		if (getFlgRoot() == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * True only for handling-way id 17, which falls outside every grading group above. A null
	 * handling way gives false.
	 */
	public boolean isPublicityNode(){
		if(this.getHandleTypeway()==null){
			return false;
		}
		Integer way=this.getHandleTypeway().getId();
		if(17==way){
			return true;	
		}else{
			return false;
		}
	}
	

	/**
	 * Writes the same field that getNodeCode reads, so setId and setNodeCode are interchangeable.
	 */
	public void setId(String id){
		nodeCode=id;
	}

	/**
	 * Orders nodes by ascending priority. For example, this node with priority 2 compared with one
	 * of priority 5 gives -1, and equal priorities give 0 whatever the node codes.
	 */
	@Override
	public int compareTo(FlwNode arg0) {
		if(arg0.getPriority()<this.getPriority()){
			return 1;
		}else if(arg0.getPriority()>this.getPriority()){
			return -1;
		}else{
			return 0;
		}
		
	}

}
