/*
 * Route extension for tests that records which business object the flow context holds when a route
 * fires. onRoute registers the class in the route app dictionary and attaches it to a route with
 * raw SQL in its own committed session. When the engine later calls work, the BO id is appended to
 * SEEN, which tests then read.
 */
package com.solvovel.kpi.flow;

import java.util.List;
import java.util.Vector;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.ext.RouteExtendWork;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.IDUtils;

/**
 * 路由上的扩展应用(测试用)：记下它执行时流程上下文中的业务对象
 */
public class SeenBo extends RouteExtendWork {

	/**
	 * A Vector, so appends from engine threads are synchronized; nothing here clears it, so tests
	 * should look for their own ids.
	 */
	static final List<String> SEEN = new Vector<String>();

	/** 路由经过时执行本应用 */
	static void onRoute(String routeCode) {
		Session s = ((SessionFactory) SpringHelper.getBean("sessionFactory")).openSession();
		try {
			s.beginTransaction();
			// Merge on ID adds the dictionary row only when missing, so registering for several
			// routes does not duplicate it.
			s.createSQLQuery("merge into FLW_ROUTE_APP_DICTIONARY (ID) key (ID) values (?)").setString(0, SeenBo.class.getName())
					.executeUpdate();
			// Each call adds another link row with a fresh id; calling twice for one route
			// attaches the app twice.
			s.createSQLQuery("insert into FLW_ROUTE_APP (ID, FLG_BATCH, ROUTE_ID, APP_DICTIONARY_ID) values (?, 0, ?, ?)")
					.setString(0, IDUtils.UUIDHex()).setString(1, routeCode).setString(2, SeenBo.class.getName()).executeUpdate();
			// Committed before closing so the flow engine's own sessions can see the rows.
			s.getTransaction().commit();
		} finally {
			s.close();
		}
	}

	public void work() {
		BusinessObject bo = (BusinessObject) FlowContext.getVariable("FLOW_BO");
		// Null is recorded when no FLOW_BO is set, so a test can tell absence from a missing call.
		SEEN.add(bo == null ? null : bo.getBOId());
	}
}
