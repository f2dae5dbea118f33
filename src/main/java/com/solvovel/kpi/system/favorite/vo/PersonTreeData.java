/*
 * A transient tree node for the favorites tree, exposed through the JSTree interface.
 * getTreeNodeName and getTreeNodeType return name and type, and getTreeChildren hands back the
 * subList nodes as JSTree.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.common.tree.JSTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 收藏夹树节点（不持久化）
 * id格式：收藏夹为"0::folderId"，收藏项为"1::type!@!name!@!resId"
 */
public class PersonTreeData implements JSTree {

	private String id;
	private String name;
	/**
	 * Carries the same "0" or "1" as the prefix of id, and is returned by getTreeNodeType.
	 */
	private String type;					//"0"收藏夹，"1"收藏项
	private List<PersonTreeData> subList;	//下级节点

	public PersonTreeData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<PersonTreeData> getSubList() {
		return subList;
	}

	public void setSubList(List<PersonTreeData> subList) {
		this.subList = subList;
	}

	public String getTreeNodeName() {
		return getName();
	}

	public String getTreeNodeType() {
		return getType();
	}

	/**
	 * 下级节点，不会返回null
	 */
	public Collection<JSTree> getTreeChildren() {
		// A node with no children yields an empty list rather than null.
		if (subList == null)
			return new ArrayList<JSTree>();
		// Returns a fresh copy on every call, so adding to or removing from the result leaves
		// subList unchanged.
		return new ArrayList<JSTree>(subList);
	}
}
