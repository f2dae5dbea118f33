/*
 * Produces WebFXTree JavaScript for a tree of JSTree nodes in one of two ways: under a named root
 * with one click handler for all nodes, or from a single root node with handlers chosen per node
 * type. Both build methods emit the root, then call buildTreeNode. buildTreeNode recurses
 * depth-first and, for each child, calls appendTreeNodeJSStr to declare a variable node<id>, set
 * its icons and action, and add it to its parent's variable. The script ends with document.write
 * of the root.
 */
package com.solvovel.kpi.common.tree;

import com.solvovel.kpi.util.StringUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * 树脚本生成器
 * 
 */
public class XTreeBuilder {

	/**
	 * 构建树脚本
	 * 
	 * @param list
	 */
	public static String build(Collection<JSTree> list, String jsFunctionName, String rootName) {
		StringBuffer treeJS = new StringBuffer();
		String tree_rootName = null;

		if (StringUtils.isEmpty(rootName))
			tree_rootName = JSTreeConfig.getProperty("root.name");
		else
			tree_rootName = rootName;

		treeJS.append("	var nodeRoot = new WebFXTree('" + tree_rootName + "');\n");
		treeJS.append("	 nodeRoot.action = \"" + "javascript:" + jsFunctionName + "('root'); \"; ");

		Iterator<JSTree> iterator = list.iterator();
		while (iterator.hasNext()) {
			JSTree treeNode = (JSTree) iterator.next();
			// Passing "Root" makes the add call target node+Root, which is the nodeRoot variable
			// declared above.
			appendTreeNodeJSStr(treeJS, "Root", jsFunctionName, treeNode);
			// buildTreeNode reads getTreeChildren without a null check, so each top-level node
			// must return a collection, which may be empty.
			treeJS.append(buildTreeNode(treeNode, jsFunctionName));
		}
		treeJS.append("	document.write(nodeRoot);\n");
		return treeJS.toString();
	}

	/**
	 * 构建树脚本
	 * 
	 * @param rootNode
	 */
	public static String build(JSTree rootNode) {
		if (rootNode == null) {
			return "";
		}
		StringBuffer treeJS = new StringBuffer();
		treeJS.append("	var node").append(rootNode.getId()).append(" = new WebFXTree('").append(escapeJs(rootNode.getTreeNodeName())).append("');\n");
		treeJS.append("	 node").append(rootNode.getId()).append(".action = \"").append("javascript:").append(
				rootNode.getTreeNodeType()).append("_func('root'); \"; ");
		// Passing null as the function name makes each item use the <type>_func handler of its own
		// node type.
		treeJS.append(buildTreeNode(rootNode, null));
		treeJS.append("	document.write(node" + rootNode.getId() + ");\n");
		return treeJS.toString();
	}

	/**
	 * 遍历整个树，依次将树的子节点的JS加入的StringBuffer中
	 * 
	 * @param parentTreeNode
	 *            父树节点
	 * @param jsFunctionName
	 *            js方法名称
	 */
	private static String buildTreeNode(JSTree parentTreeNode, String jsFunctionName) {
		StringBuffer nodeJS = new StringBuffer();
		Collection list = parentTreeNode.getTreeChildren();
		Iterator<JSTree> iterator = list.iterator();
		while (iterator.hasNext()) {
			JSTree treeNode = (JSTree) iterator.next();
			appendTreeNodeJSStr(nodeJS, parentTreeNode.getId(), jsFunctionName, treeNode);

			Collection children = treeNode.getTreeChildren();
			// Only non-empty child collections are descended into, so below the top level a leaf
			// may return null.
			if (children != null && children.size() != 0) {
				nodeJS.append(buildTreeNode(treeNode, jsFunctionName));
			}
		}
		return nodeJS.toString();
	}

	/**
	 * 将树节点的的输入字符串添加到StringBuffer对象中
	 * 
	 * @param jsString
	 *            JS字符串
	 * @param parentNodeId
	 *            父节点ID
	 * @param jsFunctionName
	 *            JS函数名称
	 * @param treeNode
	 *            树节点
	 */
	private static void appendTreeNodeJSStr(StringBuffer jsString, String parentNodeId, String jsFunctionName, JSTree treeNode) {
		// Variables are named from node ids, so ids must be unique and valid inside an identifier;
		// a repeated id rebinds the same variable.
		String node = "node" + treeNode.getId();
		jsString.append("var ").append(node).append(" = new WebFXTreeItem('").append(escapeJs(treeNode.getTreeNodeName())).append("');\n");

		// 节点关闭时图标
		String closeIcon = JSTreeConfig.getProperty(treeNode.getTreeNodeType() + ".close");
		if (!StringUtils.isEmpty(closeIcon))
			jsString.append("	").append(node).append(".icon='").append(closeIcon).append("';\n");
		// 节点张开时图标
		String openIcon = JSTreeConfig.getProperty(treeNode.getTreeNodeType() + ".open");
		if (!StringUtils.isEmpty(openIcon))
			jsString.append("	").append(node).append(".openIcon='").append(openIcon).append("';\n");

		String jsFunc = jsFunctionName;
		if (StringUtils.isEmpty(jsFunc)) {
			jsFunc = treeNode.getTreeNodeType() + "_func";
		}

		jsString.append("	").append(node).append(".action = \"javascript:").append(jsFunc).append("('").append(treeNode.getId()).append("','").append(
				escapeJs(escapeJs(treeNode.getTreeNodeName()))).append("');\";\n");
		jsString.append("	node").append(parentNodeId).append(".add(").append(node).append(");\n");
	}

	/**
	 * 转义字符串使其可安全放入JS字符串字面量
	 */
	private static String escapeJs(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			// <, > and % become \x hex escapes, so a name holding </script> cannot close the
			// page's script element.
			case '<': sb.append("\\x3C"); break;
			case '>': sb.append("\\x3E"); break;
			case '%': sb.append("\\x25"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
