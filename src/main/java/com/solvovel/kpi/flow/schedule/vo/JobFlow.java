/*
 * Turns stored JobFlow records into scheduled flow starts. getJobs wraps up to 50 records from
 * getTaskJobs as TaskJobs whose agent id is the record id. excute and archive take such a TaskJobs
 * and reload the record by that id. excute then has autoStart run the monitor's flow for the
 * record's batch, and archive creates the record's successor for the next batch. Services are
 * fetched by bean name from SpringHelper inside each method rather than held in fields.
 */
package com.solvovel.kpi.flow.schedule.vo;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.flow.schedule.service.IJobFlowService;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.DateUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class JobFlow extends Job {

	private static final long serialVersionUID = -8411156473136479042L;

	private String id;

	private String jobName;

	private Date createTime;

	// 流程开始计算时间
	private Date flowStartTime;

	private int batchDate;

	private String monitorId;

	/**
	 * Starts at 0; getJobs sets it to 1 when it hands a record out, and archive gives each
	 * successor 0 again.
	 */
	private int flgHandler = 0;

	private String remark;

	@Override
	public void loadData() throws Exception {

	}

	public void excute(TaskJobs job) throws Exception {
		IJobFlowService service = (IJobFlowService) SpringHelper
				.getBean("jobFlowService");
		JobFlow jobflow = (JobFlow) service.getById(job.getAgentId());
		// A record removed after getJobs handed it out fails here with ServiceException, before
		// any flow starts.
		if (jobflow == null) {
			throw new ServiceException("任务已不存在");
		}
		IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
		flowHelper.autoStart(jobflow.getMonitorId(), jobflow.getBatchDate());
	}

	/**
	 * Does nothing if the record is gone. Otherwise it builds a successor from the old record's
	 * batch date, start time, name and monitor, and creates it.
	 */
	public void archive(TaskJobs job) throws Exception {
		IJobFlowService service = (IJobFlowService) SpringHelper
				.getBean("jobFlowService");

		JobFlow jobflow = (JobFlow) service.getById(job.getAgentId());
		if (jobflow != null) {
			JobFlow newJF = new JobFlow();
			newJF.setCreateTime(new Date());
			// Must come before the name step, which reads the new batch's description back from
			// newJF.
			newJF.setBatchDate(BatchDateUtils.getNextBatch(jobflow
					.getBatchDate()));
			newJF.setFlgHandler(0);
			// The start time moves forward by one cycle of the batch type derived from the old
			// batch date.
			newJF.setFlowStartTime(DateUtils.addCycleDate(jobflow
					.getFlowStartTime(), BatchDateUtils.getBatchType(jobflow
					.getBatchDate())));
			// replaceAll treats the old batch description as a regular expression, and every match
			// in the name becomes the new description; remark is not carried over.
			newJF.setJobName(jobflow.getJobName().replaceAll(
					BatchDateUtils
							.getBacthDateToDesc(jobflow.getBatchDate()),
					BatchDateUtils.getBacthDateToDesc(newJF.getBatchDate())));
			newJF.setMonitorId(jobflow.getMonitorId());
			service.create(newJF);
		}
	}

	@Override
	public List<TaskJobs> getJobs() {
		List<TaskJobs> jobs = new LinkedList<TaskJobs>();
		IJobFlowService service = (IJobFlowService) SpringHelper
				.getBean("jobFlowService");
		List<JobFlow> jflows = service.getTaskJobs(50);
		for (JobFlow jf : jflows) {
			TaskJobs j = new TaskJobs();
			j.setAgentId(jf.getId());
			j.setAgentName(jf.getJobName());
			jobs.add(j);
			// Each record is flagged and saved right after it is wrapped, one update call per
			// record.
			jf.setFlgHandler(1);
			service.update(jf);
		}
		return jobs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getFlowStartTime() {
		return flowStartTime;
	}

	public void setFlowStartTime(Date flowStartTime) {
		this.flowStartTime = flowStartTime;
	}

	public int getBatchDate() {
		return batchDate;
	}

	public void setBatchDate(int batchDate) {
		this.batchDate = batchDate;
	}

	public String getMonitorId() {
		return monitorId;
	}

	public void setMonitorId(String monitorId) {
		this.monitorId = monitorId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getFlgHandler() {
		return flgHandler;
	}

	public void setFlgHandler(int flgHandler) {
		this.flgHandler = flgHandler;
	}

	public String getBatchDateDesc() {
		return BatchDateUtils.getBacthDateToDesc(this.getBatchDate());
	}

	public String getHandlerDesc() {
		// Only 0 gives the first label; any other value gives the second.
		if (flgHandler == 0) {
			return "未处";
		} else {
			return "已处";
		}
	}
}
