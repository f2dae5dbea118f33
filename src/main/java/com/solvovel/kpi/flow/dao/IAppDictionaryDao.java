/*
 * Data-access contract for RouteAppDictionary entries, with lookup by id, add, update, delete and
 * an unfiltered listing.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.RouteAppDictionary;

import java.util.List;

public interface IAppDictionaryDao {
	public RouteAppDictionary getAppDictionary(String appDictionaryId);
	public void addAppDictionary(RouteAppDictionary appDictionary);
	public void updateAppDictionary(RouteAppDictionary appDictionary);
	public void deleteAppDictionary(RouteAppDictionary appDictionary);
	/**
	 * Returns a raw List, so callers cast each element themselves.
	 */
	public List listAppDictionarys();
}
