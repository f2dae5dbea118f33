/*
 * Builds XML replies for a workflow web service from org, user, position, view-dictionary,
 * handling-way and business-category data. Most methods fetch a list from a bean that SpringHelper
 * supplies on each call and wrap every record as a data_item element with id and name attributes.
 * These items sit inside a data_class element tagged by class_type, under a data root. The
 * document is serialized by XmlCreater, logged through DebugAssist, and stored as the business
 * object of a new ActionResult. catchUserInfo instead builds an orgs tree of the user's own org
 * and the root orgs the user administers. The class keeps no fields, so its methods can be called
 * in any order.
 */
package com.solvovel.wfengine.ws.business;

import com.solvovel.kpi.flow.dao.IHandleTypewayDao;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.service.IPositionService;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.Position;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.wfengine.ws.app.IAppFuntionService;
import com.solvovel.wfengine.ws.assist.ActionResult;
import com.solvovel.wfengine.ws.assist.XmlCreater;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * web service 获取flow 流程信息的主要类
 * 
 * 
 */
public class BFlowInfoExt {
	/**
	 * 捕获组织下级对象
	 * 
	 * 
	 * @param orgId
	 * @param catchType
	 *            请求类别，all表示获取全部
	 *            <p>
	 * @return ActionResult
	 */
	public ActionResult catchOrgChildrenList(String orgId, String catchType) {
		ActionResult result = new ActionResult();
		IOrgService orgService = (IOrgService) SpringHelper.getBean("orgService");
		IUserService userService = (IUserService) SpringHelper.getBean("userService");
		IPositionService positionService = (IPositionService) SpringHelper.getBean("positionService");
		List orgList = null;
		List userList = null;
		List positionList = null;
		// Matching is by substring, not by exact token: a catchType of "org,user" fills orgList
		// and userList and leaves positionList null, while any value containing "all" fetches all
		// three whatever else it contains.
		if (catchType.indexOf("all") >= 0) {
			orgList = orgService.listChildrenById(orgId);
			userList = userService.listUserByOrgId(orgId);
			positionList = positionService.listPosition(orgId);
		} else {
			if (catchType.indexOf("org") >= 0) {
				orgList = orgService.listChildrenById(orgId);
			}
			if (catchType.indexOf("user") >= 0) {
				userList = userService.listUserByOrgId(orgId);
			}
			if (catchType.indexOf("position") >= 0) {
				positionList = positionService.listPosition(orgId);
			}
		}

		// All three data_class elements are always added, even for a category that was not
		// requested; its list stays null, the loop guard skips it, and the class is emitted with
		// no data_item children.
		Element rootEle = new Element("data");
		Element classEles = new Element("data_class");
		classEles.setAttribute("class_type", "orgclass");
		// 组织里面的子组织
		for (int index = 0; orgList != null && index < orgList.size(); index++) {
			Element dataItemEle = new Element("data_item");
			Org dataItem = (Org) orgList.get(index);
			// Appending an empty string turns the id into the text form that setAttribute takes,
			// whatever type getId returns.
			dataItemEle.setAttribute("id", dataItem.getId() + "");
			dataItemEle.setAttribute("name", dataItem.getName());
			classEles.addContent(dataItemEle);
		}
		rootEle.addContent(classEles);
		// 组织下的用户
		classEles = new Element("data_class");
		classEles.setAttribute("class_type", "userclass");
		for (int index = 0; userList != null && index < userList.size(); index++) {
			Element dataItemEle = new Element("data_item");
			User dataItem = (User) userList.get(index);
			dataItemEle.setAttribute("id", dataItem.getId() + "");
			dataItemEle.setAttribute("name", dataItem.getName());
			classEles.addContent(dataItemEle);
		}
		rootEle.addContent(classEles);
		// 组织下的岗位
		classEles = new Element("data_class");
		classEles.setAttribute("class_type", "positionclass");
		for (int index = 0; positionList != null && index < positionList.size(); index++) {
			Element dataItemEle = new Element("data_item");
			Position dataItem = (Position) positionList.get(index);
			dataItemEle.setAttribute("id", dataItem.getId() + "");
			dataItemEle.setAttribute("name", dataItem.getName());
			classEles.addContent(dataItemEle);
		}
		rootEle.addContent(classEles);
		Document doc = new Document(rootEle);
		// XmlCreater serializes the JDOM document; the resulting string, not the Document, is what
		// callers receive through setBusinessObject.
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info("组织下级对象", dataXml);

		result.setBusinessObject(dataXml);

		return result;
	}

	/**
	 * 高级节点属性
	 * 
	 * @return ActionResult
	 */
	public ActionResult catchAdvacneNodeList() {
		ActionResult result = new ActionResult();

		return result;
	}

	/**
	 * 获取高级属性的某一个数据
	 * 
	 * @param nodeId
	 *            <p>
	 * @return ActionResult
	 */
	public ActionResult catchAdvacneNodeInfo(String nodeId) {
		ActionResult result = new ActionResult();

		return result;
	}

	/**
	 * 根据业务分类和处理方式 获取页面窗口任务集合
	 * 
	 * @param busied     业务编码
	 * @param way        处理方式
	 * @param nodeType   节点位置
	 * @return ActionResult
	 */
	public ActionResult catchWindowList(String busied, String way, String nodeType) {
		ActionResult result = new ActionResult();

		IViewDictionaryService service = (IViewDictionaryService) SpringHelper.getBean("viewDictionaryService");
		List dataList = null;
		// A failure in the dictionary lookup is only printed; dataList stays null, so the reply is
		// still a data root with an empty urlclass class rather than an error.
		try {
			dataList = service.listViewDictionarys(busied, way);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Element rootEle = new Element("data");
		Element classEles = new Element("data_class");
		classEles.setAttribute("class_type", "urlclass");
		for (int index = 0; dataList != null && index < dataList.size(); index++) {
			Element dataItemEle = new Element("data_item");
			ViewDictionary dataItem = (ViewDictionary) dataList.get(index);
			dataItemEle.setAttribute("id", dataItem.getId() + "");
			dataItemEle.setAttribute("name", dataItem.getName());
			// Each view item carries three URLs besides id and name: doneurl, spreadurl, and
			// defaultView, the last one taken from getViewUrl.
			dataItemEle.setAttribute("doneurl", dataItem.getDoneUrl());
			dataItemEle.setAttribute("spreadurl", dataItem.getSpreadUrl());
			dataItemEle.setAttribute("defaultView", dataItem.getViewUrl());
			classEles.addContent(dataItemEle);

		}
		rootEle.addContent(classEles);
		Document doc = new Document(rootEle);
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info("环节视图列表获取", dataXml);

		result.setBusinessObject(dataXml);

		return result;
	}

	/**
	 * 处理方式分类获取
	 * 
	 * @return ActionResult
	 */
	public ActionResult catchHandleTypeList(String busiCode) {
		ActionResult result = new ActionResult();
		IHandleTypewayDao handleTypewayDao = (IHandleTypewayDao) SpringHelper.getBean("handleTypewayDao");
		// Unlike catchWindowList, no exception is caught here; anything thrown by the DAO
		// propagates to the caller instead of yielding an empty list.
		List dataList = handleTypewayDao.listHandleTypeways(busiCode);
		Element rootEle = new Element("data");
		Element classEles = new Element("data_class");
		classEles.setAttribute("class_type", "handleclass");
		for (int index = 0; dataList != null && index < dataList.size(); index++) {
			Element dataItemEle = new Element("data_item");
			HandleTypeway dataItem = (HandleTypeway) dataList.get(index);
			dataItemEle.setAttribute("id", dataItem.getId() + "");
			// The name attribute comes from the handling way name, keeping the same id/name shape
			// used by every other data_class.
			dataItemEle.setAttribute("name", dataItem.getHandleWayName());
			classEles.addContent(dataItemEle);

		}
		rootEle.addContent(classEles);
		Document doc = new Document(rootEle);
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info("环节处理方式列表", dataXml);
		result.setBusinessObject(dataXml);
		return result;
	}

	public ActionResult catchBusiTypeList() {
		ActionResult result = new ActionResult();
		IBusiService busiService = (IBusiService) SpringHelper.getBean("busiService");
		// Every business category is listed with no filter into a single busiclass class.
		List busiList = busiService.listBusis();
		Element rootEle = new Element("data");
		Element orgEles = new Element("data_class");
		orgEles.setAttribute("class_type", "busiclass");
		for (int index = 0; busiList != null && index < busiList.size(); index++) {
			Element orgEle = new Element("data_item");
			Busi busi = (Busi) busiList.get(index);
			orgEle.setAttribute("id", busi.getId());
			orgEle.setAttribute("name", busi.getBusiName());
			orgEles.addContent(orgEle);
		}
		rootEle.addContent(orgEles);
		Document doc = new Document(rootEle);
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info("业务分类列表", dataXml);

		result.setBusinessObject(dataXml);
		return result;
	}

	public ActionResult catchUserInfo(String userId) {
		ActionResult result = new ActionResult();
		IUserService userService = (IUserService) SpringHelper.getBean("userService");
		User user = userService.findUserById(userId);
		String userName = user.getName();
		String orgId = user.getOrg().getId();
		String orgName = user.getOrg().getName();

		IAppFuntionService appFunctionService = (IAppFuntionService) SpringHelper.getBean("appFunctionService");
		// Root orgs are looked up by the id stored on the loaded user, while the user element
		// below echoes the userId argument as passed.
		List orgRootList = appFunctionService.listAdminRootOrg(user.getId());

		// The reply has an orgs root with two kinds of children: an org element for the user's own
		// org, which nests a user element and marks the node preselected in the org tree, and a
		// rootOrgEle holding one org per administered root org.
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
		// orgEle is reused here for each root org; the first org element is already attached to
		// orgEles, so reassigning the variable leaves it in place.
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

	public ActionResult catchOrgInfo(String orgId) {
		ActionResult result = new ActionResult();

		return result;
	}

	/**
	 * 候选人查询
	 * 
	 * @param queryName
	 * @param queryType
	 *            查询类型，多个以逗号分隔
	 * @param userId
	 * @param topOrg
	 *            管理区域，多个以逗号分隔
	 *            <p>
	 * @return ActionResult
	 */
	public ActionResult candidateMenQuery(String queryName, String queryType, String userId, String topOrg) {
		ActionResult result = new ActionResult();

		// Both lists are comma separated, so a queryType of "1,3" becomes type {1, 3} and a topOrg
		// of "a,b" becomes the scope {"a", "b"}; an entry that is not an integer makes
		// Integer.parseInt throw NumberFormatException out of this method.
		String[] scope = topOrg.split(",");
		String[] typeStr = queryType.split(",");
		int[] type = new int[typeStr.length];
		for (int index = 0; typeStr != null && index < typeStr.length; index++) {
			type[index] = Integer.parseInt(typeStr[index]);
		}
		// searchOrgs receives the name, scopes and numeric types; this method only reshapes the
		// returned OrgVo results into XML.
		List<OrgVo> list = OrgHelper.searchOrgs(queryName, scope, type);

		Element rootEle = new Element("data");
		Element classEles = new Element("data_class");
		classEles.setAttribute("class_type", "orgclass");
		// 查询到的组织对象
		for (int index = 0; list != null && index < list.size(); index++) {
			Element dataItemEle = new Element("data_item");
			OrgVo dataItem = (OrgVo) list.get(index);
			// Search results carry two more attributes than the child listing: fullName from
			// getOrgVoFullName and the numeric type as text.
			dataItemEle.setAttribute("id", dataItem.getId() + "");
			dataItemEle.setAttribute("name", dataItem.getName());
			dataItemEle.setAttribute("fullName", dataItem.getOrgVoFullName());
			dataItemEle.setAttribute("type", dataItem.getType() + "");
			classEles.addContent(dataItemEle);
		}
		rootEle.addContent(classEles);

		Document doc = new Document(rootEle);
		String dataXml = XmlCreater.getInstance().toXpdl(doc);
		DebugAssist.info("组织下级对象", dataXml);

		result.setBusinessObject(dataXml);

		return result;
	}
}
