package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.dao.IFlowTempletDao;
import com.solvovel.kpi.flow.valueobject.FlowTemplet;

import java.util.List;

/**
 * 模板DAO实现类
 * 
 */
public class FlowTempletDaoHibernate extends BaseDao<FlowTemplet> implements IFlowTempletDao {

	@Override
	protected Class<FlowTemplet> getModelClass() {
		return FlowTemplet.class;
	}

	/**
	 * 获取模板
	 * 
	 * @param id
	 *            模板编号
	 * @return 找到的模板
	 */
	public FlowTemplet getTemplet(String id) {
		return (FlowTemplet) getHibernateTemplate().get(FlowTemplet.class, id);
	}

	/**
	 * 保存模板
	 * 
	 * @param templet
	 *            模板
	 * @throws DaoException
	 */
	public void createTemplet(FlowTemplet templet) throws DaoException {
		super.create(templet);
	}

	/**
	 * 修改模板
	 * 
	 * @param templet
	 *            待修改模板
	 * @throws DaoException
	 */
	public void updateTemplet(FlowTemplet templet) throws DaoException {
		super.update(templet);
	}

	/**
	 * 删除模板
	 * 
	 * @param id
	 *            模板ID
	 * @throws DaoException
	 */
	public void deleteTemplet(String id) throws DaoException {
		try {
			// Any failure, checked or unchecked, surfaces as a DaoException.
			super.delete(id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DaoException();
		}
	}

	/**
	 * 列出所有模板
	 * 
	 * @return 模板结果集
	 * @throws DaoException
	 */
	@SuppressWarnings("unchecked")
	public List listTemplets() throws DaoException {
		return this.getHibernateTemplate().find("from FlowTemplet");
	}

	/**
	 * 获取模板
	 * 
	 * @param id
	 *            模板ID
	 * @return 找到的模板
	 * @throws DaoException
	 */
	public FlowTemplet findTempletById(String id) throws DaoException {
		return super.findById(id);
	}

	/**
	 * 获取模板
	 * 
	 * @param templetId
	 *            模板编号
	 * @return 找到的模板
	 */
	@SuppressWarnings("unchecked")
	public FlowTemplet findTemplet(String templetId) throws DaoException {

		// The inner join on FlwFlow means a templet with no bound flow is never found. Null is
		// returned then, as when no templet matches.
		List list = this.getHibernateTemplate().find(
				"select ft from FlowTemplet ft,FlwFlow f where ft.flwFlow.id=f.id and ft.templetId=?",
				templetId);

		if (list == null || list.isEmpty()) {
			return null;
		} else if (list.size() == 1) {
			return (FlowTemplet) list.get(0);
		} else {
			// Several rows for one templet number are treated as a binding error rather than
			// picking one.
			throw new DaoException("模板绑定有误！在当前模板上找到多个流程?");
		}
	}

	/**
	 * 根据模板编号和流程编号获取模板
	 * 
	 * @param templetId
	 *            模板编号
	 * @param flowCode
	 *            流程编号
	 * @return 模板
	 */
	public FlowTemplet findTempletByTempIdAndFlowCode(String templetId, String flowCode) {
		// setMaxResults(1) keeps uniqueResult from throwing when several templets match. With no
		// ordering, which one comes back is not fixed. Null is returned when none match.
		return (FlowTemplet) this
				.getSession()
				.createQuery(
						"from FlowTemplet t where t.templetId=:templetId and flwFlow.flowCode=:flowCode")
				.setString("templetId", templetId).setString("flowCode", flowCode)
				.setMaxResults(1).uniqueResult();
	}

	/**
	 * 根据流程编号查找该流程所有模板
	 * 
	 * @param flowId
	 *            流程编号
	 * @return 找到的结果集
	 */
	public List<FlowTemplet> getTemplatesByFlowId(String flowId) {
		// The argument is compared with the flow code, not the flow id.
		final String hql = "from FlowTemplet t where t.flwFlow.flowCode=?";
		return this.getHibernateTemplate().find(hql, flowId);
	}

}
