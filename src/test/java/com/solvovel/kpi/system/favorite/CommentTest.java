/*
 * Tests bulletin upkeep and display. publish saves a bulletin with a date window given as day
 * offsets from today plus a scope value, then reads the new id out of the returned form. The first
 * test creates, lists, edits, re-reads and deletes one bulletin. The second test publishes four
 * bulletins with different scopes and windows, then checks which of them appear on the home pages
 * of two new users.
 */
package com.solvovel.kpi.system.favorite;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;

/**
 * 公告：维护，以及在发布范围内、有效期内的用户首页上显示
 */
public class CommentTest extends WebTestCase {

	private static String day(int offset) {
		// The offset is multiplied as a long, so large offsets cannot overflow int; day(-1) is
		// yesterday as yyyy-MM-dd.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/** 发布公告，返回其ID */
	private static String publish(Browser b, String title, int from, int to, String scopeInfo) throws Exception {
		Response r = b.post("/saveComment.do", "id", "", "title", title, "content", title + "内容", "beginDate", day(from),
				"endDate", day(to), "scopeInfo", scopeInfo, "scopeText", "");
		// The saved form echoes the id back in its hidden id field.
		Matcher m = Pattern.compile("name=\"id\" value=\"(\\w+)\"").matcher(r.body);
		assertTrue(r.body.contains("操作成功") && m.find());
		return m.group(1);
	}

	@Test
	public void maintainBulletins() throws Exception {
		Browser b = signedIn("sa");
		String n = "公告" + System.nanoTime();
		assertTrue(b.get("/createComment.do").body.contains("新建公告"));
		String id = publish(b, n, 0, 1, "20!@!系统管理员!@!US1000000001");
		assertTrue(b.get("/listComment.do").body.contains("/getContent.do?id=" + id + "\">" + n + "<"));
		assertTrue(b.get("/editComment.do?id=" + id).body.contains("name=\"scopeText\" size=\"50\" readonly value=\"系统管理员\""));
		b.post("/saveComment.do", "id", id, "title", n + "改", "content", "新内容", "beginDate", day(0), "endDate", day(2),
				"scopeInfo", "0!@!省公司!@!OR1000000001", "scopeText", "省公司");
		String content = b.get("/getContent.do?id=" + id).body;
		assertTrue(content.contains(n + "改") && content.contains("新内容") && content.contains(day(2)));
		assertTrue(b.get("/editComment.do?id=" + id).body.contains("value=\"0!@!省公司!@!OR1000000001\""));
		// After deletion, the reply no longer mentions the id.
		assertFalse(b.post("/deleteComment.do", "id", id).body.contains(id));
	}

	@Test
	public void aBulletinShowsOnlyToUsersInItsScopeAndDates() throws Exception {
		String n = "cm" + System.nanoTime();
		String z = PersonQueryTest.newUser(n + "z", "读者" + n);
		PersonQueryTest.newUser(n + "w", "旁人" + n);
		Browser sa = signedIn("sa");
		String toZ = "给读者" + n, toAll = "全公司" + n, old = "过期" + n, later = "未到" + n;
		// The four windows are today–tomorrow, yesterday–today, three days ago–yesterday, and
		// tomorrow–in three days; only the first two include today.
		publish(sa, toZ, 0, 1, "20!@!读者" + n + "!@!" + z);
		publish(sa, toAll, -1, 0, "0!@!省公司!@!OR1000000001");
		publish(sa, old, -3, -1, "20!@!读者" + n + "!@!" + z);
		publish(sa, later, 1, 3, "20!@!读者" + n + "!@!" + z);
		// z is in the scope of toZ and of the province-wide bulletin, but old has expired and
		// later has not started.
		String zMain = signedIn(n + "z").get("/undoMain.do").body;
		assertTrue(zMain.contains(toZ) && zMain.contains(toAll));
		assertFalse(zMain.contains(old) || zMain.contains(later));
		// w is outside toZ's scope, so w sees only the province-wide bulletin.
		String wMain = signedIn(n + "w").get("/undoMain.do").body;
		assertTrue(wMain.contains(toAll));
		assertFalse(wMain.contains(toZ));
	}
}
