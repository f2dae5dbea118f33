/*
 * Finds pending (isAgree=0) user-move requisitions tied to a set of organizations, by building an
 * HQL query with one LIKE condition per organization and running it through PageHelper with named
 * parameters. The incoming lookup matches the destination org's path and the outgoing lookup
 * matches the user's current org path; otherwise the two build the same query.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.org.dao.IUserMoveDao;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.UserMoveRequisition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMoveDaoImpl extends BaseDao<UserMoveRequisition> implements IUserMoveDao {

	@Override
	protected Class<UserMoveRequisition> getModelClass() {
		return UserMoveRequisition.class;
	}
	/**
	 * 根据组织机构查找某一新组织机构下的转入申请
	 */
	@SuppressWarnings("unchecked")
	public List<UserMoveRequisition> listRequisitionInByOrgID(List<Org> scopeOrg)
			throws DaoException {
		String queryHql =" from UserMoveRequisition  where isAgree=0";
		// A null or empty scope returns an empty list without querying, rather than every pending
		// requisition.
		if(scopeOrg !=null && scopeOrg.size()>0) {
			Map<String, Object> params = new HashMap<String, Object>();
			StringBuffer bf=new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org=(Org)scopeOrg.get(i);
				// For two orgs the clause reads " and ( moveToOrg.fullPath like :orgPath0 or
				// moveToOrg.fullPath like :orgPath1 ) ".
				bf.append(" moveToOrg.fullPath like :orgPath").append(i).append(" ");
				// The id is wrapped in % so it may appear anywhere in fullPath, matching the org
				// itself and any org whose path contains it.
				params.put("orgPath" + i, new StringBuilder("%").append(org.getId()).append("%").toString());
				// Adds "or" only between terms, so the last condition has no trailing "or".
				if(i<scopeOrg.size()-1){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql = new StringBuilder(queryHql).append(bf.toString()).toString();
			return PageHelper.executeQuery(getSession(), queryHql, params).list();
		}else{
			return new ArrayList<UserMoveRequisition>(0);
		}	
	}
	
	/**
	 * 根据组织机构查找某一组织机构下的转出申请
	 */
	@SuppressWarnings("unchecked")
	public List<UserMoveRequisition> listRequisitionOutByOrgID(List<Org> scopeOrg)
			throws DaoException {
		String queryHql =" from UserMoveRequisition  where isAgree=0";
		if(scopeOrg !=null && scopeOrg.size()>0) {
			Map<String, Object> params = new HashMap<String, Object>();
			StringBuffer bf=new StringBuffer(" and (");
			for(int i=0;i<scopeOrg.size();i++){
				Org org=(Org)scopeOrg.get(i);
				// Matches the requesting user's current org path instead of the destination.
				bf.append(" user.org.fullPath like :orgPath").append(i).append(" ");
				params.put("orgPath" + i, new StringBuilder("%").append(org.getId()).append("%").toString());
				if(i<scopeOrg.size()-1){
					bf.append(" or ");
				}
			}
			bf.append(" ) ");
			queryHql = new StringBuilder(queryHql).append(bf.toString()).toString();
			return PageHelper.executeQuery(getSession(), queryHql, params).list();
		}else{
			return new ArrayList<UserMoveRequisition>(0);
		}	
	}

}
