/*
 * Servlet filter that records each request before passing it on. It builds the servlet path plus
 * query string and works out the client IP from proxy headers or the socket address. It hands both
 * to the Spring logService bean, then continues the chain. The log call runs before
 * chain.doFilter, so a request is logged even if later processing fails.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.system.security.service.ILogService;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class LogFilter implements Filter {
	
	private FilterConfig filterConfi;

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest)request; 
		String ip = getIp(httpRequest);
        String path = httpRequest.getServletPath();
        String queryString = httpRequest.getQueryString();
		ILogService logger = (ILogService)SpringHelper.getBean("logService");
        // For /list.do with query page=2 the logged path is /list.do?page=2; without a query it
        // stays /list.do.
        path +=(queryString==null)?"":"?"+queryString;
        logger.createLog(path, queryString, ip);
    	chain.doFilter(request, response);
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfi = filterConfig;
    }
    

	/**
	 * @Purpose: 取得客户端IP
	 * @param request
	 * @return
	 */
	public String getIp(HttpServletRequest request) {    
		String remote_ip = request.getHeader("x-forwarded-for");    
		// Each header is tried only while no usable value exists yet; an empty value or "unknown"
		// in any letter case counts as missing, and the socket's remote address is the last
		// resort.
		if(remote_ip == null || remote_ip.length() == 0 || "unknown".equalsIgnoreCase(remote_ip)) {    
			remote_ip = request.getHeader("Proxy-Client-IP");    
		}    
		if (remote_ip == null || remote_ip.length() == 0 || "unknown".equalsIgnoreCase(remote_ip)) {    
			remote_ip = request.getHeader("WL-Proxy-Client-IP");    
		}    
		if (remote_ip == null || remote_ip.length() == 0 || "unknown".equalsIgnoreCase(remote_ip)) {    
			remote_ip = request.getRemoteAddr();    
		}    
		// A forwarding header value is returned as received, which may hold several
		// comma-separated addresses.
		return remote_ip;    
	} 


	/**
	 * @Purpose: 取得请求参数
	 * @param params
	 * @param name
	 * @return
	 */
	public String getParameter(Map<String, String[]> params , String name) {
		String[] tmp = params.get(name);
		String result = null;
		// Returns only the first of several values, and null when the name is absent or has no
		// values.
		if (tmp != null && tmp.length > 0) {
			result = tmp[0];
		}
		return result;
	}
	
}
