package com.solvovel.kpi.common.schedule;

/**
 * 常量类
 * 
 */
public final class Constants {

	/**
	 * JOB类型-流程自动发起
	 */
	public static final int JOB_TYPE_FLOWSTART = 1;
	
	/**
	 * JOB类型-待办自动提交
	 */
	public static final int JOB_TYPE_WORKITEM_SUBMIT = 2;

	/**
	 * JOB类型-待办同步
	 */
	public static final int JOB_TYPE_OA_WORKITEM_SYNC = 3;
	
	/**
	 * JOB类型-EMAIL发送
	 */
	public static final int JOB_TYPE_EMAIL = 4;
	
	/**
	 * JOB类型-短信发送
	 */
	public static final int JOB_TYPE_SMS = 5;
	
	/**
	 * 队列最大数
	 */
	public static final int MAX_SIZE = 50;

	/**
	 * JOB状态-失败
	 */
	public static final int STATUS_FAIL = 1;

	/**
	 * JOB状态-暂停
	 */
	public static final int STATUS_PAUSE = 2;

	/**
	 * JOB状态-等待
	 */
	public static final int STATUS_WAITING = 3;

	/**
	 * JOB装载完成
	 */
	public static final int STATUS_LOADED = 4;

	/**
	 * JOB状态-正在执行
	 */
	public static final int STATUS_GOINGON = 5;

	/**
	 * JOB状态-成功
	 */
	public static final int STATUS_COMPLETE = 6;

	/**
	 * JOB执行类型-循环
	 */
	public static final int JOB_EXCUTE_TYPE_WHILE = 0;

	/**
	 * JOB执行类型-区间
	 */
	public static final int JOB_EXCUTE_TYPE_BETWEEN = 1;
	/**
	 * JOB执行类型-固定时间
	 */
	public static final int JOB_EXCUTE_TYPE_POINT = 2;

	/**
	 * JOB状态名称
	 */
	public static final String[] JOB_STATUS_DESC = { "失败", "暂停", "等?", "已装", "正执", "成功" };

	/**
	 * JOB类型名称
	 */
	public static final String[] JOB_TYPE_DESC = { "流程定时自动发起", "待办自动提交", "待办同步", "EMAIL发?", "短信发?" };

}
