/*
 * Hibernate identifier generator that keeps an id already set on the entity and generates a UUID
 * hex string only when none is present.
 */
package com.solvovel.kpi.common.hibernate;

import java.io.Serializable;

import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.UUIDHexGenerator;

/**
 * 主键生成：对象已有主键时用它(如由UUV同步来的组织用UUV的组织编号，OrgServiceImpl.syncOrg)，否则生成uuid.hex
 */
public class UUIDHexOrAssignedGenerator extends UUIDHexGenerator {

	public Serializable generate(SessionImplementor session, Object obj) {
		// Reads the entity's current identifier through its persister. An empty-string id is
		// treated like null, so both lead to a generated value.
		Serializable id = session.getEntityPersister(null, obj).getIdentifier(obj, session);
		return id != null && !"".equals(id) ? id : super.generate(session, obj);
	}
}
