/*
 * Pairs a handler rule with an optional org to form an implicit handler, and exposes that pairing
 * through OrgVo and JSTree so it can sit among org and tree nodes. An instance is built from an
 * org and a rule, from a rule alone, or by parsing a "ruleId#orgId" string, which looks up both
 * parts through Spring beans. getId writes the same format back out. The static asPersonalFolder
 * builds a tree folder of rule entries for picking handlers. Many of the tree and OrgVo members
 * return null or fixed values, so only the id, name, type, full name and ordering carry data.
 */
package com.solvovel.kpi.common.handler.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.common.handler.dao.IHandlerRuleDao;
import com.solvovel.kpi.common.handler.service.IHandlerService;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.favorite.vo.PersonTreeData;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 隐含处理人，使用特定的处理规则根据特定的单位体系自动生成的处理人<B>如"由我的部门领导审批"</B>
 * ID格式：1#或者1#0000111（最前面的1 为规则ID, orgId为单位(部门或岗位)的ID)
 */
public class OrgRuleHandler extends BaseVO implements OrgVo, JSTree{
	
	
	private static final long serialVersionUID = -1372944892010753906L;
	
	private String id;
	private Org org;
	private HandlerRule rule;
	
	public OrgRuleHandler(Org org,HandlerRule rule){
		this.org=org;
		this.rule=rule;
	}
	public OrgRuleHandler(String id){
		// The part before '#' must parse as an integer, or a NumberFormatException is thrown.
		// Because split drops trailing empty strings, "3#" yields a one-element array, so the org
		// stays null.
		String[] ids=id.split("#");
		rule=((IHandlerRuleDao)SpringHelper.getBean("handlerRuleDao")).findById(Integer.parseInt(ids[0]));
		// Guards both the bare "3" form and an empty org part; only something like "3#abc" loads
		// org "abc".
		if(ids.length>1&&!StringUtils.isEmpty(ids[1]))
		org=((IOrgService)SpringHelper.getBean("orgService")).findById(ids[1]);
	}
	public OrgRuleHandler(HandlerRule rule){
		this.rule=rule;
	}
	/**
	 * With no org the id keeps its trailing '#'. For example, rule 3 alone gives "3#", which the
	 * string constructor parses back to the same rule with a null org.
	 */
	public String getId(){
		return rule.getId()+"#"+(org==null? "":org.getId());
	}
	/**
	 * Uses the org's name, or a fixed prefix string when there is no org, followed by "-" and the
	 * rule name.
	 */
	public String getName(){
		return (org==null? "\u88ab\ufffd\u6838\u5bf9\u8c61":org.getName())+"-"+this.rule.getName();
	}
	public HandlerRule getRule(){
		return this.rule;
	}
	public Org getOrg(){
		return this.org;
	}
	public Collection<OrgVo> getSubList(){
		return null;
	}
	public OrgType getType(){
		return OrgType.RULE;
	}
	public Collection<User> getUsers() {
		return null;
	}
	public int compareTo(HandlerRule o){
		return 0;
	}
	/**
	 * Only another OrgRuleHandler is ordered, and then by its rule; any other OrgVo makes this
	 * handler sort first (-1).
	 */
	public int compareTo(OrgVo o){
		if(o instanceof OrgRuleHandler)
			return this.rule.compareTo(((OrgRuleHandler)o).getRule());
		else
			return -1;
	}
	
	
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.common.tree.JSTree#getTreeChildren()
	 */
	public Collection<JSTree> getTreeChildren() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.common.tree.JSTree#getTreeNodeName()
	 */
	public String getTreeNodeName() {
		return this.getName();
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.common.tree.JSTree#getTreeNodeType()
	 */
	public String getTreeNodeType() {
		return null;
	}
	
	/**
	 * Builds entries from every rule returned for "*" except id 0. The id has the form "1::" +
	 * RULE.orgInt() + "!@!" + name + "!@!" + ruleId + "#". For example, rule 5 named X ends in
	 * "!@!X!@!5#".
	 */
	public static JSTree asPersonalFolder(){
		IHandlerService handlerService=(IHandlerService)SpringHelper.getBean("handlerService");
		
		List orgRuleHandlers=new ArrayList();
		//增加通用的规则对象
		for(HandlerRule rule :handlerService.listHandlerRules("*")){
			// getId() is unboxed here, so a rule with a null id would throw a
			// NullPointerException.
			if(rule.getId().intValue()==0) continue;
			PersonTreeData data=new PersonTreeData();
			String id="1::"+OrgType.RULE.orgInt()+"!@!"+rule.getName()+"!@!"+rule.getId()+"#";
			data.setId(id);
			data.setName("\u88ab\ufffd\u6838\u5bf9\u8c61-"+rule.getName());
			data.setType("1");
			orgRuleHandlers.add(data);
		}
		
		// The folder has the fixed id "ABSTRACT_HANDLER" and node type "0", and its children are
		// the PersonTreeData entries collected above.
		JSTree folder=new JSTree(){
			public String getId(){
				return "ABSTRACT_HANDLER";
			}
			public Collection<JSTree> getTreeChildren() {
				return orgRuleHandlers;
			}
			public String getTreeNodeName() {
				return "抽象处理人集";
			}

			/* (non-Javadoc)
			 * @see com.solvovel.kpi.common.tree.JSTree#getTreeNodeType()
			 */
			public String getTreeNodeType() {
				return "0";
			}
		};
		return folder;
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.system.OrgVo#getOrgVoFullName()
	 */
	public String getOrgVoFullName() {
		// Starts from getName() and then prefixes each org walking up getOrg(), beginning with
		// this handler's own org. For org B under A with rule R, the result is "B-R", then
		// "B_B-R", then "A_B_B-R".
		String orgVoFulame=getName();
		Org tmp=getOrg();
		while(tmp!=null){
			orgVoFulame=tmp.getName()+"_"+orgVoFulame;
			tmp=tmp.getOrg();
		}
		return orgVoFulame;
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.system.OrgVo#getInfoInAddressBook()
	 */
	public String getInfoInAddressBook() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.system.OrgVo#getParentFullName()
	 */
	public String getParentFullName() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.system.OrgVo#setId(java.lang.String)
	 */
	public void setId(String id) {
		
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.system.OrgVo#getAllUsers()
	 */
	public Collection<User> getAllUsers() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.solvovel.kpi.system.OrgVo#getPriority()
	 */
	public int getPriority() {
		return 0;
	}
	
}
