/*
 * Supplies the XML element name used for tree documents and reads tree settings from Globals by
 * prefixing each key with "tree.".
 */
package com.solvovel.kpi.common.tree;

import com.solvovel.kpi.system.Globals;

/**
 * JSTree配置
 * 
 * 
 * 
 */
public class JSTreeConfig {
	/**
	 * xml格式的根节点名称
	 */
	public static final String DEFAULT_XML_NODE_NAME = "tree";

	/**
	 * 取得JSTree配置相关配置名称
	 * 
	 * @param key
	 * @return
	 */
	public static String getProperty(String key) {
		return Globals.getProperty("tree." + key);
	}
}
