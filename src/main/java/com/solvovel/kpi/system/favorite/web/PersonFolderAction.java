/*
 * Struts action handlers for the logged-in user's personal favorite folders. They cover building a
 * tree script, listing child folders, showing new and edit forms, saving by insert or update,
 * deleting, reordering and moving. Each handler reads request parameters through ParamUtils and
 * delegates to the injected IPersonFolderService. It then either stores request attributes and
 * forwards to a JSP, or writes straight to the response and returns null. Handlers that change
 * folders make the parent window reload its ftree frame and point its fbody frame back at the list
 * for parentId.
 */
package com.solvovel.kpi.system.favorite.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.tree.MZTreeBuilder;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.favorite.service.IPersonFolderService;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 个人收藏夹Action类
 * 
 */
public class PersonFolderAction extends BaseAction {

	/**
	 * Stays null until the setter runs, and every handler dereferences it, so injection must
	 * happen before any request is dispatched.
	 */
	private IPersonFolderService personFolderService = null;
	public void setPersonFolderService(IPersonFolderService personFolderService) {
		this.personFolderService = personFolderService;
	}
	
	/**
	 * TreeWeb
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward treePersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		// Passed unchanged to the tree builder together with the folder list and the root label.
		String jsFunc = ParamUtils.getParameter(request, "jsFunc");
		User user = CommonLoginUser.getCurrentDefaultUserHolder();
		List treeList = new ArrayList();
		// 获取个人登录用户支持的个人根节点
		StringBuffer rootBuf = new StringBuffer();
		// The result replaces the empty list created above, so the tree is built only from what
		// the service returns for the current user's id.
		treeList = this.personFolderService.listChildrenByUser(((CommonLoginUser.getCurrentDefaultUserHolder())
				.getUserCommInfo().getId())); // 目录列表
		// 以下是添加目录树根节点
		rootBuf.append(user.getName() + "的目");
		// The built tree script is exposed as treeJS for folder_tree.jsp to embed.
		request.setAttribute("treeJS", new MZTreeBuilder(treeList, jsFunc, rootBuf.toString()).build());

		return new ActionForward("/web/system/favorite/folder_tree.jsp");

	}

	/**
	 * 根据传递的参数id中列出个人目录列表
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return forward：/web/system/favorite/folder_list.jsp
	 * @throws Exception
	 */
	public ActionForward listPersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		String id = ParamUtils.getParameter(request, "id");
		List folderList = null;
		// A blank or whitespace-only id (for example "  ", which trims to length 0) takes the else
		// branch and lists the user's folders with an empty parentId.
		if (id != null && id.trim().length() > 0) {
			PersonFolder folder = this.personFolderService.findById(id);
			// id must name an existing folder, because getChildren is called on the lookup result
			// directly; the children are copied into a new list before being exposed.
			folderList = new ArrayList(folder.getChildren());
			request.setAttribute("folderList", folderList);
			request.setAttribute("parentId", id);
			request.setAttribute("parent", folder);
		} else {
			folderList = personFolderService.listChildrenByUser((CommonLoginUser.getCurrentDefaultUserHolder())
					.getUserCommInfo().getId()); // 目录列表
			request.setAttribute("folderList", folderList);
			request.setAttribute("parentId", "");
		}

		return new ActionForward("/web/system/favorite/folder_list.jsp");
	}

	/**
	 * 创建个人收藏夹
	 */
	public ActionForward createPersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		// Any non-blank showType selects folder_form2.jsp instead of folder_form.jsp, both here
		// and in savePersonFolder.
		String showType = ParamUtils.getDefaultStringValue(request, "showType", "");
		// getParent returns null only when parentId is absent; an empty parentId is still looked
		// up.
		PersonFolder parentFolder = getParent(request);
		PersonFolder folder = new PersonFolder();

		// When a parent is found, the new unsaved folder is linked to it so the form can show
		// where it will be created.
		if (parentFolder != null) {
			folder.setPersonFolder(parentFolder);
			request.setAttribute("parentId", parentFolder.getId());
		} else {
			request.setAttribute("parentId", "");
		}
		request.setAttribute("showType", showType);
		request.setAttribute("folder", folder);

		if (showType != null && showType.trim().length() > 0)
			return new ActionForward("/web/system/favorite/folder_form2.jsp");
		else
			return new ActionForward("/web/system/favorite/folder_form.jsp");

	}

	/**
	 * 保存新建的收藏夹，并返回FolderForm界面
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return forward:/web/system/favorite/folder_form.jsp
	 * @throws Exception
	 */
	public ActionForward savePersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		String showType = ParamUtils.getDefaultStringValue(request, "showType", "");
		PersonFolder parentFolder = null;
		PersonFolder folder = null;

		// bHave selects update or insert, and bFirstLayer selects root or child placement; both
		// are decided from parameters before copy runs.
		boolean bHave = false; // 标记是插入还是更新
		boolean bFirstLayer = true; // 标记是否是在第一层添加

		// 1.获取参数
		String parentId = ParamUtils.getDefaultStringValue(request, "parentId", "");
		// A non-empty id loads the stored folder to update, while no id starts a new folder.
		if (!StringUtils.isEmpty(ParamUtils.getParameter(request, "id"))) {
			folder = this.personFolderService.findById(ParamUtils.getParameter(request, "id"));
			bHave = true;
		} else {
			folder = new PersonFolder();
		}
		// A whitespace-only parentId counts as first layer, because only a trimmed non-empty value
		// triggers the parent lookup.
		if (parentId.trim().length() > 0) {
			parentFolder = this.personFolderService.findById(parentId.trim());
			bFirstLayer = false;
		}
		// 2.将请求数据拷贝到PersonFolder对象中
		copy(folder, request);

		// The update path leaves layer, priority, owner and parent link as loaded; only the values
		// copied from the request change.
		if (bHave)
			// 更新
			this.personFolderService.update(folder);
		else {
			// 添加
			if (bFirstLayer) // 添加第一层
			{
				// Root folders get layer 0 and a priority one above the user's current maximum, so
				// if that maximum is 3 the new folder gets 4.
				folder.setLayer(0);
				int priority = this.personFolderService.getMaxPriorityByUserId(((CommonLoginUser
						.getCurrentDefaultUserHolder()).getUserCommInfo().getId()));
				folder.setPriority(priority + 1);
			} else {
				folder.setPersonFolder(parentFolder);
				// A child sits one layer below its parent, so a parent at layer 1 gives layer 2;
				// priority is one above the highest among that parent's children.
				folder.setLayer(parentFolder.getLayer() + 1);
				int priority = this.personFolderService.getMaxPriorityByParentId(parentFolder.getId());
				folder.setPriority(priority + 1);
			}
			// Owner and owner type are set only on insert, from the current user's id.
			folder.setOwner(((CommonLoginUser.getCurrentDefaultUserHolder()).getUserCommInfo().getId()));
			folder.setOwnerType(OrgType.USER_COMMON_INFO.orgInt());

			this.personFolderService.create(folder);// 保存
		}
		// 弹出式的新建目录
		if (showType != null && showType.trim().length() > 0) {
			request.setAttribute("folder", folder);
			request.setAttribute("parentId", parentId);
			return new ActionForward("/web/system/favorite/folder_form2.jsp");
		} else {
			// The non-popup path queues a success message and a script that reloads the tree frame
			// in the parent window.
			UIRespose.addMessage(TIP_SUCCESS);
			UIRespose.addScript("window.parent.ftree.location.reload();");
			request.setAttribute("folder", folder);
			request.setAttribute("parentId", parentId);
			return new ActionForward("/web/system/favorite/folder_form.jsp");
		}

	}

	/**
	 * 通过Ajax异步创建收藏夹
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return null，直接向响应输出"true"
	 * @throws Exception
	 */
	public ActionForward createPersonFolder2(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		// Same insert and update rules as savePersonFolder, but only name and remark are taken
		// from the request, defaulting to "" when absent.
		PersonFolder parentFolder = null;
		PersonFolder folder = null;
		boolean bHave = false; // 标记是插入还是更新
		boolean bFirstLayer = true; // 标记是否是在第一层添加

		// 1.获取参数
		response.setContentType("text/html;charset=utf-8");
		String parentId = ParamUtils.getDefaultStringValue(request, "parentId", "");
		String name = ParamUtils.getDefaultStringValue(request, "name", ""); // 获取收藏名称
		String remark = ParamUtils.getDefaultStringValue(request, "remark", ""); // 获取备注信息
		if (!StringUtils.isEmpty(ParamUtils.getParameter(request, "id"))) {
			folder = this.personFolderService.findById(ParamUtils.getParameter(request, "id"));
			bHave = true;
		} else {
			folder = new PersonFolder();
		}
		if (parentId.trim().length() > 0) {
			parentFolder = this.personFolderService.findById(parentId.trim());
			bFirstLayer = false;
		}
		folder.setName(name);
		folder.setRemark(remark);

		if (bHave)
			// 更新
			this.personFolderService.update(folder);
		else {
			// 添加
			if (bFirstLayer) // 添加第一层
			{
				folder.setLayer(0);
				int priority = this.personFolderService.getMaxPriorityByUserId(((CommonLoginUser
						.getCurrentDefaultUserHolder()).getUserCommInfo().getId()));
				folder.setPriority(priority + 1);
			} else {
				folder.setPersonFolder(parentFolder);
				folder.setLayer(parentFolder.getLayer() + 1);
				int priority = this.personFolderService.getMaxPriorityByParentId(parentFolder.getId());
				folder.setPriority(priority + 1);
			}
			folder.setOwner(((CommonLoginUser.getCurrentDefaultUserHolder()).getUserCommInfo().getId()));
			folder.setOwnerType(OrgType.USER_COMMON_INFO.orgInt());

			this.personFolderService.create(folder);// 保存
		}

		// The reply body is the plain text "true", and returning null means Struts performs no
		// forward.
		PrintWriter out = response.getWriter();
		out.print("true");
		out.flush();
		out.close();
		return null;
	}

	/**
	 * 编辑个人收藏夹
	 */
	public ActionForward editPersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		String parentId = ParamUtils.getDefaultStringValue(request, "parentId", "");
		String id = ParamUtils.getDefaultStringValue(request, "id", "");
		// id defaults to "" when missing and is passed to findById as is.
		PersonFolder folder = personFolderService.findById(id);
		request.setAttribute("folder", folder);
		request.setAttribute("parentId", parentId);
		return new ActionForward("/web/system/favorite/folder_form.jsp");
	}

	/**
	 * 删除个人目录
	 * 
	 */
	public ActionForward delPersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		String parentId = ParamUtils.getDefaultStringValue(request, "parentId", "");
		// Every value of the repeated id parameter is deleted in a single service call.
		String[] ids = ParamUtils.getParameters(request, "id");
		personFolderService.deletePersonFolder(ids);
		request.setAttribute("parentId", parentId);
		UIRespose.addMessage(TIP_SUCCESS);
		// parentId is escaped because it is placed inside a double-quoted JavaScript string
		// literal.
		UIRespose.addScript("parent.ftree.location.reload();" + "var url = \"/listPersonFolder.do?id=" + escapeJs(parentId)
				+ "\";parent.document.getElementById(\"fbody\").src=url;\t");
		return new ActionForward("/web/system/favorite/folder_list.jsp");
	}

	public ActionForward swapPersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		// Missing parameters default to "", so swapPriority always receives the two ids as
		// strings.
		String parentId = ParamUtils.getParameter(request, "parentId", "");
		String currId = ParamUtils.getParameter(request, "currId", "");
		String swapId = ParamUtils.getParameter(request, "swapId", "");
		personFolderService.swapPriority(currId, swapId);

		// The response is a small HTML page whose script refreshes the tree frame and reloads the
		// list frame for parentId.
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("  parent.ftree.location.reload();");
		out.print("var url = \"/listPersonFolder.do?id=" + escapeJs(parentId)
				+ "\";parent.document.getElementById(\"fbody\").src=url;");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward movePersonFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		String parentId = ParamUtils.getDefaultStringValue(request, "parentId", "");
		String targetid = ParamUtils.getDefaultStringValue(request, "targetid", "");
		String[] ids = ParamUtils.getParameters(request, "id");
		String returnValue = personFolderService.movePersonFolder(ids, parentId, targetid);
		// The service signals rejection with the exact string "FALSE", and the message says a
		// folder cannot move under its own subfolder; any other value counts as success.
		if ("FALSE".equals(returnValue)) {
			UIRespose.addMessage("转移失败！目录不能移动到其子目录下！");
		} else {
			// Layers are recalculated against targetid only after a successful move.
			personFolderService.batchUpdateLayer(ids, targetid);
			UIRespose.addMessage("转移成功");
		}
		request.setAttribute("parentId", parentId);
		UIRespose.addScript("parent.ftree.location.reload();" + "var url = \"/listPersonFolder.do?id=" + escapeJs(parentId)
				+ "\";parent.document.getElementById(\"fbody\").src=url;\t");
		return new ActionForward("/web/system/favorite/folder_list.jsp");
	}

	/**
	 * 获取父目录对象
	 * 
	 * @param request
	 * @return
	 */
	private PersonFolder getParent(HttpServletRequest request)
	{
		// Returns null only when the parameter is absent, so callers treat null as no parent.
		String parentId = ParamUtils.getParameter(request, "parentId");
		if (parentId != null) {
			PersonFolder folder = this.personFolderService.findById(parentId);
			return folder;
		} else {
			return null;
		}
	}

	/**
	 * 转义要嵌入JavaScript字符串中的参数值
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeJs(String value)
	{
		if (value == null) {
			return null;
		}
		// The initial capacity is the input length; each escaped character adds five more, since
		// one character becomes a six-character escape.
		StringBuilder buf = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
			case '"':
			case '\'':
			case '<':
			case '>':
			case '&':
			case '\r':
			case '\n':
				buf.append(String.format("\\u%04x", (int) c));
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
