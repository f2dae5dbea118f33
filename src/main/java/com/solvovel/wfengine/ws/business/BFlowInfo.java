/*
 * Handles three workflow web-service calls, each returning an ActionResult, over a flow service
 * fetched by name from Spring. Upload parses flow XML into FlowProxy objects and syncs them into
 * the workflow store. The tree call lists one organisation level as XML, with child orgs and flows
 * in separate classes. The info call loads one flow, converts it to a design proxy, marks its
 * graph actions as keep and returns it as pretty-printed XML.
 */
package com.solvovel.wfengine.ws.business;

import com.solvovel.kpi.flow.FlowHelper;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.wfengine.ws.assist.ActionResult;
import com.solvovel.wfengine.ws.assist.Adapter;
import com.solvovel.wfengine.ws.assist.FlowProxy;
import com.solvovel.wfengine.ws.assist.XmlCreater;
import com.solvovel.wfengine.ws.assist.XmlToObject;
import com.solvovel.wfengine.ws.business.assist.KpiWfAssist;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;
import com.solvovel.wfengine.ws.fromwfdesign.GraphActionAssist;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * web service 获取flow 流程信息的主要类
 * 
 * 
 */
public class BFlowInfo {

	/**
	 * 上载流程中的数据
	 * 
	 * @param flowInfoXpdl
	 *            流程数据的xml
	 *            <p>
	 * @return ActionResult
	 */
	public ActionResult upLoadFlow(String flowInfoXpdl) {
		DebugAssist.info("======上传流程数据=====");
		DebugAssist.info(flowInfoXpdl);
		ActionResult result = new ActionResult();
		XmlToObject builder = new XmlToObject(flowInfoXpdl);

		// The parsed list goes straight to the sync call. A parse or sync exception propagates to
		// the caller rather than yielding a failure result.
		List<FlowProxy> flowProxyList = builder.builderFlowObject();
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		flowService.syncDesignFlowData2WF(flowProxyList);

		// Success is set once the sync returns without throwing, whatever the sync did with the
		// data.
		result.setSueecss(true);
		result.setActionResult("调用成功");

		return result;
	}

	/**
	 * 捕获组织下一级的子组织和流程
	 * 
	 * @param userId
	 * @param orgId
	 *            <p>
	 * @return ActionResult
	 */
	public ActionResult catchFlowTree(String userId, String orgId) {
		// Returns a map whose "org" entry lists child Org objects and whose "flow" entry lists
		// FlwFlow objects for this org.
		Map nextLevelData = FlowHelper.getFlowsAndchildOrgsByOrgId(orgId);
		List orgChilred = (List) nextLevelData.get("org");
		List orgFlow = (List) nextLevelData.get("flow");
		Element rootEle = new Element("data");
		Element orgEles = new Element("data_class");
		orgEles.setAttribute("class_type", "orgs");
		// 组织流程
		Element processEles = new Element("data_class");
		processEles.setAttribute("class_type", "processes");
		// 组织里面的子组织
		for (int index = 0; orgChilred != null && index < orgChilred.size(); index++) {
			Element orgEle = new Element("data_item");
			Org org = (Org) orgChilred.get(index);
			orgEle.setAttribute("id", org.getId());
			orgEle.setAttribute("name", org.getName());
			String hasChild = "false";
			// Looks up each child org's own next level, so n child orgs cost n extra lookups.
			// hasChild becomes "true" if the child has at least one org or flow.
			Map childrenMap = FlowHelper.getFlowsAndchildOrgsByOrgId(org.getId());
			if (((List) childrenMap.get("org")).size() > 0 || ((List) childrenMap.get("flow")).size() > 0) {
				hasChild = "true";
			}
			DebugAssist.info(org.getName() + "是否有下\ufffd?", hasChild);
			orgEle.setAttribute("hasChild", hasChild);
			orgEles.addContent(orgEle);
		}
		// 当前组织下面的流程
		if (orgFlow != null) {
			Iterator flowIter = orgFlow.iterator();
			while (flowIter.hasNext()) {
				Element flowEle = new Element("data_item");
				FlwFlow flow = (FlwFlow) flowIter.next();
				// Flow items use the flow code as their id, not an internal key. hasChild is
				// always "false" because flows are leaves in this tree.
				flowEle.setAttribute("id", flow.getFlowCode());
				flowEle.setAttribute("name", flow.getFlowName());
				flowEle.setAttribute("hasChild", "false");
				processEles.addContent(flowEle);
			}
		}

		// Orgs are added before processes, so the XML lists the orgs class first.
		rootEle.addContent(orgEles);
		rootEle.addContent(processEles);
		Document doc = new Document(rootEle);
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info(dataXml);

		ActionResult result = new ActionResult();
		// Only the XML is set here. The success flag and message are left at the ActionResult
		// defaults.
		result.setBusinessObject(dataXml);

		return result;
	}

	/**
	 * 获取单一个流程的数据
	 * 
	 * @param flowId
	 *            <p>
	 * @return ActionResult
	 */
	public ActionResult catchFlowInfo(String flowId) {
		ActionResult result = new ActionResult();
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		FlwFlow flwFlow = flowService.getFlowForWebService(flowId);
		// An unknown flow id returns a failure result before any conversion is attempted.
		if (flwFlow == null) {
			DebugAssist.err("未能找到ID\ufffd?:" + flowId + "的流\ufffd?");
			result.setSueecss(false);
			result.setActionResult("调用失败");
			return result;
		}
		Adapter adapter = new Adapter();
		FlowProxy flowProxy = adapter.WfVo2Design(flwFlow);
		// 把所有的操作修改成keep
		KpiWfAssist kpiWfAssist = new KpiWfAssist();
		kpiWfAssist.updateGraphAction(flowProxy, GraphActionAssist.graphAction_keep);
		XmlCreater xpdlCreater = XmlCreater.getInstance();
		Document flowDoc = xpdlCreater.toDocument(flowProxy);

		// Pretty format with GBK encoding. The document is serialized twice, once for the log and
		// once for the result.
		Format format = Format.getPrettyFormat();
		format.setEncoding("GBK");
		XMLOutputter XMLOut = new XMLOutputter(format);
		DebugAssist.info("=======从数据库中读取的流程数据=======");
		DebugAssist.info(XMLOut.outputString(flowDoc));

		result.setBusinessObject(XMLOut.outputString(flowDoc));
		result.setSueecss(true);
		result.setActionResult("调用成功");

		return result;
	}

}
