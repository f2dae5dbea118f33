/*
 * Tests free sub-flows created on a to-do item, reusing FlowRunTest's static helpers. Most tests
 * start a batch with startedBatch, then call createFreePrivateSubFlow with the object id, the
 * parent to-do item and BO_CLASS. They find the sub-flow through FlwFlow.boId and its nodes by
 * name. The checks cover closing and reopening the parent item, node order as seen through routes
 * and flgHead, copying and updating nodes from the defined flow, deleting the sub-flow, and
 * archiving of objects and batches.
 */
package com.solvovel.kpi.flow;

import static com.solvovel.kpi.flow.FlowRunTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;

/**
 * 自由流程：在待办上创建自由子流程(维护环节、发起)，按顺序办理，结束；查看、退回到发起的主流程环节；
 * 复制/更新主流程环节；业务对象直接发起流程
 */
public class FreeFlowTest extends WebTestCase {

	/**
	 * Passed as the boClass parameter, and as the ninth comma-separated field of boInfo and id
	 * strings.
	 */
	private static final String BO_CLASS = "com.solvovel.kpi.flow.busi.Assessment";

	/** 自由流程中名为 name 的环节 */
	private static String freeNode(String ff, String name) {
		// Ignores nodes marked deleted, so lookups after a delete or rename see only live nodes.
		// Gives null when no node has that name.
		return (String) one("select n.nodeCode from FlwNode n where n.flow.flowCode=? and n.nodeName=? and n.flgDeleted=0", ff, name);
	}

	private static String firstRoute(String nodeCode) {
		// The nodes in these tests have a single outgoing route, so the first row is that route.
		return (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", nodeCode);
	}

	/** 环节唯一路由指向的环节名 */
	private static String next(String nodeCode) {
		// With more than one outgoing route, only the first row's target name is returned.
		return (String) one("select r.nextNode.nodeName from FlwRoute r where r.node.nodeCode=?", nodeCode);
	}

	/** 不可修改的环节上创建自由子流程即发起(复制本环节起的主流程环节)；查看自由流程，退回到主流程环节：原待办重新打开 */
	@Test
	public void aSubFlowOfAFixedNodeStartsAtOnceAndReturnsToItsParentItem() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202409);
		String[] f = s[4];
		String bo = bo(s[1][0], "YGKHM");
		Browser u = signedIn(s[1][1]), approver = signedIn(s[3][1]);
		// The fill step is submitted first so the approver holds the parent item on which the
		// sub-flow is created.
		u.post("/submitNextSync.do", "id", item(bo, s[1][0]), "routeId", f[4], "opinion", "已填");
		String parent = item(bo, s[3][0]);
		// The parent item's page offers the create link as a template, with {bo} and {item}
		// placeholders.
		assertTrue(approver.get("/openUndoWorklist.do?wid=" + parent).body.contains("/createFreePrivateSubFlow.do?boId={bo}&parentWorklistItemId={item}"));
		// The approve node is not marked modifiable, so creating the sub-flow starts it at once.
		String r = approver.get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + parent + "&boClass=" + BO_CLASS).body;
		assertTrue(r, r.contains("发起成功"));
		// 自由流程：审批(复制) → 结束；主流程待办办结，子流程实例挂在主流程待办的环节实例下
		String ff = (String) one("select f.flowCode from FlwFlow f where f.boId=?", bo);
		// The free flow points back to the defined flow as its parent.
		assertEquals(f[0], one("select f.parentFlow.flowCode from FlwFlow f where f.boId=?", bo));
		String copy = freeNode(ff, "审批");
		assertEquals("结束", next(copy));
		assertEquals(2, num("select w.status from WorklistItem w where w.id=?", parent));
		// The sub-flow instance hangs under the node instance of the parent item, which is how a
		// later return finds the way back.
		assertEquals(one("select w.recNodeId from WorklistItem w where w.id=?", parent),
				one("select r.parentRecNode.id from RecFlow r where r.flowCode=?", ff));
		String sub = item(bo, s[3][0]);
		assertEquals(copy, one("select w.nodeCode from WorklistItem w where w.id=?", sub));
		// 自由环节的待办：查看自由流程(本环节未办)，退回到发起的主流程环节
		String view = approver.get("/openUndoWorklist.do?wid=" + sub).body;
		assertTrue(view.contains("/viewFreeFlow.do?thisNodeCode=" + copy) && view.contains("/listBackPage.do?boId={bo}"));
		// boInfo is comma-separated with the object id first, the item id eighth and the class
		// ninth. The reply is a redirect that follow() loads.
		Response free = approver.follow(approver.get("/viewFreeFlow.do?thisNodeCode=" + copy + "&boInfo=" + bo + ",,,,,,," + sub + "," + BO_CLASS + ",,"));
		assertTrue(free.body, free.body.contains("审批(当前)") && free.body.contains("未办") && free.body.contains("下一环节为结束")
				&& free.body.contains("/listBackPage.do?boId=" + bo + "&fromNodeCode=" + copy));
		String back = approver.get("/listBackPage.do?boId=" + bo + "&fromNodeCode=" + copy).body;
		assertTrue(back, back.contains("<option value=\"" + f[2] + "\" >审批(主流程)</option>"));
		// Returning to the main-flow approve node reopens the parent item with its old id, closes
		// the sub-flow item (status 2) and sets the object to status 3.
		assertTrue(approver.post("/backFreeNode.do", "boId", bo, "fromNodeCode", copy, "nodeCode", f[2], "opinion", "请重审").body.contains("退回成功"));
		assertEquals(parent, item(bo, s[3][0]));
		assertEquals(2, num("select w.status from WorklistItem w where w.id=?", sub));
		assertEquals(3, status(bo));
	}

	/** 可修改的环节上创建自由子流程：维护环节(新增、排序、删除、修改)后发起，各环节依次办理，最后一个环节提交结束 */
	@Test
	public void buildAFreeSubFlowStartItAndRunItsNodesInOrder() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa, unique("部门"));
		String[] u = user(sa, org, "甲"), approver = user(sa, org, "审批人"), x = user(sa, org, "会审人"), y = user(sa, org, "复核人");
		String f = flow(sa, org, "YGKHM");
		// flgModify 1 on the fill node means creating a sub-flow there returns a redirect to the
		// node list instead of starting.
		String fill = node(sa, f, "填报", 1, "100!@!本人!@!5#", "flgModify", "1");
		String approve = node(sa, f, "审批", 1, approver[2], "autoRoute", "1");
		route(sa, f, approve, endNode(sa, f), "同意");
		sa.post("/nextRecBatchStart.do", "monitorId", monitor(f), "batchDate", "202410", "delegates", u[0]);
		String bo = bo(u[0], "YGKHM"), parent = item(bo, u[0]);
		Browser bu = signedIn(u[1]);
		Response r = bu.get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + parent + "&boClass=" + BO_CLASS);
		// The new free flow's code is taken from the redirect location.
		String ff = find("flwCode=(\\w+)", r.location);
		String list = bu.follow(r).body;
		assertTrue(list, list.indexOf(">填报<") < list.indexOf(">审批<") && list.contains("/startFreeFlow.do") && list.contains("未发起"));
		// 新增环节：排在最后，接到结束之前
		assertTrue(bu.get("/freeeNodeAddPage.do?flwCode=" + ff).body.contains("/addFreeNode.do"));
		// An added node is appended after the last node and routed to the end node.
		bu.post("/addFreeNode.do", "flwCode", ff, "nodeName", "会审", "handleWay", "1", "nodeHandlerValue", x[2], "spreadHandlerValue", "",
				"viewId", "VD_YGKHM", "viewName", "员工月度考核表单");
		String meet = freeNode(ff, "会审"), fillCopy = freeNode(ff, "填报"), approveCopy = freeNode(ff, "审批");
		assertEquals("会审", next(approveCopy));
		assertEquals("结束", next(meet));
		// 下移首环节：审批 → 填报 → 会审；删除首环节：填报 → 会审
		bu.get("/sortFreeNode.do?type=down&nodeCode=" + fillCopy);
		assertEquals("填报", next(approveCopy));
		assertEquals(1, num("select n.flgHead from FlwNode n where n.nodeCode=?", approveCopy));
		assertTrue(bu.get("/deleteFreeNode.do?nodeCode=" + approveCopy).body.contains("success"));
		assertEquals(1, num("select n.flgHead from FlwNode n where n.nodeCode=?", fillCopy));
		// 修改：填报改为复核人复核；上移会审：会审 → 复核 → 结束
		assertTrue(bu.get("/freeeNodeEditPage.do?nodeCode=" + fillCopy).body.contains("name=\"nodeHandlerValue\" value=\"100!@!"));
		// The fill copy keeps its node code but is renamed 复核 and given the reviewer as handler,
		// so it is tracked through the fillCopy variable from here on.
		bu.post("/editFreeNode.do", "nodeCode", fillCopy, "nodeName", "复核", "handleWay", "1", "nodeHandlerValue", y[2],
				"spreadHandlerValue", "", "viewId", "VD_YGKHM", "viewName", "员工月度考核表单");
		// Moving 会审 up makes it the head, with priority 1, followed by 复核 and then the end node.
		bu.get("/sortFreeNode.do?type=up&nodeCode=" + meet);
		assertEquals("复核", next(meet));
		assertEquals("结束", next(fillCopy));
		assertEquals(meet, one("select n.nodeCode from FlwNode n where n.flow.flowCode=? and n.flgHead=1 and n.flgDeleted=0", ff));
		assertEquals(1, num("select n.priority from FlwNode n where n.nodeCode=?", meet));
		// 发起(先检查处理人)：主流程待办办结，会审人有待办
		assertEquals(200, bu.get("/checkHandler.do?flowCode=" + ff + "&id=" + bo + ",,,,,,,,," + BO_CLASS + ",,").status);
		// The reply reloads the opener window and does not echo jsStr. Starting closes the parent
		// item and gives only the first node's handler an item.
		String started = bu.post("/startFreeFlow.do", "boId", bo, "flwCode", ff, "boClass", BO_CLASS, "parentWorklistItemId", parent,
				"opinion", "请会审", "jsStr", "刷新列表").body;
		assertTrue(started, started.contains("发起成功") && started.contains("window.opener.location.reload()") && !started.contains("刷新列表"));
		assertEquals(2, num("select w.status from WorklistItem w where w.id=?", parent));
		assertNull(item(bo, y[0]));
		String ix = item(bo, x[0]);
		assertNotNull(ix);
		// 依次办理：会审 → 复核 → 结束
		signedIn(x[1]).post("/submitNextSync.do", "id", ix, "routeId", firstRoute(meet), "opinion", "同意");
		String iy = item(bo, y[0]);
		assertNotNull(iy);
		// The last free node routes to the end node, so submitting it with archive ends the
		// sub-flow.
		assertTrue(signedIn(y[1]).post("/submitArchiveSync.do", "id", iy, "routeId", firstRoute(fillCopy), "opinion", "复核完").body
				.contains("成功"));
		// 结束：没有回到主流程的待办，考核和自由流程实例归档
		assertNull(item(bo, u[0]));
		assertNull(item(bo, approver[0]));
		assertEquals(2, status(bo));
		assertEquals(2, num("select r.status from RecFlow r where r.flowCode=?", ff));
	}

	/** 子流程设计：复制主流程的环节到子流程(接在最后一个环节之后)，按主流程环节更新子流程环节 */
	@Test
	public void copyAndUpdateNodesOfTheDefinedFlow() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202411);
		String[] f = s[4];
		String bo = bo(s[1][0], "YGKHM"), parent = item(bo, s[1][0]);
		// In the batch built here the fill node is not modifiable, so the sub-flow is created and
		// started on the fill item.
		signedIn(s[1][1]).get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + parent + "&boClass=" + BO_CLASS);
		String ff = (String) one("select f.flowCode from FlwFlow f where f.boId=?", bo);
		String fillCopy = freeNode(ff, "填报");
		// The node form of the fill copy lists main-flow nodes to copy from and offers copy and
		// update links.
		String top = sa.get("/flow/node_form.jsp?flowCode=" + ff + "&nodeCode=" + fillCopy).body;
		assertTrue(top, top.contains("<option value=\"" + f[2] + "\">审批</option>") && top.contains("/copyDefinedFlowNode.do?autoRoute=1&flwCode=" + ff)
				&& top.contains("/updateDefinedFlowNode.do?toNodeCode=" + fillCopy));
		// 复制：新环节与主流程环节同名、同办理人、同表单，上一环节有路由到它
		String last = freeNode(ff, "审批");
		// Copying the main approve node adds a second 审批 node, told apart from the existing copy
		// by its code.
		String copied = sa.get("/copyDefinedFlowNode.do?autoRoute=1&flwCode=" + ff + "&nodeCode=" + f[2]).body;
		String node = (String) one("select n.nodeCode from FlwNode n where n.flow.flowCode=? and n.nodeName='审批' and n.nodeCode<>?", ff, last);
		assertTrue(copied, copied.contains("/nodeEditPage.do?nodeCode=" + node));
		assertEquals(s[3][0], one("select i.orgId from HandlerInstance i, FlwNode n where i.handler=n.nodeHandler and n.nodeCode=?", node));
		assertEquals("VD_YGKHM", one("select n.viewId from FlwNode n where n.nodeCode=?", node));
		// The copy gets priority 3 and a route from the previously last node, so it sits after
		// that node.
		assertEquals(3, num("select n.priority from FlwNode n where n.nodeCode=?", node));
		assertEquals(1, num("select count(r) from FlwRoute r where r.node.nodeCode=? and r.nextNode.nodeCode=?", last, node));
		// 更新：主流程环节的表单和业务参数写到子流程环节
		sa.post("/editNode.do", "nodeCode", f[1], "flowCode", f[0], "nodeName", "填报", "handleWay", "1", "nodeProcessorValue", "100!@!本人!@!5#",
				"viewId", "VD_YGKH", "viewName", "员工考核表单", "remindIds", "0");
		// The update writes the main node's form and parameters onto the sub-flow node given by
		// toNodeCode.
		assertTrue(sa.get("/updateDefinedFlowNode.do?fromNodeCode=" + f[1] + "&toNodeCode=" + fillCopy + "&sCode=" + fillCopy).body.contains("修改成功"));
		assertEquals("VD_YGKH", one("select n.viewId from FlwNode n where n.nodeCode=?", fillCopy));
	}

	/** 业务对象的表单上直接发起流程：首环节的处理人得到待办 */
	@Test
	public void startAFlowForAnObjectFromItsForm() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa, unique("部门"));
		String[] u = user(sa, org, "申诉人"), checker = user(sa, org, "复核人");
		String f = flow(sa, org, "SSFH");
		String apply = node(sa, f, "申请", 1, "100!@!本人!@!5#");
		route(sa, f, node(sa, f, "复核", 1, checker[2], "autoRoute", "1"), endNode(sa, f), "通过");
		Browser b = signedIn(u[1]);
		String form = b.post("/openWorkFlowBusiness.do", "busiId", "SSFH", "flowId", f, "delegateInfo", u[2], "batchDate", "202412").body;
		String bo = bo(u[0], "SSFH");
		// The form of a not-started object offers a link that starts a free private flow from the
		// defined flow.
		assertTrue(form, form.contains("/createFreePrivateFlow.do?boId=" + bo + "&flowCode=" + f));
		assertTrue(b.get("/createFreePrivateFlow.do?boId=" + bo + "&flowCode=" + f + "&boClass=" + BO_CLASS).body.contains("发起成功"));
		assertEquals(1, status(bo));
		// Starting this way gives the apply node's handler, the applicant, an item on that node.
		assertEquals(apply, one("select w.nodeCode from WorklistItem w where w.id=?", item(bo, u[0])));
	}

	/** 有自由子流程的考核对象，主流程再发起下一期只发起所选对象：私有的自由流程不作子流程发起 */
	@Test
	public void aNextBatchStartsNoFreeFlow() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202501);
		String bo = bo(s[1][0], "YGKHM");
		signedIn(s[1][1]).get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + item(bo, s[1][0]) + "&boClass=" + BO_CLASS);
		// Only the selected delegate is started for the next period, and exactly one object is
		// created for it.
		sa.post("/nextRecBatchStart.do", "monitorId", s[0][1], "batchDate", "202502", "delegates", s[1][0]);
		assertEquals(1, num("select count(a) from Assessment a where a.delegateId=? and a.batchDate=202502", s[1][0]));
	}

	/** 自由子流程的环节记在自由流程的实例上：首个自由环节提交后的待办属于自由流程 */
	@Test
	public void aFreeSubFlowRunsOnItsOwnInstance() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202503);
		String bo = bo(s[1][0], "YGKHM");
		Browser u = signedIn(s[1][1]);
		u.get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + item(bo, s[1][0]) + "&boClass=" + BO_CLASS);
		String ff = (String) one("select f.flowCode from FlwFlow f where f.boId=?", bo);
		// The fill copy is submitted on the user's item, and the approver's next item must name
		// the free flow's code rather than the main flow's.
		u.post("/submitNextSync.do", "id", item(bo, s[1][0]), "routeId", firstRoute(freeNode(ff, "填报")), "opinion", "");
		assertEquals(ff, one("select w.flowCode from WorklistItem w where w.id=?", item(bo, s[3][0])));
	}

	/** 查看自由流程时可删除它：考核回到发起自由子流程的主流程待办，显示该流程批的监控 */
	@Test
	public void deleteAFreeSubFlowAndGoBackToItsParentItem() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202504);
		String bo = bo(s[1][0], "YGKHM"), parent = item(bo, s[1][0]);
		String batch = (String) one("select r.recBatch.id from RecFlow r where r.boId=?", bo);
		Browser u = signedIn(s[1][1]);
		u.get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + parent + "&boClass=" + BO_CLASS);
		String ff = (String) one("select f.flowCode from FlwFlow f where f.boId=?", bo);
		// The view reply is a redirect, and follow() loads the page that holds the delete link.
		String view = u.follow(u.get("/viewFreeFlow.do?thisNodeCode=" + freeNode(ff, "填报") + "&boInfo=" + bo + ",,,,,,," + item(bo, s[1][0]) + "," + BO_CLASS + ",,")).body;
		assertTrue(view, view.contains("/deleteFreeFlow.do?boId=" + bo));
		// After deleting, the reply links to the batch's object list. The parent item reopens, the
		// object stays at status 1, and only the main flow instance remains open.
		String r = u.get("/deleteFreeFlow.do?boId=" + bo).body;
		assertTrue(r, r.contains("/listbosInBatch.do?batchId=" + batch));
		assertEquals(parent, item(bo, s[1][0]));
		assertEquals(1, status(bo));
		assertNull(one("select f.flowCode from FlwFlow f where f.boId=? and f.flgDeleted=0", bo));
		assertEquals(s[4][0], one("select r.flowCode from RecFlow r where r.boId=? and r.status=1", bo));
	}

	/** 一个对象的自由子流程办到结束，另一对象走完主流程：对象的主流程实例随之归档，流程批归档，审批人的已办中有它 */
	@Test
	public void aBatchWithAFreeSubFlowArchivesWhenAllItsObjectsEnd() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202505);
		String bo = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM");
		Browser u = signedIn(s[1][1]), approver = signedIn(s[3][1]);
		u.get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + item(bo, s[1][0]) + "&boClass=" + BO_CLASS);
		String ff = (String) one("select f.flowCode from FlwFlow f where f.boId=?", bo);
		u.post("/submitNextSync.do", "id", item(bo, s[1][0]), "routeId", firstRoute(freeNode(ff, "填报")), "opinion", "");
		// The approve copy's route to 结束 is picked by the target's name, because the copy may have
		// more than one route.
		approver.post("/submitNextSync.do", "id", item(bo, s[3][0]), "routeId",
				(String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=? and r.nextNode.nodeName='结束'", freeNode(ff, "审批")), "opinion", "");
		signedIn(s[2][1]).post("/submitNextSync.do", "id", item(bo2, s[2][0]), "routeId", s[4][4], "opinion", "");
		String wl = item(bo2, s[3][0]);
		approver.post("/submitNextSync.do", "id", wl, "routeId", s[4][5], "opinion", "");
		assertEquals(2, status(bo));
		// Neither object keeps an open flow instance: ending the free sub-flow also archived bo's
		// main-flow instance, so the batch archives once bo2 finishes.
		assertEquals(0, num("select count(r) from RecFlow r where r.boId in (?, ?) and r.status=1", bo, bo2));
		assertEquals(2, num("select r.recBatch.status from RecFlow r where r.boId=?", bo2));
		assertTrue(approver.get("/listDoneWorklist.do").body.contains("/openDoneWorklist.do?wid=" + wl));
	}
}
