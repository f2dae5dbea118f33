/*
 * Tests the monitoring pages of a running monthly batch: each test starts its own batch through
 * startedBatch, using a distinct batch date, then calls the web endpoints as "sa" or as the
 * delegated users. Results are checked against page fragments and against rows read with the query
 * helpers imported from FlowRunTest. Across the tests, f[0] is the flow code, f[1] the fill-in
 * node, f[2] the approval node, f[3] the end node, f[4] the route out of fill-in and f[5] the
 * route out of approval. Tests that run later reuse the department cached in org.
 */
package com.solvovel.kpi.flow;

import static com.solvovel.kpi.flow.FlowRunTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;

/**
 * 流程监控：流程批各环节的处理情况、环节明细、流程实例查询与经办明细，转移待办到另一环节，按路由批量提交
 */
public class MonitorTest extends WebTestCase {

	/**
	 * Shared by every caller of startedBatch, including other test classes, so all batches put
	 * their people under the same department.
	 */
	private static String org;

	/** 同 FlowRunTest.startedBatch，人员都在一个部门下(根组织下的部门多了地址树只列第一页) */
	static synchronized String[][] startedBatch(Browser b, int batchDate) throws Exception {
		// Only the first call creates the department; the method is synchronized, so the check and
		// the assignment cannot interleave between threads.
		if (org == null) {
			org = org(b, unique("监控部"));
		}
		// Each user array is read as index 0 for the user id, index 1 for the name passed to
		// signedIn, and index 2 for the value that forms use to select the person.
		String[] u1 = user(b, org, "甲"), u2 = user(b, org, "乙"), approver = user(b, org, "审批人");
		String[] f = monthlyFlow(b, org, approver[2]);
		String mid = monitor(f[0]);
		// Both delegates are joined with ";" so that one start call gives each of them an item in
		// the same batch.
		b.post("/nextRecBatchStart.do", "monitorId", mid, "batchDate", "" + batchDate, "delegates", u1[0] + ";" + u2[0]);
		// Row 0 is {department, monitor id}, rows 1 and 2 are the two delegates, row 3 is the
		// approver and row 4 is the flow ids.
		return new String[][] { { org, mid }, u1, u2, approver, f };
	}

	/**
	 * Finds the batch through the flow instance of the given assessed object, since the start call
	 * does not return the batch id.
	 */
	private static String batchOf(String bo) {
		return (String) one("select r.recBatch.id from RecFlow r where r.boId=?", bo);
	}

	/**
	 * Rebuilds the exact anchor the batch page renders for one count. For example,
	 * counts("F","B","N",1,2) gives linkToWorklistDetailInfo('F','B','N',1)">2</a>.
	 */
	private static String counts(String flowCode, String batch, String node, int status, int n) {
		return "linkToWorklistDetailInfo('" + flowCode + "','" + batch + "','" + node + "'," + status + ")\">" + n + "</a>";
	}

	@Test
	public void watchARunningBatchAndItsFlows() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202409);
		String mid = s[0][1];
		String[] f = s[4];
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM"), batch = batchOf(bo1);
		// Only 甲 submits, so node f[1] is left with one open item (乙) and one done item (甲), and
		// f[2] has one open item; those are the three counts asserted below.
		signedIn(s[1][1]).post("/submitNextSync.do", "id", item(bo1, s[1][0]), "routeId", f[4], "opinion", "已填");
		assertTrue(sa.get("/showFlowMonitorByAll.do").body.contains("/watchMonitor.do?id=" + mid + "&busiId=YGKHM"));
		// 各环节待办/已办数，功能点按钮
		String m = sa.get("/listWorklistForRecBatch.do?monitorId=" + mid + "&id=" + batch).body;
		assertTrue(m, m.contains(counts(f[0], batch, f[1], 1, 1)) && m.contains(counts(f[0], batch, f[1], 2, 1))
				&& m.contains(counts(f[0], batch, f[2], 1, 1)));
		// Without an id parameter, the page must still show this batch's counts.
		assertTrue(sa.get("/listWorklistForRecBatch.do?monitorId=" + mid).body.contains(counts(f[0], batch, f[1], 1, 1)));
		assertTrue(m.contains("value=\"单独发起\" onclick=\"listStartSingleFlow('create');\"") && m.contains("deleteRecBatch('');")
				&& m.contains("batchSubmit('" + f[4] + "')"));
		// 环节明细：本环节该状态的考核对象及其各环节处理人
		String d = sa.get("/listFlowNodeDetailForDelegate.do?flwCode=" + f[0] + "&recBatchId=" + batch + "&flwNodeCode=" + f[1] + "&status=1").body;
		// Node detail for status 1 at f[1] lists bo2, whose item 乙 still holds, and excludes bo1,
		// which 甲 has already submitted.
		assertTrue(d, d.contains("value=\"" + bo2 + "\"") && !d.contains("value=\"" + bo1 + "\"") && d.contains("乙(待办)")
				&& d.contains("FF_TransferOpinion()"));
		// 流程实例查询(按考核对象)与经办明细
		String q = sa.get("/queryFlowInstance.do?monitorId=" + mid + "&batchDate1=202409&status=1&orgValues=" + s[1][2]).body;
		String rf1 = (String) one("select r.id from RecFlow r where r.boId=?", bo1);
		assertTrue(q.contains("value=\"" + rf1 + "\"") && !q.contains(bo2));
		String h = sa.get("/loadFlowInstanceHandlerDetail.do?monitorId=" + mid + "&id=" + rf1).body;
		assertTrue(h, h.contains("当前环节审批") && h.contains("<td>填报</td><td>甲</td><td>已办</td>") && h.contains("<td>审批</td><td>审批人</td><td>待办</td>"));
	}

	/** 转移待办：对象在目标环节得到待办(原待办关闭)，写下转移意见；转到结束环节即归档 */
	@Test
	public void anObjectMovedToAnotherNodeGetsItsItemThere() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202410);
		String[] f = s[4];
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM");
		String page = sa.get("/listFlowNode.do?flowCode=" + f[0] + "&fromNodeCode=" + f[1] + "&tranBoIds=" + bo1).body;
		assertTrue(page, page.contains("value=\"" + f[2] + "\">审批") && !page.contains(f[1] + "\">填报") && page.contains("value=\"" + bo1 + "\""));
		// An empty opinion is rejected, and the next line confirms that the original item is still
		// open.
		assertTrue(sa.post("/transferWorklistItem.do", "tranBoIds", bo1, "fromNodeCode", f[1], "toTranNodeCode", f[2], "msg_opinion", "",
				"flgBatch", "1").body.contains("意见不能为空"));
		assertNotNull(item(bo1, s[1][0]));
		assertTrue(sa.post("/transferWorklistItem.do", "tranBoIds", bo1, "fromNodeCode", f[1], "toTranNodeCode", f[2], "msg_opinion", "催办",
				"flgBatch", "1").body.contains("转移成功"));
		// After the move, 甲's item is closed, the approver holds one for bo1, and bo2 is
		// untouched.
		assertNull(item(bo1, s[1][0]));
		assertNotNull(item(bo1, s[3][0]));
		assertNotNull(item(bo2, s[2][0]));
		String o = (String) one("select o.opinion from RecOpinion o where o.resourceId=? and o.nodeName='审批'", bo1);
		assertTrue(o, o.startsWith("转移待办至环节：审批") && o.endsWith("催办"));
		// 转回已经过的环节：原处理人的待办重新打开，对象为退回状态
		sa.post("/transferWorklistItem.do", "tranBoIds", bo1, "fromNodeCode", f[2], "toTranNodeCode", f[1], "msg_opinion", "重填", "flgBatch", "1");
		assertNotNull(item(bo1, s[1][0]));
		assertNull(item(bo1, s[3][0]));
		assertEquals(3, status(bo1));
		// 转到结束环节：归档
		sa.post("/transferWorklistItem.do", "tranBoIds", bo2, "fromNodeCode", f[1], "toTranNodeCode", f[3], "msg_opinion", "免考", "flgBatch", "1");
		assertEquals(2, status(bo2));
		assertNull(item(bo2, s[2][0]));
	}

	/** 按路由批量提交：本批在该环节的全部待办到下一环节，没有待办时提示 */
	@Test
	public void batchSubmitNextMovesAllItemsOfANode() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202411);
		String mid = s[0][1];
		String[] f = s[4];
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM"), batch = batchOf(bo1);
		// Route f[4] submits every open item of the batch at the fill-in node at once, and the
		// reply links back to the batch page.
		String r = sa.get("/batchSubmitNext.do?batchId=" + batch + "&mid=" + mid + "&routeId=" + f[4]).body;
		assertTrue(r, r.contains("批量提交成功") && r.contains("/listWorklistForRecBatch.do?monitorId=" + mid + "&id=" + batch));
		assertNull(item(bo1, s[1][0]));
		assertNull(item(bo2, s[2][0]));
		assertNotNull(item(bo1, s[3][0]));
		assertNotNull(item(bo2, s[3][0]));
		// Both objects now count as open at the approval node.
		assertTrue(sa.get("/listWorklistForRecBatch.do?monitorId=" + mid + "&id=" + batch).body.contains(counts(f[0], batch, f[2], 1, 2)));
		// A second call on the same route finds nothing left at the node.
		assertTrue(sa.get("/batchSubmitNext.do?batchId=" + batch + "&mid=" + mid + "&routeId=" + f[4]).body.contains("还没有待办"));
		// Route f[5] leaves the approval node, so both objects and the batch itself end with
		// status 2.
		sa.get("/batchSubmitNext.do?batchId=" + batch + "&mid=" + mid + "&routeId=" + f[5]);
		assertEquals(2, status(bo1));
		assertEquals(2, status(bo2));
		assertEquals(2, num("select b.status from RecBatch b where b.id=?", batch));
	}

	/** 自由子流程的流程没有组织：管理员的流程监控列表照样列出各流程 */
	@Test
	public void theFlowListShowsWithAFreeSubFlow() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202412);
		String bo = bo(s[1][0], "YGKHM");
		// 甲 opens a free sub flow from the open item; the monitor list must still render
		// afterwards.
		signedIn(s[1][1]).get("/createFreePrivateSubFlow.do?boId=" + bo + "&parentWorklistItemId=" + item(bo, s[1][0])
				+ "&boClass=com.solvovel.kpi.flow.busi.Assessment");
		assertTrue(sa.get("/showFlowMonitorByAll.do").body.contains("/watchMonitor.do?id=" + s[0][1] + "&busiId=YGKHM"));
	}
}
