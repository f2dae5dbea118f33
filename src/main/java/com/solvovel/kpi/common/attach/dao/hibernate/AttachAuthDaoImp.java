/*
 * Implements IAttachAuthDao on BaseDao's Hibernate support. Single-record operations and the full
 * list go through the Hibernate template, while the lookup by grantee builds an HQL query on the
 * current session.
 */
package com.solvovel.kpi.common.attach.dao.hibernate;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.attach.dao.IAttachAuthDao;
import com.solvovel.kpi.common.attach.model.AttachAuth;

import java.util.List;

public class AttachAuthDaoImp extends BaseDao implements IAttachAuthDao {

	public AttachAuth getAttachAuth(String id) {
		return (AttachAuth) this.getHibernateTemplate().get(AttachAuth.class, id);
	}

	public void addAttachAuth(AttachAuth attachAuth) {
		this.getHibernateTemplate().save(attachAuth);
	}

	public void updateAttachAuth(AttachAuth attachAuth) {
		// Uses saveOrUpdate rather than update, so an AttachAuth that has no id yet is inserted
		// here instead of failing.
		this.getHibernateTemplate().saveOrUpdate(attachAuth);

	}

	public void deleteAttachAuth(AttachAuth attachAuth) {
		this.getHibernateTemplate().delete(attachAuth);

	}

	public List listAttachAuths() {
		return this.getHibernateTemplate().find("from AttachAuth");
	}

	
	public List findAttachAuths(String wasId, int wasType) {
		// Both the grantee id and its type must match, so an unknown pair yields an empty list
		// rather than null.
		return super.getSession().createQuery("from AttachAuth aa where aa.wasId=:wasId and aa.wasType=:wasType").
						setString("wasId", wasId).
						setInteger("wasType", wasType).
						list();
	}
	
	@Override
	protected Class getModelClass() {
		return null;
	}
}
