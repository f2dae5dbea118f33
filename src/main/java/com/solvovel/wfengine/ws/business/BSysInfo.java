/*
 * Answers login and startup requests of the web service with XML describing a user. sysLogon finds
 * the user by logon id and password, and initalSystem finds the user by id. Both then read the
 * user's org and the root orgs that appFunctionService lists as administered by that user. They
 * serialize an orgs element holding the user's org, a nested user element and a rootOrgEle list
 * through XmlCreater into the ActionResult business object. initalSystem also marks each root org
 * with hasChild, and no state is kept between calls.
 */
package com.solvovel.wfengine.ws.business;

import com.solvovel.kpi.flow.FlowHelper;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.wfengine.ws.app.IAppFuntionService;
import com.solvovel.wfengine.ws.assist.ActionResult;
import com.solvovel.wfengine.ws.assist.XmlCreater;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;

import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * web service 获取sys 系统信息的主要类
 * 
 * 
 */
public class BSysInfo {
	/**
	 * 系统登录控制
	 * 
	 * @param logonId
	 *            用户登录的账号
	 * @param password
	 *            登录密码
	 * @return 用户的基本信息，如所属部门等
	 */
	public ActionResult sysLogon(String logonId, String password) {
		ActionResult result = new ActionResult();

		IUserService userService = (IUserService) SpringHelper.getBean("userService");
		// The user found here supplies every value in the reply; its id, not logonId, is what the
		// user element's id attribute carries.
		User user = userService.findUserByLogonidAndPwd(logonId, password);

		IAppFuntionService appFunctionService = (IAppFuntionService) SpringHelper.getBean("appFunctionService");
		List orgRootList = appFunctionService.listAdminRootOrg(user.getId());

		String userId = user.getId();
		String userName = user.getName();
		String orgId = user.getOrg().getId();
		String orgName = user.getOrg().getName();

		Element orgEles = new Element("orgs");
		Element orgEle = new Element("org");
		Element rootOrgEle = new Element("rootOrgEle");
		// 组织树默认选中
		orgEle.setAttribute("id", orgId);
		orgEle.setAttribute("name", orgName);
		// 当前用户信息
		Element userEle = new Element("user");
		userEle.setAttribute("id", userId);
		userEle.setAttribute("name", userName);
		orgEle.addContent(userEle);
		orgEles.addContent(orgEle);
		// Root orgs here get only id and name; unlike initalSystem, no hasChild flag is computed,
		// so sysLogon makes no FlowHelper calls.
		for (int index = 0; index < orgRootList.size(); index++) {
			Org org = (Org) orgRootList.get(index);
			orgEle = new Element("org");
			orgEle.setAttribute("id", org.getId());
			orgEle.setAttribute("name", org.getName());
			rootOrgEle.addContent(orgEle);
		}

		orgEles.addContent(rootOrgEle);
		Document doc = new Document(orgEles);
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info(dataXml);

		result.setBusinessObject(dataXml);

		return result;
	}

	/**
	 * 退出登录
	 * 
	 * @param userId
	 *            用户ID
	 * @param token
	 *            登录返回的用户数据
	 *            <p>
	 * @return ActionResult
	 */
	public ActionResult sysLogout(String userId, String token) {
		ActionResult result = new ActionResult();

		return result;
	}

	/**
	 * 获取用户、所在组织及管理的根组织数据
	 * 
	 * @param userId
	 * @return ActionResult
	 */
	public ActionResult initalSystem(String userId) {
		ActionResult result = new ActionResult();
		IUserService userService = (IUserService) SpringHelper.getBean("userService");
		User user = userService.findUserById(userId);
		String userName = user.getName();
		String orgId = user.getOrg().getId();
		String orgName = user.getOrg().getName();

		IAppFuntionService appFunctionService = (IAppFuntionService) SpringHelper.getBean("appFunctionService");
		List orgRootList = appFunctionService.listAdminRootOrg(user.getId());

		Element orgEles = new Element("orgs");
		Element orgEle = new Element("org");
		Element rootOrgEle = new Element("rootOrgEle");
		// 组织树默认选中
		orgEle.setAttribute("id", orgId);
		orgEle.setAttribute("name", orgName);
		// 当前用户信息
		Element userEle = new Element("user");
		// The user element's id echoes the userId argument as given, while root orgs were looked
		// up by user.getId().
		userEle.setAttribute("id", userId);
		userEle.setAttribute("name", userName);
		orgEle.addContent(userEle);
		orgEles.addContent(orgEle);
		for (int index = 0; index < orgRootList.size(); index++) {
			Org org = (Org) orgRootList.get(index);
			orgEle = new Element("org");
			orgEle.setAttribute("id", org.getId());
			orgEle.setAttribute("name", org.getName());
			// hasChild tells whether a root node has anything beneath it, at the cost of one
			// FlowHelper call per root org. It becomes "true" when the returned map has a
			// non-empty "org" list or a non-empty "flow" list, so 0 child orgs and 2 flows gives
			// "true". It stays "false" only when both lists are empty.
			String hasChild = "false";
			Map childrenMap = FlowHelper.getFlowsAndchildOrgsByOrgId(org.getId());
			if (((List) childrenMap.get("org")).size() > 0 || ((List) childrenMap.get("flow")).size() > 0) {
				hasChild = "true";
			}
			orgEle.setAttribute("hasChild", hasChild);
			rootOrgEle.addContent(orgEle);
		}

		orgEles.addContent(rootOrgEle);
		Document doc = new Document(orgEles);
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info(dataXml);

		result.setBusinessObject(dataXml);

		return result;
	}
}
