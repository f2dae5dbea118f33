/*
 * Extends FlwFlow with string-valued properties that turn its related objects (monitor, node
 * reminders, common business, parent flow, dates) into text and rebuild them from text. Most
 * getters compute their value on each call from superclass state or from service beans fetched
 * through SpringHelper, not from the same-named fields. Setters parse the incoming strings into
 * new value objects and either push them into the superclass or keep them in tempMonitor and
 * remineList. Reminder text uses the SplitStrCommoner separators and is parsed back by DataAssist,
 * while monitor text uses plain commas and equals signs.
 */
package com.solvovel.wfengine.ws.flwobjectproxy;

import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.wfengine.ws.fromwfdesign.DataAssist;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;
import com.solvovel.wfengine.ws.fromwfdesign.PermissionAssist;
import com.solvovel.wfengine.ws.fromwfdesign.SplitStrCommoner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PFlwFlow extends FlwFlow {

 
	private String graphAction;
	private String commBusi_id;//代理类所引用的通用业务的ID
	private String commBusi_name;//代理类所引用的通用业务的NAME
	private String parentFlow_id;//代理类所引用的上级流程的ID
	private String genDate_str;
	private String deleteDt_str;
	private String orgName;//部门或者角色的名称
	private String flwMonitor_str;
	private String remind_str;
	private Monitor tempMonitor;
	private List remineList=new ArrayList();
	private String permission;//权限
	
	/**
	 * The permission field is not consulted: read access is the default, and write access is
	 * returned only when the batch service counts zero undone batches for this flow's code.
	 */
	public String getPermission() {
		String permission = PermissionAssist.permission_read;//权限
		String flowId=super.getFlowCode();
		IRecBatchService recBatchServer=(IRecBatchService)SpringHelper.getBean("recBatchService");
	    int counts=recBatchServer.countUndoRecBatchByFlow(flowId);
	    if(counts==0){
	    	permission=PermissionAssist.permission_write;
	    }
	    
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * Each NodeRemine becomes one record: "name" keyValueSplit value pairs joined by itemSplit,
	 * with recordSplit appended after every record. A null or empty list yields "".
	 */
	public String getRemind_str() {
		String remindResult="";
		IFlowService flowServer=(IFlowService)SpringHelper.getBean("flowService");
		List nodeRemindList=flowServer.listNodeRemines(this.getFlowCode());
		for(int index=0;nodeRemindList!=null&&index<nodeRemindList.size();index++){
			NodeRemine remind=(NodeRemine)nodeRemindList.get(index);
			int flgUse=remind.getFlgUse();
			int formHoure=remind.getFormHoure();
			int frequency=remind.getFrequency();
			int frequencyUnit=remind.getFrequencyUnit();
			String id=remind.getId();
			String flowONodeCode=remind.getNodeCode();
			int toHoure=remind.getToHoure();
			int way=remind.getWay();
								
			int reminder=remind.getReminder();
			String remineContent=remind.getRemineContent();
			String srcId=remind.getSrcId();
			
								
			remindResult=remindResult+"flgUse"+SplitStrCommoner.keyValueSplit+flgUse;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"formHoure"+SplitStrCommoner.keyValueSplit+formHoure;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"frequency"+SplitStrCommoner.keyValueSplit+frequency;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"frequencyUnit"+SplitStrCommoner.keyValueSplit+frequencyUnit;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"id"+SplitStrCommoner.keyValueSplit+id;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"flowONodeCode"+SplitStrCommoner.keyValueSplit+flowONodeCode;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"toHoure"+SplitStrCommoner.keyValueSplit+toHoure;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"way"+SplitStrCommoner.keyValueSplit+way;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"reminder"+SplitStrCommoner.keyValueSplit+reminder;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"remineContent"+SplitStrCommoner.keyValueSplit+remineContent;
			remindResult=remindResult+SplitStrCommoner.itemSplit+"srcId"+SplitStrCommoner.keyValueSplit+srcId;
			
			
			remindResult=remindResult+SplitStrCommoner.recordSplit;

		}
		
		// Removes the trailing recordSplit, so two reminders give "rec1" recordSplit "rec2" with
		// nothing after it. An empty result passes through unchanged.
		if(remindResult.endsWith(SplitStrCommoner.recordSplit)){
			remindResult=remindResult.substring(0,remindResult.length()-SplitStrCommoner.recordSplit.length());
		}
		return remindResult;
	}


	/**
	 * Discards any previous remineList and rebuilds it from the parsed records. Every record map
	 * must contain each key read below. A missing key fails on toString, and a non-numeric value
	 * makes parseInt throw NumberFormatException.
	 */
	public void setRemind_str(String remind_str) {
		DebugAssist.info("remind_str", remind_str);
		List list=DataAssist.analyzedKeyValueStr(remind_str);
	    remineList=new ArrayList();
	    for(int index=0;index<list.size();index++){
	    	Map map=(Map)list.get(index);
	    	NodeRemine remind=new NodeRemine();
	    	remind.setFlgUse(Integer.parseInt(map.get("flgUse").toString()));
	    	remind.setFormHoure(Integer.parseInt(map.get("formHoure").toString()));
	    	remind.setFrequency(Integer.parseInt(map.get("frequency").toString()));
	    	remind.setFrequencyUnit(Integer.parseInt(map.get("frequencyUnit").toString()));
	    	remind.setId(map.get("id").toString());
	    	remind.setNodeCode(map.get("flowONodeCode").toString());
	    	remind.setReminder(Integer.parseInt(map.get("reminder").toString()));
	    	remind.setRemineContent(map.get("remineContent").toString());
	    	remind.setToHoure(Integer.parseInt(map.get("toHoure").toString()));
	    	remind.setWay(Integer.parseInt(map.get("way").toString()));
	    	remineList.add(remind);
	    }
	}
	public List getRemineList(){
		return remineList;
	}
	public Monitor getTempMonitor() {
		return tempMonitor;
	}
	/**
	 * Serialises the superclass monitor as comma-separated key=value pairs, for example
	 * "dataInt=5,hourInt=8,...,id=M1,name=Daily". With no monitor the result is "".
	 */
	public String getFlwMonitor_str() {
		String flwMonitor_str="";
		if(super.getMonitor()!=null){
			Monitor monitor=this.getMonitor();
			int dataInt=monitor.getAutoDate();
			int hourInt=monitor.getAutoHour();
			int minitueInt=monitor.getAutoMinitue();
			int yearInt=monitor.getAutoYear();
			int monthInt=monitor.getAutoMonth();
			int flgAuto=monitor.getFlgAuto();
			int frequencyInt=monitor.getFrequency();
			String id=monitor.getId();
			String name=monitor.getName();
			
			flwMonitor_str=flwMonitor_str+"dataInt="+dataInt;
			flwMonitor_str=flwMonitor_str+",hourInt="+hourInt;
			flwMonitor_str=flwMonitor_str+",minitueInt="+minitueInt;
			flwMonitor_str=flwMonitor_str+",yearInt="+yearInt;
			flwMonitor_str=flwMonitor_str+",monthInt="+monthInt;
			flwMonitor_str=flwMonitor_str+",flgAuto="+flgAuto;
			flwMonitor_str=flwMonitor_str+",frequencyInt="+frequencyInt;
			flwMonitor_str=flwMonitor_str+",id="+id;
			flwMonitor_str=flwMonitor_str+",name="+name;
		}
		return flwMonitor_str;
	}
	/**
	 * Parses the format written by getFlwMonitor_str into a new Monitor stored in tempMonitor; the
	 * superclass monitor is left untouched. A null input leaves tempMonitor as it was.
	 */
	public void setFlwMonitor_str(String flwMonitor_str) {
		if(flwMonitor_str!=null){
			DebugAssist.info("flwMonitor_str",flwMonitor_str);
			String[] values=flwMonitor_str.split(",");
			Map valueMap=new HashMap();
			for(int index=0;index<values.length;index++){
				String tempStr=values[index];
				// The limit of 2 splits only at the first '=', so "name=a=b" maps key "name" to
				// "a=b". An item with no '=' yields a one-element array, and reading index 1 then
				// throws.
				String[] tempStr2=tempStr.split("=",2);
				valueMap.put(tempStr2[0], tempStr2[1]);
			}
			String dataInt=(String)valueMap.get("dataInt");
			String hourInt=(String)valueMap.get("hourInt");
			String minitueInt=(String)valueMap.get("minitueInt");
			String yearInt=(String)valueMap.get("yearInt");
			String monthInt=(String)valueMap.get("monthInt");
			String flgAuto=(String)valueMap.get("flgAuto");
			String frequencyInt=(String)valueMap.get("frequencyInt");
			String id=(String)valueMap.get("id");
			String name=(String)valueMap.get("name");
			Monitor monitor=new Monitor();
			// Every numeric key must be present: a missing one passes null to parseInt, which
			// throws NumberFormatException.
			monitor.setAutoDate(Integer.parseInt(dataInt));
			monitor.setAutoHour(Integer.parseInt(hourInt));
			monitor.setAutoMinitue(Integer.parseInt(minitueInt));
			monitor.setAutoYear(Integer.parseInt(yearInt));
			monitor.setAutoMonth(Integer.parseInt(monthInt));
			monitor.setFlgAuto(Integer.parseInt(flgAuto));
			monitor.setFrequency(Integer.parseInt(frequencyInt));
			monitor.setId(id);
			monitor.setName(name);
			this.tempMonitor=monitor;
		}
		
	}

	


	/**
	 * Reads through the superclass commBusi, so a Busi must already be set.
	 */
	public String getCommBusi_id() {
		return super.getCommBusi().getId();
	}
	/**
	 * Replaces the superclass commBusi with a fresh Busi that carries only this id. A later
	 * getCommBusi_name therefore reads the name from this new object.
	 */
	public void setCommBusi_id(String commBusi_id) {
		Busi busi=new Busi();
		busi.setId(commBusi_id);
		super.setCommBusi(busi);
		this.commBusi_id = commBusi_id;
	}
	public String getCommBusi_name() {
		
		return super.getCommBusi().getBusiName();
	}
	public void setCommBusi_name(String commBusi_name) {
		
	}


	public String getDeleteDt_str() {
		// Formats the superclass deletion date with DateUtils.dateToString16.
		return DateUtils.dateToString16(super.getDeleteDt());
	}
	/**
	 * A null or empty string clears the deletion date; any other value is parsed by
	 * DateUtils.string16ToDate.
	 */
	public void setDeleteDt_str(String deleteDt_str) {
		if(deleteDt_str!=null&&!"".equals(deleteDt_str)){
			super.setDeleteDt(DateUtils.string16ToDate(deleteDt_str));
		}else{
			super.setDeleteDt(null);
		}
	}

	public String getGenDate_str() {
		return DateUtils.dateToString16(super.getGenDate());
	}
	/**
	 * Unlike deleteDt, a null or empty creation date is replaced with the current time, not
	 * cleared.
	 */
	public void setGenDate_str(String genDate_str) {
		if(genDate_str!=null&&!"".equals(genDate_str)){
			super.setGenDate(DateUtils.string16ToDate(genDate_str));
		}else{
			super.setGenDate(new Date());
		}
		
	}
	public String getGraphAction() {
		return graphAction;
	}
	public void setGraphAction(String graphAction) {
		this.graphAction = graphAction;
	}

	/**
	 * With no monitor set, logs a warning and returns "" rather than failing.
	 */
	public String getMonitor_id() {
		if(super.getMonitor()==null){
			DebugAssist.warng("Monitor", "null");
			return "";
		}
		return super.getMonitor().getId();
	}
	/**
	 * Installs a fresh Monitor that holds only the id, replacing any monitor set before. After
	 * this call, getFlwMonitor_str prints that new object's other fields.
	 */
	public void setMonitor_id(String monitor_id) {
		Monitor monitor=new Monitor();
		monitor.setId(monitor_id);
		super.setMonitor(monitor);
	}
	/**
	 * With no parent flow, logs a warning and returns ""; otherwise returns the parent's id.
	 */
	public String getParentFlow_id() {
		if(super.getParentFlow()==null){
			DebugAssist.warng("ParentFlow", "null");
			return "";
		}
		return super.getParentFlow().getId();
	}
	/**
	 * The given id is stored as the new parent's flowCode. An empty string keeps the existing
	 * parent, but null still installs a parent, because "".equals(null) is false.
	 */
	public void setParentFlow_id(String parentFlow_id) {
		FlwFlow flow=new FlwFlow();
		flow.setFlowCode(parentFlow_id);
		if(!"".equals(parentFlow_id)) super.setParentFlow(flow);
		
	}
	/**
	 * Returns "" when no organisation is set, and the organisation's name otherwise.
	 */
	public String getOrgName() {
		String orgName="";
		if(super.getOrg()!=null){
			orgName=super.getOrg().getName();
		}
		return orgName;
	}
	
	
	

}
