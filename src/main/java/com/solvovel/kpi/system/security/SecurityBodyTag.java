/*
 * JSP body tag that outputs its body only when the current user holds the resource whose code is
 * set in the tag's code attribute. doStartTag asks isOutputBody, which finds the resource by code
 * and checks it through the role service. It then returns EVAL_BODY_INCLUDE or SKIP_BODY.
 */
package com.solvovel.kpi.system.security;

import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.security.service.IResourceService;
import com.solvovel.kpi.system.security.service.IRoleService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 通过在jsp页面的标签的属性配置权限资源的编码:用于对系统业务代码的授权
 */
public class SecurityBodyTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	private static String QUERYAUTH = "queryAuth";

	private static String OPERATEAUTH = "operateAuth";

	private static String AUTH = "auth";

	/**
	 * Defaults to empty. The page sets it through the code attribute, and it is the only value
	 * isOutputBody looks up.
	 */
	private String code = "";

	private String resourceId = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int doStartTag() throws JspException {
		if (isOutputBody())
			return EVAL_BODY_INCLUDE;
		else
			return SKIP_BODY;
	}

	private boolean isOutputBody() {
		// Both services are fetched from Spring by bean name on each evaluation rather than
		// injected.
		IResourceService resourceService = (IResourceService) SpringHelper.getBean("resourceService");
		IRoleService roleService = (IRoleService) SpringHelper.getBean("roleService");
		// 当前用户是否拥有该编码对应的权限资源
		if (roleService.hasResource(resourceService.findResourceByCode(code)))
			return true;

		return false;
	}

}
