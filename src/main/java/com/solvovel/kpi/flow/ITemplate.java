/*
 * Contract for a document template: id, name, type, use flag, organization scope overall or per
 * algorithm id, and a factory that builds its business object.
 */
package com.solvovel.kpi.flow;

import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.system.OrgVo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 单据模板
 */
public interface ITemplate {
	/**
	 * Mutable map shared by all implementers; no method declared here fills or reads it.
	 */
	public final static Map<Integer, String> templateClasses = new HashMap<Integer, String>();
	//内置模板
	public static final int TEMPLATE_TYPE_PRIVATE = 0;
	//自定义模板
	public static final int TEMPLATE_TYPE_PUBLIC = 1;
	
	/**
	 * Codes for getFlgUse: 1 means in use, 0 not in use.
	 */
	public static final int STATUS_USING = 1;
	public static final int STATUS_UNUSE = 0;

	
	/**
	 * 流程模版ID
	 * @return
	 */
	public String getId();
	
	/**
	 * 流程模版名称
	 * @return
	 */
	public String getName();
	
	/**
	 * 流程模版机构作用域
	 * @return
	 */
	public Collection<OrgVo> getScope();
	
	/**
	 * 流程模版机构作用域
	 * @return
	 */
	public Collection<OrgVo> getScope(String algthmId);	
	
	/**
	 * 流程模版类型：模版自定义、系统内置
	 * @return
	 */
	public int getTemplateType();	
	
	/**
	 * 流程模版使用标记
	 * @return
	 */
	public int getFlgUse();

	/**
	 * 实例化模版对应的业务对象
	 * @return
	 * @throws Exception
	 */
	public BusinessObject buildInstance() throws Exception;

}
