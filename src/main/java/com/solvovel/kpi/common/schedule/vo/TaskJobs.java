/*
 * One executable unit of a scheduled task, which TaskJobsArchive can later copy. agentId names the
 * object the Job acts on, and taskType ties the unit to its Tasks row. The timing fields and the
 * log record the outcome of the run.
 */
package com.solvovel.kpi.common.schedule.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 自动任务的单个子任务（表 SYS_TASK_JOBS）
 */
public class TaskJobs extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 执行者（业务对象）ID
	 */
	private String agentId;

	/**
	 * 执行者名称
	 */
	private String agentName;

	/**
	 * 所属任务类型（Tasks.type）
	 */
	private int taskType;

	/**
	 * 状态（见 Constants.STATUS_*）
	 */
	private int status;

	/**
	 * 开始执行时间
	 */
	private Date startTime;

	/**
	 * 结束执行时间
	 */
	private Date endTime;

	/**
	 * 耗时（毫秒）
	 */
	private long spendTime;

	/**
	 * 执行日志（失败时的异常信息）
	 */
	private String log;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * createTime is set to the moment of construction; a later setCreateTime call replaces it.
	 */
	public TaskJobs() {
		// 由 Job.getJobs() 生成后直接保存，创建时间在此赋值
		this.createTime = new Date();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getAgentId() {
		return agentId;
	}

	/**
	 * For message jobs this holds the Msg id, which Msg.excute uses to reload the message.
	 */
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Nothing here computes this from startTime and endTime; it holds only the value that was set.
	 */
	public long getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(long spendTime) {
		this.spendTime = spendTime;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
