/*
 * Maps each organization entity kind to a numeric code and to the name of the class that
 * represents it. orgInt and toString give the same code for every listed constant, as an int and
 * as a String; for example USER_COMMON_INFO is 21 in both. The codes do not follow the order of
 * declaration: INDICATORTYPE is 60 but ASSRELATIONGROUP is 70. Because toString is overridden, use
 * name() or valueOf with the constant's name, not with its code, when converting to and from text.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.org.vo.Group;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.Position;
import com.solvovel.kpi.system.org.vo.UniformType;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.org.vo.UserCommInfo;
import com.solvovel.kpi.system.security.vo.Role;

public enum OrgType {
	ORG, POSITION, USER, GROUP, ROLE, UNIFORM, RULE, TYPE, USER_COMMON_INFO, ASSRELATIONGROUP, INDICATORTYPE;

	public int orgInt() {
		switch (this) {
		case ORG:
			return 0;
		case POSITION:
			return 10;
		case USER:
			return 20;
		case GROUP:
			return 30;
		case ROLE:
			return 40;
		case UNIFORM:
			return 50;
		case RULE:
			return 100;
		case USER_COMMON_INFO:
		    return 21;
		case ASSRELATIONGROUP:
			return 70;
		case INDICATORTYPE:
			return 60;
		default:
			throw new ServiceException("不可识别的参");
		}
	}

	/**
	 * Most constants resolve through a class literal, so renaming one of those classes keeps the
	 * result in step. The assessment-relation and indicator-type names are plain string literals
	 * that must be edited by hand if those classes move.
	 */
	public String toClassName() {
		switch (this) {
		case ORG:
			return Org.class.getName();
		case POSITION:
			return Position.class.getName();
		case USER:
			return User.class.getName();
		case GROUP:
			return Group.class.getName();
		case ROLE:
			return Role.class.getName();
		case UNIFORM:
			return UniformType.class.getName();
		case RULE:
			return "100";
		case USER_COMMON_INFO:
		    return UserCommInfo.class.getName();
		case ASSRELATIONGROUP:
			return "com.solvovel.kpi.config.vo.AssessRelation";
		case INDICATORTYPE:
			return "com.solvovel.kpi.indicator.vo.IndicatorType";
		default:
			throw new ServiceException("不可识别的参");
		}
	}

	@Override
	public String toString() {
		switch (this) {
		case ORG:
			return "0";
		case POSITION:
			return "10";
		case USER:
			return "20";
		case GROUP:
			return "30";
		case ROLE:
			return "40";
		case UNIFORM:
			return "50";
		case RULE:
			return "100";
		case USER_COMMON_INFO:
		    return "21";
		case ASSRELATIONGROUP:
			return "70";
		case INDICATORTYPE:
			return "60";
		default:
			throw new ServiceException("不可识别的参");
		}
	}
}
