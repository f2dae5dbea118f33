/*
 * Folder in a personal favorites tree. Each folder links to its parent, holds a set of child
 * folders and a set of stored items, and records its depth and its order among siblings. Siblings
 * are ordered by priority both when the folder serves as a JSTree node and when getSubList
 * flattens a subtree. The folder service relies on that flattened list to move folders and
 * renumber layers.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.common.tree.JSTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class PersonFolder extends BaseVO implements JSTree, Comparable<PersonFolder> {
    private String id;
    //上级目录
    private PersonFolder personFolder = null;
    //所属对象ID
    private String owner;
    //所属对象类型
    private int ownerType;
    private String name;
    //备注
    private String remark;
    //层次
    private int layer;
    //顺序号
    private int priority;
    
    @SuppressWarnings("unchecked")
    private Set children = new HashSet();
    @SuppressWarnings("unchecked")
    private Set personDatas = new HashSet();

    /**
     * Orders folders by ascending priority; equal priorities compare as 0.
     */
    public int compareTo(PersonFolder f) {
        if (f.priority == this.priority) {
            return 0 ;
        }
        return f.priority > this.priority ? -1 : 1 ;
    }
    
    public String getId() {
        return id;
    }
    public String getTreeNodeName() {
        return getName();
    }
    /**
     * Returns null for every folder.
     */
    public String getTreeNodeType() {
        return null;
    }
    /**
     * Builds a new list sorted by priority on each call, so changes to it do not touch the child
     * set.
     */
    public Collection<JSTree> getTreeChildren() {
        List<PersonFolder> list = new ArrayList<PersonFolder>(getChildren());
        Collections.sort(list);
        
        return new ArrayList<JSTree>(list);
    }
    @SuppressWarnings("unchecked")
    public Set getChildren() {
        return children;
    }
    public void setChildren(Set children) {
        this.children = children;
    }
    public int getLayer() {
        return layer;
    }
    public void setLayer(int layer) {
        this.layer = layer;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getOwner() {
        return owner;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public int getOwnerType() {
        return ownerType;
    }
    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }
    @SuppressWarnings("unchecked")
    public Set getPersonDatas() {
        return personDatas;
    }
    @SuppressWarnings("unchecked")
    public void setPersonDatas(Set personDatas) {
        this.personDatas = personDatas;
    }
    public PersonFolder getPersonFolder() {
        return personFolder;
    }
    public void setPersonFolder(PersonFolder personFolder) {
        this.personFolder = personFolder;
    }
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setId(String id){
        this.id = id;
    }
    
    /**
     * Depth-first pre-order flattening: this folder first, then each child's subtree in priority
     * order. For A with children B (priority 2) and C (priority 1), where C holds D, the result is
     * [A, C, D, B]. The folder service relies on the folder itself being at index 0.
     */
    public List<PersonFolder> getSubList() {
        List<PersonFolder> list = new ArrayList<PersonFolder>();
        list.add(this);
        
        List<PersonFolder> sub = new ArrayList<PersonFolder>(getChildren());
        Collections.sort(sub);
        Iterator iter = sub.iterator();
        while (iter.hasNext()) {
            PersonFolder personFolder = (PersonFolder) iter.next();
            List<PersonFolder> subList = personFolder.getSubList();
            list.addAll(subList);
        }
        return list;
    }
    
    /**
     * Folder node ids are "0::" plus the folder id, and node type "0" marks a folder.
     */
    public PersonTreeData compFolderToPersonTreeData() {
        PersonTreeData vo = new PersonTreeData();
        vo.setId("0::" + this.getId());
        vo.setName(this.getName());
        vo.setType("0");
        return vo;
    }
}
