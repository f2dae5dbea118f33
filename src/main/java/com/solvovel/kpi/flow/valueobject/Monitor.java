/*
 * Holds a monitoring schedule for one FlwFlow. It has a frequency, an auto-generation flag, year,
 * month, date, hour and minute settings, a logical-deletion flag and the set of FlwFlowJob entries
 * tied to it. The flow constructor fills in defaults derived from the flow. Identity rests on id
 * alone.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Monitor extends BaseVO implements LogicDelete{
	private static final long serialVersionUID = -3966311203346382116L;
	private String id;//'ID',
	private FlwFlow flow;//'PK_FLOW_ID'
	private String name;
	private int frequency=1;//'FREQUENCY' 频度
	private int flgAuto=0;//'自动生成'
	private int autoYear=0;
    private int autoMonth=0;
	private int autoDate=0;
	private int autoHour=0;//'AUTOTIME' 小时
	private int autoMinitue=0;//'AUTOTIME' 分钟
	private int flgDeleted=0;//'FLGDELETED' int(11), -- 是否删除
	/**
	 * Starts as an empty HashSet, so getFlowJobs returns null only after setFlowJobs is passed
	 * null.
	 */
	private Set<FlwFlowJob> flowJobs=new HashSet();
	
	public Monitor(){
		
	}
	/**
	 * Builds a default monitor. The name is the flow name plus "[监控]" (flow "Audit" gives
	 * "Audit[监控]"), frequency is 1, flgAuto is 0 and autoMonth is 1. The id stays null until
	 * assigned, and a null flow throws NullPointerException at getFlowName.
	 */
	public Monitor(FlwFlow flwFlow){
		this.setName(flwFlow.getFlowName()+"[监控]");
		this.setFlow(flwFlow);
		this.setFrequency(1);
		this.setFlgAuto(0);
		this.setAutoMonth(1);
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public FlwFlow getFlow() {
		return flow;
	}
	public void setFlow(FlwFlow flow) {
		this.flow = flow;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getFlgAuto() {
		return flgAuto;
	}
	public void setFlgAuto(int flgAuto) {
		this.flgAuto = flgAuto;
	}
	public int getAutoYear() {
		return autoYear;
	}
	public void setAutoYear(int autoYear) {
		this.autoYear = autoYear;
	}
	public int getAutoMonth() {
		return autoMonth;
	}
	public void setAutoMonth(int autoMonth) {
		this.autoMonth = autoMonth;
	}
	public int getAutoDate() {
		return autoDate;
	}
	public void setAutoDate(int autoDate) {
		this.autoDate = autoDate;
	}
	public int getAutoHour() {
		return autoHour;
	}
	public void setAutoHour(int autoHour) {
		this.autoHour = autoHour;
	}
	public int getAutoMinitue() {
		return autoMinitue;
	}
	public void setAutoMinitue(int autoMinitue) {
		this.autoMinitue = autoMinitue;
	}
	public int getFlgDeleted() {
		return flgDeleted;
	}
	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}
	
	
	/**
	 * Compares only id, so two monitors whose ids are both null are equal. Assign ids before
	 * putting unsaved monitors into a set.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Monitor)) {
			return false;
		}
		Monitor monitor = (Monitor) object;
		return new EqualsBuilder().append(this.id, monitor.id).isEquals();
	}

	/**
	 * Hashes only id, matching equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder(-426830461, 631494429).append(this.id)
				.toHashCode();
	}

	/**
	 * Prints only name and frequency, not id.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("name", this.name).append("frequency",
						this.frequency).toString();
	}
	public Set<FlwFlowJob> getFlowJobs() {
		return flowJobs;
	}
	public void setFlowJobs(Set<FlwFlowJob> flowJobs) {
		this.flowJobs = flowJobs;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
