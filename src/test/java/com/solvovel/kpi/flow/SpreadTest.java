/*
 * Tests circulation of items. started builds a flow of apply, check and end, where the check node
 * allows circulation to the given readers, then files an appeal as the applicant and returns
 * {object, check node, pass route}. The first test circulates an open item by hand and follows the
 * read states through the list, the open and the mark-read endpoints. The second test archives the
 * check node and expects every configured reader, and only them, to receive an unread item.
 */
package com.solvovel.kpi.flow;

import static com.solvovel.kpi.flow.FlowRunTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;

/**
 * 传阅：办理人把待办传阅给别人，阅读人打开即为已阅；环节设为传阅时归档后自动传阅给环节的传阅人员
 */
public class SpreadTest extends WebTestCase {

	/** 申请(本人) → 复核(复核人，可传阅，传阅人员 reader) → 结束；发起一个申诉，返回 {业务对象, 复核环节, 通过路由} */
	private static String[] started(Browser sa, String org, String[] u, String[] checker, String reader) throws Exception {
		String f = flow(sa, org, "SSFH");
		String apply = node(sa, f, "申请", 1, "100!@!本人!@!5#");
		// The reader value given here decides who is circulated to automatically when the node is
		// archived.
		String check = node(sa, f, "复核", 1, checker[2], "autoRoute", "1", "flgSpread", "1", "spreadProcessorValue", reader);
		String pass = route(sa, f, check, endNode(sa, f), "通过");
		// The route out of the apply node is looked up by that node's code, because node() returns
		// only the node code.
		String r = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", apply);
		Browser b = signedIn(u[1]);
		b.post("/openWorkFlowBusiness.do", "busiId", "SSFH", "flowId", f, "delegateInfo", u[2], "batchDate", "202411");
		String bo = (String) one("select a.id from Assessment a where a.delegateId=?", u[0]);
		// Submitting the applicant's new object along route r moves it to the check node.
		b.post("/submitFreeFlowNext.do", "id", "", "resourceId", bo, "routeId", r, "opinion", "");
		return new String[] { bo, check, pass };
	}

	/**
	 * Returns the user's item for the object with status 11, the unread state, or null if there is
	 * none.
	 */
	private static String unread(String boId, String userId) {
		return (String) one("select w.id from WorklistItem w where w.boId=? and w.handler=? and w.status=11", boId, userId);
	}

	@Test
	public void circulateAnItemAndReadIt() throws Exception {
		Browser sa = signedIn("sa");
		assertTrue(sa.get("/mainHead.do").body.contains("/listSpread.do"));
		String org = "OR1000000001";
		String[] u = user(sa, org, "申诉人"), checker = user(sa, org, "复核人"), reader = user(sa, org, "阅读人");
		// Passing the checker as the automatic reader keeps the real reader out of any automatic
		// circulation in this test.
		String[] s = started(sa, org, u, checker, checker[2]);
		Browser bc = signedIn(checker[1]), br = signedIn(reader[1]);
		// 办理人在待办上传阅
		String wl = item(s[0], checker[0]);
		assertTrue(bc.get("/openUndoWorklist.do?wid=" + wl).body.contains("javascript:spread();"));
		assertFalse(bc.post("/spread.do", "ids", wl, "spreadUserId", reader[2]).body.isEmpty());
		String w1 = unread(s[0], reader[0]);
		assertNotNull(w1);
		// The circulated item records the checker as sender.
		assertEquals(checker[0], one("select w.sender from WorklistItem w where w.id=?", w1));
		String list = br.get("/listSpread.do?status=11").body;
		assertTrue(list.contains("toOpenSpread('" + w1 + "','11')") && list.contains("申诉人202411申诉复核"));
		assertTrue(br.get("/getSpreadForBusiAjax.do?busiId=SSFH").body.contains("toOpenSpread('" + w1 + "','11')"));
		// 打开即为已阅，传阅表单显示业务对象
		String info = br.get("/changeSpreadStatus.do?wid=" + w1 + "&status=11").body;
		// The reply starts with "object;handler;node;"; only the part up to the last ";" is
		// compared.
		assertEquals(s[0] + ";" + checker[0] + ";" + s[1] + ";", info.substring(0, info.lastIndexOf(';') + 1));
		assertEquals(12, num("select w.status from WorklistItem w where w.id=?", w1));
		assertTrue(br.get("/openSpread.do?nodeCode=" + s[1] + "&boId=" + s[0]).body.contains("申诉人202411申诉复核"));
		// Once opened, the item is status 12, so the status=11 list drops it while the unfiltered
		// list still shows it.
		assertFalse(br.get("/listSpread.do?status=11").body.contains(w1));
		assertTrue(br.get("/listSpread.do").body.contains(w1));
		// 再次传阅得到新的待阅，在列表中选中标为已阅
		bc.post("/spread.do", "ids", wl, "spreadUserId", reader[2]);
		String w2 = unread(s[0], reader[0]);
		assertNotNull(w2);
		// With flgReloadPage=1, the reply is exactly the alert-and-reload script.
		assertEquals("<script>alert('已阅完毕');parent.window.location.reload();</script>",
				br.post("/changeSpread.do", "wids", w2, "flgReloadPage", "1", "status", "11").body);
		assertEquals(12, num("select w.status from WorklistItem w where w.id=?", w2));
		assertTrue(br.post("/changeSpread.do", "wids", w2, "status", "12").body.contains(w2));
	}

	@Test
	public void archivingASpreadNodeCirculatesTheObject() throws Exception {
		Browser sa = signedIn("sa");
		String org = "OR1000000001";
		String[] u = user(sa, org, "申诉人"), checker = user(sa, org, "复核人"), r1 = user(sa, org, "阅读人"), r2 = user(sa, org, "阅读人");
		// The two readers are joined with "," so that both receive the automatic circulation.
		String[] s = started(sa, org, u, checker, r1[2] + "," + r2[2]);
		String wl = item(s[0], checker[0]);
		// Nothing is circulated before the node is archived.
		assertNull(unread(s[0], r1[0]));
		signedIn(checker[1]).post("/submitArchiveSync.do", "id", wl, "routeId", s[2], "opinion", "通过");
		assertEquals(2, status(s[0]));
		assertNotNull(unread(s[0], r1[0]));
		assertNotNull(unread(s[0], r2[0]));
		// The checker who archived the node gets no unread item.
		assertNull(unread(s[0], checker[0]));
		assertTrue(signedIn(r2[1]).get("/listSpread.do?status=11").body.contains(unread(s[0], r2[0])));
	}
}
