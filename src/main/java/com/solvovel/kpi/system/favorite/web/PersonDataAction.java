/*
 * Serves a user's personal folders of saved entries: it lists a folder's contents, creates, edits
 * and saves entries, deletes, reorders and moves them, stores favorites, and builds a folder tree.
 * Folders come from the folder service and entries from the data service; both are set through
 * setters before use. Most handlers carry the request's parentId back into the page so the view
 * stays on the same folder. Delete and move queue a script that reloads the tree frame and reopens
 * that folder's listing, with parentId passed through escapeJs to embed it. Reordering and
 * favorite creation write the response body directly and return null, so Struts performs no
 * forward.
 */
package com.solvovel.kpi.system.favorite.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.tree.MZTreeBuilder;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.favorite.service.IPersonDataService;
import com.solvovel.kpi.system.favorite.service.IPersonFolderService;
import com.solvovel.kpi.system.favorite.vo.PersonData;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.ParamUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PersonDataAction extends BaseAction {
	
	private IPersonDataService   personDataService =null;

	private IPersonFolderService personFolderService =null;
	
	public void setPersonDataService(IPersonDataService personDataService) {
		this.personDataService = personDataService;
	}

	public void setPersonFolderService(IPersonFolderService personFolderService) {
		this.personFolderService = personFolderService;
	}
	
	
	/**
	 * 获取文件夹下的网址或收藏
	 */
	public ActionForward listFolderData(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String id = ParamUtils.getParameter(request, "id");
		List folderDataList = null;
		// A missing or blank id leaves dataList null and parentId empty, and no "parent" attribute
		// is set.
		if (id != null && id.trim().length() > 0) {
			PersonFolder folder = personFolderService.findById(id);
			// The folder's entry collection is copied into a new ArrayList before it reaches the
			// JSP.
			folderDataList = new ArrayList(folder.getPersonDatas());
			request.setAttribute("dataList", folderDataList);
			request.setAttribute("parentId", id);
			request.setAttribute("parent", folder);
		} else {
			request.setAttribute("dataList", folderDataList);
			request.setAttribute("parentId", "");
		}

		return new ActionForward("/web/system/favorite/data_list.jsp");
	}
	
	
	/**
	 * 获取文件夹下的通讯录
	 */
	public ActionForward listAddrFolderData(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		   
		   //获取地址的类型
		   ParamUtils.getDefaultStringValue(request,"addrType","");
		   
		    //获取文件夹
	       String id = ParamUtils.getParameter(request, "id");
	       
	       // An empty list is returned when no folder id is given or the folder has no entries.
	       // Only a non-empty entry list is converted by compOrgList into org options for the
	       // dialog.
	       if (id != null && id.trim().length() > 0) {
				PersonFolder folder = personFolderService.findById(id);
				  List folderDataList = null;
				   folderDataList = new ArrayList(folder.getPersonDatas());
					if(folderDataList!=null && folderDataList.size()>0) {
						List<OrgVo> orgList = personDataService.compOrgList(folderDataList);
						request.setAttribute("list", orgList);
					} else {
						request.setAttribute("list", new ArrayList());
					}
				} else {
					request.setAttribute("list", new ArrayList());
				}
				return new ActionForward("/web/system/dlg/org_options.jsp");
		
	}
	
	
	/**
	 *  到达信息界面form
	 */
	public ActionForward createPersonData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		// getParent returns null only when the parentId parameter is absent. With no parent, the
		// form gets an empty parentId.
		PersonFolder parentFolder = getParent(request);
		PersonData data = new PersonData();
		if (parentFolder != null) {
			data.setPersonFolder(parentFolder);
			request.setAttribute("parentId", parentFolder.getId());
		} else {
			request.setAttribute("parentId", "");
		}
		request.setAttribute("data", data);
		
		// Empty values keep the form's info and name fields blank for a new entry.
		request.setAttribute("dataInfo", "");
		request.setAttribute("dataName", "");
			  
		return new ActionForward("/web/system/favorite/data_form.jsp");
	}   
	/**
	 *保存信息
	 */
	 public ActionForward savePersonData(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
		throws Exception{
	   PersonFolder parentFolder =null;         //父节点文件夹
	   PersonData data =null;                   //地址或收藏
	
	   String parentId=ParamUtils.getDefaultStringValue(request, "parentId", "");
	   // The parent folder is looked up even when an id is present, but it is used only when a new
	   // entry is created.
	   parentFolder=personFolderService.findById(parentId.trim());
	   String dataInfo = ParamUtils.getDefaultStringValue(request, "dataInfo", "");
	   String dataName = ParamUtils.getDefaultStringValue(request, "dataName", "");

	   String id= ParamUtils.getDefaultStringValue(request, "id", "");
	   // A non-blank id updates the existing entry from dataInfo alone. dataName is only echoed
	   // back to the form.
	   if (id != null && id.trim().length() > 0) {
			data = personDataService.updateData(id, dataInfo);
		} else {
			data = personDataService.createData(dataInfo, parentFolder);
		}
		
	   UIRespose.addMessage(TIP_SUCCESS);
	   // Redisplays the same form with the saved entry and the submitted values, so the user can
	   // keep editing.
	   request.setAttribute("data", data);
	   request.setAttribute("parentId", parentId);
	   request.setAttribute("dataInfo", dataInfo);
	   request.setAttribute("dataName", dataName);
	  
	   return new ActionForward("/web/system/favorite/data_form.jsp");
	}
	 
	 /**
	  * 编辑信息
	 *@param mapping
	 *@param form
	 *@param request
	 *@param response
	 *@return
	 *@throws Exception
	 */
	 public ActionForward editPersonData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		  
		  String parentId=ParamUtils.getDefaultStringValue(request, "parentId", "");
		  String id= ParamUtils.getDefaultStringValue(request, "id", "");
		  String dataInfo = ParamUtils.getDefaultStringValue(request, "dataInfo", "");
		  String dataName = ParamUtils.getDefaultStringValue(request, "dataName", "");
		  String showTime =ParamUtils.getDefaultStringValue(request, "showTime", "");
		  
		  PersonData data = null;
		  // 首次显示时不保存
		  if(!showTime.equals("first")){
			data = personDataService.updateData(id, dataInfo);
			UIRespose.addMessage(TIP_SUCCESS);
		  }else{
			  data = personDataService.findById(id);
		  }
		  
		  request.setAttribute("data", data);
		  request.setAttribute("parentId", parentId);
		  request.setAttribute("dataInfo", dataInfo);
		  request.setAttribute("dataName", dataName);
		 	  
		   return new ActionForward("/web/system/favorite/data_form.jsp");	
	 }		

	 
	 /**
	  * 删除信息
	 *@param mapping
	 *@param form
	 *@param request
	 *@param response
	 *@return
	 *@throws Exception
	 */
	public ActionForward delPersonData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		  
		  	String parentId=ParamUtils.getDefaultStringValue(request, "parentId", "");
		    String ids[] = ParamUtils.getParameters(request, "id");
		    // Every selected id, from a repeated "id" parameter, is passed to the service in one
		    // call.
		    personDataService.deletePersonData(ids);
		    request.setAttribute("parentId", parentId);
		    UIRespose.addMessage(TIP_SUCCESS);
		    // The queued script reloads the tree frame and points the "fbody" frame at the listing
		    // of the original parent folder. escapeJs keeps parentId inside the double-quoted
		    // literal; for example, a"b becomes a\"b.
		    UIRespose.addScript("parent.ftree.location.reload();var url = \"/listFolderData.do?id="+escapeJs(parentId)+"\";parent.document.getElementById(\"fbody\").src=url;\t");
			return new ActionForward("/web/system/favorite/data_list.jsp");
	
		  }    
	        
	//交换信息的位置
	public ActionForward swapPersonData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		
		String parentId = ParamUtils.getParameter(request, "parentId", "");
		String currId = ParamUtils.getParameter(request, "currId", "");
		String swapId = ParamUtils.getParameter(request, "swapId", "");
		// The service swaps the order positions of the two entries. The listing is then reloaded
		// by the script below.
		personDataService.swapPriority(currId, swapId);
		
		
		// The content type is set before getWriter so that the UTF-8 charset applies to the
		// writer.
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("var url = \"/listFolderData.do?id="+escapeJs(parentId)+"\";parent.document.getElementById(\"fbody\").src=url;");
		out.print("</script>");
		out.flush();
		out.close();
		// Returning null tells Struts the response is already written, so no forward happens.
		return  null;
		
	}
	
	/**
	 * 转移收藏的地址文件
	 */
	public ActionForward movePersonData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		  
		  	String parentId=ParamUtils.getDefaultStringValue(request, "parentId", "");
			String targetid = ParamUtils.getDefaultStringValue(request, "targetid", "");
			String ids[] = ParamUtils.getParameters(request, "id");
			// All selected ids are moved into the target folder.
			personDataService.movePersonFolder(ids,targetid);
			
			UIRespose.addMessage("转移成功");
			
			request.setAttribute("parentId", parentId);
			// The same refresh as after delete: the tree reloads and the listing reopens the
			// folder the entries were moved out of.
			UIRespose.addScript("parent.ftree.location.reload();var url = \"/listFolderData.do?id="+escapeJs(parentId)+"\";parent.document.getElementById(\"fbody\").src=url;\t");
		
			return new ActionForward("/web/system/favorite/data_list.jsp");
	}
          
	// 设置收藏
	public ActionForward createFavorite(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception {
		    // The charset is set before getWriter is called below, so the written text uses UTF-8.
		    response.setContentType("text/html;charset=utf-8");
		    
		    PersonFolder parentFolder =null;         //父节点文件夹
			
			   String parentId=ParamUtils.getDefaultStringValue(request, "parentId", "");
			   parentFolder=personFolderService.findById(parentId.trim());
			   String favoriteInfo = ParamUtils.getDefaultStringValue(request, "favoriteInfo", "");   

			    // The favorite is stored under the folder found for parentId. favoriteInfo is
			    // passed unparsed.
			    personDataService.createFavorite(favoriteInfo,parentFolder);

			    PrintWriter out = response.getWriter();
				// The caller receives the plain text "true" as the whole response body, not a
				// page.
				out.print("true");
				out.flush();
				out.close();
				
				return null;
	}

	/**
	 * 生成弹出式树状图
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward treePersonData(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String jsFunc = ParamUtils.getParameter(request, "jsFunc");

		User user = CommonLoginUser.getCurrentDefaultUserHolder();

		List treeList = new ArrayList();
		StringBuffer rootBuf = new StringBuffer();

		// Entries are fetched using the current user's communication-info id. The root label is
		// the user's name followed by a fixed suffix.
		treeList = personDataService.listFavoriteTreeDataByUser(CommonLoginUser.getCurrentDefaultUserHolder().getUserCommInfo().getId());
		rootBuf.append(user.getName()+"的目");

		// MZTreeBuilder gets the entries, the jsFunc name from the request and the root label. The
		// script it builds is stored as treeJS for folder_tree.jsp.
		request.setAttribute("treeJS", new MZTreeBuilder(treeList,jsFunc, rootBuf + "").build());

		return new ActionForward("/web/system/favorite/folder_tree.jsp");
	}		 
	 
	private PersonFolder getParent(HttpServletRequest request) {
		
	   String parentId=ParamUtils.getParameter(request, "parentId");
		 // An empty but present parentId still goes to findById; only an absent parameter yields
		 // null.
		 if (parentId != null) {
		      PersonFolder folder = this.personFolderService.findById(parentId);
		    return folder;
	     }
		 return null;
	}

	// 转义后可安全放入脚本的双引号字符串中
	private static String escapeJs(String value) {
		// Null is returned unchanged, so the callers' string concatenation writes "null".
		if (value == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\': buf.append("\\\\"); break;
			case '"': buf.append("\\\""); break;
			case '\'': buf.append("\\'"); break;
			// Writing angle brackets as hex escapes keeps a sequence like </script> out of the
			// emitted text; for example, </script> becomes \x3c/script\x3e.
			case '<': buf.append("\\x3c"); break;
			case '>': buf.append("\\x3e"); break;
			// A raw CR or LF would end a JavaScript string literal, so both are written as escape
			// sequences. Every other character is copied unchanged.
			case '\r': buf.append("\\r"); break;
			case '\n': buf.append("\\n"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
