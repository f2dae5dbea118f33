/*
 * Manages the users of a KPI system. It creates, edits, freezes and resumes them, moves them
 * between organisations, and reads and writes them as Excel workbooks through the jxl library. A
 * person's shared common-info record (name, logon id, SAPID, email, phone) is looked up by logon
 * id. That record is used by the User rows created for postings in different organisations, and a
 * move links those rows through previousID. Each User carries a flgActive status and paired IN/OUT
 * month, quarter and year fields. delUser sets 0, resumeUser and moveUser set 1,
 * sendMoveRequisition sets 3, and moveInto closes the old row with 2 and opens a new one with 1.
 * The export-template methods write the column layouts that the matching import methods read back
 * purely by position.
 */
package com.solvovel.kpi.system.org.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.base.exception.ValidateException;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.IAssValidateHelper;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.dao.IUserCommonInfoDao;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.dao.IUserHistoryDao;
import com.solvovel.kpi.system.org.dao.IUserMoveDao;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.org.vo.UserCommInfo;
import com.solvovel.kpi.system.org.vo.UserHistory;
import com.solvovel.kpi.system.org.vo.UserMoveRequisition;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.system.security.vo.UserRole;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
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
import jxl.write.WriteException;

/**
 * The DAOs arrive through setters. setUserDao also hands the same DAO to BaseService, so the
 * inherited generic operations and this class's explicit calls go through one DAO.
 */
@SuppressWarnings("unchecked")
public class UserServiceImpl extends BaseService<User> implements IUserService {
	/**
	 * Main User DAO, also registered as BaseService's DAO by its setter.
	 */
	private IUserDao userDao;
	/**
	 * Resolves organisations by id for imports and moves, and lists layer-2 organisations for the
	 * import template.
	 */
	private IOrgDao orgDao;
	/**
	 * Holds the per-person common-info records, found by logon id during imports.
	 */
	private IUserCommonInfoDao userCommonInfoDao;
	/**
	 * Stores the move requisitions opened by sendMoveRequisition and later closed by moveInto or
	 * cancelMoveRequisition.
	 */
	private IUserMoveDao userMoveDao;
	/**
	 * Receives an audit row each time delUser, moveUser or resumeUser changes a user.
	 */
	private IUserHistoryDao userHistoryDao;
	/**
	 * Used only by delUser, to refuse freezing a user who still has a main assessment.
	 */
	private IAssValidateHelper assValidateHelper;

	public void setUserHistoryDao(IUserHistoryDao userHistoryDao) {
		this.userHistoryDao = userHistoryDao;
	}

	public void setUserMoveDao(IUserMoveDao userMoveDao) {
		this.userMoveDao = userMoveDao;
	}

	public void setUserCommonInfoDao(IUserCommonInfoDao userCommonInfoDao) {
		this.userCommonInfoDao = userCommonInfoDao;
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
		// Without this call the inherited BaseService operations would have no DAO to work with.
		super.setBaseDao(userDao);
	}

	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void createUser(User user) throws ServiceException {
		// The common-info record is created first, so the User row then refers to an already
		// persisted record. A DaoException from either call is logged and rethrown as a
		// ServiceException carrying only its message.
		try {
			this.userCommonInfoDao.create(user.getUserCommInfo());
			this.userDao.create(user);
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e.getMessage());
		}
	}

	/**
	 * Replaces the user's whole role set with the roles parsed from roleInfo, then saves the user
	 * and its common info. Every parsed element is cast to Role, so roleInfo must yield Role
	 * objects. A roleInfo that parses to an empty list leaves the user with no roles.
	 */
	public void updateUser(User user, String roleInfo) throws ServiceException {
		try {
			Set set = new HashSet();
			List list = new AddressHelper(roleInfo).getOrgvoList();
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				Role role = (Role) iter.next();
				UserRole userRole = new UserRole();
				userRole.setUser(user);
				userRole.setUserId(user.getId());
				userRole.setRoleId(role.getId());
				userRole.setRole(role);
				set.add(userRole);
			}
			// The existing collection is cleared and refilled rather than replaced. The user keeps
			// the same collection instance, while its content becomes exactly the parsed set.
			user.getRoles().clear();
			user.getRoles().addAll(set);
			this.userDao.update(user);
			this.userCommonInfoDao.update(user.getUserCommInfo());
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e.getMessage());
		}
	}

	/**
	 * Freezes each listed user by setting flgActive to 0, the out date to now, and the remark and
	 * modifier to the current login. A history row with flag 0 follows.
	 */
	public void delUser(String[] ids, String effectDate, String remark)
			throws ServiceException {
		User currUser = CommonLoginUser.getCurrentDefaultUserHolder();
		for (String id : ids) {
			Date currDate = new Date();
			User user = userDao.findById(id);
			// The assessment check runs before that user is changed. If it finds a main assessment
			// the method throws, and any users earlier in ids have already been passed to update
			// by then.
			boolean hasAssess = this.assValidateHelper.hasMainAssessment(
					user.getId(), user.getType().orgInt());
			if (hasAssess) {
				throw new ServiceException(
						user.getName()
								+ "】存在未归档考核表，请在当前用户有\ufffd核表归档后再进行冻结操作！");
			}
			user.setFlgActive(0);
			user.setEffectOUTDATE(currDate);
			user.setRemark(remark);
			user.setModifer(currUser.getId());
			user.setModifierName(currUser.getName());
			userDao.update(user);

			// History rows from this method carry flag 0, the same flag moveUser uses. resumeUser
			// writes flag 1.
			UserHistory history = new UserHistory();
			history.setModifyDate(new Date());
			history.setModifyName(currUser.getName());
			history.setUser(user);
			history.setRemark(remark);
			history.setFlag(0);
			userHistoryDao.create(history);
		}
	}

	/**
	 * Returns null both when nothing matches and when the DAO throws, because the DaoException is
	 * only logged.
	 */
	public User findUserById(String id) throws ServiceException {
		User user = null;
		try {
			user = userDao.findById(id);
		} catch (DaoException e) {
			logger.error(e);
		}
		return user;
	}

	/**
	 * As with findUserById, a DaoException is logged and null is returned instead of a list.
	 */
	public List listUserByOrgId(String orgId) throws ServiceException {
		List list = null;
		try {
			list = userDao.listUserByOrgId(orgId);
		} catch (DaoException e) {
			logger.error(e);
		}
		return list;
	}

	public User findUserByLogonidAndPwd(String logonId, String pwd) {
		return this.userDao.findUserByLogonidAndPwd(logonId, pwd);
	}

	public User findUserByLogonid(String logonId) {
		return this.userDao.findUserByLogonid(logonId);
	}

	/**
	 * Builds the DAO parameter map from the filter values. logonId and name become patterns
	 * wrapped in percent signs, so "zh" becomes "%zh%". mss is passed as an exact value, and empty
	 * filters are left out of the map.
	 */
	public List<User> queryUser(Map<String, String> map, List<Org> scope) {
		Map<String, Object> paramM = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(map.get("logonId"))) {
			paramM.put("logonId", "%" + map.get("logonId") + "%");
		}
		if (!StringUtils.isEmpty(map.get("mss"))) {
			paramM.put("mss", map.get("mss"));
		}
		if (!StringUtils.isEmpty(map.get("name"))) {
			paramM.put("name", "%" + map.get("name") + "%");
		}
		// flgActive must always be present. A missing or non-numeric value makes Integer.parseInt
		// throw NumberFormatException before any query runs.
		paramM.put("flgActive", Integer.parseInt(map.get("flgActive")));

		// The scope list is added as soon as any of the current login's user holders is not an sa
		// user. Only when every holder is sa does the query run without the scope restriction.
		Iterator<User> iter = CommonLoginUser.getCurrentUserHolders()
				.iterator();
		while (iter.hasNext()) {
			User user = iter.next();
			if (!user.isSa()) {
				paramM.put("scope", scope);
				break;
			}
		}

		return this.userDao.queryUser(paramM);
	}

/**
 * Returns a new ArrayList filled with the DAO's results rather than the DAO's own list.
 */
@SuppressWarnings("unchecked")
    public List<OrgVo> searchUser(String keyWord, String[] orgIds) {
        List<OrgVo> list = new ArrayList<OrgVo>();
        list.addAll(userDao.searchUser(keyWord, orgIds));
        return list;
    }

	/**
	 * Writes one workbook with three sheets to os. It queries status argument "1" for sheet 0, "0"
	 * for sheet 1 and "2" for sheet 2; these are the values this class stores in flgActive for
	 * active, frozen and moved-out postings. exportType "0" selects listAllUserByOrg, and any
	 * other value selects listUserByOrgIdNoPage.
	 */
	public void exportUserForExcel(String orgID, String exportType,
			OutputStream os) throws IOException, WriteException {
		WritableWorkbook workBook = null;
		try {
			List<User> list = new ArrayList<User>();
			List<User> list1 = new ArrayList<User>();
			List<User> list2 = new ArrayList<User>();

			// exportType must not be null, since equals is called on it directly.
			if (exportType.equals("0")) {
				list = this.userDao.listAllUserByOrg(orgID,"1");
				list1 = this.userDao.listAllUserByOrg(orgID,"0");
				list2 = this.userDao.listAllUserByOrg(orgID,"2");
			} else {
				list = this.userDao.listUserByOrgIdNoPage(orgID,"1");
				list1 = this.userDao.listUserByOrgIdNoPage(orgID,"0");
				list2 = this.userDao.listUserByOrgIdNoPage(orgID,"2");
			}

			workBook = Workbook.createWorkbook(os);
			// 有效的
			createSheet(workBook, list, 0, "有效员工清单");
			// 冻结员工

			createSheet(workBook, list1, 1, "冻结员工清单");
			// 调出员
			createSheet(workBook, list2, 2, "已调出员工清");

			// The sheets built above reach os only when write runs.
			workBook.write();
		} catch (WriteException e) {
			e.printStackTrace();
		} finally {
			// The workbook is closed before the stream it writes to. os is closed here as well, so
			// callers must not reuse it afterwards.
			if (workBook != null) {
				workBook.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * Same queries and sheet order as exportUserForExcel, but each sheet uses createSheet1's
	 * ten-column layout. Its first nine columns follow exportUserTemplate1's order.
	 */
	public void exportUserForExcel1(String orgID, String exportType,
			OutputStream os) throws IOException, WriteException {
		WritableWorkbook workBook = null;
		try {
			List<User> list = new ArrayList<User>();
			List<User> list1 = new ArrayList<User>();
			List<User> list2 = new ArrayList<User>();

			if (exportType.equals("0")) {
				list = this.userDao.listAllUserByOrg(orgID,"1");
				list1 = this.userDao.listAllUserByOrg(orgID,"0");
				list2 = this.userDao.listAllUserByOrg(orgID,"2");
			} else {
				list = this.userDao.listUserByOrgIdNoPage(orgID,"1");
				list1 = this.userDao.listUserByOrgIdNoPage(orgID,"0");
				list2 = this.userDao.listUserByOrgIdNoPage(orgID,"2");
			}

			workBook = Workbook.createWorkbook(os);
			// 有效的
			createSheet1(workBook, list, 0, "有效员工清单");
			// 冻结员工

			createSheet1(workBook, list1, 1, "冻结员工清单");
			// 调出员
			createSheet1(workBook, list2, 2, "已调出员工清");

			workBook.write();
		} catch (WriteException e) {
			e.printStackTrace();
		} finally {
			if (workBook != null) {
				workBook.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * create the sheet;
	 * 
	 * @param workBook
	 * @param list
	 * @param sheetNum
	 * @param sheetName
	 * @throws WriteException
	 */
	private void createSheet(WritableWorkbook workBook, List<User> list,
			int sheetNum, String sheetName) throws WriteException {
		// 16个列,为姓名、登陆帐号、SAPID、排序、考核起始月、考核结束月度、考核起始
		// 季度、考核结束季度、考核起始年度、考核结束年度、部门、岗位、email、电话、员工属性、员工ID
		WritableFont fontBold = new WritableFont(
				WritableFont.createFont("宋体"));
		fontBold.setBoldStyle(WritableFont.BOLD);
		// Three formats are built on every call: bold centred headers, bold red centred headers,
		// and a plain bordered, wrapping format for the data cells.
		WritableCellFormat cellFormatBold = new WritableCellFormat(fontBold);
		cellFormatBold.setBackground(Colour.getInternalColour(22));
		cellFormatBold.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBold.setAlignment(Alignment.CENTRE);
		cellFormatBold.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBold.setWrap(true);

		// 带红色的
		WritableFont fontBoldAndRed = new WritableFont(
				WritableFont.createFont("宋体"));
		fontBoldAndRed.setBoldStyle(WritableFont.BOLD);
		fontBoldAndRed.setColour(Colour.RED);
		WritableCellFormat cellFormatBoldAndRed = new WritableCellFormat(
				fontBoldAndRed);
		cellFormatBoldAndRed.setBackground(Colour.getInternalColour(22));
		cellFormatBoldAndRed.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBoldAndRed.setAlignment(Alignment.CENTRE);
		cellFormatBoldAndRed.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBoldAndRed.setWrap(true);

		// 普通
		WritableCellFormat cellFormatBorderAll = new WritableCellFormat();
		cellFormatBorderAll.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBorderAll.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBorderAll.setWrap(true);

		// The sheet is inserted at index sheetNum; the callers pass 0, 1 and 2 in that order.
		WritableSheet sheet = workBook.createSheet(sheetName, sheetNum);
		int colIndex = 0;
		// One width per column, in header order. The wide index 10 holds the organisation's full
		// name.
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 10);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 40);
		sheet.setColumnView(colIndex++, 25);
		sheet.setColumnView(colIndex++, 25);
		sheet.setColumnView(colIndex++, 25);
		sheet.setColumnView(colIndex++, 25);
		sheet.setColumnView(colIndex++, 25);

		int rowIndex = 0;
		colIndex = 0;
		// 标题;
		Label label = new Label(colIndex++, rowIndex, "姓名", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "登陆帐号", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "SAPID", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "排序", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "考核始月", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "考核结束月度", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "考核始季", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "考核结束季度", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "考核始年", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "考核结束年度", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "部门", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "岗位", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "email", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "电话", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "员工属?", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "员工ID", cellFormatBold);
		sheet.addCell(label);

		// rowIndex becomes 1, so the vertical freeze keeps row 0 (the headers) fixed. The
		// horizontal freeze of 2 keeps the name and logon id columns in view.
		rowIndex++;
		// 冻结窗口
		sheet.getSettings().setVerticalFreeze(rowIndex);
		// 设置冻结
		sheet.getSettings().setHorizontalFreeze(2);
		// 内容
		for (User user : list) {
			// Each user fills one row. Numeric fields are turned into text with + "", so a
			// priority of 5 is written as the label "5", not as a number cell.
			colIndex = 0;
			label = new Label(colIndex++, rowIndex, user.getName(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getLogonId(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getMss(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getPriority() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEffectINYM() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEffectOUTYM() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEffectINQ() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEffectOUTQ() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEffectINY() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEffectOUTY() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			// Every listed user must have an organisation, since its full name is read without a
			// null check.
			label = new Label(colIndex++, rowIndex,
					user.getOrg().getFullName(), cellFormatBorderAll);
			sheet.addCell(label);
			// This project's StringUtils.isBlank yields the text written into the cell, here and
			// for the phone and id columns below; its handling of null or blank values is defined
			// in that helper.
			label = new Label(colIndex++, rowIndex,
					StringUtils.isBlank(user.getPositionName()),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEmail(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, StringUtils.isBlank(user
					.getXlt()), cellFormatBorderAll);
			sheet.addCell(label);
			// Status text: flgActive 1 gives the active label, 0 the frozen label, and any other
			// value, including 3 while a move request is pending, gives the moved-out label.
			label = new Label(colIndex++, rowIndex, 
					(user.getFlgActive() == 1 ? "员工"
					: user.getFlgActive() == 0 ? "冻结员工" : "已调出员")
					);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, 
					StringUtils.isBlank(user.getId()), cellFormatBorderAll);
			sheet.addCell(label);
			rowIndex++;
		}
	}

	/**
	 * create the sheet;
	 * 
	 * @param workBook
	 * @param list
	 * @param sheetNum
	 * @param sheetName
	 * @throws WriteException
	 */
	private void createSheet1(WritableWorkbook workBook, List<User> list,
			int sheetNum, String sheetName) throws WriteException {
		// 10个列,为姓名、登陆帐号、SAPID、部门、岗位、岗位层级、email、电话、排序、员工ID
		WritableFont fontBold = new WritableFont(
				WritableFont.createFont("宋体"));
		fontBold.setBoldStyle(WritableFont.BOLD);
		// Same three formats as in createSheet.
		WritableCellFormat cellFormatBold = new WritableCellFormat(fontBold);
		cellFormatBold.setBackground(Colour.getInternalColour(22));
		cellFormatBold.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBold.setAlignment(Alignment.CENTRE);
		cellFormatBold.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBold.setWrap(true);

		// 带红色的
		WritableFont fontBoldAndRed = new WritableFont(
				WritableFont.createFont("宋体"));
		fontBoldAndRed.setBoldStyle(WritableFont.BOLD);
		fontBoldAndRed.setColour(Colour.RED);
		WritableCellFormat cellFormatBoldAndRed = new WritableCellFormat(
				fontBoldAndRed);
		cellFormatBoldAndRed.setBackground(Colour.getInternalColour(22));
		cellFormatBoldAndRed.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBoldAndRed.setAlignment(Alignment.CENTRE);
		cellFormatBoldAndRed.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBoldAndRed.setWrap(true);

		// 普通
		WritableCellFormat cellFormatBorderAll = new WritableCellFormat();
		cellFormatBorderAll.setBorder(Border.ALL, BorderLineStyle.THIN);
		cellFormatBorderAll.setVerticalAlignment(VerticalAlignment.CENTRE);
		cellFormatBorderAll.setWrap(true);

		// As in createSheet, the sheet goes to index sheetNum. Unlike createSheet, no panes are
		// frozen.
		WritableSheet sheet = workBook.createSheet(sheetName, sheetNum);
		int colIndex = 0;
		// Ten widths, one per column in the header order below.
		sheet.setColumnView(colIndex++, 10);
		sheet.setColumnView(colIndex++, 10);
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 30);
		sheet.setColumnView(colIndex++, 25);
		sheet.setColumnView(colIndex++, 25);
		sheet.setColumnView(colIndex++, 20);
		sheet.setColumnView(colIndex++, 20);
		sheet.setColumnView(colIndex++, 10);
		sheet.setColumnView(colIndex++, 25);

		int rowIndex = 0;
		colIndex = 0;
		// 标题;
		Label label = new Label(colIndex++, rowIndex, "姓名", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "登陆帐号", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "SAPID", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "部门", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "岗位", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "岗位层级", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "email", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "电话", cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "排序", cellFormatBoldAndRed);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIndex, "员工ID", cellFormatBold);
		sheet.addCell(label);

		// Data starts directly under the single header row.
		rowIndex++;
		// 内容
		for (User user : list) {
			colIndex = 0;
			label = new Label(colIndex++, rowIndex, user.getName(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getLogonId(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getMss(),
					cellFormatBorderAll);
			sheet.addCell(label);
			// Unlike createSheet, this column holds the organisation id rather than its full name.
			// This matches the organisation ID column of exportUserTemplate1.
			label = new Label(colIndex++, rowIndex,
					user.getOrg().getId(), cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex,
					StringUtils.isBlank(user.getPositionName()),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex,
					StringUtils.isBlank(user.getPositionLayer()),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getEmail(),
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, StringUtils.isBlank(user
					.getXlt()), cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, user.getPriority() + "",
					cellFormatBorderAll);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, 
					StringUtils.isBlank(user.getId()), cellFormatBorderAll);
			sheet.addCell(label);
			rowIndex++;
		}
	}

	/**
	 * Writes a one-sheet template for impUser1. Row 0 holds the instructions, and row 1 holds the
	 * nine headers in exactly the order impUser1 reads its cells. The stream is closed in finally
	 * even if writing fails.
	 */
	public void exportUserTemplate1(OutputStream os) throws IOException,
			WriteException {
		WritableWorkbook workBook = null;
		try {
			workBook = Workbook.createWorkbook(os);
			WritableSheet sheet = workBook.createSheet("用户模板", 0);
			int colIndex = 0;
			// Nine widths are set, which leaves colIndex at 9; the instruction merge below depends
			// on that value.
			sheet.setColumnView(colIndex++, 10);
			sheet.setColumnView(colIndex++, 10);
			sheet.setColumnView(colIndex++, 10);
			sheet.setColumnView(colIndex++, 30);
			sheet.setColumnView(colIndex++, 20);
			sheet.setColumnView(colIndex++, 20);
			sheet.setColumnView(colIndex++, 15);
			sheet.setColumnView(colIndex++, 15);
			sheet.setColumnView(colIndex++, 10);

			// header style
			WritableFont fontBold = new WritableFont(WritableFont
					.createFont("宋体"));
			fontBold.setBoldStyle(WritableFont.BOLD);
			WritableCellFormat cellFormatBold = new WritableCellFormat(fontBold);
			cellFormatBold.setBackground(Colour.getInternalColour(22));
			cellFormatBold.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBold.setAlignment(Alignment.CENTRE);
			cellFormatBold.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBold.setWrap(true);

			// 带红色的
			WritableFont fontBoldAndRed = new WritableFont(WritableFont
					.createFont("宋体"));
			fontBoldAndRed.setBoldStyle(WritableFont.BOLD);
			fontBoldAndRed.setColour(Colour.RED);
			WritableCellFormat cellFormatBoldAndRed = new WritableCellFormat(
					fontBoldAndRed);
			cellFormatBoldAndRed.setBackground(Colour.getInternalColour(22));
			cellFormatBoldAndRed.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBoldAndRed.setAlignment(Alignment.CENTRE);
			cellFormatBoldAndRed.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBoldAndRed.setWrap(true);

			// 普通
			WritableCellFormat cellFormatBorderAll = new WritableCellFormat();
			cellFormatBorderAll.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBorderAll.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBorderAll.setWrap(true);

			int rowIndex = 0;
			// Makes row 0 tall enough for the multi-line instruction text.
			sheet.setRowView(rowIndex, 1300);
			// 注意事项
			String remark = "\n1、红色字体为必填.如果没有填写，该行数据不能导入；\n"
					+ "2、用户排序号必须为数字类型，否则不能导入\n"
					+ "3、如果组织ID为空，则默认导入到当前组织下;" + "\n";
			Label label = new Label(0, rowIndex, "注意事项", cellFormatBold);
			sheet.addCell(label);
			label = new Label(2, rowIndex, remark, cellFormatBorderAll);
			sheet.addCell(label);
			// Columns 0–1 are merged for the caption, and columns 2 to colIndex − 1 (2 to 8) for
			// the instruction text.
			sheet.mergeCells(0, rowIndex, 1, rowIndex);
			sheet.mergeCells(2, rowIndex, colIndex - 1, rowIndex);
			rowIndex++;

			// 表头
			colIndex = 0;
			// Red marks name, logon id, SAPID and priority. impUser1 itself skips a row only when
			// name or logon id is empty, and it parses priority as an integer.
			label = new Label(colIndex++, rowIndex, "姓名", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "登陆帐号", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "SAPID", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "组织ID", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "岗位", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "岗位层级", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "email", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "电话", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "排序", cellFormatBoldAndRed);
			sheet.addCell(label);

			workBook.write();
		} finally {
			if (workBook != null) {
				workBook.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * Writes the two-sheet template for impUser. Row 0 holds instructions, and row 1 holds eleven
	 * headers: name, logon id, SAPID, priority, start month, start quarter, start year,
	 * organisation id, position, email and phone, the exact order impUser reads. impUser rejects a
	 * sheet without 11 columns.
	 */
	public void exportUserTemplate(OutputStream os) throws IOException,
			WriteException {
		WritableWorkbook workBook = null;
		try {
			workBook = Workbook.createWorkbook(os);
			WritableSheet sheet = workBook.createSheet("导出用户", 0);
			int colIndex = 0;
			// Nine widths are set, leaving colIndex at 9 for the merge below; columns 9 and 10
			// keep the default width.
			sheet.setColumnView(colIndex++, 15);
			sheet.setColumnView(colIndex++, 15);
			sheet.setColumnView(colIndex++, 15);
			sheet.setColumnView(colIndex++, 10);
			sheet.setColumnView(colIndex++, 15);
			sheet.setColumnView(colIndex++, 15);
			sheet.setColumnView(colIndex++, 25);
			sheet.setColumnView(colIndex++, 25);
			sheet.setColumnView(colIndex++, 25);

			// 标题样式
			WritableFont fontBold = new WritableFont(WritableFont
					.createFont("宋体"));
			fontBold.setBoldStyle(WritableFont.BOLD);
			WritableCellFormat cellFormatBold = new WritableCellFormat(fontBold);
			cellFormatBold.setBackground(Colour.getInternalColour(22));
			cellFormatBold.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBold.setAlignment(Alignment.CENTRE);
			cellFormatBold.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBold.setWrap(true);

			// 带红色的
			WritableFont fontBoldAndRed = new WritableFont(WritableFont
					.createFont("宋体"));
			fontBoldAndRed.setBoldStyle(WritableFont.BOLD);
			fontBoldAndRed.setColour(Colour.RED);
			WritableCellFormat cellFormatBoldAndRed = new WritableCellFormat(
					fontBoldAndRed);
			cellFormatBoldAndRed.setBackground(Colour.getInternalColour(22));
			cellFormatBoldAndRed.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBoldAndRed.setAlignment(Alignment.CENTRE);
			cellFormatBoldAndRed.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBoldAndRed.setWrap(true);

			// 普通
			WritableCellFormat cellFormatBorderAll = new WritableCellFormat();
			cellFormatBorderAll.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBorderAll.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBorderAll.setWrap(true);

			int rowIndex = 0;
			// Sets the height of the instruction row 0.
			sheet.setRowView(rowIndex, 150);
			// 注意事项
			String remark = "\n1、红色字体为必填.如果没有填写，该行数据不能导入；\n"
					+ "2、用户排序号、\ufffd核始月度\ufffd\ufffd核始季度\ufffd\ufffd核始年度必须为数字类型，否则不能导入\n"
					+ "3、如果\ufffd核始月度为xxxx年yy月，格式必须为：xxxxyy；如20081月，格式为：200801\n"
					+ "4、如果\ufffd核始季度为xxxx年y季度，格式必须为：xxxxy；如2008年第1季度，格式为20081\n"
					+ "5、如果\ufffd核始年度为xxxx年，格式必须为：xxxx；如2008年度，格式为2008\n"
					+ "6、如果组织ID为空，则默认导入到当前组织下;" + "\n";
			Label label = new Label(0, rowIndex, "注意事项", cellFormatBold);
			sheet.addCell(label);
			label = new Label(2, rowIndex, remark, cellFormatBorderAll);
			sheet.addCell(label);
			// With colIndex at 9, the caption spans columns 0–1 and the instruction text spans
			// columns 2–8.
			sheet.mergeCells(0, rowIndex, 1, rowIndex);
			sheet.mergeCells(2, rowIndex, colIndex - 1, rowIndex);
			rowIndex++;

			// 表头
			colIndex = 0;
			label = new Label(colIndex++, rowIndex, "姓名", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "登陆帐号", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "SAPID", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "排序", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "考核始月", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "考核始季", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "考核始年", cellFormatBoldAndRed);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "组织ID", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "岗位", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "email", cellFormatBold);
			sheet.addCell(label);
			label = new Label(colIndex++, rowIndex, "电话", cellFormatBold);
			sheet.addCell(label);

			// rowIndex is 2 here, so the vertical freeze keeps both the instruction row and the
			// header row fixed, and the first two columns stay in view.
			rowIndex++;
			// 冻结窗口
			sheet.getSettings().setVerticalFreeze(rowIndex);
			// 设置冻结
			sheet.getSettings().setHorizontalFreeze(2);

			// 添加第二个sheet;
			WritableSheet sheet1 = workBook.createSheet("分公-ID览表", 1);
			colIndex = 0;
			sheet1.setColumnView(colIndex++, 30);
			sheet1.setColumnView(colIndex++, 15);

			colIndex = 0;
			rowIndex = 0;
			label = new Label(colIndex++, rowIndex, "组织名称", cellFormatBold);
			sheet1.addCell(label);
			label = new Label(colIndex++, rowIndex, "组织ID", cellFormatBold);
			sheet1.addCell(label);
			rowIndex++;

			// 冻结窗口
			sheet1.getSettings().setVerticalFreeze(rowIndex);

			// Each layer-2 organisation becomes one row of name and id. An empty list leaves only
			// the header row.
			List<Org> orgList = this.orgDao.listOrgByLayer(2);
			for (Org org : orgList) {
				colIndex = 0;
				label = new Label(colIndex++, rowIndex, org.getName(),
						cellFormatBorderAll);
				sheet1.addCell(label);
				label = new Label(colIndex++, rowIndex, org.getId(),
						cellFormatBorderAll);
				sheet1.addCell(label);
				rowIndex++;
			}

			workBook.write();
		} finally {
			if (workBook != null) {
				workBook.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * Imports users from the first sheet of the exportUserTemplate layout, starting at row index
	 * 2. The first row that fails the SAPID, emptiness or length checks stops the whole call with
	 * a ValidateException, after earlier rows have already been written.
	 */
	public void impUser(String orgID, InputStream is) throws BiffException,
			IOException, NumberFormatException {
		User currUser = CommonLoginUser.getCurrentDefaultUserHolder();
		Org org = null;
		User user = null;
		UserCommInfo userCommInfo = null;
		WorkbookSettings setting = new WorkbookSettings();
		// Sets jxl's initial read buffer to 204800 bytes, grown in 51200-byte steps while the
		// stream is read.
		setting.setInitialFileSize(204800);
		setting.setArrayGrowSize(51200);

		String tmpOrgID;
		Workbook workBook = Workbook.getWorkbook(is, setting);
		// 获取sheet的个数
		int sheetNum = workBook.getNumberOfSheets();
		if (sheetNum <= 0) {
			throw new ValidateException("excel表格为空,不能导入");
		} else {
			Sheet sheet = workBook.getSheet(0);
			// 验证列数
			int cols = sheet.getColumns();
			// Exactly 11 columns are required, the count exportUserTemplate writes on its header
			// row.
			if (cols != 11) {
				throw new ValidateException("不合法的用户模板,请从系统下载用户模板再进行导");
			}
			// 获取有多少行数据要导
			int rows = sheet.getRows();
			// 从第三行开始导,因为前两行为注意事项和表头
			for (int i = 2; i < rows; i++) {
				int colIdx = 0;
				String name = sheet.getCell(colIdx++, i).getContents().trim();
				String loginID = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String sapID = sheet.getCell(colIdx++, i).getContents().trim();
				String priority = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String effecINYM = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String effecINQ = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String effecINY = sheet.getCell(colIdx++, i).getContents()
						.trim();
				tmpOrgID = sheet.getCell(colIdx++, i).getContents().trim();
				String position = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String email = sheet.getCell(colIdx++, i).getContents().trim();
				String phone = sheet.getCell(colIdx++, i).getContents().trim();

				// The duplicate-SAPID check runs before the emptiness check, so a row whose SAPID
				// already exists stops the import whatever else it holds.
				User tmpUser = userDao.findUserByMSS(sapID);
				if (tmpUser != null) {
					throw new ValidateException(String.format(
							"系统已经存在SAPID%s的用户，员工导入终止，请修改之后再导", sapID));
				}
				// 验证姓名、登陆帐号id、SAPID、排序、考核起始月度、考核起始季度?
				// 、考核起始年度是否为空
				if (StringUtils.isEmpty(name) || StringUtils.isEmpty(loginID)
						|| StringUtils.isEmpty(sapID)
						|| StringUtils.isEmpty(priority)
						|| StringUtils.isEmpty(effecINYM)
						|| StringUtils.isEmpty(effecINQ)
						|| StringUtils.isEmpty(effecINY)) {
					throw new ValidateException("姓名、登陆账号\ufffdSAPID、排序号、\ufffd核起始月度期" +
							"\ufffd\ufffd核起始季度期" +
							"\ufffd\ufffd核起始年度期不能为");
				}
				// 验证日期格式是否正确
				if (effecINYM.length() != 6 || effecINQ.length() != 5
						|| effecINY.length() != 4) {
					throw new ValidateException("考核起始月度期" +
							"\ufffd\ufffd核起始季度期" +
							"\ufffd\ufffd核起始年度期不符合导入格式，请修改");
				}
				// 根据登陆帐号查找已有的用户信息
				userCommInfo = this.userCommonInfoDao
						.findCommonInfoByLoginID(loginID);

				// An empty organisation id cell falls back to the orgID argument, as the
				// template's instructions state.
				if (StringUtils.isEmpty(tmpOrgID)) {
					tmpOrgID = orgID;
				}
				org = this.orgDao.findById(tmpOrgID);

				if (userCommInfo != null) {
					// 更新
					userCommInfo.setName(name);
					userCommInfo.setLogonId(loginID.trim());
					userCommInfo.setMss(sapID);
					userCommInfo.setUserCode(sapID);
					userCommInfo.setEmail(email);
					userCommInfo.setXlt(phone);
					this.userCommonInfoDao.update(userCommInfo);
					// A User is created only when this logon id has none in the chosen
					// organisation. An existing posting there keeps its fields; only the common
					// info above changes.
					user = this.userDao.findByLoginIdAndOrgId(loginID, tmpOrgID);
					if (user == null) {
						user = new User();
						user.setOrg(org);
						user.setUserCommInfo(userCommInfo);
						user.setPriority(Integer.parseInt(priority));
						user.setPositionName(position);
						user.setEffectINYM(Integer.parseInt(effecINYM));
						user.setEffectINDATE(new Date());
						user.setEffectOUTYM(999999);
						// Inserts "2" after the four-digit year: cell 20081 becomes 200821 and
						// 20084 becomes 200824, the same quarter form moveInto builds.
						user.setEffectINQ(Integer.parseInt(effecINQ.substring(0,
								4)
								+ "2" + effecINQ.substring(4)));
						user.setEffectOUTQ(999999);
						// The year gets two trailing zeros: 2008 becomes 200800, the form moveInto
						// compares against.
						user.setEffectINY(Integer.parseInt(effecINY + "00"));
						// All three out fields get 999999, as moveUser, resumeUser, moveInto and
						// moveRollBack do when they activate a posting.
						user.setEffectOUTY(999999);
						user.setFlgActive(1);
						user.setModifer(currUser.getId());
						user.setModifierName(currUser.getName());
						userDao.create(user);

						// The id exists only after create, so a second update stores previousID. A
						// freshly imported row's previousID is its own id.
						user.setPreviousID(user.getId());
						userDao.update(user);
					}
				} else {
					// Same creation steps as the update branch, but the common-info record is new
					// and needs a password and flag before it is persisted.
					userCommInfo = new UserCommInfo();
					userCommInfo.setName(name);
					userCommInfo.setLogonId(loginID);
					userCommInfo.setMss(sapID);
					userCommInfo.setUserCode(sapID);
					userCommInfo.setEmail(email);
					userCommInfo.setXlt(phone);
					userCommInfo.setPwd("password");
					userCommInfo.setFlgActive(1);
					this.userCommonInfoDao.create(userCommInfo);

					user = this.userDao.findByLoginIdAndOrgId(loginID, tmpOrgID);
					if (user == null) {
						user = new User();
						user.setOrg(org);
						user.setUserCommInfo(userCommInfo);
						user.setPriority(Integer.parseInt(priority));
						user.setPositionName(position);
						user.setEffectINYM(Integer.parseInt(effecINYM));
						user.setEffectINDATE(new Date());
						user.setEffectOUTYM(999999);
						user.setEffectINQ(Integer.parseInt(effecINQ.substring(0,
								4)
								+ "2" + effecINQ.substring(4)));
						user.setEffectOUTQ(999999);
						user.setEffectINY(Integer.parseInt(effecINY + "00"));
						user.setEffectOUTY(999999);
						user.setFlgActive(1);
						user.setModifer(currUser.getId());
						user.setModifierName(currUser.getName());
						userDao.create(user);

						user.setPreviousID(user.getId());
						userDao.update(user);
					}
				}
			}

			// Closes the workbook and also the caller's input stream.
			if (workBook != null) {
				workBook.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Imports users from the exportUserTemplate1 layout. Period fields are not read; every new
	 * posting gets fixed start values. The loop starts at row 0 and filters rows by content
	 * instead of position.
	 */
	public void impUser1(String orgID, InputStream is) throws BiffException,
			IOException, NumberFormatException {
		User currUser = CommonLoginUser.getCurrentDefaultUserHolder();
		Org org = null;
		User user = null;
		UserCommInfo userCommInfo = null;
		WorkbookSettings setting = new WorkbookSettings();
		setting.setInitialFileSize(204800);
		setting.setArrayGrowSize(51200);

		String tmpOrgID;
		Workbook workBook = Workbook.getWorkbook(is, setting);
		// 获取sheet的个数
		int sheetNum = workBook.getNumberOfSheets();
		if (sheetNum <= 0) {
			throw new ValidateException("excel表格为空,不能导入");
		} else {
			Sheet sheet = workBook.getSheet(0);
			// 验证列数
			int cols = sheet.getColumns();
			// Requires at least 8 columns; each row's cells are then read by position from index
			// 0.
			if (cols < 8) {
				throw new ValidateException("不合法的用户模板,请从系统下载用户模板再进行导");
			}
			// 获取有多少行数据要导
			int rows = sheet.getRows();
			// 逐行导入,注意事项行和表头行在下面被跳过
			for (int i = 0; i < rows; i++) {
				int colIdx = 0;
				String name = sheet.getCell(colIdx++, i).getContents().trim();
				String loginID = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String sapID = sheet.getCell(colIdx++, i).getContents().trim();
				tmpOrgID = sheet.getCell(colIdx++, i).getContents().trim();
				String position = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String positionLayer = sheet.getCell(colIdx++, i).getContents()
						.trim();
				String email = sheet.getCell(colIdx++, i).getContents().trim();
				String phone = sheet.getCell(colIdx++, i).getContents().trim();
				String priority = sheet.getCell(colIdx++, i).getContents()
						.trim();

				// Skips rows with an empty name or logon id and rows whose first cell is the name
				// header or the instructions caption. This lets instruction and header rows sit
				// anywhere.
				if (!StringUtils.isEmpty(name)
						&& !"姓名".equals(name)
						&& !"注意事项".equals(name)
						&& !StringUtils.isEmpty(loginID)) {
					// 根据登陆帐号查找已有的用户信息
					userCommInfo = this.userCommonInfoDao
							.findCommonInfoByLoginID(loginID);

					if (StringUtils.isEmpty(tmpOrgID)) {
						tmpOrgID = orgID;
					}
					org = this.orgDao.findById(tmpOrgID);

					if (userCommInfo != null) {
						// 更新
						userCommInfo.setName(name);
						userCommInfo.setLogonId(loginID.trim());
						userCommInfo.setMss(sapID);
						userCommInfo.setUserCode(sapID);
						userCommInfo.setEmail(email);
						userCommInfo.setXlt(phone);
						this.userCommonInfoDao.update(userCommInfo);

						// Any User with this logon id, in any organisation, counts. When some
						// exist, only the first returned gets the new position name and layer, and
						// no row is created in the chosen organisation.
						List<User> userList = this.userDao
								.findUserByLogonId(loginID);
						if (userList == null || userList.isEmpty()) {
							user = new User();
							user.setOrg(org);
							user.setUserCommInfo(userCommInfo);
							user.setPriority(Integer.parseInt(priority));
							user.setPositionName(position);
							user.setPositionLayer(positionLayer);
							// Fixed start periods: month 200901, quarter 200921, year 200900, in
							// the same encodings impUser derives from its cells.
							user.setEffectINYM(200901);
							user.setEffectINDATE(new Date());
							user.setEffectOUTYM(999999);
							user.setEffectINQ(200921);
							user.setEffectOUTQ(999999);
							user.setEffectINY(200900);
							user.setEffectOUTY(999999);
							user.setFlgActive(1);
							user.setModifer(currUser.getId());
							user.setModifierName(currUser.getName());
							userDao.create(user);

							user.setPreviousID(user.getId());
							userDao.update(user);
						} else {
							// Organisation, priority and periods of this existing posting are left
							// unchanged.
							user = userList.get(0);
							user.setPositionName(position);
							user.setPositionLayer(positionLayer);
							userDao.update(user);
						}
					} else {
						// Unlike impUser, the SAPID duplicate check runs only for logon ids
						// without common info, so an existing person's SAPID is overwritten
						// without it.
						User tempUser = userDao.findUserByMSS(sapID);
						if (tempUser != null) {
							throw new ValidateException(String.format(
									"系统已经存在SAPID%s的用户，员工导入终止，请修改之后再导", sapID));
						}

						userCommInfo = new UserCommInfo();
						userCommInfo.setName(name);
						userCommInfo.setLogonId(loginID);
						userCommInfo.setMss(sapID);
						userCommInfo.setUserCode(sapID);
						userCommInfo.setEmail(email);
						userCommInfo.setXlt(phone);
						// New common info gets a fixed default password that differs from the one
						// impUser sets.
						userCommInfo.setPwd("888888");
						userCommInfo.setFlgActive(1);
						this.userCommonInfoDao.create(userCommInfo);

						List<User> userList = this.userDao
								.findUserByLogonId(loginID);
						if (userList == null || userList.isEmpty()) {
							user = new User();
							user.setOrg(org);
							user.setUserCommInfo(userCommInfo);
							user.setPriority(Integer.parseInt(priority));
							user.setPositionName(position);
							user.setPositionLayer(positionLayer);
							user.setEffectINYM(200901);
							user.setEffectINDATE(new Date());
							user.setEffectOUTYM(999999);
							user.setEffectINQ(200921);
							user.setEffectOUTQ(999999);
							user.setEffectINY(200900);
							user.setEffectOUTY(999999);
							user.setFlgActive(1);
							user.setModifer(currUser.getId());
							user.setModifierName(currUser.getName());
							userDao.create(user);

							user.setPreviousID(user.getId());
							userDao.update(user);
						}
					}
				}
			}

			if (workBook != null) {
				workBook.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Moves each user in place. The same User row gets the target organisation, a fresh in date,
	 * out fields of 999999, flag 1 and the current modifier, followed by a history row with flag
	 * 0.
	 */
	public void moveUser(String[] ids, String moveToOrgID, String effectDate)
			throws ServiceException {
		User currUser = CommonLoginUser.getCurrentDefaultUserHolder();
		Org targetOrg = this.orgDao.findById(moveToOrgID);
		User user = null;
		for (String id : ids) {
			user = this.userDao.findById(id);
			// The first id whose logon id already has a User in the target organisation makes the
			// method throw; users earlier in ids have already been updated.
			if (this.userDao.findByLoginIdAndOrgId(user.getLogonId(),
					moveToOrgID) != null) {
				throw new ServiceException(targetOrg.getName()
						+ "】部门下已存在登陆用户?" + user.getLogonId());
			}
			user.setOrg(targetOrg);
			user.setEffectINDATE(new Date());
			user.setEffectOUTYM(999999);
			user.setEffectOUTQ(999999);
			user.setEffectOUTY(999999);
			user.setFlgActive(1);
			user.setModifer(currUser.getId());
			user.setUuvID(user.getUuvID());
			user.setModifierName(currUser.getName());

			// The row is reused rather than copied, so previousID is set to its own id.
			user.setPreviousID(user.getId());
			userDao.update(user);

			UserHistory history = new UserHistory();
			history.setModifyDate(new Date());
			history.setModifyName(currUser.getName());
			history.setUser(user);
			history.setRemark("调动部门生成!");
			history.setFlag(0);
			userHistoryDao.create(history);
		}
	}

	/**
	 * Opens one requisition per user parsed from userInfo, with isAgree 0 and the current login as
	 * proposer. The user is then marked with flag 3 until moveInto sets 2 or cancelMoveRequisition
	 * sets 1.
	 */
	public void sendMoveRequisition(String userInfo, String moveToOrgID,
			String remark) throws ServiceException {
		UserMoveRequisition requisition = null;
		List<OrgVo> users = new AddressHelper(userInfo).getOrgvoList();
		for (OrgVo user : users) {
			// Every parsed OrgVo must be a User, or the cast throws ClassCastException.
			User temp = (User) user;
			requisition = new UserMoveRequisition();
			requisition.setUser(temp);
			requisition.setMoveToOrg(this.orgDao.findById(moveToOrgID));
			requisition.setProposer(CommonLoginUser
					.getCurrentDefaultUserHolder());
			requisition.setApplyDate(new Date());
			requisition.setIsAgree(0);
			requisition.setRemark(remark);
			this.userMoveDao.create(requisition);

			temp.setFlgActive(3);
			this.userDao.update(temp);
		}
	}

	/**
	 * An empty type lists outgoing requisitions for the scope, and any other value lists incoming
	 * ones.
	 */
	public List<UserMoveRequisition> listMoveRequisition(List<Org> scopeOrg,
			String type) throws ServiceException {
		if (StringUtils.isEmpty(type)) {
			return this.userMoveDao.listRequisitionOutByOrgID(scopeOrg);
		} else {
			return this.userMoveDao.listRequisitionInByOrgID(scopeOrg);
		}
	}

	/**
	 * effectDate is read as year (characters 0–3), month (4–5) and quarter code (from 6). For
	 * example, "20090522" gives year 2009, month 05 and quarter 22, and the out values become
	 * month 200904 and quarter 200921.
	 */
	public void moveInto(String[] requisitionIDs, String effectDate)
			throws ServiceException {
		String year = effectDate.substring(0, 4);
		String month = effectDate.substring(4, 6);
		String quarter = effectDate.substring(6);
		String outYear = year;
		String outMonth = "";
		String outQuarter = "";
		String outQuarterYear = year;
		// January rolls back to December of the previous year, with out quarter 24 of that year,
		// whatever quarter code was passed.
		if (month.equals("01")) {
			outMonth = "12";
			outYear = (Integer.parseInt(year) - 1) + "";
			outQuarter = "24";
			outQuarterYear = outYear;
		} else {
			// After subtracting one, months up to 10 get a leading zero: 03 gives 02 and 10 gives
			// 09, while 11 and 12 give 10 and 11.
			if (Integer.parseInt(month) <= 10) {
				outMonth = "0" + (Integer.parseInt(month) - 1);
			} else {
				outMonth = (Integer.parseInt(month) - 1) + "";
			}

			// Quarter 21 rolls back to 24 of the previous year (2009 and 21 give 200824). Any
			// other code just drops by one, so 23 gives 22.
			if (quarter.equals("21")) {
				outQuarter = "24";
				outQuarterYear = (Integer.parseInt(year) - 1) + "";
			} else {
				outQuarter = (Integer.parseInt(quarter) - 1) + "";
			}
		}

		UserMoveRequisition requisition = null;
		for (String requisitionID : requisitionIDs) {
			requisition = this.userMoveDao.findById(requisitionID);

			// 更新用户表;
			User temp = requisition.getUser();
			temp.setEffectOUTDATE(new Date());
			temp.setEffectOUTYM(Integer.parseInt(outYear + "" + outMonth));
			// If the old posting started in the effective quarter, INQ and OUTQ both become 0
			// rather than an out quarter earlier than the in quarter. The year fields are handled
			// the same way. moveRollBack restores zeroed in values.
			if (temp.getEffectINQ() == Integer.parseInt(year + "" + quarter)) {
				temp.setEffectINQ(0);
				temp.setEffectOUTQ(0);
			} else {
				temp.setEffectOUTQ(Integer.parseInt(outQuarterYear + "" + outQuarter));
			}
			if (temp.getEffectINY() == Integer.parseInt(year + "00")) {
				temp.setEffectINY(0);
				temp.setEffectOUTY(0);
			} else {
				temp.setEffectOUTY(Integer.parseInt(outYear + "" + "00"));
			}
			temp.setFlgActive(2);
			this.userDao.update(temp);

			// A posting is created in the target organisation only if the logon id has none there.
			// It starts at the effective month, quarter and year, keeps the old row's uuvID and
			// common info, and points back through previousID, which moveRollBack follows.
			if (this.userDao.findByLoginIdAndOrgId(requisition.getUser()
					.getLogonId(), requisition.getMoveToOrg().getId()) == null) {
				User newUser = new User();
				newUser.setOrg(requisition.getMoveToOrg());
				newUser.setEffectINDATE(new Date());
				newUser.setEffectINYM(Integer.parseInt(year + "" + month));
				newUser.setEffectOUTYM(999999);
				newUser.setEffectINQ(Integer.parseInt(year + "" + quarter));
				newUser.setEffectOUTQ(999999);
				newUser.setEffectINY(Integer.parseInt(year + "00"));
				newUser.setEffectOUTY(999999);
				newUser.setFlgActive(1);
				newUser.setUuvID(temp.getUuvID());
				newUser.setUserCommInfo(requisition.getUser().getUserCommInfo());
				newUser.setPreviousID(temp.getId());
				this.userDao.create(newUser);
			}

			// The requisition is set to 1 whether or not a new row was created;
			// cancelMoveRequisition sets the same value.
			requisition.setIsAgree(1);
			this.userMoveDao.update(requisition);
		}
	}

	public UserMoveRequisition findUserMoveRequisition(String requisitionID)
			throws ServiceException {
		return this.userMoveDao.findById(requisitionID);
	}

	/**
	 * Closes each requisition with isAgree 1, the value moveInto also sets. The user goes from the
	 * pending flag 3 back to 1, with periods and organisation unchanged.
	 */
	public void cancelMoveRequisition(String[] ids) throws ServiceException {
		UserMoveRequisition requisition = null;
		User temp = null;
		for (String id : ids) {
			requisition = this.userMoveDao.findById(id);
			requisition.setIsAgree(1);
			this.userMoveDao.update(requisition);

			temp = requisition.getUser();
			temp.setFlgActive(1);
			this.userDao.update(temp);
		}
	}

	/**
	 * Passes true as the DAO's second argument, whereas invidalUserReport passes false.
	 */
	public List<User> listInvalidUsersByOrgScope(List<Org> scopeOrg)
			throws ServiceException {
		return this.userDao.listInvalidUsersByOrgSope(scopeOrg, true);
	}

	/**
	 * Reverses delUser. The out date is cleared, the out fields get 999999, the flag becomes 1,
	 * and remark and modifier are recorded, followed by a history row with flag 1. In periods are
	 * untouched.
	 */
	public void resumeUser(String[] ids, String effectDate, String remark)
			throws ServiceException {
		User user = null;
		User currUser = CommonLoginUser.getCurrentDefaultUserHolder();

		for (String id : ids) {
			user = this.userDao.findById(id);
			user.setEffectOUTDATE(null);
			user.setEffectOUTYM(999999);
			user.setEffectOUTQ(999999);
			user.setEffectOUTY(999999);
			user.setFlgActive(1);
			user.setRemark(remark);
			user.setModifer(currUser.getId());
			user.setModifierName(currUser.getName());
			this.userDao.update(user);

			UserHistory history = new UserHistory();
			history.setModifyDate(new Date());
			history.setModifyName(currUser.getName());
			history.setUser(user);
			history.setRemark(remark);
			history.setFlag(1);
			this.userHistoryDao.create(history);
		}
	}

	/**
	 * Rewrites period fields and flag of existing users from the first sheet, skipping row 0.
	 * Columns 4–9 hold in/out month, quarter and year, 14 the flag and 15 the user id, the
	 * positions createSheet uses for those fields.
	 */
	public void initUser(InputStream is) throws BiffException, IOException {
		Workbook book = Workbook.getWorkbook(is);
		int sheetNums = book.getNumberOfSheets();
		if (sheetNums < 1) {
			throw new ServiceException("没有数据要导");
		}
		Sheet sheet = book.getSheet(0);

		int rows = sheet.getRows();

		User user = null;
		// A row whose id matches no user is skipped. A non-numeric period or flag cell throws
		// NumberFormatException and stops the loop, after earlier rows have been updated.
		for (int i = 1; i < rows; i++) {
			String userID = sheet.getCell(15, i).getContents();
			String userType = sheet.getCell(14, i).getContents();

			String effectINYM = sheet.getCell(4, i).getContents();
			String effectOUTYM = sheet.getCell(5, i).getContents();

			String effectINQ = sheet.getCell(6, i).getContents();
			String effectOUTQ = sheet.getCell(7, i).getContents();

			String effectINY = sheet.getCell(8, i).getContents();
			String effectOUTY = sheet.getCell(9, i).getContents();

			user = this.userDao.findById(userID);
			if (user != null) {
				user.setEffectINYM(Integer.parseInt(effectINYM));
				user.setEffectINQ(Integer.parseInt(effectINQ));
				user.setEffectINY(Integer.parseInt(effectINY));

				user.setEffectOUTYM(Integer.parseInt(effectOUTYM));
				user.setEffectOUTQ(Integer.parseInt(effectOUTQ));
				user.setEffectOUTY(Integer.parseInt(effectOUTY));

				// The status cell must hold a number, which becomes flgActive directly.
				user.setFlgActive(Integer.parseInt(userType));
				this.userDao.update(user);
			}
		}
	}

	/**
	 * queryType "0" calls the DAO's scoped listing and other values call its NoRecursion variant,
	 * both with false; queryType must not be null.
	 */
	public List<User> invidalUserReport(String orgInfo, String queryType) {
		List<OrgVo> scopeOrg = new AddressHelper(orgInfo).getOrgvoList();
		if (queryType.equals("0")) {
			return this.userDao.listInvalidUsersByOrgSope(scopeOrg, false);
		} else {
			return this.userDao.listInvalidUsersByOrgScopeNoRecursion(scopeOrg,
					false);
		}
	}

	/**
	 * Undoes a move by following previousID. The previous row is reactivated with flag 1 and out
	 * fields 999999. The current row is closed with flag 2, all six period fields 0, and an out
	 * date of now.
	 */
	public void moveRollBack(String id) throws ServiceException {
		User user = this.userDao.findById(id);
		User previousUser = this.userDao.findById(user.getPreviousID());

		previousUser.setFlgActive(1);
		// Restores in values that moveInto zeroed. For example, a posting moved within its own
		// start quarter 200921 had INQ set to 0, and the newer row's 200921 is copied back here.
		if (previousUser.getEffectINQ() == 0) {
			previousUser.setEffectINQ(user.getEffectINQ());
		}
		if (previousUser.getEffectINY() == 0) {
			previousUser.setEffectINY(user.getEffectINY());
		}

		previousUser.setEffectOUTQ(999999);
		previousUser.setEffectOUTY(999999);
		previousUser.setEffectOUTYM(999999);
		this.userDao.update(previousUser);

		user.setFlgActive(2);
		user.setEffectINQ(0);
		user.setEffectINY(0);
		user.setEffectINYM(0);
		user.setEffectOUTDATE(new Date());
		user.setEffectOUTQ(0);
		user.setEffectOUTY(0);
		user.setEffectOUTYM(0);
		this.userDao.update(user);
	}

	public void setAssValidateHelper(IAssValidateHelper assValidateHelper) {
		this.assValidateHelper = assValidateHelper;
	}
}
