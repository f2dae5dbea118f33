/*
 * Implements IJobWorklistService over an injected IJobWorklistDao and IWorklistItemService. Both
 * are set through setters and must be in place before any method that uses them runs. Job writes
 * go to the DAO. In the create path and the two-argument update, each job write is followed by an
 * update of its paired WorklistItem.
 */
package com.solvovel.kpi.flow.schedule.service.impl;

import com.solvovel.kpi.flow.schedule.dao.IJobWorklistDao;
import com.solvovel.kpi.flow.schedule.service.IJobWorklistService;
import com.solvovel.kpi.flow.schedule.vo.JobWorklist;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JobWorklistServiceImpl implements IJobWorklistService {

	private IJobWorklistDao jobWorklistDao;

	private IWorklistItemService worklistItemService;

	public void setJobWorklistDao(IJobWorklistDao jobWorklistDao) {
		this.jobWorklistDao = jobWorklistDao;
	}

	/**
	 * A null map does nothing. Otherwise each entry, in the map's iteration order, first creates
	 * its job value and then updates its WorklistItem key.
	 */
	public void createJobWorklist(Map<WorklistItem, JobWorklist> map) {
		if (map != null) {
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				WorklistItem w = (WorklistItem) it.next();
				JobWorklist job = map.get(w);
				this.jobWorklistDao.create(job);
				this.worklistItemService.updateWorklistItem(w);
			}
		}

	}

	public void updateJobWorklist(JobWorklist job) {
		this.jobWorklistDao.update(job);
	}

	public void updateJobWorklist(JobWorklist job, WorklistItem worklistItem) {
		this.jobWorklistDao.update(job);
		this.worklistItemService.updateWorklistItem(worklistItem);
	}

	public List<JobWorklist> findJobWorklistByStatus(int status) {
		return this.jobWorklistDao.findJobWorklistByStatus(status);
	}

	/**
	 * A null list is skipped; otherwise each job is updated as it stands, one DAO call per
	 * element.
	 */
	public void updateJobWorklist(List<JobWorklist> jobList, int status) {
		if (null != jobList) {
			for (JobWorklist job : jobList) {
				this.jobWorklistDao.update(job);
			}
		}
		
	}

	public void setWorklistItemService(IWorklistItemService worklistItemService) {
		this.worklistItemService = worklistItemService;
	}

}
