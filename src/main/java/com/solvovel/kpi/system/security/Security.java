/*
 * Integer codes that authorization policies store as a business type (BUSI_TYPE) and an
 * authorization type (AUTH_TYPE). SecurityHelper passes such values as busiType and authType when
 * creating and finding policies.
 */
package com.solvovel.kpi.system.security;

public final class Security {
	/**
	 * 授权策略中使用的业务类型(BUSI_TYPE)和授权类型(AUTH_TYPE)
	 */
	public static final String BUSI_TYPE = "BUSI_TYPE";
	public static final String AUTH_TYPE = "AUTH_TYPE";

	public static final int BUSI_TYPE_ROLE = 40;
	
	/** 权限资源分配 **/
	public static final int BUSI_TYPE_RESOURCE = 500;
	
	/** 流程配置的权限分配用的是200-300区间 **/
	public static final int BUSI_TYPE_FLOW = 200;
	public static final int BUSI_TYPE_FLOW_ORG = 201;
	public static final int BUSI_TYPE_FLOW_USER = 202;
	
	/** 满意度调查的权限分配用的是200-300区间 **/
	public static final int BUSI_TYPE_SATISFIED_FLOW_USER =203;
	public static final int BUSI_TYPE_SATISFIED_FLOW_ORG = 204;
	
	
	/**
	 * The template business types 210 and 211 fall inside the 200 to 300 range that the flow
	 * comments reserve.
	 */
	public static final int BUSI_TYPE_ORG_TEMPLATE = 210;
	public static final int BUSI_TYPE_USER_TEMPLATE = 211;
	
	
	/** 执行人回复权限标识 **/
	public static final int BUSI_TYPE_STF_REPLY = 301;
	
	/** 执行人详细信息 **/
	public static final int BUSI_TYPE_STF_DETAIL= 302;
	
	/** 在责任状态设计中，评估组织的权限分配 **/
	public static final int BUSI_TYPE_ASS_GRADE_GROUP = 400;

	/** 业务通讯录模板的权限分配 **/
	public static final  int BUSI_TYPE_COMMCT_GROUP = 500;


	/** 安全的授权类型 **/
	public static final int AUTH_TYPE_QUERY = 10;
	/**
	 * The three authorization types rise in steps of 10, from query (10) through operate (20) to
	 * authorize (30).
	 */
	public static final int AUTH_TYPE_OPERATE = 20;
	public static final int AUTH_TYPE_AUTHORIZE = 30;
}
