/*
 * Integration tests for shared services, driven through a signed-in Browser or called directly:
 * dictionary editing and paging, internal and timed mail delivered to an embedded SMTP server,
 * attachment upload and download, Excel template filling, the cache page, refusal of heavy pages
 * under load, event listener config and ID blocks. Several tests change global state and put it
 * back in finally blocks so later tests see the old values: Globals.Home, a static CPU rate field,
 * and a Hibernate session bound to the thread. Polling loops put an upper bound on waits for
 * background threads.
 */
package com.solvovel.kpi.common;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import jxl.Sheet;
import jxl.Workbook;

import org.apache.struts.upload.FormFile;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.junit.Test;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.common.attach.AttachFactory;
import com.solvovel.kpi.common.attach.AttachHelper;
import com.solvovel.kpi.common.attach.model.Attach;
import com.solvovel.kpi.common.attach.model.AttachModel;
import com.solvovel.kpi.common.excel.engine.ExcelParseFactory;
import com.solvovel.kpi.common.mail.Mail;
import com.solvovel.kpi.common.mail.MailTimerLauncher;
import com.solvovel.kpi.common.seq.SequenceManager;
import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.system.SpringHelper;

/**
 * 公用服务: 字典、内部邮件、附件、分页、Excel导出、缓存管理、ID块
 */
public class CommonTest extends WebTestCase {

	/**
	 * Items are flat value/name pairs, and itemCount is items.length / 2, so an odd trailing item
	 * is dropped. For example, ("r","红","g","绿") posts itemCount 2, then value0=r, name0=红,
	 * priority0=0, then value1=g, name1=绿, priority1=1. flgDefault1 is always sent, which marks
	 * the second item as the default. An empty did creates a new dictionary.
	 */
	private Response saveDictionary(Browser b, String did, String code, String... items) throws Exception {
		List<String> p = new ArrayList<String>(Arrays.asList("did", did, "code", code, "name", code + "名称", "priority", "1",
				"returnUrl", "/listDictionary.do", "itemCount", String.valueOf(items.length / 2)));
		// Each pair's priority is its index, so items keep the order in which they were passed.
		for (int i = 0; i < items.length / 2; i++) {
			p.addAll(Arrays.asList("value" + i, items[2 * i], "name" + i, items[2 * i + 1], "priority" + i, String.valueOf(i)));
		}
		p.addAll(Arrays.asList("flgDefault1", "1"));
		// Browser.post takes alternating parameter names and values.
		return b.post("/saveDictionary.do", p.toArray(new String[0]));
	}

	@Test
	public void dictionaryIsEditedAndShownInAForm() throws Exception {
		Browser b = signedIn("sa");
		// The save counts as successful when the reply is the script that redirects to returnUrl.
		assertTrue(saveDictionary(b, "", "T_COLOR", "r", "红", "g", "绿").body.contains("window.location.href = '/listDictionary.do'"));
		String list = b.get("/listDictionary.do?code=T_COLOR").body;
		// The leading .* is greedy, so the regex captures the did of the last view link on the
		// page. If there is no link, replaceAll leaves the whole page unchanged.
		String did = list.replaceAll("(?s).*viewDictionary.do\\?did=(\\w+).*", "$1");
		String form = b.get("/viewDictionary.do?did=" + did).body;
		// The expected markup, including the double space in the unselected option, matches the
		// rendered form. "g" is selected because flgDefault1 was posted.
		assertTrue(form, form.contains("<option  value='r'>红</option><option selected=\"selected\" value='g'>绿</option>"));
		// Saving again with the same did and one item replaces the item list, so the old "红" item
		// must disappear.
		saveDictionary(b, did, "T_COLOR", "b", "蓝");
		form = b.get("/viewDictionary.do?did=" + did).body;
		assertTrue(form.contains("value='b'>蓝") && !form.contains("红"));
		// Reordering uses indexed fields: dictionaryId0 paired with priority0.
		b.post("/changeDictionaryOrder.do", "dictionaryId0", did, "priority0", "99");
		assertTrue(b.get("/listDictionary.do?code=T_COLOR").body.contains("value=\"99\""));
		b.post("/batchDeleteDictionary.do", "did", did);
		assertFalse(b.get("/listDictionary.do?code=T_COLOR").body.contains(did));
	}

	@Test
	public void longListIsPaged() throws Exception {
		Browser b = signedIn("sa");
		// Twenty-one dictionaries fill two pages. The assertions below pin the second page to one
		// row, which leaves twenty on the first.
		for (int i = 0; i < 21; i++) {
			saveDictionary(b, "", "T_PAGE" + i, "v", "n");
		}
		// 查询表单提交的条件留在分页链接中
		String first = b.post("/listDictionary.do", "name", "", "code", "T_PAGE").body;
		assertTrue(first.contains("第1/2页，共21条"));
		// The next-page link must carry the posted query conditions, or page 2 would list
		// dictionaries other than the T_PAGE ones.
		String second = b.get(find("href=\"([^\"]*currentPage=2)\">下一页", first)).body;
		// Splitting on the view link gives length 2 only when the link appears exactly once, which
		// means one row.
		assertTrue(second.contains("第2/2页") && second.split("viewDictionary.do\\?did=").length == 2);
	}

	@Test
	public void mailReachesTheSmtpServer() throws Exception {
		// Wiser listens on port 25 and keeps every message it receives, so the test can inspect
		// what the mail code sent.
		Wiser smtp = new Wiser(25);
		smtp.start();
		try {
			Browser b = signedIn("sa");
			// receiverInfo is a "!@!"-separated string made of a type, a name and an id, addressed
			// to the sa user.
			b.post("/saveMail.do", "receiverInfo", "20!@!系统管理员!@!US1000000001", "mailTitle", "周报", "mailContent", "本周工作");
			assertTrue(b.get("/listMail.do").body.contains("周报"));
			Mail mail = new Mail();
			mail.setToAddress("timer@localhost");
			mail.setSubject("定时");
			mail.setBody("一秒后发送");
			// This timed mail is sent directly after a one-second delay, while the internal mail
			// waits for the periodic scanner.
			new MailTimerLauncher(MailTimerLauncher.DELAY_SECOND, 1, mail).start();
			// MailScanner 每分钟发送一次待发邮件
			for (int i = 0; i < 150 && (smtp.getMessages().size() < 2 || b.get("/listMail.do").body.contains("待发送")); i++) {
				Thread.sleep(1000);
			}
			List<String> subjects = new ArrayList<String>();
			for (WiserMessage m : smtp.getMessages()) {
				// Each entry is recorded as "subject->envelope receiver" so one contains() check
				// covers both fields.
				subjects.add(((MimeMessage) m.getMimeMessage()).getSubject() + "->" + m.getEnvelopeReceiver());
			}
			assertTrue(subjects.toString(), subjects.contains("定时->timer@localhost") && subjects.contains("周报->sa@localhost"));
			assertFalse(b.get("/listMail.do").body.contains("待发送"));
		} finally {
			// The server is stopped even when an assertion fails, which frees port 25 for later
			// tests.
			smtp.stop();
		}
	}

	@Test
	public void attachmentIsStoredAndReturnedFromDiskOrDatabase() throws Exception {
		AttachFactory factory = (AttachFactory) SpringHelper.getBean("attachFactory");
		final byte[] content = "附件内容".getBytes("UTF-8");
		AttachModel model = new AttachModel();
		model.setAttach(new Attach());
		model.getAttach().setResourceId("RES-1");
		// The FormFile proxy answers getFileName, getFileSize and getInputStream, and returns null
		// for every other method. Each getInputStream call returns a fresh stream over the same
		// bytes.
		model.setFormFile((FormFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FormFile.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				return m.getName().equals("getFileName") ? "报告.txt" : m.getName().equals("getFileSize") ? (Object) content.length
						: m.getName().equals("getInputStream") ? new ByteArrayInputStream(content) : null;
			}
		}));
		Attach attach = factory.uploadFile(model);
		// The count map is keyed by resource id, and one upload under RES-1 gives 1.
		assertEquals(Integer.valueOf(1), AttachHelper.findCountByResourceId(Arrays.asList("RES-1")).get("RES-1"));
		// The stored name drops the ".txt" extension.
		assertEquals("报告", AttachHelper.getAttachByResourceId("RES-1").get(0).getName());
		// 下载时像请求中一样有打开的Hibernate会话(OpenSessionInView)
		SessionFactory sessionFactory = (SessionFactory) SpringHelper.getBean("sessionFactory");
		// Downloading needs a session bound to the thread, as it would be during a request. The
		// matching unbind in finally closes that session.
		TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(sessionFactory.openSession()));
		try {
			// The first download can read the stored file under target/. After that file is
			// deleted, the second download must still return the same bytes without it.
			assertArrayEquals(content, download(factory, attach.getId()));
			new File("target/" + attach.getFileName()).delete();
			assertArrayEquals(content, download(factory, attach.getId()));
		} finally {
			((SessionHolder) TransactionSynchronizationManager.unbindResource(sessionFactory)).getSession().close();
		}
	}

	/**
	 * Collects whatever downloadFile writes into an in-memory buffer and returns it. The response
	 * proxy supplies only getOutputStream and returns null for everything else.
	 */
	private byte[] download(AttachFactory factory, String id) throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Only write(int) stores data; isReady always reports true so writers never wait.
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				bytes.write(b);
			}
			public boolean isReady() {
				return true;
			}
			public void setWriteListener(WriteListener l) {
			}
		};
		factory.downloadFile(id, (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return m.getName().equals("getOutputStream") ? out : null;
					}
				}));
		return bytes.toByteArray();
	}

	@Test
	public void excelIsFilledFromATemplate() throws Exception {
		// The old home is saved first, because the export reads its config relative to
		// Globals.Home and the finally block must put it back.
		String home = Globals.Home;
		File dir = new File("target/excel-home/WEB-INF/excel-config");
		dir.mkdirs();
		FileOutputStream xml = new FileOutputStream(new File(dir, "t.xml"));
		// The mapping names the sheet with a ${year} placeholder and puts the data block "rows" at
		// startRow 1, with two columns.
		xml.write(("<excel-mapping><excel id='users'><sheet id='s' name='${year}年人员'><data id='rows' startRow='1'>"
				+ "<property name='name' title='姓名'/><property name='age' title='年龄' type='number'/>"
				+ "</data></sheet></excel></excel-mapping>").getBytes("UTF-8"));
		xml.close();
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", "张三");
		row.put("age", 30);
		Map<String, List> data = new HashMap<String, List>();
		data.put("rows", Arrays.asList(row));
		Map<String, String> context = new HashMap<String, String>();
		context.put("year", "2026");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Home is switched to the temporary tree only around the export call.
		Globals.Home = new File("target/excel-home").getAbsolutePath();
		try {
			ExcelParseFactory.writeExcelNoCalculate("users", data, context, out);
		} finally {
			Globals.Home = home;
		}
		// The workbook is read back with jxl, whose getCell takes (column, row).
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
		assertEquals("2026年人员", sheet.getName());
		// With startRow 1, the column titles land in row 1 and the first data row in row 2.
		assertEquals("姓名", sheet.getCell(0, 1).getContents());
		assertEquals("张三", sheet.getCell(0, 2).getContents());
		// The age column is declared as a number, and its contents read back as "30".
		assertEquals("30", sheet.getCell(1, 2).getContents());
	}

	@Test
	public void cacheIsEmptiedAndReloadedFromItsPage() throws Exception {
		Browser b = signedIn("sa");
		String org = "com.solvovel.kpi.system.security.vo.Role";
		// With clear=1 the page must show a count that starts with a nonzero digit for the Role
		// class, plus a "(不存在)" entry.
		String page = b.get("/reloadCache.do?class=" + org + "&clear=1").body;
		assertTrue(page, page.matches("(?s).*" + org + "</td><td>[1-9].*") && page.contains("(不存在)"));
		// After evicting, the class's count must read 0.
		page = b.get("/evictCache.do?class=" + org).body;
		assertTrue(page.contains(org + "</td><td>0</td>"));
		// memcached 的统计由 Monitor 线程采样(.ci/run 启动本机的 memcached)
		for (int i = 0; i < 20 && !page.contains("curr_connections"); i++) {
			Thread.sleep(500);
			page = b.get("/web/system/monitor/cache.jsp").body;
		}
		assertTrue(page.contains("curr_connections"));
	}

	@Test
	public void heavyPagesAreRefusedUnderHighLoad() throws Exception {
		Browser b = signedIn("sa");
		// The private static CPU_USERATE field is set through reflection to simulate 95 percent
		// CPU use. The finally block sets it back to 0.
		java.lang.reflect.Field rate = com.solvovel.kpi.container.CPUInfoScanner.class.getDeclaredField("CPU_USERATE");
		rate.setAccessible(true);
		rate.set(null, 95);
		try {
			// Under that load the export page redirects to /403.htm, while an ordinary list still
			// answers 200.
			assertEquals(base + "/403.htm", b.get("/exportUser.do").location);
			assertEquals(200, b.get("/listDictionary.do").status);
		} finally {
			rate.set(null, 0);
		}
	}

	@Test
	public void dataChangeListenersAreReadFromTheEventConfig() throws Exception {
		// Attach has no configured listeners, and loading the event config must not have failed.
		assertTrue(com.solvovel.kpi.common.listener.EventProcessor.getEventListeners(Attach.class).isEmpty());
		assertFalse(com.solvovel.kpi.common.listener.EventProcessor.failedLoading);
	}

	@Test
	public void idBlocksFollowEachOther() throws Exception {
		// Two blocks of size 1 taken in a row return consecutive ids.
		long first = SequenceManager.nextID(1);
		assertEquals(first + 1, SequenceManager.nextID(1));
		try {
			// A block size of 10 must throw IllegalArgumentException; fail() catches the case
			// where it returns normally.
			SequenceManager.nextID(10);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
