/*
 * Web actions that let the logged-in user list, view, check, save and delete work delegations
 * (accredits), and list or recall the unfinished work items tied to one. Each handler reads
 * request parameters through ParamUtils, calls the injected accredit service, and then either
 * forwards to a JSP or writes the result straight to the response. Handlers that change or inspect
 * a delegation first load it through getGrantedAccredit, so only its grantor may act on it.
 * Grantor and acceptor are kept as plain user ids but are shown in the form as parsed address
 * strings.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.MsgException;
import com.solvovel.kpi.flow.service.IAccreditService;
import com.solvovel.kpi.flow.valueobject.Accredit;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AccreditAction extends BaseFlowAction {

	/**
	 * Set only through setAccreditService; every handler below reads it, so it must be injected
	 * before any request is served.
	 */
	IAccreditService accreditService;
	
	
	public void setAccreditService(IAccreditService accreditService) {
		this.accreditService = accreditService;
	}

	//委托授权列表
	public ActionForward listAccredits(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		// 1 selects delegations the user granted and 2 those the user received; a missing
		// parameter means 1, and any other value leaves the list null.
		int accreditType = ParamUtils.getIntParameter(request, "accreditType", 1);
		
		User loginedUser = CommonLoginUser.getCurrentDefaultUserHolder();
		
		List accreditList = null;
		if( 1==accreditType ) {
			accreditList = this.accreditService.listAccreditsByGrantor(loginedUser.getId());
		} else if( 2==accreditType ) {
			accreditList = this.accreditService.listAccreditsByAcceptor(loginedUser.getId());
		}
		// Stored as a string, so accreditType=2 reaches the JSP as "2".
		request.setAttribute("accreditType", accreditType+"");
		request.setAttribute("accreditList", accreditList);
		
		return new ActionForward("/flow/accredit/acc_list.jsp");
	}
	
	//委托授权表单
	public ActionForward viewAccredit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		User user =  CommonLoginUser.getCurrentDefaultUserHolder();
		
		String accreditId = ParamUtils.getParameter(request, "accreditId");
		Accredit accredit = null;
		// A new form starts with the default business code and the current user as grantor, in
		// address form.
		if( StringUtils.isEmpty(accreditId) ) {
			accredit = new Accredit();
			accredit.setBusi("BMKH");
			accredit.setGrantor(AddressHelper.parse(OrgHelper.getOrgObjectByIdType(
					user.getId(), OrgType.USER.orgInt()
			)));
			accredit.setGrantorName(user.getName());
		} else {
			accredit = this.accreditService.getAccredit(accreditId);
			// Grantor and acceptor still hold raw user ids here, so either party may open the
			// form; anyone else gets an error.
			if( !user.getId().equals(accredit.getGrantor()) && !user.getId().equals(accredit.getAcceptor()) ) {
				throw new MsgException("无权操作该委托");
			}
			// These setters overwrite the ids with display addresses on the loaded object, which
			// is why it is detached from the session next.
			accredit.setAcceptor(AddressHelper.parse(OrgHelper.getOrgObjectByIdType(
					accredit.getAcceptor(), OrgType.USER.orgInt()
			)));
			accredit.setGrantor(AddressHelper.parse(OrgHelper.getOrgObjectByIdType(
					accredit.getGrantor(), OrgType.USER.orgInt()
			)));
			logger.debug("accredit.remark="+accredit.getRemark());
			((org.hibernate.SessionFactory) com.solvovel.kpi.system.SpringHelper.getBean("sessionFactory")).getCurrentSession().evict(accredit);// 地址串只供表单显示，不写回库
		}
		// busiService comes from BaseFlowAction and fills the business drop-down.
		List busiList = this.busiService.listBusis();
		
		request.setAttribute("busiList", busiList);
		request.setAttribute("accredit", accredit);
		request.setAttribute("currentDate", new Date());
		
		return new ActionForward("/flow/accredit/acc_form.jsp");
	}
	
	
	//判断当前委托的关系是否已经存在
	public ActionForward isExistAccredit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		String busiId = ParamUtils.getParameter(request, "busiId");
		String accreditId = ParamUtils.getParameter(request, "accreditId");
		AddressHelper grantother = new AddressHelper(ParamUtils.getParameter(request, "grantor"));

		// The grantor parameter arrives as an address string, so only its object id is used in the
		// lookup.
		Accredit accredit = this.accreditService.isExistAccredit(busiId, grantother.getObjectId());
		boolean isExistAccredit = false;
		
		if( null==accredit ) {
			isExistAccredit = false;
		} else {
			// A match on the record being edited is not a conflict: with accreditId "A1", finding
			// A1 gives "false" and finding A2 gives "true". A new form sends no id, so any match
			// gives "true".
			if( accredit.getId().equals(accreditId) ) {
				isExistAccredit = false;
			} else {
				isExistAccredit = true;
			}
		}
		
		// Answers an asynchronous check with the bare text "true" or "false", not a page, so the
		// handler returns null.
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		
		if( isExistAccredit ) {
			out.print("true");
		} else {
			out.print("false");
		}
		out.flush();
		out.close();
		
		return null;
	}
	
	//保存委托授权
	public ActionForward saveAccredit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		// Passed on to refresh; "0" is the default when the caller sends nothing.
		String closeWindow = ParamUtils.getParameter(request, "closeWindow", "0");
		
		String id = ParamUtils.getParameter(request, "id");
		
		Accredit accredit = null;
		if( StringUtils.isEmpty(id) ) {
			accredit = new Accredit();
			
			setProperty(request, accredit);
			this.accreditService.createAccredit(accredit);
		} else {
			// An existing id must belong to a delegation the current user granted, or saving stops
			// with an error before any field changes.
			accredit = getGrantedAccredit(id);
			setProperty(request, accredit);
			this.accreditService.updateAccredit(accredit);
		}
		
		// Reopens the saved delegation's form through its id.
		refresh(response, TIP_SUCCESS, request.getContextPath() + "/viewAccredit.do?accreditId="+accredit.getId(), closeWindow);
		
		return null;
	}
	
	/**
	 * Copies form fields onto the delegation; the acceptor address is reduced to its object id and
	 * both dates go through DateUtils.string18ToDate.
	 */
	private void setProperty(HttpServletRequest request, Accredit accredit) {
		accredit.setAcceptor(new AddressHelper(ParamUtils.getParameter(request, "acceptor")).getObjectId());
		accredit.setAcceptorName(ParamUtils.getParameter(request, "acceptorName"));
		accredit.setBusi(ParamUtils.getParameter(request, "busi"));
		accredit.setStartDate(DateUtils.string18ToDate(ParamUtils.getParameter(request, "startDate")));
		accredit.setEndDate(DateUtils.string18ToDate(ParamUtils.getParameter(request, "endDate")));
		// A non-empty grantor parameter only acts as a flag: its value is ignored and the current
		// user becomes grantor.
		if( !StringUtils.isEmpty(ParamUtils.getParameter(request, "grantor")) ) {
			accredit.setGrantor(CommonLoginUser.getCurrentDefaultUserHolder().getId());
			accredit.setGrantorName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
		}
		accredit.setRemark(ParamUtils.getParameter(request, "remark"));
	}
	
	
	//删除授权
	public ActionForward delAccredit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		String accreditIds[] = ParamUtils.getParameters(request, "accreditId");
		int accreditType = ParamUtils.getIntParameter(request, "accreditType", 1);
		
		// With no ids selected nothing is deleted, but the list is still refreshed.
		if( null!=accreditIds ) {
			for( int i=0; i<accreditIds.length; i++ ) {
				// Each id is checked before the single bulk delete, so one id the user did not
				// grant stops the whole batch.
				getGrantedAccredit(accreditIds[i]);
			}
			this.accreditService.deleteAccredits(accreditIds);
		}
		
		refresh(request, response, TIP_SUCCESS, "/listAccredits.do?accreditType="+accreditType);
		
		return null;
	}
	
	//列出授权的未完成工作。
	public ActionForward listAccreditUndo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		String accreditId = ParamUtils.getParameter(request, "accreditId");
		// Called for its ownership check; the returned delegation is not needed.
		getGrantedAccredit(accreditId);
		
		List<WorklistItem> undoList = this.accreditService.listUndoWorklistItemByAccreditId(accreditId);
		
		request.setAttribute("accreditId", accreditId);
		request.setAttribute("undoList", undoList);
		
		return new ActionForward("/flow/accredit/acc_undo_list.jsp");
	}
	
	//撤回该授权未完成的工作
	public ActionForward callbackAccreditUndo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
		
		String worklistItemId[] = ParamUtils.getParameters(request, "worklistItemId");
		String accreditId = ParamUtils.getParameter(request, "accreditId");
		getGrantedAccredit(accreditId);
		// Collects the ids of this delegation's unfinished items so the submitted ids can be
		// matched against them.
		List<String> undoIds = new ArrayList<String>();
		for( WorklistItem item : this.accreditService.listUndoWorklistItemByAccreditId(accreditId) ) {
			undoIds.add(item.getId());
		}
		// Every submitted item must belong to this delegation; one foreign id rejects the whole
		// request.
		if( !undoIds.containsAll(Arrays.asList(worklistItemId)) ) {
			throw new MsgException("无权操作该委托");
		}
		
		this.accreditService.callbackAccreditUndo(worklistItemId, CommonLoginUser.getCurrentDefaultUserHolder());
		
		refresh(response, TIP_SUCCESS, request.getContextPath()+"/listAccreditUndo.do?accreditId="+accreditId);
		
		return null;
	}
	
	//取当前用户授出的委托
	private Accredit getGrantedAccredit(String accreditId) throws MsgException {
		Accredit accredit = this.accreditService.getAccredit(accreditId);
		// A missing delegation and one granted by someone else get the same error, and an acceptor
		// is refused too.
		if( null==accredit || !CommonLoginUser.getCurrentDefaultUserHolder().getId().equals(accredit.getGrantor()) ) {
			throw new MsgException("无权操作该委托");
		}
		return accredit;
	}
}
