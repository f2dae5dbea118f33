/*
 * Handles comment requests: listing, a blank form, editing, saving, deleting, and showing one
 * comment. Each handler reads request parameters, calls the comment service, puts the results into
 * request attributes, and returns a forward to a JSP or another action. Saving always ends by
 * forwarding to the edit action. The edit form therefore gets the comment's scopes again, as two
 * comma-joined strings built in editComment. The service comes in through the setter and must be
 * set before any handler runs.
 */
package com.solvovel.kpi.system.favorite.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.system.favorite.service.ICommentService;
import com.solvovel.kpi.system.favorite.vo.Comment;
import com.solvovel.kpi.system.favorite.vo.CommentScope;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommentAction extends BaseAction {
	
	private ICommentService commentService;

	public void setCommentService(ICommentService commentService) {
		this.commentService = commentService;
	}
	
	/**
	 * 保存评论及其范围
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward saveComment(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		String id = ParamUtils.getParameter(request, "id");
		Comment comment = null;

		if (StringUtils.isEmpty(id)) {
			comment = new Comment();
		} else {
			// A non-empty id means the request edits an existing comment, so the stored record is
			// loaded and its fields are overwritten below.
			comment = commentService.findById(id);
		}

		String beginDate = ParamUtils.getParameter(request, "beginDate");
		String endDate = ParamUtils.getParameter(request, "endDate");
		String title = ParamUtils.getParameter(request, "title");
		String content = ParamUtils.getParameter(request, "content");
		String scopeInfo = ParamUtils.getParameter(request, "scopeInfo");
		comment.setBeginDate(DateUtils.stringToDate(beginDate));
		comment.setEndDate(DateUtils.stringToDate(endDate));
		comment.setTitle(title);
		comment.setContent(content);

		// The same empty-id test picks create or update. The raw scopeInfo string is handed to the
		// service unparsed, in the same comma and "!@!" form that editComment produces.
		if (StringUtils.isEmpty(id)) {
			commentService.createCommnet(comment, scopeInfo);
		} else {
			commentService.updateComment(comment, scopeInfo);
		}

		UIRespose.addMessage(TIP_SUCCESS);
		// Forwarding to the edit action shows the saved comment again with its scopes. For a new
		// comment, the id used here is whatever the comment holds after createCommnet returns.
		return new ActionForward("/editComment.do?id=" + comment.getId());
	}
	
	/**
	 * 编辑评论及范围
	 */
	public ActionForward editComment(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		String id = ParamUtils.getParameter(request, "id");
		Comment comment = commentService.findById(id);

		// Builds two parallel strings. Every entry is prefixed with a comma, and the first comma
		// is stripped later. For scopes (type U, name A, id 1) and (type D, name B, id 2),
		// scopeText becomes "A,B" and scopeInfo becomes "U!@!A!@!1,D!@!B!@!2".
		StringBuffer scopeText = new StringBuffer();
		StringBuffer scopeInfo = new StringBuffer();
		Iterator iter = comment.getCommentScope().iterator();
		while (iter.hasNext()) {
			CommentScope scope = (CommentScope) iter.next();
			scopeText.append(",");
			scopeInfo.append(",");
			scopeText.append(scope.getObjectName());
			scopeInfo.append(scope.getObjectType()).append("!@!").append(scope.getObjectName()).append("!@!").append(scope.getObjectId());
		}

		request.setAttribute("comment", comment);
		// The length check matters when there are no scopes, because calling substring(1) on an
		// empty string would throw. In that case both attributes are set to empty strings.
		request.setAttribute("scopeText", scopeText.length() > 0 ? scopeText.toString().substring(1) : scopeText.toString());
		request.setAttribute("scopeInfo", scopeInfo.length() > 0 ? scopeInfo.toString().substring(1) : scopeInfo.toString());

		return new ActionForward("/web/system/bulletin/comment_form.jsp");
	}
	
	/**
	 * 新建评论
	 */
	public ActionForward createComment(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		// The blank form gets an empty Comment but no scopeText or scopeInfo attributes.
		request.setAttribute("comment", new Comment());
		return new ActionForward("/web/system/bulletin/comment_form.jsp");
	}
	
	/**
	 * 列出所有评论
	 */
	public ActionForward listComment(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		List<Comment> commnetList = commentService.listComments();
		// The JSP must read the list under this exact attribute name.
		request.setAttribute("commnetList",commnetList);
		
		return new ActionForward("/web/system/bulletin/comment_list.jsp");
	}
	
	/**
	 * 删除选定的评论
	 */
	public ActionForward deleteComment(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		// Every value of a repeated "id" parameter is collected, so several comments can be
		// deleted at once.
		String ids[] = ParamUtils.getParameters(request, "id");
		commentService.deleteComment(ids);
		
		// Forwards to the list action, so the page is rebuilt from the service after the deletion.
		return new ActionForward("/listComment.do");
	}
	
	//获取评论内容
	public ActionForward getContent(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		String id = ParamUtils.getParameter(request, "id");
		// Uses findComment, a separate service method from the findById used by editing, and shows
		// the result on the read-only comment page.
		Comment comment =commentService.findComment(id);
		request.setAttribute("comment", comment);
		return new ActionForward("/web/system/bulletin/comment.jsp");
	}

}
