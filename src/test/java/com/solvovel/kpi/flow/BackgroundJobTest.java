/*
 * Drives the background jobs end to end through the web layer. Each test builds a fresh
 * department, users and a monthly fill-then-approve flow over HTTP, then triggers a start or a
 * deadline. It then polls the database until the job's effect appears. Before any test runs, the
 * three job classes are put in the scheduler queue with a short repeating interval, so they run
 * while the tests wait. Each database read opens its own Hibernate session and sees only committed
 * rows, which is why effects are awaited rather than read once.
 */
package com.solvovel.kpi.flow;

import static org.junit.Assert.*;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solvovel.kpi.WebTestCase;
import com.solvovel.kpi.common.schedule.Constants;
import com.solvovel.kpi.common.schedule.QueueConfig;
import com.solvovel.kpi.common.schedule.vo.Tasks;
import com.solvovel.kpi.flow.schedule.vo.JobDtLimit;
import com.solvovel.kpi.flow.schedule.vo.JobFlow;
import com.solvovel.kpi.flow.schedule.vo.JobFlowAutoSubmit;
import com.solvovel.kpi.system.SpringHelper;

/**
 * 后台任务：流程批后台发起(线程)、监控点定时发起下一期(JobFlow)、超期待办自动提交(JobFlowAutoSubmit)、
 * 流程批路由时限到期自动提交(JobDtLimit)。自动任务以短间隔加入调度(同 sys_tasks 中的任务)
 */
public class BackgroundJobTest extends WebTestCase {

	@BeforeClass
	public static void fastTasks() {
		// Adds one queue entry per job class. JobFlow gets the flow-start type and the other two
		// get the work-item-submit type. The while-execute type with an interval of 300 keeps each
		// job rerunning during the test.
		for (Class<?> c : new Class<?>[] { JobFlow.class, JobFlowAutoSubmit.class, JobDtLimit.class }) {
			Tasks task = new Tasks();
			task.setType(c == JobFlow.class ? Constants.JOB_TYPE_FLOWSTART : Constants.JOB_TYPE_WORKITEM_SUBMIT);
			task.setName(c.getSimpleName());
			task.setJobClass(c.getName());
			task.setJobType(Constants.JOB_EXCUTE_TYPE_WHILE);
			task.setInterval(300);
			task.setParallel(1);
			QueueConfig.getInstance().addQueue(task);
		}
	}

	/**
	 * Binds params positionally from index 0 and returns the first row, or null when nothing
	 * matches. The session is closed even if the query throws.
	 */
	private static Object one(String hql, Object... params) {
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		try {
			Query q = s.createQuery(hql);
			for (int i = 0; i < params.length; i++) {
				q.setParameter(i, params[i]);
			}
			List<?> list = q.list();
			return list.isEmpty() ? null : list.get(0);
		} finally {
			s.close();
		}
	}

	/**
	 * Callers pass count queries or columns of rows known to exist. An empty result makes one
	 * return null, and unboxing that fails.
	 */
	private static int num(String hql, Object... params) {
		return ((Number) one(hql, params)).intValue();
	}

	/** 等到 hql 查出的数为 n */
	private static void await(int n, String hql, Object... params) throws Exception {
		// Polls at most 100 times with 100 ms sleeps, about ten seconds in all, and stops early
		// once the value equals n. The final assertion queries again, so a timeout fails with the
		// HQL as its message.
		for (int i = 0; i < 100 && num(hql, params) != n; i++) {
			Thread.sleep(100);
		}
		assertEquals(hql, n, num(hql, params));
	}

	/**
	 * Id of the one parent department shared by every test in the class. It is set lazily inside
	 * the synchronized org method.
	 */
	private static String parent;

	/** 新部门，都建在本类的一个上级部门下 */
	private static synchronized String org(Browser b) throws Exception {
		// Created only on first use, so all departments made by this class hang under a single
		// parent.
		if (parent == null) {
			parent = FlowDefinitionTest.org(b, unique("后台任务"));
		}
		String name = unique("部门");
		// The parent info joins a leading 0, a label and the parent id with !@!. The new id is
		// then recovered by looking up the unique name.
		b.post("/saveOrg.do", "name", name, "parentInfo", "0!@!后台任务!@!" + parent, "priority", "1");
		return (String) one("select o.id from Org o where o.name=?", name);
	}

	/** 部门下的新人员，返回 {ID, 登录名, 地址串} */
	private static String[] user(Browser b, String orgId, String name) throws Exception {
		String logonId = unique("u");
		b.post("/saveUser.do", "id", "", "orgId", orgId, "orgInfo", "0!@!部门!@!" + orgId, "logonId", logonId, "name", name, "pwd", "x");
		String id = (String) one("select u.id from User u where u.userCommInfo.logonId=?", logonId);
		// The third element joins the prefix 20, the name and the new id with !@!. Tests pass it
		// as a node handler value.
		return new String[] { id, logonId, "20!@!" + name + "!@!" + id };
	}

	/** 员工月度考核：填报(本人) → 审批(approver)，审批先“同意”到结束、再“退回”填报；返回 {流程, 填报, 审批, 填报的路由, 同意, 监控点} */
	private static String[] monthlyFlow(Browser b, String orgId, String approver) throws Exception {
		String f = FlowDefinitionTest.flow(b, orgId, "YGKHM", unique("月度考核"));
		String fill = FlowDefinitionTest.node(b, f, "填报", "100!@!本人!@!5#");
		// autoRoute=1 makes the designer link the fill node to this node. The lookup of the fill
		// node's route further down depends on that.
		String approve = FlowDefinitionTest.node(b, f, "审批", approver, "autoRoute", "1");
		String agree = FlowDefinitionTest.route(b, f, approve, FlowDefinitionTest.endNode(b, f), "同意");
		// The return route gets priority 2, so the agree route, created with priority 1, stays
		// first. The overdue test expects approve to go on by agree.
		b.post("/addRoute.do", "flowCode", f, "nodeCode", approve, "nextNodeCode", fill, "routeFlag", "退回", "menuName", "退回",
				"flgBatchSubmit", "0", "priority", "2");
		// This is the only route leaving the fill node, namely the one created by autoRoute.
		String up = (String) one("select r.routeCode from FlwRoute r where r.node.nodeCode=?", fill);
		// Indexes 0 to 5 are flow code, fill node, approve node, fill route, agree route and
		// monitor id.
		return new String[] { f, fill, approve, up, agree, (String) one("select m.id from Monitor m where m.flow.flowCode=?", f) };
	}

	/** 流程属性页保存(流程名称不变) */
	private static void editFlow(Browser b, String f, String... more) throws Exception {
		// Scrapes the hidden monitor id and the current flow name so that saving the page keeps
		// them.
		String page = b.get("/flowEditPage.do?flowCode=" + f).body;
		String[] p = { "flowCode", f, "busiType", "YGKHM", "remindIds", "0", "assessmentType", "1", "flgFree", "0",
				"mid", find("name=\"mid\" value=\"(\\w+)\"", page), "flowName", find("name=\"flowName\" value=\"([^\"]+)\"", page) };
		// The fixed pairs come first and the extra name/value pairs in more are appended after
		// them.
		String[] all = new String[p.length + more.length];
		System.arraycopy(p, 0, all, 0, p.length);
		System.arraycopy(more, 0, all, p.length, more.length);
		b.post("/editFlow.do", all);
	}

	@Test
	public void asynchronousBatchStartClosesItsJobOrRecordsTheFailure() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa);
		String[] u = user(sa, org, "甲");
		String[] f = monthlyFlow(sa, org, user(sa, org, "审批人")[2]);
		sa.post("/startNextRecBatchWithThread.do", "monitorId", f[5], "batchDate", "202409", "delegates", u[0]);
		// A finished job is flagged deleted and has a finish date. Exactly one such job for the
		// monitor means the thread completed.
		await(1, "select count(j) from FlwFlowJob j where j.monitor.id=? and j.flgDeleted=1 and j.finishDate is not null", f[5]);
		assertEquals(1, num("select count(w) from WorklistItem w where w.handler=? and w.status=1", u[0]));
		// 还没有环节的流程：发起前就出错，错误记在任务上
		String empty = FlowDefinitionTest.flow(sa, org, "YGKHM", unique("空流程"));
		String mid = (String) one("select m.id from Monitor m where m.flow.flowCode=?", empty);
		sa.post("/startNextRecBatchWithThread.do", "monitorId", mid, "batchDate", "202409", "delegates", u[0]);
		await(1, "select count(j) from FlwFlowJob j where j.monitor.id=? and j.recordLog is not null", mid);
		// On failure the job keeps flgDeleted 0, so it stays listed along with its error log.
		assertEquals(0, num("select j.flgDeleted from FlwFlowJob j where j.monitor.id=?", mid));
		String log = (String) one("select j.recordLog from FlwFlowJob j where j.monitor.id=?", mid);
		assertTrue(sa.get("/viewFlowStartJob.do?monitorId=" + mid).body.contains(log.trim()));
	}

	@Test
	public void monitorStartsItsNextBatchWhenDueAndPlansTheFollowingOne() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa);
		String[] u1 = user(sa, org, "甲"), u2 = user(sa, org, "乙");
		String[] f = monthlyFlow(sa, org, user(sa, org, "审批人")[2]);
		// Enables monthly automatic starting, which creates a pending JobFlow plan for the
		// monitor.
		editFlow(sa, f[0], "frequency", "1", "flgAuto", "1", "autoDate", "1", "autoHour", "8");
		// flgHandler 0 marks the pending plan. Its batchDate is an int in year*100+month form.
		int batch = num("select j.batchDate from JobFlow j where j.monitorId=? and j.flgHandler=0", f[5]);
		// 到了计划的发起时间
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		// Moving the planned start time to now makes the running JobFlow job treat the plan as
		// due.
		s.createQuery("update JobFlow j set j.flowStartTime=? where j.monitorId=?").setTimestamp(0, new java.util.Date())
				.setString(1, f[5]).executeUpdate();
		s.close();
		// Once the due plan is handled, a new pending plan for the following batch appears. The
		// old plan then carries flgHandler 1.
		await(1, "select count(j) from JobFlow j where j.monitorId=? and j.flgHandler=0 and j.batchDate=?", f[5],
				com.solvovel.kpi.util.BatchDateUtils.getNextBatch(batch));
		assertEquals(1, num("select count(j) from JobFlow j where j.monitorId=? and j.flgHandler=1 and j.batchDate=?", f[5], batch));
		// Batches are matched by freqYear*100+freqMoq. For example, year 2024 and month 9 give
		// 202409. The count of 3 matches the three users created in the new department.
		await(3, "select count(r) from RecFlow r where r.recBatch.monitor.id=? and r.recBatch.freqYear*100+r.recBatch.freqMoq=?", f[5],
				batch);
		assertEquals(1, num("select count(w) from WorklistItem w where w.handler=? and w.status=1", u1[0]));
		assertEquals(1, num("select count(w) from WorklistItem w where w.handler=? and w.status=1", u2[0]));
	}

	@Test
	public void overdueItemsGoOnByTheirNodesFirstRouteAndArchiveAtTheEnd() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa);
		String[] u = user(sa, org, "甲"), approver = user(sa, org, "审批人");
		String[] f = monthlyFlow(sa, org, approver[2]);
		// 流程属性：待办超时自动提交，限时为发出之时
		editFlow(sa, f[0], "flg_AutoSubmitTodo", "1", "submitTodoMonth", "-1", "submitTodoDate", "0", "submitTodoHour", "0",
				"submitTodoMinute", "0");
		// Starts batch 202410 synchronously for the one user.
		sa.post("/nextRecBatchStart.do", "monitorId", f[5], "batchDate", "202410", "delegates", u[0]);
		String bo = (String) one("select a.id from Assessment a where a.delegateId=? and a.batchDate=202410", u[0]);
		// Status 2 is awaited on the assessment, that is, the flow reaching its end after both
		// items were submitted automatically.
		await(2, "select a.status from Assessment a where a.id=?", bo);
		// autoNextFlg 1 marks the fill item as submitted by the job rather than by its handler.
		assertEquals(1, num("select count(w) from WorklistItem w where w.boId=? and w.handler=? and w.status=2 and w.autoNextFlg=1",
				bo, u[0]));
		assertEquals(1, num("select count(w) from WorklistItem w where w.boId=? and w.handler=? and w.status=2", bo, approver[0]));
		String log = sa.get("/showSystemAutoTaskLog.do?agentId=JobFlowAutoSubmit").body;
		assertTrue(log, log.contains("超期待办自动提交"));
	}

	@Test
	public void aPassedAutomaticDeadlineSubmitsTheBatchItemsOnItsRoute() throws Exception {
		Browser sa = signedIn("sa");
		String org = org(sa);
		String[] u1 = user(sa, org, "甲"), u2 = user(sa, org, "乙"), approver = user(sa, org, "审批人");
		String[] f = monthlyFlow(sa, org, approver[2]);
		sa.post("/nextRecBatchStart.do", "monitorId", f[5], "batchDate", "202411", "delegates", u1[0] + ";" + u2[0]);
		String batch = (String) one("select b.id from RecBatch b where b.monitor.id=?", f[5]);
		String page = sa.get("/listWorklistForRecBatch.do?monitorId=" + f[5] + "&id=" + batch).body;
		// Each route of the batch has its own time-limit row, looked up here by the fill route and
		// the agree route.
		String up = (String) one("select l.id from RecBatchDtLimit l where l.recBatch.id=? and l.routeNode.id=?", batch, f[3]);
		String agree = (String) one("select l.id from RecBatchDtLimit l where l.recBatch.id=? and l.routeNode.id=?", batch, f[4]);
		assertTrue(page, page.contains("name=\"auto" + up + "\""));
		// 填报的时限已过、审批的时限未到，都设为到期自动提交
		sa.post("/addRecBatchLimit.do", "batchId", batch, "sign", "1", "route" + up, "2024-12-10 18:00:00", "auto" + up, "1",
				"route" + agree, "2099-12-20 18:00:00", "auto" + agree, "1");
		// Two open approver items mean that both users' fill items were submitted by the due
		// limit.
		await(2, "select count(w) from WorklistItem w where w.batch=? and w.handler=? and w.status=1", batch, approver[0]);
		assertEquals(0, num("select count(w) from WorklistItem w where w.batch=? and w.nodeCode=? and w.status=1", batch, f[1]));
		// A limit that has run is switched off, so it does not run a second time.
		assertEquals(0, num("select l.flgAuto from RecBatchDtLimit l where l.id=?", up));
		assertTrue(sa.get("/showSystemAutoTaskLog.do?agentId=" + up).body.contains("时限到期自动提交"));
		// 未到期的不执行；改期仍为自动
		sa.post("/addRecBatchLimit.do", "batchId", batch, "sign", "1", "route" + agree, "2099-12-25 18:00:00", "auto" + agree, "1");
		assertEquals(1, num("select l.flgAuto from RecBatchDtLimit l where l.id=?", agree));
		assertEquals(25, num("select day(l.limitDate) from RecBatchDtLimit l where l.id=?", agree));
		// A value that cannot be parsed as a date is rejected with an error, and the item count
		// stays at 2.
		assertTrue(sa.post("/addRecBatchLimit.do", "batchId", batch, "sign", "1", "route" + agree, "月底", "auto" + agree, "1").body
				.contains("保存时限失败"));
		assertEquals(2, num("select count(w) from WorklistItem w where w.batch=? and w.handler=? and w.status=1", batch, approver[0]));
		// 删除流程批即取消其自动时限
		sa.get("/deleteBatch.do?id=" + batch + "&monitorId=" + f[5] + "&busiId=YGKHM");
		assertEquals(0, num("select l.flgAuto from RecBatchDtLimit l where l.id=?", agree));
	}
}
