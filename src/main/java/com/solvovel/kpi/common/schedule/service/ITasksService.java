package com.solvovel.kpi.common.schedule.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.common.schedule.vo.Tasks;

import java.util.List;

/**
 * <p>Title: 系统自动任务类别服务</p>
 */
public interface ITasksService extends IBaseService<Tasks> {
	/**
	 * 列出所有的可用任务
	 * @return 任务列表
	 */
	public List<Tasks> listAbleTasks();
	/**
	 * 加载特定任务的数据
	 * @param task
	 * @throws Exception
	 */
	public void loadData(Tasks task)throws Exception;
}
