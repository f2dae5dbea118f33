/*
 * Servlet filter that runs on each request: it clears the login state bound to the thread, skips
 * the login check for excluded paths, and otherwise takes the user from the session or from an OA
 * cookie, forwarding to /login.jsp when neither works. For /list paths it then stores a Page in
 * PageContext, passes the request down the chain, and clears the thread-bound UI, page and flow
 * context afterwards. init must run first, because the exclude check reads the filter's
 * configuration.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.common.page.PageContext;
import com.solvovel.kpi.common.page.model.Page;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SystemFilter implements Filter{

	protected FilterConfig _filterConfig;

	public void destroy() {
		
		CommonLoginUser.destroy();

	}
	
	
	public boolean doExclude(ServletRequest request, ServletResponse response, FilterChain filterChain) {
		try{
			String excludeUrls = this.getInitParameter("excludeUrls");
			String[] excludes = excludeUrls.split(";");
			HttpServletRequest httprequest = (HttpServletRequest) request;
			String path = httprequest.getServletPath();
			String regx = "";

			for (int i = 0; i < excludes.length; i++) {
				regx = excludes[i].replaceAll("\\.", "\\\\.");
				regx = regx.replaceAll("\\*", "\\.*");
				// A pattern ending in '/' covers everything under it: "/static/" becomes
				// "/static/.*".
				if (excludes[i].endsWith("/")) {
					regx = regx + ".*";
				}
				if (path.matches(regx)) {
					return true;
				}
			}
			
			//如果访问getUndoForOA.do 则不通过过滤器
			if (path.matches("/getUndoForOA.do")) {
				return true;
			}
			
			}catch (Throwable t) {t.printStackTrace(); }
			
			return false;

	}

	public String getInitParameter(String name) {
		return _filterConfig.getInitParameter(name);
	}


	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		
		request.setCharacterEncoding("utf-8"); 
		
		String loginUserName = "";
		
		//1.1 初始化参数
		HttpServletRequest H_request = (HttpServletRequest)request;
		HttpSession session = H_request.getSession();
		HttpServletResponse H_response = (HttpServletResponse)response;
		
		//清除本线程上一请求留下的登录用户
		CommonLoginUser.addCurrentLoginID(null);
		CommonLoginUser.destroy();
		
		//1.2 排斥的URL
		boolean isCheckLogin = true;	//是否验证
		if (doExclude(request, response, chain)) {
			isCheckLogin=false;
		}
		
		System.out.println("SystemFilter登陆====================="+isCheckLogin); 
		if (isCheckLogin) {
			//2.1 从session中获取UserID
			if(session.getAttribute("LOGON_KPIUSER") == null){
				
			    // No user is stored in the session yet, so the user name is looked up in the OA
			    // cookies.
			    String curUserName=LoginAuthentication.getUserFromOACookies(H_request);
			    System.out.println("从OA中获取到的用户名" +curUserName);
				if(StringUtils.isEmpty(curUserName)){
					
					
					//6.1.1 得到requestUrl
					String requestUrl = H_request.getRequestURL().toString();
					// The original URL, with its query string when there is one, is stored in the
					// "Url" request attribute so the login page can return to it after
					// authentication.
					String queryString = H_request.getQueryString();										
					requestUrl = requestUrl + (StringUtils.isEmpty(queryString)?"":"?"+queryString);
					H_request.setAttribute("Url", requestUrl);
					
					//6.1.2 sso验证
					H_request.getRequestDispatcher("/login.jsp").forward(H_request, H_response);
					System.out.println("sso验证不\ufffd过,要重新验");
					return;
				}else{
					// logonKpi receives the session and the response and decides the login. Only a
					// false result forwards to the login page; on success the request falls
					// through to the rest of the filter.
					if (!LoginAuthentication.logonKpi(session, H_request, H_response,curUserName)) {
						//6.1.1 得到requestUrl
						String requestUrl = H_request.getRequestURL().toString();
						String queryString = H_request.getQueryString();										
						requestUrl = requestUrl + (StringUtils.isEmpty(queryString)?"":"?"+queryString);
						H_request.setAttribute("Url", requestUrl);
						
						//6.1.2 sso验证
						H_request.getRequestDispatcher("/login.jsp").forward(H_request, H_response);
						System.out.println("通过cookies登录失败");
						return;
					}
					
					
				}
				
			}else{
				// The stored attribute is converted with toString, and its value is bound to the
				// thread as the current login ID. The user object itself is left null.
				loginUserName = session.getAttribute("LOGON_KPIUSER").toString();
				System.out.println("从SESSION中获取到的用户名" +loginUserName);
				if(!StringUtils.isEmpty(loginUserName)){
					CommonLoginUser.addCurrentLoginID(loginUserName);
					CommonLoginUser.addCurrentLoginUser(null);
				}else{
					H_response.sendRedirect(H_request.getContextPath() + "/Unauthorization.htm");
				}
			}
		}
		
		//分页: 列表页(/list*.do)按请求参数currentPage建立当前页；树、选择框等其他请求不分页
		if (isCheckLogin && H_request.getServletPath().startsWith("/list")) {
			// currentPage defaults to 1 when the parameter is absent. The Page is only created on
			// checked requests whose servlet path starts with /list.
			Page page = new Page();
			page.setCurrentPage(ParamUtils.getIntParameter(H_request, "currentPage", 1));
			PageContext.storePage(page);
		}

		//3.1 Chain处理
		chain.doFilter(request, response);
		
		//3.2 销毁请求解析数据
		UIRespose.destroy();
		// The thread-bound page and flow state is released after the chain returns, so a pooled
		// thread does not carry it into the next request.
		PageContext.destroyPage();
		FlowContext.destroy();

	}


	/**
	 * The config is kept so that getInitParameter, and through it doExclude, can read excludeUrls.
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		this._filterConfig = filterConfig;
	}

}
