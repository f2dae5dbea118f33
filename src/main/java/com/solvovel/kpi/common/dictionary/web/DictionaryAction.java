/*
 * Struts dispatch handlers for listing, editing, saving, deleting and reordering dictionaries,
 * each turning request parameters into calls on the injected dictionary service. listDictionary
 * and viewDictionary forward to JSP pages; save, delete and reorder write a refresh response
 * through the base action and return null so Struts performs no forward. Saving reads a numbered
 * family of item fields (valueN, nameN, priorityN, flgDefaultN, remarkN) and passes the collected
 * items with the dictionary to the service, which replaces the stored item set. The service must
 * be set through setDictionaryService before any handler runs.
 */
package com.solvovel.kpi.common.dictionary.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.dictionary.service.IDictionaryService;
import com.solvovel.kpi.common.dictionary.vo.Dictionary;
import com.solvovel.kpi.common.dictionary.vo.DictionaryItem;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public  class DictionaryAction extends BaseAction {
	/**
	 * basic service interface.
	 */
	private IDictionaryService dictionaryService;

	/**
	 * dictionary list.
	 */
	private static final String LIST_PAGE = "/web/common/dictionary_list.jsp";
	/**
	 * dictionary list.
	 */
	private static final String LIST_DO_PAGE = "/listDictionary.do";
	/**
	 * dictionary edit view.
	 */
	private static final String VIEW_PAGE = "/web/common/dictionary_form.jsp";

	/**
	 * 字典列表，按序号排序
	 */
	public ActionForward listDictionary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// The request's parameter map is immutable under the servlet API, so it is copied before
		// orderBy is added.
		Map<String, String[]> params = new HashMap<String, String[]>(request.getParameterMap());
		// This overrides any client-sent orderBy, so the list is always ordered by priority.
		params.put("orderBy", new String[] {"priority"});
		request.setAttribute("list", dictionaryService.search(params));
		return new ActionForward(LIST_PAGE);
	}
	/**
	 * 进入修改或者创建页面
	 */
	public ActionForward viewDictionary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		String did = ParamUtils.getParameter(request, "did");
		String returnUrl = webContext(request) + LIST_DO_PAGE;
		// Without a did the form creates a new dictionary and returns to the list; with one it
		// loads that dictionary and returns to the referring page.
		if(!StringUtils.isEmpty(did)) {
			request.setAttribute("dictionary", dictionaryService.findById(did));
			returnUrl = getReferer(request);
		}
		request.setAttribute("returnUrl", returnUrl);
		return new ActionForward(VIEW_PAGE);
	}
	public ActionForward saveDictionary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		String did = ParamUtils.getParameter(request, "did");
		// An empty did means a new dictionary; otherwise the stored one is loaded and overwritten
		// by the request fields.
		boolean isNewObject = StringUtils.isEmpty(did);
		Dictionary dictionary = null;
		if(isNewObject) {
			dictionary = new Dictionary();
		} else {
			dictionary = dictionaryService.findById(did);
		}
		copy(dictionary, request);
		// itemCount only sizes the set; which items exist is decided by the valueN parameters.
		int itemCount = ParamUtils.getIntParameter(request, "itemCount", 0);
		Set<DictionaryItem> items = new HashSet<DictionaryItem>(itemCount);
		Map<String, String> valueEqualMapping = ParamUtils.getParametersStartWith(request, "value");
		Iterator<Map.Entry<String, String>> me = valueEqualMapping.entrySet().iterator();
		// A TreeSet drops duplicate suffixes and yields them in ascending order, so items are
		// built as value1, value2, value10 rather than in string order.
		Set<Integer> paramSuffix = new TreeSet<Integer>();
		// 从 valueN 参数名中取出各字典项的序号 N
		while(me.hasNext()) {
			Map.Entry<String, String> m = (Map.Entry<String, String>)me.next();
			String paramName = m.getKey();
			// Strips the five-letter "value" prefix, so "value12" gives 12; a non-numeric suffix
			// makes new Integer throw NumberFormatException.
			String i = paramName.substring(5);
			paramSuffix.add(new Integer(i));
		}
		
		DictionaryItem dictionaryItem;
		for (Integer i : paramSuffix) {
			String value = ParamUtils.getParameter(request, "value" + i);
			String name = ParamUtils.getParameter(request, "name" + i);
			// Rows lacking either value or name are skipped, so blank form rows add no item.
			if(StringUtils.isEmpty(value) || StringUtils.isEmpty(name)){
				continue;
			}
			// Missing or non-numeric priority and default flag fall back to 0.
			int priority = ParamUtils.getIntParameter(request, "priority" + i, 0);
			int flgDefault = ParamUtils.getIntParameter(request, "flgDefault" + i, 0);
			
			String remark = ParamUtils.getParameter(request, "remark" + i);
			dictionaryItem = new DictionaryItem();
			dictionaryItem.setValue(value);
			dictionaryItem.setName(name);
			dictionaryItem.setPriority(priority);
			dictionaryItem.setRemark(remark);
			dictionaryItem.setFlgDefault(flgDefault);
			items.add(dictionaryItem);
		}
		// The item set built here replaces every item the dictionary had before.
		dictionaryService.save(dictionary, items);
		// returnUrl comes from the hidden field that viewDictionary set for the form.
		String returnUrl = ParamUtils.getParameter(request, "returnUrl");
		refresh(response, TIP_SUCCESS, returnUrl);
		return null;
	}
	public ActionForward batchDeleteDictionary(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Every did value in the request is deleted in one service call.
		String [] dids = ParamUtils.getParameters(request, "did");
		dictionaryService.delete(dids);
		refresh(request, response, TIP_SUCCESS,  LIST_DO_PAGE);
		return null;
	}
	public ActionForward changeDictionaryOrder(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Both maps keep full parameter names as keys; the service pairs each dictionaryIdN with
		// priorityN by the shared suffix.
		Map<String, String> dictionaryIds = ParamUtils.getParametersStartWith(request, "dictionaryId");
		Map<String, String> prioritys = ParamUtils.getParametersStartWith(request, "priority");
		dictionaryService.changeOrder(dictionaryIds, prioritys);
		// Reloads the page the reorder form was posted from.
		refresh(response, TIP_SUCCESS,request.getHeader("Referer") );
		return null;
	}
	/**
	 * settor using for spring.
	 * 
	 * @param dictionaryService
	 */
	public void setDictionaryService(IDictionaryService dictionaryService) {
		this.dictionaryService = dictionaryService;
	}
	
}
