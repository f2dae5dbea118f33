/*
 * Struts actions for maintaining the organisation tree: creating, editing and saving units
 * together with the period from which they take effect, freezing, moving and restoring them, and
 * listing them and their history. The same class also feeds the address-book dialogs with tree
 * scripts, lazily loaded XML tree nodes and keyword search results, exports frozen units to an
 * Excel sheet and edits a unit's duty text. Each action either puts attributes on the request and
 * forwards to a JSP, or writes a script, XML or spreadsheet to the response itself and returns
 * null so that Struts forwards nowhere. The only state shared across requests is the injected
 * services; everything else is read from the request or the current login user.
 */
package com.solvovel.kpi.system.org.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.common.tree.JSTreeConfig;
import com.solvovel.kpi.common.tree.MZTreeBuilder;
import com.solvovel.kpi.common.tree.TreeScriptBuilder;
import com.solvovel.kpi.common.tree.XLoadTreeBuilder;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.service.IUniformTypeService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.OrgHistory;
import com.solvovel.kpi.system.org.vo.UniformType;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.BatchDateUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Document;
import org.jdom.output.XMLOutputter;

public class OrgAction extends BaseAction {
	/**
	 * Used by nearly every action here; it must be set through its setter before any request
	 * arrives, or each call fails with a NullPointerException.
	 */
	private IOrgService orgService;

	private IUniformTypeService uniformTypeService;

	private final static String ORG_SELECTE_FORM_PAGE="/web/system/dlg/org_select_form.jsp";
	private final static String ORG_TREE_PAGE = "/web/system/dlg/org_tree.jsp";
	private final static String ADDRESS_TREE_PAGE = "/web/system/dlg/org_tree_info.jsp";
	private final static String ADDRESS_TREE_INDICATOR_PAGE = "/web/indicator/dlg2/org_tree_info.jsp";
	private final static String OPTIONS_PAGE = "/web/system/dlg/org_options.jsp";
	private final static String TREE_PATH = "/tree/";
	
	public void setOrgService(IOrgService orgService) {
		this.orgService = orgService;
	}

	public void setUniformTypeService(IUniformTypeService uniformTypeService) {
		this.uniformTypeService = uniformTypeService;
	}

	/**
	 * Saves the form of one unit. An empty id means a new Org; otherwise the stored Org is loaded
	 * and overwritten. The parentInfo value must resolve to at least one entry, because its first
	 * element becomes the parent and get(0) throws on an empty list.
	 */
	public ActionForward saveOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		Org org = null;
		String id = ParamUtils.getParameter(request, "id");
		if(!StringUtils.isEmpty(id)){
			org = orgService.findById(id);
		}else{
			org = new Org();
		}
		copy(org,request);
		AddressHelper address = new AddressHelper(ParamUtils.getParameter(request, "parentInfo"));
		Org parentOrg = (Org) address.getOrgvoList().get(0);
		org.setOrg(parentOrg);
		org.setFlgActive(1);
		
		// Each optional selector is applied only when its display-name field is non-empty, so for
		// an existing unit a blank field keeps the stored id and name. An object name of the
		// literal text "null" is stored as empty; this is what editOrg produces when it
		// concatenates a null name into the info string.
		if(!StringUtils.isEmpty(ParamUtils.getParameter(request, "performerName"))){
			address = new AddressHelper(ParamUtils.getParameter(request, "performerInfo"));
			org.setPerformerId(address.getObjectId());
			org.setPerformerName(address.getObjectName().equals("null")?"":address.getObjectName());
		}
		if(!StringUtils.isEmpty(ParamUtils.getParameter(request, "kpiManagerName"))){
			address = new AddressHelper(ParamUtils.getParameter(request, "kpiManagerInfo"));
			org.setKpiManagerId(address.getObjectId());
			org.setKpiManagerName(address.getObjectName().equals("null")?"":address.getObjectName());
		}
		// A unit always sits one level below its parent: a parent at layer 2 gives layer 3.
		int layer = Integer.valueOf(parentOrg.getLayer()+1);
		org.setLayer(layer);

		if(!StringUtils.isEmpty(ParamUtils.getParameter(request, "uniformLineName"))){
			address = new AddressHelper(ParamUtils.getParameter(request, "uniformId"));
			if(address.getOrgvoList().size() > 0 ){
				org.setUniformType((UniformType) address.getOrgvoList().get(0));
			}
		}
		if(!StringUtils.isEmpty(ParamUtils.getParameter(request, "default_1_name"))){
			address = new AddressHelper(ParamUtils.getParameter(request, "default_1_nameInfo"));
			org.setDefault_1_id(address.getObjectId());
			org.setDefault_1_name(address.getObjectName().equals("null")?"":address.getObjectName());
		}
		if(!StringUtils.isEmpty(ParamUtils.getParameter(request, "default_2_name"))){
			address = new AddressHelper(ParamUtils.getParameter(request, "default_2_nameInfo"));
			org.setDefault_2_id(address.getObjectId());
			org.setDefault_2_name(address.getObjectName().equals("null")?"":address.getObjectName());
		}
		if(!StringUtils.isEmpty(ParamUtils.getParameter(request, "satrapName"))){
			address = new AddressHelper(ParamUtils.getParameter(request, "satrapInfo"));
			org.setSatrapId(address.getObjectId());
			org.setSatrapName(address.getObjectName().equals("null")?"":address.getObjectName());
		}
		
		// The period parts default to zero digits so that parsing below never sees an empty
		// string.
		String year = ParamUtils.getParameter(request, "selY","0000");
		String qYear = ParamUtils.getParameter(request, "selQYear","0000");
		String quarter = ParamUtils.getParameter(request, "selQuarter","21");
		String ymYear  = ParamUtils.getParameter(request, "selYear","0000");
		String ymMonth = ParamUtils.getParameter(request, "selMonth","01");
		
		// An existing unit keeps its current history record. A new one gets effect periods built
		// by joining digits: year+month gives effectINYM, year+quarter gives effectINQ, and
		// year+"00" gives effectINY. With every default this gives parseInt("000001") = 1,
		// parseInt("000021") = 21 and parseInt("000000") = 0.
		OrgHistory history = null;
		if(!StringUtils.isEmpty(id)){
			history = orgService.getOrgCurrHistory(id);
		}else{
			history = new OrgHistory();
			history.setEffectINYM(Integer.parseInt(ymYear + ymMonth));
			history.setEffectINQ (Integer.parseInt(qYear + quarter));
			history.setEffectINY (Integer.parseInt(year  + "00"));
		}
		
		save(org,history);
		
		UIRespose.addMessage(TIP_SUCCESS);
		// Reloads the tree frame in the parent window so that it shows the saved unit.
		UIRespose.addScript("window.parent.ftree.location.reload();");
		// Redirects back to the edit page using the id as it stands after save.
		return new ActionForward("/editOrg.do?id="+ org.getId());
	}

	public ActionForward createOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Builds an unsaved Org under the parent named by parentId. The parent is also passed as
		// parentInfo text so that the form can send it back to saveOrg. Priority starts at 100.
		Org parentOrg = getParent(request);
		Org org = new Org();
		org.setOrg(parentOrg);
		org.setPriority(100);
		request.setAttribute("org", org);
		String parentInfo = AddressHelper.parse(parentOrg);
		request.setAttribute("parentInfo",parentInfo);
		return new ActionForward("/web/system/org/org_form.jsp");
	}

	/**
	 * Loads the unit and flattens each of its person references into "type!@!name!@!id" strings,
	 * the same form that saveOrg reads back through AddressHelper. A null name or id becomes the
	 * text "null" by string concatenation.
	 */
	public ActionForward editOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id = ParamUtils.getParameter(request, "id");
		Org org = getOrg(id);
		
		String parentInfo = AddressHelper.parse(org.getOrg());
		String uniformId = "";
		if(org.getUniformType() != null){
			uniformId = AddressHelper.parse(org.getUniformType());
		}
		
		String satrapInfo = OrgType.USER +"!@!"+ org.getSatrapName()+"!@!"+org.getSatrapId();
		String default_1_nameInfo  =  OrgType.USER +"!@!"+ org.getDefault_1_name() +"!@!"+org.getDefault_1_id();
		String default_2_nameInfo  = OrgType.USER +"!@!"+ org.getDefault_2_name() +"!@!"+org.getDefault_2_id();
		String performerInfo = OrgType.USER +"!@!"+ org.getPerformerName() +"!@!"+org.getPerformerId();
		String kpiManagerInfo = OrgType.USER +"!@!"+ org.getKpiManagerName() +"!@!"+org.getKpiManagerId();
			
		request.setAttribute("org", org);
		request.setAttribute("parentInfo",parentInfo);
		request.setAttribute("uniformId",uniformId);
		request.setAttribute("satrapInfo", satrapInfo);
		request.setAttribute("default_1_nameInfo",default_1_nameInfo);
		request.setAttribute("default_2_nameInfo", default_2_nameInfo);
		request.setAttribute("performerInfo", performerInfo);
		request.setAttribute("kpiManagerInfo",kpiManagerInfo);
		
		return new ActionForward("/web/system/org/org_form.jsp");
	}

	/**
	 * Freezes every selected unit, but only if all of them pass the checks first. The first unit
	 * that still has users found with flag "1", or that has child units, aborts the whole batch
	 * with a refresh message, and nothing is frozen.
	 */
	public ActionForward delOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String[] ids = ParamUtils.getParameters(request, "id");
		String parent_id = ParamUtils.getParameter(request, "parent_id");
		// The default effect date is the current batch month value concatenated with the month
		// derived from the current batch quarter.
		String effectDate = ParamUtils.getParameter(request, "effectDate",BatchDateUtils.getCurrentBatchM()+""+BatchDateUtils.getMonth(BatchDateUtils.getCurrentBatchQ()));
		String remark = ParamUtils.getParameter(request, "remark");
		List<User> tempList = null;

		for(String id : ids){
			tempList = OrgHelper.findAllUserByOrgID(id,"1");
			if (tempList != null && tempList.size() > 0) {	
				super.refresh(response,"选组织中下存在未冻结的用,不能冻结!",(super.webContext(request)+"/listOrg.do?id="+parent_id));
				return null;
			}
			Org org = orgService.findById(id);
			if(org.getChildren() !=null  && org.getChildren().size()>0){
				super.refresh(response,"选组织中下存在子组织,不能冻结!",(super.webContext(request)+"/listOrg.do?id="+parent_id));
				return null;
			}			
		}
		// The list URL is URL-encoded; a missing parent_id is encoded as the text "null" because
		// encodeParam uses String.valueOf.
		orgService.delOrg(ids,effectDate,remark);
		String url = super.webContext(request) + "/listOrg.do?id=" + encodeParam(parent_id);
		// The content type is set before getWriter so that the UTF-8 charset applies to the script
		// written below.
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("  alert('" + TIP_SUCCESS + "!');");
		out.print("  window.parent.ftree.location.reload();");
		out.print("  window.location.href='" + url + "';");
		out.print("  window.close();");
		out.print("</script>");
		out.flush();
		out.close();
		return  null;
	}

	/**
	 * 调动组织
	 */
	public ActionForward moveOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// orgID is used only to build the return URL. effectDate must be at least six characters
		// long: characters 0-4 give the year, 4-6 the month, and the rest the quarter.
		String orgID = ParamUtils.getParameter(request, "orgID","OR1000000001");
		String effectDate = ParamUtils.getParameter(request, "effectDate");
		String moveToOrgID = ParamUtils.getParameter(request, "moveToOrgID");
		String[] ids = ParamUtils.getParameters(request, "id");
		
		//业务规则验证
		boolean isPass = true;
		String year = effectDate.substring(0,4);
		String month = effectDate.substring(4,6);
		String quarter = effectDate.substring(6);
		OrgHistory history = null;
		StringBuffer msgTip = new StringBuffer();
		// Checks each unit against the start of its current history. With effectDate "yyyyMMqq",
		// the move is rejected when effectINY > yyyy00, effectINQ > yyyyqq or effectINYM > yyyyMM,
		// so a move can never take effect before the unit's own start. The message text builds up
		// across ids.
		for(String id : ids){
			history = orgService.getOrgCurrHistory(id);
			if(history != null){
				
				// The "\\n" in the Java source writes a literal backslash-n, which becomes a line
				// break inside the single-quoted JavaScript alert.
				msgTip.append(history.getOrgName()+"】的调动生效时间不符合业务规:\\n");
				if(history.getEffectINY() > Integer.parseInt(year + "00")){
					isPass=false;
					msgTip.append("【调动生效年度不能小"+ String.valueOf(history.getEffectINY()).substring(0,4)+"年?;\\n");
				}
				if(history.getEffectINQ() > Integer.parseInt(year + quarter)){
					isPass=false;
					msgTip.append("【调动生效季度不能小于\ufffd核始季:"+ String.valueOf(history.getEffectINQ()).substring(0,4)+String.valueOf(history.getEffectINQ()).substring(5)+"季度;\\n");
				}
				if(history.getEffectINYM() > Integer.parseInt(year + month)){
					isPass=false;
					msgTip.append("【调动生效月度不能小于\ufffd核始月:"+ String.valueOf(history.getEffectINYM()).substring(0,4) +  String.valueOf(history.getEffectINYM()).substring(4,6) +"月?;\\n");
				}
				
				// A failed check writes an alert and a redirect script and returns before
				// orgService.moveOrg, so no unit is moved.
				if(!isPass){
					String url = super.webContext(request) + "/listOrg.do?id=" + encodeParam(orgID);
					response.setContentType("text/html;charset=utf-8");
					PrintWriter out = response.getWriter();
					out.print("<script>");
					out.print("  alert('"+msgTip.toString()+"');");
					out.print("  window.location.href='" + url + "';");
					out.print("  window.close();");
					out.print("</script>");
					out.flush();
					out.close();
					return  null;
				}
			}
		}
		
		// Reached only when no unit failed the checks.
		orgService.moveOrg(ids,moveToOrgID,effectDate);
		String url = "/listOrg.do?id=" + orgID;
		super.refresh(request, response, TIP_SUCCESS,url);
		return null;
	}

	/**
	 * With no id, or the default id OR1000000001, the list comes from getMaxScopeRoot; any other
	 * id lists that unit's children. The parent is looked up in either case.
	 */
	public ActionForward listOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		String id = ParamUtils.getParameter(request, "id","OR1000000001");
		List orgList = new ArrayList();
		if(id.equals("OR1000000001")){
			orgList = orgService.getMaxScopeRoot();
		}else{
			orgList = orgService.listChildrenById(id);
		}
		Org parent = orgService.findById(id);
		request.setAttribute("orgList", orgList);
		request.setAttribute("parent_id", id);
		request.setAttribute("parent", parent);
		String url = "/web/system/org/org_list.jsp";
		return new ActionForward(url);
	}

	public ActionForward listHistory(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id = ParamUtils.getParameter(request, "id");
		List<OrgHistory> historyList = orgService.listHistory(id);
		request.setAttribute("historyList", historyList);
		request.setAttribute("id", id);
		String url = "/web/system/org/org_history_list.jsp";
		return new ActionForward(url);
	}

	/**
	 * When orgService.rootEvent() is true, the tree page loads its nodes asynchronously and gets
	 * no prebuilt script. Otherwise the whole tree is built at once as MZTree script from the
	 * top-scope units.
	 */
	public ActionForward treeOrg(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String jsFunc = ParamUtils.getParameter(request, "jsFunc");
		List orgList = orgService.getMaxScopeRoot();
		request.setAttribute("ROOTNAME",JSTreeConfig.getProperty("root.name"));
		request.setAttribute("jsFunc", jsFunc);
		if(orgService.rootEvent()){
			return new ActionForward("/web/system/org/org_ajax_tree.jsp");
		}else{
			String treeJS = new MZTreeBuilder(orgList,jsFunc,null,true).build();
			request.setAttribute("treeJS", treeJS);
			return new ActionForward( "/web/system/org/org_tree.jsp");
		}
	}

	/**
	 * Returns null when no parentId parameter is present, so createOrg then builds an Org with no
	 * parent.
	 */
	private Org getParent(HttpServletRequest request) {
		String parentId = ParamUtils.getParameter(request, "parentId");
		if (parentId != null) {
			Org org = orgService.findOrgById(parentId);
			return org;
		}
		return null;
	}

	/**
	 * Returns null for an empty id without calling the service; editOrg dereferences the result,
	 * so callers must send an id.
	 */
	private Org getOrg(String id) {
		if(!StringUtils.isEmpty(id)){
			Org org = orgService.findOrgById(id);
			return org;
		}else{
			return null;
		}
	}

	private static String encodeParam(String value) throws IOException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Chooses create or update by whether the Org already has an id, and passes the history along
	 * in both cases.
	 */
	private void save(Org org,OrgHistory history) {
		if(StringUtils.isEmpty(org.getId())){
			orgService.createOrg(org,history);
		}else{
			orgService.updateOrg(org,history);
		}
	}
	
	/************************************地址簿*********************************/
	
	public ActionForward orgSelecteForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) {
		// multi defaults to "1" and manage to "0"; both are only passed on to the selection form
		// page.
		String multi = ParamUtils.getParameter(request, "multi","1");
		request.setAttribute("multi", multi);
		request.setAttribute("manage", ParamUtils.getParameter(request, "manage","0"));
		return new ActionForward(ORG_SELECTE_FORM_PAGE);
	}

	public ActionForward org_tree(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws IOException, Exception {
		request.setAttribute("type", ParamUtils.getParameter(request, "type","0"));
		request.setAttribute("manage", ParamUtils.getParameter(request, "manage","0"));
		request.setAttribute("oids", ParamUtils.getParameter(request, "oids"));
		return new ActionForward(ORG_TREE_PAGE);
	}
	
	// 地址簿 Tree
	public ActionForward org_addressTree(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String jsFunc = ParamUtils.getParameter(request, "jsFunc");
		String type = ParamUtils.getParameter(request, "type","0");
		
		String myOrg = ParamUtils.getParameter(request, "myOrg","0");
		// If any unit-holder of the current user is sa, the mode is forced to 0.
		Iterator<User> iter = CommonLoginUser.getCurrentUserHolders().iterator();
		while(iter.hasNext()){
			User user = iter.next();
			if(user.isSa()){
				myOrg = "0";
				break;
			}
		}
		
		String selectId = "OR1000000001";
		List orgList = new ArrayList();
		String treeJS = "";
		
		if("0".equals(myOrg)){
			orgList.addAll(orgService.listChildrenById(selectId));
			
			Org org = orgService.findOrgById(selectId);
			// Modes 0 and 2 do not inline the tree. TreeScriptBuilder supplies a script file name
			// under the web app's /tree/ directory, and the page loads that file.
			String fileSrc = super.webContext(request)+TREE_PATH+new TreeScriptBuilder().getFileName(org,webRealPath(request)+TREE_PATH);
			
			StringBuffer bf = new StringBuffer();
			
			// The tag is split as "<scr"+"ipt" so that the emitted text never holds a literal
			// script tag that would end the surrounding script block in the page early.
			bf.append("\r document.write(\"<scr\"+\"ipt language=JavaScript ")
		    .append(" src='")
		    .append(fileSrc)
		    .append("'></scr\"+\"ipt>\")\r");
		    
		    treeJS = bf.toString();
		}
		
		if("1".equals(myOrg)){
			// Modes 1 and 3 build the tree inline from a single starting unit.
			selectId = CommonLoginUser.getCurrentDefaultUserHolder().getOrg().getId();
			Org org = orgService.findOrgById(selectId);
			orgList.add(org);
			treeJS = new MZTreeBuilder(orgList,jsFunc,null).build();
		}
		
		if("2".equals(myOrg)){
			selectId = CommonLoginUser.getCurrentDefaultUserHolder().getOrg().getSubCompany().getId();
			Org subCompany = CommonLoginUser.getCurrentDefaultUserHolder().getOrg().getSubCompany();
			
			String fileSrc = super.webContext(request)+TREE_PATH+new TreeScriptBuilder().getFileName(subCompany,webRealPath(request)+TREE_PATH);
			
			StringBuffer bf = new StringBuffer();
			
			bf.append("\r document.write(\"<scr\"+\"ipt language=JavaScript ")
		    .append(" src='")
		    .append(fileSrc)
		    .append("'></scr\"+\"ipt>\")\r");
		    
		    treeJS = bf.toString();
		    
		}
		
		if("3".equals(myOrg)){
			selectId = ParamUtils.getParameter(request, "oids","0");
			Org org = orgService.findOrgById(selectId);
			orgList.add(org);
			treeJS = new MZTreeBuilder(orgList,jsFunc,null).build();
		}
		
		request.setAttribute("treeJS", treeJS);
		request.setAttribute("type", type);
		return new ActionForward(ADDRESS_TREE_PAGE);
	}
	
	// 地址簿 Tree By Indicator
	public ActionForward org_addressTree_indicator(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String jsFunc = ParamUtils.getParameter(request, "jsFunc");
		String type = ParamUtils.getParameter(request, "type","0");
		
		String selectId = "OR1000000001";
		List orgList = new ArrayList();
		orgList.addAll(orgService.listChildrenById(selectId));
		
		request.setAttribute("treeJS", new MZTreeBuilder(orgList,jsFunc,null).build());
		request.setAttribute("type", type);
		return new ActionForward(ADDRESS_TREE_INDICATOR_PAGE);
	}
	
	// 地址簿select
	public ActionForward orgOptions(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		// Passes the whole request parameter map to the service, which decides which keys filter
		// the options.
		request.setAttribute("list", orgService.search(request.getParameterMap()));
		return new ActionForward(OPTIONS_PAGE);
	}
	
	/**
	 * 树异步加载 起始组织
	 */
	public ActionForward treeAdminScopeRootOrg(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String js = request.getParameter("js");
		// The content type has to be set before getWriter so that the XML is written in UTF-8.
		response.setContentType("text/xml; charset=UTF-8"); // 必须加
		
		List<Org> rootOrg= orgService.getMaxScopeRoot();
		// Copying into a List<JSTree> requires Org to implement JSTree.
		List<JSTree> list = new ArrayList<JSTree>(rootOrg);
		
		Document d = XLoadTreeBuilder.buildTree(js, list, request.getContextPath()+"/treeAdminScopeChildOrg.do?js="+js+"&pid=");
		XMLOutputter outputter = new XMLOutputter();
		outputter.output(d, response.getWriter());
		return null;
	}
	
	/**
	 * 树异步加载 所有子组织
	 */
	public ActionForward treeAdminScopeChildOrg(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Returns one level of children for pid and repeats the same child URL in each node, so
		// every level loads through this action. js is passed through unchanged.
		String js = request.getParameter("js");
		String pid = request.getParameter("pid");

		List<JSTree> list = orgService.listChildrenById(pid);

		response.setContentType("text/xml; charset=UTF-8"); // 必须加
		Document d = XLoadTreeBuilder.buildTree(js, list, request.getContextPath()+"/treeAdminScopeChildOrg.do?js="+js+"&pid=");
		XMLOutputter outputter = new XMLOutputter();
		outputter.output(d, response.getWriter());
		return null;
	}
	
	/********************************** 树形结构组织结构搜索 ********************************** */
	public ActionForward addressSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String keyWord = ParamUtils.getParameter(request, "keyWord");
		String manage = ParamUtils.getParameter(request, "manage");
		
		// type must be present and hold semicolon-separated integers; a non-numeric entry throws
		// NumberFormatException.
		String[] tmpType = ParamUtils.getParameter(request, "type").split(";");
		List list = Collections.EMPTY_LIST;
		
		int scopeId = AddressHelper.getScopeByManage(manage);

		if(scopeId != -99){
			if(scopeId < 10){
				
				int type[] = new int[tmpType.length];
				int j = 0;
				for(String typeText : tmpType){
					type[j] = Integer.parseInt(typeText);
					j++;
				}
				// Scope 0 takes semicolon-separated ids from the request. Scope 1 takes the
				// sub-company when the user's address scope is 1 and the default id otherwise.
				// Scope 4 takes the default id, 5 the user's sub-company and 6 the user's own
				// unit. Any other id leaves scope[0] null.
				String scope[] = new String[1];
				switch(scopeId){
				case 0: scope=ParamUtils.getParameter(request, "scope").split(";");break;
				case 1: 
					
					int scopeNum = OrgHelper.getCurrentUserAddressScope();
					scope[0]="OR1000000001";
					if(scopeNum == 1){
						scope[0] = CommonLoginUser.getCurrentDefaultUserHolder().getOrg().getSubCompany().getId();
					}
					break;
				case 4: scope[0]="OR1000000001";break;
				case 5: scope[0]=CommonLoginUser.getCurrentDefaultUserHolder().getOrg().getSubCompany().getId();break;
				case 6: scope[0]=CommonLoginUser.getCurrentDefaultUserHolder().getOrg().getId();break;
				}
				
				// The search runs only when a first scope entry was resolved and is non-empty;
				// otherwise the empty list is kept.
				if(!StringUtils.isEmpty(scope[0])){
					list = OrgHelper.searchOrgs(keyWord, scope, type);
				}
				
			}else{
				list = OrgHelper.searchOrgs(keyWord, null, null);
			}
		}
		
		request.setAttribute("list", list);
		request.setAttribute("searchFlag", ParamUtils.getParameter(request, "searchFlag"));
		return new ActionForward("/web/system/dlg/org_options.jsp");
	}
	
	//反响组织管理
	public ActionForward listUUVOrg(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// Shows the UUV units under the given unit, which defaults to the default id, together
		// with that unit itself.
		String id = ParamUtils.getParameter(request, "id","OR1000000001");
		Org org = orgService.findOrgById(id);
		request.setAttribute("uuvOrgList", orgService.listUUVOrg(id));
		request.setAttribute("org", org);
		return new ActionForward("/web/system/org/UUVOrg_list.jsp");
	}
	
	//反响组织同步
	public ActionForward syncOrg(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The service returns the message shown in the alert. The redirect returns to the UUV list
		// of parentID, and the tree frame is reloaded so that it shows the synced units.
		String[] syncInfoList = ParamUtils.getParameters(request, "syncInfo");
		String effectDate = ParamUtils.getParameter(request, "effectDate");
		String returnMsg = orgService.syncOrg(syncInfoList, effectDate);
		
		String url = super.webContext(request) + "/listUUVOrg.do?id=" + encodeParam(ParamUtils.getParameter(request, "parentID"));
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
    	out.print("<script>");
    	out.print("alert('"+returnMsg+"');");
    	out.print("  window.parent.ftree.location.reload();");
    	out.print("window.location.href = '" + url + "'");
    	out.print("</script>");
    	out.flush();
    	out.close();
		
		UIRespose.addMessage(TIP_SUCCESS);
		return null;
	}
	
	//冻结组织列表
	public ActionForward listInvadilOrg(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Lists frozen units for the restore page.
		request.setAttribute("orgList", orgService.listInvadilOrgs());
		return new ActionForward("/web/system/org/invadil_org_list.jsp");
	}
	
	//恢复冻结组织
	public ActionForward resumeOrg(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Restores the selected frozen units with one remark for all, then refreshes the frozen
		// list.
		String[] ids = ParamUtils.getParameters(request, "id");
		String remark = ParamUtils.getParameter(request, "remark");
		orgService.resumeOrg(ids,remark);
		super.refresh(request, response, TIP_SUCCESS,"/listInvadilOrg.do");
		return null;
	}
	
	
	//冻结组织报表
	public ActionForward invadilOrgReporter(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The service filters by orgInfo and queryType, and all filter values are put back on the
		// request so that the form keeps them.
		String orgInfo = ParamUtils.getParameter(request, "orgInfo");
		String queryType = ParamUtils.getParameter(request, "queryType");
		request.setAttribute("orgList", orgService.invalidOrgReporter(orgInfo,queryType));
		request.setAttribute("orgInfo",ParamUtils.getParameter(request, "orgInfo"));
		request.setAttribute("queryType",ParamUtils.getParameter(request, "queryType"));
		request.setAttribute("orgName",ParamUtils.getParameter(request, "orgName"));
		return new ActionForward("/web/system/org/invalid_org_statistics.jsp");
	}
	
	//导出冻结组织报表,Excel
	public ActionForward exportInvalidOrgReporter(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The file name is URL-encoded in UTF-8 so that its non-ASCII characters survive the
		// Content-Disposition header.
		response.setHeader("Content-type", "application/x-msexcel");
		response.setHeader("Content-Disposition", "attachment;filename="+ URLEncoder.encode("冻结组织报表.xls", "UTF-8"));
		
		String orgInfo = ParamUtils.getParameter(request, "orgInfo");
		String queryType = ParamUtils.getParameter(request, "queryType");
		List<Org> list = orgService.invalidOrgReporter(orgInfo,queryType);
		
		// The workbook streams straight into the response, so no other output may be written to
		// the response before it.
		WritableWorkbook workBook = Workbook.createWorkbook(response.getOutputStream());
		WritableSheet sheet = workBook.createSheet("冻结组织报表", 0);
		// Font
			WritableFont fontBold = new WritableFont(WritableFont.createFont("宋体"));
			fontBold.setBoldStyle(WritableFont.BOLD);
			// CellFormat
			WritableCellFormat cellFormatBold = new WritableCellFormat(fontBold);
			cellFormatBold.setBackground(Colour.getInternalColour(22));
			cellFormatBold.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBold.setAlignment(Alignment.CENTRE);
			cellFormatBold.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBold.setWrap(true);
			WritableCellFormat cellFormatBorderAll = new WritableCellFormat();
			cellFormatBorderAll.setBorder(Border.ALL, BorderLineStyle.THIN);
			cellFormatBorderAll.setVerticalAlignment(VerticalAlignment.CENTRE);
			cellFormatBorderAll.setWrap(true);

	    // Column widths in order: name 15, parent 40, time 20.
	    int colIndex = 0;
		sheet.setColumnView(colIndex++, 15);
		sheet.setColumnView(colIndex++, 40);
		sheet.setColumnView(colIndex++, 20);
		
		// Row 0 holds the bold headers, and each unit then fills the next row starting at 1.
		int rowIdx = 0;
		colIndex = 0;
		Label label = new Label(colIndex++, rowIdx, "组织名称",cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIdx, "上级组织",cellFormatBold);
		sheet.addCell(label);
		label = new Label(colIndex++, rowIdx, "冻结时间",cellFormatBold);
		sheet.addCell(label);
		
		for (Org org : list) {
			rowIdx++;
			colIndex=0;
			label = new Label(colIndex++, rowIdx, org.getName(),cellFormatBorderAll);
			sheet.addCell(label);
			// Every listed unit needs a parent, or getOrg().getFullName() throws.
			label = new Label(colIndex++, rowIdx, org.getOrg().getFullName(),cellFormatBorderAll);
			sheet.addCell(label);
			// A null modify date appears as the text "null" because it is concatenated with an
			// empty string.
			label = new Label(colIndex++, rowIdx, org.getLastModifyDate()+"",cellFormatBorderAll);
			sheet.addCell(label);
		}
		// write must come before close; the sheet content is produced at write and the stream is
		// finished at close.
		workBook.write();
		workBook.close();
		return null;
	}
	
	/**
	 * Shows the duty page of the current user's own unit. Editing is allowed for sa users and for
	 * the user whose id equals the unit's satrap id; the user's id must not be null.
	 */
	public ActionForward listOrgDuty(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		User user = CommonLoginUser.getCurrentDefaultUserHolder(); //当前登录用户
		Org org = user.getOrg();//用户所属组织
		boolean editFlag = false;
		if(user.isSa() || user.getId().equals(org.getSatrapId())){//如果用户属于超级管理员组或者是该组织的负责人，则可以编辑
			editFlag = true;
		}
		request.setAttribute("org", org);
		request.setAttribute("editFlag", editFlag);
		return new ActionForward("/web/system/position/department.jsp");
	}
	
	/**
	 * Loads the unit for the duty editor and passes the back URL and the editor's size through so
	 * that the page can return and size itself.
	 */
	public ActionForward editOrgDuty(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String id = ParamUtils.getParameter(request, "id");
		String backUrl = ParamUtils.getParameter(request, "backUrl");
		String editWidth = ParamUtils.getParameter(request, "editWidth");
		String editHeight = ParamUtils.getParameter(request, "editHeight");
		Org org = orgService.findById(id); //按ID查询组织
		request.setAttribute("org", org);
		request.setAttribute("backUrl", backUrl);
		request.setAttribute("editWidth", editWidth);
		request.setAttribute("editHeight", editHeight);
		return new ActionForward("/web/system/position/org_duty_edit.jsp");
	}
	
	/**
	 * Changes only the duty text of the stored unit, saves it through update, and re-renders the
	 * same editor with the same pass-through values.
	 */
	public ActionForward saveOrgDuty(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
		String id = ParamUtils.getParameter(request, "id");
		String orgDuty = ParamUtils.getParameter(request, "orgDuty");
		String backUrl = ParamUtils.getParameter(request, "backUrl");
		String editWidth = ParamUtils.getParameter(request, "editWidth");
		String editHeight = ParamUtils.getParameter(request, "editHeight");
		Org org = orgService.findById(id); //按ID查询组织
		org.setOrgDuty(orgDuty);
		orgService.update(org);
		request.setAttribute("org", org);
		request.setAttribute("backUrl", backUrl);
		request.setAttribute("editWidth", editWidth);
		request.setAttribute("editHeight", editHeight);
		return new ActionForward("/web/system/position/org_duty_edit.jsp");
	}
	
}
