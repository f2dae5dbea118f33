/*
 * Exercises employee screens over HTTP: create/edit, freeze and resume, direct moves, move
 * requisitions with accept, cancel and rollback, Excel export/import, and self-service password
 * and duty. Fixtures are made through the same pages (org, user, requisition). Results are read
 * back with HQL through one, which opens a fresh Hibernate session per query. Several assertions
 * follow flgActive through the sequence: 1 after creation or resume, 0 after freezing, 3 while a
 * move requisition is pending, and 2 on the old identity once a move is accepted.
 */
package com.solvovel.kpi.system.org;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.system.SpringHelper;

/**
 * 用户：组织的员工、导入导出、调动(直接/申请)、冻结、个人设置
 */
public class UserTest extends WebTestCase {

	/** 查询一个值(新会话) */
	private static Object one(String hql, Object... params) {
		// A new session per query sees what the web requests committed rather than a cached
		// entity. uniqueResult gives null for no row and throws for more than one. count(*) comes
		// back as Long, hence the 2L-style expectations.
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		try {
			Query q = s.createQuery(hql);
			for (int i = 0; i < params.length; i++) {
				// Parameters are bound by position from 0, matching the "?" placeholders in order.
				q.setParameter(i, params[i]);
			}
			return q.uniqueResult();
		} finally {
			s.close();
		}
	}

	/** 经组织维护页面新建组织，返回其ID */
	private static String org(Browser b, String name) throws Exception {
		// The org is found by name afterwards, so the name must be unique. That is why callers
		// pass unique(...).
		b.post("/saveOrg.do", "name", name, "parentInfo", "0!@!省公司!@!OR1000000001", "priority", "1");
		return (String) one("select o.id from Org o where o.name=?", name);
	}

	/** 经员工表单新建员工(考核起始2024年1月/1季度/年度)，返回员工ID */
	private static String user(Browser b, String orgId, String logonId) throws Exception {
		// assessmentType 1 with start month 2024-01. selQYear 2024 with selQuarter 21 gives the
		// quarter start, and the password is "p" + logonId.
		Response r = b.post("/saveUser.do", "id", "", "orgId", orgId, "orgInfo", "0!@!部门!@!" + orgId, "logonId", logonId,
				"name", "员工" + logonId, "pwd", "p" + logonId, "mss", "SAP" + logonId, "email", logonId + "@x.cn", "xlt", "139",
				"priority", "1", "positionName", "科员", "flgDegree", "0", "preManagerText", "", "assessmentType", "1",
				"selYear", "2024", "selMonth", "01", "selQYear", "2024", "selQuarter", "21", "selY", "2024");
		assertTrue(r.body.contains("操作成功"));
		// The saved page is the edit form again, so the new id is read from its hidden id field.
		Matcher m = Pattern.compile("name=\"id\" value=\"(\\w+)\"").matcher(r.body);
		assertTrue(m.find());
		return m.group(1);
	}

	private static int flgActive(String userId) {
		return ((Number) one("select u.flgActive from User u where u.id=?", userId)).intValue();
	}

	/** 流程引擎记录一份以该员工为考核对象的考核(状态1:运行中)，batch为空时不属任何批次 */
	private static void runningAssessment(String userId, Integer year, Integer month) {
		// Committed in its own transaction so the next web request sees the flow. It has delegate
		// type 20 and status 1, and is not deleted. When year is null no RecBatch is created.
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		try {
			s.beginTransaction();
			RecFlow flow = new RecFlow();
			if (year != null) {
				RecBatch batch = new RecBatch();
				batch.setFreqYear(year);
				batch.setFreqMoq(month);
				s.save(batch);
				flow.setRecBatch(batch);
			}
			flow.setBoDelegateId(userId);
			flow.setBoDelegateType(20);
			flow.setStatus(1);
			flow.setFlgDeleted(0);
			s.save(flow);
			s.getTransaction().commit();
		} finally {
			s.close();
		}
	}

	private static HttpURLConnection open(Browser b, String path) throws Exception {
		// Uses a raw connection for binary replies and uploads. The Browser's cookies are copied
		// into a single "k=v; k2=v2" Cookie header, so the request runs in the signed-in session.
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		StringBuilder cookie = new StringBuilder();
		for (Map.Entry<String, String> e : b.cookies.entrySet()) {
			cookie.append(cookie.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
		}
		c.setRequestProperty("Cookie", cookie.toString());
		return c;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read(byte[]) returns -1 at end of stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	/** 下载文件 */
	private static Workbook download(Browser b, String path) throws Exception {
		HttpURLConnection c = open(b, path);
		// The content type is checked before jxl parses the bytes, so an error page fails here
		// rather than inside the parser.
		assertEquals("application/x-msexcel", c.getHeaderField("Content-type"));
		return Workbook.getWorkbook(new ByteArrayInputStream(read(c.getInputStream())));
	}

	/** 像表单(enctype=multipart/form-data)那样上传一个文件 */
	private static String upload(Browser b, String path, String fileName, byte[] data) throws Exception {
		HttpURLConnection c = open(b, path);
		c.setDoOutput(true);
		// A single part named "file" between "--XyZ" delimiters. Each header line and the closing
		// "--XyZ--" end in CRLF, as multipart requires.
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = c.getOutputStream();
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/vnd.ms-excel\r\n\r\n").getBytes("UTF-8"));
		// The file bytes go in raw after the blank line that ends the part headers.
		out.write(data);
		out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		out.close();
		// Reading the input stream completes the request. HttpURLConnection throws here for an
		// error status.
		return new String(read(c.getInputStream()), "UTF-8");
	}

	/** 复制工作簿，在第一页第row行写入values */
	private static byte[] withRow(Workbook book, int row, String... values) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		WorkbookSettings settings = new WorkbookSettings();
		settings.setWriteAccess("test");
		// Copies every sheet of book into a new writable workbook, leaving book unchanged so it
		// can be reused.
		WritableWorkbook copy = Workbook.createWorkbook(bytes, book, settings);
		WritableSheet sheet = copy.getSheet(0);
		for (int i = 0; i < values.length; i++) {
			// Column i, row `row`, both 0-based, replacing any cell there. Row 2 is the third row,
			// the first one after the header and the exported user.
			sheet.addCell(new Label(i, row, values[i]));
		}
		// The data is only written to bytes on write(), and close() finishes the file.
		copy.write();
		copy.close();
		return bytes.toByteArray();
	}

	@Test
	public void usersOfAnOrgAreCreatedEditedListedAndQueried() throws Exception {
		Browser b = signedIn("sa");
		String orgId = org(b, unique("用户部"));
		assertTrue(b.get("/createUser.do?orgId=" + orgId).body.contains("0!@!用户部"));
		String logonId = unique("u");
		String id = user(b, orgId, logonId);
		String other = user(b, orgId, logonId + "b");

		// The same logonId again is refused, and the page returns to the new-employee form.
		Response dup = b.post("/saveUser.do", "id", "", "orgId", orgId, "logonId", logonId, "name", "重名");
		assertTrue(dup.body.contains("登陆名ID不可重复") && dup.body.contains("新建员工"));

		// roleInfo carries two comma-separated roles. assessmentType is posted twice (2 and 4) and
		// stored as 6, and selQYear 2024 plus selQuarter 22 gives effectINQ 202422.
		Response saved = b.post("/saveUser.do", "id", id, "orgId", orgId, "orgInfo", "0!@!部门!@!" + orgId, "logonId", logonId,
				"name", "改名", "pwd", "x", "email", "new@x.cn", "priority", "2", "roleInfo", "40!@!普通用户!@!2,40!@!领导!@!3",
				"assessmentType", "2", "assessmentType", "4", "selYear", "2024", "selMonth", "03", "selQYear", "2024",
				"selQuarter", "22", "selY", "2024");
		assertTrue(saved.body.contains("修改员工：改名"));
		assertTrue(b.get("/editUser.do?id=" + id).body.contains("value=\"40!@!普通用户!@!2,40!@!领导!@!3\""));
		assertEquals(2L, one("select count(*) from UserRole r where r.userId=?", id));
		assertEquals(6, one("select u.assessmentType from User u where u.id=?", id));
		assertEquals(202422, one("select u.effectINQ from User u where u.id=?", id));

		String list = b.get("/listUserByOrg.do?orgId=" + orgId).body;
		assertTrue(list.contains("改名") && list.contains("员工" + logonId + "b"));
		String found = b.post("/queryUser.do", "orgId", orgId, "logonId", logonId + "b", "flgActive", "1").body;
		assertTrue(found.contains(other) && !found.contains(id));

		// The ajax reply is comma-separated: it begins with the parent org name and a dash and
		// ends with position and email.
		assertEquals(b.get("/findUserForAjax.do?id=" + id).body.substring(0, 4), "省公司-");
		assertTrue(b.get("/findUserForAjax.do?id=" + id).body.endsWith(",科员,new@x.cn,"));

		// IDs are joined with "@", including a trailing one.
		assertTrue(b.post("/batchUpdateUser.do", "ids", id + "@" + other + "@", "positionName", "主管", "flgDegree", "3").body
				.contains("window.opener.location.reload()"));
		assertEquals("主管", one("select u.positionName from User u where u.id=?", other));
		assertEquals(3, one("select u.flgDegree from User u where u.id=?", id));

		// Setting id as leader of the org gives the org's other employee id as preManagerId and
		// its name as preManagerName.
		Response leader = b.post("/setLeaderByOrgs.do", "parent_id", "OR1000000001", "id", orgId, "preManagerText",
				"20!@!改名!@!" + id);
		assertTrue(leader.body.contains("/listOrg.do?id=OR1000000001"));
		assertEquals(id, one("select u.preManagerId from User u where u.id=?", other));
		assertEquals("改名", one("select u.preManagerName from User u where u.id=?", other));
	}

	@Test
	public void frozenUserIsListedReportedExportedAndResumedWithHistory() throws Exception {
		Browser b = signedIn("sa");
		String orgId = org(b, unique("冻结部"));
		String logonId = unique("f");
		String id = user(b, orgId, logonId);

		// Freezing takes an effect date and a remark. It sets flgActive to 0 and writes one
		// history row with flag 0.
		Response del = b.post("/delUser.do", "orgId", orgId, "id", id, "effectDate", "20240522", "remark", "离职");
		assertTrue(del.body.contains("用户管理"));
		assertEquals(0, flgActive(id));
		assertEquals(1L, one("select count(*) from UserHistory h where h.user.id=? and h.flag=0 and h.remark='离职'", id));
		assertFalse(b.get("/listUserByOrg.do?orgId=" + orgId).body.contains(id));

		assertTrue(b.get("/listInvadilUsers.do").body.contains("员工" + logonId + "[失效用户]"));
		assertTrue(b.post("/queryUser.do", "flgActive", "0", "logonId", logonId).body.contains("value=\"" + id + "\""));
		String info = "0!@!x!@!" + orgId;
		// With this org selected, queryType 1 finds the user. From the root org, only queryType 0
		// finds them, so 0 reaches orgs below and 1 only the chosen org.
		assertTrue(b.post("/invadilUserReport.do", "orgInfo", info, "queryType", "1").body.contains(logonId));
		assertTrue(b.post("/invadilUserReport.do", "orgInfo", "0!@!x!@!OR1000000001", "queryType", "0").body.contains(logonId));
		assertFalse(b.post("/invadilUserReport.do", "orgInfo", "0!@!x!@!OR1000000001", "queryType", "1").body.contains(logonId));
		Sheet report = download(b, "/exportInvadilUserReport.do?queryType=1&orgInfo=0!@!x!@!" + orgId).getSheet(0);
		assertEquals("冻结用户报表", report.getName());
		// Cell (1,1) is column 1 of the first row after the header.
		assertEquals(logonId, report.getCell(1, 1).getContents());

		assertTrue(b.post("/resumeUser.do", "id", id, "remark", "返聘").body.contains("/listInvadilUsers.do"));
		assertEquals(1, flgActive(id));
		// Resuming reopens the end month as 999999 and writes a flag-1 history row.
		assertEquals(999999, one("select u.effectOUTYM from User u where u.id=?", id));
		assertEquals(1L, one("select count(*) from UserHistory h where h.user.id=? and h.flag=1 and h.remark='返聘'", id));
	}

	@Test
	public void userWithARunningAssessmentIsNotFrozen() throws Exception {
		Browser b = signedIn("sa");
		String orgId = org(b, unique("考核部"));
		String id = user(b, orgId, unique("r"));
		// A running flow with no batch is already enough for freezing to be refused.
		runningAssessment(id, null, null);
		Response r = b.post("/delUser.do", "orgId", orgId, "id", id);
		assertTrue(r.body.contains("存在未归档考核表") && r.body.contains("/listUserByOrg.do?orgId=" + orgId));
		assertEquals(1, flgActive(id));
		// A refused freeze leaves the user active and writes no history.
		assertEquals(0L, one("select count(*) from UserHistory h where h.user.id=?", id));
	}

	@Test
	public void userIsMovedDirectlyWithHistory() throws Exception {
		Browser b = signedIn("sa");
		String from = org(b, unique("调出部"));
		String to = org(b, unique("调入部"));
		String logonId = unique("m");
		String id = user(b, from, logonId);
		// operateType 0 is the direct-move confirmation page, naming the employee and the target
		// org.
		String tip = b.get("/tip.do?operateType=0&beforeOrgID=" + from + "&afterOrgID=" + to + "&ids=" + id + "@").body;
		assertTrue(tip.contains("员工" + logonId) && tip.contains("调动到【调入部") && tip.contains("name=\"id\" value=\"" + id));

		// A direct move keeps the same user id, changes its org and writes a history row with a
		// fixed remark.
		Response r = b.post("/moveUser.do", "orgId", from, "moveToOrgID", to, "id", id, "effectDate", "20240522");
		assertTrue(r.body.contains("/listUserByOrg.do?orgId=" + from));
		assertEquals(to, one("select u.org.id from User u where u.id=?", id));
		assertEquals(1L, one("select count(*) from UserHistory h where h.user.id=? and h.remark='调动部门生成!'", id));
		assertTrue(b.get("/listUserByOrg.do?orgId=" + to).body.contains(id));
	}

	/** 申请调出，返回申请ID */
	private static String requisition(Browser b, String from, String to, String id) throws Exception {
		// operateType 2 is the requisition form. userInfo has an empty middle field, and sending
		// it marks the user 3.
		String tip = b.get("/tip.do?operateType=2&beforeOrgID=" + from + "&ids=" + id + "@").body;
		assertTrue(tip.contains("name=\"userInfo\" value=\"20!@!!@!" + id + "\""));
		Response r = b.post("/sendMoveRequisition.do", "orgID", from, "userInfo", "20!@!!@!" + id, "moveToOrgInfo",
				"0!@!x!@!" + to, "remark", "支援");
		assertTrue(r.body.contains("window.close()"));
		assertEquals(3, flgActive(id));
		// Returns the one still-open requisition (isAgree 0) for this user.
		return (String) one("select r.id from UserMoveRequisition r where r.user.id=? and r.isAgree=0", id);
	}

	@Test
	public void moveRequisitionIsAcceptedThenRolledBack() throws Exception {
		Browser b = signedIn("sa");
		String from = org(b, unique("申请出"));
		String to = org(b, unique("申请入"));
		String logonId = unique("q");
		String id = user(b, from, logonId);
		String req = requisition(b, from, to, id);
		assertTrue(b.get("/listMoveRequisition.do").body.contains(req));
		assertTrue(b.get("/listMoveRequisition.do?type=0").body.contains("reqID=" + req));
		String detail = b.get("/findMoveRequisition.do?requisitionID=" + req).body;
		assertTrue(detail.contains("员工" + logonId + "(" + logonId + ")") && detail.contains("支援") && detail.contains("待处理"));
		assertTrue(b.get("/tip.do?operateType=1&reqID=" + req).body.contains("调入【省公司-申请入"));

		// Accepting with effect 20240622 closes the old identity (flgActive 2, effectOUTYM 202405,
		// the month before). It creates a new one in the target org with previousID set and
		// effectINYM 202406.
		assertTrue(b.post("/doMoveInto.do", "id", req, "effectDate", "20240622").body.contains("操作成功"));
		assertEquals(1, one("select r.isAgree from UserMoveRequisition r where r.id=?", req));
		assertEquals(2, flgActive(id));
		assertEquals(202405, one("select u.effectOUTYM from User u where u.id=?", id));
		String moved = (String) one("select u.id from User u where u.previousID=? and u.org.id=?", id, to);
		assertEquals(1, flgActive(moved));
		assertEquals(202406, one("select u.effectINYM from User u where u.id=?", moved));
		assertFalse(b.get("/listMoveRequisition.do?type=0").body.contains(req));

		// The new identity's edit page offers rollback. Rollback reopens the old one (1, 999999)
		// and closes the new one (2).
		assertTrue(b.get("/editUser.do?id=" + moved).body.contains("/moveRollBack.do"));
		assertTrue(b.post("/moveRollBack.do", "id", moved, "previousID", id).body.contains("/editUser.do?id=" + id));
		assertEquals(1, flgActive(id));
		assertEquals(999999, one("select u.effectOUTYM from User u where u.id=?", id));
		assertEquals(2, flgActive(moved));
	}

	@Test
	public void acceptedMoveIsRedirectedFromThePreviousIdentity() throws Exception {
		Browser b = signedIn("sa");
		String from = org(b, unique("子公司甲"));
		String to = org(b, unique("子公司乙"));
		String third = org(b, unique("子公司丙"));
		String id = user(b, from, unique("p"));
		b.post("/doMoveInto.do", "id", requisition(b, from, to, id), "effectDate", "20240622");
		String moved = (String) one("select u.id from User u where u.previousID=? and u.org.id=?", id, to);

		// The effect month 2024-01 is not after the assessment start month 2024-01 set in user(),
		// so the move is refused and nothing changes.
		Response early = b.post("/moveUserCheckWithPre.do", "id", moved, "previousID", id, "moveToOrgID", third,
				"effectDate", "20240121");
		assertTrue(early.body.contains("调动生效月度不能小于或等于考核始月"));
		assertEquals(from, one("select u.org.id from User u where u.id=?", id));

		// July is accepted. The previous identity itself moves to third and becomes active again,
		// while the moved one stays closed.
		Response r = b.post("/moveUserCheckWithPre.do", "id", moved, "previousID", id, "moveToOrgID", third,
				"effectDate", "20240722");
		assertTrue(r.body.contains("/listUserByOrg.do?orgId=" + third));
		assertEquals(third, one("select u.org.id from User u where u.id=?", id));
		assertEquals(1, flgActive(id));
		assertEquals(2, flgActive(moved));
	}

	@Test
	public void moveRequisitionIsCancelled() throws Exception {
		Browser b = signedIn("sa");
		String from = org(b, unique("撤销出"));
		String id = user(b, from, unique("c"));
		String req = requisition(b, from, org(b, unique("撤销入")), id);
		// Cancelling also sets isAgree to 1, so the requisition leaves the list, and the user
		// returns to 1.
		assertTrue(b.post("/cancelMoveRequisition.do", "id", req).body.contains("/listMoveRequisition.do"));
		assertEquals(1, flgActive(id));
		assertEquals(1, one("select r.isAgree from UserMoveRequisition r where r.id=?", req));
		assertFalse(b.get("/listMoveRequisition.do").body.contains(req));
	}

	@Test
	public void moveIntoIsRefusedBeforeTheLatestAssessmentBatch() throws Exception {
		Browser b = signedIn("sa");
		String from = org(b, unique("批次出"));
		String id = user(b, from, unique("t"));
		String req = requisition(b, from, org(b, unique("批次入")), id);
		// A batch for 2024/05 blocks an April effect date. The user stays 3 and the requisition
		// stays open.
		runningAssessment(id, 2024, 5);
		Response r = b.post("/doMoveInto.do", "id", req, "effectDate", "20240422");
		assertTrue(r.body.contains("已发202405月的批次考核"));
		assertEquals(3, flgActive(id));
		assertEquals(0, one("select r.isAgree from UserMoveRequisition r where r.id=?", req));
	}

	@Test
	public void exportedUsersImportBackAndTemplateRowsCreateUsers() throws Exception {
		Browser b = signedIn("sa");
		String orgId = org(b, unique("导出部"));
		String other = org(b, unique("导入部"));
		String logonId = unique("x");
		String id = user(b, orgId, logonId);

		// exportType 1 exports one org into 3 sheets. Row 1 holds logonId in column 1, org in
		// column 3 and user id in column 9.
		Workbook exported = download(b, "/exportUser.do?exportType=1&orgID=" + orgId);
		assertEquals(3, exported.getNumberOfSheets());
		assertEquals(logonId, exported.getSheet(0).getCell(1, 1).getContents());
		assertEquals(orgId, exported.getSheet(0).getCell(3, 1).getContents());
		assertEquals(id, exported.getSheet(0).getCell(9, 1).getContents());
		// exportType 0 from the root org still includes this user, with logonId in column 1.
		assertEquals(1, download(b, "/exportUser.do?exportType=0&orgID=OR1000000001").getSheet(0).findCell(logonId).getColumn());

		// The user is changed after export, so the import below must restore the exported values.
		b.post("/saveUser.do", "id", id, "orgId", orgId, "orgInfo", "0!@!x!@!" + orgId, "logonId", logonId, "name", "临时名",
				"email", "tmp@x.cn", "positionName", "临时", "priority", "1");
		String newLogonId = unique("n");
		// Row 1 of the export overwrites the user back. The added row 2 creates a user whose org
		// comes from column 3.
		String reply = upload(b, "/implortUser.do?orgID=" + orgId, "users.xls",
				withRow(exported, 2, "新人", newLogonId, "SAP" + newLogonId, other, "科长", "3", "n@x.cn", "138", "5"));
		assertTrue(reply.contains("操作成功"));
		assertEquals(logonId + "@x.cn", one("select u.userCommInfo.email from User u where u.id=?", id));
		assertEquals("员工" + logonId, one("select u.userCommInfo.name from User u where u.id=?", id));
		assertEquals("科员", one("select u.positionName from User u where u.id=?", id));
		assertEquals(other, one("select u.org.id from User u where u.userCommInfo.logonId=?", newLogonId));

		Workbook template = download(b, "/exportUserTemplate.do");
		// The template's row 1 holds headers, e.g. "组织ID" in column 3.
		assertEquals("组织ID", template.getSheet(0).getCell(3, 1).getContents());
		String tplLogonId = unique("t");
		assertTrue(upload(b, "/implortUser.do?orgID=" + orgId, "t.xls",
				withRow(template, 2, "模板人", tplLogonId, "SAP" + tplLogonId, "", "科员", "", "", "", "abc")).contains("必须为数字类型"));
		assertNull(one("select u.id from User u where u.userCommInfo.logonId=?", tplLogonId));
		assertTrue(upload(b, "/implortUser.do?orgID=" + orgId, "t.xls",
				withRow(template, 2, "模板人", tplLogonId, "SAP" + tplLogonId, "", "科员", "", "", "", "4")).contains("操作成功"));
		// With column 3 empty, the user lands in the orgID given in the upload URL.
		assertEquals(orgId, one("select u.org.id from User u where u.userCommInfo.logonId=?", tplLogonId));
		// A name without an Excel extension is refused whatever the content.
		assertTrue(upload(b, "/implortUser.do?orgID=" + orgId, "users.txt", new byte[] { 1 }).contains("只能导入excel格式"));

		assertTrue(b.get("/listUserByOrg.do?orgId=" + orgId).body.contains("初始化员工考核期(16列："));
		ByteArrayOutputStream init = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(init);
		WritableSheet sheet = book.createSheet("s", 0);
		// Sixteen columns under a header row: column 4 is the start month, column 6 the start
		// quarter, and column 15 the user id.
		String[] row = { "", "", "", "", "202403", "999999", "202422", "999999", "202400", "999999", "", "", "", "", "1", id };
		for (int i = 0; i < row.length; i++) {
			sheet.addCell(new Label(i, 0, "列" + i));
			sheet.addCell(new Label(i, 1, row[i]));
		}
		book.write();
		book.close();
		// The reply is not checked. The stored effectINYM 202403 and effectINQ 202422 show the row
		// was applied.
		upload(b, "/initUser.do", "init.xls", init.toByteArray());
		assertEquals(202403, one("select u.effectINYM from User u where u.id=?", id));
		assertEquals(202422, one("select u.effectINQ from User u where u.id=?", id));
	}

	@Test
	public void signedInUserChangesPasswordAndDuty() throws Exception {
		Browser admin = signedIn("sa");
		String logonId = unique("s");
		String id = user(admin, org(admin, unique("个人部")), logonId);
		// The new employee signs in with the password "p" + logonId set by user().
		Browser b = signedIn(logonId);
		assertTrue(b.get("/web/system/org/user_pwd_form.jsp").body.contains("name=\"oldPwd\""));
		// A wrong old password is refused before anything is saved.
		assertTrue(b.post("/changeLoginUserPwd.do", "oldPwd", "wrong", "newPwd", "n1").body.contains("旧密码错误"));
		Response r = b.post("/changeLoginUserPwd.do", "oldPwd", "p" + logonId, "newPwd", "n1");
		assertTrue(r.body.contains("修改密码成功") && r.body.contains("/web/system/org/user_pwd_form.jsp"));
		assertEquals("n1", one("select u.userCommInfo.pwd from User u where u.id=?", id));

		String duty = b.get("/listUserDuty.do").body;
		assertTrue(duty.contains("员工" + logonId) && duty.contains("/editUserDuty.do?id=" + id));
		assertTrue(b.get("/editUserDuty.do?id=" + id + "&backUrl=/listUserDuty.do").body.contains("name=\"userDuty\""));
		// The saved duty is shown back inside the form's textarea.
		assertTrue(b.post("/saveUserDuty.do", "id", id, "userDuty", "负责考核数据上报", "backUrl", "/listUserDuty.do").body
				.contains(">负责考核数据上报</textarea>"));
		assertTrue(b.get("/listUserDuty.do").body.contains("负责考核数据上报"));
	}

	@Test
	public void menuEntriesOfUserScreensOpen() throws Exception {
		Browser b = signedIn("sa");
		String menu = b.get("/mainHead.do").body;
		// Each captured href is requested and must answer 200. A count of exactly 6 means the menu
		// carries one link for each listed screen.
		Matcher m = Pattern.compile("href=\"([^\"]*(UserByOrg|InvadilUser|invadilUserReport|MoveRequisition|user_pwd_form|UserDuty)[^\"]*)\"")
				.matcher(menu);
		int n = 0;
		for (; m.find(); n++) {
			assertEquals(m.group(1), 200, b.get(m.group(1)).status);
		}
		assertEquals(6, n);
	}
}
