/*
 * Represents a node in a tree of uniform route types, linked upward through parentType and
 * downward through the children set, and exposed both as a JSTree node and as an OrgVo. getSubList
 * walks the children recursively to flatten a subtree, and getOrgVoFullName walks parentType
 * upward to build an underscore-joined name. Equality and hashing use only id, name, priority,
 * remark and typeId, so parent, children, the deletion flag and the tree-display fields never
 * affect them. parent_id and parentType are separate values that no method here keeps in step.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 统一路线类型VO
 */
public class UniformType extends BaseVO implements LogicDelete, JSTree, OrgVo{

	private static final long serialVersionUID = -1337399172414194460L;
	public static final String ROOT_ID = "0";
	public static final String TYPE_ORG ="1";
	public static final String TYPE_UESR = "2";
	private String id;					
	private String oldParentId; 
	private UniformType parentType = null;	//父UniformType
	private String parent_id;				//父ID
	private String name;					//名称
	private int priority = 1;				//优先级
	private String remark;					//备注
	private int typeId;						//统一路线类型ID
	private int flgDeleted; 				//是否删除
	/**
	 * Raw set that must hold only UniformType instances, because getSubList casts each element and
	 * getTreeChildren hands the same set out as JSTree children.
	 */
	private Set children = new HashSet();
	private String treeNodeType;
	private String JSName;
	
	public String getTreeNodeName(){
		return getName();
	}
	
	public void setTreeNodeType(String treeNodeType){
		this.treeNodeType = treeNodeType;
	}
	
	public String getTreeNodeType(){
		return treeNodeType;
	}
	
	public void setChildren(Set children){
		this.children = children;
	}
	
	public Set getChildren(){
		return this.children;
	}
	
	/**
	 * Returns the stored set itself, not a copy, so changes made through it alter this node's
	 * children.
	 */
	public Collection<JSTree> getTreeChildren(){
		return getChildren();
	}
	
	public UniformType(){
		super();
	}
	
	/**
	 * 统一路线ID
	 * @return
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 父UniformType
	 * @return
	 */
	public UniformType getParentType() {
		return parentType;
	}
	public void setParentType(UniformType parentType) {
		this.parentType = parentType;
	}
	
	/**
	 * 父ID
	 * @return
	 */
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	
	/**
	 * 名称
	 * @return
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 优先级
	 * @return
	 */
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * 备注
	 * @return
	 */
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * 统一路线类型ID
	 * @return
	 */
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * 是否删除
	 * @return
	 */
	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}
	
	public String getJSName() {
		return JSName;
	}

	public void setJSName(String jSName) {
		JSName = jSName;
	}

	public String getOldParentId() {
		return oldParentId;
	}

	public void setOldParentId(String oldParentId) {
		this.oldParentId = oldParentId;
	}

	/**
     * 通过id、name、priority、remark、type判断是否同属一个统一路线类型
     * 
     * @param object
     * @return boolean
     */
    public boolean equals(Object object) {
        if (!(object instanceof UniformType)) {
            return false;
        }
        UniformType uniformType = (UniformType) object;
        return new EqualsBuilder().append(this.id, uniformType.id).append(this.name, uniformType.name).append(this.priority, uniformType.priority).append(this.remark, uniformType.remark).append(this.typeId, uniformType.typeId).isEquals();
    }

    /**
     * HashCodeBuilder requires both seeds to be odd, and the fields must match those in equals.
     * Because children live in a HashSet, changing any of these fields on a node already in a
     * parent's set leaves it filed under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder(-426830461, 631494429).append(this.id).append(this.name).append(this.priority).append(this.remark).append(this.typeId).toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("id", this.id).append("name", this.name).append("priority", this.priority).append("remark", this.remark).append("type", this.typeId).toString();
    }

	public OrgType getType() {
		return OrgType.UNIFORM;
	}

	public Collection<User> getUsers() {
		return null;
	}

	/**
	 * Builds a pre-order list with this node first, then each child's full subtree in turn;
	 * sibling order follows HashSet iteration, not priority. For root R with children A (holding
	 * A1) and B it gives R, A, A1, B or R, B, A, A1, and a cycle in children would recurse without
	 * end.
	 */
	public Collection<OrgVo> getSubList() {
		List<OrgVo> list = new ArrayList<OrgVo>();
		list.add(this);
		List<UniformType> sub = new ArrayList<UniformType>(getChildren());
		for(Iterator iter = sub.iterator(); iter.hasNext();){
			UniformType uniformType = (UniformType)iter.next();
			list.addAll(uniformType.getSubList());
		}
		return list;
	}

	public Integer getRuleId() {
		return 0;
	}

	public int compareTo(OrgVo o) {
		return 0;
	}

	/**
	 * Walks parentType upward, prefixing each ancestor's name and an underscore; a node C under B
	 * under A yields A_B_C, and a node with no parent yields just its own name.
	 */
	public String getOrgVoFullName() {
		String orgVoFulame = getName();
		UniformType tmp = getParentType();
		while(tmp != null) {
			orgVoFulame = tmp.getName() + "_" + orgVoFulame;
			tmp = tmp.getParentType();
		}
		return orgVoFulame;
	}

	public String getInfoInAddressBook() {
		return null;
	}

	public String getParentFullName() {
		return null;
	}

	public Collection<User> getAllUsers() {
		return null;
	}
}
