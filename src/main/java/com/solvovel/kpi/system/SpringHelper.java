/*
 * Looks up Spring beans by name from the web application context bound to a static ServletContext,
 * which must be assigned before getBean is first called.
 */
package com.solvovel.kpi.system;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 从Spring容器中取得Bean
 */
public class SpringHelper {

	/**
	 * 由CommonLoaderListener在启动时设置
	 */
	public static ServletContext servletContext;

	public static Object getBean(String name) {
		// getRequiredWebApplicationContext throws IllegalStateException when no root context is
		// registered in the servlet context.
		return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext).getBean(name);
	}
}
