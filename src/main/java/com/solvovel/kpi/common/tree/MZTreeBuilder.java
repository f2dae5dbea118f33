/*
 * Generates MzTreeView JavaScript that writes a tree into the page: a root entry keyed '0_1' and
 * one entry per JSTree node keyed '<parent index>_<own index>'. A constructor does all the work,
 * walking the nodes depth-first through appendTreeNodeJSStr and buildTreeNode, which share the
 * running counter index. build() only returns the accumulated script, so each instance holds one
 * tree.
 */
package com.solvovel.kpi.common.tree;

import com.solvovel.kpi.util.StringUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * MzTreeView的JS Tree生成类
 * <p>
 * <ol>
 * <li>生成JS树脚本类</li>
 * </ol>
 * <p>
 * 
 */
public class MZTreeBuilder {
	/** 树化的JS */
	private StringBuffer treeJS = new StringBuffer();
	/** 索引号，在对树结构进行处理的时候使用 */
	private int index = 1;
	/** 节点点击后执行JS方法名称 */
	private String jsFunctionName;

	/**
	 * 构造函数
	 * 
	 * @param list
	 *            {@link Collection} JSTree对象的集合
	 * @param jsFunctionName
	 */
	public MZTreeBuilder(Collection<JSTree> list, String jsFunctionName, String rootName) {
		this.jsFunctionName = jsFunctionName;
		String tree_rootName = null;

		if (StringUtils.isEmpty(rootName))
			tree_rootName = JSTreeConfig.getProperty("root.name");
		else
			tree_rootName = rootName;

		treeJS.append("	var nodeRoot = new MzTreeView('nodeRoot');\n");
		treeJS.append("	nodeRoot.setIconPath(context+\"/img/tree/\");");
		treeJS.append("nodeRoot.nodes['0_1'] = 'text:" + escapeJs(tree_rootName) + ";");
		treeJS.append("method:" + jsFunctionName + "(\"root\");");
		treeJS.append("data:id=0;");
		treeJS.append("';");

		int currentNodeIndex = 1;
		Iterator<JSTree> iterator = list.iterator();
		while (iterator.hasNext()) {
			// index is increased before each node is written, so nodes get 2, 3, ... in preorder,
			// and all top-level nodes use parent 1, the root. With [A(child B), C], A is '1_2', B
			// is '2_3' and C is '1_4'.
			index++;
			JSTree treeNode = (JSTree) iterator.next();
			appendTreeNodeJSStr(currentNodeIndex, treeNode);
			buildTreeNode(treeNode);
		}
		treeJS.append("	document.write(nodeRoot);\n");
		treeJS.append("	nodeRoot.showHistory();\n");
	}

	public MZTreeBuilder(Collection<JSTree> list, String jsFunctionName, String rootName, boolean rootEvent) {
		this.jsFunctionName = jsFunctionName;
		String tree_rootName = null;

		if (StringUtils.isEmpty(rootName))
			tree_rootName = JSTreeConfig.getProperty("root.name");
		else
			tree_rootName = rootName;

		treeJS.append("	var nodeRoot = new MzTreeView('nodeRoot');\n");
		treeJS.append("	nodeRoot.setIconPath(context+\"/img/tree/\");");
		treeJS.append("nodeRoot.nodes['0_1'] = 'text:" + escapeJs(tree_rootName) + ";");
		// This is the only difference from the other constructor: when rootEvent is false, the
		// root entry gets no method.
		if (rootEvent) {
			treeJS.append("method:" + jsFunctionName + "(\"root\");");
		}
		treeJS.append("data:id=0;");
		treeJS.append("';");

		int currentNodeIndex = 1;
		Iterator<JSTree> iterator = list.iterator();
		while (iterator.hasNext()) {
			index++;
			JSTree treeNode = (JSTree) iterator.next();
			appendTreeNodeJSStr(currentNodeIndex, treeNode);
			buildTreeNode(treeNode);
		}
		treeJS.append("	document.write(nodeRoot);\n");
		treeJS.append("	nodeRoot.showHistory();\n");
	}

	/**
	 * 将树节点的的输入字符串添加到StringBuffer对象中
	 * 
	 * @param parentIndex
	 *            父节点索引号
	 * @param treeNode
	 *            树节点
	 */
	private void appendTreeNodeJSStr(int parentIndex, JSTree treeNode) {
		treeJS.append("nodeRoot.nodes['" + parentIndex + "_" + index + "'] = '");
		treeJS.append("text:" + escapeJs(treeNode.getTreeNodeName()) + ";");
		treeJS.append("method:" + jsFunctionName + "(\"" + treeNode.getId() + "\",\"" + escapeJs(escapeJs(treeNode.getTreeNodeName())) + "\");");
		treeJS.append("data:id=" + index + ";");
		treeJS.append("';");
	}

	/**
	 * 对字符串中的JS字符串特殊字符进行unicode转义
	 * 
	 * @param s
	 *            原字符串
	 * @return 转义后的字符串
	 */
	private static String escapeJs(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 遍历整个树，依次将树的子节点的JS加入的StringBuffer中
	 * 
	 * @param treeNode
	 *            树节点
	 */
	private void buildTreeNode(JSTree treeNode) {
		// This node's index is captured before its children advance the shared counter, so every
		// child is keyed to this node.
		int currentNodeIndex = index;
		if (treeNode.getTreeChildren() != null) {
			Iterator<JSTree> iterator = treeNode.getTreeChildren().iterator();
			while (iterator.hasNext()) {
				index++;
				JSTree childNode = iterator.next();
				appendTreeNodeJSStr(currentNodeIndex, childNode);
				buildTreeNode(childNode);
			}
		}
	}

	/**
	 * 返回JS字符串
	 * 
	 * @return
	 */
	public String build() {
		return treeJS.toString();
	}
}
