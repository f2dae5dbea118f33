/*
 * Base for integration tests that run the whole web application in an embedded Jetty server
 * against an in-memory H2 database and drive it over HTTP. startServer does its work once per JVM:
 * the static base URL doubles as the started flag, so every subclass shares one server and one
 * database. Browser sends requests with HttpURLConnection, keeps cookies between calls and leaves
 * redirects to the caller. signedIn returns a Browser that has already passed the portal-cookie
 * login, and unique and find help tests build names and pull values out of pages.
 */
package com.solvovel.kpi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;

import static org.junit.Assert.assertTrue;

/**
 * 测试基类：在内存数据库上启动整个程序(web.xml、Spring、Struts、Hibernate)，通过HTTP访问
 */
public abstract class WebTestCase {

	/**
	 * Null until the server has started; it is set as the last step of startServer.
	 */
	protected static String base;

	protected static WebAppContext context;

	@BeforeClass
	public static synchronized void startServer() throws Exception {
		// Later @BeforeClass calls from other test classes return here and reuse the running
		// server.
		if (base != null) {
			return;
		}
		// Set before the context starts so startup code that reads jdbc.url sees it.
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, and
		// MODE=Oracle makes H2 accept Oracle syntax.
		System.setProperty("jdbc.url", "jdbc:h2:mem:kpi;MODE=Oracle;DB_CLOSE_DELAY=-1");
		// Port 0 lets the system choose a free port; the actual port is read after start.
		Server server = new Server(0);
		context = new WebAppContext();
		// 程序在Web目录下写文件(组织树脚本 /tree/)：在 src/main/webapp 的副本上运行
		File webapp = new File("target/test-webapp");
		// Starts from a fresh copy each run so that files written by an earlier run do not carry
		// over.
		FileUtils.deleteDirectory(webapp);
		FileUtils.copyDirectory(new File("src/main/webapp"), webapp);
		// Resources are looked up in the copy first and then in stubs/webapp, so the stubs only
		// add files the application lacks.
		context.setBaseResource(new ResourceCollection(new String[] { webapp.getPath(), "stubs/webapp" }));
		context.setContextPath("/");
		// Classes come from the test classpath first, so tests and webapp share the same classes
		// and static state, such as the fields tests change by reflection.
		context.setParentLoaderPriority(true);
		// Registers the Jasper initializer so that JSP pages can be compiled and served.
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		context.addBean(new ServletContainerInitializersStarter(context), true);
		// A failing startup makes start() throw instead of leaving an unavailable context.
		context.setThrowUnavailableOnStartupException(true);
		server.setHandler(context);
		server.start();
		// Reads the bound port from the first connector.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** 回应 */
	public static class Response {
		public int status;
		public String body;
		/**
		 * The raw Location header, which is null when the response is not a redirect.
		 */
		public String location;
	}

	/** 一个浏览器：保存Cookie，不自动跟随跳转 */
	public static class Browser {
		/**
		 * Insertion-ordered, so cookies go back in the order first received. A later Set-Cookie
		 * with the same name replaces the value.
		 */
		public final Map<String, String> cookies = new LinkedHashMap<String, String>();

		public Response get(String path) throws Exception {
			return send("GET", path, null);
		}

		/** params: 名,值,名,值... */
		public Response post(String path, String... params) throws Exception {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < params.length; i += 2) {
				// Arguments are name, value pairs. Only values are URL-encoded, so names must be
				// plain, and an odd count throws.
				sb.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			return send("POST", path, sb.toString());
		}

		/** 跟随跳转直到得到页面 */
		public Response follow(Response r) throws Exception {
			// Loops until a response has no Location; send handles both absolute and relative
			// locations.
			while (r.location != null) {
				r = get(r.location);
			}
			return r;
		}

		private Response send(String method, String path, String form) throws Exception {
			// Absolute URLs, such as a Location header, are used as given; other paths are
			// appended to base.
			HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : base + path).openConnection();
			// Redirects are returned to the caller, so tests can check Location and keep cookies
			// set by the redirecting response.
			c.setInstanceFollowRedirects(false);
			c.setRequestMethod(method);
			StringBuilder cookie = new StringBuilder();
			for (Map.Entry<String, String> e : cookies.entrySet()) {
				cookie.append(cookie.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
			}
			if (cookie.length() > 0) {
				c.setRequestProperty("Cookie", cookie.toString());
			}
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			Response r = new Response();
			r.status = c.getResponseCode();
			r.location = c.getHeaderField("Location");
			List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
			for (int i = 0; setCookies != null && i < setCookies.size(); i++) {
				// Only the name=value part before the first ';' is kept; attributes such as Path
				// are dropped.
				String nv = setCookies.get(i).split(";")[0];
				cookies.put(nv.substring(0, nv.indexOf('=')), nv.substring(nv.indexOf('=') + 1));
			}
			// Error statuses carry their body on the error stream. When that stream is null the
			// body is empty.
			InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			r.body = new String(bytes.toByteArray(), "UTF-8");
			return r;
		}
	}

	private static int seq;

	/** 不重复的名称 */
	protected static synchronized String unique(String s) {
		// The milliseconds modulo 100000 separate runs, and the counter separates calls within one
		// run. For example, 'x' may become 'x48213_7'.
		return s + System.currentTimeMillis() % 100000 + "_" + (++seq);
	}

	/** 正则的第一组，找不到时测试失败 */
	protected static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// On failure the message shows the pattern and the whole text. The regex must contain a
		// group.
		assertTrue(regex + " 不在: " + text, m.find());
		return m.group(1);
	}

	/** 用OA门户的Cookie登录的浏览器 */
	protected static Browser signedIn(String logonId) throws Exception {
		Browser b = new Browser();
		// Portal single sign-on cookies with a fixed token value.
		b.cookies.put("MYSSOTOKEN", "dG9rZW4=");
		b.cookies.put("username", "uid=" + logonId);
		// This first request performs the login, so cookies such as the session are in place
		// before the browser is returned.
		b.get("/undoMain.do");
		return b;
	}
}
