package com.solvovel.kpi.common.tree;

import java.util.Collection;

/**
 * 树节点界面
 * 
 * 
 */
public interface JSTree {
	/**
	 * 取得节点ID
	 * 
	 * @return 树节点ID
	 */
	public String getId();

	/**
	 * 取得节点名称
	 * 
	 * @return
	 */
	public String getTreeNodeName();

	/**
	 * 取得节点类型
	 * 
	 * @return
	 */
	public String getTreeNodeType();

	/**
	 * 取得子节点信息
	 * 
	 * @return 子节点信息
	 */
	public Collection<JSTree> getTreeChildren();

}
