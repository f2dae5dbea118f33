/*
 * Holds the string codes for the kinds of assessment and review flows and the integer codes for
 * the business status of a flow. The static block maps each code to its display text.
 */
package com.solvovel.kpi.flow;

import java.util.HashMap;
import java.util.Map;

public final class Constant {

	/**
	 * Keyed by the BO_STATUS_* codes 0 to 4. It gives the short label shown for each business
	 * status.
	 */
	public static final Map<Integer,String> businessMaps=new HashMap<Integer,String>();
	
	/**
	 * Keyed by the flow type codes below. It gives each type its full display name.
	 */
	public static final Map<String,String> busiDescs=new HashMap<String,String>();
	
	/** 员工考核月度 */
	public static final String YGKHM = "YGKHM";
	/** 员工考核年度 */
	public static final String YGKHY = "YGKHY";
	/** 员工考核 */
	public static final String YGKH = "YGKH";
	/** 部门考核 */
	public static final String BMKH = "BMKH";
	/** 申诉复核 */
	public static final String SSFH = "SSFH";
	/** 员工考核月度申诉复核 */
	public static final String SSFHM = "SSFHM";
	/** 员工考核年度申诉复核 */
	public static final String SSFHY = "SSFHY";
	/** 年度计划 */
	public static final String NDJH = "NDJH";
	
	//流程业务状态
	/** 准备 */
	public static final int BO_STATUS_PREPARE = 0;
	/** 正常 */
	public static final int BO_STATUS_NORMAL = 1;
	/** 归档 */
	public static final int BO_STATUS_ARCHIVE = 2;
	/** 打回 */
	public static final int BO_STATUS_BACK = 3;
	/** 挂起 */
	public static final int BO_STATUS_PAUSE = 4;
	
	static{
		busiDescs.put(YGKHM, "员工月度考核");
		busiDescs.put(YGKHY, "员工年度考核");
		busiDescs.put(YGKH, "员工考核");
		busiDescs.put(BMKH, "部门考核");
		busiDescs.put(SSFH, "申诉复核");
		busiDescs.put(SSFHM, "员工月度申诉复核");
		busiDescs.put(SSFHY, "员工年度申诉复核");
		busiDescs.put(NDJH, "年度计划");
		
		// Each status constant has one entry, so a lookup of any other integer returns null.
		businessMaps.put(BO_STATUS_PREPARE, "未发");
		businessMaps.put(BO_STATUS_NORMAL, "已发");
		businessMaps.put(BO_STATUS_ARCHIVE, "已归");
		businessMaps.put(BO_STATUS_BACK, "");
		businessMaps.put(BO_STATUS_PAUSE, "挂起");
	}

}
