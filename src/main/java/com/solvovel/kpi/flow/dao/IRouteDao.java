/*
 * Declares create, read, update, delete and list operations for FlwRoute; unlike most DAO
 * interfaces here, it does not extend IBaseDao.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.FlwRoute;

import java.util.List;

public interface IRouteDao {

	public FlwRoute getRoute(String id);

	public String addRoute(FlwRoute route);

	public void updateRoute(FlwRoute route);

	public void deleteRoute(FlwRoute route);

	public List listRoutes();

	public List listRoutes(String toId);

}
