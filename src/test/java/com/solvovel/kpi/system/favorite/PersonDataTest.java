/*
 * Tests for favourite entries stored inside a personal folder, driven through the web pages as the
 * "sa" user. The entries helper scrapes a folder's list page into an ordered name-to-ID map. The
 * tests use that map to look up IDs for edit, swap, move and delete, and to check the resulting
 * order. Folders come from PersonFolderTest.newFolder, and names carry System.nanoTime() so runs
 * on a shared database don't collide.
 */
package com.solvovel.kpi.system.favorite;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;

/**
 * 收藏内容(地址簿对象)：新建、修改、加入收藏、交换顺序、转移、删除
 */
public class PersonDataTest extends WebTestCase {

	/** 收藏夹中收藏的 名称→ID，按显示顺序 */
	static Map<String, String> entries(Browser b, String folderId) throws Exception {
		// Each match pairs the hidden id input with the text of the next cell. Two entries with
		// the same name keep only the later ID.
		Matcher m = Pattern.compile("name=\"id\" value=\"(\\w+)\"></td>\\s*<td>([^<]*)</td>")
				.matcher(b.get("/listFolderData.do?id=" + folderId).body);
		// A LinkedHashMap keeps page order, so keySet() can be compared with an expected ordered
		// list.
		Map<String, String> map = new LinkedHashMap<String, String>();
		while (m.find()) {
			map.put(m.group(2), m.group(1));
		}
		return map;
	}

	@Test
	public void keepFavouritesInAFolder() throws Exception {
		Browser b = signedIn("sa");
		String f = PersonFolderTest.newFolder(b, "", "藏" + System.nanoTime());
		// An empty create form already carries the address-book search hook.
		assertTrue(b.get("/createPersonData.do?parentId=" + f).body.contains("pickSearch()"));
		// An empty id creates a new entry. dataInfo is three parts joined by "!@!", ending in the
		// target's ID.
		Response r = b.post("/savePersonData.do", "id", "", "parentId", f, "dataInfo", "20!@!系统管理员!@!US1000000001",
				"dataName", "系统管理员");
		assertTrue(r.body.contains("操作成功"));
		b.post("/savePersonData.do", "id", "", "parentId", f, "dataInfo", "0!@!省公司!@!OR1000000001", "dataName", "省公司");
		String sa = entries(b, f).get("系统管理员");
		// With showTime=first, the edit form echoes the dataInfo passed in the request ("x"), not
		// the stored value.
		assertTrue(b.get("/editPersonData.do?showTime=first&id=" + sa + "&parentId=" + f + "&dataInfo=x&dataName=y").body
				.contains("name=\"dataInfo\" value=\"x\""));
		// Saving an edit replaces the entry in place, so 领导 later takes 系统管理员's first position.
		assertTrue(b.post("/editPersonData.do", "id", sa, "parentId", f, "dataInfo", "40!@!领导!@!3", "dataName", "领导").body
				.contains("操作成功"));
		// 已有的不重复加入
		assertEquals("true", b.post("/createFavorite.do", "parentId", f, "favoriteInfo",
				"0!@!省公司!@!OR1000000001,40!@!普通用户!@!2").body);
		// 省公司 was already in the folder and is skipped, so only 普通用户 is appended: 领导, 省公司, 普通用户.
		assertEquals(Arrays.asList("领导", "省公司", "普通用户"), new ArrayList<String>(entries(b, f).keySet()));
		assertTrue(b.get("/listAddrFolderData.do?id=" + f).body.contains("<option value=\"40!@!普通用户!@!2\">普通用户</option>"));
		// Tree items prefix the stored dataInfo with "1::" in the first argument of the given
		// jsFunc.
		assertTrue(b.get("/treePersonData.do?jsFunc=pick").body.contains("pick(\"1::0!@!省公司!@!OR1000000001\",\"省公司\")"));
		// 有子收藏夹的收藏夹，其收藏仍在树上
		PersonFolderTest.newFolder(b, f, "子" + System.nanoTime());
		assertTrue(b.get("/treePersonData.do?jsFunc=pick").body.contains("pick(\"1::40!@!普通用户!@!2\",\"普通用户\")"));
		// A delete answers with a page pointing back to the folder's entry list, not the list
		// itself.
		assertTrue(b.post("/delPersonData.do", "id", sa, "parentId", f).body.contains("/listFolderData.do?id=" + f));
		assertEquals(Arrays.asList("省公司", "普通用户"), new ArrayList<String>(entries(b, f).keySet()));
	}

	@Test
	public void swapAndMoveEntries() throws Exception {
		Browser b = signedIn("sa");
		String n = "移" + System.nanoTime();
		String f = PersonFolderTest.newFolder(b, "", n + "1"), g = PersonFolderTest.newFolder(b, "", n + "2");
		b.post("/createFavorite.do", "parentId", f, "favoriteInfo", "0!@!省公司!@!OR1000000001,40!@!领导!@!3");
		Map<String, String> e = entries(b, f);
		assertTrue(b.get("/swapPersonData.do?parentId=" + f + "&currId=" + e.get("领导") + "&swapId=" + e.get("省公司")).body
				.contains("/listFolderData.do?id=" + f));
		assertEquals(Arrays.asList("领导", "省公司"), new ArrayList<String>(entries(b, f).keySet()));
		// 转移后回到原收藏夹的收藏列表
		Response r = b.post("/movePersonData.do", "id", e.get("领导"), "parentId", f, "targetid", g);
		assertTrue(r.body.contains("转移成功") && r.body.contains("/listFolderData.do?id=" + f) && r.body.contains("收藏内容"));
		assertEquals(Arrays.asList("省公司"), new ArrayList<String>(entries(b, f).keySet()));
		assertEquals(Arrays.asList("领导"), new ArrayList<String>(entries(b, g).keySet()));
	}
}
