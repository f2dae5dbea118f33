/*
 * One entry of a handler: a rule, an organisation reference, a priority that sets its place in the
 * handler's sorted list, and a scale used when users are mapped to shares. It builds its own
 * address value and resolves its own users. Rule id 0 marks a direct organisation reference, and
 * any other rule is resolved through FlowContext, the same way the owning handler does it.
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
import java.util.Collection;
import java.util.List;

/**
 * 处理人配置项
 * HandlerInstance.java
 */
public class HandlerInstance extends BaseVO implements Comparable<HandlerInstance>{
	private static final long serialVersionUID = 4213363265362072280L;
	
	private String id;
	private Handler handler;
	private HandlerRule rule;
	private String srcCfgId;
	private String orgId;
	private String handlerName;
	private int orgType;
	private int priority;
	/**
	 * Every entry has a scale of 1 until setScale is called.
	 */
	private BigDecimal scale =new BigDecimal(1);
	private HandlerInstance referHandlerInstance;
	
	/**
	 * Rule id 0 builds the address from the entry's own organisation fields. Otherwise the shared
	 * rule object is renamed in place so that AddressHelper.parse picks up the wanted name, and
	 * the finally block restores the old name even if parsing throws.
	 */
	public String getHandlerValue() {
		if(rule.getId().intValue()==0)
			return AddressHelper.parse(orgId, handlerName, orgType);
		String ruleName = rule.getName();
		try {
			// With no orgId, the address uses the rule name with a fixed prefix. Otherwise it uses
			// handlerName, and the orgId is appended to the parsed result.
			if(StringUtils.isEmpty(orgId)) {
				rule.setName("被\ufffd核对象-"+ruleName);
				return AddressHelper.parse(rule);
			}
			rule.setName(handlerName);
			String id = AddressHelper.parse(rule)+orgId;
			return id;
		} finally {
			rule.setName(ruleName);
		}
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public HandlerRule getRule() {
		return rule;
	}
	public void setRule(HandlerRule rule) {
		this.rule = rule;
	}
	public String getSrcCfgId() {
		return srcCfgId;
	}
	public void setSrcCfgId(String srcCfgId) {
		this.srcCfgId = srcCfgId;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public int getOrgType() {
		return orgType;
	}
	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Collection getConcreteSet() {
		return null;
	}

	public BigDecimal getScale() {
		return scale;
	}

	public void setScale(BigDecimal scale) {
		this.scale = scale;
	}

	/**
	 * Compares by priority number alone, so two entries with the same priority compare as 0.
	 */
	public int compareTo(HandlerInstance o) {
		return new Integer(priority).compareTo(o.getPriority());
	}
	
	/**
	 * Compares rule by equals, handler by identity, orgId with null allowed on both sides, and
	 * orgType; id, priority and scale are ignored.
	 */
	public boolean equals(HandlerInstance o) {
		if(rule.equals(o.getRule())&&handler==o.getHandler()
				&&(orgId==null ? o.getOrgId()==null : orgId.equals(o.getOrgId()))&&orgType==o.getOrgType())
			return true;
		return false;
	}

	public String getOrgName() {
		return OrgHelper.getOrgObjectByIdType(
				this.orgId, this.orgType).getName();
	}

	public String getHandlerName() {
		return this.handlerName;
	}

	/**
	 * @param handlerName The handlerName to set.
	 */
	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public HandlerInstance getReferHandlerInstance() {
		return referHandlerInstance;
	}

	public void setReferHandlerInstance(HandlerInstance referHandlerInstance) {
		this.referHandlerInstance = referHandlerInstance;
	}

	/**
	 * 获取所有处理用户
	 * @return
	 */
	public List<User> getAllUsers() {
		List<User> handlers = new ArrayList<User>();

		// Mirrors Handler.getAllUser for this one entry, including setting and clearing
		// "PARTICIPATOR" around the rule call.
		if(getRule().getId().intValue()==0) {
			OrgVo vo = OrgHelper.getOrgObjectByIdType(
					this.getOrgId(), this.getOrgType());
			if(vo!=null)
				handlers.addAll(vo.getUsers());
		}
		
		else {
			OrgVo participator = OrgHelper.getOrgObjectByIdType(
					this.getOrgId(), OrgType.ORG.orgInt());
			String className = this.getRule().getRuleClass();
			FlowContext.addVariable("PARTICIPATOR", participator);
			handlers.addAll(
					((IRule)ClassUtils.newInstance(className)).getAllUsers());
			FlowContext.clearVariable("PARTICIPATOR");
		}
		return handlers;
	}
}
