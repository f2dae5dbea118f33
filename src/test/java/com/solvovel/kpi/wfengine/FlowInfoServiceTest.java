/*
 * Drives the flowinfo SOAP service, which the flow designer uses, through raw Axis calls and
 * checks the XML text it returns. The flows it works on are made through the web pages by
 * FlowDefinitionTest helpers. One test walks the flow tree from the root org down to a new org's
 * flow, and one checks the pick lists. Two tests download a flow as XPDL, edit the text and upload
 * it, once as a new flow and once over itself, then inspect the flow pages.
 */
package com.solvovel.kpi.wfengine;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.flow.FlowDefinitionTest;
import com.solvovel.kpi.util.IDUtils;
import com.solvovel.wfengine.ws.assist.ActionResult;

/**
 * flowinfo 服务(流程设计器)：流程树、辅助列表、流程以XPDL下载与上载
 */
public class FlowInfoServiceTest extends WebTestCase {

	/**
	 * Used for both the operation names and the ActionResult type mapping.
	 */
	private static final String NS = "urn:flowinfo.service.ws.wfengine.solvovel.com";

	/** 以 Axis Call 调用 flowinfo 的一个操作 */
	private static ActionResult call(String operation, Object... args) throws Exception {
		// A fresh Call is built for every invocation, so calls share no state. ActionResult is
		// mapped as a bean so replies deserialise into it.
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL(base + "/webservice/flowinfo"));
		call.setOperationName(new QName(NS, operation));
		call.registerTypeMapping(ActionResult.class, new QName(NS, "ActionResult"), BeanSerializerFactory.class,
				BeanDeserializerFactory.class);
		// Arguments go to the operation by position. A SOAP fault comes out as an exception, not
		// as an ActionResult.
		return (ActionResult) call.invoke(args);
	}

	@Test
	public void flowTreeGoesDownOrgByOrg() throws Exception {
		// The WSDL is fetched without signing in.
		assertTrue(new Browser().get("/webservice/flowinfo?wsdl").body.contains("<wsdl:operation name=\"uploadFlow\""));
		Browser b = signedIn("sa");
		String name = unique("分公司");
		String org = FlowDefinitionTest.org(b, name);
		String flow = FlowDefinitionTest.flow(b, org, "BMKH", name + "流程");
		// At OR1000000001, the new org shows hasChild true because it holds a flow. One level
		// down, the flow itself is a leaf.
		String top = call("catchFlowTree", "US1000000001", "OR1000000001").getBusinessObject();
		assertTrue(top.contains("<data_item id=\"" + org + "\" name=\"" + name + "\" hasChild=\"true\" />"));
		String sub = call("catchFlowTree", "US1000000001", org).getBusinessObject();
		assertTrue(sub.contains("<data_item id=\"" + flow + "\" name=\"" + name + "流程\" hasChild=\"false\" />"));
	}

	/** 设计器选环节属性用的列表：组织下级、表单页面、处理方式、业务类型、用户、候选人 */
	@Test
	public void listsTheDesignerPicksFrom() throws Exception {
		// (?s) lets .* cross line breaks, so the match can span the multi-line XML.
		assertTrue(call("catchOrgChildrenList", "OR1000000001", "all").getBusinessObject()
				.matches("(?s).*userclass\">\\s*<data_item id=\"US1000000001\" name=\"系统管理员\" />.*"));
		assertTrue(call("catchWindowList", "BMKH", "1", "").getBusinessObject().contains("id=\"VD_BMKH\" name=\"部门考核表单\""));
		assertTrue(call("catchHandleTypeList", "BMKH").getBusinessObject().contains("<data_item id=\"1\" name=\"单人办理\" />"));
		assertTrue(call("catchBusiTypeList").getBusinessObject().contains("<data_item id=\"BMKH\" name=\"部门考核\" />"));
		assertTrue(call("catchUserInfo", "US1000000001").getBusinessObject().contains("<user id=\"US1000000001\" name=\"系统管理员\" />"));
		assertTrue(call("candidateMenQuery", "系统管理员", "20", "US1000000001", "OR1000000001").getBusinessObject()
				.contains("id=\"US1000000001\" name=\"系统管理员\" fullName=\"省公司_系统管理员\" type=\"20\""));
	}

	/** 屏幕定义的流程读出为XPDL；设计器另存为新流程上载，在流程定义页面打开，再读回与上载的一致 */
	@Test
	public void aScreenMadeFlowComesBackAsXpdlAndGoesInAsANewFlow() throws Exception {
		Browser b = signedIn("sa");
		// Array positions used below: f[0] is the flow code, f[2] the 审批 activity and f[3] the
		// target of 同意.
		String[] f = FlowDefinitionTest.threeNodeFlow(b, "OR1000000001", unique("屏幕流程"));
		ActionResult down = call("catchFlowInfo", f[0]);
		String xpdl = down.getBusinessObject();
		// An unknown code gives an unsuccessful result rather than an exception.
		assertFalse(call("catchFlowInfo", "NOSUCHFLOW").isSueecss());
		assertTrue(down.isSueecss() && xpdl.contains("<xpdl:Package xmlns:xpdl=\"http://www.xpdl-ns.example\""));
		assertTrue(xpdl.contains("<xpdl:Activity Id=\"" + f[2] + "\" Name=\"审批\">"));
		assertTrue(xpdl.contains("WFName=\"nodeHandler_value\" Value=\"100!@!省公司-部门负责人!@!1#OR1000000001\""));
		assertTrue(xpdl.contains("Name=\"同意\" From=\"" + f[2] + "\" To=\"" + f[3] + "\""));
		// 新编号、图形操作“新增”、办理人另建
		String name = unique("设计器流程");
		// Each 32-character Id from the download is replaced with a fresh UUIDHex everywhere it
		// occurs, so From and To references follow their activities.
		Matcher ids = Pattern.compile("Id=\"(\\w{32})\"").matcher(down.getBusinessObject());
		while (ids.find()) {
			xpdl = xpdl.replace(ids.group(1), IDUtils.UUIDHex());
		}
		// Switching keep to new marks elements as additions, and the emptied nodeHandler_id value
		// goes with the handler-created-anew step. flowName gets the new name. flowCode is read
		// after these edits to find the uploaded flow.
		xpdl = xpdl.replace("Value=\"keep\"", "Value=\"new\"").replaceAll("(WFName=\"nodeHandler_id\" Value=\")\\w*", "$1")
				.replaceAll("(WFName=\"flowName\" Value=\")[^\"]*", "$1" + name);
		String code = find("WFName=\"flowCode\" Value=\"(\\w+)\"", xpdl);
		assertTrue(call("uploadFlow", xpdl).isSueecss());
		assertTrue(b.get("/listFlowByOrg.do?orgId=OR1000000001").body.contains("openFlow('" + code + "')\">" + name + "<"));
		String tree = b.get("/listFlowTree.do?flowCode=" + code).body;
		// indexOf order checks that each node comes before its outgoing transition in the tree.
		assertTrue(tree.indexOf("'填报'") < tree.indexOf("'提交审批(审批)'") && tree.indexOf("'审批'") < tree.indexOf("'同意(结束)'"));
		String back = call("catchFlowInfo", code).getBusinessObject();
		// The approver activity was given a new ID, so it is found by name. It must still carry
		// the 100!@!省公司-部门负责人 handler.
		String approver = find("<xpdl:Activity Id=\"(\\w+)\" Name=\"审批\">", back);
		assertTrue(b.get("/nodeEditPage.do?nodeCode=" + approver).body.contains("省公司-部门负责人"));
		assertTrue(back.contains("Value=\"100!@!省公司-部门负责人!@!1#OR1000000001\"") && back.contains("Name=\"同意\" From=\"" + approver + "\""));
	}

	/** 设计器改了一个环节(update)，其余不变(keep)：上载后改动在页面上可见，办理人保留 */
	@Test
	public void anEditedFlowUploadsOverItself() throws Exception {
		Browser b = signedIn("sa");
		String[] f = FlowDefinitionTest.threeNodeFlow(b, "OR1000000001", unique("改名流程"));
		String xpdl = call("catchFlowInfo", f[0]).getBusinessObject();
		// i and j bound the 审批 activity element, so only text inside it is renamed to 复核 and
		// switched from keep to update.
		int i = xpdl.indexOf("<xpdl:Activity Id=\"" + f[2] + "\""), j = xpdl.indexOf("</xpdl:Activity>", i);
		xpdl = xpdl.substring(0, i) + xpdl.substring(i, j).replace("审批", "复核").replace("Value=\"keep\"", "Value=\"update\"")
				+ xpdl.substring(j);
		assertTrue(call("uploadFlow", xpdl).isSueecss());
		String tree = b.get("/listFlowTree.do?flowCode=" + f[0]).body;
		// The incoming transition's label changes as well. f[2] keeps its ID and its handler.
		assertTrue(tree.contains("'提交审批(复核)'") && tree.contains("'复核'") && !tree.contains("'审批'"));
		assertTrue(b.get("/nodeEditPage.do?nodeCode=" + f[2]).body.contains("省公司-部门负责人"));
	}
}
