/*
 * Checks the sysinfo SOAP service: its WSDL is served without sign-in, and the generated locator
 * and stub sign sa in and out. initalSystem marks a root org hasChild true only after a flow
 * exists under it. Each reply is checked as text in the ActionResult's business object.
 */
package com.solvovel.kpi.wfengine;

import static org.junit.Assert.*;

import java.net.URL;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.flow.FlowDefinitionTest;
import com.solvovel.wfengine.ws.assist.ActionResult;
import com.solvovel.wfengine.ws.service.sysinfo.ISysInfo;
import com.solvovel.wfengine.ws.service.sysinfo.ISysInfoServiceLocator;

/**
 * sysinfo 服务：部署(WSDL)、客户端(ISysInfoServiceLocator + SysinfoSoapBindingStub)登录、初始化
 */
public class SysinfoServiceTest extends WebTestCase {

	private static ISysInfo sysinfo() throws Exception {
		// Each call builds a new locator and stub aimed at the test server's base URL.
		return new ISysInfoServiceLocator().getsysinfo(new URL(base + "/webservice/sysinfo"));
	}

	/** 作业1：sysinfo 由 AxisServlet 发布，无需登录即可取得 WSDL */
	@Test
	public void sysinfoIsDeployedWithItsWsdl() throws Exception {
		String wsdl = new Browser().get("/webservice/sysinfo?wsdl").body;
		assertTrue(wsdl.contains("targetNamespace=\"urn:sysinfo.service.ws.wfengine.solvovel.com\""));
		assertTrue(wsdl.contains("<complexType name=\"ActionResult\">") && wsdl.contains("name=\"sueecss\""));
		assertTrue(wsdl.contains("<wsdl:operation name=\"sysLogon\"") && wsdl.contains("<wsdl:operation name=\"initalSystem\"")
				&& wsdl.contains("<wsdl:operation name=\"sysLogout\""));
		// The advertised address must use the test server's base, so clients built from the WSDL
		// reach this server.
		assertTrue(wsdl.contains("location=\"" + base + "/webservice/sysinfo\""));
	}

	/** 作业3：README 的客户端写法，登录返回用户、所在组织和管理的根组织 */
	@Test
	public void signInWithTheLocatorAndStub() throws Exception {
		ISysInfoServiceLocator locator = new ISysInfoServiceLocator();
		locator.setsysinfoEndpointAddress(base + "/webservice/sysinfo");
		ISysInfo sysinfo = locator.getsysinfo();
		ActionResult result = sysinfo.sysLogon("sa", "sa");
		String xml = result.getBusinessObject();
		// The reply is an XML document declared as GBK.
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));
		assertTrue(xml.contains("<org id=\"OR1000000001\" name=\"省公司\">") && xml.contains("<user id=\"US1000000001\" name=\"系统管理员\" />"));
		assertNotNull(sysinfo.sysLogout("US1000000001", ""));
	}

	/** 初始化：sa 管理的根组织(省公司的下级)，有下级组织或流程的标 hasChild="true" */
	@Test
	public void initalSystemTellsWhichRootOrgsHaveChildren() throws Exception {
		Browser b = signedIn("sa");
		// The nanoTime remainder gives a suffix of at most nine digits.
		String name = "分公司" + System.nanoTime() % 1000000000L;
		String org = FlowDefinitionTest.org(b, name);
		String item = "<org id=\"" + org + "\" name=\"" + name + "\"";
		// A fresh org appears with no hasChild attribute in sysLogon and with hasChild false in
		// initalSystem. Adding a flow under it turns hasChild true.
		assertTrue(sysinfo().sysLogon("sa", "sa").getBusinessObject().contains(item + " />"));
		assertTrue(sysinfo().initalSystem("US1000000001").getBusinessObject().contains(item + " hasChild=\"false\" />"));
		FlowDefinitionTest.flow(b, org, "BMKH", name + "流程");
		assertTrue(sysinfo().initalSystem("US1000000001").getBusinessObject().contains(item + " hasChild=\"true\" />"));
	}
}
