/*
 * Configuration of one scheduled task category: which Job class and method run it, when and how
 * often it may run, how many threads it uses and whether it is enabled. startTime and endTime
 * change meaning with jobType, so they must be read together with it.
 */
package com.solvovel.kpi.common.schedule.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 系统自动任务类别（表 sys_tasks）
 */
public class Tasks extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 任务类型（见 Constants.JOB_TYPE_*）
	 */
	private int type;

	/**
	 * 任务名称
	 */
	private String name;

	/**
	 * 描述
	 */
	private String describe;

	/**
	 * 实现类，Job 的子类全名
	 */
	private String jobClass;

	/**
	 * 实现方法名（参数为 TaskJobs），为空时调用 Job.excute
	 */
	private String jobMethod;

	/**
	 * 执行类型：0 循环，1 每日区间，2 固定时间段（见 Constants.JOB_EXCUTE_TYPE_*）
	 */
	private int jobType;

	/**
	 * 开始时间：类型1为距零点的毫秒数，类型2为绝对时间毫秒数
	 */
	private long startTime;

	/**
	 * 结束时间，同 startTime
	 */
	private long endTime;

	/**
	 * 两次执行的间隔（毫秒）
	 */
	private long interval;

	/**
	 * 并行线程数
	 */
	private int parallel;

	/**
	 * 是否启用：1 启用
	 */
	private int isable;

	/**
	 * 服务时间（sys_tasks.service_time）
	 */
	private Date serviceTime;

	public Tasks() {
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public String getJobMethod() {
		return jobMethod;
	}

	public void setJobMethod(String jobMethod) {
		this.jobMethod = jobMethod;
	}

	public int getJobType() {
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	/**
	 * For jobType 1, a value of 3600000 means 01:00 each day, one hour after midnight. For jobType
	 * 2 it is an absolute time in milliseconds.
	 */
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * With jobType 1, a start of 3600000 and an end of 7200000 give a daily window from 01:00 to
	 * 02:00.
	 */
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * The value is in milliseconds, so 300000 means a run every five minutes.
	 */
	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public int getParallel() {
		return parallel;
	}

	public void setParallel(int parallel) {
		this.parallel = parallel;
	}

	public int getIsable() {
		return isable;
	}

	public void setIsable(int isable) {
		this.isable = isable;
	}

	public Date getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(Date serviceTime) {
		this.serviceTime = serviceTime;
	}
}
