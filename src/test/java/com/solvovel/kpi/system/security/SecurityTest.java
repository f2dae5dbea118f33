/*
 * Drives the role, grant, role-user, role-picker, menu and function-key pages end to end by
 * posting forms as sa through a Browser and checking the HTML that comes back. Some results are
 * cross-checked in the database through a JdbcTemplate on the Spring "dataSource" bean. Helpers
 * create roles and users through the same forms and read back their IDs. granted scrapes the
 * checked resource boxes, so a role's grants compare as one space-separated string. The tests
 * build on fixed IDs they expect to exist: roles 2 and 3, org OR1000000001, menus M01, M0102 and
 * M03. The last test calls SecurityHelper in-process inside a Spring transaction, with a login ID
 * set on CommonLoginUser and reset afterwards.
 */
package com.solvovel.kpi.system.security;

import static org.junit.Assert.*;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

/**
 * 角色、授权、角色用户、角色选择、菜单、功能点，页面中的权限(标签、授权策略)
 */
public class SecurityTest extends WebTestCase {

	/**
	 * A new JdbcTemplate is built on every call over the "dataSource" bean, so tests can read rows
	 * the pages wrote, such as SYS_ROLE.FULL_PATH.
	 */
	private static JdbcTemplate jdbc() {
		return new JdbcTemplate((DataSource) SpringHelper.getBean("dataSource"));
	}

	/** 经角色表单新建角色，返回其ID */
	private static String createRole(Browser b, String parentId, String name, String scopes) throws Exception {
		// The create form is fetched first because the save post needs the fullPath it shows for
		// the parent. The new role's ID is then taken from the id field of the saved page.
		String form = b.get("/createRole.do?id=" + parentId).body;
		// An empty id makes this a create. scopes uses the type!@!name!@!id encoding, and an empty
		// string gives the role no management scope.
		Response r = b.post("/saveRole.do", "id", "", "parentid", parentId, "fullPath", find("name=\"fullPath\" value=\"([^\"]*)\"", form),
				"name", name, "priority", "0", "addressScope", "0", "scopes", scopes, "remark", "");
		return find("name=\"id\" value=\"(\\w+)\"", r.body);
	}

	/** 角色已授权的资源(授权页上选中的复选框) */
	private static String granted(Browser b, String roleId) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Only boxes rendered with checked right after their value count, in page order. For
		// example, checked M03 and M0302 give "M03 M0302 " with a trailing space, and the
		// assertions match that exactly.
		Matcher m = Pattern.compile("name=\"rid\" value=\"(\\w+)\" checked").matcher(b.get("/viewRoleResource.do?id=" + roleId).body);
		while (m.find()) {
			sb.append(m.group(1)).append(' ');
		}
		return sb.toString();
	}

	/** 经用户表单新建用户，返回其ID */
	private static String createUser(Browser sa, String logonId) throws Exception {
		// The user goes into org OR1000000001 with password 1. The reply is not read, so the ID
		// comes from SYS_USER joined to SYS_USER_COMMINFO by logon ID. queryForObject throws
		// unless exactly one row matches.
		sa.post("/saveUser.do", "logonId", logonId, "name", logonId, "orgId", "OR1000000001", "orgInfo", "0!@!省公司!@!OR1000000001", "pwd", "1");
		return jdbc().queryForObject("select u.ID from SYS_USER u join SYS_USER_COMMINFO c on u.USER_INFO_ID = c.ID where c.LOGON_ID = ?",
				String.class, logonId);
	}

	@Test
	public void roleTree() throws Exception {
		Browser sa = signedIn("sa");
		String form = sa.get("/createRole.do?id=2").body;
		assertTrue(form.contains("name=\"parentid\" value=\"2\"") && form.contains("name=\"fullPath\" value=\"0-2\""));
		String name = unique("部门管理员");
		String id = createRole(sa, "2", name, "0!@!省公司!@!OR1000000001");
		// For parent 2 with path 0-2, a new role with ID X is stored as 0-2-X, so a full path is
		// the parent's path plus the role's own ID.
		assertEquals("新角色的全路径以其ID结尾", "0-2-" + id, jdbc().queryForObject("select FULL_PATH from SYS_ROLE where ID = ?", String.class, id));
		Response edit = sa.get("/editRole.do?id=" + id);
		assertTrue(edit.body.contains("省公司<br>") && edit.body.contains("value=\"0!@!省公司!@!OR1000000001\""));
		assertTrue(sa.get("/treeRole.do?jsFunc=showRole").body.contains("showRole(\"" + id + "\",\"" + name + "\")"));

		// Saving with empty scopes must remove the scope policy written at create, which is
		// checked in SYS_AUTHORIZATION_POLICY by WAS_OBJECT_ID.
		Response saved = sa.post("/saveRole.do", "id", id, "parentid", "2", "fullPath", "0-2-" + id, "name", name + "改",
				"priority", "5", "addressScope", "1", "scopes", "", "remark", "备注");
		assertTrue(saved.body.contains("window.parent.ftree.location.reload();") && saved.body.contains("value=\"" + name + "改\""));
		assertEquals("去掉了最后一个管理范围", 0, jdbc().queryForInt("select count(*) from SYS_AUTHORIZATION_POLICY where WAS_OBJECT_ID = ?", id));

		// Deleting reloads the tree frame and sends the body to the parent role's grant page.
		// After that, the role's ID must be gone from the tree.
		Response deleted = sa.get("/deleteRole.do?roleId=" + id + "&pId=2");
		assertTrue(deleted.body.contains("window.parent.ftree.location.reload();") && deleted.body.contains("/viewRoleResource.do?id=2"));
		assertFalse(sa.get("/treeRole.do?jsFunc=showRole").body.contains(id));
	}

	@Test
	public void grantsRevokedFromParentRoleLeaveItsChildren() throws Exception {
		Browser sa = signedIn("sa");
		// Both roles get M03, M0301 and M0302. Only the parent also gets M010201.
		String parent = createRole(sa, "2", unique("父角色"), "");
		String child = createRole(sa, parent, unique("子角色"), "");
		sa.post("/grantResource.do", "roleId", parent, "rid", "M03", "rid", "M0301", "rid", "M0302", "rid", "M010201");
		sa.post("/grantResource.do", "roleId", child, "rid", "M03", "rid", "M0301", "rid", "M0302");
		Response domain = sa.get("/listContorlDomain.do?roleId=" + child + "&resourceId=M0102");
		assertTrue(domain.body.contains("name=\"rid\" value=\"M010201\"></td>") && domain.body.contains("<td>是</td>"));
		// Saving the control domain with M010201 as both tempIds and rid grants it to the child.
		// The child then holds four grants in page order: M010201 M03 M0301 M0302.
		assertTrue(sa.post("/saveContorlDomain.do", "roleId", child, "tempIds", "M010201", "rid", "M010201").body.contains("window.close()"));
		assertEquals("M010201 M03 M0301 M0302 ", granted(sa, child));

		// Regranting the parent without M0301 replaces its whole set. It also takes M0301 from the
		// child, while the child's other grants stay.
		Response r = sa.post("/grantResource.do", "roleId", parent, "rid", "M03", "rid", "M0302", "rid", "M010201");
		assertTrue(r.body.contains("/viewRoleResource.do?id=" + parent));
		assertEquals("M010201 M03 M0302 ", granted(sa, parent));
		assertEquals("M010201 M03 M0302 ", granted(sa, child));

		// Posting tempIds M010201 with no rid drops that grant from the parent and from the child,
		// leaving M03 M0302 on both.
		sa.post("/saveContorlDomain.do", "roleId", parent, "tempIds", "M010201");
		assertEquals("M03 M0302 ", granted(sa, parent));
		assertEquals("M03 M0302 ", granted(sa, child));
	}

	@Test
	public void roleUsersAndTheirMenus() throws Exception {
		Browser sa = signedIn("sa");
		String role = createRole(sa, "2", unique("菜单角色"), "");
		// The role holds only M01 and M0101. The new user's header therefore has no 系统管理 section
		// until the user is bound to the role.
		sa.post("/grantResource.do", "roleId", role, "rid", "M01", "rid", "M0101");
		String logonId = unique("user");
		String userId = createUser(sa, logonId);
		Browser user = signedIn(logonId);
		assertFalse(user.get("/mainHead.do").body.contains("<b>系统管理</b>"));

		// userInfo joins type 20, the logon ID and the user ID with !@!.
		Response r = sa.post("/grantRoleUser.do", "roleId", role, "userInfo", "20!@!" + logonId + "!@!" + userId);
		assertTrue(r.body.contains("/viewRoleUser.do?id=" + role));
		assertTrue(sa.get("/viewRoleUser.do?id=" + role).body.contains("name=\"uid\" value=\"" + userId + "\""));
		// The same signed-in session must see the new menu on its next header load, with no fresh
		// sign-in.
		String menu = user.get("/mainHead.do").body;
		assertTrue("只有授予的菜单", menu.contains("<b>系统管理</b>") && menu.contains("组织机构") && !menu.contains("菜单管理"));

		// Depriving by uid removes the binding, and the menu disappears on the user's next header
		// load.
		sa.post("/depriveRoleUser.do", "roleId", role, "uid", userId);
		assertFalse(sa.get("/viewRoleUser.do?id=" + role).body.contains(userId));
		assertFalse("取消授权后失去菜单", user.get("/mainHead.do").body.contains("<b>系统管理</b>"));
	}

	@Test
	public void rolePicker() throws Exception {
		Browser sa = signedIn("sa");
		String name = unique("选择角色");
		// Roles go under role 3. The multi=1 picker must define listRole(id, name), render a
		// multiple select, and give each node a listRole action carrying its ID and name.
		String role = createRole(sa, "3", name, "");
		String child = createRole(sa, role, name + "下级", "");
		Response tree = sa.get("/addressTreeRole.do?jsFunc=listRole&multi=1");
		assertTrue(tree.body.contains("function listRole(id, name)") && tree.body.contains("multiple"));
		assertTrue(tree.body.contains("node" + role + ".action = \"javascript:listRole('" + role + "','" + name + "');\""));
		// Child options cover the role and its child, each encoded as type 40, name and ID joined
		// by !@!. Type 40 is also the type authorizationPolicies passes for a role.
		String options = sa.get("/addressListChildRole.do?id=" + role).body;
		assertTrue(options.contains("<option value=\"40!@!" + name + "!@!" + role + "\">"));
		assertTrue(options.contains("<option value=\"40!@!" + name + "下级!@!" + child + "\">"));
	}

	@Test
	public void menuEntriesOpenTreeAndBodyFrames() throws Exception {
		Browser sa = signedIn("sa");
		String menu = sa.get("/mainHead.do").body;
		// For each frame page linked from the header, the ftree src names a callback in jsFunc,
		// and the tree page must define that function. The fbody page must answer with status 200.
		for (String page : new String[] { "/web/system/security/role/role_frame.jsp", "/web/system/resource_frame.jsp" }) {
			assertTrue(menu.contains("href=\"" + page + "\""));
			String frames = sa.get(page).body;
			String tree = find("name=\"ftree\" src=\"([^\"]*)\"", frames);
			String body = find("name=\"fbody\" id=\"fbody\" src=\"([^\"]*)\"", frames);
			String func = find("jsFunc=(\\w+)", tree);
			assertTrue(sa.get(tree).body.contains("function " + func + "(id, name)"));
			assertEquals(200, sa.get(body).status);
		}
		// With no id, viewRoleResource shows the 系统管理员 role.
		assertTrue(sa.get("/viewRoleResource.do").body.contains("<h3>角色：系统管理员</h3>"));
	}

	@Test
	public void menuTree() throws Exception {
		Browser sa = signedIn("sa");
		String top = unique("考核管理");
		// An empty code must still create a top menu under OR1000000001. Its ID is read from the
		// link in the reply.
		Response r = sa.post("/createResource.do", "id", "", "parentResourceId", "OR1000000001", "name", top, "code", "", "logLevelId", "1");
		assertTrue("没有编号也能新建菜单", r.body.contains("window.opener.parent.ftree.location.reload();"));
		String topId = find("resourceId=(\\w+)&parentResourceId=OR1000000001", r.body);
		assertTrue(sa.get("/getResourceTree.do?jsFunc=showResource").body.contains("showResource(\"" + topId + "\",\"" + top + "\")"));
		// The second child takes code plus "b", so the first code stays taken; the third post
		// reuses that code to trigger the duplicate check.
		String code = unique("KH");
		String first = find("resourceId=(\\w+)&", sa.post("/createResource.do", "parentResourceId", topId, "name", "计划", "code", code,
				"url", "/listPlan.do", "authType", "20", "secureType", "500", "logLevelId", "1").body);
		String second = find("resourceId=(\\w+)&", sa.post("/createResource.do", "parentResourceId", topId, "name", "结果", "code", code + "b",
				"logLevelId", "1").body);
		Response dup = sa.post("/createResource.do", "parentResourceId", topId, "name", "重复", "code", code, "logLevelId", "1");
		assertTrue(dup.body.contains("已存在相同的菜单编号") && dup.body.contains("<h3>新建菜单</h3>"));

		// The update renames the menu and changes auth type 20 to 30. The edit form then reports
		// the level as 二级菜单.
		Response updated = sa.post("/updateResource.do", "id", first, "parentResourceId", topId, "name", "考核计划", "code", code,
				"url", "/listPlan.do", "authType", "30", "secureType", "40", "logLevelId", "1", "flag", "1");
		assertTrue(updated.body.contains("window.close();"));
		String form = sa.get("/editResource.do?resourceId=" + first).body;
		assertTrue(form.contains("value=\"考核计划\"") && form.contains("<td>二级菜单</td>") && form.contains("value=\"30\" selected"));

		// Order is compared by first text position: before the swap 考核计划 comes before 结果, and
		// after the swap it comes after.
		String list = sa.get("/listResource.do?parentResourceId=" + topId).body;
		assertTrue(list.indexOf("考核计划") < list.indexOf("结果"));
		assertTrue(sa.get("/swapResource.do?parentId=" + topId + "&currId=" + first + "&swapId=" + second).body.contains("parent.ftree.location.reload();"));
		list = sa.get("/listResource.do?parentResourceId=" + topId).body;
		assertTrue(list.indexOf("考核计划") > list.indexOf("结果"));

		String role = createRole(sa, "2", unique("菜单授权"), "");
		// The role holds the top menu and the first child. Deleting the child must leave only
		// topId plus a space in granted.
		sa.post("/grantResource.do", "roleId", role, "rid", topId, "rid", first);
		Response del = sa.post("/delResource.do", "parentResourceId", topId, "selectedrow", first);
		assertTrue(del.body.contains("/listResource.do?parentResourceId=" + topId));
		assertFalse(sa.get("/listResource.do?parentResourceId=" + topId).body.contains("考核计划"));
		assertEquals("删除菜单一并删除其授权", topId + " ", granted(sa, role));
	}

	@Test
	public void functionKeys() throws Exception {
		Browser sa = signedIn("sa");
		// The menu is created under M03 with no code. editFunctionKey with only parentResourceId
		// gives a create form.
		String menu = find("resourceId=(\\w+)&", sa.post("/createResource.do", "parentResourceId", "M03", "name", unique("菜单"), "code", "",
				"logLevelId", "1").body);
		assertTrue(sa.get("/editFunctionKey.do?parentResourceId=" + menu).body.contains("action=\"/createFunctionKey.do\""));
		String code = unique("FK");
		Response r = sa.post("/createFunctionKey.do", "id", "", "parentResourceId", menu, "name", "下发", "code", code, "url", "", "logLevelId", "1");
		// The new key's ID comes from its edit link. Function keys hit the same code check and the
		// same duplicate message as menus.
		String key = find("/editFunctionKey.do\\?resourceId=(\\w+)&", r.body);
		Response dup = sa.post("/createFunctionKey.do", "parentResourceId", menu, "name", "重复", "code", code, "logLevelId", "1");
		assertTrue(dup.body.contains("已存在相同的菜单编号") && dup.body.contains("<h3>新建功能点</h3>"));

		sa.post("/updateFunctionKey.do", "id", key, "parentResourceId", menu, "name", "下发计划", "code", code, "authType", "20",
				"secureType", "500", "logLevelId", "1");
		String form = sa.get("/editFunctionKey.do?resourceId=" + key).body;
		assertTrue(form.contains("<h3>修改功能点</h3>") && form.contains("value=\"下发计划\"") && form.contains("value=\"20\" selected"));
		// The key shows on its menu's edit page as a name cell then a code cell, but not in the
		// child-menu list.
		String keys = sa.get("/editResource.do?resourceId=" + menu).body;
		assertTrue(keys.contains("<td>下发计划</td><td>" + code + "</td>"));
		assertFalse("功能点不在菜单列表中", sa.get("/listResource.do?parentResourceId=" + menu).body.contains("下发计划"));

		// Deleting returns to the menu's edit page, where the key no longer shows.
		Response del = sa.get("/deleteFunctionKey.do?id=" + key + "&resourceId=" + menu);
		assertTrue(del.body.contains("/editResource.do?resourceId=" + menu));
		assertFalse(sa.get("/editResource.do?resourceId=" + menu).body.contains("下发计划"));
	}

	@Test
	public void securityTagsShowButtonsOnlyWithTheRight() throws Exception {
		Browser sa = signedIn("sa");
		// The admin's role holds M01 and M0102 and has a child role. Without M010201, the admin
		// sees neither 取消授权 nor the grant link on the child's user page.
		String role = createRole(sa, "2", unique("分级管理员"), "");
		String child = createRole(sa, role, unique("下级"), "");
		sa.post("/grantResource.do", "roleId", role, "rid", "M01", "rid", "M0102");
		String logonId = unique("admin");
		sa.post("/grantRoleUser.do", "roleId", role, "userInfo", "20!@!" + logonId + "!@!" + createUser(sa, logonId));
		Browser admin = signedIn(logonId);

		String page = admin.get("/viewRoleUser.do?id=" + child).body;
		assertFalse(page.contains("取消授权") || page.contains("/grantRoleUser.do"));
		// Granting M010201 to the admin's role turns on those controls and the child's 保存授权
		// button. The admin's own role stays read only.
		sa.post("/saveContorlDomain.do", "roleId", role, "tempIds", "M010201", "rid", "M010201");
		page = admin.get("/viewRoleUser.do?id=" + child).body;
		assertTrue(page.contains("value=\"取消授权\"") && page.contains("/grantRoleUser.do"));
		assertTrue(admin.get("/viewRoleResource.do?id=" + child).body.contains("value=\"保存授权\""));
		assertFalse("自己的角色只读", admin.get("/viewRoleResource.do?id=" + role).body.contains("保存授权"));

		// The expected HTML, spacing included, must match exactly; OR1000000001 is the default
		// parent.
		assertTrue(sa.get("/listResource.do").body.contains("<input type=\"button\" class=\"\"   value=\"新建\"onClick=\"editResource('parentResourceId=OR1000000001')\"/>"));
	}

	@Test
	public void authorizationPolicies() throws Exception {
		Browser sa = signedIn("sa");
		final String role = createRole(sa, "2", unique("授权策略"), "");
		final String resource = unique("FLOW");
		// SecurityHelper runs in-process, so a login ID is put on CommonLoginUser for the duration
		// of the calls. The finally block resets it whatever the outcome.
		CommonLoginUser.addCurrentLoginID("sa");
		try {
			// All calls share one transaction from the transactionManager bean. An assertion
			// failure is an Error, so it rolls the transaction back and propagates out of execute.
			new TransactionTemplate((PlatformTransactionManager) SpringHelper.getBean("transactionManager")).execute(new TransactionCallbackWithoutResult() {
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					// Creating OPERATE and then QUERY for the same role, resource and "flow"
					// leaves one policy, of type QUERY, so the second create replaces the first.
					SecurityHelper.createAuthPolicy(resource, "flow", Security.AUTH_TYPE_OPERATE, Security.BUSI_TYPE_FLOW, role, "角色", 40);
					SecurityHelper.createAuthPolicy(resource, "flow", Security.AUTH_TYPE_QUERY, Security.BUSI_TYPE_FLOW, role, "角色", 40);
					List<AuthorizationPolicy> aps = SecurityHelper.findAuthorizationPolicy(resource, "flow", OrgHelper.getOrgObjectByIdType(role, 40));
					assertEquals("同一对象在同一资源上只有一条策略", 1, aps.size());
					assertEquals(Security.AUTH_TYPE_QUERY, aps.get(0).getAuthType());
					// Each finder overload keys on a different mix of resource, business type,
					// auth type and owner, and each must return that same list. Looking up OPERATE
					// finds nothing.
					assertEquals(aps, SecurityHelper.findAuthorizationPolicy("flow", role, OrgType.ROLE.orgInt()));
					assertEquals(aps, SecurityHelper.findAuthorizationPolicy("flow", Security.AUTH_TYPE_QUERY, role, OrgType.ROLE.orgInt()));
					assertEquals(aps, SecurityHelper.findAuthorizationPolicy(resource, "flow", Security.BUSI_TYPE_FLOW, Security.AUTH_TYPE_QUERY));
					assertEquals(aps, SecurityHelper.findAuthorizationPolicy("flow", Security.BUSI_TYPE_FLOW, Security.AUTH_TYPE_QUERY,
							OrgHelper.getOrgObjectByIdType(role, 40)));
					assertTrue(SecurityHelper.findAuthorizationPolicy(resource, "flow", Security.BUSI_TYPE_FLOW, Security.AUTH_TYPE_OPERATE).isEmpty());
					SecurityHelper.delete(aps);
					assertTrue(SecurityHelper.findAuthorizationPolicy("flow", role, OrgType.ROLE.orgInt()).isEmpty());
				}
			});
		} finally {
			// Both resets run even when the transaction fails.
			CommonLoginUser.destroy();
			CommonLoginUser.addCurrentLoginID(null);
		}
	}
}
