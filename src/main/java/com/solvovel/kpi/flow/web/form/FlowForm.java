/*
 * Struts ActionForm that carries a workflow definition's settings between HTTP request parameters
 * and the web layer, exposed as JavaBean getter and setter pairs. Most properties store and return
 * their value unchanged. The creation and deletion times can also be read and written as text
 * through one shared SimpleDateFormat. Those string accessors read and write the same Date fields
 * as the Date accessors, so whichever setter runs last decides the stored value.
 */
package com.solvovel.kpi.flow.web.form;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.struts.action.ActionForm;

public class FlowForm extends ActionForm{
	/**
	 * 流程代码
	 */
	private String flowCode;
	/**
	 * 流程名称
	 */
	private String flowName;
	/**
	 * 流程业务类型
	 */
	private String busiType;
	/**
	 * 流程的作用表单
	 */
	private String templateId;
	/**
	 * 备注
	 */
	private String memo;
	/**
	 * 流程版本号
	 */
	private String version;
	/**
	 * 流程图件
	 */
	private String flowImageUrl;
	/**
	 * 流程是否允许被修改
	 */
	private int allowModify;
	/**
	 * 加急标志
	 */
	private int urgencyDays;
	/**
	 * 是否办结后发提醒
	 */
	private int endNotice;
	/**
	 * 是否退回
	 */
	private int returnBack;
	/**
	 * 待办事宜提醒特殊人员
	 */
	private String specialPerson;
	/**
	 * 流程办理优先级
	 */
	private int priority;
	
	/**
	 * 待办提醒方式
	 */
	private String noticeWay;
	
	/**
	 * 生成人
	 */
	private String genPersonId;
	/**
	 * 生成时间
	 */
	private Date genDate;
	/**
	 * 删除标识
	 */
	private int flgDeleted;
	/**
	 * 删除人
	 */
	private String deletePerson;
	/**
	 * 删除时间
	 */
	private Date deleteDt;
	
	/**
	 * 流程操作IP
	 */
	private String dealIp;
	
	/**
	 * 是否免费使用
	 * 0:不免费
	 * 1:免费
	 */
	private int flgFree;
	
	/**
	 * 是否设置自动提交待办事宜（每隔一段时间将待办事宜自动提交）
	 * 0：不自动提交
	 * 1：自动提交
	 */
	private int flg_AutoSubmitTodo;
	
	/**
	 * 自动提交待办事宜日期（几日的某时某分）
	 */
	private int submitTodoMonth;
	/**
	 * Together with submitTodoMonth, these ints hold the auto-submit time as separate parts;
	 * nothing here checks their ranges, and each stays 0 until set.
	 */
	private int submitTodoDate;
	private int submitTodoHour;
	private int submitTodoMinitue;
	
	
	/**
	 * Both date-string pairs use this single formatter, and its minute-precision pattern drops
	 * seconds and milliseconds, so a time of 14:30:59 is shown as 14:30 and reads back as
	 * 14:30:00.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFlowImageUrl() {
		return flowImageUrl;
	}

	public void setFlowImageUrl(String flowImageUrl) {
		this.flowImageUrl = flowImageUrl;
	}

	public int getAllowModify() {
		return allowModify;
	}

	public void setAllowModify(int allowModify) {
		this.allowModify = allowModify;
	}

	public int getUrgencyDays() {
		return urgencyDays;
	}

	public void setUrgencyDays(int urgencyDays) {
		this.urgencyDays = urgencyDays;
	}

	public int getEndNotice() {
		return endNotice;
	}

	public void setEndNotice(int endNotice) {
		this.endNotice = endNotice;
	}

	public int getReturnBack() {
		return returnBack;
	}

	public void setReturnBack(int returnBack) {
		this.returnBack = returnBack;
	}

	public String getSpecialPerson() {
		return specialPerson;
	}

	public void setSpecialPerson(String specialPerson) {
		this.specialPerson = specialPerson;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getNoticeWay() {
		return noticeWay;
	}

	public void setNoticeWay(String noticeWay) {
		this.noticeWay = noticeWay;
	}

	public String getGenPersonId() {
		return genPersonId;
	}

	public void setGenPersonId(String genPersonId) {
		this.genPersonId = genPersonId;
	}

	public Date getGenDate() {
		return genDate;
	}

	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}
	
	/**
	 * Returns an empty string instead of null when no creation time is set or formatting throws,
	 * so a page can print the value directly; otherwise it returns the minute-precision text.
	 */
	public String getGenDateStr() {
	    if(this.genDate == null){
	        return "";
	    } else {
	        try{
	            return df.format(this.genDate);
	        }catch(Exception e){
	            return "";
	        }
	    }
	    
	}

	/**
	 * Parses text in the formatter's pattern into genDate. Any failure, including null or text not
	 * matching the pattern, is swallowed and leaves the previous genDate in place rather than
	 * clearing it. SimpleDateFormat is lenient by default, so an out-of-range field such as month
	 * 13 rolls over into the next year instead of failing.
	 */
	public void setGenDateStr(String genDateStr) {
	    try{
	        this.genDate = df.parse(genDateStr);
	    } catch(Exception e){
	    }
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getDeletePerson() {
		return deletePerson;
	}

	public void setDeletePerson(String deletePerson) {
		this.deletePerson = deletePerson;
	}

	public Date getDeleteDt() {
		return deleteDt;
	}

	public void setDeleteDt(Date deleteDt) {
		this.deleteDt = deleteDt;
	}
	
	/**
	 * Same rule as getGenDateStr applied to deleteDt: an empty string when unset or when
	 * formatting fails.
	 */
	public String getDeleteDtStr() {
	    if(this.deleteDt == null){
	        return "";
	    } else {
	        try{
	            return df.format(this.deleteDt);
	        }catch(Exception e){
	            return "";
	        }
	    }
	    
	}

	/**
	 * Same behaviour as setGenDateStr applied to deleteDt: bad or missing text keeps the earlier
	 * deletion time.
	 */
	public void setDeleteDtStr(String deleteDtStr) {
	    try{
	        this.deleteDt = df.parse(deleteDtStr);
	    } catch(Exception e){
	    }
	}

	public String getDealIp() {
		return dealIp;
	}

	public void setDealIp(String dealIp) {
		this.dealIp = dealIp;
	}

	public int getFlgFree() {
		return flgFree;
	}

	public void setFlgFree(int flgFree) {
		this.flgFree = flgFree;
	}

	/**
	 * The bean property name keeps the field's underscore, so a request parameter must be spelled
	 * flg_AutoSubmitTodo to reach this setter.
	 */
	public int getFlg_AutoSubmitTodo() {
		return flg_AutoSubmitTodo;
	}

	public void setFlg_AutoSubmitTodo(int flg_AutoSubmitTodo) {
		this.flg_AutoSubmitTodo = flg_AutoSubmitTodo;
	}

	public int getSubmitTodoDate() {
		return submitTodoDate;
	}

	public void setSubmitTodoDate(int submitTodoDate) {
		this.submitTodoDate = submitTodoDate;
	}

	public int getSubmitTodoHour() {
		return submitTodoHour;
	}

	public void setSubmitTodoHour(int submitTodoHour) {
		this.submitTodoHour = submitTodoHour;
	}

	public int getSubmitTodoMinitue() {
		return submitTodoMinitue;
	}

	public void setSubmitTodoMinitue(int submitTodoMinitue) {
		this.submitTodoMinitue = submitTodoMinitue;
	}
	
	/**
	 * Month is the fourth part of the auto-submit schedule. Its accessors come after the date,
	 * hour and minute ones but work the same way, copying the int unchanged.
	 */
	public int getSubmitTodoMonth() {
		return submitTodoMonth;
	}

	public void setSubmitTodoMonth(int submitTodoMonth) {
		this.submitTodoMonth = submitTodoMonth;
	}
	
	
}
