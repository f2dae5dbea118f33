/*
 * Tests UUV directory sync: change logs are posted to /uuv/UUVService.jsp, pulled by
 * UUVModifyService.saveChangeLog under a temporary config copy that points at this server, listed
 * on the org and user pages, then applied through syncOrg.do or doSync.do. Other tests check three
 * things: a changed IASKeyORG makes a pull record nothing and leaves the synced LOG_ID as it was;
 * route 1 takes at most SyncSize records and the next pull continues; a failed org fetch makes
 * initSyncUsers return 0. Because SYS_UUV_SYNCTIME is shared, several tests pull first to drain
 * records left by others.
 */
package com.solvovel.kpi.system.org;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.PSOConfig;
import com.solvovel.kpi.common.webservice.uuv.UUVClient;
import com.solvovel.kpi.common.webservice.uuv.UUVModifyService;
import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.dao.IUserCommonInfoDao;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.service.IOrgService;

/**
 * UUV目录: 同步线程从UUV(替身 stubs/webapp/uuv/UUVService.jsp)取变更记录，审核并同步机构变更和人员变更
 */
public class UUVTest extends WebTestCase {

	/**
	 * Parent under which the test orgs and users are placed.
	 */
	private static final String ROOT = "OR1000000001";

	/** 用 config.properties 的副本运行 c：UUVServiceUrl 指向本次测试的端口，replace 是要改的其他设置(名,值,...) */
	private static <T> T withConfig(Callable<T> c, String... replace) throws Exception {
		// Read and written as ISO-8859-1 so every byte round-trips unchanged; ".*" stops at the
		// line end, so only the value is replaced.
		String conf = new String(Files.readAllBytes(new File(Globals.Home, "WEB-INF/config.properties").toPath()),
				StandardCharsets.ISO_8859_1).replaceAll("UUVServiceUrl=.*", "UUVServiceUrl=" + base + "/uuv/UUVService.jsp");
		for (int i = 0; i < replace.length; i += 2) {
			// Pairs are name then value, e.g. ("ROUTE","1","SyncSize","2") rewrites both lines; an
			// odd count throws ArrayIndexOutOfBoundsException.
			conf = conf.replaceAll(replace[i] + "=.*", replace[i] + "=" + replace[i + 1]);
		}
		File copy = new File("target/uuv-test-config.properties").getAbsoluteFile();
		Files.write(copy.toPath(), conf.getBytes(StandardCharsets.ISO_8859_1));
		// The path is given relative to WEB-INF, so relativize reaches the copy under target from
		// there.
		PSOConfig.setPropertyFile(new File(Globals.Home, "WEB-INF").toPath().relativize(copy.toPath()).toString());
		try {
			return c.call();
		} finally {
			// Restored in finally so later tests use the real file even when the call throws.
			PSOConfig.setPropertyFile("config.properties");
		}
	}

	/** 同步线程每30分钟做一次的事：取一次变更记录 */
	private static void pull(String... replace) throws Exception {
		withConfig(new Callable<Object>() {
			public Object call() throws Exception {
				try {
					UUVModifyService.getInstance().saveChangeLog();
				} catch (Throwable t) {
					// Wraps any Throwable, Errors included, so it fits Callable's Exception
					// signature.
					throw new Exception(t);
				}
				return null;
			}
		}, replace);
	}

	/**
	 * sync is inner XML such as an <AFTER> block; one UUVChangeLog element per call.
	 */
	private static String log(String time, String type, String action, String sync) {
		return "<UUVChangeLog><LogTime>" + time + "</LogTime><ObjectType>" + type + "</ObjectType><ActionType>" + action
				+ "</ActionType><Sync>" + sync + "</Sync></UUVChangeLog>";
	}

	/** 把变更记录放进UUV替身 */
	private static void toUUV(String... logs) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String l : logs) {
			sb.append(l);
		}
		// All logs go in one changeLogs parameter; on a non-200 status the body becomes the
		// failure message.
		Response r = new Browser().post("/uuv/UUVService.jsp", "changeLogs", sb.toString());
		assertEquals(r.body, 200, r.status);
	}

	private static String now() {
		// Second precision, so logs built in the same step share a time.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	private static String unique() {
		// Last eight digits of nanoTime, appended to prefixes such as "OR8" for ids unique per
		// run.
		return String.valueOf(System.nanoTime() % 100000000L);
	}

	private static JdbcTemplate jdbc() {
		return new JdbcTemplate((DataSource) SpringHelper.getBean("dataSource"));
	}

	private static long syncedLogID() {
		// LOG_ID in row 1 is the last change-log id a pull has recorded.
		return jdbc().queryForObject("select LOG_ID from SYS_UUV_SYNCTIME where ID=1", Long.class);
	}

	private static int orgLogs(String orgID) {
		return jdbc().queryForObject("select count(*) from SYS_UUV_ORG_CHANGELOG where ORG_ID=?", Integer.class, orgID);
	}

	@Test
	public void orgChangesArePulledListedAndApplied() throws Exception {
		Browser b = signedIn("sa");
		// Two new orgs, both under ROOT with display orders 3 and 4.
		String a = "OR8" + unique(), p = "OR7" + unique(), t = now();
		toUUV(log(t, "ORG", "ADD", "<AFTER><OrgID>" + a + "</OrgID><OrgName>市场部" + a + "</OrgName></AFTER>"),
				log(t, "ROO", "ADD", "<AFTER><UpObjID>" + ROOT + "</UpObjID><SubObjID>" + a + "</SubObjID><DisplayOrder>3</DisplayOrder></AFTER>"),
				log(t, "ORG", "ADD", "<AFTER><OrgID>" + p + "</OrgID><OrgName>营销中心" + p + "</OrgName></AFTER>"),
				log(t, "ROO", "ADD", "<AFTER><UpObjID>" + ROOT + "</UpObjID><SubObjID>" + p + "</SubObjID><DisplayOrder>4</DisplayOrder></AFTER>"));
		pull();
		String list = b.get("/listUUVOrg.do?id=" + ROOT).body;
		assertTrue(list, list.contains("市场部" + a));
		// Each pending entry's checkbox value has the form ADD_<digits>_<orgId>; both are
		// submitted as repeated syncInfo values.
		Response r = b.post("/syncOrg.do", "syncInfo", find("value=\"(ADD_\\d+_" + a + ")\"", list), "syncInfo",
				find("value=\"(ADD_\\d+_" + p + ")\"", list), "effectDate", "202611", "parentID", ROOT);
		assertTrue(r.body, r.body.contains("操作成功") && r.body.contains("window.parent.ftree.location.reload()")
				&& r.body.contains("/listUUVOrg.do?id=" + ROOT));
		IOrgService orgService = (IOrgService) SpringHelper.getBean("orgService");
		assertEquals(ROOT, orgService.findOrgById(a).getOrg().getId());
		assertEquals("市场部" + a, orgService.findOrgById(a).getName());
		assertEquals(1, orgService.listHistory(a).size());
		// Once applied, the org no longer appears as pending.
		assertFalse(b.get("/listUUVOrg.do?id=" + ROOT).body.contains(a));
		assertTrue(b.get("/web/system/org/UUVOrg_frame.jsp?tree=1").body.contains("/listUUVOrg.do?id=" + p));

		// UUV把机构移到另一个机构下并改名
		t = now();
		// BEFORE and AFTER blocks: renamed, and moved from ROOT to p.
		toUUV(log(t, "ORG", "MOD", "<BEFORE><OrgID>" + a + "</OrgID><OrgName>市场部" + a + "</OrgName></BEFORE>"
				+ "<AFTER><OrgID>" + a + "</OrgID><OrgName>市场二部" + a + "</OrgName></AFTER>"),
				log(t, "ROO", "MOD", "<BEFORE><UpObjID>" + ROOT + "</UpObjID><SubObjID>" + a + "</SubObjID><DisplayOrder>3</DisplayOrder></BEFORE>"
						+ "<AFTER><UpObjID>" + p + "</UpObjID><SubObjID>" + a + "</SubObjID><DisplayOrder>1</DisplayOrder></AFTER>"));
		pull();
		list = b.get("/listUUVOrg.do?id=" + p).body;
		b.post("/syncOrg.do", "syncInfo", find("value=\"(MOD_\\d+_" + a + ")\"", list), "effectDate", "202612", "parentID", p);
		assertEquals(p, orgService.findOrgById(a).getOrg().getId());
		assertEquals("市场二部" + a, orgService.findOrgById(a).getName());
		// Full path joins ids from root to leaf with underscores.
		assertEquals(ROOT + "_" + p + "_" + a, orgService.findOrgById(a).getFullPath());
	}

	@Test
	public void userChangesArePulledListedAndApplied() throws Exception {
		Browser b = signedIn("sa");
		String u = "UR9" + unique(), t = now();
		toUUV(log(t, "USR", "ADD", "<AFTER><UserID>" + u + "</UserID><AccountName>acc" + u + "</AccountName><ChsName>张三</ChsName>"
				+ "<SAPID>S" + u + "</SAPID><StatusType>1</StatusType><EmailAddress>" + u + "@kpi</EmailAddress></AFTER>"),
				log(t, "ROU", "ADD", "<AFTER><UpObjID>" + ROOT + "</UpObjID><SubObjID>" + u + "</SubObjID><DisplayOrder>5</DisplayOrder></AFTER>"));
		pull();
		// 取完后由新增人员的记录建了人员公共信息(OrgHelper.initUserCommonInfo)，页面列出"新增身份"
		IUserCommonInfoDao commonInfoDao = (IUserCommonInfoDao) SpringHelper.getBean("userCommonInfoDao");
		// The pull alone already created the common info, before any approval.
		assertEquals("acc" + u, commonInfoDao.findCommonInfoByUUVUserID(u, 1).getLogonId());
		String list = b.get("/listUUVUser.do?orgID=" + ROOT).body;
		String link = find("href=\"(/getRemarkInfo.do\\?logID=\\d+&operateCode=5&orgID=" + ROOT + ")\"", list);
		String page = b.get(link).body;
		assertTrue(page, page.contains("新增身份") && page.contains("张三"));
		// The logID is taken from the detail link; operateCode 5 is the new-identity entry.
		b.post("/doSync.do", "logID", find("logID=(\\d+)", link), "operateCode", "5", "effectDate", "202611", "orgID", ROOT);
		IUserDao userDao = (IUserDao) SpringHelper.getBean("userDao");
		// Priority 5 comes from the DisplayOrder in the ROU log.
		assertEquals(5, userDao.findUserByOrgIDAndUUVID(ROOT, u, 1).getPriority());
		assertFalse(b.get("/listUUVUser.do?orgID=" + ROOT).body.contains("acc" + u));

		// The test expects the pulled user to log in with old password "1".
		assertTrue(signedIn("acc" + u).post("/changeLoginUserPwd.do", "oldPwd", "1", "newPwd", "mima").body.contains("修改密码成功"));
		// UUV改了此人的姓名：密码不变
		toUUV(log(now(), "USR", "MOD", "<AFTER><UserID>" + u + "</UserID><AccountName>acc" + u + "</AccountName><ChsName>张三丰</ChsName>"
				+ "<SAPID>S" + u + "</SAPID><StatusType>1</StatusType><EmailAddress>" + u + "@kpi</EmailAddress></AFTER>"));
		pull();
		// operateCode 0 now marks the common-info update entry.
		link = find("href=\"(/getRemarkInfo.do\\?logID=\\d+&operateCode=0&orgID=" + ROOT + ")\"", b.get("/listUUVUser.do?orgID=" + ROOT).body);
		page = b.get(link).body;
		assertTrue(page, page.contains("公共信息更新") && page.contains("张三丰"));
		Response r = b.post("/doSync.do", "logID", find("logID=(\\d+)", link), "operateCode", "0", "effectDate", "202612", "orgID", ROOT);
		assertTrue(r.body.contains("人员的UUV变更"));
		assertEquals("张三丰", commonInfoDao.findCommonInfoByUUVUserID(u, 1).getName());
		// A name update from UUV keeps the password the user set.
		assertEquals("mima", commonInfoDao.findCommonInfoByUUVUserID(u, 1).getPwd());
	}

	@Test
	public void aWrongAuthenticatorIsRefusedAndThePullRecordsNothing() throws Exception {
		// Drains pending records first so before is the real baseline.
		pull();
		long before = syncedLogID();
		String a = "OR6" + unique(), t = now();
		toUUV(log(t, "ORG", "ADD", "<AFTER><OrgID>" + a + "</OrgID><OrgName>" + a + "</OrgName></AFTER>"));
		String wrongKey = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
		String reply = withConfig(new Callable<String>() {
			public String call() {
				// A direct call under the replaced key must be refused with Result 1 and return
				// none of the new record.
				return new UUVClient().getDataModifyRecords("", "", "0");
			}
		}, "IASKeyORG", wrongKey);
		assertTrue(reply, reply.contains("<Result>1</Result>") && !reply.contains(a));
		pull("IASKeyORG", wrongKey);
		assertEquals(0, orgLogs(a));
		// A refused pull stores nothing and does not advance LOG_ID.
		assertEquals(before, syncedLogID());
		// With the right key the same record arrives, so the refused pull lost nothing.
		pull();
		assertEquals(1, orgLogs(a));
		assertTrue(syncedLogID() > before);
	}

	@Test
	public void aFailedFetchOfTheOrganisationsIsNoSuccessfulUserSync() throws Exception {
		// Port 1 is unreachable; initSyncUsers must report 0 rather than success.
		assertEquals(Integer.valueOf(0), withConfig(new Callable<Integer>() {
			public Integer call() {
				return new UUVClient().initSyncUsers();
			}
		}, "UUVServiceUrl", "http://localhost:1/uuv/UUVService.jsp"));
	}

	@Test
	public void routeOneTakesAtMostSyncSizeAndTheNextPullGoesOnFromTheLastLogID() throws Exception {
		pull();
		String[] orgs = { "OR5" + unique(), "OR4" + unique(), "OR3" + unique() };
		for (String o : orgs) {
			toUUV(log(now(), "ORG", "ADD", "<AFTER><OrgID>" + o + "</OrgID><OrgName>" + o + "</OrgName></AFTER>"));
		}
		// Three new logs, SyncSize 2: the first two are stored and orgs[2] is not; the next pull
		// with ROUTE 0 resumes after the last LOG_ID, adding orgs[2] while orgs[0] stays at one
		// row.
		pull("ROUTE", "1", "SyncSize", "2");
		assertEquals(1, orgLogs(orgs[1]));
		assertEquals(0, orgLogs(orgs[2]));
		pull("ROUTE", "0");
		assertEquals(1, orgLogs(orgs[0]));
		assertEquals(1, orgLogs(orgs[2]));
	}

	@Test
	public void listLogAnswersNothing() throws Exception {
		Response r = signedIn("sa").get("/listLog.do");
		assertEquals(200, r.status);
		// listLog.do replies 200 with an empty body.
		assertEquals("", r.body);
	}
}
