/*
 * Tests personal favourite folders through the web pages, and also serves the other favourite
 * tests. The helpers do three things: folders scrapes a level's list page into an ordered
 * name-to-ID map, newFolder creates a folder over Ajax and finds its ID with folders, and count
 * reads the database directly. The tests check creating, renaming, swapping, moving and cascading
 * deletion. Names carry System.nanoTime(), because newFolder identifies the new folder by its name
 * alone.
 */
package com.solvovel.kpi.system.favorite;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.system.SpringHelper;

/**
 * 个人收藏夹：新建、修改、交换顺序、转移、删除
 */
public class PersonFolderTest extends WebTestCase {

	/** 收藏夹列表中的 名称→ID，按显示顺序 */
	static Map<String, String> folders(Browser b, String parentId) throws Exception {
		// The link's id parameter and its text become an ID and a name. The same name twice under
		// one parent keeps only the later ID.
		Matcher m = Pattern.compile("listPersonFolder.do\\?id=(\\w+)\">([^<]*)</a></td>")
				.matcher(b.get("/listPersonFolder.do?id=" + parentId).body);
		Map<String, String> map = new LinkedHashMap<String, String>();
		while (m.find()) {
			map.put(m.group(2), m.group(1));
		}
		return map;
	}

	/** 在 parentId 下(空为第一层)用Ajax新建收藏夹，返回其ID */
	static String newFolder(Browser b, String parentId, String name) throws Exception {
		// The Ajax endpoint answers with the bare body "true". Since the ID is found by name, a
		// name reused under the same parent would return the wrong folder or a stale one.
		assertEquals("true", b.post("/createPersonFolder2.do", "parentId", parentId, "name", name, "remark", "").body);
		return folders(b, parentId).get(name);
	}

	static int count(String sql, String id) {
		// A JdbcTemplate is built per call from the "dataSource" bean. The SQL must have exactly
		// one "?" and return one integer row.
		return new JdbcTemplate((DataSource) SpringHelper.getBean("dataSource")).queryForObject(sql, Integer.class, id);
	}

	@Test
	public void createEditAndListFolders() throws Exception {
		Browser b = signedIn("sa");
		String n = "夹" + System.nanoTime();
		assertTrue(b.get("/web/system/favorite/folder_frame.jsp").body.contains("/treePersonFolder.do?jsFunc=showFolder"));
		assertTrue(b.get("/createPersonFolder.do").body.contains("savePersonFolder.do"));
		// An empty id creates; an empty parentId puts the folder at the first level. The response
		// reloads the tree frame in the parent window.
		Response r = b.post("/savePersonFolder.do", "id", "", "parentId", "", "name", n, "remark", "备注");
		assertTrue(r.body.contains("操作成功") && r.body.contains("window.parent.ftree.location.reload()"));
		String top = folders(b, "").get(n);
		String sub = newFolder(b, top, n + "-子");
		// showType=1 is the popup variant of the create form and is carried as a hidden field.
		assertTrue(b.get("/createPersonFolder.do?showType=1&parentId=" + top).body.contains("name=\"showType\" value=\"1\""));
		// The popup save answers with "已保存" instead of the normal success page.
		assertTrue(b.post("/savePersonFolder.do", "showType", "1", "parentId", top, "name", n + "-弹").body.contains("已保存"));
		assertTrue(b.get("/editPersonFolder.do?id=" + sub + "&parentId=" + top).body.contains("value=\"" + n + "-子\""));
		b.post("/savePersonFolder.do", "id", sub, "parentId", top, "name", n + "-改", "remark", "");
		// Renaming keeps the folder's place: the renamed sub (created first) comes before the
		// popup-created one.
		assertEquals(Arrays.asList(n + "-改", n + "-弹"), new ArrayList<String>(folders(b, top).keySet()));
		assertTrue(b.get("/treePersonFolder.do?jsFunc=showFolder").body.contains("showFolder(\"" + sub + "\",\"" + n + "-改\")"));
	}

	@Test
	public void swapAndMoveKeepTheOrder() throws Exception {
		Browser b = signedIn("sa");
		String n = "序" + System.nanoTime();
		String x = newFolder(b, "", n + "X"), y = newFolder(b, "", n + "Y");
		String a = newFolder(b, x, "a"), bb = newFolder(b, x, "b"), c = newFolder(b, x, "c");
		newFolder(b, y, "d");
		// Swapping c with b turns a, b, c into a, c, b. The response reloads the tree frame.
		assertTrue(b.get("/swapPersonFolder.do?parentId=" + x + "&currId=" + c + "&swapId=" + bb).body
				.contains("parent.ftree.location.reload()"));
		assertEquals(Arrays.asList("a", "c", "b"), new ArrayList<String>(folders(b, x).keySet()));
		// 转入其他收藏夹时排在最后
		assertTrue(b.post("/movePersonFolder.do", "id", c, "parentId", x, "targetid", y).body.contains("转移成功"));
		assertEquals(Arrays.asList("a", "b"), new ArrayList<String>(folders(b, x).keySet()));
		assertEquals(Arrays.asList("d", "c"), new ArrayList<String>(folders(b, y).keySet()));
		// 不能转到自己的下级
		assertTrue(b.post("/movePersonFolder.do", "id", x, "parentId", "", "targetid", a).body.contains("转移失败"));
		assertTrue(folders(b, "").containsKey(n + "X"));
		// 转到第一层
		b.post("/movePersonFolder.do", "id", a, "parentId", x, "targetid", "root");
		ArrayList<String> top = new ArrayList<String>(folders(b, "").keySet());
		assertEquals("a", top.get(top.size() - 1));
	}

	@Test
	public void deletingAFolderDeletesItsSubFoldersAndEntries() throws Exception {
		Browser b = signedIn("sa");
		String n = "删" + System.nanoTime();
		String x = newFolder(b, "", n);
		String a = newFolder(b, x, "a");
		// An entry is placed in the sub-folder so that the top-level delete must cascade two
		// levels down.
		assertEquals("true", b.post("/createFavorite.do", "parentId", a, "favoriteInfo", "0!@!省公司!@!OR1000000001").body);
		assertEquals(1, count("select count(*) from SYS_PERSON_DATA where PERSON_FOLDER_ID=?", a));
		// Deleting x also removes its sub-folder a and a's entries, as the direct counts below
		// show.
		Response r = b.post("/delPersonFolder.do", "id", x, "parentId", "");
		assertTrue(r.body.contains("操作成功") && r.body.contains("/listPersonFolder.do?id="));
		assertFalse(folders(b, "").containsKey(n));
		assertEquals(0, count("select count(*) from SYS_PERSON_FOLDER where ID=?", a));
		assertEquals(0, count("select count(*) from SYS_PERSON_DATA where PERSON_FOLDER_ID=?", a));
	}
}
