/*
 * Data-access contract for RouteApp records: fetch by id, add, update, delete, and list all as a
 * raw List.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.RouteApp;

import java.util.List;

public interface IAppDao {
	public RouteApp getApp(String appId);
	public void addApp(RouteApp app);
	public void updateApp(RouteApp app);
	public void deleteApp(RouteApp app);
	public List listApps();
}
