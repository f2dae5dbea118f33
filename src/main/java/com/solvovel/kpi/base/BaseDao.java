/*
 * Generic Hibernate data access base in which subclasses supply the entity class through
 * getModelClass. When the entity implements IRecordLastModifyUserVO, create, update and delete
 * stamp the creator or last modifier from CommonLoginUser's current holder and fire EventProcessor
 * events. Entities implementing LogicDelete are flagged as deleted instead of being removed. Every
 * write calls the overridable evictCollection hook, and create, update and delete-by-id then flush
 * the session. Plain JDBC helpers hand out connections from the session factory's data source and
 * close statements and result sets.
 */
package com.solvovel.kpi.base;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.listener.EventProcessor;
import com.solvovel.kpi.system.CommonLoginUser;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class BaseDao<T> extends HibernateDaoSupport implements
		IBaseDao<T> {

	/**
	 * 获取每个具体类型的类对象
	 * 
	 * @return
	 */
	protected abstract Class<T> getModelClass();

	protected Logger logger = Logger.getLogger(this.getClass());

	public void create(T object) throws DaoException {
		if (object instanceof IRecordLastModifyUserVO) {
			IRecordLastModifyUserVO entity = (IRecordLastModifyUserVO) object;
			// 在数据中添加,创建者
			entity.setCreateId(CommonLoginUser.getCurrentDefaultUserHolder()
					.getId());
			entity.setCreateName(CommonLoginUser.getCurrentDefaultUserHolder()
					.getName());
			entity.setCreateDate(new Date());
		}

		getHibernateTemplate().save(object);

		EventProcessor.fireAfterCreate(getModelClass(), object);
		evictCollection(object);
		getSession().flush();
	}

	public void update(T object) throws DaoException {
		// Unlike create, the event fires before the modifier fields are stamped and before the
		// template update runs.
		EventProcessor.fireAfterUpdate(getModelClass(), object);

		if (object instanceof IRecordLastModifyUserVO) {
			IRecordLastModifyUserVO entity = (IRecordLastModifyUserVO) object;
			// 更新人,更新时间
			entity.setLastModifyId(CommonLoginUser.getCurrentDefaultUserHolder()
					.getId());
			entity.setLastModifyName(CommonLoginUser
					.getCurrentDefaultUserHolder().getName());
			entity.setLastModifyDate(new Date());
		}
		getHibernateTemplate().update(object);
		evictCollection(object);
		getSession().flush();
	}

	public void delete(T entity) throws DaoException {
		EventProcessor.fireBeforeDelete(getModelClass(), entity);
		if (entity instanceof LogicDelete) {
			if (entity instanceof IRecordLastModifyUserVO) {
				IRecordLastModifyUserVO entity0 = (IRecordLastModifyUserVO) entity;
				// 更新人,更新时间
				entity0.setLastModifyId(CommonLoginUser
						.getCurrentDefaultUserHolder().getId());
				entity0.setLastModifyName(CommonLoginUser
						.getCurrentDefaultUserHolder().getName());
				entity0.setLastModifyDate(new Date());
			}

			((LogicDelete) entity).setFlgDeleted(1);
			getHibernateTemplate().update(entity);
		} else {
			getHibernateTemplate().delete(entity);
		}

		// This overload does not flush; delete(String), and through it delete(String[]), flush
		// afterwards.
		evictCollection(entity);
	}

	public void delete(String id) throws DaoException {

		// findById uses load, which may return a proxy without querying, so a missing id surfaces
		// only when the entity is touched during delete.
		delete(findById(id));
		getSession().flush();
	}

	/**
	 * 子类可覆盖此方法，将实体对应的集合evict
	 * 
	 * @param entity
	 */
	protected void evictCollection(T entity) {
		logger.debug("执行BaseDao里面的evictCollection");
	}

	public int delete(String[] ids) throws DaoException {
		int result = 0;
		// Each id is deleted and flushed on its own; the count equals ids.length when nothing
		// throws, and an empty array returns 0.
		for (String id : ids) {
			delete(id);
			result++;
		}
		return result;
	}

	public T findById(Serializable id) throws DaoException {
		T load = (T) getHibernateTemplate().load(getModelClass(), id);
		return load;
	}

	public T getById(String id) throws DaoException {
		// get, unlike load, returns null when no row has this id.
		return (T) getHibernateTemplate().get(getModelClass(), id);
	}

	@SuppressWarnings("unchecked")
	public List<T> listAll() {
		return getHibernateTemplate().loadAll(getModelClass());
	}

	protected Query initQeury(String hql, int firstResult, int maxResults) {
		final Session session = getSession();
		Query query = session.createQuery(hql);
		// A firstResult of -1 means no paging; otherwise both bounds apply, e.g. (20, 10) fetches
		// rows 21 to 30.
		if (firstResult != -1) {
			query.setFirstResult(firstResult);
			query.setMaxResults(maxResults);
		}

		return query;
	}

	public void updateAll(List<T> objects) {
		for (T o : objects) {
			// Each object goes through update, so each is stamped, evented and flushed separately.
			update(o);
		}
	}

	public Connection getConntection() throws SQLException {
		DataSource ds = SessionFactoryUtils.getDataSource(this
				.getSessionFactory());
		// The connection comes straight from the data source, so the caller must close it, e.g.
		// with the three-argument close.
		return ds.getConnection();
	}

	public void close(CallableStatement cs, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (cs != null) {
				cs.close();
			}
		} catch (Exception ex) {
			logger.error("关闭错误!", ex);
		} finally {
			rs = null;
			cs = null;

		}
	}

	public void close(PreparedStatement ps, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (Exception ex) {
			logger.error("关闭错误!", ex);
		} finally {
			ps = null;
			rs = null;
		}
	}

	public void close(PreparedStatement ps, ResultSet rs, Connection conn) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (Exception ex) {
			logger.error("关闭错误!", ex);
		} finally {
			ps = null;
			rs = null;
			conn = null;
		}
	}

	public void close(Statement sm, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (sm != null) {
				sm.close();
			}
		} catch (Exception ex) {
			logger.error("关闭错误!", ex);
		} finally {
			sm = null;
			rs = null;
		}
	}

}
