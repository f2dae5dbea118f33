/*
 * Tests the opinion pages of a flow instance, using a batch from MonitorTest.startedBatch. After 甲
 * submits, the approver sees a link to the opinion list and adds an opinion at the approval node.
 * The test checks that the opinion is stored against the RecNode step that reached that node, and
 * that it shows on both opinion pages. It also checks that no opinion can be written for an object
 * that has not reached the node.
 */
package com.solvovel.kpi.flow;

import static com.solvovel.kpi.flow.FlowRunTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.solvovel.kpi.WebTestCase;

/**
 * 办理意见：按流程经过的环节列出，在当前环节补写意见
 */
public class OpinionTest extends WebTestCase {

	@Test
	public void opinionsOfAFlowListedPerNode() throws Exception {
		Browser sa = signedIn("sa");
		// Borrowing MonitorTest's helper keeps these people in the same cached department.
		String[][] s = MonitorTest.startedBatch(sa, 202412);
		String[] f = s[4];
		String bo1 = bo(s[1][0], "YGKHM"), bo2 = bo(s[2][0], "YGKHM");
		// Submitting moves bo1 to the approval node f[2]; bo2 stays at fill-in.
		signedIn(s[1][1]).post("/submitNextSync.do", "id", item(bo1, s[1][0]), "routeId", f[4], "opinion", "已填");
		Browser approver = signedIn(s[3][1]);
		String link = "/listOpinions.do?resourceId=" + bo1 + "&isWrite=1&nodeId=" + f[2];
		assertTrue(approver.get("/openUndoWorklist.do?wid=" + item(bo1, s[3][0])).body.contains(link));
		String page = approver.get(link).body;
		assertTrue(page, page.contains("<td>填报</td><td>已填</td><td>甲</td>") && page.contains("name=\"nodeId\" value=\"" + f[2] + "\""));
		// 补写意见：记在流程实例到达该环节的那一步上
		assertEquals("true", approver.post("/createOpinion.do", "resourceId", bo1, "nodeId", f[2], "opinion", "请补充附件").body);
		// The step whose toNode is f[2] is the one the opinion must be attached to.
		String recNode = (String) one("select n.id from RecNode n where n.recFlow.boId=? and n.toNode=?", bo1, f[2]);
		assertEquals(recNode, one("select o.nodeId from RecOpinion o where o.resourceId=? and o.opinion='请补充附件'", bo1));
		page = approver.get(link).body;
		assertTrue(page, page.indexOf("<td>审批</td><td>请补充附件</td><td>审批人</td>") >= 0 && page.contains("<td>填报</td><td>已填</td>"));
		assertTrue(approver.get("/listFlowOpinions.do?resourceId=" + bo1).body.contains("<td>审批</td><td>请补充附件</td>"));
		// 流程还没到的环节不能写意见
		assertEquals("false", approver.post("/createOpinion.do", "resourceId", bo2, "nodeId", f[2], "opinion", "未到").body);
		assertNull(one("select o.id from RecOpinion o where o.resourceId=?", bo2));
	}
}
