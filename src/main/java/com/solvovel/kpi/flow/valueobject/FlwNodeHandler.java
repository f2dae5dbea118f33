/*
 * Describes one handler entry of a flow node: the node it belongs to, the id of the person, role
 * or organisation that handles it, how it is handled, its priority and a type. The two constants
 * name the values of type, and that field starts at 0. equals, hashCode and toString rest only on
 * id, handlerId and handlerType.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FlwNodeHandler extends BaseVO {
    
	public static final int TYPE_NODE_PROCESSOR = 0;
	public static final int TYPE_SPREAD         = 1;
	
	private String id;
	
	private FlwNode node = null;    //主表
	private String handlerId;		//处理人,角色id,组织id等
	private int handlerType;		//处理方式
	private int priority;			//优先级
	/**
	 * Starts at 0, the value of TYPE_NODE_PROCESSOR, so a handler built without setType counts as
	 * that kind.
	 */
	private int type         = 0;   //处理方式：0－填报人；1－提报人
	
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public FlwNode getNode() {
		return node;
	}
	public void setNode(FlwNode node) {
		this.node = node;
	}
	public String getHandlerId() {
		return handlerId;
	}
	public void setHandlerId(String handlerId) {
		this.handlerId = handlerId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getHandlerType() {
		return handlerType;
	}
	public void setHandlerType(int handlerType) {
		this.handlerType = handlerType;
	}
	/**
	 * Node, priority and type are not compared. Two entries that differ only in priority or type
	 * are therefore equal and collapse to one in a hash-based set.
	 */
	public boolean equals(Object object) {
        if (!(object instanceof FlwNodeHandler)) {
           return false;
        }
        FlwNodeHandler nodeHandler = (FlwNodeHandler) object;
        return new org.apache.commons.lang.builder.EqualsBuilder()
             .append(this.id, nodeHandler.id)
             .append(this.handlerId, nodeHandler.handlerId)
             .append(this.handlerType, nodeHandler.handlerType)
             .isEquals();
     }

     public int hashCode() {
        return new HashCodeBuilder(-426830461, 631494429)
             .append(this.id)
             .append(this.handlerId)
             .append(this.handlerType)
             .toHashCode();
     }

     public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
             .append("id", this.id)
             .append("handlerId", this.handlerId)
             .append("handlerType", this.handlerType)
             .toString();
     }
	
	
}
