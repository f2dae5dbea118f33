/*
 * Server side of the flow info web service: each operation creates a fresh business object and
 * returns its ActionResult unchanged. Upload, the flow tree and flow data go to BFlowInfo.
 * Organization children, advanced nodes, windows, handle and business types, user and org info and
 * candidate queries go to BFlowInfoExt. Nothing is stored on the instance, so calls share no state
 * here.
 */
package com.solvovel.wfengine.ws.service.flowinfo;

import com.solvovel.wfengine.ws.assist.ActionResult;
import com.solvovel.wfengine.ws.assist.FlowInfo;
import com.solvovel.wfengine.ws.business.BFlowInfo;
import com.solvovel.wfengine.ws.business.BFlowInfoExt;

/**
 * 流程设计器的流程服务类：流程上载、流程树、流程数据，及组织、视图、处理方式等辅助数据
 */
public class FlowinfoSoapBindingImpl implements FlowInfo {

	/**
	 * 上载流程数据(xpdl)，交由BFlowInfo处理
	 */
	public ActionResult uploadFlow(String flowXml) {
		// The xpdl string is forwarded untouched, and the result, success or failure, is whatever
		// BFlowInfo reports.
		return new BFlowInfo().upLoadFlow(flowXml);
	}

	/**
	 * 组织下一级的子组织和流程，交由BFlowInfo处理
	 */
	public ActionResult catchFlowTree(String userId, String orgId) {
		return new BFlowInfo().catchFlowTree(userId, orgId);
	}

	/**
	 * 流程的xpdl数据，交由BFlowInfo处理
	 */
	public ActionResult catchFlowInfo(String flowId) {
		return new BFlowInfo().catchFlowInfo(flowId);
	}

	public ActionResult catchOrgChildrenList(String orgId, String catchType) {
		return new BFlowInfoExt().catchOrgChildrenList(orgId, catchType);
	}

	public ActionResult catchAdvacneNodeList() {
		return new BFlowInfoExt().catchAdvacneNodeList();
	}

	public ActionResult catchAdvacneNodeInfo(String nodeId) {
		return new BFlowInfoExt().catchAdvacneNodeInfo(nodeId);
	}

	public ActionResult catchWindowList(String busied, String way, String nodeType) {
		return new BFlowInfoExt().catchWindowList(busied, way, nodeType);
	}

	public ActionResult catchHandleTypeList(String busiCode) {
		return new BFlowInfoExt().catchHandleTypeList(busiCode);
	}

	public ActionResult catchBusiTypeList() {
		return new BFlowInfoExt().catchBusiTypeList();
	}

	public ActionResult catchUserInfo(String userId) {
		return new BFlowInfoExt().catchUserInfo(userId);
	}

	public ActionResult catchOrgInfo(String orgId) {
		return new BFlowInfoExt().catchOrgInfo(orgId);
	}

	/**
	 * All four arguments pass through as given, null included.
	 */
	public ActionResult candidateMenQuery(String queryName, String queryType, String userId, String topOrg) {
		return new BFlowInfoExt().candidateMenQuery(queryName, queryType, userId, topOrg);
	}
}
