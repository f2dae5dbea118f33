/*
 * Groups a set of handler entries and turns them into the users who must act, a user-to-scale map,
 * and a display text with a matching address value. Every walk goes through getInstancesList, so
 * entries are handled in ascending priority. An entry whose rule id is 0 names an organisation
 * object directly. Any other rule is resolved by creating the rule class it names, after the
 * entry's organisation has been placed in FlowContext under "PARTICIPATOR". Text and value are
 * built together on first request and then kept.
 */
package com.solvovel.kpi.common.handler.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.common.handler.rule.IRule;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 流程处理人设置
 * Handler.java
 */
public class Handler extends BaseVO{

	private static final long serialVersionUID = 7520009939493291249L;
	public static final int PARA_PROCRULE = 0;
	public static final String PARA_PROCID = null;
	public static final String PARA_PROCSTF = null;
	public static final String PARA_PROCV = null;
	private String id;
	private String description;
	/**
	 * 在一个配置项中的处理人信息实例
	 */
	private Set<HandlerInstance> instancesSet = new HashSet<HandlerInstance>(0);
	
	public Handler() {
	}

	
	/**
	 * Keeps the caller's set itself, so a later addInstance also changes that set.
	 */
	public Handler(String description, Set<HandlerInstance> instancesSet) {
		this.description = description;
		this.instancesSet = instancesSet;
	}
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public Set<HandlerInstance> getInstancesSet() {
		return this.instancesSet;
	}
	/**
	 * Copies the set into a new list and sorts it with HandlerInstance.compareTo, so entries run
	 * from the lowest priority number up; the set itself is never reordered.
	 */
	public List<HandlerInstance> getInstancesList() {
		List<HandlerInstance> list = new ArrayList<HandlerInstance>(getInstancesSet());
		Collections.sort(list);
		return list;
	}
	public void setInstancesSet(Set<HandlerInstance> instancesSet) {
		this.instancesSet = instancesSet;
	}
	

	/**
	 * 获取所有处理用户
	 * @return
	 */
	public List<User> getAllUser() {
		List<User> handlers = new ArrayList<User>();
		
		for(HandlerInstance hi:getInstancesList()) {
			// Rule id 0 means the entry points straight at an organisation object of the entry's
			// own orgType; if the lookup finds nothing, the entry adds no users.
			if(hi.getRule().getId().intValue()==0) {
				OrgVo vo = OrgHelper.getOrgObjectByIdType(
						hi.getOrgId(), hi.getOrgType());
				if(vo!=null)
					handlers.addAll(vo.getUsers());
			}
			
			else {
				// For rule entries the organisation is always looked up as an ORG type, whatever
				// orgType the entry holds.
				OrgVo participator = OrgHelper.getOrgObjectByIdType(
						hi.getOrgId(), OrgType.ORG.orgInt());
				String className = hi.getRule().getRuleClass();
				// The rule instance reads the participator from FlowContext, so it must be set
				// before getAllUsers and cleared right after, keeping it from leaking into the
				// next entry.
				FlowContext.addVariable("PARTICIPATOR", participator);
				handlers.addAll(
						((IRule)ClassUtils.newInstance(className)).getAllUsers());
				FlowContext.clearVariable("PARTICIPATOR");
			}
		}
		// A user reached through several entries appears once per entry.
		return handlers;
	}
	
	public int getUserSize() {
		return getAllUser().size();
	}
	/**
	 * 获取所有处理用户及sharepercentage
	 * @return
	 */
	public Map<User, BigDecimal> getAllUserScale() {
		// A user reached through several entries keeps the scale of the last one put, which is the
		// entry with the highest priority number.
		Map<User,BigDecimal> handlers = new HashMap<User,BigDecimal>();
		
		for(HandlerInstance hi:getInstancesList()) {
			if(hi.getRule().getId().intValue()==0) {
				OrgVo vo = OrgHelper.getOrgObjectByIdType(
						hi.getOrgId(), hi.getOrgType());
				if(vo!=null)
					for(User user: vo.getUsers())
						handlers.put(user,hi.getScale());
			}
			
			else {
				OrgVo participator = OrgHelper.getOrgObjectByIdType(
						hi.getOrgId(), OrgType.ORG.orgInt());
				String className = hi.getRule().getRuleClass();
				FlowContext.addVariable("PARTICIPATOR", participator);
				for(User user: ((IRule)ClassUtils.newInstance(className)).getAllUsers())
					handlers.put(user,hi.getScale());
				FlowContext.clearVariable("PARTICIPATOR");
			}
		}
		return handlers;
	}
	public void addInstance(HandlerInstance newPi) {
		this.instancesSet.add(newPi);
	}
	/**
	 * Filled only by loadTextAndValue; once set, later changes to the entries do not rebuild them.
	 */
	private String text = null;
	private String value = null;
	public String getText() {
		if(text==null) loadTextAndValue();
		return text;
	}
	public String getValue() {
		if(value==null) loadTextAndValue();
		return value;
	}
	/**
	 * Each entry appends to both buffers or to neither, so text and value stay aligned item by
	 * item. For example, rule 5 named "Leader" with organisation "Sales" of id 12 gives the text
	 * "Sales-Leader" and the value made of the RULE type number, "!@!Sales-Leader!@!", and "5#12".
	 */
	private void loadTextAndValue() {
		StringBuffer handlerText = new StringBuffer();
		StringBuffer handlerValue = new StringBuffer();
		
		for(HandlerInstance hi:getInstancesList()) {
			HandlerRule rule = hi.getRule();
			if(rule.getId().intValue()==0) {
				OrgVo vo = OrgHelper.getOrgObjectByIdType(
						hi.getOrgId(), hi.getOrgType());
				if(vo!=null) {
					handlerText.append(vo.getName()).append(",");
					handlerValue.append(AddressHelper.parse(vo)).append(",");
				}
			}
			else {
				String name = rule.getName();
				String ruleId = rule.getId()+"#";
				// With no orgId, the rule name gets a fixed prefix and ruleId stays as just the id
				// and "#".
				if(!StringUtils.isEmpty(hi.getOrgId())){
					OrgVo vo = OrgHelper.getOrgObjectByIdType(
							hi.getOrgId(), OrgType.ORG.orgInt());
					
					if(vo!=null) {
						name = vo.getName()+"-"+name;
						ruleId = ruleId+vo.getId();
					}
				}
				else
					name = "被\ufffd核对象-"+name;
				String id = OrgType.RULE.orgInt()+"!@!"+name+"!@!"+ruleId;
				handlerText.append(name).append(",");
				handlerValue.append(id).append(",");
			}
		}
		
		// Removes the trailing comma. With no entries, or only entries whose lookups failed, both
		// results are empty strings.
		if(handlerText.toString().endsWith(",")) {
			text = handlerText.substring(0, handlerText.length()-1);
			value = handlerValue.substring(0, handlerValue.length()-1);
		}
		else {
			text = handlerText.toString();
			value = handlerValue.toString();
		}
	}
}
