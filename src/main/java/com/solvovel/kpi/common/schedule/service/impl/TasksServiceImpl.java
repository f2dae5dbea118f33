/*
 * Manages task categories through an injected DAO. It lists the tasks the DAO returns from
 * listAbleTasks, and asks a task's Job class, built reflectively from its name, to load its data.
 */
package com.solvovel.kpi.common.schedule.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.common.schedule.dao.ITasksDAO;
import com.solvovel.kpi.common.schedule.service.ITasksService;
import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.Tasks;
import com.solvovel.kpi.util.ClassUtils;

import java.util.List;

/**
 * <p>Title: 系统任务类别服务实现</p>
 */
public class TasksServiceImpl extends BaseService<Tasks> implements ITasksService {
	private ITasksDAO taskDAO;

	public List<Tasks> listAbleTasks(){
		return taskDAO.listAbleTasks();
	}
	/**
	 * @param taskDAO The taskDAO to set.
	 */
	public void setTaskDAO(ITasksDAO taskDAO) {
		this.taskDAO = taskDAO;
		// The DAO is also given to BaseService so inherited operations use it, so set it first.
		super.setBaseDao(taskDAO);
	}
	
	/**
	 * The Job is built anew for each call, and any exception from loading passes straight to the
	 * caller.
	 */
	@Override
	public void loadData(Tasks task) throws Exception{		
		((Job)ClassUtils.newInstance(task.getJobClass())).loadData();
	}
}
