/*
 * A handler rule: a named rule with a business-module code and an implementation class name. It is
 * looked up by id and attached to handler instances, and rules sort by id.
 */
package com.solvovel.kpi.common.handler.vo;

/**
 * 处理规则类
 * HandlerRule.java
 */
public class HandlerRule implements Comparable<HandlerRule> {
	private static final long serialVersionUID = 8159508162033305044L;
	private java.lang.Integer id;
	private java.lang.String name;
	private java.lang.String description;
	/**
	 * 规则所属的业务模块，该属性主要是为了在查询规则时，缩小查询结果集
	 */
	private java.lang.String busiCode;
	/**
	 * 规则实现类
	 */
	private java.lang.String ruleClass;
	
	/**
	 * 1: 被机构使用(用于机构设置)， 0: 内部使用
	 */
	private int flgUsedByOrg = 1;
	
	/**
	 * Leaves id null until setId is called, and flgUsedByOrg starts at 1.
	 */
	public HandlerRule() {
	}
	/**
	 * @param name
	 * @param description
	 * @param busiCode
	 * @param ruleClass
	 */
	public HandlerRule(String name, String description, String busiCode,
			String ruleClass) {
		this.name = name;
		this.description = description;
		this.busiCode = busiCode;
		this.ruleClass = ruleClass;
	}
	/**
	 * 规则ID
	 * @return
	 */
	public java.lang.Integer getId() {
		return this.id;
	}
	
	public void setId(java.lang.Integer id) {
		this.id = id;
	}
	/**
	 * 获取处理规则名称
	 * @return
	 */
	public java.lang.String getName() {
		return this.name;
	}
	
	public void setName(java.lang.String name) {
		this.name = name;
	}
	/**
	 * 获取处理规则描述
	 * @return
	 */
	public java.lang.String getDescription() {
		return this.description;
	}
	
	public void setDescription(java.lang.String description) {
		this.description = description;
	}
	/**
	 * 获取规则所属的业务模块
	 * @return
	 */
	public java.lang.String getBusiCode() {
		return this.busiCode;
	}
	
	public void setBusiCode(java.lang.String busiCode) {
		this.busiCode = busiCode;
	}
	/**
	 * 获取规则实现类
	 * @return
	 */
	public java.lang.String getRuleClass() {
		return this.ruleClass;
	}
	
	public void setRuleClass(java.lang.String ruleClass) {
		this.ruleClass = ruleClass;
	}
	public int getFlgUsedByOrg() {
		return flgUsedByOrg;
	}
	public void setFlgUsedByOrg(int flgUsedByOrg) {
		this.flgUsedByOrg = flgUsedByOrg;
	}
	public int compareTo(HandlerRule o) {
		// Orders by id using Integer comparison, for example id 2 sorts before id 5; both ids must
		// be set.
		return new Integer(id).compareTo(o.getId());
	}
}
