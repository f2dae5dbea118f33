/*
 * Servlet filter that throttles requests. It keeps a CPU sample fresh and caps how many sessions
 * may be inside each configured "confine" path at once. When CPU use passes EMERGENCY_LINE, it
 * turns away requests to configured path prefixes with a redirect to 403.htm. Session IDs are
 * added to a path's PerformanceVo before the chain runs and removed in a finally block once it
 * returns.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.container.CPUInfoScanner;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PerformanceFilter implements Filter {

	protected Logger logger = Logger.getLogger(this.getClass());
	private List<String> filterUrls = null;
	
	/**
	 * Requests seen since the last CPU sample; reset to 0 on each sample.
	 */
	private int counter=0;
	
	private long lastSampleTime=0;
	
	/**
	 * When false, the filter skips every check and simply passes requests on.
	 */
	public static boolean FLG_LIMIT = true;
	
	public static int EMERGENCY_LINE = 80;
	
	/**
	 * Static map from servlet path to its session tracker, filled in init and shared across filter
	 * instances.
	 */
	public static Map<String,PerformanceVo> confineUrls = null;
	
	public void destroy() {
		
		confineUrls = null;
		
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		String tmpSessionId = "";
		PerformanceVo perforMance = null;

		if (FLG_LIMIT) {
			
			HttpServletResponse httpResponse = (HttpServletResponse) response;
			HttpServletRequest httpRequest = (HttpServletRequest) request;
			
			counter++;
			// Resamples after more than 1000 requests or more than two minutes (2*60*1000 ms)
			// since the last sample, whichever comes first.
			if(counter>1000 || System.currentTimeMillis()-lastSampleTime>2*60*1000){
				CPUInfoScanner.sample(false);
				lastSampleTime = System.currentTimeMillis();
				counter=0;
			}
			
			String path = httpRequest.getServletPath();
			
			tmpSessionId = "";
			perforMance  = null;
			
			if (confineUrls.get(path) != null) {
				
				perforMance = confineUrls.get(path);
				
				if (perforMance.isFlg()) {
					
					// too many sessions are already inside this URL
                    if (perforMance.getConfineCount() < perforMance.getConfineUrls().size()) {
						
                    	// With the default confineCount of 5, entry is allowed while 5 or fewer
                    	// sessions are recorded, so a sixth session gets in and the next is
                    	// refused while six are inside.
                    	httpResponse.sendRedirect(((HttpServletRequest) request).getContextPath()+ "/403.htm");
						
						return;
                    } else {
                    	
                    	tmpSessionId = httpRequest.getSession().getId();
                    	// The map is keyed by session ID, so repeated requests from one session
                    	// occupy a single slot.
                    	perforMance.put(tmpSessionId);
                    	
                    }
				}
				
			}
			
			// The CPU check runs even for requests admitted above, and any path starting with a
			// configured prefix is refused while usage exceeds the line.
			if (CPUInfoScanner.getCPUUseRate() > EMERGENCY_LINE) {
				
				for(String s : this.filterUrls){
					if (path.startsWith(s)){
						httpResponse.sendRedirect(((HttpServletRequest) request).getContextPath()+ "/403.htm");
						return;
					}
				}
			}
			
		}
	

		try {
			chain.doFilter(request, response);
		} finally {
			// The slot is released only when this request added one and the tracker is still
			// enabled.
			if (!StringUtils.isEmpty(tmpSessionId) && perforMance != null && perforMance.isFlg()) {
				
				perforMance.remove(tmpSessionId);
				
			}
		}
		

	}

	public void init(FilterConfig arg0) throws ServletException {
		this.filterUrls = new ArrayList<String>();
		// performance.filterUrl supplies the path prefixes that are refused under high CPU load;
		// performance.confineUrl supplies the paths that get session caps, each with a default
		// PerformanceVo.
		String[] urls = Globals.getProperties("performance.filterUrl");
		for(String url:urls){
			this.filterUrls.add(url);
		}
		
		confineUrls = new HashMap<String,PerformanceVo>();
		String[] urls2 = Globals.getProperties("performance.confineUrl");
		for(String url2:urls2) {
			PerformanceVo performance  = new PerformanceVo();
			confineUrls.put(url2, performance);
		}
	}

}
