/*
 * Stores one handling opinion: the text, the business object and transition record it belongs to,
 * the node name, and who wrote it and when. It has only getters and setters with no defaults, so
 * createDate stays null until it is set.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 流程办理意见
 */
public class RecOpinion extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * 业务对象id
	 */
	private String resourceId;

	/**
	 * 流转记录（RecNode）id
	 */
	private String nodeId;

	/**
	 * The node name is stored beside nodeId for display and is set separately from it.
	 */
	private String nodeName;

	/**
	 * 意见内容
	 */
	private String opinion;

	/**
	 * 填写人id
	 */
	private String creator;

	/**
	 * The creator's display name sits beside the creator id, and the two are set separately.
	 */
	private String creatorName;

	private Date createDate;

	public RecOpinion() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
