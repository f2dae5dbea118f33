/*
 * Tests groups through the group pages. A group's details mix positions, users and organizations.
 * The details page expands them into people: a position shows as itself plus its holder, and an
 * org shows its users. Each test builds its own org, users and position through OrgDataTestCase,
 * and checks editing and deletion against pages and the database.
 */
package com.solvovel.kpi.system.org;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 群组(GroupAction)：新增、保存、编辑、列表、明细、删除
 */
public class GroupTest extends OrgDataTestCase {

	@Test
	public void aGroupsDetailsResolveToTheirUsers() throws Exception {
		Browser b = signedIn("sa");
		assertTrue(b.get("/mainHead.do").body.contains("/listGroup.do?orgId=OR1000000001\" target=\"main\">群组<"));
		assertTrue(b.get("/listGroup.do?orgId=OR1000000001").body.contains("<h3>群组 - 省公司</h3>"));
		// unique(...) gives each run its own org and user names, which the name-based ID lookups
		// in OrgDataTestCase rely on.
		String orgId = newOrg(b, unique("群组部"));
		String holder = newUser(b, orgId, unique("ga"), "群组人甲");
		newUser(b, orgId, unique("gb"), "群组人乙");
		String posName = unique("组长");
		// 群组人甲 holds the new position; 群组人乙 belongs to the same org but holds nothing.
		String posId = formId(b.post("/savePosition.do", "id", "", "orgId", orgId, "positionName", posName, "userId", holder).body);
		assertTrue(b.get("/createGroup.do?orgId=" + orgId).body.contains("name=\"orgId\" value=\"" + orgId + "\""));
		String name = unique("财务组");
		// Members are comma-separated "!@!" triples: here the new position and the sa user.
		String page = b.post("/saveGroup.do", "id", "", "orgId", orgId, "name", name, "remark", "财务人员",
				"detailsinfo", "10!@!" + posName + "!@!" + posId + ",20!@!系统管理员!@!US1000000001").body;
		assertTrue(page.contains("操作成功"));
		String id = formId(page);
		String list = b.get("/listGroup.do?orgId=" + orgId).body;
		assertTrue(list.contains("editGroup.do?id=" + id + "\">" + name + "<"));
		String details = b.get("/getDetails.do?id=" + id).body;
		assertTrue(details.contains("<td>" + posName + "</td><td>岗位</td>"));
		assertTrue(details.contains("<td>群组人甲</td>") && details.contains("<td>系统管理员</td>"));
		// Only the position's holder is resolved, so the other user of the same org stays out of
		// the details.
		assertFalse(details.contains("群组人乙"));
	}

	@Test
	public void editReplacesTheMembers() throws Exception {
		Browser b = signedIn("sa");
		String orgName = unique("群组部");
		String orgId = newOrg(b, orgName);
		newUser(b, orgId, unique("gc"), "群组人丙");
		String id = formId(b.post("/saveGroup.do", "id", "", "orgId", orgId, "name", unique("旧组"),
				"detailsinfo", "20!@!系统管理员!@!US1000000001").body);
		String name = unique("新组");
		// Saving with an existing id replaces the members entirely: the sa user is swapped for the
		// whole org.
		b.post("/saveGroup.do", "id", id, "orgId", orgId, "name", name, "remark", "改", "detailsinfo", "0!@!" + orgName + "!@!" + orgId);
		String form = b.get("/editGroup.do?id=" + id).body;
		assertTrue(form.contains("value=\"" + name + "\"") && form.contains(">0!@!" + orgName + "!@!" + orgId + "<"));
		String details = b.get("/getDetails.do?id=" + id).body;
		// The org member resolves to its user 群组人丙, and the removed sa user no longer appears.
		assertTrue(details.contains("<td>群组人丙</td>"));
		assertFalse(details.contains("系统管理员"));
	}

	@Test
	public void deleteRemovesTheGroupAndItsDetails() throws Exception {
		Browser b = signedIn("sa");
		String orgId = newOrg(b, unique("群组部"));
		String name = unique("删组");
		String id = formId(b.post("/saveGroup.do", "id", "", "orgId", orgId, "name", name,
				"detailsinfo", "20!@!系统管理员!@!US1000000001").body);
		Response r = b.post("/delGroup.do", "id", id, "orgId", orgId);
		// Deleting answers with a script that redirects to the org's group list.
		assertTrue(r.body.contains("window.location.href='/listGroup.do?orgId=" + orgId + "'"));
		assertFalse(b.get("/listGroup.do?orgId=" + orgId).body.contains(id));
		// Detail rows are counted by group name, which unique(...) keeps distinct.
		assertEquals(0, db().queryForInt("select count(*) from SYS_GROUP_DETAIL where GROUP_NAME=?", name));
	}
}
