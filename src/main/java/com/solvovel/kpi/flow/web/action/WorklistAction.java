/*
 * Serves a user's workflow worklist screens. It lists undo and done work lists, opens one work
 * list into the view configured for its node, and builds the home page's per-business undo and
 * spread counters as HTML. It also answers AJAX calls with HTML fragments. The workListService,
 * flowService, busiService and worklistItemService fields come from BaseFlowAction, while some
 * handlers fetch further services from SpringHelper by bean name. Both open handlers follow the
 * same order: copy the work list's batch, flow and node into request attributes, branch on the
 * business's flgBatch to load items, then forward to a URL read from the view dictionary.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;
import com.solvovel.kpi.flow.valueobject.WorkList;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.flow.web.HtmlEncoder;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.favorite.service.ICommentService;
import com.solvovel.kpi.system.favorite.vo.Comment;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handlers that return null have already written or redirected the response themselves, so Struts
 * performs no forward; the others forward to a JSP or to a view URL.
 */
public class WorklistAction extends BaseFlowAction {

	public ActionForward listUndoWorklist(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		
		// The full business list goes to the page alongside the filtered work lists, so the page
		// can show every business type while one is selected.
		IBusiService busiService = (IBusiService)SpringHelper.getBean("busiService");
		request.setAttribute("busiList", busiService.listBusis());

		// busiType may be absent or empty and is passed to the service unchanged; it is also
		// echoed back as an attribute so the page keeps the current selection.
		String busiType = ParamUtils.getParameter(request, "busiType");

		List<WorkList> list = workListService.listUndoWorkList(
				CommonLoginUser.getCurrentUserDefaultUcId(), busiType);
		request.setAttribute("busiType", busiType);
		request.setAttribute("list", list);
		return new ActionForward("/flow/rec/worklist_undo_child.jsp");
	}
	 
	/**
	 * Looks up the node named by the nodeCode parameter and writes its integer full-screen flag as
	 * the entire response body through the inherited htmlOutput.
	 */
	public ActionForward findWorklistInfoAjax(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request,final HttpServletResponse response) throws Exception{
		
		String nodeCode = request.getParameter("nodeCode");
		FlwNode node = flowService.getNode(nodeCode);
		int flgFullScreen = node.getFlgFullScreen();
		super.htmlOutput(response,flgFullScreen);
		return null;
	}
	
	/**
	 * Unlike the undo list, no busiList attribute is set here, so the done page only gets the
	 * filtered list.
	 */
	public ActionForward listDoneWorklist(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		String busiType = ParamUtils.getParameter(request, "busiType");
		List<WorkList> list = workListService.listDoneWorkList(
				CommonLoginUser.getCurrentUserDefaultUcId(), busiType);
		request.setAttribute("list", list);
		return new ActionForward("/flow/rec/worklist_done_child.jsp");
	}

	public ActionForward openDoneWorklist(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// wid is the work list id; flgFullScreen is kept as the raw request string, and only the
		// value "1" changes behaviour below.
		final String wlid = ParamUtils.getParameter(request, "wid");

		String flgFullScreen = request.getParameter("flgFullScreen");
		WorkList workList = workListService.findById(wlid);
		request.setAttribute("batchId", workList.getBatchId());
		request.setAttribute("flowCode", workList.getFlowCode());
		request.setAttribute("nodeCode", workList.getNodeCode());
		// The attribute key busuId carries the work list's business type id.
		request.setAttribute("busuId", workList.getBusiType());
		request.setAttribute("flgFullScreen", flgFullScreen);
		FlwNode currentNode = flowService.getNode(workList.getNodeCode());
		FlwFlow currentFlow = currentNode.getFlow();
		Busi busi = busiService.findBusiById(workList.getBusiType());

		request.setAttribute("WORK_LIST_NODE_TITLE",
				workList.getBatchName() + "(" + currentNode.getNodeName()
						+ ")");
		request.setAttribute("FLOW_CURRENTNODE", currentNode);
		request.setAttribute("FLOW_OBJECT", currentFlow);
		request.setAttribute("FLOW_BUSI", busi);
		// Always false here, because this path only shows work that is already done.
		request.setAttribute("isUndo", false);
		// A flgBatch of 1 shows every done item of the batch at this flow node together, wrapped
		// as BoInfo. Any other value shows only the single item the current user handled.
		if (busi.getFlgBatch() == 1) {
			List<WorklistItem> list = worklistItemService
					.listDoneWorklistItem(workList.getBatchId(),
							workList.getFlowCode(), workList.getNodeCode());
			final List<BoInfo> boInfoList = new ArrayList<BoInfo>();
			for (WorklistItem model : list) {
				BoInfo boInfo = new BoInfo(model);
				boInfoList.add(boInfo);
			}
			request.setAttribute("boInfoList", boInfoList);
		} else {
			WorklistItem w = worklistItemService
					.getWorklistItemDoneByHandler(wlid,
							CommonLoginUser.getCurrentUserDefaultId());
			// With no done item for this user, a full-screen request ("1") is answered by refresh
			// with a null target, and any other request is redirected to the undo list. Both paths
			// return null because the response is already committed.
			if (w == null&&"1".equals(flgFullScreen)) {
				refresh(request, response, null);
				return null;
			} else if (w == null) {
				response.sendRedirect(request.getContextPath()
						+ "/listUndoWorklist.do");
				return null;
			}
			request.setAttribute("boInfo", new BoInfo(w));
			request.setAttribute("WORKLIST_ITEM", w);
		}

		// The node's view dictionary entry supplies doneUrl, which is both exposed as viewUrl and
		// used as the forward. A missing entry or an empty doneUrl raises a ServiceException
		// naming the flow and node.
		IViewDictionaryService viewDictionaryService = (IViewDictionaryService)SpringHelper.getBean("viewDictionaryService");
		ViewDictionary vd=(viewDictionaryService).findViewDictionaryById(currentNode.getViewId());
		if(vd==null||StringUtils.isEmpty(vd.getDoneUrl())){
			throw new ServiceException(String.format("没有找到流程[%s]环节[%s]已办视图",
					currentFlow.getFlowName(),currentNode.getNodeName()));
		}
		request.setAttribute("viewUrl", vd.getDoneUrl());
		return new ActionForward(vd.getDoneUrl());
	}

	/**
	 * Mirrors openDoneWorklist but loads undo items, computes isUndo from the status, and forwards
	 * to the dictionary's viewUrl instead of doneUrl.
	 */
	public ActionForward openUndoWorklist(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final String wlid = ParamUtils.getParameter(request, "wid");

		WorkList workList = workListService.findById(wlid);
		final String flgFullScreen = request.getParameter("flgFullScreen");
		
		request.setAttribute("batchId", workList.getBatchId());
		request.setAttribute("flowCode", workList.getFlowCode());
		request.setAttribute("nodeCode", workList.getNodeCode());
		request.setAttribute("busuId", workList.getBusiType());
		request.setAttribute("flgFullScreen", flgFullScreen);

		FlwNode currentNode = flowService.getNode(workList.getNodeCode());
		FlwFlow currentFlow = currentNode.getFlow();
		Busi busi = busiService.findBusiById(workList.getBusiType());

		request.setAttribute("WORK_LIST_NODE_TITLE",
				workList.getBatchName() + "(" + currentNode.getNodeName()
						+ ")");
		request.setAttribute("FLOW_CURRENTNODE", currentNode);
		request.setAttribute("FLOW_OBJECT", currentFlow);
		request.setAttribute("FLOW_BUSI", busi);
		// isUndo is true only for statuses 1 and 3; any other status value, for example 2, gives
		// false.
		request.setAttribute("isUndo", workList.getStatus() == 1
				|| workList.getStatus() == 3);

		if (busi.getFlgBatch() == 1) {
			List<WorklistItem> list = worklistItemService
					.listUndoWorklistDetail(workList.getBatchId(),
							workList.getFlowCode(), workList.getNodeCode());
			// An empty or null batch redirects the browser to the undo list (the second
			// ActionForward argument is true) instead of rendering an empty view.
			if (list == null || list.isEmpty()) {
				return new ActionForward("/listUndoWorklist.do", true);
			}
			final List<BoInfo> boInfoList = new ArrayList<BoInfo>();
			for (WorklistItem model : list) {
				BoInfo boInfo = new BoInfo(model);
				boInfoList.add(boInfo);
			}
			request.setAttribute("boInfoList", boInfoList);
		} else {
			// In the non-batch case only the undo item assigned to the current user is shown; the
			// null handling below matches openDoneWorklist.
			WorklistItem w = worklistItemService
					.getWorklistItemUndoByHandler(wlid,
							CommonLoginUser.getCurrentUserDefaultId());
			if (w == null&&"1".equals(flgFullScreen)) {
				refresh(request, response, null);
				return null;
			} else if (w == null) {
				response.sendRedirect(request.getContextPath()
						+ "/listUndoWorklist.do");
				return null;
			}
			request.setAttribute("boInfo", new BoInfo(w));
			request.setAttribute("WORKLIST_ITEM", w);
		}
		
		IViewDictionaryService viewDictionaryService = (IViewDictionaryService)SpringHelper.getBean("viewDictionaryService");
		ViewDictionary vd=(viewDictionaryService).findViewDictionaryById(currentNode.getViewId());
		if(vd==null||StringUtils.isEmpty(vd.getViewUrl())){
			throw new ServiceException(String.format("没有找到流程[%s]环节[%s]待办视图",
					currentFlow.getFlowName(),currentNode.getNodeName()));
		}
		request.setAttribute("viewUrl", vd.getViewUrl());
		return new ActionForward(vd.getViewUrl());
	}

	public ActionForward undoMain(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		String userId = CommonLoginUser.getCurrentUserDefaultId();
		IBusiService busiService = (IBusiService)SpringHelper.getBean("busiService");
		StringBuffer undoStr = new StringBuffer();
		// index 0: undo counts per business, index 1: spread counts per business
		Map[] map = worklistItemService.getUndoAndSpreadGroupByBusi(userId);
		// Keys are business ids and values are counts. Counts are parsed through toString, so any
		// numeric type works; for example a Long 7 becomes "7", then 7. Each id is resolved to its
		// business name, and the cell id is "undo_" plus the id.
		Map undoMap = map[0];
		Iterator it = undoMap.keySet().iterator();
		String busiId;
		Busi busi;
		while (it.hasNext()) {
			busiId = (String) it.next();
			busi = busiService.findBusiById(busiId);
			undoStr.append(getUndoTotalHtml(request, busiId, busi.getBusiName(), "undo_"
					+ busiId, Integer
					.parseInt(undoMap.get(busiId).toString())));
		}
		// Spread counts are rendered the same way, with a "spread_" prefix and the spread variant
		// of the HTML builder.
		StringBuffer spreadStr = new StringBuffer();
		Map spreadMap = map[1];
		it = spreadMap.keySet().iterator();
		while (it.hasNext()) {
			busiId = (String) it.next();
			busi = busiService.findBusiById(busiId);
			spreadStr.append(getSpreadTotalHtml(request, busiId, busi.getBusiName(), "spread_"
					+ busiId, Integer
					.parseInt(spreadMap.get(busiId).toString())));
		}
		
		// The main page also receives the logged-in user's comments.
		ICommentService commentService = (ICommentService) SpringHelper.getBean("commentService");
		List<Comment> commentList = commentService.listCommntsByLogonUser();
		request.setAttribute("commentList", commentList);

		request.setAttribute("undoStr", undoStr.toString());
		request.setAttribute("spreadStr", spreadStr.toString());

		return new ActionForward("/main.jsp");
	}

	public ActionForward undoMainByBusiType(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		// Two fixed groups of business type codes feed the two undo lists; each list is cut to its
		// first five entries with subList, which returns a view of the service's list. For
		// example, 8 entries become 5 and 3 stay 3.
		List<WorkList> YGKHMlist = workListService.listUndoWorkList(CommonLoginUser.getCurrentUserDefaultUcId(),
				StringUtils.arrayToList(new String[]{"SSFHM","YGKHM"}));
		if (YGKHMlist != null && YGKHMlist.size() > 5) {
			YGKHMlist = YGKHMlist.subList(0, 5);
		}
		List<WorkList> YGKHYlist = workListService.listUndoWorkList(CommonLoginUser.getCurrentUserDefaultUcId(),
				StringUtils.arrayToList(new String[]{"SSFHY","YGKHY","NDJH"}));
		if (YGKHYlist != null && YGKHYlist.size() > 5) {
			YGKHYlist = YGKHYlist.subList(0, 5);
		}
		// The done list is requested with an empty busiType and is capped at five entries in the
		// same way.
		List<WorkList> YBlist = workListService.listDoneWorkList(
				CommonLoginUser.getCurrentUserDefaultUcId(),  "");
		if (YBlist != null && YBlist.size() > 5) {
			YBlist = YBlist.subList(0, 5);
		}
		request.setAttribute("YGKHMlist",YGKHMlist);
		request.setAttribute("YGKHYlist",YGKHYlist);
		request.setAttribute("YBlist",YBlist);
		// PAGE_SIZE is set to 5, the same number as the cap applied to the three lists above.
		request.setAttribute("PAGE_SIZE", 5);
		
		return new ActionForward("/undo_list.jsp");
	}

	/**
	 * Forwards to the same main.jsp as undoMain but sets only commentList, so undoStr and
	 * spreadStr are absent from the request.
	 */
	public ActionForward commentByBusiType(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		
		ICommentService commentService = (ICommentService) SpringHelper.getBean("commentService");
		List<Comment> commentList = commentService.listCommntsByLogonUser();
		request.setAttribute("commentList", commentList);
		return new ActionForward("/main.jsp");
	}

	public ActionForward getUndoForBusiAjax(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final String busiId = request.getParameter("busiId");
		// The uuv and t parameters are read, but their values are discarded.
		ParamUtils.getParameter(request, "uuv", "");
		ParamUtils.getParameter(request, "t", "");
		// empty "files" lists undo items, "done" lists done items
		String itemStatus = ParamUtils.getParameter(request, "files", "");
		// Any files value other than empty or "done" leaves list null, so nothing is written and
		// the response body stays empty.
		List<WorklistItem> list = null;
		if(StringUtils.isEmpty(itemStatus))
		{
			list = worklistItemService.listUndoWorklist(
					CommonLoginUser.getCurrentUserDefaultId(), busiId);
		}else if("done".equals(itemStatus))
		{
			list = worklistItemService.listDoneWorklistByBusi(
					CommonLoginUser.getCurrentUserDefaultId(), busiId);
		}
		if (list != null) {
			IBusiService busiService = (IBusiService)SpringHelper.getBean("busiService");
			Busi busi = busiService.findBusiById(busiId);
			// A flgBatch of 0 is rendered with pendinghtmotBatch, and every other value with
			// pendinghtml.
			if(busi.getFlgBatch() == 0)
			{
				super.htmlOutput(response, HtmlEncoder.pendinghtmotBatch(list));
			}else
			{
				super.htmlOutput(response, HtmlEncoder.pendinghtml(list));
			}
		}
		return null;
	}

	/**
	 * Unlike the undo AJAX handler, there is no status switch or null check here; the service's
	 * result is passed straight to spreadinghtml.
	 */
	public ActionForward getSpreadForBusiAjax(final ActionMapping mapping,
			final ActionForm form,
			final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final String busiId = request.getParameter("busiId");
		List<WorklistItem> list = worklistItemService
				.listSpreadWorklistByBusi(CommonLoginUser
						.getCurrentUserDefaultId(), busiId);
		super.htmlOutput(response, HtmlEncoder.spreadinghtml(list));
		return null;
	}

	/**
	 * Builds a two-row table. The first row holds a clickable "name(count)" that calls the page
	 * functions loadPending(tdId, busiId) and hiddenControl(tdId, busiId+tdId). The second row
	 * holds an initially hidden empty cell with id tdId, which serves as the content target. For
	 * example, busiId "A1" with tdId "undo_A1" gives a header cell id of "A1undo_A1".
	 */
	private String getUndoTotalHtml(HttpServletRequest request,String busiId, String busiName,
			String tdId, int count) {
		String more = "";
		final User user = CommonLoginUser.getCurrentDefaultUserHolder();
		// The extra link appears only when count exceeds 5. VIP users get a link that navigates
		// the parent window, and others navigate the current window; both go to the undo list
		// filtered by busiType.
		if (count > 5) {
			if (user.isVIP()) {
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href='#' onclick=\"javascript:parent.window.location='"
						+ request.getContextPath()
						+ "/listUndoWorklist.do?busiType="+busiId
						+ "';return false;\">更多</a>";
			} else {
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"javascript:window.location='"
						+ request.getContextPath()
						+ "/listUndoWorklist.do?busiType="+busiId
						+ "'\">更多</a>";
			}
		}
		final StringBuffer sb = new StringBuffer();
		sb
				.append("<table width='100%' border='0' cellspacing='0' cellpadding='0'>");
		sb.append("<tr>");
		sb
				.append("<td id='"+busiId+tdId+"' colspan='2' class='right-name1'><span style='cursor:pointer;' onclick='loadPending(\"").append(
						tdId).append("\",\"").append(busiId).append(
						"\");hiddenControl(\"").append(tdId).append("\",\"")
				.append(busiId+tdId).append("\");return false;'>"+busiName+"("+count+")").append("</span>&nbsp;").append(more).append(
						"</td>");
		sb.append("</tr>");
		sb
				.append("<tr><td id='"
						+ tdId
						+ "' style='display:none' colspan='2'></td></tr>");
		sb.append("</table>");
		return sb.toString();
	}

	/**
	 * Same layout as getUndoTotalHtml, but the header cell id is prefixed with "spread" and calls
	 * loadSpreading. Its link goes to listSpread.do without a busiType filter.
	 */
	private String getSpreadTotalHtml(HttpServletRequest request,String busiId, String busiName,
			String tdId, int count) {
		String more = "";
		final User user = CommonLoginUser.getCurrentDefaultUserHolder();
		if (count > 5) {
			if (user.isVIP()) {
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href='#' onclick=\"javascript:parent.window.location='"
						+ request.getContextPath()
						+ "/listSpread.do';return false;\">更多</a>";
			} else {
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"javascript:window.location='"
						+ request.getContextPath()
						+ "/listSpread.do'\">更多</a>";
			}
		}
		final StringBuffer sb = new StringBuffer();
		sb
				.append("<table width='100%' border='0' cellspacing='0' cellpadding='0'>");
		sb.append("<tr>");
		sb
				.append("<td id='spread"+busiId+tdId+"' colspan='2' class='right-name1'><span style='cursor:pointer;' onclick='loadSpreading(\"").append(
						tdId).append("\",\"").append(busiId).append(
						"\");hiddenControl(\"").append(tdId).append("\",\"spread")
				.append(busiId+tdId).append("\");return false;'>"+busiName+"("+count+")").append("</span>&nbsp;").append(more).append(
						"</td>");
		sb.append("</tr>");
		sb
				.append("<tr><td id='"
						+ tdId
						+ "' style='display:none' colspan='2'></td></tr>");
		sb.append("</table>");
		return sb.toString();
	}
}
