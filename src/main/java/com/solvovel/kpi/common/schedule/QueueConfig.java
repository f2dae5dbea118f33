/*
 * Keeps one lazily created instance that starts all scheduled work. The first getInstance call
 * reads the enabled tasks from the taskService bean and starts one QueueManager thread over that
 * whole list. For each task it then starts getParallel Queue threads inside a ThreadGroup. The
 * groups are stored under the key job class plus type, which addQueue and removeQueue use later to
 * add or interrupt a task's threads.
 */
package com.solvovel.kpi.common.schedule;

import com.solvovel.kpi.common.schedule.service.ITasksService;
import com.solvovel.kpi.common.schedule.vo.Tasks;
import com.solvovel.kpi.system.SpringHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Job线程配置
 * 
 */
public class QueueConfig {
	
	protected Logger logger = Logger.getLogger(getClass());
	
	private static QueueConfig queueConfig = null;
	
	private Map<String, ThreadGroup> queueContainner;
	
	private QueueConfig() {
		queueContainner = new HashMap<String, ThreadGroup>();
		logger.info("初始化JOB的QUEUE配置....");
		ITasksService taskService = (ITasksService) SpringHelper.getBean("taskService");
		List<Tasks> list = taskService.listAbleTasks();
		
		// 任务生成数据
		logger.info("启动生成任务的业务数据线...");
		QueueManager qm = new QueueManager(list);
		Thread t1 = new Thread(qm);
		t1.start();
		
		logger.info("启动任务各自业务实现线程...");
		for (Tasks task : list) {
			// The same string names the group and serves as its map key. A parallel count of zero
			// or less starts no threads but still registers the group.
			ThreadGroup tg = new ThreadGroup(task.getJobClass()+task.getType());
			for (int i = 1; i <= task.getParallel(); i++) {
				Queue q = new Queue(task);
				Thread t = new Thread(tg, q);
				t.start();
			}
			queueContainner.put(task.getJobClass()+task.getType(), tg);
			logger.info(String.format("加载任务[%s],启动类型[%s]", task.getName(), task.getJobType()));
		}
		logger.info("初始化JOB的QUEUE配置完成....任务数量:" + queueContainner.size());
	}
	
	/**
	 * 添加线程.
	 */
	public void addQueue(Tasks task) {
		ThreadGroup tg = new ThreadGroup(task.getJobClass()+task.getType());
		for (int i = 1; i <= task.getParallel(); i++) {
			Queue q = new Queue(task);
			Thread t = new Thread(tg, q);
			t.start();
		}
		queueContainner.put(task.getJobClass()+task.getType(), tg);
	}
	
	/**
	 * Interrupting the group makes each Queue return when it sleeps. A task with no registered
	 * group is ignored.
	 */
	public void removeQueue(Tasks task) {
		String key = task.getJobClass()+task.getType();
		Object obj = queueContainner.get(key);
		if (obj != null) {
			((ThreadGroup) obj).interrupt();
			queueContainner.remove(key);
		}
	}
	
	public static QueueConfig getInstance() {
		if (queueConfig == null) {
			queueConfig = new QueueConfig();
		}
		return queueConfig;
	}
}
