/*
 * Turns a collection or a single tree of JSTree nodes into one string of HTML option elements in
 * depth-first order, with each node followed by its descendants. Depth is shown as leading
 * non-breaking spaces, and the recursion raises the layer by one per level.
 */
package com.solvovel.kpi.common.tree;

import java.util.Collection;
import java.util.Iterator;

import org.springframework.web.util.HtmlUtils;

/**
 * 生成树的下拉选项类
 * 
 * 
 */
public class TreeOptionsBuilder {
	/**
	 * 默认构造函数
	 */
	public TreeOptionsBuilder() {
	}

	/**
	 * 构建选项树
	 * 
	 * @param list
	 *            {@link Collection} JSTree对象的集合
	 */
	public static String build(Collection<JSTree> list) {
		StringBuffer treeOptionsStr = new StringBuffer();
		Iterator<JSTree> iterator = list.iterator();
		while (iterator.hasNext()) {
			// Top-level nodes are written at layer 1 and their children start at layer 2.
			JSTree treeNode = (JSTree) iterator.next();
			appendTreeNodeOptionStr(treeOptionsStr, treeNode, 1);
			treeOptionsStr.append(buildTreeOptions(treeNode, 2));
		}
		return treeOptionsStr.toString();
	}

	/**
	 * 构建选项树
	 * 
	 * @param rootNode
	 *            根节点
	 * @return 选项树
	 */
	public static String build(JSTree rootNode) {
		StringBuffer treeOptionsStr = new StringBuffer();
		// The root produces no option of its own, so its children begin at layer 1.
		treeOptionsStr.append(buildTreeOptions(rootNode, 1));
		return treeOptionsStr.toString();
	}

	/**
	 * 递归调用，将树的下一层子节点的直接加入的StringBuffer中
	 * 
	 * @param parentTreeNode
	 *            父树节点
	 * @param layer
	 *            树层数
	 */
	private static String buildTreeOptions(JSTree parentTreeNode, int layer) {
		StringBuffer nodeOptions = new StringBuffer();
		Collection list = parentTreeNode.getTreeChildren();
		Iterator<JSTree> iterator = list.iterator();
		while (iterator.hasNext()) {
			JSTree treeNode = (JSTree) iterator.next();
			appendTreeNodeOptionStr(nodeOptions, treeNode, layer);
			Collection children = treeNode.getTreeChildren();
			// Leaves are not recursed into, so a childless node adds only its own option.
			if (children.size() != 0) {
				nodeOptions.append(buildTreeOptions(treeNode, layer + 1));
			}
		}
		return nodeOptions.toString();
	}

	/**
	 * 将树节点的的输入字符串添加到StringBuffer对象中
	 * 
	 * @param nodeOptions
	 *            节点选项
	 * @param treeNode
	 *            树节点
	 * @param layer
	 *            层级
	 */
	private static void appendTreeNodeOptionStr(StringBuffer nodeOptions, JSTree treeNode, int layer) {
		nodeOptions.append("<option value='").append(treeNode.getId()).append("'>");

		// Three non-breaking spaces per layer, so layer 2 gives six before the marker.
		for (int i = 0; i < layer; i++) {
			nodeOptions.append("&nbsp;&nbsp;&nbsp;");
		}
		// The name is HTML-escaped so markup in it shows as text, while the id above is appended
		// as is.
		nodeOptions.append("&#149;").append(HtmlUtils.htmlEscape(treeNode.getTreeNodeName()));

		nodeOptions.append("</option>");
	}

	public static void buildAndSave(String treeJs) {
	}

}
