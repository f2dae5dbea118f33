/*
 * Records one entry in a saved query's applicability list: the owning PersonQuery, plus the id,
 * type code, name and ordering number of a user or organization allowed to use the query.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.base.BaseVO;

/**
 * 个人查询的适用范围（可使用该查询的用户或组织）
 */
public class PersonQueryScope extends BaseVO {

	private static final long serialVersionUID = -4032410875693361581L;
	private String id;
	/**
	 * Back-reference to the query whose queryScopes set contains this entry.
	 */
	private PersonQuery query;		//所属查询
	private String applyId;			//适用对象ID
	/**
	 * Interpret applyId according to this code; the value 20 marks applyId as a user id.
	 */
	private int applyType;			//适用对象类型，20为用户
	private String applyName;		//适用对象名称
	/**
	 * Orders entries within a single query's scope list and is independent of
	 * PersonQuery.priority.
	 */
	private int priority;			//顺序号

	public PersonQueryScope() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PersonQuery getQuery() {
		return query;
	}

	public void setQuery(PersonQuery query) {
		this.query = query;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public int getApplyType() {
		return applyType;
	}

	public void setApplyType(int applyType) {
		this.applyType = applyType;
	}

	public String getApplyName() {
		return applyName;
	}

	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
