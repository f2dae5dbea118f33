/*
 * Holds string keys for the list operation buttons and a static map from each key to the script
 * call that button runs; the map is filled once, when the class is initialized.
 */
package com.solvovel.kpi.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程定义的功能Key键值
 * 列表操作按钮使用的函数键值
 */
public final class FunctionKey {
	
	/**
	 * 调度发起
	 */
	public static final String DDFQ = "006-00401";
	/**
	 * 调度生产
	 */
	public static final String DDSC = "006-00402";
	/**
	 * 批量生产
	 */
	public static final String PLSC = "006-00403";
	/**
	 * 意见补传
	 */
	public static final String ZYDB = "006-00404";
	/**
	 * 显示反馈框
	 */
	public static final String XSFXK = "006-00405";
	
	// 系统支持操作<key,url>
	public static final Map<String, String> KEY_ID_URL;
	static {
		// A get with a key that is not put below returns null.
		KEY_ID_URL = new HashMap<String, String>();
		KEY_ID_URL.put(DDFQ, "listStartSingleFlow('create');");
		KEY_ID_URL.put(DDSC, "listAllRecInfos();");
		KEY_ID_URL.put(PLSC, "deleteRecBatch('');");
		KEY_ID_URL.put(ZYDB, "FF_TransferOpinion()");
		KEY_ID_URL.put(XSFXK, "FF_Display(this)");
	}
}
