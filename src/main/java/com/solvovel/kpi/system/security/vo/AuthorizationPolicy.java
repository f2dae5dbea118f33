/*
 * Value object for one resource authorization policy record: the resource it covers, its resource,
 * business and authorization type codes, the object it is granted to, and who created it and when.
 * Every field is a plain property with a getter and setter and no validation, and createDate is
 * stamped with the current time when the object is constructed.
 */
package com.solvovel.kpi.system.security.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 资源授权策略表(AuthorizationPolicy)vo. 
 *
 */
public class AuthorizationPolicy extends BaseVO {
	
	/**
	 * Pinned serialization version identifier; changing it makes instances serialized under the
	 * old value unreadable.
	 */
	private static final long serialVersionUID = -1920266242581557012L;
	
	private String id; //编号
	private String reource; //资源
	private String reourceClass; //资源名称
	/**
	 * The int type codes default to 0 until a setter assigns them, so 0 cannot be told apart from
	 * "never set".
	 */
	private int reourceType; //资源类型
	private int busiType; //业务类型
	private int authType; //授权类型
	private String wasObjectId; //被授权对象
	private String wasObjectName; //被授权对象名称
	private int wasObjectType; //被授权对象类型
	private String creator; //创建人
	private String creatorName; //创建人姓名
	/**
	 * Holds the moment this object was constructed, not when the record was stored; loading an
	 * existing record must call setCreateDate to replace it.
	 */
	private Date createDate = new Date(); //创建时间
	
	/**
	 * Overrides the BaseVO accessor so code working with BaseVO sees this class's own id field.
	 */
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public String getReource() {
		return reource;
	}
	public void setReource(String reource) {
		this.reource = reource;
	}
	public String getReourceClass() {
		return reourceClass;
	}
	public void setReourceClass(String reourceClass) {
		this.reourceClass = reourceClass;
	}
	public int getReourceType() {
		return reourceType;
	}
	public void setReourceType(int reourceType) {
		this.reourceType = reourceType;
	}
	public int getBusiType() {
		return busiType;
	}
	public void setBusiType(int busiType) {
		this.busiType = busiType;
	}
	public int getAuthType() {
		return authType;
	}
	public void setAuthType(int authType) {
		this.authType = authType;
	}
	public String getWasObjectId() {
		return wasObjectId;
	}
	public void setWasObjectId(String wasObjectId) {
		this.wasObjectId = wasObjectId;
	}
	public String getWasObjectName() {
		return wasObjectName;
	}
	public void setWasObjectName(String wasObjectName) {
		this.wasObjectName = wasObjectName;
	}
	public int getWasObjectType() {
		return wasObjectType;
	}
	public void setWasObjectType(int wasObjectType) {
		this.wasObjectType = wasObjectType;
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
	/**
	 * Stores the given reference as is, including null, which replaces the construction-time
	 * default.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
