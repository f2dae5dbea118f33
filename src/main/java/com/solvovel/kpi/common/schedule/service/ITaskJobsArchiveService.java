package com.solvovel.kpi.common.schedule.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.common.schedule.vo.TaskJobsArchive;

import java.util.List;

/**
 * <p>Title: 归档任务服务接口</p>
 */
public interface ITaskJobsArchiveService extends IBaseService<TaskJobsArchive> {
	/**
	 * 列出归档任务，按执行者过滤
	 * @param agentId
	 * @return
	 */
	List<TaskJobsArchive> listAgents(String agentId);
}
