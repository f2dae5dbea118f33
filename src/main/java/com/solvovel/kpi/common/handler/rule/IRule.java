package com.solvovel.kpi.common.handler.rule;

import com.solvovel.kpi.system.org.vo.User;

import java.util.List;

public interface IRule {
	
	/**业务流程变量中，绩效评价人OrgVo对象的标识*/
	public static final String PARTICIPATOR = "PARTICIPATOR";
	
	/***按通讯录方式*/
	public static final int ID_BY_ADDRESS = 0;
	

	
	/**
	 * 功能描述： 获取处理人列表
	 * @return	List<User>		处理人列表
	 */
	public  List<User> getAllUsers();
	
	/**
	 * 功能描述： 通过通讯录设置处理人时需要提供的额外信息
	 * @return	String
	 */
	public String infoInAddressBook();
	
}
