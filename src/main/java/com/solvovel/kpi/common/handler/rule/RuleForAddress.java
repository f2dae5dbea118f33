/*
 * Implements IRule with a lookup that fetches the orgService bean, then returns a new empty user
 * list, and an address-book text of null.
 */
package com.solvovel.kpi.common.handler.rule;

import com.solvovel.kpi.flow.FlowException;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.User;

import java.util.ArrayList;
import java.util.List;

public class RuleForAddress implements IRule {

	/**
	 * Callers get an empty, modifiable list, so the flow sees no handlers from this rule.
	 */
	public List<User> getAllUsers() throws FlowException {
		IOrgService orgService = (IOrgService)SpringHelper.getBean("orgService");
		List<User> handlerList = new ArrayList<User>();
		return handlerList;
	}

	public String infoInAddressBook() {
		return null;
	}

}
