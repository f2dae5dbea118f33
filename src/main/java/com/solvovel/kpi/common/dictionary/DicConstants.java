package com.solvovel.kpi.common.dictionary;

/**
 * <pre>
 * 定义字典编码常量
 * </pre>
 */
public final class DicConstants {
	
	// 考核对象属性 ,考核系统全局属性
	public static final String GLOBALS_ASS = "GLOBALS_ASS";
	// 申诉时限
	public static final String APPEAL_TIME_LIMIT = "APPEAL_TIME_LIMIT";
	
}
