/*
 * Exercises flow definition through the designer's HTTP endpoints: the view dictionary, flows,
 * business parameters, nodes, routes, copying, node templates, the designer's top frame and
 * template binding. Results are checked both in returned pages and directly in the database. The
 * static helpers flow, node, endNode, route, org and threeNodeFlow build fixtures by posting forms
 * and scraping generated codes out of response bodies with regular expressions. Other tests in the
 * package reuse them. Every database read opens its own session, so it only sees what a web
 * request has committed. Names are made unique so list pages can be searched by name.
 */
package com.solvovel.kpi.flow;

import static org.junit.Assert.*;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.flow.dao.IFlowDao;
import com.solvovel.kpi.flow.valueobject.Doctemplet;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;

/**
 * 流程定义：视图字典、流程、业务参数、环节(办理人、提醒、表单页面、顺序)、路由、复制、节点模板、流程标签
 */
public class FlowDefinitionTest extends WebTestCase {

	/**
	 * A handler value in the three-part !@! form, naming a fixed user id. Nodes use it when a
	 * single known handler is needed.
	 */
	private static final String SA = "20!@!系统管理员!@!US1000000001";

	/** 查询(新会话) */
	@SuppressWarnings("rawtypes")
	private static List all(String hql, Object... params) {
		// A new session per call keeps reads independent of any session the web layer holds. The
		// session is closed in finally, even when the query fails.
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		try {
			Query q = s.createQuery(hql);
			for (int i = 0; i < params.length; i++) {
				q.setParameter(i, params[i]);
			}
			return q.list();
		} finally {
			s.close();
		}
	}

	private static Object one(String hql, Object... params) {
		List<?> list = all(hql, params);
		// Returns null rather than throwing when no row matches. Tests use this to assert that a
		// row is gone.
		return list.isEmpty() ? null : list.get(0);
	}

	/** 在组织下新建流程(流程设计器的“新建流程”)，返回流程编号 */
	public static String flow(Browser b, String orgId, String busi, String name) throws Exception {
		Response r = b.post("/addFlow.do", "orgId", orgId, "busiId", busi, "busiType", busi, "flowName", name, "flgFree", "0",
				"flg_AutoSubmitTodo", "0", "memo", "");
		// The response carries no code field, so the new flow code is scraped from the frame link
		// it contains.
		return find("flow_view_frame.jsp\\?flowCode=(\\w+)", r.body);
	}

	/** 新增环节，返回环节编号 */
	static String node(Browser b, String flowCode, String name, String handler, String... more) throws Exception {
		// Defaults are single handling (handleWay 1), the VD_BMKH view and remindIds 0. Pairs in
		// more are appended, so a key repeated there, such as remindIds in the reminder test, is
		// sent twice.
		String[] p = { "flowCode", flowCode, "nodeName", name, "handleWay", "1", "nodeProcessorValue", handler, "viewId",
				"VD_BMKH", "viewName", "部门考核表单", "remindIds", "0" };
		String[] all = new String[p.length + more.length];
		System.arraycopy(p, 0, all, 0, p.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		// The new node code is taken from the edit-page link in the response.
		return find("nodeEditPage.do\\?flowCode=\\w+&nodeCode=(\\w+)", b.post("/addNode.do", all).body);
	}

	static String endNode(Browser b, String flowCode) throws Exception {
		// Takes the first nodeEnd_func call in the flow tree, which carries the end node's code.
		return find("nodeEnd_func\\('(\\w+)'", b.get("/listFlowTree.do?flowCode=" + flowCode).body);
	}

	static String route(Browser b, String flowCode, String from, String to, String flag) throws Exception {
		// Routes built here always get priority 1 and no batch submit.
		Response r = b.post("/addRoute.do", "flowCode", flowCode, "nodeCode", from, "nextNodeCode", to, "routeFlag", flag,
				"menuName", flag, "flgBatchSubmit", "0", "priority", "1");
		// The route code is scraped from the routeCode parameter of a link in the response.
		return find("&routeCode=(\\w+)", r.body);
	}

	/** 经组织维护新建下级组织，返回其ID */
	public static String org(Browser b, String name) throws Exception {
		// Always creates the org directly under OR1000000001. The id is then looked up by the
		// unique name.
		b.post("/saveOrg.do", "name", name, "parentInfo", "0!@!省公司!@!OR1000000001", "priority", "1");
		return (String) one("select o.id from Org o where o.name=?", name);
	}

	/** 首环节 → 审批 → 结束，带办理人、表单页面 */
	public static String[] threeNodeFlow(Browser b, String orgId, String name) throws Exception {
		String f = flow(b, orgId, "BMKH", name);
		// The first node added to a flow becomes its head node.
		String first = node(b, f, "填报", SA);
		// autoRoute=1 links the first node to this one. The tree shows that link as '提交审批(审批)'.
		String approver = node(b, f, "审批", "100!@!部门负责人!@!1#OR1000000001", "autoRoute", "1");
		String end = endNode(b, f);
		route(b, f, approver, end, "同意");
		// Indexes 0 to 3 are flow, first node, approver node and end node. Other tests address
		// nodes by these positions.
		return new String[] { f, first, approver, end };
	}

	@Test
	public void viewDictionary() throws Exception {
		Browser b = signedIn("sa");
		String list = b.get("/listViewDictionary.do").body;
		// These entries are expected to exist already before the test adds its own.
		assertTrue(list.contains("VD_BMKH") && list.contains("VD_SSFHY") && list.contains("/flow/busi/view.jsp"));
		String name = unique("表单");
		Response r = b.post("/saveViewDictionary.do", "id", "", "name", name, "busi", "GRKH", "ways", "1,3", "viewUrl", "/v.jsp",
				"doneUrl", "/d.jsp", "spreadUrl", "/s.jsp", "previewUrl", "/p.jsp", "priority", "9");
		String id = find("showViewDictionary.do\\?id=(\\w+)", r.body);
		assertTrue(b.get("/listViewDictionary.do?busi=GRKH").body.contains(name));
		// The update replaces ways "1,3" with "2". The form should then check only option 2.
		b.post("/saveViewDictionary.do", "id", id, "name", name, "busi", "GRKH", "ways", "2", "viewUrl", "/v2.jsp", "flag", "1");
		String form = b.get("/showViewDictionary.do?id=" + id).body;
		assertTrue(form.contains("value=\"2\" checked") && !form.contains("value=\"1\" checked") && form.contains("/v2.jsp"));
		b.get("/delViewDictionary.do?id=" + id);
		assertFalse(b.get("/listViewDictionary.do").body.contains(name));
	}

	@Test
	public void defineAFlowOfFirstNodeApproverAndEnd() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("部门考核流程");
		assertTrue(b.get("/listFlowPage.do?busiId=BMKH&orgId=OR1000000001").body.contains("部门考核"));
		String[] f = threeNodeFlow(b, "OR1000000001", name);
		assertTrue(b.get("/listFlowByOrg.do?orgId=OR1000000001").body.contains(name));
		assertTrue(b.get("/flow/flow_view_frame.jsp?flowCode=" + f[0]).body.contains("name=\"buttomFrame\""));
		String tree = b.get("/listFlowTree.do?flowCode=" + f[0]).body;
		// The tree lists each route as flag(target) after its source node. Comparing indexOf
		// values checks that order.
		assertTrue(tree.indexOf("'填报'") < tree.indexOf("'提交审批(审批)'") && tree.indexOf("'审批'") < tree.indexOf("'同意(结束)'"));
		String edit = b.get("/nodeEditPage.do?nodeCode=" + f[2]).body;
		assertTrue(edit.contains("省公司-部门负责人") && edit.contains("value=\"VD_BMKH\""));
		// flgHead 1 marks the head node. The first node added gets it.
		assertEquals(1, ((Number) one("select n.flgHead from FlwNode n where n.nodeCode=?", f[1])).intValue());
		// 流程属性：名称、周期、监控点自动发起(生成执行计划)、环节定时
		String page = b.get("/flowEditPage.do?flowCode=" + f[0]).body;
		String mid = find("name=\"mid\" value=\"(\\w+)\"", page);
		// flgAuto with autoDate makes the save create a job plan for the monitor. flwNodeApply_
		// and submitDate_ are per-node keys suffixed with the node code.
		b.post("/editFlow.do", "flowCode", f[0], "busiType", "BMKH", "mid", mid, "remindIds", "0", "flowName", name + "改",
				"assessmentType", "4", "flgFree", "0", "flg_AutoSubmitTodo", "0", "frequency", "1", "flgAuto", "1", "autoDate", "1",
				"flwNodeApply_" + f[2], "1", "submitDate_" + f[2], "5");
		page = b.get("/flowEditPage.do?flowCode=" + f[0]).body;
		assertTrue(page.contains(name + "改") && page.contains("value=\"4\" selected") && page.contains("name=\"submitDate_" + f[2] + "\" value=\"5\""));
		// The monitor's plan list shows text built from the renamed flow, so the plan follows the
		// edit.
		assertTrue(b.get("/listJobFlowByMonitor.do?monitorId=" + mid).body.contains("自动发起流程[" + name + "改[监控]]"));
		// 流程的各种列表
		assertTrue(b.get("/listFlowsByOrgIdBusiId.do?orgId=OR1000000001&busiId=BMKH").body.contains(name + "改"));
		assertTrue(b.get("/listFlowByBusi.do?busiCode=BMKH").body.contains(name + "改"));
		// The ajax form of this list returns !@!-joined name and code pairs instead of HTML.
		assertTrue(b.get("/listMainFlowByOrgBusiId.do?orgId=OR1000000001&busiId=BMKH&isAjax=true").body.contains("!@!" + name + "改!@!" + f[0]));
		assertTrue(b.get("/listMainFlowByOrgBusiId.do?orgId=OR1000000001").body.contains("editFlowGradeNodeScaleSet.do?flowId=" + f[0]));
		// 删除：列表中不再出现(逻辑删除)
		b.post("/deleteFlow.do", "selectedrow", f[0], "orgId", "OR1000000001", "busiId", "");
		assertFalse(b.get("/listFlowByOrg.do?orgId=OR1000000001").body.contains(name));
	}

	@Test
	public void flowFormOfFlowAction() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("年度计划流程");
		assertTrue(b.get("/editFlowFA.do?orgId=OR1000000001&busiId=NDJH").body.contains("业务类型：年度计划"));
		// An empty flowCode makes saveFlowFA create a flow. The new code is read back from the
		// re-rendered form.
		String body = b.post("/saveFlowFA.do", "flowCode", "", "orgId", "OR1000000001", "busiId", "NDJH", "flowName", name,
				"assessmentType", "4", "flgFree", "0").body;
		String code = find("name=\"flowCode\" value=\"(\\w+)\"", body);
		assertTrue(body.contains("操作成功") && body.contains("value=\"4\" selected"));
		// A new flow gets its end node without any explicit call.
		assertNotNull(endNode(b, code));
		b.post("/saveFlowFA.do", "flowCode", code, "orgId", "OR1000000001", "busiId", "NDJH", "flowName", name + "改", "assessmentType", "2");
		assertEquals(name + "改", one("select f.flowName from FlwFlow f where f.flowCode=?", code));
		// Creating a second flow with an existing name is refused.
		assertTrue(b.post("/saveFlowFA.do", "flowCode", "", "orgId", "OR1000000001", "busiId", "NDJH", "flowName", name + "改").body
				.contains("已存"));
	}

	@Test
	public void businessParametersOfAFlow() throws Exception {
		Browser b = signedIn("sa");
		String f = flow(b, "OR1000000001", "BMKH", unique("参数流程"));
		assertTrue(b.get("/flow/flow_busi_param_edit.jsp?flowCode=" + f).body.contains("/addBusiParam.do"));
		// The id posted here is the flow code. The parameter is attached to the flow itself.
		b.post("/addBusiParam.do", "id", f, "paraName", "year", "paraDisName", "考核年度", "paraType", "text", "paraValue", "2024");
		String id = find("busiParamEditPage.do\\?busiParamId=(\\w+)", b.get("/flowEditPage.do?flowCode=" + f).body);
		// The parameter row takes its busiType from the flow's business type.
		assertEquals("BMKH", one("select e.busiType from FlwNodeExt e where e.id=?", id));
		assertTrue(b.get("/busiParamEditPage.do?busiParamId=" + id).body.contains("value=\"2024\""));
		b.post("/editBusiParam.do", "id", id, "flowNode", f, "paraName", "year", "paraDisName", "考核年度", "paraType", "text", "paraValue", "2025");
		assertTrue(b.get("/flowEditPage.do?flowCode=" + f).body.contains("<td>2025</td>"));
		b.get("/deleteBusiParam.do?id=" + id + "&flowCode=" + f);
		assertFalse(b.get("/flowEditPage.do?flowCode=" + f).body.contains(id));
	}

	@Test
	public void nodesWithHandlersRemindersViewsAndOrder() throws Exception {
		Browser b = signedIn("sa");
		String f = flow(b, "OR1000000001", "BMKH", unique("环节流程"));
		assertTrue(b.get("/nodeAddPage.do?flowCode=" + f).body.contains("单人办理"));
		assertTrue(b.get("/selectDefaultViewPage.do?flowCode=" + f + "&handleWay=1").body.contains("pick('VD_BMKH'"));
		// Reminder fields carry an index suffix. Index 0 describes the first reminder row.
		String a = node(b, f, "甲", SA, "remindIds", "0", "fromHoure0", "2", "toHoure0", "24", "frequency0", "4", "way0", "1",
				"reminder0", "1");
		String c = node(b, f, "乙", SA, "spreadProcessorValue", "0!@!省公司!@!OR1000000001", "flgSpread", "1");
		String page = b.get("/nodeEditPage.do?nodeCode=" + a).body;
		String reminder = find("name=\"id0\" value=\"(\\w+)\"", page);
		// The current handler record id is captured so the test can check that replacing the
		// handler deletes it.
		String oldHandler = find("name=\"nodeHandler\" value=\"(\\w+)\"", page);
		// 修改：办理人换为规则，旧的处理人记录删除；多选参数保存为选中值
		b.post("/addBusiParam.do", "id", a, "paraName", "way", "paraDisName", "方式", "paraType", "check", "listValues", "自评,a,false;互评,b,false");
		// Posting way twice selects both options. The stored value then joins them as "a,b".
		b.post("/editNode.do", "nodeCode", a, "nodeHandler", oldHandler, "nodeName", "甲改", "handleWay", "3", "remindIds", "0",
				"nodeProcessorValue", "100!@!部门负责人!@!1#OR1000000001", "way", "a", "way", "b");
		page = b.get("/nodeEditPage.do?nodeCode=" + a).body;
		assertTrue(page.contains("value=\"甲改\"") && page.contains("value=\"3\" selected") && page.contains("当前：省公司-部门负责人"));
		assertNull(one("select h.id from Handler h where h.id=?", oldHandler));
		assertEquals("a,b", one("select e.paraValue from FlwNodeExt e where e.flowNode=?", a));
		b.get("/deleteNodeMine.do?id=" + reminder);
		assertNull(one("select r.id from NodeRemine r where r.id=?", reminder));
		// 顺序：乙排到第一，成为首环节
		b.post("/sortNode.do", "flowCode", f, "NodeCodeSort", c + "," + a);
		assertTrue(b.get("/listNode.do?flowCode=" + f).body.matches("(?s).*乙\\(首环节\\).*甲改.*"));
		// 结束环节只改名称
		String end = endNode(b, f);
		assertTrue(b.get("/nodeEditPage.do?nodeCode=" + end).body.contains("/editNodeForRoot.do"));
		// The end node is edited through its own endpoint, which changes only name and memo.
		b.post("/editNodeForRoot.do", "nodeCode", end, "nodeName", "归档", "memo", "");
		assertTrue(b.get("/listFlowTree.do?flowCode=" + f).body.contains("nodeEnd_func('" + end + "','归档')"));
		// 等级比例
		b.post("/saveFlowGradeNodeScaleSet.do", "close_window", "1", "scaleflowId", f, "flowGradeScale", "80", "nodeId", a, "gradeScale", "30");
		assertTrue(b.get("/editFlowGradeNodeScaleSet.do?flowId=" + f + "&way=3").body.matches("(?s).*value=\"80\".*甲改.*value=\"30\".*"));
		// 删除首环节：下一环节成为首环节
		b.get("/deleteNode.do?flowCode=" + f + "&nodeCode=" + c);
		assertFalse(b.get("/listFlowTree.do?flowCode=" + f).body.contains("'乙'"));
		assertEquals(1, ((Number) one("select n.flgHead from FlwNode n where n.nodeCode=?", a)).intValue());
	}

	/** 删除有提醒的环节：环节和它的提醒一起删除 */
	@Test
	public void deleteANodeWithAReminder() throws Exception {
		Browser b = signedIn("sa");
		String f = flow(b, "OR1000000001", "BMKH", unique("提醒流程"));
		String a = node(b, f, "甲", SA, "fromHoure0", "2", "toHoure0", "24", "frequency0", "4", "way0", "1", "reminder0", "1");
		// Confirms that the reminder row exists before the delete, so its later absence proves the
		// cascade.
		assertNotNull(one("select r.id from NodeRemine r where r.nodeCode=?", a));
		b.get("/deleteNode.do?flowCode=" + f + "&nodeCode=" + a);
		assertFalse(b.get("/listFlowTree.do?flowCode=" + f).body.contains("'甲'"));
		assertNull(one("select r.id from NodeRemine r where r.nodeCode=?", a));
	}

	@Test
	public void routesBetweenNodes() throws Exception {
		Browser b = signedIn("sa");
		String[] f = threeNodeFlow(b, "OR1000000001", unique("路由流程"));
		String r = route(b, f[0], f[2], f[1], "退回");
		String page = b.get("/routeEditPage.do?flowCode=" + f[0] + "&routeCode=" + r).body;
		assertTrue(page.contains("value=\"" + f[1] + "\" selected") && page.contains("value=\"退回\""));
		b.post("/editRoute.do", "routeCode", r, "nextNodeCode", f[1], "routeFlag", "退回填报", "flgBatchSubmit", "1", "priority", "2");
		assertTrue(b.get("/listFlowTree.do?flowCode=" + f[0]).body.contains("'退回填报(填报)'"));
		assertTrue(b.get("/flow/route_form_edit_top.jsp?flowCode=" + f[0] + "&routeCode=" + r).body.contains("退回填报（审批 → 填报）"));
		String del = b.get("/deleteRoute.do?flowCode=" + f[0] + "&routeCode=" + r).body;
		// After a route is deleted, the response links back to the edit page of the route's source
		// node.
		assertTrue(del.contains("删除成功") && del.contains("nodeEditPage.do?nodeCode=" + f[2]));
		assertFalse(b.get("/listFlowTree.do?flowCode=" + f[0]).body.contains("退回填报"));
	}

	@Test
	public void aFlowNeedsItsEndNode() throws Exception {
		Browser b = signedIn("sa");
		String f = flow(b, "OR1000000001", "YGKH", unique("新流程"));
		// A new flow has exactly one root node, named 结束.
		List<?> nodes = all("select n.nodeName from FlwNode n where n.flow.flowCode=? and n.flgRoot=1", f);
		assertEquals(1, nodes.size());
		assertEquals("结束", nodes.get(0));
		// 只有结束环节时新增的环节是首环节，且不自动连路由；之后的环节才能自动接上一环节
		assertTrue(b.get("/nodeAddPage.do?flowCode=" + f).body.indexOf("autoRoute") < 0);
		String a = node(b, f, "甲", SA, "autoRoute", "1");
		assertEquals(1, ((Number) one("select n.flgHead from FlwNode n where n.nodeCode=?", a)).intValue());
		assertTrue(b.get("/nodeAddPage.do?flowCode=" + f).body.contains("name=\"autoRoute\""));
		// 结束环节没有“删除环节”，也不能作为路由的起点
		String end = endNode(b, f);
		assertFalse(b.get("/flow/node_form.jsp?flowCode=" + f + "&nodeCode=" + end).body.contains("删除环节"));
		String add = b.get("/routeAddPage.do?flowCode=" + f).body;
		// Cuts the page between the source select and the target select. The end node may be a
		// target but never a source.
		String from = add.substring(add.indexOf("name=\"nodeCode\""), add.indexOf("name=\"nextNodeCode\""));
		assertTrue(from.contains(a) && !from.contains(end) && add.substring(add.indexOf("name=\"nextNodeCode\"")).contains(end));
	}

	@Test
	public void aRouteJoinsTwoNodesOfOneFlow() throws Exception {
		Browser b = signedIn("sa");
		String[] f = threeNodeFlow(b, "OR1000000001", unique("甲流程"));
		String[] g = threeNodeFlow(b, "OR1000000001", unique("乙流程"));
		String add = b.get("/routeAddPage.do?flowCode=" + f[0]).body;
		// Only nodes of the flow being edited are offered. None of the other flow's nodes appear.
		for (int i = 1; i < 4; i++) {
			assertTrue(add.contains(f[i]));
			assertFalse(add.contains(g[i]));
		}
		// The route autoRoute created from the first node. Its target belongs to the same flow.
		String auto = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", f[1]);
		assertEquals(f[0], one("select r.nextNode.flow.flowCode from FlwRoute r where r.routeCode=?", auto));
		// 删除环节时，通向它的路由一起删除，它自己的路由随它从流程中消失
		b.get("/deleteNode.do?flowCode=" + f[0] + "&nodeCode=" + f[2]);
		assertNull(one("select r.routeCode from FlwRoute r where r.routeCode=?", auto));
		String tree = b.get("/listFlowTree.do?flowCode=" + f[0]).body;
		assertFalse(tree.contains("'审批'") || tree.contains("同意"));
		assertTrue(b.get("/listFlowTree.do?flowCode=" + g[0]).body.contains("'同意(结束)'"));
	}

	@Test
	public void copyFlowsToOtherOrgs() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("复制流程");
		String[] f = threeNodeFlow(b, "OR1000000001", name);
		String o = org(b, unique("分公司"));
		// copyData answers with the names of the copied flows.
		assertEquals(name, b.get("/copyData.do?flowIds=" + f[0]).body);
		assertTrue(b.get("/loadCopyData.do?orgId=" + o).body.contains("LoadAjaxContent('/pasteData.do?orgId=" + o));
		// An empty body means the paste succeeded.
		assertEquals("", b.get("/pasteData.do?orgId=" + o).body);
		String list = b.get("/listFlowByOrg.do?orgId=" + o).body;
		// The copy keeps the name with a (副本) suffix. Its code is scraped from the org's flow
		// list.
		String copy = find("openFlow\\('(\\w+)'\\)\">" + name + "\\(副本\\)", list);
		assertTrue(b.get("/listFlowTree.do?flowCode=" + copy).body.contains("'同意(结束)'"));
		// A second paste into the same org is refused as a duplicate name.
		assertTrue(b.get("/pasteData.do?orgId=" + o).body.contains("重复的流程名"));
		// 引用到下级组织：带上级流程
		String o2 = org(b, unique("分公司"));
		// Referencing to a junior org records the source as the new flow's parent flow.
		assertTrue(b.post("/pasteToJunior.do", "orgIds", "0!@!x!@!" + o2, "orgId", "OR1000000001", "fids", f[0]).body.contains("引用成功"));
		assertEquals(f[0], one("select f.parentFlow.flowCode from FlwFlow f where f.orgId=?", o2));
	}

	@Test
	public void aCopiedFlowIsIndependentOfItsSource() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("源流程");
		String[] f = threeNodeFlow(b, "OR1000000001", name);
		String o = org(b, unique("分公司"));
		b.get("/copyData.do?flowIds=" + f[0]);
		b.get("/pasteData.do?orgId=" + o);
		// The new org has only this one flow, so the lookup by org finds the copy.
		String copy = (String) one("select f.flowCode from FlwFlow f where f.orgId=?", o);
		String[] c = new String[4];
		for (int i = 1; i < 4; i++) {
			// Copied nodes are matched to source nodes by name, and their codes must differ.
			c[i] = (String) one("select n.nodeCode from FlwNode n where n.flow.flowCode=? and n.nodeName=?", copy,
					one("select n.nodeName from FlwNode n where n.nodeCode=?", f[i]));
			assertFalse(f[i].equals(c[i]));
		}
		// The copy's first node has its own handler record, so editing it cannot alter the source.
		assertFalse(one("select n.nodeHandler.id from FlwNode n where n.nodeCode=?", f[1])
				.equals(one("select n.nodeHandler.id from FlwNode n where n.nodeCode=?", c[1])));
		// 改副本、删副本的环节：源流程不变
		b.post("/editNode.do", "nodeCode", c[1], "nodeName", "副本填报", "handleWay", "1", "remindIds", "0", "nodeProcessorValue", SA);
		b.get("/deleteNode.do?flowCode=" + copy + "&nodeCode=" + c[2]);
		String src = b.get("/listFlowTree.do?flowCode=" + f[0]).body;
		assertTrue(src.contains("'填报'") && src.contains("'提交审批(审批)'") && src.contains("'同意(结束)'"));
		// 删源流程：副本仍在
		assertTrue(b.post("/deleteFlow.do", "selectedrow", f[0], "orgId", "OR1000000001", "busiId", "BMKH", "busi", "x").body
				.contains("listFlowByOrg.do?orgId=OR1000000001&busiId=BMKH"));
		assertTrue(b.get("/listFlowByOrg.do?orgId=" + o).body.contains(name + "(副本)"));
		assertTrue(b.get("/listFlowTree.do?flowCode=" + copy).body.contains("'副本填报'"));
	}

	@Test
	public void nodeTemplates() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("审批模板");
		assertTrue(b.get("/getNodeTemplate.do").body.contains("/addNodeTemplate.do"));
		// An empty nodeCode creates a template. Its id is read back from the re-rendered form.
		String page = b.post("/addNodeTemplate.do", "nodeCode", "", "busiId", "YGKH", "nodeName", name, "handleWay", "2",
				"nodeProcessorValue", SA, "remindIds", "0").body;
		String id = find("name=\"nodeCode\" value=\"(\\w+)\"", page);
		assertTrue(page.contains("/editNodeTemplate.do") && page.contains("value=\"YGKH\" selected"));
		b.post("/editNodeTemplate.do", "nodeCode", id, "busiId", "YGKH", "nodeName", name + "改", "handleWay", "3",
				"nodeProcessorValue", SA, "remindIds", "0");
		String list = b.get("/getNodeTemplateList.do").body;
		// After the edit to handle way 3, the list shows the any-one parallel label and the
		// handler's name.
		assertTrue(list.contains(name + "改") && list.contains("并行办理(任一人)") && list.contains("系统管理员"));
		// HTW=1 re-renders the form with the posted business type selected.
		assertTrue(b.post("/getNodeTemplate.do?HTW=1", "nodeCode", id, "busiId", "SSFH", "nodeName", name).body
				.contains("value=\"SSFH\" selected"));
		b.get("/deodeTemplate.do?DIds=" + id);
		assertFalse(b.get("/getNodeTemplateList.do").body.contains(name));
	}

	@Test
	public void flowTagsOnTheDesigner() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("标签流程");
		String[] f = threeNodeFlow(b, "OR1000000001", name);
		// Turning on flgSpread for the approver makes the node form offer the spread action.
		b.post("/editNode.do", "nodeCode", f[2], "nodeName", "审批", "handleWay", "1", "remindIds", "0", "nodeProcessorValue", SA,
				"flgSpread", "1");
		String top = b.get("/flow/node_form.jsp?flowCode=" + f[0] + "&nodeCode=" + f[2]).body;
		assertTrue(top.contains("value='" + f[2] + "'") && top.contains("当前流程" + name + "&nbsp;&nbsp;&nbsp;&nbsp;当前环节审批"));
		assertTrue(top.matches("(?s).*FF_submitRout\\('\\w+'\\);return false;\" >同意</a>.*"));
		assertTrue(top.contains("javascript:spread();") && top.contains("<option value=\"" + f[2] + "\" selected>"));
		assertTrue(top.matches("(?s).*</select>\\s*<input type=\"button\" value=\"定位\".*"));
	}

	@Test
	public void bindAFlowToADocumentTemplate() throws Exception {
		Browser b = signedIn("sa");
		String f = flow(b, "OR1000000001", "SSFH", unique("模板流程"));
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		// An empty template is saved and committed in a separate session, so the web request can
		// see it.
		Doctemplet t = new Doctemplet();
		s.beginTransaction();
		s.save(t);
		s.getTransaction().commit();
		s.close();
		String show = "/flowTreeShow.do?orgId=OR1000000001&buziCode=SSFH&templateType=0&templateId=" + t.getId();
		assertTrue(b.get(show).body.contains("bind('" + f + "')"));
		assertEquals("ok", b.get("/bindFlowTemplate.do?templateType=0&templateId=" + t.getId() + "&flowId=" + f).body);
		assertTrue(b.get(show).body.contains("(已绑定)"));
		assertTrue(b.get("/listFlowTreeForTemplate.do?flowCode=" + f).body.contains("nodeEnd_func"));
		// Binding the same flow and template again removes the binding, as the next assertion
		// shows.
		b.get("/bindFlowTemplate.do?templateType=0&templateId=" + t.getId() + "&flowId=" + f);
		assertFalse(b.get(show).body.contains("(已绑定)"));
	}

	/** 环节“定时提交”在新建(引用)流程时按 flwNodeIds 设置 */
	@Test
	public void addFlowAppliesTheScheduleOfTheGivenNodes() throws Exception {
		Browser b = signedIn("sa");
		String[] f = threeNodeFlow(b, "OR1000000001", unique("计划流程"));
		// flwNodeIds lists parent-flow node codes separated by ";". Each listed node gets its
		// time-limit apply flag set.
		b.post("/addFlow.do", "orgId", "OR1000000001", "busiType", "BMKH", "flowName", unique("子流程"), "parentFlowCode", f[0],
				"flwNodeIds", f[1] + ";" + f[2]);
		assertEquals(1, ((Number) one("select n.timelimitFlgApply from FlwNode n where n.nodeCode=?", f[2])).intValue());
	}

	/** 非管理员只看到其角色授权组织及其下级组织的流程(CONNECT BY 改写的递归查询) */
	@Test
	public void flowsOfAUserAreThoseOfTheOrgsItsRolesMayAdminister() throws Exception {
		Browser b = signedIn("sa");
		String n = unique("u");
		String top = org(b, "上" + n);
		// sub sits under top and other is outside both. The test expects flows in top and sub to
		// be found and not the one in other.
		b.post("/saveOrg.do", "name", "下" + n, "parentInfo", "0!@!上!@!" + top, "priority", "1");
		String sub = (String) one("select o.id from Org o where o.name=?", "下" + n);
		String other = org(b, "外" + n);
		String inTop = flow(b, top, "BMKH", "上级" + n), inSub = flow(b, sub, "BMKH", "下级" + n), out = flow(b, other, "BMKH", "外部" + n);
		// The user belongs to sub and logs on with n. Its id is scraped from the saved form.
		String userId = find("name=\"id\" value=\"(\\w+)\"", b.post("/saveUser.do", "id", "", "orgId", sub, "orgInfo", "0!@!部门!@!" + sub,
				"logonId", n, "name", "员工" + n, "pwd", "p" + n, "mss", "SAP" + n, "email", n + "@x.cn", "xlt", "139", "priority", "1",
				"positionName", "科员", "flgDegree", "0", "preManagerText", "", "assessmentType", "1", "selYear", "2024", "selMonth", "01",
				"selQYear", "2024", "selQuarter", "21", "selY", "2024").body);
		b.post("/grantRoleUser.do", "roleId", "3", "userInfo", "20!@!员工!@!" + userId);
		SessionFactory sf = (SessionFactory) SpringHelper.getBean("sessionFactory");
		Session s = sf.openSession();
		s.beginTransaction();
		// Grants role 3 administration of top by inserting a policy row directly. The row id is n,
		// which is unique.
		s.createSQLQuery("insert into SYS_AUTHORIZATION_POLICY (ID, REOURCE, WAS_OBJECT_ID) values (?, ?, '3')").setString(0, n)
				.setString(1, top).executeUpdate();
		s.getTransaction().commit();
		// Binding the session to the thread lets Spring-managed DAO code use this session instead
		// of opening one.
		TransactionSynchronizationManager.bindResource(sf, new SessionHolder(s));
		try {
			// The DAO's filtering works from the current login id, so it is set to the user's
			// logon id.
			CommonLoginUser.addCurrentLoginID(n);
			String codes = "";
			for (Object o : ((IFlowDao) SpringHelper.getBean("flowDao")).findFlowByUserId(userId, "BMKH")) {
				codes += ((FlwFlow) o).getFlowCode() + ",";
			}
			// Finding the flow of sub through a grant on top shows that the query walks down to
			// child orgs.
			assertTrue(codes.contains(inTop) && codes.contains(inSub));
			assertFalse(codes.contains(out));
		} finally {
			// Clears the login state and unbinds the session before closing it, so later tests on
			// this thread find neither.
			CommonLoginUser.destroy();
			CommonLoginUser.addCurrentLoginID(null);
			TransactionSynchronizationManager.unbindResource(sf);
			s.close();
		}
	}
}
