/*
 * Runs Hibernate queries over Attach rows: listing all of them or those of one resource, listing
 * for a caller-built id list, deleting child attachments by parent id, and counting attachments
 * per resource. Reads go through the Hibernate template, while the delete and the count build
 * queries through BaseDao's initQeury.
 */
package com.solvovel.kpi.common.attach.dao.hibernate;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.attach.dao.IAttachDao;
import com.solvovel.kpi.common.attach.model.Attach;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

/**
 * 
 * <li>file:AttachDaoImp.java</li><br>
 * <li>used for:对附件的数据库操作实现</li><br>
 */
public class AttachDaoImp extends BaseDao<Attach> implements IAttachDao {
	/**
	 * <li>description:</li>列出所有的附件
	 * <br>
	 * @see com.solvovel.kpi.common.attach.dao.IAttachDao#listAttachs()
	 */
	public List<Attach> listAttachs() {
		return this.getHibernateTemplate().find("from Attach");
	}

	/**
	 * <li>description:</li>根据所属业务ID列出并返回附件实体
	 * <br>
	 * @see com.solvovel.kpi.common.attach.dao.IAttachDao#listAttachs(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public List<Attach> listAttachs(String resourceId) {
		// The select-new form builds each Attach through its thirteen-argument constructor, so
		// fileContent, the grant set and the flag fields keep their defaults, and the argument
		// order here must match that constructor. Rows come back oldest genDate first.
		String hql = "select new Attach(a.id, a.name, a.resourceId , a.fileName, a.extendName, a.fileSize, a.genDate,a.parentAttachId, a.remark,a.genPersonId,a.genPersonName,a.nodeId,a.nodeName) from Attach a where a.resourceId=? order by a.genDate";
		return this.getHibernateTemplate().find(hql, resourceId);
	}

	/**
	 * <li>description:</li>根据考核对象ID列出对象的所有附件
	 * <br>
	 * @see com.solvovel.kpi.common.attach.dao.IAttachDao#listAttachsByAssessTargetIds(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public List<Attach> listAttachsByAssessTargetIds(String targetIdSQL)
			throws DaoException {
		// targetIdSQL is pasted into the HQL text as is, so the caller must pass a ready in-list
		// body such as 'a1','a2'.
		String hql = new StringBuilder("from Attach where resourceId in (")
				.append(targetIdSQL).append(") ").append(" order by resourceId ")
				.toString();

		return this.getHibernateTemplate().find(hql);
	}

	/**
	 * 根据关联主附件的ID删除子附件
	 */
	public void deleteAttachByParentAttach(String parentAttachId) {
		// A bulk HQL delete that removes the matching rows in the database without loading each
		// Attach first.
		String hql = "delete Attach where parentAttachId = :parentAttachId";
		initQeury(hql, -1, 0).setString("parentAttachId", parentAttachId).executeUpdate();
	}

	@Override
	protected Class<Attach> getModelClass() {
		return Attach.class;
	}

	/* (non-Javadoc)
	 * @see com.solvovel.kpi.common.attach.dao.IAttachDao#findCountByResourceId(java.util.List)
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Integer> findCountByResourceId(List<String> resourceIds) {
		Map<String,Integer> resource_attachCount;
		StringBuilder hql = new StringBuilder("select a.resourceId,count(a.resourceId) from Attach a where a.resourceId in (:resourceIds) ");
		hql.append("group by a.resourceId");
		
		Query q = initQeury(hql.toString(), -1, 0);
		q.setParameterList("resourceIds", resourceIds);
		List<Object[]> l = q.list();
		
		//初始化
		resource_attachCount = new HashMap<String, Integer>();
		// Every requested id starts at zero so that ids without attachments still appear. For ids
		// [A, B] where only A has 3 rows, the result is {A=3, B=0}.
		for (String resourceId : resourceIds) {
			resource_attachCount.put(resourceId, new Integer(0));
		}
		
		if (l.isEmpty()) { //没有附件
			return resource_attachCount;
		}
		
		for (Object[] result : l) {
			resource_attachCount.put((String)result[0], new Integer(result[1].toString()));
		}
	
		return resource_attachCount;
	}
}
