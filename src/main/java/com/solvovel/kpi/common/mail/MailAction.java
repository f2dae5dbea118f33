/*
 * Struts actions for editing, composing, listing and deleting stored mail records. saveMail does
 * not send anything. It resolves the receiver string into org objects and stores one DBMail per
 * receiver that has an email, with the current default user as sender. It sets no send date on
 * these records. Listing and deletion go through the injected IMailService.
 */
package com.solvovel.kpi.common.mail;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailAction extends BaseAction {

	private IMailService mailService;

	/**
	 * @param mailService The mailService to set.
	 */
	public void setMailService(IMailService mailService) {
		this.mailService = mailService;
	}

	public ActionForward editMail(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The id may be absent; whatever findById returns is exposed to the form page as "mail".
		String id = (String) ParamUtils.getParameter(request, "id");
		request.setAttribute("mail", mailService.findById(id));
		return new ActionForward("/web/common/mail_form.jsp");
	}

	public ActionForward saveMail(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String receiverInfo = (String) ParamUtils.getParameter(request,
				"receiverInfo");
		String mailTitle = (String) ParamUtils.getParameter(request,
				"mailTitle");
		String mailContent = (String) ParamUtils.getParameter(request,
				"mailContent");
		// AddressHelper turns the receiver string into OrgVo objects.
		List<OrgVo> list = new AddressHelper(receiverInfo).getOrgvoList();
		// 真正读取收件人信息
		User currUser = CommonLoginUser.getCurrentDefaultUserHolder();
		User user = null;
		DBMail mail = null;
		for (OrgVo orgVo : list) {
			// Every entry is cast to User, so a non-user entry such as a department would throw
			// ClassCastException.
			user = (User) orgVo;
			// Receivers without an email are skipped silently. If none have one, no record is
			// created but success is still reported.
			if (StringUtils.isEmpty(user.getEmail())) {
				continue;
			}
			mail = new DBMail();
			mail.setGenDate(new Date());
			mail.setMailTitle(mailTitle);
			mail.setMailContent(mailContent);
			mail.setSenderId(currUser.getId());
			mail.setSenderName(currUser.getName());
			mail.setReceiverId(user.getId());
			mail.setReceiverMail(user.getEmail());
			mail.setReceiverName(user.getName());
			mailService.create(mail);
		}
		// The response closes the popup and refreshes its parent, so the action returns null
		// instead of a forward.
		this.closeWindowAndRefreshParent(request, response, TIP_SUCCESS);
		return null;
	}

	public ActionForward listMail(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		request.setAttribute("mailList", mailService.listMails());
		return new ActionForward("/web/common/mail_list.jsp");
	}

	/* 批量删除邮件 */
	public ActionForward delMail(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String[] ids = ParamUtils.getParameters(request, "id");
		// With no ids selected, deletion is skipped, but the page still redirects back to the
		// list.
		if (ids != null && ids.length > 0) {
			mailService.delete(ids);
		}
		super.refresh(request, response, TIP_SUCCESS, super.webContext(request)
				+ "/listMail.do");
		return null;
	}

}
