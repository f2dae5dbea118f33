/*
 * Struts actions for the cache monitor page: evict Hibernate second-level cache entries for a
 * class named in the request, reload a class into the cache through EhcacheDao, and build FlwFlow
 * objects in memory only. Every action forwards back to the same cache.jsp page whatever it did.
 * The class comes from its fully qualified name in the "class" parameter, and the SessionFactory
 * is fetched from Spring by the bean name "sessionFactory".
 */
package com.solvovel.kpi.container;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.SessionFactory;

public class EhcacheAction  extends BaseAction {
	
	/**
	 * Injected through setEhcacheDao; reloadCache calls it without a null check, so it must be set
	 * before that action runs.
	 */
	private EhcacheDao ehcacheDao = null;
	
	public void setEhcacheDao(EhcacheDao ehcacheDao) {
		this.ehcacheDao = ehcacheDao;
	}
	
	/**
	 * Expects "class" to be a fully qualified entity class name and accepts an optional "id"; with
	 * no class nothing is evicted, but the page is still shown.
	 */
	public ActionForward evictCache(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String cacheClass = request.getParameter("class");
		if (!StringUtils.isEmpty(cacheClass)) {
			Class entryClass = ClassUtils.forName(cacheClass);
			SessionFactory sessionFactory = (SessionFactory)SpringHelper.getBean("sessionFactory");
			String id = request.getParameter("id");
			// An empty id clears every cached entry of the class; otherwise only the entry with
			// that id is dropped, with the id passed as a String.
			if (StringUtils.isEmpty(id)) {
				sessionFactory.evict(entryClass);
			} else {
				sessionFactory.evict(entryClass, id);
			}
		}
		return new ActionForward("/web/system/monitor/cache.jsp");
	}
	
	/**
	 * Reads "class" and an optional "clear" flag; only clear=1 empties the class region first,
	 * while any other value or a missing one (default 0) keeps existing entries and reloads over
	 * them.
	 */
	public ActionForward reloadCache(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String cacheClass = request.getParameter("class");
		Class entryClass = ClassUtils.forName(cacheClass);
		if (ParamUtils.getIntParameter(request, "clear", 0) == 1) {
			SessionFactory sessionFactory = (SessionFactory)SpringHelper.getBean("sessionFactory");
			sessionFactory.evict(entryClass);
		}
		// Loads every row of the class so the cache is filled again; the returned count is not
		// used.
		ehcacheDao.initCache(entryClass);
		return new ActionForward("/web/system/monitor/cache.jsp");
	}
	
	/**
	 * 此方法仅创建hibernate实体，不入库
	 */
	public ActionForward testSpring(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A missing tempCount defaults to 0, so the loop does not run.
		int tempCount = ParamUtils.getIntParameter(request, "tempCount", 0);
		String temp500Words = "\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u6d4b\u8bd5\u6570\u636e\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u6d4b\u8bd5\u6570\u636e\u4e00\u4e8c\u4e09\u56db\u4e94";
		// Each pass builds one FlwFlow and sets eight string properties to the same literal; no
		// object is kept, so each becomes garbage after its pass.
		for (int i=0; i<tempCount; i++) {
			FlwFlow f = new FlwFlow();
			f.setFlowName(temp500Words);
			f.setBoId(temp500Words);
			f.setDealIp(temp500Words);
			f.setDeletePerson(temp500Words);
			f.setFlowCode(temp500Words);
			f.setMemo(temp500Words);
			f.setNoticeWay(temp500Words);
			f.setVersion(temp500Words);
			// print adds no line break, so the progress text for all passes runs together on one
			// console line.
			System.out.print("now system is creating "+i );
		}
		return new ActionForward("/web/system/monitor/cache.jsp");
	}
}
