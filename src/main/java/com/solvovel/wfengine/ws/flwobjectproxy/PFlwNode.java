/*
 * Adapts a workflow node record to and from flat strings for a designer client, reading most
 * values from the inherited node; id setters write new placeholder objects that carry only the
 * key. Reminders are serialized from the inherited reminder set in the same delimited layout
 * PFlwFlow uses, and are parsed back into remindMap keyed by reminder id. The handler value
 * setters depend on call order: setNodeHandler_value and setSpreadHandler_value pass the handler
 * id the node currently holds to HandlerHelper.replace, so that id must be set first for the
 * replacement to see it.
 */
package com.solvovel.wfengine.ws.flwobjectproxy;

import com.solvovel.kpi.common.handler.HandlerHelper;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.wfengine.ws.fromwfdesign.DataAssist;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;
import com.solvovel.wfengine.ws.fromwfdesign.SplitStrCommoner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PFlwNode extends FlwNode{
	private String graphAction;
	private String flow_id;
    private String nodeHandler_id;
    private String nodeHandler_value;
    private String nodeHandler_text;
    private String spreadHandler_id;
    private String spreadHandler_value;
    private String spreadHandler_text;
    private String handleTypeway_id;
    private String handleTypeway_name;
    private String parentNode_id;
    private String extSet_strs;
    private String remind_str;
    /**
     * Reminders parsed by setRemind_str, keyed by reminder id. The map is never cleared, so it
     * accumulates across calls.
     */
    private Map remindMap=new HashMap();
    private String permission;//权限
    
    
    
	public String getPermission() {
		String permission = "true";//权限
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * Joins the inherited reminders with keyValueSplit, itemSplit and recordSplit in the set's
	 * iteration order, then drops the final recordSplit. The result is an empty string when the
	 * set is null or empty.
	 */
	public String getRemind_str() {
		String remindResult="";
		if(super.getNodeRemineSet()!=null){
			Set nodeRemineSet=super.getNodeRemineSet();
			if(nodeRemineSet!=null){
				Iterator nodeRemineSetIt=nodeRemineSet.iterator();
				while(nodeRemineSetIt.hasNext()){
					NodeRemine remind=(NodeRemine)nodeRemineSetIt.next();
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
				if(remindResult.endsWith(SplitStrCommoner.recordSplit)){
					remindResult=remindResult.substring(0,remindResult.length()-SplitStrCommoner.recordSplit.length());
				}
			}
		}
		return remindResult;
	}

	/**
	 * Unlike the flow variant this also reads srcId, so each record needs all eleven keys or
	 * toString on the missing value throws; the int fields must parse.
	 */
	public void setRemind_str(String remind_str) {
		List remindList=DataAssist.analyzedKeyValueStr(remind_str);
	    for(int index=0;index<remindList.size();index++){
	    	Map map=(Map)remindList.get(index);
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
	    	remind.setSrcId(map.get("srcId").toString());
	    	// A repeated id overwrites the earlier reminder, and entries from earlier calls stay
	    	// in the map.
	    	this.remindMap.put(remind.getId(), remind);
	    }
		
		
	}
	public Map getRemindMap() {
		return remindMap;
	}

	public String getExtSet_strs() {
		
		return "";
	}

	public void setExtSet_strs(String extSet_strs) {

		
		
	}

	/**
	 * Returns an empty string when no flow is attached; otherwise returns the flow code, which is
	 * the key setFlow_id stores.
	 */
	public String getFlow_id() {
		if(super.getFlow()==null){
			return "";
		}
		return super.getFlow().getFlowCode();
	}
	public void setFlow_id(String flow_id) {
		FlwFlow flow=new FlwFlow();
		flow.setFlowCode(flow_id);
		super.setFlow(flow);
	}
	public String getGraphAction() {
		return graphAction;
	}
	public void setGraphAction(String graphAction) {
		this.graphAction = graphAction;
	}
	
	public String getHandleTypeway_id() {
		if(super.getHandleTypeway()==null){
			DebugAssist.warng("HandleTypeway", "null");
			return "";
		}
		// Concatenating an empty string turns the id into text.
		return super.getHandleTypeway().getId()+"";
	}
	/**
	 * Null or blank input leaves any existing handling type untouched. The blank check trims but
	 * parseInt does not, so " 3" passes the check and then throws NumberFormatException.
	 */
	public void setHandleTypeway_id(String handleTypeway_id) {
		HandleTypeway way=new HandleTypeway();
		if(handleTypeway_id == null || "".equals(handleTypeway_id.trim())){
			return;
		}else{
			way.setId(Integer.parseInt(handleTypeway_id));
			super.setHandleTypeway(way);
		}
		
	}
	public String getNodeHandler_id() {
		if(super.getNodeHandler()==null){
			return "";
		}
		return super.getNodeHandler().getId();
	}
	/**
	 * Replaces the handler with a new Handler carrying only this id, which setNodeHandler_value
	 * then passes to HandlerHelper.replace.
	 */
	public void setNodeHandler_id(String nodeHandler_id) {
		Handler handler=new Handler();
		handler.setId(nodeHandler_id);
		super.setNodeHandler(handler);
	}
	public String getNodeHandler_text() {
		if(super.getNodeHandler()==null){
			return "";
		}
		return super.getNodeHandler().getText();
	}
	/**
	 * The value is stored only in this proxy's field, while getNodeHandler_text reads the
	 * inherited handler instead.
	 */
	public void setNodeHandler_text(String nodeHandler_text) {
		//没有什么意义
		this.nodeHandler_text = nodeHandler_text;
	}
	public String getNodeHandler_value() {
		if(super.getNodeHandler()==null){
			return "";
		}
		return super.getNodeHandler().getValue();
	}
	/**
	 * A blank or missing current id becomes null: with no handler, getNodeHandler_id gives "" and
	 * replace receives null. The handler that HandlerHelper.replace returns then replaces the
	 * inherited one.
	 */
	public void setNodeHandler_value(String nodeHandler_value) {
		String oldHandlerId=null;
		if(this.getNodeHandler_id()!=null&&!"".equals(this.getNodeHandler_id().trim())){
			oldHandlerId=this.getNodeHandler_id();
		}
		Handler handler=HandlerHelper.replace(oldHandlerId, nodeHandler_value);
		super.setNodeHandler(handler);
	}
	public String getNodeRemineSet_strs() {
		
		return "";
	}
	public void setNodeRemineSet_strs(String nodeRemineSet_strs) {
		
		
	}
	public String getParentNode_id() {
		if(super.getParentNode()==null){
			DebugAssist.warng("ParentNode", "null");
			return "";
		}
		return super.getParentNode().getId();
	}
	/**
	 * Sets a placeholder parent keyed by node code. Unlike setParentFlow_id in PFlwFlow, empty
	 * strings are not filtered.
	 */
	public void setParentNode_id(String parentNode_id) {
		FlwNode node=new FlwNode();
		node.setNodeCode(parentNode_id);
		super.setParentNode(node);
	}
	public String getSpreadHandler_id() {
		if(super.getSpreadHandler()==null){
			DebugAssist.warng("SpreadHandler", "null");
			return "";
		}
		return super.getSpreadHandler().getId();
	}
	public void setSpreadHandler_id(String spreadHandler_id) {
	}
	public String getSpreadHandler_text() {
		if(super.getSpreadHandler()==null){
			return "";
		}
		return super.getSpreadHandler().getText();
		
	}
	public void setSpreadHandler_text(String spreadHandler_text) {
		//没有什么意义
	}
	public String getSpreadHandler_value() {
		if(super.getSpreadHandler()==null){
			return "";
		}
		return super.getSpreadHandler().getValue();
		
	}
	/**
	 * The old id comes only from the spread handler already on the node, because
	 * setSpreadHandler_id ignores its argument. With no spread handler, replace receives null.
	 */
	public void setSpreadHandler_value(String spreadHandler_value) {
		String oldHandlerId=null;
		if(this.getSpreadHandler_id()!=null&&!"".equals(this.getSpreadHandler_id().trim())){
			oldHandlerId=this.getSpreadHandler_id();
		}
		Handler handler=HandlerHelper.replace(oldHandlerId, spreadHandler_value);
		super.setSpreadHandler(handler);
		
	}
	/**
	 * Returns an empty string and logs a warning when no handling type is set.
	 */
	public String getHandleTypeway_name() {
		if(super.getHandleTypeway()==null){
			DebugAssist.warng("SpreadHandler", "null");
			return "";
		}
		return super.getHandleTypeway().getHandleWayName();
	}
	public void setHandleTypeway_name(String handleTypeway_name) {
	
		//没有什么意义
	}
	
	


}
