/*
 * Builds a JDOM document for a lazy-loading ajax tree: a "tree" root holding one "tree" element
 * for each listed node, one level deep. Nodes that have children get a src URL so the client can
 * fetch their subtree when it expands them.
 */
package com.solvovel.kpi.common.tree;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * layer ajax tree脚本生成器
 * 
 */
public class XLoadTreeBuilder {

	/**
	 * 构建树文档
	 * 
	 * @param list
	 */
	public static Document buildTree(String jsFunction, List<JSTree> list, String loadActionPath) {
		// Passes a null checkbox name, so no checkboxName attribute is written.
		return buildTree(jsFunction, list, loadActionPath, null);
	}

	/**
	 * 构建树文档
	 * 
	 * @param list
	 */
	public static Document buildTree(String jsFunction, List<JSTree> list, String loadActionPath, String checkboxName) {
		Element rootElement = new Element(JSTreeConfig.DEFAULT_XML_NODE_NAME);
		Document myDocument = new Document(rootElement);

		for (int i = 0; i < list.size(); i++) {
			JSTree node = list.get(i);
			Element result = new Element(JSTreeConfig.DEFAULT_XML_NODE_NAME);
			result = new Element(JSTreeConfig.DEFAULT_XML_NODE_NAME);
			result.setAttribute("text", node.getTreeNodeName());
			if (node.getTreeChildren().size() > 0) {
				// The path and id are joined directly, so "load?id=" with id 7 gives "load?id=7".
				result.setAttribute("src", loadActionPath + node.getId());
				result.setAttribute("hasChildren", "true");
			}
			// jsFunction "pick" with id 7 yields javascript:pick('7');
			result.setAttribute("action", "javascript:" + jsFunction + "('" + node.getId() + "');");
			result.setAttribute("id", node.getId());
			// Every element gets parentID "0", so each listed node is treated as top-level.
			result.setAttribute("parentID", "0");
			if (checkboxName != null && checkboxName.trim().length() > 0)
				result.setAttribute("checkboxName", checkboxName);
			rootElement.addContent(result);
		}

		return myDocument;
	}

	/**
	 * Appends one tab per layer; layer 0 adds nothing.
	 */
	protected static void addBlank(int layer, StringBuffer sb) {
		for (int i = 0; i < layer; i++) {
			sb.append('\t');
		}
	}
}
