/*
 * Records one flow run as a scheduler Job: which flow it is (flowId, flowName, startInParams), who
 * created it and from where, its status, log text, batch date and timing values. It also carries a
 * logical-delete flag through LogicDelete. Values are stored and read through plain accessors, and
 * none of them is computed inside the class.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlwFlowJob extends Job implements LogicDelete{
	
	private static final long serialVersionUID = -7980857313407268409L;
	private String id;
	/**
	 * The field has the same name as its type, so inside this class the bare name Monitor in an
	 * expression refers to the field, and setMonitor relies on that to assign it.
	 */
	private Monitor Monitor;
	private String flowId;
	private String flowName;
	private String startInParams;
	private int status;
    private String recordLog ; 
	private Date createDate;
	private Date startDate;
	private Date finishDate;
	private String creator;
	private String createName;
	private String createIp; 
	private int batchDate;
	/**
	 * Set only through setSpendTime; nothing here derives it from startDate and finishDate, so
	 * callers must keep the three consistent.
	 */
	private long spendTime;
	/**
	 * Logical-delete flag for LogicDelete; it is 0 on a new instance because no initialiser is
	 * given.
	 */
	private int flgDeleted;
	
	

	

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRecordLog() {
		return recordLog;
	}

	public void setRecordLog(String recordLog) {
		this.recordLog = recordLog;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getCreateIp() {
		return createIp;
	}

	public void setCreateIp(String createIp) {
		this.createIp = createIp;
	}

	public int getBatchDate() {
		return batchDate;
	}

	public void setBatchDate(int batchDate) {
		this.batchDate = batchDate;
	}

	public long getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(long spendTime) {
		this.spendTime = spendTime;
	}


	public Monitor getMonitor() {
		return Monitor;
	}

	public void setMonitor(Monitor monitor) {
		Monitor = monitor;
	}

	public void excute(TaskJobs job) throws Exception {
		
	}

	public void archive(TaskJobs job) throws Exception {
		
	}

	 
 

	public List<TaskJobs> getJobs() {
		return null;
	}

	public void loadData() throws Exception {
		
	}

	/**
	 * Declared to return Serializable, while the only value ever stored is the String from setId,
	 * so callers that need the String must cast.
	 */
	public Serializable getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public int getFlgDeleted() {
		return flgDeleted;
	}
	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getStartInParams() {
		return startInParams;
	}

	public void setStartInParams(String startInParams) {
		this.startInParams = startInParams;
	}

	public int getStatus() {
		return status;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}
}
