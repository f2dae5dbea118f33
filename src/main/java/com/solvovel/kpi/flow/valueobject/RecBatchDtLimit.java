/*
 * Value object for a deadline (limitDate) attached to one RecBatch, together with owner, owner
 * type, flow code and route node. Equality, hashing and ordering all use the same seven fields
 * (recBatch, owner, ownerType, flowCode, routeNode, limitDate, flgAuto), which keeps compareTo
 * consistent with equals. id and nodeCode take no part in any of them.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RecBatchDtLimit extends BaseVO implements Comparable<RecBatchDtLimit>
{

	private static final long serialVersionUID = -6306760009151810104L;

	private String id;

	/**
	 * Set by RecBatch.addBatchLimit. Because it feeds hashCode, change it only while this object
	 * is outside any hash-based set.
	 */
	private RecBatch recBatch = null;
	
	private String owner;

	private int ownerType;

	private String flowCode;

	private String nodeCode;

	private FlwRoute routeNode;

	//日期
	private Date limitDate;

	private int flgAuto;
	

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public RecBatch getRecBatch() {
		return recBatch;
	}

	public void setRecBatch(RecBatch recBatch) {
		this.recBatch = recBatch;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(int delegateType) {
		this.ownerType = delegateType;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public FlwRoute getRouteNode() {
		return routeNode;
	}

	public void setRouteNode(FlwRoute routeNode) {
		this.routeNode = routeNode;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	public int getFlgAuto() {
		return flgAuto;
	}

	public void setFlgAuto(int flgAuto) {
		this.flgAuto = flgAuto;
	}

	/**
	 * Compares field by field in the listed order and stops at the first difference. recBatch is
	 * compared through RecBatch.compareTo, that is by genDate, so limits of different batches sort
	 * by when each batch was generated.
	 */
	public int compareTo(RecBatchDtLimit castOther)
	{
		return new CompareToBuilder().append(this.recBatch, castOther.recBatch)
				.append(this.owner, castOther.owner).append(this.ownerType,
						castOther.ownerType).append(this.flowCode,
						castOther.flowCode).append(this.routeNode,
						castOther.routeNode).append(this.limitDate,
						castOther.limitDate).append(this.flgAuto,
						castOther.flgAuto).toComparison();
	}

	public String toString()
	{
		// Includes recBatch's own toString, which lists only its scalar fields. Printing therefore
		// does not recurse back through recBatchLimitSet.
		return new ToStringBuilder(this).append("recBatch", this.recBatch)
				.append("owner", this.owner).append("ownerType", this.ownerType)
				.append("flowCode", this.flowCode).append("routeNode",
						this.routeNode).append("limitDate", this.limitDate)
				.append("flgAuto", this.flgAuto).toString();
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof RecBatchDtLimit))
		{
			return false;
		}
		RecBatchDtLimit castOther = (RecBatchDtLimit) other;
		return new EqualsBuilder().append(this.recBatch, castOther.recBatch)
				.append(this.owner, castOther.owner).append(this.ownerType,
						castOther.ownerType).append(this.flowCode,
						castOther.flowCode).append(this.routeNode,
						castOther.routeNode).append(this.limitDate,
						castOther.limitDate).append(this.flgAuto,
						castOther.flgAuto).isEquals();
	}

	/**
	 * Covers the same fields as equals. recBatch contributes only the hash of its id, per
	 * RecBatch.hashCode.
	 */
	public int hashCode()
	{
		return new HashCodeBuilder().append(this.recBatch).append(this.owner)
				.append(this.ownerType).append(this.flowCode).append(
						this.routeNode).append(this.limitDate).append(
						this.flgAuto).toHashCode();
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}
}
