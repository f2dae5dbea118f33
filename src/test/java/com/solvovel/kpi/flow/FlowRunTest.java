/*
 * End-to-end workflow tests. Static helpers build a department, users and a flow definition
 * through the designer's HTTP endpoints, then read ids back with HQL. The tests cover starting a
 * batch for a department's users, starting one object from its form, to-do and done lists,
 * submitting, queued submitting, returning, handing over, archiving, and the three handling ways
 * of a two-handler node. The helpers are static and package-visible so FreeFlowTest can import
 * them. Each query opens its own Hibernate session, so it sees what the web requests have
 * committed. Names go through unique() so that repeated runs sharing one database do not collide.
 */
package com.solvovel.kpi.flow;

import static org.junit.Assert.*;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwFlow;

/**
 * 流程运行：按流程批发起、业务对象从自己的表单发起、我的待办/已办、办理(提交、排队提交、归档、退回、转办)，
 * 以及两人环节的串行/并行/会签办理方式
 */
public class FlowRunTest extends WebTestCase {

	@SuppressWarnings("rawtypes")
	static List all(String hql, Object... params) {
		// A fresh session per query, closed in finally, keeps test reads apart from any session
		// the application holds.
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		try {
			Query q = s.createQuery(hql);
			for (int i = 0; i < params.length; i++) {
				// Parameters bind by position from 0, matching the order of the "?" placeholders
				// in the HQL.
				q.setParameter(i, params[i]);
			}
			return q.list();
		} finally {
			s.close();
		}
	}

	static Object one(String hql, Object... params) {
		List<?> list = all(hql, params);
		// Returns the first row in query order, or null when there are no rows. Callers use the
		// null to assert that something is absent.
		return list.isEmpty() ? null : list.get(0);
	}

	static int num(String hql, Object... params) {
		// Intended for count or status queries. When there is no row, one returns null and the
		// cast-and-unbox throws NullPointerException.
		return ((Number) one(hql, params)).intValue();
	}

	/** 根组织下的新部门 */
	static String org(Browser b, String name) throws Exception {
		// parentInfo places the department under the root organisation. The id is then looked up
		// by name, so the name must be unique.
		b.post("/saveOrg.do", "parentInfo", "0!@!省公司!@!OR1000000001", "name", name, "priority", "1");
		return (String) one("select o.id from Org o where o.name=?", name);
	}

	/** 部门下的新人员，返回 {ID, 登录名, 地址串} */
	static String[] user(Browser b, String orgId, String name) throws Exception {
		// Returns {id, logon id, address string}. The address string has the "20!@!name!@!id" form
		// used in handler and delegate fields.
		String logonId = unique("u");
		b.post("/saveUser.do", "id", "", "orgId", orgId, "orgInfo", "0!@!部门!@!" + orgId, "logonId", logonId, "name", name, "pwd", "x");
		String id = (String) one("select u.id from User u where u.userCommInfo.logonId=?", logonId);
		return new String[] { id, logonId, "20!@!" + name + "!@!" + id };
	}

	/** 流程定义(设计器的新建流程、新增环节、结束环节、新增路由) */
	static String flow(Browser b, String orgId, String busi) throws Exception {
		Response r = b.post("/addFlow.do", "orgId", orgId, "busiId", busi, "busiType", busi, "flowName", unique(busi + "流程"),
				"flgFree", "0", "flg_AutoSubmitTodo", "0", "memo", "");
		// The new flow's code is taken from the designer frame link in the reply.
		return find("flow_view_frame.jsp\\?flowCode=(\\w+)", r.body);
	}

	/**
	 * way is posted as handleWay. handler is the processor value string. Extra name/value pairs in
	 * more are appended after the fixed fields.
	 */
	static String node(Browser b, String flowCode, String name, int way, String handler, String... more) throws Exception {
		String[] p = { "flowCode", flowCode, "nodeName", name, "handleWay", "" + way, "nodeProcessorValue", handler, "viewId",
				"VD_YGKHM", "viewName", "表单", "remindIds", "0" };
		String[] all = new String[p.length + more.length];
		System.arraycopy(p, 0, all, 0, p.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		// The new node's code is read from the node edit link in the reply.
		return find("nodeEditPage.do\\?flowCode=\\w+&nodeCode=(\\w+)", b.post("/addNode.do", all).body);
	}

	/**
	 * The flag is posted both as routeFlag and as menuName. The new route code is parsed from the
	 * reply.
	 */
	static String route(Browser b, String flowCode, String from, String to, String flag) throws Exception {
		return find("&routeCode=(\\w+)", b.post("/addRoute.do", "flowCode", flowCode, "nodeCode", from, "nextNodeCode", to,
				"routeFlag", flag, "menuName", flag, "flgBatchSubmit", "0", "priority", "1").body);
	}

	static String endNode(Browser b, String flowCode) throws Exception {
		// The end node's code is taken from the nodeEnd_func call on the flow tree page.
		return find("nodeEnd_func\\('(\\w+)'", b.get("/listFlowTree.do?flowCode=" + flowCode).body);
	}

	static String monitor(String flowCode) {
		return (String) one("select m.id from Monitor m where m.flow.flowCode=?", flowCode);
	}

	/** 处理人在业务对象上的待办 */
	static String item(String boId, String userId) {
		// Only items with status 1 count as open to-dos. A closed or missing item gives null.
		return (String) one("select w.id from WorklistItem w where w.boId=? and w.handler=? and w.status=1", boId, userId);
	}

	static String bo(String delegateId, String busi) {
		// Ordered by createDate descending, so when a delegate has several objects of one business
		// type, the newest is returned.
		return (String) one("select a.id from Assessment a where a.delegateId=? and a.busiType=? order by a.createDate desc", delegateId, busi);
	}

	static int status(String boId) {
		return num("select a.status from Assessment a where a.id=?", boId);
	}

	/** 员工月度考核：填报(本人，有邮件提醒) → 审批(approver) → 结束，审批可退回填报 */
	static String[] monthlyFlow(Browser b, String orgId, String approver) throws Exception {
		String f = flow(b, orgId, "YGKHM");
		// The fill node is handled by the object's own person and carries reminder settings with
		// index 0, which is why a reminder message appears once the flow starts.
		String fill = node(b, f, "填报", 1, "100!@!本人!@!5#", "fromHoure0", "2", "toHoure0", "24", "frequency0", "4", "way0", "1",
				"reminder0", "1");
		String approve = node(b, f, "审批", 1, approver, "autoRoute", "1");
		String end = endNode(b, f);
		// The route out of fill is never added here; it is read back, so it must exist once the
		// approve node has been added.
		String up = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", fill);
		// The array elements are evaluated left to right, so the agree route is created before the
		// return route.
		return new String[] { f, fill, approve, end, up, route(b, f, approve, end, "同意"), route(b, f, approve, fill, "退回") };
	}

	/** 部门、两个员工、审批人和流程，按流程批发起两个员工的考核，返回 {部门, 员工1, 员工2, 审批人, 监控, 流程...} */
	static String[][] startedBatch(Browser b, int batchDate) throws Exception {
		String org = org(b, unique("部门"));
		String[] u1 = user(b, org, "甲"), u2 = user(b, org, "乙"), approver = user(b, org, "审批人");
		String[] f = monthlyFlow(b, org, approver[2]);
		String mid = monitor(f[0]);
		String log = b.post("/nextRecBatchStart.do", "monitorId", mid, "batchDate", "" + batchDate, "delegates", u1[0] + ";" + u2[0]).body;
		// The generated title joins batchDate / 100 and batchDate % 100. For example, 202405 gives
		// "2024" and "5", so the title is "甲20245员工月度考核".
		assertTrue(log, log.contains("甲" + batchDate / 100 + batchDate % 100 + "员工月度考核") && log.contains("成功发起"));
		return new String[][] { { org, mid }, u1, u2, approver, f };
	}

	@Test
	public void startABatchForTheUsersOfAnOrg() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa, unique("部门"));
		String[] u1 = user(sa, org, "甲"), u2 = user(sa, org, "乙"), approver = user(sa, org, "审批人");
		String[] f = monthlyFlow(sa, org, approver[2]);
		String mid = monitor(f[0]);
		// Walks the link chain from the department's flows to the monitor, its start page and the
		// delegate selection.
		assertTrue(sa.get("/listFlowByOrg.do?orgId=" + org).body.contains("watchMonitor.do?id=" + mid + "&busiId=YGKHM"));
		assertTrue(sa.get("/watchMonitor.do?id=" + mid + "&busiId=YGKHM").body.contains("watchMonitorStart.do?id=" + mid));
		assertTrue(sa.get("/watchMonitorStart.do?id=" + mid + "&busiId=YGKHM").body.contains("monitorStartSelectOrgVo.do"));
		String select = sa.get("/monitorStartSelectOrgVo.do?monitorId=" + mid + "&batchDate=202403").body;
		assertTrue(select.contains("value=\"" + u1[0] + "\">甲") && select.contains("value=\"" + u2[0] + "\">乙"));
		String log = sa.post("/nextRecBatchStart.do", "monitorId", mid, "batchDate", "202403", "delegates", u1[0] + ";" + u2[0]).body;
		// The month in the title has no leading zero (202403 becomes 20243).
		assertTrue(log.contains("甲20243员工月度考核</td><td>成功发起") && log.contains("乙20243员工月度考核</td><td>成功发起"));
		// 业务对象、流程实例(考核对象与考核期供 assValidateHelper 查询)、待办和提醒消息
		String bo = bo(u1[0], "YGKHM");
		// Status 1 is the value that tests here expect for a started object.
		assertEquals(1, status(bo));
		// The flow instance must carry the object, the delegate with type 20, and the batch
		// period; freqYear * 100 + freqMoq rebuilds the posted 202403.
		assertEquals(1, num("select count(r) from RecFlow r where r.boId=? and r.boDelegateId=? and r.boDelegateType=20 "
				+ "and r.recBatch.freqYear*100+r.recBatch.freqMoq=202403 and r.status=1", bo, u1[0]));
		String wl = item(bo, u1[0]);
		assertNotNull(wl);
		// The fill node's reminder settings lead to exactly one message for the new to-do item.
		assertEquals(1, num("select count(m) from Msg m where m.resourceId=?", wl));
		// 已发起的不再列为可发起；同期不能再发起
		select = sa.get("/monitorStartSelectOrgVo.do?monitorId=" + mid + "&batchDate=202403").body;
		// u1 already has a flow in this period, so it is no longer offered, while the approver,
		// who has not been started, still is.
		assertFalse(select.contains("value=\"" + u1[0] + "\""));
		assertTrue(select.contains("value=\"" + approver[0] + "\""));
		assertTrue(sa.post("/nextRecBatchStart.do", "monitorId", mid, "batchDate", "202403", "delegates", approver[0]).body
				.contains("已存在相同的流程批"));
		String batch = (String) one("select r.recBatch.id from RecFlow r where r.boId=?", bo);
		assertTrue(sa.get("/monitorStartLog.do?batchId=" + batch).body.contains("已发起(2)"));
		// 有未归档的流程批：流程设计器只读
		PFlwFlow designed = new PFlwFlow();
		designed.setFlowCode(f[0]);
		assertEquals("read", designed.getPermission());
		assertTrue(sa.get("/monitorStartOrgVoLog.do?batchId=" + batch + "&monitorId=" + mid).body.contains("乙20243员工月度考核"));
		// 后台发起下一期
		assertTrue(sa.post("/startNextRecBatchWithThread.do", "monitorId", mid, "batchDate", "202404", "delegates", u1[0]).body
				.contains("流程正在发起"));
		// Waits up to 50 rounds of 100 ms until the monitor has a second batch.
		for (int i = 0; i < 50 && num("select count(r) from RecBatch r where r.monitor.id=?", mid) < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, num("select count(r) from RecFlow r where r.boDelegateId=? and r.recBatch.freqMoq=4", u1[0]));
		assertTrue(sa.get("/viewFlowStartJob.do?monitorId=" + mid).body.contains("/undoFlowStartJob.do"));
	}

	@Test
	public void maintainAStartedBatch() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202405);
		String mid = s[0][1];
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM");
		String batch = (String) one("select r.recBatch.id from RecFlow r where r.boId=?", bo1);
		// 补充发起：新增考核对象，再发起
		sa.post("/startFlowSingleAddOrgVo.do", "monitorId", mid, "batchId", batch, "orgInfos", s[3][2], "busiId", "YGKHM", "orgId", "",
				"fid", "");
		assertTrue(sa.get("/listFlowSingle.do?batchId=" + batch).body.contains("name=\"delegate\" value=\"" + s[3][2] + "\""));
		sa.post("/startFlowSingleByOrgVo.do", "monitorId", mid, "batchId", batch, "delegate", s[3][2]);
		assertEquals(1, status(bo(s[3][0], "YGKHM")));
		// 路由时限
		String limit = (String) one("select l.id from RecBatchDtLimit l where l.recBatch.id=?", batch);
		// The limit field's name is "route" followed by the limit row's id.
		sa.post("/addRecBatchLimit.do", "batchId", batch, "sign", "1", "route" + limit, "2024-06-10 18:00:00");
		assertNotNull(one("select l.limitDate from RecBatchDtLimit l where l.id=?", limit));
		// 删除批内对象：业务对象回到未发起，待办不再出现
		String rf = (String) one("select r.id from RecFlow r where r.boId=?", bo2);
		assertTrue(sa.get("/listbosInBatch.do?batchId=" + batch).body.contains("value=\"" + rf + "\""));
		sa.post("/deleteInBatch.do", "batchId", batch, "id", rf);
		// Status 0 is what tests expect for an object that has not been started; removing it from
		// the batch also removes its open to-do.
		assertEquals(0, status(bo2));
		assertFalse(sa.get("/listbosInBatch.do?batchId=" + batch).body.contains("value=\"" + rf + "\""));
		assertNull(item(bo2, s[2][0]));
		// 删除流程批
		sa.get("/deleteBatch.do?id=" + batch + "&monitorId=" + mid + "&busiId=YGKHM");
		assertEquals(0, status(bo1));
		assertFalse(sa.get("/watchMonitor.do?id=" + mid + "&busiId=YGKHM").body.contains(batch));
		assertEquals(0, num("select count(w) from WorkList w where w.boId=?", bo1));
	}

	@Test
	public void startOneObjectFromItsForm() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa, unique("部门"));
		String[] u = user(sa, org, "申诉人"), checker = user(sa, org, "复核人");
		String f = flow(sa, org, "SSFH");
		// The apply node is handled by the object's own person. Its outgoing route is read back
		// for the start button.
		String apply = node(sa, f, "申请", 1, "100!@!本人!@!5#");
		String check = node(sa, f, "复核", 1, checker[2], "autoRoute", "1");
		route(sa, f, check, endNode(sa, f), "通过");
		String r = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", apply);
		Browser b = signedIn(u[1]);
		// A GET without delegateInfo shows the delegate selection. The POST then creates the
		// object and shows the form in the not-started state.
		assertTrue(b.get("/openWorkFlowBusiness.do?busiId=SSFH&flowId=" + f).body.contains("name=\"delegateInfo\""));
		String form = b.post("/openWorkFlowBusiness.do", "busiId", "SSFH", "flowId", f, "delegateInfo", u[2], "batchDate", "202406").body;
		String bo = bo(u[0], "SSFH");
		assertTrue(form.contains("申诉人20246申诉复核") && form.contains("未发起") && form.contains("FF_submitFreeRoute('" + r + "')"));
		String options = b.get("/submitOptionsPage.do?routeId=" + r + "&resourceId=" + bo).body;
		assertTrue(options.contains("/submitFreeFlowNext.do") && options.contains("value=\"" + bo + "\""));
		// An empty id with the object's resourceId makes this first submission start the flow.
		assertTrue(b.post("/submitFreeFlowNext.do", "id", "", "resourceId", bo, "routeId", r, "opinion", "请复核").body.contains("提交成功"));
		assertEquals(1, status(bo));
		// The applicant's item for the apply step is kept with status 2 rather than removed.
		assertEquals(1, num("select count(w) from WorklistItem w where w.boId=? and w.handler=? and w.status=2", bo, u[0]));
		assertNotNull(item(bo, checker[0]));
		assertEquals("请复核", one("select o.opinion from RecOpinion o where o.resourceId=?", bo));
		String running = b.get("/openWorkFlowBusiness.do?busiId=SSFH&resourceId=" + bo).body;
		assertTrue(running, running.contains("当前环节复核"));
		// 流程选择、删除流程实例：业务对象回到未发起，可再次发起
		assertTrue(sa.get("/listFlowsByBusi.do?busiId=SSFH").body.contains("flowId=" + f));
		// Deleting the flow instance puts the object back to status 0 and closes the checker's
		// item, so the form offers the start button again.
		sa.post("/deleteRecFlow.do", "selectrow", (String) one("select r.id from RecFlow r where r.boId=?", bo));
		assertEquals(0, status(bo));
		assertNull(item(bo, checker[0]));
		assertTrue(b.get("/openWorkFlowBusiness.do?busiId=SSFH&flowId=" + f + "&resourceId=" + bo).body.contains("FF_submitFreeRoute('" + r + "')"));
		// 再次发起后在监控中查到并直接归档
		b.post("/submitFreeFlowNext.do", "id", "", "resourceId", bo, "routeId", r, "opinion", "");
		String rf = (String) one("select r.id from RecFlow r where r.boId=?", bo);
		String mid = monitor(f);
		assertTrue(sa.get("/watchMonitor.do?id=" + mid + "&busiId=SSFH").body.contains("/queryFlowInstance.do"));
		// The instance query filters by batchDate1 and status 1 and must list the new instance.
		assertTrue(sa.get("/queryFlowInstance.do?monitorId=" + mid + "&batchDate1=202406&status=1").body.contains("value=\"" + rf + "\""));
		sa.post("/archiveRecFlow.do", "selectrow", rf);
		// Archiving gives the object status 2 and closes the open to-do.
		assertEquals(2, status(bo));
		assertNull(item(bo, checker[0]));
	}

	@Test
	public void myToDoAndDoneItems() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202407);
		String bo = bo(s[1][0], "YGKHM"), wl = item(bo, s[1][0]);
		Browser b = signedIn(s[1][1]);
		// The to-do summary counts items per business: one here.
		assertTrue(b.get("/undoMain.do").body.contains("员工月度考核(1)"));
		assertTrue(b.get("/getUndoForBusiAjax.do?busiId=YGKHM").body.contains("toOpenMsg('"));
		assertTrue(b.get("/listUndoWorklist.do?busiType=YGKHM").body.contains("/openUndoWorklist.do?wid=" + wl));
		String view = b.get("/openUndoWorklist.do?wid=" + wl).body;
		assertTrue(view.contains("甲20247员工月度考核") && view.contains("FF_submitRout('" + s[4][4] + "')")
				&& view.contains("value=\"" + wl + "\""));
		assertTrue(b.get("/undoMainByBusiType.do").body.contains("openUndoWorklist.do?wid=" + wl));
		// The fill node lookup is expected to return exactly "0".
		assertEquals("0", b.get("/findWorklistInfoAjax.do?nodeCode=" + s[4][1]).body);
		assertTrue(b.get("/commentByBusiType.do").body.contains("公告"));
		// 办完、流程批归档后在已办中
		b.post("/submitNextSync.do", "id", wl, "routeId", s[4][4], "opinion", "已填");
		Browser approver = signedIn(s[3][1]);
		approver.post("/submitNextSync.do", "id", item(bo, s[3][0]), "routeId", s[4][5], "opinion", "同意");
		String bo2 = bo(s[2][0], "YGKHM");
		signedIn(s[2][1]).post("/submitNextSync.do", "id", item(bo2, s[2][0]), "routeId", s[4][4], "opinion", "");
		approver.post("/submitNextSync.do", "id", item(bo2, s[3][0]), "routeId", s[4][5], "opinion", "");
		assertFalse(b.get("/listUndoWorklist.do").body.contains(wl));
		assertTrue(b.get("/listDoneWorklist.do").body.contains("/openDoneWorklist.do?wid=" + wl));
		assertTrue(b.get("/openDoneWorklist.do?wid=" + wl).body.contains("已归档"));
	}

	@Test
	public void handleItemsSubmitQueueReturnHandOverAndArchive() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202408);
		String[] f = s[4];
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM");
		Browser b1 = signedIn(s[1][1]), b2 = signedIn(s[2][1]), approver = signedIn(s[3][1]);
		String i1 = item(bo1, s[1][0]);
		assertTrue(b1.get("/submitOptionsPage.do?routeId=" + f[4] + "&worklistItemId=" + i1).body.contains("submitNextSync.do"));
		// The fill and agree routes are registered with SeenBo. SEEN is cleared before each
		// watched submission, and its first entry is then compared with the object id.
		SeenBo.onRoute(f[4]);
		SeenBo.onRoute(f[5]);
		SeenBo.SEEN.clear();
		assertTrue(b1.post("/submitNextSync.do", "id", i1, "routeId", f[4], "opinion", "已填").body.contains("提交成功"));
		assertEquals(bo1, SeenBo.SEEN.get(0));
		String a1 = item(bo1, s[3][0]);
		assertNotNull(a1);
		// 退回到已经过的环节：原处理人的待办重新打开，业务对象为退回状态，记下退回
		String view = approver.get("/openUndoWorklist.do?wid=" + a1).body;
		assertTrue(view.contains("<option value=\"" + f[1] + "\">填报</option>"));
		// reshipInfo holds semicolon-separated fields: the approver's item, the approve node, the
		// fill node to return to, and the object id twice. The opinion is posted under a parameter
		// named by the object id.
		approver.post("/submitBack.do", "reshipInfo", a1 + ";" + f[2] + ";;" + f[1] + ";;" + bo1 + ";" + bo1, bo1, "不完整");
		// The return reopens the very same fill item (same id) rather than creating a new one. It
		// closes the approver's item and sets the object to status 3.
		assertEquals(i1, item(bo1, s[1][0]));
		assertNull(item(bo1, s[3][0]));
		assertEquals(3, status(bo1));
		// The return is recorded with both the returning item and the reopened one, and the object
		// is listed as a returned item.
		assertEquals(i1, one("select w.sendWlItemId from RecBackWorklistItem w where w.wlItemId=?", a1));
		assertEquals(bo1, one("select i.item from RecBackItem i where i.recBackWorklistItem.wlItemId=?", a1));
		b1.post("/submitNextSync.do", "id", i1, "routeId", f[4], "opinion", "补全");
		assertEquals(1, status(bo1));
		// 转办：待办移给另一人
		String[] other = user(sa, s[0][0], "代办人");
		String i2 = item(bo2, s[2][0]);
		// The hand-over target is given as an address string. The original item closes and the new
		// handler gets a fresh item, recorded in TurningItem.
		b2.post("/turningItem.do", "id", i2, "turningUserId", other[2], "msg_opinion", "出差", "close_window", "1");
		assertNull(item(bo2, s[2][0]));
		String i3 = item(bo2, other[0]);
		assertNotNull(i3);
		assertEquals(other[0], one("select t.turningHandler from TurningItem t where t.workItemId=?", i3));
		assertFalse(b2.get("/listUndoWorklist.do").body.contains("wid=" + i2));
		// 排队提交：待办进入队列，自动任务以提交人的身份提交/归档
		Browser b3 = signedIn(other[1]);
		// submitNext and submitArchive only queue the work, so the reply reports success but does
		// not echo jsStr.
		String r = b3.post("/submitNext.do", "id", i3, "routeId", f[4], "opinion", "代填", "jsStr", "代填完").body;
		assertTrue(r, r.contains("提交成功") && !r.contains("代填完"));
		r = approver.post("/submitArchive.do", "id", item(bo1, s[3][0]), "routeId", f[5], "opinion", "同意", "jsStr", "已归档").body;
		assertTrue(r, r.contains("提交成功") && !r.contains("已归档"));
		// While queued, the item has status 0.
		assertEquals(0, num("select w.status from WorklistItem w where w.id=?", i3));
		// Waits up to 150 rounds of 100 ms until both queued jobs have run: bo1 is archived and
		// the approver has an item on bo2.
		for (int i = 0; i < 150 && (status(bo1) != 2 || item(bo2, s[3][0]) == null); i++) {
			Thread.sleep(100);
		}
		assertEquals(2, status(bo1));
		// The approver's item on bo2 names the hand-over user as sender, because the queued job
		// submits as the person who queued it.
		assertEquals(other[0], one("select w.sender from WorklistItem w where w.boId=? and w.handler=?", bo2, s[3][0]));
		// 归档：业务对象已归档，全部流程归档后流程批归档
		SeenBo.SEEN.clear();
		r = approver.post("/submitArchiveSync.do", "id", item(bo2, s[3][0]), "routeId", f[5], "opinion", "同意", "jsStr", "已归档").body;
		assertTrue(r, r.contains("提交成功") && !r.contains("已归档"));
		assertEquals(bo2, SeenBo.SEEN.get(0));
		assertEquals(2, status(bo2));
		assertEquals(2, num("select r.status from RecFlow r where r.boId=?", bo2));
		// bo2 is the batch's last open object, so archiving it also archives its flow instance and
		// the batch (status 2).
		assertEquals(2, num("select r.recBatch.status from RecFlow r where r.boId=?", bo2));
	}

	/** 批中一个对象归档：审批人在批中其他对象上的待办仍在我的待办中 */
	@Test
	public void archivingOneObjectKeepsTheBatchItemsOfOthers() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202410);
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM");
		signedIn(s[1][1]).post("/submitNextSync.do", "id", item(bo1, s[1][0]), "routeId", s[4][4], "opinion", "");
		signedIn(s[2][1]).post("/submitNextSync.do", "id", item(bo2, s[2][0]), "routeId", s[4][4], "opinion", "");
		Browser approver = signedIn(s[3][1]);
		approver.post("/submitArchiveSync.do", "id", item(bo1, s[3][0]), "routeId", s[4][5], "opinion", "同意");
		assertEquals(2, status(bo1));
		// Archiving bo1 must leave the approver's open item on bo2 in place.
		assertNotNull(item(bo2, s[3][0]));
		assertTrue(approver.get("/listUndoWorklist.do").body.contains(">待办<"));
	}

	/** 两人环节：串行各自流转，并行一人提交即关闭另一人，会签全部提交才流转 */
	@Test
	public void aTwoHandlerNodeFollowsItsHandlingWay() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa, unique("部门"));
		String[] u = user(sa, org, "申请人"), x = user(sa, org, "甲"), y = user(sa, org, "乙"), z = user(sa, org, "复核人");
		Browser bx = signedIn(x[1]), by = signedIn(y[1]), bu = signedIn(u[1]);
		// Handling ways 2, 3 and 4 each get a new flow with the same department and users.
		// batchDate "20240" + way is the same number as 202400 + way, which picks out this round's
		// object.
		for (int way = 2; way <= 4; way++) {
			String f = flow(sa, org, "SSFH");
			String apply = node(sa, f, "申请", 1, "100!@!本人!@!5#");
			String two = node(sa, f, "会办", way, x[2] + "," + y[2], "autoRoute", "1");
			String check = node(sa, f, "复核", 1, z[2], "autoRoute", "1");
			route(sa, f, check, endNode(sa, f), "通过");
			String r0 = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", apply);
			String r1 = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", two);
			SeenBo.onRoute(r1);
			bu.post("/openWorkFlowBusiness.do", "busiId", "SSFH", "flowId", f, "delegateInfo", u[2], "batchDate", "20240" + way);
			// The object is looked up by delegate and batchDate, because the same applicant gets
			// one object per round.
			String bo = (String) one("select a.id from Assessment a where a.delegateId=? and a.batchDate=?", u[0], 202400 + way);
			bu.post("/submitFreeFlowNext.do", "id", "", "resourceId", bo, "routeId", r0, "opinion", "");
			String ix = item(bo, x[0]), iy = item(bo, y[0]);
			assertNotNull(ix);
			assertNotNull(iy);
			SeenBo.SEEN.clear();
			bx.post("/submitNextSync.do", "id", ix, "routeId", r1, "opinion", "");
			assertEquals("办理方式" + way, bo, SeenBo.SEEN.get(0));
			// After x submits, way 2 (serial) moves on and keeps y open. Way 3 (parallel) moves on
			// and closes y. Way 4 (countersign) keeps y open and does not move on.
			boolean moved = item(bo, z[0]) != null, otherOpen = item(bo, y[0]) != null;
			assertEquals("办理方式" + way, way != 4, moved);
			assertEquals("办理方式" + way, way != 3, otherOpen);
			// Under countersign, the flow reaches the checker only once y has also submitted.
			if (way == 4) {
				by.post("/submitNextSync.do", "id", iy, "routeId", r1, "opinion", "");
				assertNotNull(item(bo, z[0]));
			}
		}
	}
}
