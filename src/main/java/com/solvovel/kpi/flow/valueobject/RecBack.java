/*
 * Records one rejection step: the rec-node it belongs to, the source and destination node names
 * with their handlers, the reason and the time. It only holds values. equals, hashCode and
 * toString all cover every field, so two records match only when all eight values match.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RecBack extends BaseVO 
{
	private String id;//'主键ID',
	/**
	 * Key of the related recNode record, held as a plain id rather than an object reference.
	 */
	private String recNodeId;//'recNode主键ID',
	/**
	 * Node names and handlers are kept as text, not as node objects, so the record holds exactly
	 * the strings it was given.
	 */
	private String srcNode;//'源节点名称',
	private String srcHandler;//'源节点处理人',
	private String desNode;//'目标节点名称',
	private String desHandler;//'目标节点处理人',
	private String backBo;//'驳回原因',
	/**
	 * java.util.Date is mutable and the getter returns the stored instance, so changing that Date
	 * changes this record's equality and hash.
	 */
	private Date backDt;//'驳回时间',
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getRecNodeId() {
		return recNodeId;
	}

	public void setRecNodeId(String recNodeId) {
		this.recNodeId = recNodeId;
	}
	
	public String getSrcNode() {
		return srcNode;
	}

	public void setSrcNode(String srcNode) {
		this.srcNode = srcNode;
	}

	public String getSrcHandler() {
		return srcHandler;
	}

	public void setSrcHandler(String srcHandler) {
		this.srcHandler = srcHandler;
	}

	public String getDesNode() {
		return desNode;
	}

	public void setDesNode(String desNode) {
		this.desNode = desNode;
	}

	public String getDesHandler() {
		return desHandler;
	}

	public void setDesHandler(String desHandler) {
		this.desHandler = desHandler;
	}

	public String getBackBo() {
		return backBo;
	}

	public void setBackBo(String backBo) {
		this.backBo = backBo;
	}

	public Date getBackDt() {
		return backDt;
	}

	public void setBackDt(Date backDt) {
		this.backDt = backDt;
	}

	/**
	 * Null fields compare equal to null, so two new instances are equal. backDt is compared with
	 * Date.equals, which compares milliseconds.
	 */
	public boolean equals(Object object)
    {
        if (!(object instanceof RecBack))
        {
            return false;
        }
        RecBack recBack = (RecBack) object;
        
        return new EqualsBuilder()
        			.append(this.id,recBack.id)
        			.append(this.recNodeId,recBack.recNodeId)
                    .append(this.srcNode,recBack.srcNode)
                    .append(this.srcHandler,recBack.srcHandler)
                    .append(this.desNode,recBack.desNode)
                    .append(this.desHandler,recBack.desHandler)
                    .append(this.backBo,recBack.backBo)
                    .append(this.backDt,recBack.backDt)
                    .isEquals();
    }

    /**
     * Hashes the same eight fields as equals, in the same order, with fixed seed values.
     */
    public int hashCode()
    {
        return new HashCodeBuilder(-426830461, 631494429)
        			.append(this.id)
        			.append(this.recNodeId)
	                .append(this.srcNode)
	                .append(this.srcHandler)
	                .append(this.desNode)
	                .append(this.desHandler)
	                .append(this.backBo)
	                .append(this.backDt)
                    .toHashCode();
    }

    /**
     * Lists every field, with backDt formatted by Date.toString.
     */
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("id", this.id)
            .append("recNodeId", this.recNodeId)
            .append("srcNode", this.srcNode)
            .append("srcHandler", this.srcHandler)
            .append("desNode", this.desNode)
            .append("desHandler", this.desHandler)
            .append("backBo", this.backBo)
            .append("backDt", this.backDt)
            .toString();
    }

}
