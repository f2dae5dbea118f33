/*
 * Represents a reminder rule for a flow node: a from/to hour window, a frequency with a unit, a
 * way, a reminder value, an in-use flag, content and optional sub-reminders. getQuartzJobName
 * builds "remind-<batch>-<reminder id>-<route>", and the static helpers split such a name to load
 * the batch or the route. Node, batch and route objects are fetched through the flowService and
 * recBatchService Spring beans on each call, not held as fields. Sorting is by formHoure.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.system.SpringHelper;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class NodeRemine extends BaseVO implements Comparable<NodeRemine>{

	/**
	 * Codes stored in frequencyUnit: 0 for minutes, 1 for hours, 2 for days. Minutes is the
	 * default.
	 */
	public static final int FREQUENCY_UNIT_MINUTE=0;			//0分钟
	public static final int FREQUENCY_UNIT_HOURE=1;				//1小时
	public static final int FREQUENCY_UNIT_DATE=2;				//2天
	private static final long serialVersionUID = -15065355781609508L;
	
	private String id; //'ID',
	private String nodeCode;//'PK_FLOW_STEP_id',
	private int formHoure;//'FROMHOURE',
	private int toHoure;  //'TOHOURE',
	private int frequency; //'FREQUENCY',
	private int frequencyUnit=FREQUENCY_UNIT_MINUTE; //'FREQUENCY_UNIT',0分钟1小时2天
	private int way; //'REMINDERWAY',
	private int reminder; //'REMINDER',
	private int flgUse;  //'FLGUSE',  是否启用
	private String remineContent; //'REMINE_CONTENT',
	private String srcId;//来源节点或路由id
	/**
	 * Raw set that stays null until setSubNodeRemineSet is called. copy does not carry it over.
	 */
	private Set subNodeRemineSet;//子提醒
	public static final String QUARTZ_JOB_NAME_PREFIX="remind-";
	/**
	 * Looks up the node by nodeCode through the flowService bean on every call. Nothing is kept in
	 * this object, and a Spring context must be available.
	 */
	public FlwNode getFlwNode(){
		IFlowService flowService=(IFlowService)SpringHelper.getBean("flowService");
		FlwNode flwNode=flowService.getNode(getNodeCode());
		return flwNode;
	}
	public String getRemineContent() {
		return remineContent;
	}
	
	
	public void setRemineContent(String remineContent) {
		this.remineContent = remineContent;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getFormHoure() {
		return formHoure;
	}
	public void setFormHoure(int formHoure) {
		this.formHoure = formHoure;
	}
	public int getToHoure() {
		return toHoure;
	}
	public void setToHoure(int toHoure) {
		this.toHoure = toHoure;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getFrequencyUnit() {
		return frequencyUnit;
	}
	public void setFrequencyUnit(int frequencyUnit) {
		this.frequencyUnit = frequencyUnit;
	}
	public int getWay() {
		return way;
	}
	public void setWay(int way) {
		this.way = way;
	}
	public int getReminder() {
		return reminder;
	}
	public void setReminder(int reminder) {
		this.reminder = reminder;
	}
	public int getFlgUse() {
		return flgUse;
	}
	public void setFlgUse(int flgUse) {
		this.flgUse = flgUse;
	}
	public String getSrcId() {
		return srcId;
	}
	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}
	public Set getSubNodeRemineSet() {
		return subNodeRemineSet;
	}
	public void setSubNodeRemineSet(Set subNodeRemineSet) {
		this.subNodeRemineSet = subNodeRemineSet;
	}
	/**
	 * Compares id, the hour window, frequency, way, reminder and flgUse. frequencyUnit, nodeCode,
	 * content, srcId and sub-reminders are ignored.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof NodeRemine)) {
			return false;
		}
		NodeRemine castOther = (NodeRemine) object;
		return new EqualsBuilder().append(this.id, castOther.id).append(
				this.formHoure, castOther.formHoure).append(this.toHoure,
				castOther.toHoure)
				.append(this.frequency, castOther.frequency).append(this.way,
						castOther.way).append(this.reminder, castOther.reminder)
				.append(this.flgUse, castOther.flgUse).isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder(-426830461, 631494429).append(this.id)
				.append(this.formHoure).append(this.toHoure).append(
						this.frequency).append(this.way).append(this.reminder)
				.append(this.flgUse).toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("id",
				this.id).append("formHoure", this.formHoure).append("toHoure",
				this.toHoure).append("frequency", this.frequency).append("way",
				this.way).append("reminder", this.reminder).append("flgUse",
				this.flgUse).toString();
	}
	public String getNodeCode() {
		return nodeCode;
	}
	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}
	/**
	 * Copies only the rule fields, so id, srcId and subNodeRemineSet stay null. The copy therefore
	 * does not equal an original that has an id.
	 */
	public NodeRemine copy(){
		NodeRemine reminder=new NodeRemine();
		reminder.setNodeCode(this.nodeCode);
		reminder.setFormHoure(this.formHoure);
		reminder.setToHoure(this.toHoure);
		reminder.setFrequency(this.frequency);
		reminder.setFrequencyUnit(this.frequencyUnit);
		reminder.setWay(this.way);
		reminder.setReminder(this.reminder);
		reminder.setRemineContent(this.remineContent);
		reminder.setFlgUse(this.flgUse);
		return reminder;
	}
	/**
	 * Orders ascending by formHoure alone, e.g. 8 sorts before 14. Reminders with the same start
	 * hour compare as 0 whatever their other fields.
	 */
	public int compareTo(NodeRemine o) {
		NodeRemine other=o;
		if(this.formHoure>other.getFormHoure()){
			return 1;
		}else if(this.formHoure<other.getFormHoure()){
			return -1;
		}else{
			return 0;
		}
		
	}
	/**
	 * 获取定时名称,格式: remind-批次ID-提醒ID-路由ID
	 */
	public String getQuartzJobName(RecBatchDtLimit recBatchDtLimit){
		// Example: batch id "B1", reminder id "R7" and route node id "N3" give "remind-B1-R7-N3".
		return QUARTZ_JOB_NAME_PREFIX+recBatchDtLimit.getRecBatch().getId()+"-"+this.getId()+"-"+recBatchDtLimit.getRouteNode().getId();
	}
	/**
	 * 获取定时名称,格式: remind-批次ID-提醒ID-路由ID
	 */
	public String getQuartzJobName(String batchId,String routeId){
		// Same format built from plain ids. The parsing helpers below assume that none of the
		// three ids contains "-".
		return QUARTZ_JOB_NAME_PREFIX+batchId+"-"+this.getId()+"-"+routeId;
	}
	/**
	 * Splits on "-" and takes part 1 as the batch id, so "remind-B1-R7-N3" yields "B1". A name
	 * with fewer than two parts throws ArrayIndexOutOfBoundsException.
	 */
	public static RecBatch getBatchFromJob(String jobName){
		IRecBatchService batchService=(IRecBatchService)SpringHelper.getBean("recBatchService");
		return batchService.findBatch(jobName.split("-")[1]);
	}
	/**
	 * Takes part 3 of the split as the code passed to flowService.getRoute, so "remind-B1-R7-N3"
	 * yields "N3". A name with fewer than four parts throws ArrayIndexOutOfBoundsException.
	 */
	public static FlwRoute getFlwRouteFromJob(String jobName){
		IFlowService flowService=(IFlowService)SpringHelper.getBean("flowService");
		return flowService.getRoute(jobName.split("-")[3]);
	}
	
}
