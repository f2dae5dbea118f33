/*
 * Names one batch, flow and node combination, and builds an id and a display title from it. The
 * title lookups fetch the batch and flow services from the Spring helper by bean name on every
 * call, so nothing is cached between calls.
 */
package com.solvovel.kpi.flow.web;

import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.system.SpringHelper;

public class FirstLevelWorklistItem {

	private String batchId;
	private String flowCode;
	private String nodeCode;

	public FirstLevelWorklistItem() {
	}
	
	public FirstLevelWorklistItem(String batchId, String flowCode, String nodeCode) {
		this.batchId = batchId;
		this.flowCode = flowCode;
		this.nodeCode = nodeCode;
	}
	
	/**
	 * Joins the three codes with hyphens. A null field prints as "null", so batch "B1", flow "F"
	 * and node "N" give "B1-F-N", and a missing flow gives "B1-null-N".
	 */
	public String getId() {
		return new StringBuilder(String.valueOf(batchId)).append("-").append(flowCode).append("-")
				.append(nodeCode).toString();
	}
	
	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}
	
	public String getBusiType() {
		try {
			IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
			flowService.getFlow(getFlowCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getWorklistItemTitle() {
		// Declared before the try so the catch branch can still show any name already read.
		String batchName = "";
		try {
			IRecBatchService recBatchService = (IRecBatchService)SpringHelper.getBean("recBatchService");
			IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
			
			RecBatch recBatch = recBatchService.findBatch(getBatchId());
			// When no batch is found, the name stays empty and the title starts directly with the
			// node name.
			if(recBatch != null) {
				batchName = recBatch.getBatchName();
			}
			FlwNode flwNode = flowService.getNode(getNodeCode());
			// The batch name and node name are joined with no separator.
			return new StringBuilder(String.valueOf(batchName)).append(flwNode.getNodeName()).toString();
			
		} catch (Exception e) {
			// Any failure in a lookup ends here, including a null node from getNode. The title is
			// then whatever batch name was read, followed by a fixed marker.
			return new StringBuilder(String.valueOf(batchName)).append("(已删除节)").toString();
		}
		
	}
	
}
