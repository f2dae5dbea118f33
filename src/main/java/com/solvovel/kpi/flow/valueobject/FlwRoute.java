/*
 * Holds one flow route: a move from a source FlwNode to a target FlwNode, labelled by routeFlag
 * and carrying page, confirm, ordering, deletion, direction and time-limit settings. It also acts
 * as a leaf in a JSTree. getId returns routeCode, the tree label joins routeFlag with the target
 * node's name, and there are never any children. RouteApp entries are attached through addApp,
 * which links each one back to this route before storing it in appSet. Equality covers most mapped
 * fields plus appSet, while toString prints only routeDesc.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.common.tree.JSTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FlwRoute extends BaseVO implements JSTree {

	private static final long serialVersionUID = 48060521410535185L;

	/**
	 * Primary key. getId and setId read and write this same field, so the tree id and the route
	 * code are always identical.
	 */
	private String routeCode;// 'ROUTE_CODE' varchar(50) NOT NULL COMMENT
								// '路由CODE',
	private FlwNode node = null;// 'PK_FLOWNODE_ID' varchar(50) COMMENT '源节点ID',
	private String routeFlag;// 'ROUTE_FLAG' varchar(100) NOT NULL COMMENT
								// '选项标识',
	private String routeDesc;// 'ROUTE_DESC' varchar(200) default NULL COMMENT
								// '页面描述',
	private FlwNode nextNode = null;// COMMENT '目标节点ID',
	private String menuId;// 'MENU_ID' varchar(50) default NULL COMMENT
							// '主页面ID',
	private String menuName;										// '主页面名称',
	private String flgdefaultroute;// 'FLGDEFAULTROUTE' COMMENT '是否默认操作'
	private String flgBatchSubmit;// 'FLGBATCHSUBMIT' COMMENT '是否批量提交'
	private String confirmTip;// 'CONFIRM_TIP' varchar(200) default NULL COMMENT
								// '确定提示',
	private int priority;// 'PRIORITY' int COMMENT '显示顺序',
	private int flgDeleted;// 'FLGDELETED' int(11) default NULL COMMENT '是否删除'
	private String bound;// 'BOUND' varchar(10) default null COMMENT '路由类型1：输入路由　2：输出路由'
	private String jsFunction;// 'JSFUNCTION' varchar(100) default '' COMMENT '前台验证函数名称',

	private int timelimitRelateYQ;// 'TIMELIMIT_RELATE_YQ' int default 0 COMMENT '是否按基准时间列的约定时间计算',
	private int timelimitRelate;// 'TIMELIMIT_RELATE' int default 0 COMMENT '是否按基准时间计算',
	private int timelimitDate;// 'TIMELIMIT_DATE' int default 0 COMMENT '天数',
	/**
	 * Starts as "00:00" rather than null when nothing is loaded.
	 */
	private String timelimitTime = "00:00";// 'TIMELIMIT_TIME' varchar(100) COMMENT '时间',
	private int timelimitFlgAuto;// 'TIMELIMIT_FLG' int default 0 COMMENT '自动回收',
	private int timelimitFlgApply;// 'TIMELIMIT_FLG_APPLY' int default 0 COMMENT '启动监控',

	private String nextNodeName;

	private String flgAttribute;
	public static final String ROUTE_FLG_ATTRIBUTE = "ROUTE_FLG_ATTRIBUTE";

	/**
	 * Raw set filled by addApp. It takes part in equals and hashCode, so changing its contents
	 * while the route sits in a hash-based collection changes its hash.
	 */
	private Set appSet = new HashSet();

	/**
	 * Compares the key, both nodes, the labels, the page, the flags, priority, the deletion flag,
	 * jsFunction and appSet. Bound, the time-limit fields, nextNodeName and flgAttribute are
	 * ignored, so routes differing only in those count as equal. Nodes are compared with FlwNode's
	 * own equals.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof FlwRoute)) {
			return false;
		}
		FlwRoute castOther = (FlwRoute) other;
		return new EqualsBuilder()
				.append(this.routeCode, castOther.routeCode)
				.append(this.node, castOther.node).append(this.routeFlag,
						castOther.routeFlag).append(this.routeDesc,
						castOther.routeDesc).append(this.nextNode,
						castOther.nextNode).append(this.menuId, castOther.menuId)
						.append(this.menuName, castOther.menuName)
						.append(this.flgdefaultroute, castOther.flgdefaultroute)
						.append(this.flgBatchSubmit, castOther.flgBatchSubmit)
						.append(this.confirmTip, castOther.confirmTip)
						.append(this.priority, castOther.priority)
						.append(this.flgDeleted, castOther.flgDeleted)
						.append(this.jsFunction, castOther.jsFunction)
						.append(this.appSet, castOther.appSet).isEquals();
	}

	/**
	 * Hashes the equals fields except nextNode. Leaving out a compared field still keeps equal
	 * routes on equal hashes.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.routeCode).append(this.node)
				.append(this.routeFlag).append(this.routeDesc).append(
						this.menuId).append(this.menuName).append(
						this.flgdefaultroute).append(this.flgBatchSubmit)
				.append(this.confirmTip).append(this.priority).append(
						this.flgDeleted).append(this.jsFunction).append(this.appSet)
				.toHashCode();
	}

	/**
	 * Sets the back-reference first, so the app already points at this route when it is stored.
	 * Adding an app equal to one already in the set leaves the set unchanged.
	 */
	public void addApp(RouteApp app) {
		app.setRoute(this);
		appSet.add(app);
	}

	public String getId() {
		return this.routeCode;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public FlwNode getNode() {
		return node;
	}

	public void setNode(FlwNode node) {
		this.node = node;
	}

	public String getRouteFlag() {
		return routeFlag;
	}

	public void setRouteFlag(String routeFlag) {
		this.routeFlag = routeFlag;
	}

	public String getRouteDesc() {
		return routeDesc;
	}

	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}

	public FlwNode getNextNode() {
		return nextNode;
	}

	public void setNextNode(FlwNode nextNode) {
		this.nextNode = nextNode;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * Returns routeFlag, not the value passed to setMenuName, and writes it into menuName first.
	 * Equals and hashCode read the field directly, so they see the set value until this getter
	 * runs.
	 */
	public String getMenuName() {
		menuName = this.routeFlag;
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getFlgdefaultroute() {
		return flgdefaultroute;
	}

	public void setFlgdefaultroute(String flgdefaultroute) {
		this.flgdefaultroute = flgdefaultroute;
	}

	public String getFlgBatchSubmit() {
		return flgBatchSubmit;
	}

	public void setFlgBatchSubmit(String flgBatchSubmit) {
		this.flgBatchSubmit = flgBatchSubmit;
	}

	public String getConfirmTip() {
		return confirmTip;
	}

	public void setConfirmTip(String confirmTip) {
		this.confirmTip = confirmTip;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getJsFunction() {
		return jsFunction;
	}

	public void setJsFunction(String jsFunction) {
		this.jsFunction = jsFunction;
	}

	/**
	 * Only routeDesc is printed, so output cannot tell apart routes that share a description.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("routeDesc", this.routeDesc).toString();
	}

	public Set getAppSet() {
		return appSet;
	}

	public void setAppSet(Set appSet) {
		this.appSet = appSet;
	}

	public int getTimelimitRelateYQ() {
		return timelimitRelateYQ;
	}

	public void setTimelimitRelateYQ(int timelimitRelateYQ) {
		this.timelimitRelateYQ = timelimitRelateYQ;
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

	public int getTimelimitFlgAuto() {
		return timelimitFlgAuto;
	}

	public void setTimelimitFlgAuto(int timelimitFlgAuto) {
		this.timelimitFlgAuto = timelimitFlgAuto;
	}

	public int getTimelimitRelate() {
		return timelimitRelate;
	}

	public void setTimelimitRelate(int timelimitRelate) {
		this.timelimitRelate = timelimitRelate;
	}

	public String getTimelimitTime() {
		return timelimitTime;
	}

	public void setTimelimitTime(String timelimitTime) {
		this.timelimitTime = timelimitTime;
	}

	public String getNextNodeName() {
		return nextNodeName;
	}

	public void setNextNodeName(String nextNodeName) {
		this.nextNodeName = nextNodeName;
	}

	/**
	 * Routes are leaves. Each call returns a new empty list, so callers may add to it without
	 * touching this route.
	 */
	public Collection<JSTree> getTreeChildren() {	
		return new ArrayList<JSTree>();
	}

	/**
	 * Label is the flag plus the target node name in parentheses, e.g. routeFlag "Approve" with
	 * target "Review" gives "Approve(Review)". A null nextNode throws NullPointerException, and a
	 * null routeFlag prints as "null".
	 */
	public String getTreeNodeName() {
		return this.routeFlag+"("+this.getNextNode().getNodeName()+")";
	}

	/**
	 * Constant type tag shared by every route in the tree.
	 */
	public String getTreeNodeType() {
		return "route";
	}

	public String getBound() {
		return bound;
	}

	public void setBound(String bound) {
		this.bound = bound;
	}

	public String getFlgAttribute() {
		return flgAttribute;
	}

	public void setFlgAttribute(String flgAttribute) {
		this.flgAttribute = flgAttribute;
	}

	/**
	 * Alias for setRouteCode, which keeps getId and getRouteCode in step.
	 */
	public void setId(String id) {
		this.routeCode=id;
		
	}
}
