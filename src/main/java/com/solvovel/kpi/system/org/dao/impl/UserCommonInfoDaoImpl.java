/*
 * Looks up one UserCommInfo through a Hibernate Criteria on the current session, either by login
 * id or by UUV id plus an active flag.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.dao.IUserCommonInfoDao;
import com.solvovel.kpi.system.org.vo.UserCommInfo;

import org.hibernate.Criteria;
import org.hibernate.criterion.Expression;

public class UserCommonInfoDaoImpl extends BaseDao<UserCommInfo> implements
		IUserCommonInfoDao {

	@Override
	protected Class<UserCommInfo> getModelClass() {
		return UserCommInfo.class;
	}

	public UserCommInfo findCommonInfoByLoginID(String loginID) throws DaoException {
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("logonId", loginID));
		// uniqueResult returns null when nothing matches and throws when several rows share the
		// logonId.
		return (UserCommInfo) crit.uniqueResult(); 
	}

	public UserCommInfo findCommonInfoByUUVUserID(String uuvUserID,int flgActive)
			throws DaoException {
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("uuvID", uuvUserID));
		// Both conditions must hold, so a record with this id but another flgActive value is not
		// returned.
		crit.add(Expression.eq("flgActive", flgActive));
		return (UserCommInfo)crit.uniqueResult();
		
	}

}
