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

	@Test
	public void aNewToDoItemIsRemindedByMail() throws Exception {
		Wiser smtp = new Wiser(25);
		smtp.start();
		try {
			Browser b = signedIn("sa");
			String org = org(b, unique("部门"));
			String logonId = unique("r");
			// Domino 通讯录名称 姓名/部门/组织
			b.post("/saveUser.do", "id", "", "orgId", org, "orgInfo", "0!@!部门!@!" + org, "logonId", logonId, "name", "丙",
					"pwd", "x", "email", logonId + "/kpi/localhost");
			String userId = (String) one("select u.id from User u where u.userCommInfo.logonId=?", logonId);
			String f = flow(b, org, "YGKHM");
			node(b, f, "填报", 1, "100!@!本人!@!5#", "fromHoure0", "0", "toHoure0", "24", "frequency0", "1", "way0", "1", "reminder0", "1");
			assertTrue(b.post("/nextRecBatchStart.do", "monitorId", monitor(f), "batchDate", "202405", "delegates", userId).body
					.contains("成功发起"));
			String wl = item(bo(userId, "YGKHM"), userId);
			for (int i = 0; i < 90 && smtp.getMessages().isEmpty(); i++) {
				Thread.sleep(1000);
			}
			WiserMessage mail = smtp.getMessages().get(0);
			assertEquals(logonId + "@kpi.localhost", mail.getEnvelopeReceiver());
			assertTrue(mail.getMimeMessage().getSubject().contains("填报"));
			assertEquals(1, num("select count(m) from MsgArchive m where m.resourceId=? and m.status=6", wl));
			assertEquals("下一次提醒", 1, num("select count(m) from Msg m where m.resourceId=? and m.status=3", wl));
		} finally {
			smtp.stop();
		}
	}
}
