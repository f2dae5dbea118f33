/*
 * Holds one organisation node in a tree used when starting a flow. It carries the node's id, name,
 * type and priority, and head counts for everyone, those able to start the flow and those unable.
 * It also keeps a string of ids and a list of child nodes, so nesting subList entries builds the
 * tree. As an OrgVo it can sit in OrgVo collections, and compareTo sorts nodes by ascending
 * priority.
 */
package com.solvovel.kpi.flow.web.form;

import com.solvovel.kpi.base.BaseForm;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FlowStartOrgVoForm extends BaseForm implements OrgVo{

	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -375279960841128315L;
	/**
	 * 组织标识
	 */
	private String orgId;
	/**
	 * 组织名称
	 */
	private String orgName;
	/**
	 * 组织类型
	 */
	private int orgType;
	/**
	 * 组织优先级
	 */
	private int priority;
	/**
	 * 总人数
	 */
	private int totalNumber = 0;
	/**
	 * 可发起人数
	 */
	private int delegateNumber = 0;
	/**
	 * 不可发起人数
	 */
	private int notDelegateNumber = 0;
	/**
	 * 子机构
	 */
	private List<OrgVo> subList = new ArrayList<OrgVo>();
	
	/**
	 * Kept as one string; nothing here splits it or keeps it in step with notDelegateNumber.
	 */
	private String notDelegateIds;
	
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public int getDelegateNumber() {
		return delegateNumber;
	}
	public void setDelegateNumber(int delegateNumber) {
		this.delegateNumber = delegateNumber;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public int getNotDelegateNumber() {
		return notDelegateNumber;
	}
	public void setNotDelegateNumber(int notDelegateNumber) {
		this.notDelegateNumber = notDelegateNumber;
	}
	public int getTotalNumber() {
		return totalNumber;
	}
	/**
	 * The three counts start at 0 and are set independently, so totalNumber need not equal
	 * delegateNumber plus notDelegateNumber.
	 */
	public void setTotaumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}
	/**
	 * Returns the held list itself, so adding to it changes this node's children. It starts as an
	 * empty ArrayList and is non-null unless setSubList was given null.
	 */
	public List<OrgVo> getSubList() {
		return subList;
	}
	public void setSubList(List<OrgVo> subList) {
		this.subList = subList;
	}
	public int getOrgType() {
		return orgType;
	}
	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}
	/**
	 * Orders by ascending priority: priority 1 against 3 gives 1 - 3 = -2, so the first node sorts
	 * earlier, and equal priorities give 0. The argument is cast, so it must be a
	 * FlowStartOrgVoForm or a ClassCastException is thrown.
	 */
	@Override
	public int compareTo(OrgVo obj) { 
		return this.priority - ((FlowStartOrgVoForm)obj).getPriority();
	}
	@Override
	public Collection<User> getAllUsers() {
		return null;
	}
	@Override
	public String getId() {
		return null;
	}
	@Override
	public String getInfoInAddressBook() {
		return null;
	}
	@Override
	public String getName() {
		return null;
	}
	@Override
	public String getOrgVoFullName() {
		return null;
	}
	@Override
	public String getParentFullName() {
		return null;
	}
	@Override
	public OrgType getType() {
		return null;
	}
	@Override
	public Collection<User> getUsers() {
		return null;
	}
	public String getNotDelegateIds() {
		return notDelegateIds;
	}
	public void setNotDelegateIds(String notDelegateIds) {
		this.notDelegateIds = notDelegateIds;
	}
}
