/*
 * Handles employee administration for an organisation tree: creating and editing users, listing
 * and searching them, deleting, freezing and resuming them, Excel import and export, transfers
 * between orgs with their requisitions, password changes, and duty and leader edits. Each handler
 * reads request parameters through ParamUtils and hands persistence and business rules to the
 * injected user and org services and the assessment validation helper. It then either returns an
 * ActionForward to a JSP or a .do path, or writes the response itself and returns null. The
 * transfer handlers share one pattern: they split a target effect date into year, month and
 * quarter text, compare it with the user's stored start periods and latest assessment batch,
 * collect any failures in one alert message, and call the service to move only when every check
 * passes. Service-layer errors become a small inline script that alerts and then redirects.
 */
package com.solvovel.kpi.system.org.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.base.exception.ValidateException;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.IAssValidateHelper;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.service.IPositionService;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.org.vo.UserCommInfo;
import com.solvovel.kpi.system.org.vo.UserMoveRequisition;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Every public handler takes the Struts mapping, form, request and response. A returned forward
 * names a JSP or a .do path, while a null return tells Struts not to forward, so any page the
 * browser sees must already have been written by the handler or an inherited helper.
 */
public class UserAction extends BaseAction {
	/**
	 * The services arrive through the setters below, and the handlers that use them call them
	 * without null checks, so they must be wired before requests come in.
	 */
	private IUserService userService;
	private IOrgService orgService;
	private IAssValidateHelper assValidateHelper;
	private IPositionService positionService;

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

	public void setOrgService(IOrgService orgService) {
		this.orgService = orgService;
	}

	public void setPositionService(IPositionService positionService) {
		this.positionService = positionService;
	}

	public void setAssValidateHelper(IAssValidateHelper assValidateHelper) {
		this.assValidateHelper = assValidateHelper;
	}

	/**
	 * 创建员工
	 */
	public ActionForward createUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A blank User tied to the chosen org is sent to the same form editUser uses, and saveUser
		// later treats the save as a create when the user's id is empty.
		User user = new User();
		String orgId = ParamUtils.getParameter(request, "orgId");
		Org org = orgService.findOrgById(orgId);
		user.setOrg(org);
		request.setAttribute("user", user);
		request.setAttribute("org", org);
		// The org is set both on the user and as its own attribute, so the form can read it either
		// way.
		return new ActionForward("/web/system/org/user_form.jsp");
	}

	/**
	 * 修改员工
	 */
	public ActionForward editUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// When id is empty, no attributes are set and the shared form opens with nothing
		// preloaded.
		String id = ParamUtils.getParameter(request, "id");
		if (!StringUtils.isEmpty(id)) {
			User user = userService.findUserById(id);
			StringBuffer roleInfo = new StringBuffer(); // roleid info
			StringBuffer rolename = new StringBuffer();
			// Each role adds a leading comma to both buffers, so roles A and B give ",A,B". The
			// substring(1) below strips the first comma to give "A,B", and a user with no roles
			// yields the empty string. roleInfo holds each role converted by AddressHelper.parse,
			// in the same order as the plain names.
			Iterator iter = user.getCurrentUserRoles().iterator();
			while (iter.hasNext()) {
				Role role = (Role) iter.next();
				rolename.append(",");
				roleInfo.append(",");
				roleInfo.append(AddressHelper.parse(role));
				rolename.append(role.getName());
			}
			// flgDegree is exposed separately as well as through the user object.
			request.setAttribute("flgDegree", user.getFlgDegree());
			request.setAttribute("user", user);
			request.setAttribute("org", user.getOrg());
			request.setAttribute("roleInfo", roleInfo.toString().length() > 0 ? roleInfo
					.toString().substring(1) : "");
			request.setAttribute("roleName", rolename.toString().length() > 0 ? rolename
					.toString().substring(1) : "");
		}
		return new ActionForward("/web/system/org/user_form.jsp");
	}

	/**
	 * 保存员工
	 */
	public ActionForward saveUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The same logonId parameter is used here for the uniqueness check and again below for the
		// comm info.
		final String loginId = ParamUtils.getParameter(request, "logonId");
		final String id = ParamUtils.getParameter(request, "id");
		final String orgId = ParamUtils.getParameter(request, "orgId");
		User user = null;
		// Edit path: if the logon id already belongs to a different user, the browser goes back to
		// this user's edit page with a message, before anything is copied or saved.
		if (!StringUtils.isEmpty(id)) {
			user = userService.findUserById(id);
			User u = userService.findUserByLogonid(loginId);
			if (u != null && !u.getId().equals(id)) {
				String url = new StringBuilder("/editUser.do?id=")
						.append(user.getId()).toString();
				UIRespose.addMessage("登陆名ID不可重复");
				return new ActionForward(url);
			}
		} else {
			// Create path: any existing user with this logon id blocks the create and returns to
			// the create form for the same org.
			user = new User();
			User u = userService.findUserByLogonid(loginId);
			if (u != null) {
				String url = new StringBuilder("/createUser.do?orgId=").append(
						orgId).toString();
				UIRespose.addMessage("登陆名ID不可重复");
				return new ActionForward(url);
			}
		}
		// copy runs first, so every field set after this line replaces whatever copy wrote for
		// that field.
		copy(user, request);
		// The org and the pre-manager id and name are all parsed through AddressHelper;
		// preManagerText supplies both the id and the name.
		Org org = (Org) AddressHelper.parse(ParamUtils.getParameter(request,
				"orgInfo"));
		user.setOrg(org);
		user.setFlgActive(1); // 员工生效
		user.setPreManagerId(AddressHelper.getAddressId(ParamUtils
				.getParameter(request, "preManagerText")));
		user.setPreManagerName(AddressHelper.getAddressName(ParamUtils
				.getParameter(request, "preManagerText")));
		// Effect periods are built by joining digit strings and parsing the result. Year 1234
		// gives 123400, qYear 1234 with quarter 21 gives 123421, and ymYear 1234 with month 05
		// gives 123405. With the fallback values the quarter becomes parseInt("000021") = 21, and
		// non-digit input throws NumberFormatException.
		String year = ParamUtils.getParameter(request, "selY", "0000");
		String qYear = ParamUtils.getParameter(request, "selQYear", "0000");
		String quarter = ParamUtils.getParameter(request, "selQuarter", "21");
		String ymYear = ParamUtils.getParameter(request, "selYear", "0000");
		String ymMonth = ParamUtils.getParameter(request, "selMonth", "01");
		user.setEffectINYM(Integer.parseInt(new StringBuilder(String.valueOf(ymYear)).append(
				ymMonth).toString()));
		user.setEffectINQ(Integer.parseInt(new StringBuilder(String.valueOf(qYear)).append(
				quarter).toString()));
		user.setEffectINY(Integer.parseInt(new StringBuilder(String.valueOf(year)).append("00")
				.toString()));

		// Comm info is created on demand, so a new user, or one loaded without it, still gets a
		// record to hold the name, logon id, email and password.
		UserCommInfo userCommInfo = user.getUserCommInfo();
		if (userCommInfo == null) {
			userCommInfo = new UserCommInfo();
			user.setUserCommInfo(userCommInfo);
		}
		userCommInfo.setName(ParamUtils.getParameter(request, "name"));
		userCommInfo.setMss(ParamUtils.getParameter(request, "mss"));
		userCommInfo.setLogonId(ParamUtils.getParameter(request, "logonId"));
		userCommInfo.setEmail(ParamUtils.getParameter(request, "email"));
		userCommInfo.setXlt(ParamUtils.getParameter(request, "xlt"));
		userCommInfo.setUserCode(ParamUtils.getParameter(request, "userCode"));
		userCommInfo.setPwd(ParamUtils.getParameter(request, "pwd"));
		// Each checked assessmentType arrives as an int, with 0 as the fallback, and
		// BatchDateUtils turns the array into the value that setAssessmentType stores.
		int[] assessmentType = ParamUtils.getIntParameters(request,
				"assessmentType", 0);
		user.setAssessmentType(BatchDateUtils.getAssessmentType(assessmentType));
		// Create versus update is decided by the user's id after copy, not by the id parameter
		// read above. Only the update path passes roleInfo to the service.
		if (StringUtils.isEmpty(user.getId()))
			userService.createUser(user);
		else
			userService.updateUser(user, ParamUtils.getParameter(request,
					"roleInfo"));
		// Both paths end on the saved user's edit page, so createUser must leave an id on the
		// object for this URL.
		final String url = new StringBuilder("/editUser.do?id=").append(
				user.getId()).toString();
		UIRespose.addMessage(TIP_SUCCESS);
		return new ActionForward(url);
	}

	/**
	 * 查询后台管理员工清单
	 */
	public ActionForward listUserByOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// orgId falls back to a fixed org id when the parameter is absent.
		String orgId = ParamUtils.getParameter(request, "orgId",
				"OR1000000001");
		final Org org = orgService.findById(orgId); // 部门
		final List<User> userList = userService.listUserByOrgId(orgId);
		request.setAttribute("orgId", orgId);
		request.setAttribute("org", org);
		// The list is sorted by User's natural order, in place, on the list returned by the
		// service.
		Collections.sort(userList);
		request.setAttribute("userList", userList);
		// isSa comes from the logged-in user.
		request.setAttribute("isSa", CommonLoginUser
				.getCurrentDefaultUserHolder().isSa());
		request.setAttribute("size", userList.size());
		return new ActionForward("/web/system/org/user_list.jsp");
	}

	/**
	 * 删除员工
	 */
	public ActionForward delUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The fallback effect date is the current batch month value followed by the month
		// BatchDateUtils derives from the current quarter batch.
		String[] ids = ParamUtils.getParameters(request, "id");
		String effectDate = ParamUtils.getParameter(
				request,
				"effectDate",
				new StringBuilder(String.valueOf(BatchDateUtils.getCurrentBatchM()))
						.append(BatchDateUtils.getMonth(BatchDateUtils
								.getCurrentBatchQ())).toString());
		String remark = ParamUtils.getParameter(request, "remark"); // 备注
		String orgId = ParamUtils.getParameter(request, "orgId",
				"OR1000000001");
		// A ServiceException is answered with an inline script that shows the service's tip and
		// then navigates to the org list. Returning null stops Struts from forwarding after the
		// body is written. This error URL carries the web context and a URL-encoded orgId; the
		// success forward below does not.
		try {
			userService.delUser(ids, effectDate, remark);
		} catch (ServiceException se) {
			String url = new StringBuilder(String.valueOf(webContext(request))).append(
					"/listUserByOrg.do?orgId=").append(URLEncoder.encode(orgId, "UTF-8")).toString();
			response.setContentType("text/html;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print(new StringBuilder("  alert('").append(
					se.getTip()).append("');")
					.toString());
			out.print(new StringBuilder("  window.location.href='").append(url)
					.append("';").toString());
			out.print("  window.close();");
			out.print("</script>");
			out.flush();
			out.close();
			return null;
		}
		String url = new StringBuilder("/listUserByOrg.do?orgId=")
				.append(orgId).toString();
		return new ActionForward(url);
	}

	/**
	 * 员工综合查询
	 */
	public ActionForward queryUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// flgActive defaults to 1. A value of 1 uses the normal list page and 0 uses the
		// frozen-user page; any other value leaves the forward path empty.
		String flgActive = ParamUtils.getParameter(request, "flgActive", "1");
		String orgId = ParamUtils.getParameter(request, "orgId",
				"OR1000000001");
		String logonId = ParamUtils.getParameter(request, "logonId");
		String mss = ParamUtils.getParameter(request, "mss");
		String name = ParamUtils.getParameter(request, "name");

		Map<String, String> map = new HashMap<String, String>();
		map.put("logonId", logonId);
		map.put("mss", mss);
		map.put("name", name);
		map.put("flgActive", flgActive);
		// The search spans the widest org scope from orgService rather than orgId. orgId is only
		// echoed back to the page along with the search terms.
		List<User> userList = userService.queryUser(map, orgService
				.getMaxScopeRoot());
		request.setAttribute("userList", userList);
		request.setAttribute("logonId", logonId);
		request.setAttribute("mss", mss);
		request.setAttribute("name", name);
		request.setAttribute("orgId", orgId);
		String url = "";
		if (flgActive.equals("1")) {
			url = "/web/system/org/user_list.jsp";
		}
		if (flgActive.equals("0")) { // 0为无效
			url = "/web/system/org/invadil_user_list.jsp";
		}
		return new ActionForward(url);
	}

	/**
	 * 导出员工
	 */
	public ActionForward exportUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// This handler reads orgID with a capital D, whereas the list handlers read orgId.
		String orgID = ParamUtils.getParameter(request, "orgID",
				"OR1000000001");
		String fileName = orgService.findById(orgID).getName() + "员工清单"
				+ ".xls";
		// Names longer than 50 characters are cut to their first 30, so a 60-character name
		// becomes 30 characters.
		fileName = fileName.length() > 50 ? fileName.substring(0, 30) : fileName;
		response.setHeader("Content-type", "application/x-msexcel");
		// The file name is URL-encoded as UTF-8 so that non-ASCII characters survive in the
		// header.
		response.setHeader("Content-Disposition", new StringBuilder(
				"attachment;filename=").append(
				URLEncoder.encode(fileName, "UTF-8")).toString());
		// The service writes the workbook straight into the response stream, with exportType
		// falling back to 0. The null return means no forward follows the download.
		userService.exportUserForExcel1(orgID, ParamUtils.getParameter(request,
				"exportType", "0"), response.getOutputStream());
		return null;
	}

	/**
	 * 导出员工模板
	 */
	public ActionForward exportUserTemplate(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Same pattern as exportUser: headers are set first, then the service writes the template
		// into the response stream.
		response.setHeader("Content-type", "application/x-msexcel");
		response.setHeader("Content-Disposition", new StringBuilder(
				"attachment;filename=").append(
				URLEncoder.encode("用户模板.xls", "UTF-8")).toString());
		userService.exportUserTemplate1(response.getOutputStream());
		return null;
	}

	/**
	 * 导入员工清单
	 */

	public ActionForward implortUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws FileUploadException, BiffException, IOException {
		String orgID = ParamUtils.getParameter(request, "orgID",
				"OR1000000001");
		// Parsing uses a disk-backed item factory and rejects any single file over 1024*1024*20 =
		// 20,971,520 bytes with a FileUploadException.
		FileItemFactory fileItemFactory = new DiskFileItemFactory();
		ServletFileUpload sfu = new ServletFileUpload(fileItemFactory);
		sfu.setFileSizeMax(1024 * 1024 * 20);
		List fileItems = sfu.parseRequest(request);
		Iterator iterator = fileItems.iterator();
		FileItem fi = null;
		// Only the first part of the multipart body is used; if there are no parts, a
		// ValidateException is raised.
		if (iterator.hasNext()) {
			fi = (FileItem) iterator.next();
		}
		if (fi == null)
			throw new ValidateException("没有上传文件");
		String fileName = fi.getName();
		// The check looks only at the last three characters and is case-sensitive: report.xls
		// passes, while REPORT.XLS and report.xlsx are refused.
		if (!fileName.substring(fileName.length() - 3).equals("xls")) {
			refresh(request, response, "只能导入excel格式的文", "/listUserByOrg.do?orgId="
					+ orgID);
			return null;
		}
		// Every outcome, including success, ends with refresh back to the org list, and null is
		// returned. A NumberFormatException from the import gets a fixed message, a
		// ValidateException shows its own message, and any other exception propagates.
		try {
			userService.impUser1(orgID, fi.getInputStream());
		} catch (NumberFormatException e) {
			refresh(request, response,
					"\u6392\u5e8f\u53f7\ufffd\ufffd\u6838\u59cb\u6708\u5ea6\ufffd\u5b63\u5ea6\ufffd\u5e74\u5ea6\u7684\u503c\u5fc5\u987b\u4e3a\u6570\u5b57\u7c7b\u578b\uff0c\u8bf7\u66f4\u6b63\u4e4b\u540e\u518d\u5bfc\u5165\uff01",
					"/listUserByOrg.do?orgId=" + orgID);
			return null;
		} catch (ValidateException e) {
			refresh(request, response, e.getMessage(), "/listUserByOrg.do?orgId="
					+ orgID);
			return null;
		}

		refresh(request, response, TIP_SUCCESS, "/listUserByOrg.do?orgId="
				+ orgID);
		return null;
	}

	/*********************** 调动员工 *****************************************/

	/**
	 * 进入各种tip页面
	 */
	public ActionForward tip(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// operateType selects what the tip page shows. An empty type still renders the page, with
		// only type and the current date set.
		String type = ParamUtils.getParameter(request, "operateType");
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("0")) { // tip员工
				// ids is an @-separated list whose last character is dropped before splitting, so
				// "a@b@" becomes "a@b" and then ["a","b"]. The names are joined with two
				// non-breaking spaces after each.
				final String idsInfo = ParamUtils.getParameter(request, "ids"); // 员工id的字符串
				final StringBuffer names = new StringBuffer();
				final String[] ids = idsInfo.substring(0, idsInfo.length() - 1)
						.split("@");
				for (final String id : ids) {
					final User u = userService.findUserById(id);
					names.append(u.getName()).append("&nbsp;&nbsp;");
				}
				// Type 0 shows both the source and target org names, while type 2 below shows only
				// the source.
				request.setAttribute("beforeOrg", orgService.findById(
						ParamUtils.getParameter(request, "beforeOrgID"))
						.getName()); // 调动前组织名称
				request.setAttribute("afterOrg", orgService.findById(
						ParamUtils.getParameter(request, "afterOrgID"))
						.getName()); // 调动后组织名称
				request.setAttribute("names", names.toString()); // 被选中的员工的Name
			}
			if (type.equals("1")) { // 调动申请tip
				// Type 1 reads a single transfer requisition and shows its user's name and the
				// target org's full name.
				String reqID = ParamUtils.getParameter(request, "reqID");
				UserMoveRequisition req = userService
						.findUserMoveRequisition(reqID);
				request.setAttribute("names", req.getUser().getName());
				request.setAttribute("afterOrg", req.getMoveToOrg()
						.getFullName());
			}
			if (type.equals("2")) { // 逐条调动
				final String idsInfo = ParamUtils.getParameter(request, "ids"); // 员工id的字符串
				final StringBuffer names = new StringBuffer();
				final String[] ids = idsInfo.substring(0, idsInfo.length() - 1)
						.split("@");
				for (final String id : ids) {
					final User u = userService.findUserById(id);
					names.append(u.getName()).append("&nbsp;&nbsp;");
				}
				request.setAttribute("beforeOrg", orgService.findById(
						ParamUtils.getParameter(request, "beforeOrgID"))
						.getName()); // 调动前组织名称
				request.setAttribute("names", names.toString()); // 被选中的员工的Name
			}
		}
		request.setAttribute("type", type);
		request.setAttribute("date", DateUtils.dateToString10(new Date()));
		return new ActionForward("/web/system/org/tip.jsp");
	}

	/**
	 * 批量调动
	 */
	public ActionForward moveUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// On success the browser is refreshed to the source org's list. A ServiceException is
		// reported with the same alert-and-redirect script as delUser.
		String orgId = ParamUtils.getParameter(request, "orgId");
		String moveToOrgID = ParamUtils.getParameter(request, "moveToOrgID");
		String effectDate = ParamUtils.getParameter(request, "effectDate");
		String[] ids = ParamUtils.getParameters(request, "id");
		try {
			userService.moveUser(ids, moveToOrgID, effectDate);
		} catch (ServiceException se) {
			String url = new StringBuilder(String.valueOf(webContext(request))).append(
					"/listUserByOrg.do?orgId=").append(URLEncoder.encode(orgId, "UTF-8")).toString();
			response.setContentType("text/html;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print(new StringBuilder("  alert('").append(
					se.getTip()).append("');")
					.toString());
			out.print(new StringBuilder("  window.location.href='").append(url)
					.append("';").toString());
			out.print("  window.close();");
			out.print("</script>");
			out.flush();
			out.close();
			return null;
		}
		super.refresh(request, response, TIP_SUCCESS,
				"/listUserByOrg.do?orgId=" + orgId);
		return null;
	}

	/**
	 * 子公司调动
	 */
	public ActionForward moveUserCheckWithPre(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// previousID names the user whose periods are checked and who is moved. id names the
		// record that is closed out afterwards, and the one a failed check returns to.
		String moveToOrgID = ParamUtils.getParameter(request, "moveToOrgID");
		String effectDate = ParamUtils.getParameter(request, "effectDate");
		final String id = ParamUtils.getParameter(request, "id");
		final String previousID = ParamUtils.getParameter(request,
				"previousID");
		boolean isPass = true;
		// effectDate is split by position: four year digits, two month digits, then the rest as
		// the quarter. For example, 12340521 gives 1234, 05 and 21. A value shorter than six
		// characters throws StringIndexOutOfBoundsException.
		String year = effectDate.substring(0, 4);
		String month = effectDate.substring(4, 6);
		String quarter = effectDate.substring(6);
		User user = null;

		StringBuffer msgTip = new StringBuffer();
		user = userService.findUserById(previousID);
		// All failures are appended to one message. The \\n in the Java source is written out as
		// backslash-n, which the JavaScript alert string turns into a line break.
		msgTip.append(user.getName() + "】的调动生效时间不符合以下规:\\n");
		// With the example date, the year check fails when the stored start year is above 123400,
		// the quarter check when it is above 123421, and the month check when it is above 123405 -
		// 1 = 123404. So a start month equal to the effect month already fails.
		if (user.getEffectINY() > Integer.parseInt(new StringBuilder(String.valueOf(year))
				.append("00").toString())) {
			isPass = false;
			msgTip.append("【调动生效年度不能小").append(effectDate.substring(0, 4))
					.append("年?;\\n");
		}

		if (user.getEffectINQ() > Integer.parseInt(new StringBuilder(String.valueOf(year))
				.append(quarter).toString())) {
			isPass = false;
			msgTip.append("\u3010\u8c03\u52a8\u751f\u6548\u5b63\u5ea6\u4e0d\u80fd\u5c0f\u4e8e\ufffd\u6838\u59cb\u5b63:").append(
					new StringBuilder(String.valueOf(user.getEffectINQ()))
							.toString().substring(0, 4))
					.append(
							new StringBuilder(
									String.valueOf(user.getEffectINQ()))
									.toString().substring(5)).append("季度;\\n");
		}
		if (user.getEffectINYM() > Integer.parseInt(new StringBuilder(String.valueOf(year))
				.append(month).toString()) - 1) {
			isPass = false;
			msgTip.append("【调动生效月度不能小于或等于考核始月:").append(
					new StringBuilder(String.valueOf(user.getEffectINYM()))
							.toString().substring(0, 4)).append(
					new StringBuilder(String.valueOf(user.getEffectINYM()))
							.toString().substring(4, 6)).append("月?;\\n");
		}

		// Each of the three batch checks fetches the user's latest assessment batch through the
		// same call and arguments. The year check fails when that batch is above year+quarter, the
		// quarter check when it is equal to or above year+quarter, and the month check when it is
		// equal to or above year+month.
		int batchY = assValidateHelper.getMaxBatchOfAssByObj(user.getId(), user
				.getType().orgInt(), "0");
		if (batchY > Integer.parseInt(new StringBuilder(String.valueOf(year)).append(quarter)
				.toString())) {
			isPass = false;
			msgTip
					.append(user.getName())
					.append("已发")
					.append(
							new StringBuilder(String.valueOf(new StringBuilder(
									String.valueOf(batchY)).toString()
									.substring(0, 4)))
									.append("\u5e74\u5ea6\u7684\u6279\u6b21\ufffd\u6838,\u8c03\u52a8\u751f\u6548\u5e74\u5ea6\u5fc5\u987b\u5927\u4e8e\u8fd9\u4e2a\u6279\u6b21\u65f6\u95f4;\\n")
									.toString());
		}

		int batchQ = assValidateHelper.getMaxBatchOfAssByObj(user.getId(), user
				.getType().orgInt(), "0");
		if (batchQ >= Integer.parseInt(new StringBuilder(String.valueOf(year)).append(quarter)
				.toString())) {
			isPass = false;
			msgTip
					.append(user.getName())
					.append("已发")
					.append(
							new StringBuilder(String.valueOf(new StringBuilder(
									String.valueOf(batchQ)).toString()
									.substring(0, 4))).append(
									new StringBuilder(String.valueOf(batchQ))
											.toString().substring(4)).append(
									"\u5b63\u5ea6\u7684\u6279\u6b21\ufffd\u6838,\u8c03\u52a8\u751f\u6548\u5b63\u5ea6\u5fc5\u987b\u5927\u4e8e\u8fd9\u4e2a\u6279\u6b21\u65f6\u95f4;\\n").toString());
		}

		int batchM = assValidateHelper.getMaxBatchOfAssByObj(user.getId(), user
				.getType().orgInt(), "0");
		if (batchM >= Integer.parseInt(new StringBuilder(String.valueOf(year)).append(month)
				.toString())) {
			isPass = false;
			msgTip
					.append(user.getName())
					.append("已发")
					.append(
							new StringBuilder(String.valueOf(new StringBuilder(
									String.valueOf(batchM)).toString()
									.substring(0, 4))).append(
									new StringBuilder(String.valueOf(batchM))
											.toString().substring(4)).append(
									"月的批次考核,调动生效月度必须大于这个批次时间;\\n").toString());
		}

		// Any failure stops before the move: the collected message is alerted and the browser
		// returns to the edit page of id.
		if (!isPass) {
			String url = new StringBuilder(String.valueOf(webContext(request))).append(
					"/editUser.do?id=").append(URLEncoder.encode(id, "UTF-8")).toString();
			response.setContentType("text/html;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print(new StringBuilder("  alert('").append(
					msgTip.toString()).append("');").toString());
			out.print(new StringBuilder("  window.location.href='")
					.append(url).append("';").toString());
			out.print("  window.close();");
			out.print("</script>");
			out.flush();
			out.close();
			return null;
		}
		// A one-element array lets this single move use the same service method as batch moves.
		userService.moveUser(new String[] { previousID }, moveToOrgID,
				effectDate); // 作调动
		// After the move, record id gets flag 2, its in and out periods are set to zero and its
		// out date is set to now, and then it is saved.
		final User temp = userService.findById(id);
		temp.setFlgActive(2);
		temp.setEffectINQ(0);
		temp.setEffectINY(0);
		temp.setEffectINYM(0);
		temp.setEffectOUTQ(0);
		temp.setEffectOUTY(0);
		temp.setEffectOUTYM(0);
		temp.setEffectOUTDATE(new Date());
		userService.update(temp);
		// Success lands on the target org's list.
		String url = new StringBuilder(String.valueOf(webContext(request))).append(
				"/listUserByOrg.do?orgId=").append(moveToOrgID).toString();
		super.refresh(request, response, TIP_SUCCESS, url);
		return null;
	}

	/**
	 * 调动员工回滚
	 */
	public ActionForward moveRollBack(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The service rolls back by id, then the browser goes to the edit page of previousID.
		final String id = ParamUtils.getParameter(request, "id");
		final String previousID = ParamUtils.getParameter(request,
				"previousID");
		userService.moveRollBack(id);
		String url = new StringBuilder(String.valueOf(webContext(request))).append(
				"/editUser.do?id=").append(previousID).toString();
		super.refresh(request, response, TIP_SUCCESS, url);
		return null;
	}

	/**
	 * 调动申请
	 */
	public ActionForward sendMoveRequisition(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Only the first comma-separated part of the target's object id is sent, so "x,y" gives
		// "x".
		String moveToOrgInfo = ParamUtils
				.getParameter(request, "moveToOrgInfo");
		ParamUtils.getParameter(request, "orgID");
		String userInfo = ParamUtils.getParameter(request, "userInfo");
		String remark = ParamUtils.getParameter(request, "remark");
		userService.sendMoveRequisition(userInfo, new AddressHelper(
				moveToOrgInfo).getObjectId().split(",")[0], remark);
		super.closeWindowAndRefreshParent(request, response, TIP_SUCCESS);
		return null;
	}

	/**
	 * 员工跨组织调动申请回滚
	 */
	public ActionForward cancelMoveRequisition(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// All selected requisitions are cancelled in one service call. The list then reloads with
		// no type, which listMoveRequisition treats as the outgoing view.
		String ids[] = ParamUtils.getParameters(request, "id");
		userService.cancelMoveRequisition(ids);
		super.refresh(request, response, TIP_SUCCESS, "/listMoveRequisition.do");
		return null;
	}

	/**
	 * 调动申请管理 <br>
	 * 说明：未指定type时为员工调出申请管理，否则为员工调入申请管理
	 */
	public ActionForward listMoveRequisition(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// An empty type lists outgoing requisitions by passing null. Any other value is passed
		// through and kept in the request so the page can carry it on.
		String type = ParamUtils.getParameter(request, "type");
		if (StringUtils.isEmpty(type)) {
			request.setAttribute("title", "员工调出申请管理");
			request.setAttribute("requisitionList", userService
					.listMoveRequisition(orgService.getMaxScopeRoot(), null));
		} else {
			request.setAttribute("title", "员工调入申请管理");
			request.setAttribute("type", type);
			request.setAttribute("requisitionList", userService
					.listMoveRequisition(orgService.getMaxScopeRoot(), type));
		}
		return new ActionForward("/web/system/org/user_move_list.jsp");
	}

	/**
	 * 调动入 申请查看 <br>
	 * 说明：显示申请详细信息
	 */
	public ActionForward findMoveRequisition(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Shows one requisition's details on the requisition tip page.
		String requisitionID = ParamUtils.getParameter(request, "requisitionID");
		request.setAttribute("requisition", userService
				.findUserMoveRequisition(requisitionID));
		return new ActionForward("/web/system/org/requisition_tip.jsp");
	}

	/**
	 * 调动入 <br>
	 * 说明：员工的调动
	 */
	public ActionForward doMoveInto(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The effect date is split exactly as in moveUserCheckWithPre, and each requisition's user
		// is checked against it before anything is moved.
		String effectDate = ParamUtils.getParameter(request, "effectDate");
		final String[] requisitionIDs = ParamUtils
				.getParameters(request, "id");
		boolean isPass = true;
		String year = effectDate.substring(0, 4);
		String month = effectDate.substring(4, 6);
		String quarter = effectDate.substring(6);
		User user = null;

		StringBuffer msgTip = new StringBuffer();
		// isPass and msgTip are not reset for each requisition. The first failing user ends the
		// loop, and the alert also carries the header lines of users checked before it. moveInto
		// runs only when every requisition passes.
		for (String id : requisitionIDs) {
			user = userService.findUserMoveRequisition(id).getUser();
			msgTip.append(user.getName() + "】的调入生效时间不符合以下规:\\n");
			if (user.getEffectINY() > Integer.parseInt(new StringBuilder(String.valueOf(year))
					.append("00").toString())) {
				isPass = false;
				msgTip
						.append("【调入生效年度不能小于该用户之前在部门的考核始年:")
						.append(
								new StringBuilder(String.valueOf(user
										.getEffectINY())).toString()
										.substring(0, 4))
						.append("年?;\\n");
			}
			if (user.getEffectINQ() > Integer.parseInt(new StringBuilder(String.valueOf(year))
					.append(quarter).toString())) {
				isPass = false;
				msgTip
						.append("【调入生效年度不能小于该用户之前在部门的考核始季:")
						.append(
								new StringBuilder(String.valueOf(user
										.getEffectINQ())).toString()
										.substring(0, 4))
						.append(
								new StringBuilder(String.valueOf(user
										.getEffectINQ())).toString().substring(
										5)).append("季度;\\n");
			}
			if (user.getEffectINYM() > Integer.parseInt(new StringBuilder(String.valueOf(year))
					.append(month).toString()) - 1) {
				isPass = false;
				msgTip
						.append("【调入生效年度不能小于或者等于该用户之前在部门的考核始月:")
						.append(
								new StringBuilder(String.valueOf(user
										.getEffectINYM())).toString()
										.substring(0, 4))
						.append(
								new StringBuilder(String.valueOf(user
										.getEffectINYM())).toString().substring(
										4, 6)).append("月?;\\n");
			}

			// Unlike moveUserCheckWithPre, all three batch checks here fail only when the batch is
			// strictly above the threshold, so a batch equal to year+quarter or year+month passes.
			int batchY = assValidateHelper.getMaxBatchOfAssByObj(user.getId(),
					user.getType().orgInt(), "0");
			if (batchY > Integer.parseInt(new StringBuilder(String.valueOf(year)).append(
					quarter).toString())) {
				isPass = false;
				msgTip.append(user.getName())
						.append(
								"已发"
										+ new StringBuilder(String.valueOf(
												new StringBuilder(String
														.valueOf(batchY))
														.toString().substring(
																0, 4)))
												.append("\u5e74\u5ea6\u7684\u6279\u6b21\ufffd\u6838,\u8c03\u52a8\u751f\u6548\u5e74\u5ea6\u5fc5\u987b\u5927\u4e8e\u8fd9\u4e2a\u6279\u6b21\u65f6\u95f4;\\n")
												.toString());
			}

			int batchQ = assValidateHelper.getMaxBatchOfAssByObj(user.getId(),
					user.getType().orgInt(), "0");
			if (batchQ > Integer.parseInt(new StringBuilder(String.valueOf(year)).append(
					quarter).toString())) {
				isPass = false;
				msgTip
						.append(user.getName())
						.append(
								"已发"
										+ new StringBuilder(String
												.valueOf(
														new StringBuilder(String
																.valueOf(batchQ))
																.toString()
																.substring(0, 4)))
												.append(
														new StringBuilder(
																String
																		.valueOf(batchQ))
																.toString()
																.substring(4)).append("\u5b63\u5ea6\u7684\u6279\u6b21\ufffd\u6838,\u8c03\u52a8\u751f\u6548\u5b63\u5ea6\u5fc5\u987b\u5927\u4e8e\u8fd9\u4e2a\u6279\u6b21\u65f6\u95f4;\\n").toString());
			}

			int batchM = assValidateHelper.getMaxBatchOfAssByObj(user.getId(),
					user.getType().orgInt(), "0");
			if (batchM > Integer.parseInt(new StringBuilder(String.valueOf(year)).append(month)
					.toString())) {
				isPass = false;
				msgTip
						.append(user.getName())
						.append(
								"已发"
										+ new StringBuilder(String.valueOf(
												new StringBuilder(String
														.valueOf(batchM))
														.toString().substring(
																0, 4))).append(
												new StringBuilder(String
														.valueOf(batchM))
														.toString().substring(4))
												.append("月的批次考核,调动生效月度必须大于这个批次时间;\\n").toString());
			}

			// A failure alerts the collected text and returns to the incoming-requisition list,
			// type=0.
			if (!isPass) {
				String url = new StringBuilder(String.valueOf(webContext(request))).append(
						"/listMoveRequisition.do?type=0").toString();
				response.setContentType("text/html;charset=utf-8");
				PrintWriter out = response.getWriter();
				out.print("<script>");
				out.print(new StringBuilder("  alert('")
						.append(msgTip.toString()).append("');").toString());
				out.print(new StringBuilder("  window.location.href='").append(
						url).append("';").toString());
				out.print("  window.close();");
				out.print("</script>");
				out.flush();
				out.close();
				return null;
			}
		}

		// All requisitions are moved in one call with the shared effect date, and then the same
		// list reloads.
		userService.moveInto(requisitionIDs, effectDate); // 调动员工
		super.refresh(request, response, TIP_SUCCESS,
				"/listMoveRequisition.do?type=0");
		return null;
	}

	/************************* 调动员工结束 *******************************************/

	/************************* 冻结员工 *******************************************/

	/**
	 * 后台冻结员工列表
	 */
	public ActionForward listInvadilUsers(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Frozen users are listed across the widest org scope, not one org.
		request.setAttribute("userList", userService
				.listInvalidUsersByOrgScope(orgService.getMaxScopeRoot()));
		return new ActionForward("/web/system/org/invadil_user_list.jsp");
	}

	/**
	 * 后台管理员工 <br>
	 * 说明:激活员工
	 */
	public ActionForward resumeUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The selected users are resumed with an empty string as the second argument plus the
		// remark, then the frozen-user list reloads.
		String[] ids = ParamUtils.getParameters(request, "id");
		String remark = ParamUtils.getParameter(request, "remark");
		userService.resumeUser(ids, "", remark);
		super.refresh(request, response, TIP_SUCCESS, "/listInvadilUsers.do");
		return null;
	}

	/**
	 * 初始化人员 <br>
	 * 说明:从上传的excel文件初始化人员数据
	 */
	public ActionForward initUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Uses the same size limit and first-part rule as implortUser, but a wrong file type
		// raises ValidateException instead of showing a refresh page.
		FileItemFactory fileItemFactory = new DiskFileItemFactory();
		ServletFileUpload sfu = new ServletFileUpload(fileItemFactory);
		sfu.setFileSizeMax(1024 * 1024 * 20);
		List fileItems = sfu.parseRequest(request);
		Iterator iterator = fileItems.iterator();
		FileItem fi = null;
		if (iterator.hasNext()) {
			fi = ((FileItem) iterator.next());
		}
		if (fi == null)
			throw new ValidateException("没有上传文件");
		String fileName = fi.getName();
		if (!fileName.substring(fileName.length() - 3).equals("xls"))
			throw new ValidateException("只能导入excel格式的文");
		userService.initUser(fi.getInputStream());
		return null;
	}

	/**
	 * 无效用户
	 */
	public ActionForward invadilUserReport(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// orgInfo, queryType and orgName are echoed back so the statistics page can redisplay its
		// filter.
		String orgInfo = ParamUtils.getParameter(request, "orgInfo");
		String queryType = ParamUtils.getParameter(request, "queryType");
		request.setAttribute("userList", userService.invidalUserReport(orgInfo,
				queryType));
		request.setAttribute("orgInfo", ParamUtils.getParameter(request,
				"orgInfo"));
		request.setAttribute("queryType", ParamUtils.getParameter(request,
				"queryType"));
		request.setAttribute("orgName", ParamUtils
				.getParameter(request, "orgName"));
		return new ActionForward("/web/system/org/invadil_user_statistics.jsp");
	}

	/**
	 * 导出冻结用户报表
	 */
	@SuppressWarnings("unchecked")
	public ActionForward exportInvadilUserReport(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Headers are set before the workbook is opened on the response stream, because they
		// cannot change once the body starts.
		response.setHeader("Content-type", "application/x-msexcel");
		response.setHeader("Content-Disposition", new StringBuilder(
				"attachment;filename=").append(
				URLEncoder.encode("冻结用户报表.xls", "UTF-8")).toString());
		String orgInfo = ParamUtils.getParameter(request, "orgInfo");
		String queryType = ParamUtils.getParameter(request, "queryType");
		List<User> list = userService.invidalUserReport(orgInfo, queryType);
		WritableWorkbook workBook = Workbook.createWorkbook(response
				.getOutputStream());
		WritableSheet sheet = workBook.createSheet("冻结用户报表", 0);
		WritableFont fontBold = new WritableFont(WritableFont.createFont("宋体"));
		fontBold.setBoldStyle(WritableFont.BOLD);

		WritableCellFormat cellFormatBold = new WritableCellFormat(fontBold);
		// Header cells use a bold font, the internal colour from getInternalColour(22), centred
		// text, thin borders and wrapping. Data cells share the borders, vertical centring and
		// wrapping but keep the default font.
		cellFormatBold.setBackground(Colour.getInternalColour(22));
		cellFormatBold.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBold.setAlignment(Alignment.CENTRE);
		cellFormatBold.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBold.setWrap(true);

		WritableCellFormat cellFormatBorderAll = new WritableCellFormat();
		cellFormatBorderAll.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBorderAll.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBorderAll.setWrap(true);
		// ------------- 设置宽度
		int colIndex = 0;
		// Four columns, 15, 15, 40 and 20 characters wide, in the same order as the header labels:
		// name, logon id, org and freeze time.
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 40);
		sheet.setColumnView(colIndex++, 20);
		int rowIdx = 0;
		colIndex = 0;
		Label label = new Label(colIndex++, rowIdx, "姓名", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIdx, "登陆帐号", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIdx, "组织", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIdx, "冻结时间", cellFormatBold);
		sheet.addCell(label);
		// One formatter serves the whole loop, and a user with no freeze time gets an empty cell.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The header sits in row 0, so the first user goes to row 1 and each later user one row
		// down.
		for (User user : list) {
			rowIdx++;
			colIndex = 0;
			label = new Label(colIndex++, rowIdx, user.getName(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIdx, user.getLogonId(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIdx, user.getOrg().getFullName(),
					cellFormatBorderAll);
			sheet.addCell(label);
			String date = "";
			if (user.getEffectOUTDATE() != null) {
				date = sdf.format(user.getEffectOUTDATE());
			}
			label = new Label(colIndex++, rowIdx, date, cellFormatBorderAll);
			sheet.addCell(label);
		}
		// write sends the workbook to the response stream before close releases it.
		workBook.write();
		workBook.close();
		return null;
	}

	/**
	 * 批量修改user的部分信息
	 */
	public ActionForward batchUpdateUser(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// ids is split on @ without trimming. Java's split drops trailing empty strings, so "a@b@"
		// still yields ["a","b"].
		String ids[] = ParamUtils.getParameter(request, "ids").split("@");
		String positionName = ParamUtils.getParameter(request, "positionName");
		String flgDegree = ParamUtils.getParameter(request, "flgDegree");
		User user = null;
		for (String id : ids) {
			user = userService.findUserById(id);
			user.setPositionName(positionName);
			// A non-numeric flgDegree throws NumberFormatException on the first user, before any
			// update is saved.
			user.setFlgDegree(Integer.parseInt(flgDegree));
			userService.update(user);
		}
		super.closeWindowAndRefreshParent(request, response, TIP_SUCCESS);
		return null;
	}

	/**
	 * 异步根据id获取用户信息<br>
	 * 返回组织全称及职位、邮箱、xlt是否为空
	 */
	public ActionForward findUserForAjax(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String id = ParamUtils.getParameter(request, "id");
		User user = userService.findById(id);
		// The reply is plain comma-joined text: the org's full name, then three true/false flags
		// for a blank position, email and xlt, as in "Sales,false,true,false".
		String userInfo = user.getOrg().getFullName() + ","
				+ StringUtils.isBlank(user.getPositionName()) + ","
				+ StringUtils.isBlank(user.getEmail()) + ","
				+ StringUtils.isBlank(user.getXlt());
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print(userInfo);
		return null;

	}

	public ActionForward changeLoginUserPwd(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// The old password is compared with the logged-in user's stored one. On a mismatch the
		// inherited refresh overload is called with 0 and nothing is saved.
		String oldPwd = ParamUtils.getParameter(request, "oldPwd");
		String newPwd = ParamUtils.getParameter(request, "newPwd");
		User user = CommonLoginUser.getCurrentDefaultUserHolder();
		response.setContentType("text/html;charset=utf-8");
		if (!user.getPwd().equals(oldPwd)) {
			this.refresh(request, response, "旧密码错误！", 0);
		} else {
			// The new password is set on the comm info of the logged-in user object and saved
			// through update.
			UserCommInfo uci = user.getUserCommInfo();
			uci.setPwd(newPwd); // 用户密码明文。
			userService.update(user);
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("  alert('修改密码成功!');");
			// flag=1 closes the window before navigating back to the password form.
			if ("1".equals(ParamUtils.getParameter(request, "flag"))) {
				out.print("  window.close();");
			}
			out.print(new StringBuilder("  window.location='").append(
					webContext(request)).append(
					"/web/system/org/user_pwd_form.jsp'").toString());
			out.print("</script>");
			out.flush();
			out.close();
		}
		return null;
	}

	/**
	 * 批量修改部门leader ids组织id，preManagerText 部门leaderid,部门leadername定位
	 */
	public ActionForward setLeaderByOrgs(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// parent_id only picks which org list is shown afterwards. A null or empty id array skips
		// straight to that list.
		String parentId = ParamUtils.getParameter(request, "parent_id",
				"OR1000000001");
		String[] ids = ParamUtils.getParameters(request, "id");
		String perText = ParamUtils.getParameter(request, "preManagerText");
		if (ids != null && ids.length > 0) {
			for (String id : ids) {
				Org org = orgService.findById(id);
				// Every user of each chosen org gets the same pre-manager id and name from
				// preManagerText, saved one user at a time.
				for (User u : org.getUsers()) {
					u.setPreManagerId(AddressHelper.getAddressId(perText));
					u.setPreManagerName(AddressHelper.getAddressName(perText));
					userService.update(u);
				}
			}
		}
		refresh(request, response, TIP_SUCCESS, "/listOrg.do?id=" + parentId);
		return null;
	}

	/**
	 * 用户管理岗位
	 */
	public ActionForward listUserDuty(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Always opens the position page in edit mode for the logged-in user.
		User user = CommonLoginUser.getCurrentDefaultUserHolder();
		boolean editFlag = true;
		request.setAttribute("user", user);
		request.setAttribute("editFlag", editFlag);
		return new ActionForward("/web/system/position/position.jsp");
	}

	/**
	 * 编辑某用户管理的业务岗位
	 */
	public ActionForward editUserDuty(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// backUrl, editWidth and editHeight are passed through unchanged, so saveUserDuty can hand
		// them back to the same page.
		String id = ParamUtils.getParameter(request, "id");
		String backUrl = ParamUtils.getParameter(request, "backUrl");
		String editWidth = ParamUtils.getParameter(request, "editWidth");
		String editHeight = ParamUtils.getParameter(request, "editHeight");
		User user = userService.findById(id);
		request.setAttribute("user", user);
		request.setAttribute("backUrl", backUrl);
		request.setAttribute("editWidth", editWidth);
		request.setAttribute("editHeight", editHeight);
		return new ActionForward("/web/system/position/user_duty_edit.jsp");
	}

	/**
	 * 保存编辑的岗位信息
	 */
	public ActionForward saveUserDuty(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Saves the duty text, then reopens the same edit page with the same pass-through values,
		// so repeated edits keep their return link.
		String id = ParamUtils.getParameter(request, "id");
		String userDuty = ParamUtils.getParameter(request, "userDuty");
		String backUrl = ParamUtils.getParameter(request, "backUrl");
		String editWidth = ParamUtils.getParameter(request, "editWidth");
		String editHeight = ParamUtils.getParameter(request, "editHeight");
		User user = userService.findById(id);
		user.setUserDuty(userDuty); // 设置业务岗位
		userService.update(user);
		request.setAttribute("user", user);
		request.setAttribute("backUrl", backUrl);
		request.setAttribute("editWidth", editWidth);
		request.setAttribute("editHeight", editHeight);
		return new ActionForward("/web/system/position/user_duty_edit.jsp");
	}
}
