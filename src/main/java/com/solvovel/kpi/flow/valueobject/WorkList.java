/*
 * Row of a work list built from a WorklistItem through the copy constructor, with its own id,
 * timestamps and a logical-delete flag. Besides accessors, it derives display text. The title is
 * the batch name or the business object name, and the batch date is taken from the last
 * hyphen-separated part of the batch name. A version cut to 30 characters and a business-type
 * description from Constant.busiDescs are also provided. A new instance starts with createDate and
 * modifyDate set to now, boStatus 1 and flgDeleted 0.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.flow.Constant;
import com.solvovel.kpi.util.StringUtils;

import java.util.Date;

public class WorkList extends BaseVO implements LogicDelete {
	private static final long serialVersionUID = 3854164177396233883L;

	private String id;

	private String batchId;

	private String batchName;

	private String flowCode;

	private String flowName;

	private String nodeCode;

	private String nodeName;

	private String boId;

	private String boName;

	private String handlerUcId;

	private String handler;

	private String handlerName;

	/**
	 * Field initializers run before either constructor body, so both the no-arg and the copy
	 * constructor stamp the moment of construction here.
	 */
	private Date createDate = new Date();

	private Date compDate;

	private Date modifyDate = new Date();

	private int status;

	/**
	 * Starts at 1 rather than 0. The copy constructor does not overwrite it, so rows built from an
	 * item keep 1 even if the item has another boStatus.
	 */
	private int boStatus = 1;

	/**
	 * Flag for the LogicDelete contract. It starts at 0, and the copy constructor does not copy
	 * the item's own flag.
	 */
	private int flgDeleted = 0;

	private String busiType;

	public WorkList() {

	}

	/**
	 * Copies flow, node, batch, business object, handler, status and busiType from the item; the
	 * item's batch id becomes batchId. The id, compDate and both dates keep their defaults and
	 * must be set separately. A null item throws NullPointerException on the first getter.
	 */
	public WorkList(WorklistItem item) {
		this.batchId = item.getBatch();
		this.batchName = item.getBatchName();

		this.flowCode = item.getFlowCode();
		this.flowName = item.getFlowName();
		this.nodeCode = item.getNodeCode();
		this.nodeName = item.getNodeName();

		this.boId = item.getBoId();
		this.boName = item.getBoName();

		this.handlerUcId = item.getHandlerUcId();
		this.handler = item.getHandler();
		this.handlerName = item.getHandlerName();

		this.status = item.getStatus();

		this.busiType = item.getBusiType();
	}

	public String getWorklistItemTitle() {
		// A row with no batch is titled by its business object name, and a batched row by its
		// batch name.
		if (StringUtils.isEmpty(getBatchId())) {
			return getBoName();
		} else {
			return getBatchName();
		}
	}
	
	/** 取批量名称中最后一段以数字开头的部分作为批量日期 */
	public String getWorkListBatchDate() {
		// Without a batch there is no batch date, so the business object name is returned instead.
		if (StringUtils.isEmpty(getBatchId())) {
			return boName;
		}
		if (!StringUtils.isEmpty(getBatchName())) {
			// For example, "Plan-A-7x" splits into ["Plan","A","7x"], and "7x" starts with a
			// digit, so "7x" is returned. "Plan" alone gives one part and falls through. Trailing
			// empty parts are dropped by split, so "Plan-" also gives one part.
			String[] strs = getBatchName().split("-");
			if (strs.length > 1 && strs[strs.length - 1].matches("\\d+.*")) {
				return strs[strs.length -1];
			}
		}
		// Returned when the batch name is empty, has no hyphen, or ends in a part that does not
		// start with a digit.
		return "正在进行";
	}

	public String getWorklistItemTitle2() {
		String titleName = this.getWorklistItemTitle();
		// Titles shorter than 30 characters pass through unchanged. Anything longer keeps its
		// first 30 characters plus "...", so a 45-character title becomes 33 characters. The title
		// must be non-null, because length() is called on it.
		if (titleName.length() < 30)
			return titleName;
		else
			return titleName.substring(0, 30) + "...";
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getBatchName() {
		return batchName;
	}

	public void setBatchName(String batchName) {
		this.batchName = batchName;
	}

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

	public String getHandlerUcId() {
		return handlerUcId;
	}

	public void setHandlerUcId(String handlerUcId) {
		this.handlerUcId = handlerUcId;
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

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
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

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public int getBoStatus() {
		return boStatus;
	}

	public void setBoStatus(int boStatus) {
		this.boStatus = boStatus;
	}

	public String getBusiTypeZH() {
		// Looks up the description keyed by this row's busiType in Constant.busiDescs.
		return Constant.busiDescs.get(getBusiType());
	}
}
