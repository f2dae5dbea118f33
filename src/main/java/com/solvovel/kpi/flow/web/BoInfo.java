/*
 * Holds a summary of one business object in a workflow (its id, creation time, current and source
 * handler, sender, current node and work item) and turns it to and from a flat text form. An
 * instance is filled from a WorklistItem, from explicit arguments or from setters. format writes
 * eleven comma-separated fields, each followed by a comma. format(List) joins several records with
 * semicolons. parse and parseArray read that text back into instances by field position. groupId,
 * nodeId, flowCode, status and boStatus never enter the text, so they come back unset after a
 * round trip.
 */
package com.solvovel.kpi.flow.web;

import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BoInfo {

	// 日期格式
	public static final String GEN_DATE_FORMAT = "yyyy-MM-dd HH:mm";
	// 属性分割符
	public static final String PROPERTY_SPLITOR = ",";
	// 多个WorkItem分割符
	public static final String OBJECT_SPLITOR = ";";

	private String groupId = null;
	// BOId
	private String boId = null;
	// BO的生成时间
	private String genDate = null;
	// 办理人
	private String handlerId = null;
	private String handlerName = null;
	// 送件人
	private String senderId = null;
	private String senderName = null;
	// 当前所处环节
	private String currentNode = null;
	private String flowCode = null;
	// 工作事项ID
	private String worklistItemId = null;
	// BO对应的类名
	private String boClass = null;
	// 源办理人
	private String srcHandlerId = null;
	private String srcHandlerName = null;
	// 状态
	private int status;
	private int boStatus;

	private String nodeId = null;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public BoInfo() {

	}

	/**
	 * nodeCode fills both nodeId and currentNode. The item's generation date is formatted with no
	 * null test, while the argument constructors leave genDate null for a null date; boClass is
	 * not set here.
	 */
	public BoInfo(WorklistItem w) {
		this.setGroupId(w.getGroupId());
		this.setBoId(w.getBoId());
		this.setWorklistItemId(w.getId());
		this.setNodeId(w.getNodeCode());
		this.setHandlerId(w.getHandler());
		this.setHandlerName(w.getHandlerName());
		this.setSrcHandlerId(w.getSrcHandler());
		this.setSrcHandlerName(w.getSrcHandlerName());
		this.setSenderId(w.getSender());
		this.setSenderName(w.getSenderName());
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared
		// between objects.
		SimpleDateFormat sdf = new SimpleDateFormat(GEN_DATE_FORMAT);
		this.setGenDate(sdf.format(w.getGenDate()));
		this.setStatus(w.getStatus());
		this.setBoStatus(w.getBoStatus());
		this.setCurrentNode(w.getNodeCode());
		this.setFlowCode(w.getFlowCode());
	}

	/**
	 * Sets the same fields as the next constructor except groupId, and neither sets status,
	 * boStatus, flowCode or nodeId.
	 */
	public BoInfo(String boId, Date genDate, String handlerId,
			String handlerName, String senderId, String senderName,
			String currentNode, String worklistItemId, String boClass,
			String srcHandlerId, String srcHandlerName) {
		SimpleDateFormat sdf = new SimpleDateFormat(GEN_DATE_FORMAT);
		this.boId = boId;
		if (genDate != null) {
			this.genDate = sdf.format(genDate);
		}
		this.handlerId = handlerId;
		this.handlerName = handlerName;
		this.senderId = senderId;
		this.senderName = senderName;
		this.currentNode = currentNode;
		this.worklistItemId = worklistItemId;
		this.boClass = boClass;
		this.srcHandlerId = srcHandlerId;
		this.srcHandlerName = srcHandlerName;
	}

	public BoInfo(String groupId, String boId, Date genDate, String handlerId,
			String handlerName, String senderId, String senderName,
			String currentNode, String worklistItemId, String boClass,
			String srcHandlerId, String srcHandlerName) {
		SimpleDateFormat sdf = new SimpleDateFormat(GEN_DATE_FORMAT);
		this.groupId = groupId;
		this.boId = boId;
		if (genDate != null) {
			this.genDate = sdf.format(genDate);
		}
		this.handlerId = handlerId;
		this.handlerName = handlerName;
		this.senderId = senderId;
		this.senderName = senderName;
		this.currentNode = currentNode;
		this.worklistItemId = worklistItemId;
		this.boClass = boClass;
		this.srcHandlerId = srcHandlerId;
		this.srcHandlerName = srcHandlerName;
	}


	public String getWorklistItemId() {
		return worklistItemId;
	}

	public void setWorklistItemId(String worklistItemId) {
		this.worklistItemId = worklistItemId;
	}

	public String getBoId() {
		return boId;
	}

	public void setBoId(String boId) {
		this.boId = boId;
	}

	public String getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(String currentNode) {
		this.currentNode = currentNode;
	}

	public String getGenDate() {
		return genDate;
	}

	public void setGenDate(String genDate) {
		this.genDate = genDate;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public String getHandlerId() {
		return handlerId;
	}

	public void setHandlerId(String handlerId) {
		this.handlerId = handlerId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getBoClass() {
		return boClass;
	}

	public void setBoClass(String boClass) {
		this.boClass = boClass;
	}

	public String getSrcHandlerId() {
		return srcHandlerId;
	}

	public void setSrcHandlerId(String srcHandlerId) {
		this.srcHandlerId = srcHandlerId;
	}

	public String getSrcHandlerName() {
		return srcHandlerName;
	}

	public void setSrcHandlerName(String srcHandlerName) {
		this.srcHandlerName = srcHandlerName;
	}

	/**
	 * 格式化为字符串
	 */
	public String format() {
		// Field order is boId, genDate, handlerId, handlerName, senderId, senderName, currentNode,
		// worklistItemId, boClass, srcHandlerId, srcHandlerName, and parse reads the fields back
		// in exactly this order. A null field becomes an empty string, but boId goes straight into
		// the StringBuffer constructor, which rejects null, so boId must be set. A value that
		// contains a comma shifts every later field when parsed.
		return new StringBuffer(this.getBoId()).append(PROPERTY_SPLITOR)
				.append(this.getGenDate() == null ? "" : this.getGenDate())
				.append(PROPERTY_SPLITOR)
				.append(this.getHandlerId() == null ? "" : this.getHandlerId())
				.append(PROPERTY_SPLITOR)
				.append(this.getHandlerName() == null ? "" : this
						.getHandlerName()).append(PROPERTY_SPLITOR)
				.append(this.getSenderId() == null ? "" : this.getSenderId())
				.append(PROPERTY_SPLITOR)
				.append(this.getSenderName() == null ? "" : this
						.getSenderName()).append(PROPERTY_SPLITOR)
				.append(this.getCurrentNode() == null ? "" : this
						.getCurrentNode()).append(PROPERTY_SPLITOR)
				.append(
						this.getWorklistItemId() == null ? "" : this
								.getWorklistItemId()).append(PROPERTY_SPLITOR)
				.append(this.getBoClass() == null ? "" : this.getBoClass())
				.append(PROPERTY_SPLITOR)
				.append(
						this.getSrcHandlerId() == null ? "" : this
								.getSrcHandlerId()).append(PROPERTY_SPLITOR)
				.append(
						this.getSrcHandlerName() == null ? "" : this
								.getSrcHandlerName()).append(PROPERTY_SPLITOR)
				.toString();
	}

	/**
	 * 将对象列表格式化为字符串
	 */
	@SuppressWarnings("unchecked")
	public static String format(List infos) {
		// Gives an empty string for null or an empty list. Every element must be a BoInfo or the
		// cast fails.
		StringBuffer sb = new StringBuffer();
		if (infos == null || infos.equals(""))
			return sb.toString();
		for (int i = 0; i < infos.size(); i++) {
			sb.append(((BoInfo)infos.get(i)).format());
			// The semicolon goes only between records, so three records give two separators.
			if (i < infos.size() - 1)
				sb.append(OBJECT_SPLITOR);
		}
		return sb.toString();
	}

	public static BoInfo parse(String s) {
		BoInfo info = new BoInfo();
		// 末尾补空格，使split保留末尾的空字段
		s = s + " ";
		System.out.print("s:" + s);
		String[] ss = s.split(PROPERTY_SPLITOR);
		System.out.print("ss.length:" + ss.length);
		// Too few fields gives an instance with every field null instead of an exception.
		if (ss.length < 11)
			return info;
		info.setBoId(ss[0]);
		info.setGenDate(ss[1]);
		info.setHandlerId(ss[2]);
		info.setHandlerName(ss[3]);
		info.setSenderId(ss[4]);
		info.setSenderName(ss[5]);
		info.setCurrentNode(ss[6]);
		info.setWorklistItemId(ss[7]);
		info.setBoClass(ss[8]);
		info.setSrcHandlerId(ss[9]);
		info.setSrcHandlerName(ss[10]);
		return info;
	}

	public static BoInfo[] parseArray(String s) {
		// An empty input splits into one empty string, which parses to an all-null instance, so
		// the array has length 1 rather than 0.
		String[] tmps = s.split(OBJECT_SPLITOR);
		return parseArray(tmps);
	}

	public static BoInfo[] parseArray(String[] ss) {
		BoInfo[] infos = new BoInfo[ss.length];
		for (int i = 0; i < ss.length; i++) {
			infos[i] = parse(ss[i]);
		}
		return infos;
	}

	@Override
	public String toString() {
		// Delegates to format, so printing an instance also needs a non-null boId.
		return format();
	}


	/**
	 * Keeps the eleven-field layout of format but writes "-" in place of handlerName, senderName
	 * and srcHandlerName. parse still accepts the result and returns "-" for those three names.
	 */
	public String simpleFormat() {
		return new StringBuffer(this.getBoId()).append(PROPERTY_SPLITOR)
				.append(this.getGenDate() == null ? "" : this.getGenDate())
				.append(PROPERTY_SPLITOR)
				.append(this.getHandlerId() == null ? "" : this.getHandlerId())
				.append(PROPERTY_SPLITOR).append("-").append(PROPERTY_SPLITOR)
				.append(this.getSenderId() == null ? "" : this.getSenderId())
				.append(PROPERTY_SPLITOR).append("-").append(PROPERTY_SPLITOR)
				.append(
						this.getCurrentNode() == null ? "" : this
								.getCurrentNode()).append(PROPERTY_SPLITOR)
				.append(
						this.getWorklistItemId() == null ? "" : this
								.getWorklistItemId()).append(PROPERTY_SPLITOR)
				.append(this.getBoClass() == null ? "" : this.getBoClass())
				.append(PROPERTY_SPLITOR)
				.append(
						this.getSrcHandlerId() == null ? "" : this
								.getSrcHandlerId()).append(PROPERTY_SPLITOR)
				.append("-").append(PROPERTY_SPLITOR).toString();
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getBoStatus() {
		return boStatus;
	}

	public void setBoStatus(int boStatus) {
		this.boStatus = boStatus;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

}
