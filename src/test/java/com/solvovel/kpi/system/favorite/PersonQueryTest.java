/*
 * Tests saved personal queries: create, edit, view, reorder and delete. It also checks that the
 * per-user home list shows a query only to the users named in its scope. newUser creates users
 * through the sa session and reads their IDs back through userService. newQuery saves a minimal
 * query and parses the new ID from the re-rendered form.
 */
package com.solvovel.kpi.system.favorite;

import static org.junit.Assert.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IUserService;

/**
 * 个人查询：维护、查看，以及领导首页上只列出适用于本人的查询
 */
public class PersonQueryTest extends WebTestCase {

	/** 以sa在省公司下新建用户(同用户管理页面的提交)，返回其ID */
	static String newUser(String logonId, String name) throws Exception {
		// Signs in as sa for each call, so callers need no session of their own. The logon ID must
		// be new for the lookup below to find this user.
		signedIn("sa").post("/saveUser.do", "logonId", logonId, "name", name, "orgInfo", "0!@!省公司!@!OR1000000001", "pwd", "1");
		return ((IUserService) SpringHelper.getBean("userService")).findUserByLogonid(logonId).getId();
	}

	/** 保存新查询，返回其ID */
	static String newQuery(Browser b, String name, String orgInfo) throws Exception {
		// Uses a fixed list URL and an empty condition string; orgInfop2 is the scope that decides
		// who sees the query.
		Response r = b.post("/savePersonQuery.do", "id", "", "name", name, "selctUrl", "/listSpread.do", "queryAction", "",
				"queryDate", "", "orgInfop2", orgInfo, "orgNamep2", "");
		Matcher m = Pattern.compile("name=\"id\" value=\"(\\w+)\"").matcher(r.body);
		assertTrue(r.body.contains("操作成功") && m.find());
		return m.group(1);
	}

	@Test
	public void maintainSavedQueries() throws Exception {
		Browser b = signedIn("sa");
		String n = "查" + System.nanoTime();
		assertTrue(b.get("/createPersonQuery.do").body.contains("新建查询"));
		// queryDate holds conditions joined by "$$", each made of colon-separated parts, and is
		// stored and echoed back verbatim.
		Response r = b.post("/savePersonQuery.do", "id", "", "name", n, "selctUrl", "/listUndoWorklist.do", "queryAction", "q",
				"queryDate", "业务:busiType:部门考核:BMKH$$标题:title:null:null", "orgInfop2", "20!@!系统管理员!@!US1000000001",
				"orgNamep2", "系统管理员");
		Matcher m = Pattern.compile("name=\"id\" value=\"(\\w+)\"").matcher(r.body);
		assertTrue(r.body.contains("操作成功") && m.find());
		String q1 = m.group(1);
		String form = b.get("/editPersonQuery.do?id=" + q1).body;
		assertTrue(form.contains("业务:busiType:部门考核:BMKH$$标题:title:null:null") && form.contains("value=\"系统管理员\""));
		// Editing with only the busiType condition drops the title condition, so the view below
		// has no title field.
		b.post("/savePersonQuery.do", "id", q1, "name", n + "改", "selctUrl", "/listUndoWorklist.do", "queryAction", "q",
				"queryDate", "业务:busiType:部门考核:BMKH", "orgInfop2", "20!@!系统管理员!@!US1000000001", "orgNamep2", "");
		String show = b.get("/viewPersonQuery.do?id=" + q1).body;
		assertTrue(show.contains(n + "改") && show.contains("name=\"busiType\" value=\"BMKH\"") && !show.contains("name=\"title\""));
		String q2 = newQuery(b, n + "二", "20!@!系统管理员!@!US1000000001");
		String list = b.get("/listPersonQuery.do").body;
		// The list is checked by the position of each ID in the page: creation order puts q1
		// first.
		assertTrue(list.indexOf(q1) < list.indexOf(q2));
		// Swapping returns the list page with q2 now before q1. A delete likewise returns the list
		// without q1.
		list = b.get("/swapPersonQuery.do?currId=" + q2 + "&swapId=" + q1).body;
		assertTrue(list.indexOf(q2) < list.indexOf(q1));
		list = b.post("/delPersonQuery.do", "id", q1).body;
		assertFalse(list.contains(q1));
		assertTrue(list.contains(q2));
	}

	@Test
	public void theVipHomePageListsOnlyTheQueriesInTheUsersScope() throws Exception {
		String n = "qv" + System.nanoTime();
		String z = newUser(n + "z", "查询人" + n);
		newUser(n + "w", "旁人" + n);
		// The query's scope names only user z.
		String q = newQuery(signedIn("sa"), n, "20!@!查询人" + n + "!@!" + z);
		String home = signedIn(n + "z").get("/listPersonQueryByUser.do").body;
		// Only z sees the query, and its home page also carries the loadPending script.
		assertTrue(home.contains("/viewPersonQuery.do?id=" + q) && home.contains("function loadPending("));
		assertFalse(signedIn(n + "w").get("/listPersonQueryByUser.do").body.contains(q));
		// sa created the query but is outside its scope, so sa doesn't see it either.
		assertFalse(signedIn("sa").get("/listPersonQueryByUser.do").body.contains(q));
	}
}
