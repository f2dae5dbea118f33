/*
 * Archived copy of a TaskJobs, with the same fields plus the time of archiving. The copying
 * constructor takes every TaskJobs field, id included. A field added to TaskJobs is archived only
 * if it is also added here and copied in that constructor.
 */
package com.solvovel.kpi.common.schedule.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 已归档的自动任务子任务
 */
public class TaskJobsArchive extends BaseVO {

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
	 * 归档时间
	 */
	private Date archiveTime;

	/**
	 * Leaves every field unset, archiveTime included, so they can be filled through the setters.
	 */
	public TaskJobsArchive() {
	}

	/**
	 * 由已执行完的子任务生成归档记录，id 也一并复制，归档时间取当前时间
	 */
	public TaskJobsArchive(TaskJobs job) {
		// Copying the id means the archive record and its source job share one key, so a job can
		// be matched across both.
		this.id = job.getId();
		this.agentId = job.getAgentId();
		this.agentName = job.getAgentName();
		this.taskType = job.getTaskType();
		this.status = job.getStatus();
		this.startTime = job.getStartTime();
		this.endTime = job.getEndTime();
		this.spendTime = job.getSpendTime();
		this.log = job.getLog();
		this.createTime = job.getCreateTime();
		// archiveTime is the only field not taken from the job. It records when this copy was
		// made, not when the job ran.
		this.archiveTime = new Date();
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

	public Date getArchiveTime() {
		return archiveTime;
	}

	public void setArchiveTime(Date archiveTime) {
		this.archiveTime = archiveTime;
	}
}
