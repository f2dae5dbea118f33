/*
 * Checks end to end that mail reminders work: each test makes a to-do for a new user whose flow
 * node has a mail reminder, then polls the database until background sending has acted. The first
 * test runs an SMTP server on port 25 and checks three things: the delivered mail, the archived
 * message with its rescheduled follow-up, and that deleting a node's reminder stops its pending
 * message. The second test gives an address that cannot be delivered and checks that the failure
 * is counted and logged. Each polling loop waits at most about 90 seconds.
 */
package com.solvovel.kpi.flow;

import static com.solvovel.kpi.flow.FlowRunTest.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

import com.solvovel.kpi.WebTestCase;

/**
 * 待办提醒: 新待办按环节的邮件提醒生成消息，由自动任务“EMAIL发送”经Domino(替身)送到SMTP，归档后排下一次提醒
 */
public class ReminderTest extends WebTestCase {

	/** 新用户(邮箱 email)的待办，其环节有邮件提醒；返回待办ID */
	private static String remindedItem(String email) throws Exception {
		Browser b = signedIn("sa");
		String org = org(b, unique("部门"));
		String logonId = unique("r");
		b.post("/saveUser.do", "id", "", "orgId", org, "orgInfo", "0!@!部门!@!" + org, "logonId", logonId, "name", "丙",
				"pwd", "x", "email", email.replace("?", logonId));
		String userId = (String) one("select u.id from User u where u.userCommInfo.logonId=?", logonId);
		String f = flow(b, org, "YGKHM");
		node(b, f, "填报", 1, "100!@!本人!@!5#", "fromHoure0", "0", "toHoure0", "24", "frequency0", "1", "way0", "1", "reminder0", "1");
		// Starts batch 202405 delegated only to the new user, so the returned to-do is that
		// user's.
		assertTrue(b.post("/nextRecBatchStart.do", "monitorId", monitor(f), "batchDate", "202405", "delegates", userId).body
				.contains("成功发起"));
		return item(bo(userId, "YGKHM"), userId);
	}

	/** 新待办发出提醒邮件；环节的提醒删除后，已生成的提醒消息不再发出 */
	@Test
	public void aNewToDoItemIsRemindedByMail() throws Exception {
		// Wiser needs port 25 free; the finally block stops it even when an assertion fails.
		Wiser smtp = new Wiser(25);
		smtp.start();
		try {
			// Domino 通讯录名称 姓名/部门/组织
			String wl = remindedItem("?/kpi/localhost");
			// A second item whose reminder is removed next, by deleting the node config that its
			// pending Msg points to.
			String deleted = remindedItem("?/kpi/localhost");
			signedIn("sa").get("/deleteNodeMine.do?id=" + one("select m.configId from Msg m where m.resourceId=?", deleted));
			// Stops when the first item has an archive row with status 6 and the second has any
			// archive row, or after 90 one-second sleeps; the assertions below then fail if
			// neither happened.
			for (int i = 0; i < 90 && (num("select count(m) from MsgArchive m where m.resourceId=? and m.status=6", wl) == 0
					|| num("select count(m) from MsgArchive m where m.resourceId=?", deleted) == 0); i++) {
				Thread.sleep(1000);
			}
			WiserMessage mail = smtp.getMessages().get(0);
			// The name "r…/kpi/localhost" is expected to arrive as an envelope address ending
			// "@kpi.localhost".
			assertTrue(mail.getEnvelopeReceiver().matches("r.*@kpi\\.localhost"));
			assertTrue(mail.getMimeMessage().getSubject().contains("填报"));
			assertEquals(1, num("select count(m) from MsgArchive m where m.resourceId=? and m.status=6", wl));
			// Archiving leaves one new Msg with status 3 queued for the next reminder.
			assertEquals("下一次提醒", 1, num("select count(m) from Msg m where m.resourceId=? and m.status=3", wl));
			assertEquals(1, num("select count(m) from MsgArchive m where m.resourceId=?", deleted));
			// No received mail may go to the handler whose reminder was deleted.
			Object handler = one("select u.userCommInfo.logonId from User u, WorklistItem w where w.id=? and u.id=w.handler", deleted);
			for (WiserMessage sent : smtp.getMessages()) {
				assertFalse(sent.getEnvelopeReceiver().startsWith(handler + "@"));
			}
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void aFailedReminderIsCountedAndTriedAgain() throws Exception {
		String wl = remindedItem("无效地址");
		// Waits until a send has been attempted at least once.
		for (int i = 0; i < 90 && num("select count(m) from Msg m where m.resourceId=? and m.sendCount>0", wl) == 0; i++) {
			Thread.sleep(1000);
		}
		// The message stays at status 1 with a raised send count, so it will be tried again.
		String msg = (String) one("select m.id from Msg m where m.resourceId=? and m.status=1 and m.sendCount>0", wl);
		assertEquals("任务日志记为失败", 1, num("select count(t) from TaskJobsArchive t where t.agentId=? and t.status=1", msg));
	}
}
