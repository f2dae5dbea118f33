/*
 * Drives the line (type 1) and universal position (type 2) screens over HTTP as "sa". It then
 * checks the list pages, the tree script and the SYS_UNIFORM_TYPE and SYS_ORG rows. create opens
 * the new-type form and posts back the parentInfo value the server filled in, so each created type
 * gets the parent the server derived from parentId. Names come from unique, so reruns against the
 * same database don't hit the duplicate-name check.
 */
package com.solvovel.kpi.system.org;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 条线(type 1)与通用岗位(type 2)(UniformTypeAction)：新增、保存、编辑、列表、树、查询、删除
 */
public class UniformTypeTest extends OrgDataTestCase {

	/**
	 * parentInfo value, in the "!@!"-separated form the pages use, naming OR1000000001. It is
	 * posted when moving a type to the top level.
	 */
	private static final String ROOT = "50!@!统一类型!@!OR1000000001";

	/** 经新增页面保存，返回保存后的页面 */
	private String create(Browser b, String parentId, int type, String name) throws Exception {
		String form = b.get("/createUniformType.do?parentId=" + parentId + "&type=" + type).body;
		// "(?s)" lets ".*" span lines, and the whole page is replaced by the captured value. If
		// the field is missing, the whole page is posted as parentInfo.
		String parentInfo = form.replaceAll("(?s).*name=\"parentInfo\" size=\"60\" value=\"([^\"]*)\".*", "$1");
		// An empty id makes saveUniformType.do insert a new record rather than update one.
		return b.post("/saveUniformType.do", "id", "", "typeId", String.valueOf(type), "parentInfo", parentInfo,
				"name", name, "priority", "1").body;
	}

	private String tree(Browser b, int type) throws Exception {
		return b.get("/uniformTree.do?type=" + type + "&jsFunc=showUniform").body;
	}

	@Test
	public void theMenuOpensTreeAndListSideBySide() throws Exception {
		Browser b = signedIn("sa");
		String menu = b.get("/mainHead.do").body;
		for (int type = 1; type <= 2; type++) {
			String url = "/web/system/org/uniform_index.jsp?type=" + type;
			// Each menu entry opens uniform_index.jsp in frame "main", labelled 条线 for type 1 and
			// 通用岗位 for type 2.
			assertTrue(menu.contains(url + "\" target=\"main\">" + (type == 1 ? "条线" : "通用岗位") + "<"));
			String frames = b.get(url).body;
			assertTrue(frames.contains("name=\"ftree\" src=\"/uniformTree.do?type=" + type + "&jsFunc=showUniform\""));
			assertTrue(frames.contains("name=\"fmain\" src=\"/listUniformType.do?type=" + type + "\""));
			assertTrue(tree(b, type).contains("window[\"showUniform\"] = function"));
		}
	}

	@Test
	public void createALineAndASubLineShownInListAndTree() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("市场线");
		String page = create(b, "OR1000000001", 1, name);
		assertTrue(page.contains("操作成功"));
		assertTrue(page.contains("window.parent.ftree.location.reload();"));
		String id = formId(page);
		String sub = formId(create(b, id, 1, unique("营销线")));
		assertTrue(b.get("/listUniformType.do?type=1").body.contains("editUniformType.do?id=" + id + "\""));
		assertTrue(b.get("/listUniformType.do?type=1&id=" + id).body.contains("editUniformType.do?id=" + sub + "\""));
		// The line's node key is '1_<n>'. The sub-line's key must start with that same <n>,
		// through the backreference \1, which shows it is nested under the line.
		assertTrue(tree(b, 1).matches("(?s).*nodes\\['1_(\\d+)'\\] = 'text:" + name + ";method:showUniform\\(\"" + id
				+ "\".*nodes\\['\\1_\\d+'\\] = 'text:[^;]*;method:showUniform\\(\"" + sub + "\".*"));
	}

	@Test
	public void editRenamesAndMovesToAnotherParent() throws Exception {
		Browser b = signedIn("sa");
		String a = formId(create(b, "OR1000000001", 1, unique("甲线")));
		String c = formId(create(b, a, 1, unique("丙线")));
		String form = b.get("/editUniformType.do?id=" + c).body;
		assertTrue(form.contains("name=\"oldParentId\" value=\"" + a + "\""));
		String name = unique("独立线");
		// Posting oldParentId a with parentInfo ROOT moves c to the top level, renames it and sets
		// priority 3 in one save.
		b.post("/saveUniformType.do", "id", c, "typeId", "1", "oldParentId", a, "parentInfo", ROOT, "name", name, "priority", "3");
		assertTrue(b.get("/listUniformType.do?type=1").body.contains("editUniformType.do?id=" + c + "\">" + name + "<"));
		assertFalse(b.get("/listUniformType.do?type=1&id=" + a).body.contains(c));
		String tree = tree(b, 1);
		assertTrue(tree.matches("(?s).*nodes\\['1_\\d+'\\] = 'text:" + name + ";method:showUniform\\(\"" + c + "\".*"));
		// Splitting on c gives exactly 2 parts only when c occurs once mid-text, so the moved line
		// appears in just one node.
		assertEquals(2, tree.split(c).length);
	}

	@Test
	public void linesAndUniversalPositionsAreKeptApartAndANameIsRefusedTwicePerType() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("客户经理");
		String pos = formId(create(b, "OR1000000001", 2, name));
		// A second type-2 record with the same name is refused, while the same name as type 1
		// below is accepted.
		assertTrue(create(b, "OR1000000001", 2, name).contains("已存在相同的记录!"));
		String line = formId(create(b, "OR1000000001", 1, name));
		assertNotNull(line);
		String positions = b.get("/listUniformType.do?type=2").body;
		assertTrue(positions.contains("<title>通用岗位</title>") && positions.contains(pos) && !positions.contains(line));
		assertFalse(tree(b, 1).contains(pos));
		assertTrue(tree(b, 2).contains(pos));
		// The name is URL-encoded as UTF-8 because it holds Chinese characters.
		String found = b.get("/serarchUniformType.do?type=2&name=" + java.net.URLEncoder.encode(name, "UTF-8")).body;
		assertTrue(found.contains(pos) && !found.contains(line));
	}

	@Test
	public void deletingALineRemovesItsSubLinesAndClearsItFromOrgs() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("删除线");
		String line = formId(create(b, "OR1000000001", 1, name));
		String subName = unique("删除子线");
		String sub = formId(create(b, line, 1, subName));
		String orgName = unique("条线部");
		String orgId = newOrg(b, orgName);
		// Links the new org to the line through uniformId.
		b.post("/saveOrg.do", "id", orgId, "parentInfo", "0!@!省公司!@!OR1000000001", "name", orgName, "priority", "1",
				"uniformLineName", name, "uniformId", "50!@!" + name + "!@!" + line);
		assertEquals(line, db().queryForObject("select UNIFORM_TYPE_ID from SYS_ORG where ID=?", String.class, orgId));
		Response r = b.post("/delUniformType.do", "id", line, "type", "1", "parent_id", "OR1000000001");
		assertTrue(r.body.contains("parent.ftree.location.reload();"));
		assertTrue(r.body.contains("window.location='/listUniformType.do?id=OR1000000001&type=1'"));
		// Deleting the line clears the org's UNIFORM_TYPE_ID to null.
		assertNull(db().queryForObject("select UNIFORM_TYPE_ID from SYS_ORG where ID=?", String.class, orgId));
		// Deletion is a soft delete that flags the sub-line together with the line.
		assertEquals(2, db().queryForInt("select count(*) from SYS_UNIFORM_TYPE where FLG_DELETED=1 and ID in (?,?)", line, sub));
		assertFalse(b.get("/listUniformType.do?type=1").body.contains(line));
		assertFalse(tree(b, 1).contains(line));
		assertFalse(b.get("/serarchUniformType.do?type=1&name=" + java.net.URLEncoder.encode(subName, "UTF-8")).body.contains(sub));
		// A deleted line's name can be reused, so flagged rows don't count in the duplicate check.
		assertNotNull(formId(create(b, "OR1000000001", 1, name)));
	}

	@Test
	public void deletingASubLineDropsItFromItsParentsBranch() throws Exception {
		Browser b = signedIn("sa");
		String line = formId(create(b, "OR1000000001", 1, unique("主线")));
		String gone = formId(create(b, line, 1, unique("子线甲")));
		String kept = formId(create(b, line, 1, unique("子线乙")));
		assertTrue(tree(b, 1).contains(gone));
		// Only the sub-line is deleted. Its sibling must stay in the tree.
		b.post("/delUniformType.do", "id", gone, "type", "1", "parent_id", line);
		String tree = tree(b, 1);
		assertFalse(tree.contains(gone));
		assertTrue(tree.contains(kept));
		assertFalse(b.get("/listUniformType.do?type=1&id=" + line).body.contains(gone));
	}
}
