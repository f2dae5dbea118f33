/*
 * Declares how JobWorklist records are created, looked up by status and updated. The map-taking
 * and item-taking variants pair each job with a WorklistItem that is updated along with it.
 */
package com.solvovel.kpi.flow.schedule.service;

import com.solvovel.kpi.flow.schedule.vo.JobWorklist;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.util.List;
import java.util.Map;

public interface IJobWorklistService {

	public void createJobWorklist(Map<WorklistItem,JobWorklist> map);
	
	public void updateJobWorklist(JobWorklist job);
	
	public void updateJobWorklist(JobWorklist job,WorklistItem item);
	
	public List<JobWorklist> findJobWorklistByStatus(int status);
	
	public void updateJobWorklist(List<JobWorklist> jobList,int status);
	
}
