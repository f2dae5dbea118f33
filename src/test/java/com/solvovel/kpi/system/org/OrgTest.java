/*
 * Tests the organization tree through pages, the org service and the database. It covers create
 * and edit, moves with effective months that write history versions, freezing and resuming, the
 * frozen-org report and its Excel export, the address-book pickers, and editing department duties.
 * createOrg posts a fixed assessment start of May 2024, and the date checks below are measured
 * against that. Later steps in each test depend on state left by earlier ones, such as which orgs
 * still have children or active users.
 */
package com.solvovel.kpi.system.org;

import static org.junit.Assert.*;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import jxl.Workbook;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.OrgHistory;

/**
 * 组织机构：组织树的维护、冻结/调动/恢复、冻结报表、地址簿选择、部门职责
 */
public class OrgTest extends WebTestCase {

	/**
	 * Address-book triple of the root org "OR1000000001", used as the parent of top-level test
	 * orgs.
	 */
	private static final String ROOT = "0!@!省公司!@!OR1000000001";

	private static IOrgService orgService() {
		return (IOrgService) SpringHelper.getBean("orgService");
	}

	/** 经组织表单新建组织(考核起始 2024年、2024年第2季度、2024年5月)，返回其ID */
	private static String createOrg(Browser b, String parentInfo, String name) throws Exception {
		// The parent ID is the third "!@!" part of parentInfo.
		assertTrue(b.get("/createOrg.do?parentId=" + parentInfo.split("!@!")[2]).body.contains("name=\"selQuarter\""));
		// The quarter value "22" is what appears as 202422 in the history list; the month is
		// 202405.
		Response r = b.post("/saveOrg.do", "id", "", "parentInfo", parentInfo, "name", name, "code", "C1", "priority", "5",
				"uniformLineName", "", "uniformId", "", "satrapName", "", "satrapInfo", "", "selY", "2024", "selQYear", "2024",
				"selQuarter", "22", "selYear", "2024", "selMonth", "05");
		assertTrue(r.body.contains("操作成功") && r.body.contains("window.parent.ftree.location.reload();"));
		Matcher m = Pattern.compile("name=\"id\" value=\"(\\w+)\"").matcher(r.body);
		assertTrue(m.find());
		return m.group(1);
	}

	/**
	 * Builds an org's address-book triple with the leading "0" used for orgs throughout these
	 * tests.
	 */
	private static String info(String id, String name) {
		return "0!@!" + name + "!@!" + id;
	}

	@Test
	public void orgTreeCreateEditHistory() throws Exception {
		Browser b = signedIn("sa");
		assertTrue(b.get("/web/system/org/org_index.jsp").body.contains("src=\"/treeOrg.do?jsFunc=showOrg\""));
		String name = unique("市场部");
		String id = createOrg(b, ROOT, name);
		assertTrue(b.get("/listOrg.do").body.contains("/listOrg.do?id=" + id + "\">" + name + "</a>"));

		// 负责人用地址簿的用户
		Response r = b.post("/saveOrg.do", "id", id, "parentInfo", ROOT, "name", name + "改", "priority", "6",
				"satrapName", "系统管理员", "satrapInfo", "20!@!系统管理员!@!US1000000001");
		// The save re-renders the form with the new name and the head's triple.
		assertTrue(r.body.contains("value=\"" + name + "改\"") && r.body.contains("value=\"20!@!系统管理员!@!US1000000001\""));
		Org org = orgService().findOrgById(id);
		// The full name joins ancestor names with "-", and a child of the root sits at layer 2.
		assertEquals("省公司-" + name + "改", org.getFullName());
		assertEquals("US1000000001", org.getSatrapId());
		assertEquals(2, org.getLayer());

		// 历史：表单的考核起始时间，当前版本 999999
		String history = b.get("/listHistory.do?id=" + id).body;
		// Columns are start month, end month, start quarter and end quarter; 999999 marks the
		// open-ended current version.
		assertTrue(history.contains("<td>202405</td><td>999999</td><td>202422</td><td>999999</td>"));

		// 树：sa 管理根组织，异步树
		assertTrue(b.get("/treeOrg.do?jsFunc=showOrg").body.contains("/treeAdminScopeRootOrg.do?js=showOrg"));
		String child = createOrg(b, info(id, name), unique("一科"));
		String roots = b.get("/treeAdminScopeRootOrg.do?js=showOrg").body;
		// The child loader URL is HTML-escaped, hence "&amp;pid=".
		assertTrue(roots.contains("src=\"/treeAdminScopeChildOrg.do?js=showOrg&amp;pid=" + id + "\""));
		assertTrue(b.get("/treeAdminScopeChildOrg.do?js=showOrg&pid=" + id).body.contains("javascript:showOrg('" + child + "');"));
	}

	@Test
	public void moveOrgChecksEffectDateAndWritesHistory() throws Exception {
		Browser b = signedIn("sa");
		String fromName = unique("甲部"), toName = unique("乙部");
		String from = createOrg(b, ROOT, fromName), to = createOrg(b, ROOT, toName);
		String id = createOrg(b, info(from, fromName), unique("丙科"));

		// 生效月早于考核起始月(2024年5月)：拒绝
		Response r = b.post("/moveOrg.do", "orgID", from, "effectDate", "20240421", "moveToOrgID", to, "id", id);
		assertTrue(r.body.contains("调动生效月度不能小于"));
		assertEquals(from, orgService().findOrgById(id).getOrg().getId());

		// A June date is accepted, and the response redirects to the old parent's list.
		r = b.post("/moveOrg.do", "orgID", from, "effectDate", "20240623", "moveToOrgID", to, "id", id);
		assertTrue(r.body.contains("window.location.href = '/listOrg.do?id=" + from + "'"));
		Org org = orgService().findOrgById(id);
		assertEquals(to, org.getOrg().getId());
		assertEquals("省公司-" + toName + "-" + org.getName(), org.getFullName());
		OrgHistory current = orgService().getOrgCurrHistory(id);
		// The new version starts at 202406, quarter 202423, and stays open.
		assertEquals(202406, current.getEffectINYM());
		assertEquals(202423, current.getEffectINQ());
		assertEquals(999999, current.getEffectOUTQ());
		// The move closes the first version at 202405 and adds a second, so there are two rows.
		assertEquals(2, orgService().listHistory(id).size());
		assertTrue(b.get("/listHistory.do?id=" + id).body.contains("<td>202405</td><td>202405</td>"));

		// 原上级已没有下级，可以冻结
		assertTrue(b.post("/delOrg.do", "id", from, "parent_id", "OR1000000001", "effectDate", "20240723", "remark", "")
				.body.contains("操作成功"));
		// 一季度生效：原版本止于上年四季度
		b.post("/moveOrg.do", "orgID", to, "effectDate", "20250221", "moveToOrgID", "OR1000000001", "id", id);
		for (OrgHistory h : orgService().listHistory(id)) {
			assertTrue(h.getEffectOUTYM() != 202501 || h.getEffectOUTQ() == 202424);
		}
		// Three versions after two moves.
		assertEquals(3, orgService().listHistory(id).size());
	}

	@Test
	public void freezeReportAndResume() throws Exception {
		Browser b = signedIn("sa");
		String parentName = unique("丁部"), name = unique("戊科");
		String parent = createOrg(b, ROOT, parentName);
		String id = createOrg(b, info(parent, parentName), name);

		// 有下级或有未冻结用户的组织不能冻结
		assertTrue(b.post("/delOrg.do", "id", parent, "parent_id", "OR1000000001", "effectDate", "20240723", "remark", "")
				.body.contains("存在子组织"));
		String staffedName = unique("癸部"), staffed = createOrg(b, ROOT, staffedName);
		// A user saved into staffed is not frozen, which blocks freezing that org.
		b.post("/saveUser.do", "id", "", "orgInfo", info(staffed, staffedName), "logonId", unique("u"), "name", "李四", "pwd", "1");
		assertTrue(b.post("/delOrg.do", "id", staffed, "parent_id", "OR1000000001", "effectDate", "20240723", "remark", "")
				.body.contains("存在未冻结的用"));

		// A leaf with no users can be frozen. The effective date 20240723 closes its history at
		// month 202407.
		Response r = b.post("/delOrg.do", "id", id, "parent_id", parent, "effectDate", "20240723", "remark", "撤销");
		assertTrue(r.body.contains("window.location.href='/listOrg.do?id=" + parent + "'"));
		// Frozen means flag 0 and no current history version.
		assertEquals(0, orgService().findOrgById(id).getFlgActive());
		assertNull(orgService().getOrgCurrHistory(id));
		assertEquals(202407, orgService().listHistory(id).get(0).getEffectOUTYM());
		// A frozen org drops out of its parent's list and appears in the frozen-org list.
		assertFalse(b.get("/listOrg.do?id=" + parent).body.contains(id));
		assertTrue(b.get("/listInvadilOrg.do").body.contains("value=\"" + id + "\""));

		// 冻结报表：菜单的链接(全省、含下级)，以及导出的Excel
		String report = b.get("/invadilOrgReporter.do?queryType=0&orgInfo=" + URLEncoder.encode(ROOT, "UTF-8") + "&orgName="
				+ URLEncoder.encode("省公司", "UTF-8")).body;
		assertTrue(report.contains("<td>" + name + "</td><td>省公司-" + parentName + "</td>"));
		// A raw connection is used to read the binary workbook. The session cookie from b is
		// copied so the server treats it as the sa session.
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/exportInvalidOrgReporter.do?queryType=0&orgInfo="
				+ URLEncoder.encode(info(parent, parentName), "UTF-8")).openConnection();
		c.setRequestProperty("Cookie", "JSESSIONID=" + b.cookies.get("JSESSIONID"));
		assertEquals("application/x-msexcel", c.getContentType());
		Workbook xls = Workbook.getWorkbook(c.getInputStream());
		// In jxl, getCell takes column then row; row 1 holds the frozen org's name and its
		// parent's full name.
		assertEquals(name, xls.getSheet(0).getCell(0, 1).getContents());
		assertEquals("省公司-" + parentName, xls.getSheet(0).getCell(1, 1).getContents());

		// Resuming reactivates the org, opens a new current version ending at 999999, and returns
		// it to its parent's list.
		r = b.post("/resumeOrg.do", "id", id, "remark", "恢复");
		assertTrue(r.body.contains("/listInvadilOrg.do"));
		assertEquals(1, orgService().findOrgById(id).getFlgActive());
		assertEquals(999999, orgService().getOrgCurrHistory(id).getEffectOUTYM());
		assertFalse(b.get("/listInvadilOrg.do").body.contains(id));
		assertTrue(b.get("/listOrg.do?id=" + parent).body.contains(id));
	}

	@Test
	public void freezeRefusedWhileAnAssessmentRuns() throws Exception {
		Browser b = signedIn("sa");
		String id = createOrg(b, ROOT, unique("己部"));
		// 流程引擎为考核对象记下的在办考核
		new JdbcTemplate((DataSource) SpringHelper.getBean("dataSource")).update(
				"INSERT INTO REC_FLOW (ID, BO_DELEGATE_ID, BO_DELEGATE_TYPE, STATUS, FLG_DELETED) VALUES (?, ?, 0, 1, 0)",
				unique("RF"), id);
		Response r = b.post("/delOrg.do", "id", id, "parent_id", "OR1000000001", "effectDate", "20240723", "remark", "");
		// The refusal leaves the org active, with its current version still open.
		assertTrue(r.body.contains("存在未归档考核表"));
		assertEquals(1, orgService().findOrgById(id).getFlgActive());
		assertEquals(999999, orgService().getOrgCurrHistory(id).getEffectOUTYM());
	}

	@Test
	public void addressBookPickers() throws Exception {
		Browser b = signedIn("sa");
		String name = unique("庚部"), childName = unique("辛科");
		String id = createOrg(b, ROOT, name);
		String child = createOrg(b, info(id, name), childName);

		// type "0;20" is passed unchanged from the picker form to the tree frame and on to the
		// address tree.
		assertTrue(b.get("/orgSelecteForm.do?multi=0&type=0;20&field=orgInfo").body.contains("src=\"/org_tree.do?type=0;20&manage=0"));
		assertTrue(b.get("/org_tree.do?type=0;20&manage=0").body.contains("/org_addressTree.do?jsFunc=ev_onClick&type=0;20"));

		// 组织树脚本写在 /tree/ 下，由页面载入
		Matcher m = Pattern.compile("src='(/tree/ORG_OR1000000001_\\d+\\.js)'").matcher(
				b.get("/org_addressTree.do?jsFunc=ev_onClick&type=0;20").body);
		assertTrue(m.find());
		// The script isn't in the source webapp directory (a path relative to the working
		// directory), yet the server still serves it with the new child.
		assertFalse(new File("src/main/webapp" + m.group(1)).exists());
		assertTrue(b.get(m.group(1)).body.contains("ev_onClick(\"" + child + "\",\"" + childName + "\")"));
		assertTrue(b.get("/org_addressTree_indicator.do?jsFunc=pickOrg&type=0").body.contains("pickOrg(\"" + id + "\",\"" + name + "\")"));

		// orgOptions answers 200 even without a type.
		assertEquals(200, b.get("/orgOptions.do?id=" + id).status);
		String options = b.get("/orgOptions.do?id=" + id + "&type=0;20").body;
		assertTrue(options.contains("<option value=\"" + info(child, childName) + "\">" + childName + "</option>"));
		options = b.get("/orgOptions.do?id=OR1000000001&type=0;20").body;
		// For the root, the options list both child orgs and users.
		assertTrue(options.contains(info(id, name)) && options.contains("\"20!@!系统管理员!@!US1000000001\""));
		// A keyword search with searchFlag=1, scoped to the root, finds the new child org.
		String found = b.post("/addressSearch.do", "keyWord", childName, "manage", "0", "type", "0;20", "scope", "OR1000000001",
				"searchFlag", "1").body;
		assertTrue(found.contains(info(child, childName)));

		// 条线、通用岗位(经条线/通用岗位的保存)
		String line = unique("营销线"), post = unique("客户经理");
		// Both are saved under the "50" uniform-type root: the line with typeId 1, the common post
		// with typeId 2.
		b.post("/saveUniformType.do", "parentInfo", "50!@!统一类型!@!OR1000000001", "name", line, "typeId", "1", "priority", "1");
		b.post("/saveUniformType.do", "parentInfo", "50!@!统一类型!@!OR1000000001", "name", post, "typeId", "2", "priority", "1");
		assertTrue(b.get("/lineTreeForAddress.do?jsFunc=showUniform").body.contains("text:" + line + ";method:showUniform("));
		String posts = b.get("/uniformPosTreeForAddress.do?jsFunc=pickUniform&showTarget=true").body;
		assertTrue(posts.contains("w.addItem(\"50!@!\"") && posts.contains("text:" + post + ";"));
		// The info list for type 1 shows the line with its "50!@!" triple.
		assertTrue(b.get("/listInfoUniformType.do?parentId=OR1000000001&type=1").body.contains("value=\"50!@!" + line + "!@!"));
	}

	@Test
	public void orgDutyEditedBySaOrTheOrgsHead() throws Exception {
		Browser sa = signedIn("sa");
		String list = sa.get("/listOrgDuty.do").body;
		assertTrue(list.contains("/editOrgDuty.do?id=OR1000000001&backUrl=/listOrgDuty.do"));
		// editWidth and editHeight set the textarea size in pixels.
		assertTrue(sa.get("/editOrgDuty.do?id=OR1000000001&backUrl=/listOrgDuty.do&editWidth=500&editHeight=200").body
				.contains("width:500px;height:200px"));
		String duty = unique("负责全省考核");
		Response r = sa.post("/saveOrgDuty.do", "id", "OR1000000001", "orgDuty", duty, "backUrl", "/listOrgDuty.do",
				"editWidth", "500", "editHeight", "200");
		// Saving re-renders the form, with the duty inside the textarea and the request parameters
		// kept.
		assertTrue(r.body.contains(">" + duty + "</textarea>"));
		assertTrue(sa.get("/listOrgDuty.do").body.contains("<pre>" + duty + "</pre>"));

		// 部门的员工只能看；成为负责人后可以编辑
		String orgName = unique("壬部"), logonId = unique("u");
		String orgId = createOrg(sa, ROOT, orgName);
		sa.post("/saveUser.do", "id", "", "orgInfo", info(orgId, orgName), "logonId", logonId, "name", "张三", "pwd", "1");
		String userId = ((IUserService) SpringHelper.getBean("userService")).findUserByLogonid(logonId).getId();
		Browser staff = signedIn(logonId);
		list = staff.get("/listOrgDuty.do").body;
		// An ordinary member of the org sees its duty but gets no edit link.
		assertTrue(list.contains(orgName) && !list.contains("editOrgDuty.do"));
		// 非管理员的组织树(只有根节点)
		assertTrue(staff.get("/treeOrg.do?jsFunc=showOrg").body.contains("new MzTreeView('nodeRoot')"));

		// Making the staff user the org's head (satrapInfo) gives them the edit link and the right
		// to save the duty.
		sa.post("/saveOrg.do", "id", orgId, "parentInfo", ROOT, "name", orgName, "satrapName", "张三", "satrapInfo", "20!@!张三!@!" + userId);
		assertTrue(staff.get("/listOrgDuty.do").body.contains("/editOrgDuty.do?id=" + orgId));
		staff.post("/saveOrgDuty.do", "id", orgId, "orgDuty", "本部职责", "backUrl", "/listOrgDuty.do");
		assertEquals("本部职责", orgService().findOrgById(orgId).getOrgDuty());
	}
}
