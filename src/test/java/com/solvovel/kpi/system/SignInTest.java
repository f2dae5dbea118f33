/*
 * Tests start-up, sign-in and the main page. eacSignIn follows the single sign-on round trip: the
 * first page redirects to the SSO login page, whose hidden fields are posted to the login service,
 * whose returned fields are posted back to ReturnURL. Other tests forge sign-in posts or cookies
 * and expect them refused. The logon log must be written on sign-in and closed when the session
 * ends. LogBuffer and LogonLogBuffer are read directly to see what the request filters recorded.
 */
package com.solvovel.kpi.system;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.system.security.LogBuffer;
import com.solvovel.kpi.system.security.LogonLogBuffer;
import com.solvovel.kpi.system.security.vo.Log;
import com.solvovel.kpi.system.security.service.ILogonLogService;
import com.solvovel.kpi.system.security.vo.LogonLog;

/**
 * 启动、登录(EAC单点登录、OA门户Cookie)、主页和菜单
 */
public class SignInTest extends WebTestCase {

	private static Map<String, String> hiddenFields(String html) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Captures each name attribute with the first value attribute that follows it inside the
		// same tag. For example, name="ReturnURL" value="/a?x=1&amp;y=2" maps ReturnURL to
		// /a?x=1&y=2; a repeated name keeps its first position but takes the later value.
		Matcher m = Pattern.compile("name=\"(\\w+)\"[^>]*value=\"([^\"]*)\"").matcher(html);
		while (m.find()) {
			fields.put(m.group(1), m.group(2).replace("&amp;", "&").replace("&quot;", "\""));
		}
		return fields;
	}

	/** 经EAC替身登录account，返回EAC回到本系统后的回应 */
	private Response eacSignIn(Browser b, String firstPage, String account) throws Exception {
		Response r = b.get(firstPage);
		// An unsigned request for the first page must redirect to the SSO login page carrying the
		// page URL.
		assertTrue(r.location, r.location.contains("/login_sso.jsp?Url="));
		Map<String, String> toEac = hiddenFields(b.get(r.location).body);
		assertNotNull(toEac.get("Authenticator"));
		Map<String, String> back = hiddenFields(b.post("/eac/login.jsp", "ReturnURL", toEac.get("ReturnURL"),
				"UserAccount", account).body);
		assertEquals(account, back.get("UserAccount"));
		// Flattens the returned fields into alternating name/value arguments, in form order, so an
		// N-field map gives 2N strings.
		String[] params = new String[back.size() * 2];
		int i = 0;
		for (Map.Entry<String, String> e : back.entrySet()) {
			params[i++] = e.getKey();
			params[i++] = e.getValue();
		}
		return b.post(toEac.get("ReturnURL"), params);
	}

	@Test
	public void eacSignInLandsOnThePageFirstAsked() throws Exception {
		Browser b = new Browser();
		Response r = eacSignIn(b, "/mainHead.do", "sa");
		assertEquals(base + "/mainHead.do", r.location);
		assertTrue(b.get(r.location).body.contains("系统管理"));
	}

	@Test
	public void pagesOutsideSignInKeepNoUserOfAnEarlierRequest() throws Exception {
		Browser b = new Browser(), nobody = new Browser();
		// Only b signs in; nobody never does, and its requests use a unique probe URL.
		eacSignIn(b, "/undoMain.do", "sa");
		String probe = unique("/403.htm?probe=");
		// Alternating requests from a signed-in and an anonymous browser give the server chances
		// to carry a user over from one request to the next.
		for (int i = 0; i < 20; i++) {
			assertEquals(200, b.get("/login_sso.jsp").status);
			assertEquals(200, nobody.get(probe).status);
		}
		// Iterates a copy of the buffer, so entries logged meanwhile do not disturb the loop, and
		// requires every entry for the probe to have no creator.
		for (Log log : new ArrayList<Log>(LogBuffer.getBuffer())) {
			assertTrue(!probe.equals(log.getModule()) || log.getCreatorName() == null);
		}
	}

	@Test
	public void eacRefusesAnUnknownAccount() throws Exception {
		Browser b = new Browser();
		Response r = eacSignIn(b, "/undoMain.do", "nobody");
		assertEquals(200, r.status);
		assertTrue(r.body.contains("登录失败"));
		// A failed sign-in leaves no session, so the protected page still redirects to the login
		// page.
		assertTrue(b.get("/undoMain.do").location.contains("/login_sso.jsp"));
	}

	@Test
	public void eacRefusesAForgedAuthenticator() throws Exception {
		Browser b = new Browser();
		// The first request gives the browser a session before the forged post.
		b.get("/");
		Response r = b.post("/login.jsp?isLogon=1", "IASID", "KPI", "TimeStamp", "2026-01-01 00:00:00",
				"UserAccount", "sa", "Result", "0", "ErrorDescription", "", "Authenticator", "Zm9yZ2Vk");
		assertTrue(r.body.contains("登录失败"));
	}

	@Test
	public void oaCookiesSignInWritesLogonLogClosedAtSessionEnd() throws Exception {
		Browser b = signedIn("sa");
		// Keeps the session id up to its first dot, so "abc.node0" becomes "abc", the form the log
		// is searched by.
		String sessionId = b.cookies.get("JSESSIONID").replaceAll("\\..*", "");
		LogonLog logonLog = logonLog(sessionId);
		assertEquals("系统管理员", logonLog.getUserName());
		assertNull(logonLog.getLogoutDate());
		// Invalidating the session on the server must set the logout date on the same log.
		context.getSessionHandler().invalidate(sessionId);
		assertNotNull(logonLog(sessionId).getLogoutDate());
	}

	/** 登录日志: 在缓存中，或缓存满10条后已由LogonLogBuffer的线程写入数据库 */
	private static LogonLog logonLog(String sessionId) throws Exception {
		ILogonLogService service = (ILogonLogService) SpringHelper.getBean("logonLogService");
		// Polls up to 50 times, 100 ms apart: first a copy of the buffer, then the database; it
		// returns null if the log appears in neither.
		for (int i = 0; i < 50; i++) {
			for (LogonLog l : new ArrayList<LogonLog>(LogonLogBuffer.getBuffer())) {
				if (sessionId.equals(l.getSessionId())) {
					return l;
				}
			}
			if (service.findLogonLogBySession(sessionId) != null) {
				return service.findLogonLogBySession(sessionId);
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void oaCookiesOfAnUnknownAccountAreRefused() throws Exception {
		Browser b = new Browser();
		b.cookies.put("MYSSOTOKEN", "dG9rZW4=");
		b.cookies.put("username", "uid=nobody");
		// Cookies naming an unknown account send the user to the unauthorized page rather than to
		// the login page.
		assertEquals(base + "/Unauthorization.htm", b.get("/undoMain.do").location);
	}

	@Test
	public void mainPageAndMenuOfSa() throws Exception {
		Browser b = signedIn("sa");
		Response menu = b.get("/mainHead.do");
		assertTrue(menu.body.contains("<a href=\"/web/system/org/org_index.jsp\" target=\"main\">组织机构</a>"));
		Response main = b.get("/undoMain.do");
		assertTrue(main.body.contains("待办事项") && main.body.contains("公告"));
		assertTrue(b.get("/").body.contains("/mainHead.do"));
		boolean logged = false;
		// Passes if any buffered log entry has the menu URL as its module.
		for (Log log : LogBuffer.getBuffer()) {
			logged |= "/mainHead.do".equals(log.getModule());
		}
		assertTrue("LogFilter 记录了请求", logged);
	}
}
