/*
 * Finds the first scoring person for the assessed target, read from the flow context with
 * PARTICIPATOR taking precedence over FLOW_BO_DELEGATE. An Org supplies its own default_1_id,
 * while a User supplies the default_1_id of the org it belongs to. The id is resolved through
 * OrgHelper, and a missing id or a user flagged 0 throws ExpiredUserException instead of returning
 * an empty list.
 */
package com.solvovel.kpi.common.handler.rule;

import com.solvovel.kpi.base.exception.ExpiredUserException;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取被核目标部门的第一考核责任人
 * 
 *
 */
public class RuleForOrgHandler1 implements IRule {

	public List<User> getAllUsers() {
		List<User> handlerList = new ArrayList<User>();
		OrgVo org = null;
		// FLOW_BO_DELEGATE is consulted only when PARTICIPATOR is null; if both are null, org
		// stays null and neither branch below matches.
		if (FlowContext.getVariable(IRule.PARTICIPATOR) != null) {
			org = (OrgVo) FlowContext.getVariable(IRule.PARTICIPATOR);
		} else if (FlowContext.getVariable("FLOW_BO_DELEGATE") != null) {
			org = (OrgVo) FlowContext.getVariable("FLOW_BO_DELEGATE");
		}
		if (org instanceof Org) {
			String userId = ((Org) org).getDefault_1_id();
			if (StringUtils.isEmpty(userId)) {
				throw new ExpiredUserException(String.format(
						"部门[%s]的部门第评分人没有找到，请检查配", org.getName()));
			}
			User user = OrgHelper.findUserById(userId);
			// Only a flag of exactly 0 is rejected here, so a user flagged 2 is accepted, whereas
			// RuleForDelegate rejects any flag other than 1.
			if (user.getFlgActive() == 0) {
				throw new ExpiredUserException(String.format(
						"部门[%s]的部门第评分人[%s]帐号失效", org.getName(), user
								.getName()));
			}
			handlerList.add(user);
		} else if (org instanceof User) {
			// The user's own account state is not checked; only the scorer found through their org
			// is.
			Org vo = ((User) org).getOrg();
			String userId = vo.getDefault_1_id();
			if (StringUtils.isEmpty(userId)) {
				throw new ExpiredUserException(String.format(
						"[%s]在部门[%s]的的部门第一评分人没有找到，请检查配", org.getName(), vo
								.getName()));
			}
			User user = OrgHelper.findUserById(userId);
			if (user.getFlgActive() == 0) {
				throw new ExpiredUserException(String.format(
						"[%s]在部门[%s]的部门第评分人[%s]帐号失效", org.getName(), vo
								.getName(), user.getName()));
			}
			handlerList.add(user);
		}
		// A null or unrecognised OrgVo returns the list empty; otherwise it holds exactly one
		// user.
		return handlerList;
	}

	public String infoInAddressBook() {
		return null;
	}

}
