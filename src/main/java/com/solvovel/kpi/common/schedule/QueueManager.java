/*
 * Runs a given list of tasks one after another, having the Spring bean named taskService load
 * business data for each. A failure in one task is logged and printed, and the loop goes on with
 * the next task.
 */
package com.solvovel.kpi.common.schedule;

import com.solvovel.kpi.common.schedule.service.ITasksService;
import com.solvovel.kpi.common.schedule.vo.Tasks;
import com.solvovel.kpi.system.SpringHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 队列管理运行
 * 
 */
public class QueueManager implements Runnable {
	
	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * The constructor replaces this list, so passing null makes run throw a NullPointerException.
	 */
	private List<Tasks> tasks = new ArrayList<Tasks>();

	public QueueManager(List<Tasks> tasks) {
		this.tasks = tasks;
	}

	public void run() {
		ITasksService taskService = (ITasksService) SpringHelper.getBean("taskService");
		for (Tasks task : tasks) {
			try {
				taskService.loadData(task);
			} catch (Exception e) {
				logger.error(String.format("执行任务[%s]生成业务数据出错!",task.getName()));
				e.printStackTrace();
			}
		}
	}
}
