/*
 * Describes one handling way: a display name, a handler class name, a Spring bean name, page and
 * general remarks, a business code, a display priority and a need-handler flag. Equality rests on
 * id, handleTypeClass and busiCode, while the hash uses id alone, which still keeps equal objects
 * on equal hashes. getSelectLable exposes handleWayName under a second accessor.
 */
package com.solvovel.kpi.flow.valueobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class HandleTypeway {
	

	private static final long serialVersionUID = 922428860248197964L;

	private Integer id;//'主键',
    private String handleWayName;//COMMENT '名称',
    private String handleTypeClass;//COMMENT '处理类型名称',
    private String beanName;//COMMENT '处理类的Spring的beanName'
    private String pageRemark;
    /**
     * Starts at 1 rather than 0 when not loaded.
     */
    private int flgNeedHandler=1;
    private String remark;
    private String busiCode;  //业务代码
    private int priority;   //显示顺序
	
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public Integer getId() {
		return id;
	}
	/**
	 * The field is an Integer, so getId returns null until this is called. The parameter is a
	 * primitive int that gets boxed, so null cannot be set back through here.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public String getHandleWayName() {
		return handleWayName;
	}
	public void setHandleWayName(String handleWayName) {
		this.handleWayName = handleWayName;
	}
	public String getHandleTypeClass() {
		return handleTypeClass;
	}
	public void setHandleTypeClass(String handleTypeClass) {
		this.handleTypeClass = handleTypeClass;
	}
	public String getBeanName() {
		return beanName;
	}
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	public String getPageRemark() {
		return pageRemark;
	}
	public void setPageRemark(String pageRemark) {
		this.pageRemark = pageRemark;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getFlgNeedHandler() {
		return flgNeedHandler;
	}
	public void setFlgNeedHandler(int flgNeedHandler) {
		this.flgNeedHandler = flgNeedHandler;
	}
	public String getBusiCode() {
		return busiCode;
	}
	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}
	
	 /**
	  * Two instances with null ids and equal class and busiCode count as equal, since
	  * EqualsBuilder treats two nulls as equal.
	  */
	 public boolean equals(Object object) {
	        if (!(object instanceof HandleTypeway)) {
	            return false;
	        }
	        HandleTypeway handleTypeway = (HandleTypeway) object;
	        return new EqualsBuilder().append(this.id, handleTypeway.id)
	        .append(this.handleTypeClass,handleTypeway.handleTypeClass)
	        .append(this.busiCode, handleTypeway.busiCode)
	        .isEquals();
	    }

	    /**
	     * Hashes only id, which is one of the equals fields, so equal objects still share a hash.
	     */
	    public int hashCode() {
	        return new HashCodeBuilder(-426830461, 631494429).append(
	        		this.id).toHashCode();
	    }

	    public String toString() {
	        return new ToStringBuilder(this,ToStringStyle.MULTI_LINE_STYLE)
	        .append("id", this.id)
	        .append("handleTypeClass", this.handleTypeClass)
	        .append("busiCode", this.busiCode)
	        .toString();
	    }
	    
	    /**
	     * Returns handleWayName, the same value as getHandleWayName.
	     */
	    public String getSelectLable(){
	    	return this.handleWayName;
	    }
	
}
