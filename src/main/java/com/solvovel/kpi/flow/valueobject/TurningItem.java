/*
 * Value object for one transfer of a manual work item from one handler to another. It records the
 * original handler, the target handler, the creator, the creation time and display names.
 * Equality, hashing and toString use only five fields: id, workItemId, handler, turningHandler and
 * createDate. The names, creator, accreditId and flgHistory are carried but never compared.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class TurningItem extends BaseVO {
	private static final long serialVersionUID = 2668852806727583353L;
	/**
	 * 当前转签条目
	 */
	public static final int ISCURRENT = 0;
	/**
	 * 非当前转签条目
	 */
	public static final int NOTCURRENT = 1;

	/**
	 * 转签条目id
	 */
	private String id;
	/**
	 * 被转签的人工任务
	 */
	private String workItemId;
	/**
	 * 被转签的处理者
	 */
	private String handler;
	/**
	 * 被转签的处理者
	 */
	private String handlerName;
	/**
	 * 转签对象处理者
	 */
	private String turningHandler;
	/**
	 * 转签对象处理者
	 */
	private String turningHandlerName;
	/**
	 * 转签创建时间
	 */
	private Date createDate;
	
	/**
	 * This is a plain int, so it defaults to 0, which is the same value as ISCURRENT. It is not
	 * part of equals, hashCode or toString.
	 */
	private int flgHistory;
	
	/**
	 * Stored and returned as given. It is left out of equals, hashCode and toString, so two items
	 * that differ only here are equal.
	 */
	private String accreditId;
	
	/**
	 * 创建者(发起转签的人)
	 */
	private String creator;
	
	private String creatorName;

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

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String turningId) {
		id = turningId;
	}

	public String getWorkItemId() {
		return workItemId;
	}

	public void setWorkItemId(String workItemId) {
		this.workItemId = workItemId;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getTurningHandler() {
		return turningHandler;
	}

	public void setTurningHandler(String turningHandler) {
		this.turningHandler = turningHandler;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getAccreditId() {
		return accreditId;
	}

	public void setAccreditId(String accreditId) {
		this.accreditId = accreditId;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TurningItem)) {
			return false;
		}
		TurningItem turningItem = (TurningItem) object;
		return new EqualsBuilder().append(this.id, turningItem.id).append(
				this.workItemId, turningItem.workItemId).append(this.handler,
				turningItem.handler).append(this.turningHandler,
				turningItem.turningHandler).append(this.createDate,
				turningItem.createDate).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(-426830461, 631494429).append(this.id)
				.append(this.workItemId).append(this.handler).append(
						this.turningHandler).append(this.createDate)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("turningId", this.id).append("workItemId",
						this.workItemId).append("handler", this.handler).append(
						"turningHandler", this.turningHandler).append(
						"createDate", this.createDate).toString();
	}

	public int getFlgHistory() {
		return flgHistory;
	}

	public void setFlgHistory(int flgHistory) {
		this.flgHistory = flgHistory;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public String getTurningHandlerName() {
		return turningHandlerName;
	}

	public void setTurningHandlerName(String turningHandlerName) {
		this.turningHandlerName = turningHandlerName;
	}
}
