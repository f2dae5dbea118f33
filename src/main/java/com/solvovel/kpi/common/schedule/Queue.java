/*
 * Runs one worker loop for a scheduled task. Each cycle it decides from the task's execute type
 * whether now is a time to work, loads that task's pending jobs through the Spring bean
 * taskJobsService, and runs them one by one. Before archiving each job it records the start, end,
 * elapsed time and status. The loop then sleeps for the task's interval and repeats until flgWork
 * is cleared or the thread is interrupted. QueueConfig gives each thread its own Queue, so jobLink
 * belongs to one thread, while all Queues for one task share that task's Tasks object.
 */
package com.solvovel.kpi.common.schedule;

import com.solvovel.kpi.common.schedule.service.ITaskJobsService;
import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.common.schedule.vo.Tasks;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.DateUtils;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 队列线程
 * 
 */
public class Queue implements Runnable {

	protected Logger logger = Logger.getLogger(getClass());
	
	private Tasks task;

	/**
	 * Checked only at the top of each cycle, so clearing it stops the loop after the current batch
	 * and sleep finish.
	 */
	private volatile boolean flgWork = true;

	public Queue(Tasks task) {
		this.task = task;
	}

	/**
	 * Holds the jobs of the current cycle and is cleared at the start of every cycle, so a loaded
	 * batch is run once.
	 */
	private List<TaskJobs> jobLink = new LinkedList<TaskJobs>();

	/**
	 * Appends the jobs returned by a new instance of the task's job class, created reflectively
	 * from its class name.
	 */
	public void loadJobLink() {
		jobLink.addAll(((Job) (ClassUtils.newInstance(task.getJobClass()))).getJobs());
	}

	public void run() {
		while (flgWork) {
			jobLink.clear();
			// Every cycle makes its service calls under the login ID "sa".
			CommonLoginUser.addCurrentLoginID("sa");

			boolean flgExcute = false;
			// Compares the task's job type with the execute-type constants: 0 runs every cycle, 1
			// runs only inside the daily window and 2 only inside the absolute time range. Any
			// other value just sleeps.
			if (task.getJobType() == Constants.JOB_EXCUTE_TYPE_WHILE) {
				flgExcute = true;
			} else if (task.getJobType() == Constants.JOB_EXCUTE_TYPE_BETWEEN) {
				if (inWorktime()) {
					flgExcute = true;
				}
			} else if (task.getJobType() == Constants.JOB_EXCUTE_TYPE_POINT) {
				if (inPointtime()) {
					flgExcute = true;
				}
			}

			if (flgExcute) {
				try {
					ITaskJobsService service = (ITaskJobsService) SpringHelper.getBean("taskJobsService");
					synchronized (jobLink) {
						jobLink.addAll(service.loadJobsLink(task));
					}
					for (TaskJobs j : jobLink) {
						try {
							j.setStartTime(DateUtils.getCurrentDate());
							j.setStatus(Constants.STATUS_GOINGON);
							service.update(j);

							service.excute(task, j);

							j.setEndTime(DateUtils.getCurrentDate());
							j.setSpendTime(j.getEndTime().getTime() - j.getStartTime().getTime());
							j.setStatus(Constants.STATUS_COMPLETE);
							service.update(j);
						} catch (Exception e) {
							e.printStackTrace();
							j.setLog(e.getMessage());
							j.setEndTime(DateUtils.getCurrentDate());
							j.setStatus(Constants.STATUS_FAIL);
							j.setSpendTime(j.getEndTime().getTime() - j.getStartTime().getTime());
							service.update(j);
						} finally {
							// Archiving happens for every job, whether it succeeded or failed.
							service.archive(task, j);
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			try {
				Thread.sleep(this.task.getInterval());
			} catch (InterruptedException e) {
				// An interrupt, such as the one QueueConfig.removeQueue sends to the thread group,
				// ends this thread.
				return;
			}
		}
	}

	/**
	 * 当前时刻（距当天零点的毫秒数）是否在任务的起止区间内，跨天区间按次日处理
	 */
	private boolean inWorktime() {
		long stime = task.getStartTime();
		long etime = task.getEndTime();
		long dayTimes = 24 * 60 * 60 * 1000L;
		if (stime > etime) {
			etime += dayTimes;
		}
		Calendar cal = Calendar.getInstance();
		long todayTimes = cal.getTimeInMillis();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		long betweenTimes = todayTimes - cal.getTimeInMillis();
		// Example for a window from 22:00 to 06:00: etime becomes 30h. At 02:00 betweenTimes is
		// 2h, below 22h, so it becomes 26h, which is inside [22h, 30h]. At 12:00 it becomes 36h
		// and falls outside.
		if (stime > etime - dayTimes && betweenTimes < stime) {
			betweenTimes += dayTimes;
		}
		if (betweenTimes >= stime && betweenTimes <= etime) {
			return true;
		}
		return false;
	}

	private boolean inPointtime() {
		long stime = task.getStartTime();
		long etime = task.getEndTime();
		Calendar cal = Calendar.getInstance();
		long todayTimes = cal.getTimeInMillis();
		// Unlike inWorktime, start and end are compared with absolute epoch milliseconds, so this
		// matches only one fixed date-time span.
		if (todayTimes >= stime && todayTimes <= etime) {
			return true;
		}
		return false;
	}

	public static void main(String[] args) throws Exception {
	}

	public boolean isFlgWork() {
		return flgWork;
	}

	public void setFlgWork(boolean flgWork) {
		this.flgWork = flgWork;
	}
}
