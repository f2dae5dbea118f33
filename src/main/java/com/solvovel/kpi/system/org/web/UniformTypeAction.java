/*
 * Struts dispatch actions that create, edit, save, list, search and delete uniform types, and
 * build selection trees for them. The code splits records by typeId: 1 uses the line pages and 2
 * uses the universal position pages. Create and edit put a UniformType in the request together
 * with its parent, rendered by AddressHelper.parse as parentInfo. Save parses parentInfo back into
 * the parent, then forwards to the edit action or, on a duplicate name, back to create. List,
 * search and the tree actions query IUniformTypeService and pick a JSP by type, while delete
 * writes its own reply script.
 */
package com.solvovel.kpi.system.org.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.tree.MZTreeBuilder;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.service.IUniformTypeService;
import com.solvovel.kpi.system.org.vo.UniformType;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UniformTypeAction extends BaseAction{

	/**
	 * Set through setUniformTypeService. Every action below reads and writes through it, so it
	 * must be injected before the first request.
	 */
	private IUniformTypeService uniformTypeService;
	
	public void setUniformTypeService(IUniformTypeService uniformTypeService) {
		this.uniformTypeService = uniformTypeService;
	}

	/**
	 * Builds an unsaved UniformType under parentId and shows its form. Nothing is persisted until
	 * saveUniformType runs.
	 */
	public ActionForward createUniformType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String parentId = (String)ParamUtils.getParameter(request,"parentId");
		String type = (String)ParamUtils.getParameter(request,"type");
		UniformType parent =uniformTypeService.getUniformTypeById(parentId);
		UniformType uniformType=new UniformType();
		uniformType.setParentType(parent);
		// The new record's priority is one above the parent's current maximum, so a maximum of 4
		// gives 5.
		uniformType.setPriority(uniformTypeService.getMaxPriority(parentId)+1);
		String url="";
		// The type is matched only on its last character, so "21" is handled like "1" and gets
		// typeId 1 with the line form.
		if(type.endsWith("1")){
			uniformType.setTypeId(Integer.parseInt("1"));
			url="/web/system/org/line_form.jsp";
		}else if(type.endsWith("2")){
			uniformType.setTypeId(Integer.parseInt("2"));
			url="/web/system/org/universal_position_form.jsp";
		}
		// parentInfo carries the parent in AddressHelper's text form. saveUniformType parses this
		// same field back with new AddressHelper, so both ends must keep that format.
		String parentInfo = AddressHelper.parse(uniformType.getParentType());
		request.setAttribute("parentInfo", parentInfo);
		request.setAttribute("uniformType", uniformType);
		return new ActionForward(url);
	}
	
	/**
	 * Loads a stored record and picks the form from its typeId, using the same two JSPs as
	 * createUniformType.
	 */
	public ActionForward editUniformType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id = (String)ParamUtils.getParameter(request,"id");
		UniformType uniformType=uniformTypeService.getUniformTypeById(id);
		String url="";
		
		if(uniformType.getTypeId()==Integer.parseInt("1")){
			url="/web/system/org/line_form.jsp";
		}else if(uniformType.getTypeId()==Integer.parseInt("2")){
			url="/web/system/org/universal_position_form.jsp";
		}
		String parentInfo = AddressHelper.parse(uniformType.getParentType());
		request.setAttribute("parentInfo", parentInfo);
		request.setAttribute("uniformType", uniformType);
		return new ActionForward(url);
	}
	
	public ActionForward saveUniformType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		UniformType uniformType=new UniformType();
		// A non-empty id loads the stored record, so copy overlays the request fields onto it.
		// Otherwise a fresh object is filled.
		if(!StringUtils.isEmpty((String)ParamUtils.getParameter(request,"id"))){
			uniformType=uniformTypeService.getUniformTypeById((String)ParamUtils.getParameter(request,"id"));
		}else{
			uniformType=new UniformType();
		}
		copy(uniformType,request);
		AddressHelper address=new AddressHelper((String)ParamUtils.getParameter(request,"parentInfo"));
		// The parent is the first entry parsed from parentInfo. Any further entries are ignored.
		uniformType.setParentType((UniformType)address.getOrgvoList().get(0));
		
		// The duplicate check runs only for new records, matching the trimmed name within the same
		// typeId, so edits skip it. On a match the user goes back to the create form for the same
		// parent and type with a message.
		if(StringUtils.isEmpty(uniformType.getId())){
			if(uniformTypeService.checkName(uniformType.getName().trim(),uniformType.getTypeId())){
				response.setContentType("text/html;charset=utf-8");
				String url=new StringBuilder("/createUniformType.do?parentId=").append(uniformType.getParentType().getId()).append("&type=").append(uniformType.getTypeId()).toString();
				UIRespose.addMessage("已存在相同的记录!");
				return new ActionForward(url);
			}
		}
		// After saving, the edit page is loaded for the record's id, and a script reloads the tree
		// frame in the parent window.
		save(uniformType);
		String url=new StringBuilder("/editUniformType.do?id=").append(uniformType.getId()).toString();
		UIRespose.addMessage(TIP_SUCCESS);
		UIRespose.addScript("window.parent.ftree.location.reload();");
		return new ActionForward(url);
	}
	
	private void save(UniformType uniformType)
	{
		// Chooses create or update by the same empty-id test that saveUniformType uses to decide
		// on its name check.
		if(StringUtils.isEmpty(uniformType.getId()))
		{
			uniformTypeService.createUniformType(uniformType);
		}
		else
		{
			uniformTypeService.updateUniformType(uniformType);
		}
	}
	
	public ActionForward listUniformType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// When no id is sent, the list falls back to a fixed default id. A non-numeric type throws
		// NumberFormatException from parseInt.
		String id = (String)ParamUtils.getParameter(request,"id","OR1000000001");
		int type=Integer.parseInt((String)ParamUtils.getParameter(request,"type"));
		List uniformTypeList=uniformTypeService.listUniformTypeById(id, type);
		request.setAttribute("uniformTypeList", uniformTypeList);
		request.setAttribute("id", id);
		request.setAttribute("size", uniformTypeList.size());
        request.setAttribute("type", type);
        String url="";
        if(type==Integer.parseInt("1")){
        	url="/web/system/org/line_list.jsp";
        }else if(type==Integer.parseInt("2")){
        	url="/web/system/org/universal_position_list.jsp";
        }
		return new ActionForward(url);
	}
	
	/***
	 * 按类型列出线条或通用职位供选择
	 * 
	 */
	public ActionForward listInfoUniformType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Reads the parent from the parentId parameter, unlike listUniformType, which reads id.
		// The dialog gets a new list holding the service's results under the name list.
		String id = (String)ParamUtils.getParameter(request,"parentId","OR1000000001");
		int type=Integer.parseInt((String)ParamUtils.getParameter(request,"type"));
		uniformTypeService.getUniformTypeById(id);
		List uniformTypeList=new ArrayList();
		uniformTypeList.addAll(uniformTypeService.listUniformTypeById(id, type));
		request.setAttribute("list", uniformTypeList);
		return new ActionForward("/web/system/dlg/org_options.jsp");
	}  
	
	/**
	 * Deletes every id sent in one call. It then writes a script directly to the response and
	 * returns null, so Struts performs no forward.
	 */
	public ActionForward delUniformType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String[] ids=(String [])ParamUtils.getParameters(request,"id");
		String type=(String)ParamUtils.getParameter(request,"type");
		String parent_id=(String)ParamUtils.getParameter(request,"parent_id");
		uniformTypeService.delUniformType(ids,type);
		// The content type is set before getWriter because the servlet API applies the UTF-8
		// charset to the writer only if it is set first.
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		// parent_id and type are URL-encoded because they are placed inside a quoted script string
		// that sends the page back to the list.
		String url = new StringBuilder(String.valueOf(webContext(request))).append("/listUniformType.do?id=").append(encodeParam(parent_id)).append("&type=").append(encodeParam(type)).toString() ;
		out.print("<script>");
		out.print(new StringBuilder("  alert('").append(TIP_SUCCESS).append("');").toString());
		out.print("  parent.ftree.location.reload();");
		out.print(new StringBuilder("  window.location='").append(url).append("'").toString());
        out.print("</script>");
        out.flush();
        out.close();
        return null;
	}

	/** 对请求参数做URL编码，避免其内容破坏输出的脚本 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		// A null value comes back as the text "null" rather than being encoded.
		if (value == null) {
			return String.valueOf(value);
		}
		// UTF-8 matches the response charset. For example, "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(value, "UTF-8");
	}
	
	/**
	 *   线条/通用职位选择
	 *   请求参数
	 *   		type:1 线条选择
	 * 				 2 通用职位选择
	 */
	public ActionForward uniformTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Builds the tree from every record of the requested type under the fixed root id, passing
		// jsFunc to MZTreeBuilder. multi is copied raw from the request for the page.
		String jsFunc = (String)ParamUtils.getParameter(request,"jsFunc");  
		int type= Integer.parseInt((String)ParamUtils.getParameter(request,"type"));
		List uniformList=uniformTypeService.listUniformTypeById("OR1000000001", type);
		MZTreeBuilder builder = new MZTreeBuilder(uniformList, jsFunc, null);
		request.setAttribute("multi", request.getParameter("multi"));
		request.setAttribute("type", type);
		request.setAttribute("treeJS", builder.build());
		return new ActionForward("/web/system/org/uniform_tree.jsp");
	}  

	/**
	 *   线条选择
	 */
	public ActionForward lineTreeForAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String jsFunc = (String)ParamUtils.getParameter(request,"jsFunc");  
		// showTarget defaults to empty, so only the exact text "true" selects the indicator dialog
		// page. The rest of this method matches uniformTree with type fixed to 1.
		String showTarget = (String)ParamUtils.getParameter(request,"showTarget","");  
		List uniformList=uniformTypeService.listUniformTypeById("OR1000000001", Integer.parseInt("1"));
		String treeJs = new MZTreeBuilder(uniformList, jsFunc, null).build();
		request.setAttribute("type", Integer.parseInt("1"));
		request.setAttribute("treeJS", treeJs);
		
		if (showTarget.equals("true")){
			return new ActionForward("/web/indicator/dlg2/address_uniform_tree.jsp");
		}else{
			return new ActionForward("/web/system/dlg/address_uniform_tree.jsp");
		}	
		
	}
	/**
	 *   通用职位选择
	 */
	public ActionForward uniformPosTreeForAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Same as lineTreeForAddress, but with type fixed to 2.
		String jsFunc = (String)ParamUtils.getParameter(request,"jsFunc");  
		String showTarget = (String)ParamUtils.getParameter(request,"showTarget","");  
		List uniformList=uniformTypeService.listUniformTypeById("OR1000000001", Integer.parseInt("2"));
		String treeJs = new MZTreeBuilder(uniformList, jsFunc, null).build();
		request.setAttribute("type", Integer.parseInt("2"));
		request.setAttribute("treeJS", treeJs);

		if (showTarget.equals("true")){
			return new ActionForward("/web/indicator/dlg2/address_uniform_tree.jsp");
		}else{
			return new ActionForward("/web/system/dlg/address_uniform_tree.jsp");
		}	
	}  
	
	/***
	 * 搜索
	 * 
	 */
	public ActionForward serarchUniformType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// id is only passed through to the page. An empty name skips the service, so the page
		// shows an empty list of size 0. Otherwise the trimmed name is searched across the whole
		// type.
		String id = (String)ParamUtils.getParameter(request,"id","OR1000000001");
		int type=Integer.parseInt((String)ParamUtils.getParameter(request,"type"));
		String name=(String)ParamUtils.getParameter(request,"name");
		List uniformTypeList=new ArrayList();
		if(!StringUtils.isEmpty(name)){
			uniformTypeList=uniformTypeService.searchUniformType(type, name.trim());
		}
		request.setAttribute("uniformTypeList", uniformTypeList);
		request.setAttribute("size", uniformTypeList.size());
		request.setAttribute("type", type);
		request.setAttribute("name", name);
		request.setAttribute("id", id);
		String url="";
		if(type==Integer.parseInt("1")){
			url="/web/system/org/line_list.jsp";
		}else if(type==Integer.parseInt("2")){
			url="/web/system/org/universal_position_list.jsp";
		}
		return new ActionForward(url);
	}
	
}
