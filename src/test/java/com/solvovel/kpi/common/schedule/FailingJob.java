package com.solvovel.kpi.common.schedule;

import com.solvovel.kpi.common.schedule.vo.TaskJobs;

/**
 * Behaves like InWindowJob except that excute throws unconditionally, so the scheduler logs a
 * failure with the message 执行出错.
 */
public class FailingJob extends InWindowJob {
	public void excute(TaskJobs job) throws Exception {
		throw new Exception("执行出错");
	}
}
