/*
 * Web form bean for a flow node's editable settings: identity, handling way, message title,
 * behaviour flags, day counts, form reference and handler codes. Every flag and both day counts
 * are ints, so an unset field reads 0, while the handler fields are strings.
 */
package com.solvovel.kpi.flow.web.form;

import com.solvovel.kpi.base.BaseForm;

/**
 * 流程节点表单
 */
public class NodeForm extends BaseForm {

	private static final long serialVersionUID = 1L;

	/**
	 * 节点编号
	 */
	private String nodeCode;
	/**
	 * 节点名称
	 */
	private String nodeName;
	/**
	 * 备注
	 */
	private String memo;
	/**
	 * 办理方式
	 */
	private int handleWay;
	/**
	 * 消息标题
	 */
	private String msgTitle;
	/**
	 * 下一节点首次办理，前一节点自动办结
	 */
	private int flgPrevOver;
	/**
	 * 是首节点
	 */
	private int flgHead;
	/**
	 * 是否查重
	 */
	private int flgDuplicate;
	/**
	 * 审批页面是否全屏显示
	 */
	private int flgFullScreen;
	/**
	 * 允许跳过的天数
	 */
	private int skipDays;
	/**
	 * 办理限期
	 */
	private int urgencyDays;
	/**
	 * 特殊人员
	 */
	private String specialPerson;
	/**
	 * 表单编号
	 */
	private String viewId;
	/**
	 * 表单名称
	 */
	private String viewName;
	/**
	 * 当办理处理人办理后，其他处理人可否办理
	 */
	private int flgModify;
	/**
	 * 需要提报
	 */
	private int flgSpread;
	/**
	 * 处理人（原Handler编号）
	 */
	private String nodeHandler;
	/**
	 * 提报处理人（原Handler编号）
	 */
	private String spreadHandler;

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The handling way is kept as an int code, and the form doesn't list which codes are valid.
	 */
	public int getHandleWay() {
		return handleWay;
	}

	public void setHandleWay(int handleWay) {
		this.handleWay = handleWay;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	/**
	 * flgPrevOver, like the other flg fields, is an int stored as given; the form doesn't limit it
	 * to 0 or 1.
	 */
	public int getFlgPrevOver() {
		return flgPrevOver;
	}

	public void setFlgPrevOver(int flgPrevOver) {
		this.flgPrevOver = flgPrevOver;
	}

	public int getFlgHead() {
		return flgHead;
	}

	public void setFlgHead(int flgHead) {
		this.flgHead = flgHead;
	}

	public int getFlgDuplicate() {
		return flgDuplicate;
	}

	public void setFlgDuplicate(int flgDuplicate) {
		this.flgDuplicate = flgDuplicate;
	}

	public int getFlgFullScreen() {
		return flgFullScreen;
	}

	public void setFlgFullScreen(int flgFullScreen) {
		this.flgFullScreen = flgFullScreen;
	}

	/**
	 * A plain int with no range check; 0 is also the value an unset field reads.
	 */
	public int getSkipDays() {
		return skipDays;
	}

	public void setSkipDays(int skipDays) {
		this.skipDays = skipDays;
	}

	/**
	 * Also unchecked, so a negative or zero deadline passes through unchanged.
	 */
	public int getUrgencyDays() {
		return urgencyDays;
	}

	public void setUrgencyDays(int urgencyDays) {
		this.urgencyDays = urgencyDays;
	}

	public String getSpecialPerson() {
		return specialPerson;
	}

	public void setSpecialPerson(String specialPerson) {
		this.specialPerson = specialPerson;
	}

	/**
	 * viewId and viewName are separate fields, and setting one doesn't update the other.
	 */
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

	/**
	 * The handler is kept as a code string, not a resolved user object.
	 */
	public String getNodeHandler() {
		return nodeHandler;
	}

	public void setNodeHandler(String nodeHandler) {
		this.nodeHandler = nodeHandler;
	}

	/**
	 * Stored the same way as nodeHandler, as a separate code string.
	 */
	public String getSpreadHandler() {
		return spreadHandler;
	}

	public void setSpreadHandler(String spreadHandler) {
		this.spreadHandler = spreadHandler;
	}
}
