package com.solvovel.kpi.common.schedule.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.List;

/**
 * A task type implements loading, per-job execution and archiving, and supplies the TaskJobs it
 * runs.
 */
public abstract class Job extends BaseVO {
	/**
	 * 特定于任务和job父任务的数据欲处理工作
	 * @throws Exception
	 */
	public abstract void loadData()throws Exception;
	/**
	 * 对于单个任务的业务逻辑实现
	 * @param job
	 * @throws Exception
	 */
	public abstract void excute(TaskJobs job)throws Exception;
	
	/**
	 * 归档任务
	 * @param job
	 * @throws Exception
	 */
	public abstract void archive(TaskJobs job)throws Exception;
	
	/**
	 * 加载该任务所包含的所有子任务
	 * @return 任务名称列表
	 */
	public abstract List<TaskJobs> getJobs();
}
