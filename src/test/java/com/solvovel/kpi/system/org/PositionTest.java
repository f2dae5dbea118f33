/*
 * Tests positions in an org: creating with holders, editing, the rule on duplicate names, soft
 * deletion, and the user-side search. The save helper assembles the form as name/value pairs with
 * any number of "userId" holders. Orgs and users come from OrgDataTestCase, which also provides
 * formId to read back the saved position's ID.
 */
package com.solvovel.kpi.system.org;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 岗位(PositionAction)：新增、保存、编辑、列表、删除、查询
 */
public class PositionTest extends OrgDataTestCase {

	private String save(Browser b, String id, String orgId, String name, String... userIds) throws Exception {
		// Five fixed pairs take 10 slots, then each holder adds a "userId" pair: two holders need
		// 14.
		String[] p = new String[10 + userIds.length * 2];
		// An empty id creates a position; an existing id overwrites it, including its holders.
		String[] fixed = { "id", id, "orgId", orgId, "orgInfo", "0!@!组织!@!" + orgId, "positionName", name, "priority", "2" };
		System.arraycopy(fixed, 0, p, 0, 10);
		for (int i = 0; i < userIds.length; i++) {
			p[10 + i * 2] = "userId";
			p[11 + i * 2] = userIds[i];
		}
		return b.post("/savePosition.do", p).body;
	}

	@Test
	public void createSaveAndListAPositionWithItsHolder() throws Exception {
		Browser b = signedIn("sa");
		assertTrue(b.get("/mainHead.do").body.contains("/listPosition.do?id=OR1000000001\" target=\"main\">岗位<"));
		assertTrue(b.get("/listPosition.do?id=OR1000000001").body.contains("<h3>岗位 - 省公司</h3>"));
		String orgId = newOrg(b, unique("岗位部"));
		String u1 = newUser(b, orgId, unique("pa"), "岗位人甲");
		String form = b.get("/createPosition.do?orgId=" + orgId).body;
		// The create form lists the org's users as options, including u1.
		assertTrue(form.contains("value=\"" + u1 + "\""));
		String name = unique("会计");
		String page = save(b, "", orgId, name, u1);
		assertTrue(page.contains("操作成功"));
		String id = formId(page);
		// The saved page comes back with the holder's checkbox ticked.
		assertTrue(page.contains("value=\"" + u1 + "\" checked"));
		String list = b.get("/listPosition.do?id=" + orgId).body;
		assertTrue(list.contains("editPosition.do?id=" + id + "\">" + name + "<"));
		assertTrue(list.contains("岗位人甲"));
	}

	@Test
	public void editChangesNameAndHolders() throws Exception {
		Browser b = signedIn("sa");
		String orgId = newOrg(b, unique("岗位部"));
		String u1 = newUser(b, orgId, unique("pb"), "岗位人乙");
		String u2 = newUser(b, orgId, unique("pc"), "岗位人丙");
		String id = formId(save(b, "", orgId, unique("出纳"), u1));
		String name = unique("主办会计");
		// Saving with only u2 replaces the holders, so u1 is no longer checked.
		save(b, id, orgId, name, u2);
		String form = b.get("/editPosition.do?id=" + id).body;
		assertTrue(form.contains("value=\"" + name + "\""));
		assertTrue(form.contains("value=\"" + u2 + "\" checked"));
		assertFalse(form.contains("value=\"" + u1 + "\" checked"));
	}

	@Test
	public void aNameIsRefusedTwiceInAnOrgUntilThePositionIsDeleted() throws Exception {
		Browser b = signedIn("sa");
		String orgId = newOrg(b, unique("岗位部"));
		String name = unique("统计");
		String id = formId(save(b, "", orgId, name));
		// A second position with the same name in the same org is refused.
		assertTrue(save(b, "", orgId, name).contains("已存在相同名称的记录!"));
		// The same name is accepted in a different org.
		assertNotNull(formId(save(b, "", newOrg(b, unique("岗位部")), name)));
		b.post("/delPosition.do", "id", id, "orgId", orgId);
		// Once the first position is deleted, its name can be used again in the org.
		assertTrue(save(b, "", orgId, name).contains("操作成功"));
	}

	@Test
	public void aDeletedPositionIsNoLongerListedAndLosesItsHolders() throws Exception {
		Browser b = signedIn("sa");
		String orgId = newOrg(b, unique("岗位部"));
		String u1 = newUser(b, orgId, unique("pd"), "岗位人丁");
		String id = formId(save(b, "", orgId, unique("核算"), u1));
		String keep = formId(save(b, "", orgId, unique("审计")));
		Response r = b.post("/delPosition.do", "id", id, "orgId", orgId);
		assertTrue(r.body.contains("window.location.href = '/listPosition.do?id=" + orgId + "'"));
		String list = b.get("/listPosition.do?id=" + orgId).body;
		assertFalse(list.contains(id));
		assertTrue(list.contains(keep));
		// Deletion is soft: the row stays with FLG_DELETED 1, but its holder links are removed.
		assertEquals(1, db().queryForInt("select FLG_DELETED from SYS_POSITION where ID=?", id));
		assertEquals(0, db().queryForInt("select count(*) from SYS_POSITION_USER where POSITION_ID=?", id));
	}

	@Test
	public void searchFindsPositionsInTheUsersSubCompanyOnly() throws Exception {
		Browser sa = signedIn("sa");
		String orgId = newOrg(sa, unique("岗位部"));
		String logonId = unique("pe");
		newUser(sa, orgId, logonId, "岗位人戊");
		String word = unique("稽核");
		String mine = formId(save(sa, "", orgId, word + "岗"));
		String gone = formId(save(sa, "", orgId, word + "旧岗"));
		sa.post("/delPosition.do", "id", gone, "orgId", orgId);
		// A same-named position in another org, which the search below must not find.
		String other = formId(save(sa, "", newOrg(sa, unique("岗位部")), word + "岗"));
		// The search runs as the user in orgId and matches names containing word; deleted
		// positions are excluded.
		String found = signedIn(logonId).post("/searchPosition.do", "id", orgId, "name", word).body;
		assertTrue(found.contains(mine));
		assertFalse(found.contains(gone));
		assertFalse(found.contains(other));
	}
}
