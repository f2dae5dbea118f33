/*
 * Adds three tasks to the scheduler queue, one for each execution type, then polls the task-log
 * page. Polling stops once the in-window job is logged and the failing one is marked as failed.
 * Each agent ID's log page is then checked: archived and successful, failed with its message, or
 * never run.
 */
package com.solvovel.kpi.common.schedule;

import static org.junit.Assert.*;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.common.schedule.vo.Tasks;

/**
 * 自动任务: 时间窗口内的任务执行并归档，窗口外的不执行；执行失败的记为失败
 */
public class ScheduleTest extends WebTestCase {

	/**
	 * Every task gets type 1, an interval of 600000 ms (10 minutes) and parallel 1. start and end
	 * form the window, read according to jobType.
	 */
	private static Tasks task(Class<?> jobClass, int jobType, long start, long end) {
		Tasks task = new Tasks();
		task.setType(1);
		task.setName(jobClass.getSimpleName());
		task.setJobClass(jobClass.getName());
		task.setJobType(jobType);
		task.setStartTime(start);
		task.setEndTime(end);
		task.setInterval(600000);
		task.setParallel(1);
		return task;
	}

	@Test
	public void tasksRunInsideTheirWindowAndAreLogged() throws Exception {
		long now = System.currentTimeMillis();
		// A BETWEEN window of 0 to 86400000 ms, that is 24 hours.
		QueueConfig.getInstance().addQueue(task(InWindowJob.class, Constants.JOB_EXCUTE_TYPE_BETWEEN, 0, 24 * 3600 * 1000L));
		// Its window ended an hour ago, so it is expected not to run.
		QueueConfig.getInstance().addQueue(task(OutOfWindowJob.class, Constants.JOB_EXCUTE_TYPE_POINT, now - 7200000, now - 3600000));
		QueueConfig.getInstance().addQueue(task(FailingJob.class, Constants.JOB_EXCUTE_TYPE_WHILE, 0, 0));
		Browser b = signedIn("sa");
		String log = "";
		// Polls up to 50 times at 200 ms, about 10 seconds, and also needs the failing job's page
		// to show 失败.
		for (int i = 0; i < 50 && !(log.contains("测试任务") && b.get("/showSystemAutoTaskLog.do?agentId=FailingJob").body.contains("失败")); i++) {
			Thread.sleep(200);
			log = b.get("/showSystemAutoTaskLog.do?agentId=InWindowJob").body;
		}
		assertTrue(log, log.matches("(?s).*已归档.*测试任务</td>\\s*<td>成功.*"));
		assertTrue(b.get("/showSystemAutoTaskLog.do?agentId=FailingJob").body.contains("执行出错"));
		assertFalse(b.get("/showSystemAutoTaskLog.do?agentId=OutOfWindowJob").body.contains("测试任务"));
	}
}
