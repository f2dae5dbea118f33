/*
 * Serves flow code in two ways. It reads and writes entities through Spring's HibernateTemplate.
 * It also runs the action classes a flow node lists for its before, after and around steps. Each
 * invoke method takes the class names from the node under a fixed key and creates an object for
 * each name. It runs the ones that implement the matching handler interface, in array order, and
 * passes all of them the same params array.
 */
package com.solvovel.kpi.flow;

import com.solvovel.kpi.flow.handler.AfterActionHandler;
import com.solvovel.kpi.flow.handler.AroundActionHandler;
import com.solvovel.kpi.flow.handler.BeforeActionHandler;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.util.ClassUtils;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class FlowFactory extends HibernateDaoSupport {

	/**
	 * Hibernate's saveOrUpdate inserts or updates depending on whether the object is already
	 * persistent. The return value is the same instance passed in.
	 */
	public Object saveObjectOrUpdate(final Object object) {
		HibernateCallback callBack = new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				session.saveOrUpdate(object);
				return object;
			}
		};
		// This flush runs before the callback, so it writes earlier pending changes of the
		// session, not this save.
		getHibernateTemplate().flush();

		return getHibernateTemplate().execute(callBack);
	}

	public Object getObject(@SuppressWarnings("rawtypes") final Class objClass, final String id) {
		HibernateCallback callBack = new HibernateCallback() {
			@SuppressWarnings("unchecked")
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Hibernate's Session.get returns null when no row has this id, rather than
				// throwing.
				return session.get(objClass, id);
			}
		};
		return getHibernateTemplate().execute(callBack);
	}

	/**
	 * 在节点前执行动作
	 * 
	 * @param params
	 * @param flwNode
	 */
	public void invokeBeforeAction(Object[] params, FlwNode flwNode) {
		/*
		 * 执行动作必须按照一定的顺序执行的原则执行.
		 */
		String[] actionClasses = flwNode.getExtActionClass("FLOW_NODE_BEFORE_ACTION");
		// A node with no before actions set returns at once.
		if (actionClasses == null) {
			return;
		}
		for (int i = 0; i < actionClasses.length; i++) {
			String actionClass = actionClasses[i];
			Object object = ClassUtils.newInstance(actionClass);
			// Objects that do not implement BeforeActionHandler are skipped without error, and so
			// is a null, since instanceof is false for null.
			if (object instanceof BeforeActionHandler) {
				BeforeActionHandler handler = (BeforeActionHandler) object;
				handler.execute(params);
			}
		}
	}

	/**
	 * 节点后执行动作
	 * 
	 * @param params
	 * @param flwNode
	 */
	public void invokeAfterAction(Object[] params, FlwNode flwNode) {
		/**
		 * 执行动作使用一定的顺序执行的方式
		 */
		String[] actionClasses = flwNode.getExtActionClass("FLOW_NODE_AFTER_ACTION");
		// A node with no after actions set returns at once.
		if (actionClasses == null) {
			return;
		}
		for (int i = 0; i < actionClasses.length; i++) {
			String actionClass = actionClasses[i];
			Object object = ClassUtils.newInstance(actionClass);
			if (object instanceof AfterActionHandler) {
				AfterActionHandler handler = (AfterActionHandler) object;
				handler.execute(params);
			}
		}
	}

	/**
	 * 执行节点的环绕动作
	 * 
	 * @param params
	 * @param flwNode
	 */
	public void invokeAroundAction(Object[] params, FlwNode flwNode) {
		// Around actions are run once each, in order, like the other two kinds. This method does
		// not wrap any other step.
		String[] actionClasses = flwNode.getExtActionClass("FLOW_NODE_AROUND_ACTION");
		if (actionClasses == null) {
			return;
		}
		for (int i = 0; i < actionClasses.length; i++) {
			String actionClass = actionClasses[i];
			Object object = ClassUtils.newInstance(actionClass);
			if (object instanceof AroundActionHandler) {
				AroundActionHandler handler = (AroundActionHandler) object;
				// All handlers get the same params array, so an element one handler replaces is
				// seen by the handlers after it.
				handler.execute(params);
			}
		}
	}
}
