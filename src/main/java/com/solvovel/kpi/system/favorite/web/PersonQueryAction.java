/*
 * Struts dispatch actions that maintain saved personal queries through IPersonQueryService and
 * build the main frame's per-business pending and spread summaries. Each public action reads
 * request parameters through ParamUtils, calls the service, stores results as request attributes
 * and forwards to a JSP. Delete and swap reload the whole list after changing it, so the list page
 * shows the new state. listPersonQueryByUser fetches IBusiService and IWorklistItemService from
 * SpringHelper per call and joins HTML fragments from the private helpers. personQueryService has
 * to be set through its setter before most actions run.
 */
package com.solvovel.kpi.system.favorite.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.favorite.service.IPersonQueryService;
import com.solvovel.kpi.system.favorite.vo.PersonQuery;
import com.solvovel.kpi.system.favorite.vo.PersonQueryScope;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.ParamUtils;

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
 * 描述	个人查询的维护
 */
public class PersonQueryAction extends BaseAction {

	/**
	 * Injected through the setter below and null until then; every action except createPersonQuery
	 * dereferences it.
	 */
	IPersonQueryService personQueryService = null;

	public void setPersonQueryService(IPersonQueryService personQueryService) {
		this.personQueryService = personQueryService;
	}

	/**
	 * 列出语用户相关的grid
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward listPersonQueryByUser(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Queries are selected by the id of the current default user holder, while the worklist
		// counts below use getCurrentUserDefaultId.
		List list = personQueryService.listPersonQueryByUser(CommonLoginUser
				.getCurrentDefaultUserHolder().getId());
		request.setAttribute("queryList", list);
		String userId = CommonLoginUser.getCurrentUserDefaultId();

		IBusiService busiService = (IBusiService)SpringHelper.getBean("busiService");
		IWorklistItemService worklistItemService = (IWorklistItemService)SpringHelper.getBean("worklistItemService");
		StringBuffer undoStr = new StringBuffer();
		// Element 0 maps busi id to pending count and element 1 maps busi id to spread count. Each
		// count is parsed from its string form, so a non-numeric value throws
		// NumberFormatException.
		Map[] undoAndSpread =  worklistItemService.getUndoAndSpreadGroupByBusi(userId);
		Map undoMap = (Map)undoAndSpread[0];
		Iterator undoIterator = undoMap.keySet().iterator();
		while(undoIterator.hasNext()) {
			String busiId = undoIterator.next().toString();
			// The looked-up Busi is dereferenced directly, so an id with no matching record raises
			// NullPointerException and aborts the whole page.
			Busi busi = busiService.findBusiById(busiId);
		    // Example: busi id "12" with count 7 gives tdId "undo_12" and an outer cell id
		    // "12undo_12". Because 7 exceeds 5, the fragment also gets a "更多" link.
		    undoStr.append(getUndoTotalHtml(request, busiId, busi.getBusiName(), "undo_" + busiId, Integer.parseInt(undoMap.get(busiId).toString())));
		}
		StringBuffer spreadStr = new StringBuffer();
		Map spreadMap = (Map)undoAndSpread[1];
		Iterator spreadIterator = spreadMap.keySet().iterator();
		while(spreadIterator.hasNext()) {
			String busiId = spreadIterator.next().toString();
			Busi busi = busiService.findBusiById(busiId);
			// Spread ids are prefixed twice. Busi "12" gives tdId "spread_12" and outer cell id
			// "spread12spread_12", which keeps them distinct from the pending fragment's ids.
			spreadStr.append(getSpreadTotalHtml(request, busiId, busi.getBusiName(), "spread_" + busiId, Integer.parseInt(spreadMap.get(busiId).toString())));
		}
		// Empty maps leave both buffers empty, so the JSP receives empty strings rather than null.
		request.setAttribute("undoStr", undoStr.toString());
		request.setAttribute("spreadStr", spreadStr.toString());
		return new ActionForward("/web/vip/mainFrame.jsp");
	}

	/**
	 * 列出系统所有个人查询
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward listPersonQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Lists every stored personal query, not only the current user's.
		List list = personQueryService.listPersonQueryByPage();
		request.setAttribute("queryList", list);
		return new ActionForward(
				"/web/system/favorite/person_query_list.jsp");
	}

	public ActionForward delPersonQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Reads every "id" parameter, so one request can delete several queries.
		String[] ids = ParamUtils.getParameters(request, "id");
		personQueryService.deletePersonFolder(ids);
		List list = personQueryService.listPersonQueryByPage();
		request.setAttribute("queryList", list);
		return new ActionForward(
				"/web/system/favorite/person_query_list.jsp");
	}

	public ActionForward createPersonQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// A blank PersonQuery gives the form a non-null object to bind to, and operation=add tells
		// the JSP to treat it as new.
		PersonQuery  personQuery = new PersonQuery();
		request.setAttribute("personQuery", personQuery);
		return new ActionForward(
				"/web/system/favorite/person_query_form.jsp?operation=add");
	}

	public ActionForward editPersonQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String id = ParamUtils.getParameter(request, "id");
		// The result is dereferenced without a check, so an unknown id throws
		// NullPointerException.
		PersonQuery personQuery = personQueryService.findById(id);
		String orgNamep2 = "";
		String orgInfop2 = "";
		if(personQuery.getQueryScopes()!=null){
			// Copies the scope collection into a list for indexed access; the output order follows
			// the collection's iteration order.
			List list = new ArrayList(personQuery.getQueryScopes());
			StringBuffer buf1 = new StringBuffer();
			StringBuffer buf2 = new StringBuffer();
			if(list!=null && list.size()>0){
				PersonQueryScope vo = null;
				for(int i=0; i<list.size(); i++){
					vo = (PersonQueryScope)list.get(i);
					// Each scope is encoded as type!@!name!@!id and joined with commas. Two scopes
					// give "type1!@!name1!@!id1,type2!@!name2!@!id2", and the name list gives
					// "name1,name2".
					buf1.append(",").append(vo.getApplyType()+"!@!"+vo.getApplyName()+"!@!"+vo.getApplyId());
					buf2.append(",").append(vo.getApplyName());
				}
				// substring(1) drops the leading comma; the size check guarantees both buffers are
				// non-empty here. With no scopes, both attributes stay "".
				orgNamep2 = buf2.substring(1);
				orgInfop2 = buf1.substring(1);
			}
		}
		request.setAttribute("personQuery", personQuery);
		request.setAttribute("orgNamep2", orgNamep2);
		request.setAttribute("orgInfop2", orgInfop2);
		return new ActionForward(
				"/web/system/favorite/person_query_form.jsp?operation=edit");
	}

	public ActionForward savePersonQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		User user = CommonLoginUser.getCurrentDefaultUserHolder();

		// Missing parameters default to "", so the blank checks below need no null handling.
		String id = ParamUtils.getDefaultStringValue(request, "id", "");
		String url = ParamUtils.getDefaultStringValue(request, "selctUrl", "");
		String queryDate = ParamUtils.getDefaultStringValue(request, "queryDate", "");
		String queryAction = ParamUtils.getDefaultStringValue(request, "queryAction", "");
		String orgInfop2 = ParamUtils.getDefaultStringValue(request, "orgInfop2", "");
		String orgNamep2 = ParamUtils.getDefaultStringValue(request, "orgNamep2", "");

		boolean bHave = false;
		PersonQuery query = null;
		// A non-blank id means edit, and the query is loaded by the trimmed id. Otherwise a new
		// PersonQuery is built.
		if(id!=null && id.trim().length()>0){
			bHave = true;
			query = personQueryService.findById(id.trim());
		}else
			query = new PersonQuery();
		// The url and action are set after copy, so they replace whatever copy may have written to
		// those properties.
		copy(query, request);
		query.setUrl(url);
		query.setAction(queryAction);
		// A new query goes through createPersonQuery first. saveQueryService then runs for both
		// new and existing queries, using the date and scope string.
		if(!bHave){
			personQueryService.createPersonQuery(user, query);
		}
		personQueryService.saveQueryService(query, user, queryDate, orgInfop2);
		// Reopens the form in edit mode with the saved id. orgNamep2 and orgInfop2 are echoed from
		// the request, not rebuilt from stored scopes.
		UIRespose.addMessage(TIP_SUCCESS);		request.setAttribute("personQuery", query);
		request.setAttribute("orgNamep2", orgNamep2);
		request.setAttribute("orgInfop2", orgInfop2);
		request.setAttribute("id", query.getId());
		return new ActionForward("/web/system/favorite/person_query_form.jsp?operation=edit");
	}

	public ActionForward swapPersonQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Missing ids default to "" and are passed to swapPriority unchanged; the list is then
		// reloaded in its new order.
		String currId = ParamUtils.getParameter(request, "currId", "");
		String swapId = ParamUtils.getParameter(request, "swapId", "");
		personQueryService.swapPriority(currId, swapId);
		List list = personQueryService.listPersonQueryByPage();
		request.setAttribute("queryList", list);
		return new ActionForward(
				"/web/system/favorite/person_query_list.jsp");
	}

	/**
	 * 查看查询项条件
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward viewPersonQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Loads one query for the read-only view. An unknown id reaches the JSP as a null
		// attribute.
		String id = ParamUtils.getParameter(request, "id");
		PersonQuery personQuery = personQueryService.findById(id);
		request.setAttribute("personQuery", personQuery);
		return new ActionForward(
				"/web/system/favorite/person_query_show.jsp");
	}

	/**
	 * Builds three table rows: a clickable header showing busiName followed by count and "项）", a
	 * hidden cell with id tdId holding a loading message, and a hidden divider row with id "hr"
	 * plus tdId.
	 */
	private String getUndoTotalHtmlUUV(String busiId,String busiName, String tdId, int count) {
		StringBuffer sb = new StringBuffer();
		sb.append("<TR>");
		sb.append("  <TD vAlign=top align='left'>");
		sb.append("\t   <A href=\"javascript:loadPending('"+tdId+"','"+busiId+"');hiddenControl('"+tdId+"','hr"+tdId+"')\" name=a"+tdId+"><IMG src=\"img/title_ico.gif\" border=0/>&nbsp;&nbsp;"+busiName+count+"项）</A>" );
		sb.append("\t   <BR/>");
		sb.append("\t   <HR style=\"BORDER-RIGHT: 1px dotted; BORDER-TOP: 1px dotted; BORDER-LEFT: 1px dotted; BORDER-BOTTOM: 1px dotted\" color=#000000 SIZE=1/>");
		sb.append("  </TD>");
		sb.append("</TR>");
		sb.append("<TR>");
		sb.append("  <TD id="+tdId+" vAlign=top align=\"left\" style='display:none'>");
			sb.append("\t\t正在获取数据，请稍?......");
		sb.append("  </TD>");
		sb.append("</TR>");
		sb.append("<TR id=hr"+tdId +" style='display:none'>");
		sb.append("  <TD vAlign=top>");
		sb.append("    <HR style=\"BORDER-RIGHT: 1px dotted; BORDER-TOP: 1px dotted; BORDER-LEFT: 1px dotted; BORDER-BOTTOM: 1px dotted\" color=#000000 SIZE=1/>");
		sb.append("  </TD>");
		sb.append("</TR>");
		return sb.toString();
	}

	/**
	 * A "更多" link to listUndoWorklist.do, filtered by busiType, appears only when count exceeds 5,
	 * so a count of exactly 5 gets none. VIP users get a link that navigates the parent window;
	 * others navigate the current window.
	 */
	private String getUndoTotalHtml(HttpServletRequest request, String busiId,String busiName, String tdId, int count) {
		String more = "";
		User user = CommonLoginUser.getCurrentDefaultUserHolder();
		if (count > 5) {
			if(user.isVIP())
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href='#' onclick=\"javascript:parent.window.location='" + request.getContextPath()+"/listUndoWorklist.do?busiType="+busiId+"';return false;\">更多</a>";
			else
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"javascript:window.location='" + request.getContextPath()+"/listUndoWorklist.do?busiType="+busiId+"'\">更多</a>";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<table width='100%' border='0' cellspacing='0' cellpadding='0'>");
		sb.append("<tr>");
		// Clicking the label calls loadPending(tdId, busiId) and hiddenControl(tdId, busiId+tdId).
		// The empty hidden cell with id tdId in the next row is the element those scripts address.
		sb.append("<td id='" + busiId+tdId + "' colspan='2' class='right-name1'><span style='cursor:pointer;' onclick='loadPending(\""+tdId+"\",\""+busiId+"\");hiddenControl(\""+tdId+"\",\""+busiId+tdId+"\");return false;'>" + busiName + "(" + count + ")</span>&nbsp;" + more + "</td>");
		sb.append("</tr>");
		sb.append("<tr><td id='"+tdId+"' style='display:none' colspan='2'>");
		sb.append("</td></tr>");
		sb.append("</table>");
		return sb.toString();
	}

	/**
	 * Mirrors getUndoTotalHtml, but the "更多" link goes to listSpread.do with no busi filter. The
	 * click handler is loadSpreading, and the outer cell id is prefixed with "spread".
	 */
	private String getSpreadTotalHtml(HttpServletRequest request, String busiId,String busiName, String tdId, int count) {
		String more = "";
		User user = CommonLoginUser.getCurrentDefaultUserHolder();
		if (count > 5) {
			if(user.isVIP())
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href='#' onclick=\"javascript:parent.window.location='" + request.getContextPath()+"/listSpread.do';return false;\">更多</a>";
			else
				more = "&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"javascript:window.location='" + request.getContextPath()+"/listSpread.do'\">更多</a>";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<table width='100%' border='0' cellspacing='0' cellpadding='0'>");
		sb.append("<tr>");
		// hiddenControl receives the same "spread"-prefixed id as this cell, matching the id set
		// on the td.
		sb.append("<td id='spread" + busiId+tdId + "' colspan='2' class='right-name1'><span style='cursor:pointer;' onclick='loadSpreading(\""+tdId+"\",\""+busiId+"\");hiddenControl(\""+tdId+"\",\"spread" + busiId+tdId+"\");return false;'>" + busiName + "(" + count + ")</span>&nbsp;" + more + "</td>");
		sb.append("</tr>");
		sb.append("<tr><td id='"+tdId+"' style='display:none' colspan='2'>");
		sb.append("</td></tr>");
		sb.append("</table>");
		return sb.toString();
	}
}
