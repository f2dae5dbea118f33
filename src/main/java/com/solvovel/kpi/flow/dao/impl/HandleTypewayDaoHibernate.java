/*
 * Hibernate-backed storage for HandleTypeway records: lookup by integer id, insert,
 * save-or-update, delete, and a priority-ordered search by business code, all through the
 * inherited Hibernate template.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IHandleTypewayDao;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;

import java.util.List;

/**
 * 流程处理方式DAO实现类 
 * 
 */
public class HandleTypewayDaoHibernate extends BaseDao<HandleTypeway> implements
		IHandleTypewayDao {

	/**
	 * 根据Id获取HandleTypeWay
	 * 
	 * @param id Id
	 * @return 符合条件的流程处理方式
	 */
	public HandleTypeway getHandleTypeway(int id) {
		return (HandleTypeway) getHibernateTemplate().get(HandleTypeway.class,
				id);
	}

	/**
	 * 添加
	 * 
	 * @param handleTypeway 添加的流程处理方式
	 */
	public void addHandleTypeway(HandleTypeway handleTypeway) {
		getHibernateTemplate().save(handleTypeway);
	}

	/**
	 * 修改
	 * 
	 * @param handleTypeway 待修改的流程处理方式
	 */
	public void updateHandleTypeway(HandleTypeway handleTypeway) {
		// saveOrUpdate inserts a transient object and updates a persistent or detached one.
		getHibernateTemplate().saveOrUpdate(handleTypeway);
	}

	/**
	 * 删除
	 * 
	 * @param handleTypeway 待删除的流程处理方式
	 */
	public void deleteHandleTypeway(HandleTypeway handleTypeway) {
		getHibernateTemplate().delete(handleTypeway);
	}

	/**
	 * 枚举相同业务类型的
	 * 
	 * @param busiCode 业务类型
	 * @return 返回符合的流程处理列表
	 */
	@SuppressWarnings("unchecked")
	public List<HandleTypeway> listHandleTypeways(String busiCode) {
		// The code is wrapped in % for a substring match, so "A1" matches "XA1Y"; rows whose
		// busiCode is exactly '*' are always included.
		return this.getHibernateTemplate().find(
				"from HandleTypeway h where (h.busiCode like ?) or h.busiCode='*' order by h.priority",
				"%" + busiCode + "%");
	}

	/**
	 * Tells BaseDao which entity class it manages.
	 */
	@Override
	protected Class<HandleTypeway> getModelClass() {
		return HandleTypeway.class;
	}
}
