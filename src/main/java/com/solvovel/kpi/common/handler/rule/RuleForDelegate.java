/*
 * Chooses the workflow handler from the delegated object stored in the flow context under
 * FLOW_BO_DELEGATE. The object is cast to OrgVo and then branches on whether it is an Org or a
 * User. Each candidate's active flag is checked before it is added, and an inactive candidate
 * aborts the lookup with an ExpiredUserException.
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
 * 1、获取流程变量中的"FLOW_BO_DELEGATE"委托对象，该对象可以是 机构，也可以是 用户
 * 
 * 2、根据对象类型确定处理人：机构取部门负责人；用户有效时取其本人，失效时取其部门的绩效管理员
 * 
 */
public class RuleForDelegate implements IRule {

	
	public List<User> getAllUsers() {
		List<User> handlerList = new ArrayList<User>();
		// A value that is not an OrgVo makes this cast throw ClassCastException.
		OrgVo org = (OrgVo) FlowContext.getVariable("FLOW_BO_DELEGATE");
		if (org == null) {
			return handlerList;
		}
		// An Org with an empty head id yields an empty list rather than an error.
		if (org instanceof Org) {
			String userId = ((Org) org).getSatrapId();
			if (!StringUtils.isEmpty(userId)) {
				User user = OrgHelper.findUserById(userId);
				// Any flag other than 1 counts as inactive, so a flag of 0 or 2 both throw.
				if (user.getFlgActive() != 1) {
					throw new ExpiredUserException(String.format(
							"被\ufffd核对象[%1$s]的部门负责人[%2$s]帐号失效,请修改[%1$s]的部门负责人", org
									.getName(), user.getName()));
				}
				handlerList.add(user);
			}
		} else if (org instanceof User) {
			User tempUser = (User) org;
			// An inactive user is replaced by their org's KPI manager; an empty manager id leaves
			// the list empty.
			if (tempUser.getFlgActive() != 1) {
				String userId = tempUser.getOrg().getKpiManagerId();
				if (!StringUtils.isEmpty(userId)) {
					User user = OrgHelper.findUserById(userId);
					if (user.getFlgActive() != 1) {
						throw new ExpiredUserException(String.format(
								"被\ufffd核对象[%s]的绩效管理员[%s]帐号失效,请修改[%s]的绩效管理员", org.getName(),
								user.getName(), org.getName()));
					}
					// 绩效管理员有效，则将其追加至处理人列表
					handlerList.add(user);
				}
			} else {
				handlerList.add(tempUser);
			}
		}
		// The list holds at most one user, and an OrgVo that is neither Org nor User returns it
		// empty.
		return handlerList;
	}

	public String infoInAddressBook() {
		return null;
	}


}
