/*
 * Represents one node of an organisation tree: it holds its own attributes, a link to its parent,
 * and sets of child orgs, users and positions. Upward queries walk the parentOrg chain until it
 * reaches null, either building name paths or finding ancestors, layers or a fixed org id.
 * Downward queries recurse through children, ordering siblings by priority through compareTo.
 * Equality and hashing use only id, so sets of Org depend on id being set before insertion and
 * left unchanged afterwards. Two getters recompute their field on every call, and
 * getOrgRuleHandler pulls rules from the Spring bean "handlerService".
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.common.handler.service.IHandlerService;
import com.solvovel.kpi.common.handler.vo.HandlerRule;
import com.solvovel.kpi.common.handler.vo.OrgRuleHandler;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.AddressHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 组织机构VO
 */
public class Org extends BaseVO implements JSTree, OrgVo {

	private static final long serialVersionUID = 8086447368601499094L;
	private String id;
	private UniformType uniformType = null;
	/**
	 * Parent link that every upward walk follows; a null value marks the top of the chain and ends
	 * those loops.
	 */
	private Org parentOrg;
	private String oldParentId;
	/**
	 * Held separately from parentOrg, and nothing in this class keeps the two in step.
	 */
	private String parentId = null; 	//父ID
	private String name;				//名称
	private String code;				//编号
	private int orgProperty;			//属性
	private String orgPropertyName;		//属性名称
	private String satrapId;			//分管领导Id
	private String satrapName;			//分管领导姓名
	private String performerId; 		//负责人ID
	private String performerName;		//负责人姓名
	
	private String kpiManagerId;		//KPI管理人ID
	private String kpiManagerName;		//KPI管理人姓名
	
	private String uniformLineName;		//统一路线名称
	private String fullPath;			//uniformType全path
	/**
	 * Sort key for compareTo, which sets sibling order in getTreeChildren and getSubList.
	 */
	private int priority;				//优先级
	private int globalPriority;			//整个组织机构的优先级
	private String fullName;			//显示全路径
	/**
	 * getCompanyName, getDepartmentName and getCenterName search the chain for the values 2, 3 and
	 * 4.
	 */
	private int layer;					//机构所在层级
	private String orgLayer;			//所在层级
	private String remark;				//备注	
	private int flgDeleted;				//是否删除
	private String originalId;			//初始化组织机构或用户信息导入后返回对应的id。
	private String lastModifier;
	private String lastModifierName;
	private Date lastModifyDate = new Date(); //最后修改日期
	private String default_1_id;
	private String default_1_name;
	private String default_2_id;
	private String default_2_name;
	private int version; 				//版本
	/**
	 * getTreeChildren keeps only children whose value here is 1.
	 */
	private int flgActive; 				//是否有效
	private String addressInfo;			//完整路径，加空格
	
	private String orgDuty;				//组织职能
	
	/**
	 * Hash-based, so membership relies on each child's id-based hashCode; changing a child's id
	 * after adding it breaks lookups in this set.
	 */
	private Set<Org> children = new HashSet<Org>();
	private Set positions = new HashSet();
	private Set<User> users = new HashSet<User>(); 
	/**
	 * Has no setter; getInfoInAddressBook overwrites it on each call.
	 */
	private String infoInAddressBook;
	
	public Date getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(Date lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getLastModifier() {
		return lastModifier;
	}

	public void setLastModifier(String lastModifier) {
		this.lastModifier = lastModifier;
	}

	public String getLastModifierName() {
		return lastModifierName;
	}

	public void setLastModifierName(String lastModifierName) {
		this.lastModifierName = lastModifierName;
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	/**
	 * 组织机构ID
	 */
    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
	
    /**
     * 父ID
     * @return
     */
    public String getParentId() {
		return parentId;
	}
	public void setParentId(String parent_id) {
		this.parentId = parent_id;
	}
	
    /**
     * 统一路线类型
     * @return
     */
    public UniformType getUniformType() {
		return uniformType;
	}
	public void setUniformType(UniformType uniformType) {
		this.uniformType = uniformType;
	}
	
    /**
     * 
     * 父节点
     * @return
     */
    public Org getOrg() {
		return parentOrg;
	}
	public void setOrg(Org org) {
		this.parentOrg = org;
	}
	
	/**
	 * 名称
	 */
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
	
	/**
	 * 编号
	 * @return
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * 属性
	 * @return
	 */
	public int getOrgProperty() {
		return orgProperty;
	}

	public void setOrgProperty(int orgProperty) {
		this.orgProperty = orgProperty;
	}
	
	/**
	 * 属性名称
	 * @return
	 */
	public String getOrgPropertyName() {
		return orgPropertyName;
	}

	public void setOrgPropertyName(String orgPropertyName) {
		this.orgPropertyName = orgPropertyName;
	}
	
	/**
	 * 分管领导Id
	 * @return
	 */
	public String getSatrapId() {
		return satrapId;
	}

	public void setSatrapId(String satrapId) {
		this.satrapId = satrapId;
	}
	
	/**
	 * 分管领导姓名
	 * @return
	 */
	public String getSatrapName() {
		return satrapName;
	}

	public void setSatrapName(String satrapName) {
		this.satrapName = satrapName;
	}

	/**
	 * 负责人ID
	 * @return
	 */
	public String getPerformerId() {
		return performerId;
	}

	public void setPerformerId(String performerId) {
		this.performerId = performerId;
	}

	/**
	 * 负责人姓名
	 * @return
	 */
	public String getPerformerName() {
		return performerName;
	}

	public void setPerformerName(String performerName) {
		this.performerName = performerName;
	}
	
	/**
	 * 统一路线名称
	 */
    public String getUniformLineName() {
        return this.uniformLineName;
    }
    public void setUniformLineName(String uniformLineName) {
        this.uniformLineName = uniformLineName;
    }
    
    /**
     * 全路径 
     */
	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	/**
	 * 优先级
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * 显示全路径
	 * @return
	 */
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public String getOrgLayer() {
		return orgLayer;
	}

	public void setOrgLayer(String orgLayer) {
		this.orgLayer = orgLayer;
	}

	/**
	 * 备注
	 */
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public Set getPositions() {
		return positions;
	}

	public void setPositions(Set positions) {
		this.positions = positions;
	}
    
    public void setUsers(Set users) {
		this.users = users;
	}

	public Set<User> getUsers() {
		return users;
	}

	/**
	 * 获取该机构及其下级机构中的所有用户
	 * @return
	 */
	public List<User> getAllUsers(){
		// Duplicates are kept, so a user who belongs to several orgs in the subtree appears once
		// for each of them.
		List<User> users = new ArrayList<User>(); 
		// getSubList returns this org plus every descendant, so the users come from the whole
		// subtree.
		List<OrgVo> orgs = getSubList();
		for(OrgVo vo : orgs) {
			if(vo instanceof Org){
				users.addAll(((Org)vo).getUsers());
			}
		}
		return users;
	}

	/**
     * 通过id判断是否同属一个组织机构
     * 
     * @param object
     * @return boolean
     */
    public boolean equals(Object object) {
        // Also handles null, because instanceof is false for null.
        if (!(object instanceof Org)) {
            return false;
        }
        if(this == object)
        	return true;
        Org org = (Org) object;
        if(this.id != null && this.id.equals(org.getId()))
        	return true;
        // Reached only when this id is null or differs; EqualsBuilder is then true only when both
        // ids are null, so two Orgs with no id count as equal and only one of them fits in a set.
        return new EqualsBuilder().append(this.id, org.id).isEquals();
    }

    public int hashCode() {
        // Built from id alone, which keeps it consistent with equals.
        return new HashCodeBuilder(-426830461, 631494429).append(this.id).toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("name", this.name).toString();
    }


	public String getTreeNodeName() {
		return getName();
	}

	public String getTreeNodeType() {
		return null;
	}

	public Set<Org> getChildren() {
		return children;
	}

	public void setChildren(Set children) {
		this.children = children;
	}

	/**
	 * 只返回有效的下级机构，按优先级排序
	 */
	public Collection<JSTree> getTreeChildren() {
		// Children with flgActive other than 1 are dropped before sorting.
		List<Org> list = new ArrayList<Org>();
		for(Org o : getChildren()){
			if(o.getFlgActive() == 1)
				list.add(o);
		}
		// Sorts ascending by priority; HashSet iteration order is arbitrary, so siblings with
		// equal priority come out in no fixed order.
		Collections.sort(list);
		return new ArrayList<JSTree>(list);
	}

	public OrgType getType() {
		return OrgType.ORG;
	}

	public List<OrgVo> getSubList() {
		// Pre-order depth-first listing: this org first, then each child's full subtree, with
		// children taken in priority order. Example: A has children B (priority 2) and C (priority
		// 1), and C has child D; the result is [A, C, D, B].
		List<OrgVo> list = new ArrayList<OrgVo>();
		list.add(this);
		List<Org> sub = new ArrayList<Org>(getChildren());
		Collections.sort(sub);
		for(Iterator iter = sub.iterator(); iter.hasNext();){
			Org org = (Org)iter.next();
			list.addAll(org.getSubList());
		}
		return list;
	}

	/**
	 * 暂时为0
	 */
	public Integer getRuleId() {
		// Always 0.
		return 0;
	}

	public int compareTo(OrgVo object) {
		// Orders by ascending priority: with this at 1 and o at 3 the result is -1, so this sorts
		// first. Any OrgVo that is not an Org makes the result 1.
		if(object instanceof Org) {
			Org o = (Org) object;
			if(o.priority == this.priority) {
				return 0;
			}
			return o.priority > this.priority ?  -1 : 1;
		}
		else {
			return 1;
		}
	}

	/**
	 * 获取整个路线，从顶级组织机构开始排序
	 * @return
	 */
	public List<Org> getRoute() {
		// Each ancestor is inserted at index 0, so for a chain A > B > C called on C the list is
		// [A, B, C].
		List<Org> list = new ArrayList<Org>();
		list.add(this);
		Org tmp = getOrg();
		while(tmp != null) {
			list.add(0, tmp);
			tmp = tmp.getOrg();
		}
		return list;
	}
	
	/**
	 * return -1 if this is senior to obj; 0 if this has no join with obj; 1 if this is subordinate to obj;
	 */
	public int senior(Object obj) {
		// Result is 0 for anything that is not an Org, for the same org and for orgs on separate
		// branches.
		if(!(obj instanceof Org))
			return 0;
		Org temp;
		Org org =((Org)obj);
		// First walks obj's ancestors; finding this id means this is above obj and the result is
		// -1. Each ancestor must have a non-null id, because equals is called on it.
		temp = org.getOrg();
		while(temp != null){
			if(temp.getId().equals(this.id))
				return -1;
			temp = temp.getOrg();
		}
		// Then walks this org's ancestors; finding obj's id gives 1.
		temp = this.getOrg();
		while(temp != null){
			if(temp.getId().equals(org.getId()))
				return 1;
			temp = temp.getOrg();
		}
		return 0;
	}

	public String getDefault_1_id() {
		return default_1_id;
	}

	public void setDefault_1_id(String default_1_id) {
		this.default_1_id = default_1_id;
	}

	public String getDefault_1_name() {
		return default_1_name;
	}

	public void setDefault_1_name(String default_1_name) {
		this.default_1_name = default_1_name;
	}

	public String getDefault_2_id() {
		return default_2_id;
	}

	public void setDefault_2_id(String default_2_id) {
		this.default_2_id = default_2_id;
	}

	public String getDefault_2_name() {
		return default_2_name;
	}

	public void setDefault_2_name(String default_2_name) {
		this.default_2_name = default_2_name;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getOldParentId() {
		return oldParentId;
	}

	public void setOldParentId(String oldParentId) {
		this.oldParentId = oldParentId;
	}

	public String getFullPathName() {
		// Prepends each ancestor name with a dash, giving the top first: for HQ > Sales > East
		// called on East the result is "HQ-Sales-East".
		StringBuffer bf = new StringBuffer();
		bf.append(name);
		Org temp = parentOrg;
		while( temp != null){
			bf.insert(0, temp.name+"-");
			temp = temp.getOrg();
		}
		return bf.toString();
	}
	
	/**
	 * 返回直接挂在根机构下的那一级机构
	 */
	public Org getSubCompany(){
		// Covers the case where this org sits directly under the org with the fixed id.
		if(getOrg() != null && getOrg().getId().equals("OR1000000001"))
			return this;
		Org temp = this;
		// Climbs until it finds an org whose parent has the fixed id and returns that org; the
		// result is null if the chain ends without one.
		while(temp.getOrg() != null){
			if(temp.getOrg().getId().equals("OR1000000001"))
				return temp;
			temp = temp.getOrg();
		}
		return null;
		
	}

	public List<Org> getParents() {
		// Opposite order to getRoute: this org first, then each ancestor up to the top.
		List<Org> list = new ArrayList<Org>();
		list.add(this);
		Org temp = this;
		while(temp.getOrg()!=null){
			temp = temp.getOrg();
			list.add(temp);
		}
		return list;
	}
	
	public List<OrgVo> getOrgRuleHandler() {
		// Looks up the bean on every call, so this works only inside a running Spring context.
		IHandlerService handlerService = (IHandlerService) SpringHelper.getBean("handlerService");
		List<OrgVo> orgRuleHandlers = new ArrayList<OrgVo>();
		List<HandlerRule> list = handlerService.listHandlerRules("*");
		for(HandlerRule rule : list) {
			// Only rules flagged 1 for org use are wrapped, and each wrapper is bound to this org.
			if(rule.getFlgUsedByOrg() == 1) {
				OrgRuleHandler orgRuleHandler = new OrgRuleHandler(this, rule);
				orgRuleHandlers.add(orgRuleHandler);
			}
		}
		return orgRuleHandlers;
	}

	public String getOrgVoFullName() {
		// Same walk as getFullPathName but joined with "_": HQ > Sales > East gives
		// "HQ_Sales_East".
		String orgVoFulame = getName();
		Org tmp = getOrg();
		while(tmp != null) {
			orgVoFulame = tmp.getName() + "_" + orgVoFulame;
			tmp = tmp.getOrg();
		}
		return orgVoFulame;
	}

	public int getFlgActive() {
		return flgActive;
	}

	public void setFlgActive(int flgActive) {
		this.flgActive = flgActive;
	}

	public String getInfoInAddressBook() {
		// Copies fullName, using "" when it is null, so any earlier value is replaced.
		infoInAddressBook = fullName == null ? "" : fullName;
		return infoInAddressBook;
	}
	public int getGlobalPriority() {
		return globalPriority;
	}

	public void setGlobalPriority(int globalPriority) {
		this.globalPriority = globalPriority;
	}

	public String getParentFullName() {
		StringBuffer bf = new StringBuffer();
		Org temp = parentOrg;
		// Leaves out this org itself and stops before the org with the fixed id; for FixedRoot >
		// Co > Dept > this the result is "Co-Dept".
		while( temp != null && !temp.getId().equalsIgnoreCase("OR1000000001")){
			bf.insert(0, temp.name+"-");
			temp = temp.getOrg();
		}
		// Drops the trailing dash; when there is no parent, or the parent has the fixed id, the
		// result is "".
		return bf.toString().length() > 0 ? bf.toString().substring(0,bf.toString().length() -1) : "";
	}
	
	public String getAddressInfo() {
		// Recomputed on every call, overwriting whatever setAddressInfo stored.
		addressInfo = AddressHelper.parse(this);
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}

	public String getCompanyName(){
		Org temp = this;
		// The search includes this org itself and returns the nearest org on the chain at layer 2,
		// or null if none is found.
		while( temp != null){
			if(temp.getLayer() == 2)
				return temp.getName();
			temp = temp.getOrg();
		}
		return null;
	}
	
	public String getDepartmentName(){
		Org temp = this;
		// Same walk as getCompanyName, matching layer 3.
		while( temp != null){
			if(temp.getLayer() == 3)
				return temp.getName();
			temp = temp.getOrg();
		}
		return null;
	}
	
	public String getCenterName(){
		Org temp = this;
		// Same walk, matching layer 4.
		while( temp != null){
			if(temp.getLayer() == 4)
				return temp.getName();
			temp = temp.getOrg();
		}
		return null;
	}

	public String getOrgDuty() {
		return orgDuty;
	}

	public void setOrgDuty(String orgDuty) {
		this.orgDuty = orgDuty;
	}

	public String getKpiManagerId() {
		return kpiManagerId;
	}

	public void setKpiManagerId(String kpiManagerId) {
		this.kpiManagerId = kpiManagerId;
	}

	public String getKpiManagerName() {
		return kpiManagerName;
	}

	public void setKpiManagerName(String kpiManagerName) {
		this.kpiManagerName = kpiManagerName;
	}

	
}
