/*
 * Tests work delegation end to end through the web pages, reusing FlowRunTest helpers such as
 * startedBatch, user, bo, item, one and all. A grantor saves a delegation with accredit. Tasks
 * arriving during it must reach the acceptor, a callback returns one to the grantor, and deleting
 * or expiring the delegation sends later tasks to the grantor. Each check compares the work items
 * found by query with what each user's to-do list shows.
 */
package com.solvovel.kpi.flow;

import static com.solvovel.kpi.flow.FlowRunTest.*;
import static org.junit.Assert.*;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;

/**
 * 工作委托：委托期间委托人新到的待办交给受托人，撤回、委托结束或删除后回到委托人
 */
public class AccreditTest extends WebTestCase {

	/** 距现在 days 天的时间(yyyy-MM-dd HH:mm:ss) */
	private static String date(int days) {
		// The day count is multiplied as a long so large spans do not overflow int; date(-1) is
		// exactly one day back.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** 委托人在表单中保存委托，返回委托ID */
	private static String accredit(Browser grantor, String id, String grantorInfo, String acceptorInfo, String busi, int endDays)
			throws Exception {
		// Info strings are '!@!'-joined. Part 1 is sent as the display name, and part 2 is what
		// the Accredit row stores as grantor. startDate is always a day back, so endDays decides
		// validity: 1 keeps the delegation running, while -1 makes it already over.
		grantor.post("/saveAccredit.do", "id", id, "grantor", grantorInfo, "grantorName", grantorInfo.split("!@!")[1], "acceptor",
				acceptorInfo, "acceptorName", acceptorInfo.split("!@!")[1], "busi", busi, "startDate", date(-1), "endDate",
				date(endDays), "remark", "出差", "closeWindow", "0");
		return (String) one("select a.id from Accredit a where a.grantor=? and a.busi=?", grantorInfo.split("!@!")[2], busi);
	}

	/** 用户的待办列表是否列出业务对象的待办 */
	private static boolean listed(Browser b, String boId) throws Exception {
		String body = b.get("/listUndoWorklist.do").body;
		for (Object wid : all("select w.id from WorkList w where w.boId=?", boId)) {
			// Requires the closing quote after the wid value, so an id that is a prefix of another
			// does not count.
			if (body.contains("wid=" + wid + "\"")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void delegateMyWorkAndCallItBack() throws Exception {
		Browser sa = signedIn("sa");
		String[][] s = startedBatch(sa, 202409);
		// In each user array, index 0 is the user id, 1 the logon id and 2 the info string, as
		// their uses below show.
		String[] f = s[4], approver = s[3], acceptor = user(sa, s[0][0], "受托人");
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM");
		Browser ap = signedIn(approver[1]), ac = signedIn(acceptor[1]);
		assertTrue(sa.get("/mainHead.do").body.contains("/listAccredits.do?accreditType=1"));
		// 新建委托：委托人是自己，保存前检查该业务是否已委托
		assertTrue(ap.get("/viewAccredit.do").body.contains("name=\"grantor\" value=\"" + approver[2] + "\""));
		String exist = "/isExistAccredit.do?busiId=YGKHM&grantor=" + URLEncoder.encode(approver[2], "UTF-8") + "&accreditId=";
		// isExistAccredit answers false before saving and true after. Excluding the delegation's
		// own id gives false again, as when editing it.
		assertEquals("false", ap.get(exist).body);
		String acc = accredit(ap, "", approver[2], acceptor[2], "YGKHM", 1);
		assertEquals("true", ap.get(exist).body);
		assertEquals("false", ap.get(exist + acc).body);
		String mine = ap.get("/listAccredits.do?accreditType=1").body;
		assertTrue(mine.contains("<td>受托人</td>") && mine.contains("员工月度考核") && mine.contains("有效"));
		assertTrue(ac.get("/listAccredits.do?accreditType=2").body.contains("<td>审批人</td>"));
		assertTrue(ap.get("/viewAccredit.do?accreditId=" + acc).body.contains("name=\"acceptor\" value=\"" + acceptor[2] + "\""));
		assertEquals(acceptor[0], one("select a.acceptor from Accredit a where a.id=?", acc));
		// 委托期间新到的待办交给受托人，委托人不再有
		signedIn(s[1][1]).post("/submitNextSync.do", "id", item(bo1, s[1][0]), "routeId", f[4], "opinion", "");
		String w = item(bo1, acceptor[0]);
		assertNotNull(w);
		assertNull(item(bo1, approver[0]));
		assertEquals(acc, one("select t.accreditId from TurningItem t where t.workItemId=?", w));
		assertTrue(listed(ac, bo1));
		assertFalse(listed(ap, bo1));
		// 撤回委托中的待办：回到委托人
		assertTrue(ap.get("/listAccreditUndo.do?accreditId=" + acc).body.contains("value=\"" + w + "\""));
		// The callback moves the item back to the grantor and removes it from that delegation's
		// undo list.
		ap.post("/callbackAccreditUndo.do", "accreditId", acc, "worklistItemId", w);
		assertNotNull(item(bo1, approver[0]));
		assertNull(item(bo1, acceptor[0]));
		assertTrue(listed(ap, bo1));
		assertFalse(listed(ac, bo1));
		assertFalse(ap.get("/listAccreditUndo.do?accreditId=" + acc).body.contains("value=\"" + w + "\""));
		// 删除委托后新到的待办给委托人
		ap.post("/delAccredit.do", "accreditId", acc, "accreditType", "1");
		assertFalse(ap.get("/listAccredits.do?accreditType=1").body.contains(acc));
		signedIn(s[2][1]).post("/submitNextSync.do", "id", item(bo2, s[2][0]), "routeId", f[4], "opinion", "");
		assertNotNull(item(bo2, approver[0]));
		assertNull(item(bo2, acceptor[0]));
	}
	/** 非批量业务：委托期间转办给委托人的待办交给受托人；委托到期后回到委托人 */
	@Test
	public void aDelegationHoldsUntilItsEnd() throws Exception {
		Browser sa = signedIn("sa");
		String org = "OR1000000001";
		String[] u = user(sa, org, "申诉人"), checker = user(sa, org, "复核人"), grantor = user(sa, org, "委托人"),
				acceptor = user(sa, org, "受托人");
		String f = flow(sa, org, "SSFH");
		String apply = node(sa, f, "申请", 1, "100!@!本人!@!5#");
		String check = node(sa, f, "复核", 1, checker[2], "autoRoute", "1");
		route(sa, f, check, endNode(sa, f), "通过");
		String r = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", apply);
		Browser g = signedIn(grantor[1]), a = signedIn(acceptor[1]), bu = signedIn(u[1]), bc = signedIn(checker[1]);
		String acc = accredit(g, "", grantor[2], acceptor[2], "SSFH", 1);
		String[] bos = new String[2];
		for (int i = 0; i < 2; i++) {
			// batchDate '20241' + i gives 202410 and 202411, matching the query's 202410 + i.
			bu.post("/openWorkFlowBusiness.do", "busiId", "SSFH", "flowId", f, "delegateInfo", u[2], "batchDate", "20241" + i);
			bos[i] = (String) one("select a.id from Assessment a where a.delegateId=? and a.batchDate=?", u[0], 202410 + i);
			bu.post("/submitFreeFlowNext.do", "id", "", "resourceId", bos[i], "routeId", r, "opinion", "");
			if (i == 1) {
				// 委托到期
				accredit(g, acc, grantor[2], acceptor[2], "SSFH", -1);
				assertTrue(g.get("/listAccredits.do?accreditType=1").body.contains("无效"));
			}
			// The checker transfers each item to the grantor. The first, sent while the delegation
			// is valid, lands with the acceptor; the second, sent after it ended, stays with the
			// grantor.
			bc.post("/turningItem.do", "id", item(bos[i], checker[0]), "turningUserId", grantor[2], "msg_opinion", "请办理", "close_window", "1");
		}
		assertNotNull(item(bos[0], acceptor[0]));
		assertNull(item(bos[0], grantor[0]));
		assertTrue(listed(a, bos[0]));
		assertFalse(listed(g, bos[0]));
		assertNotNull(item(bos[1], grantor[0]));
		assertNull(item(bos[1], acceptor[0]));
		assertTrue(listed(g, bos[1]));
		assertFalse(listed(a, bos[1]));
	}
}
