/*
 * Data-access contract for RecBack records, with lookup by id, add, update, delete and a full
 * listing.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.RecBack;

import java.util.List;

public interface IRecBackDao {
	public RecBack getRecBack(String recBackId);
	public void addRecBack(RecBack recBack);
	public void updateRecBack(RecBack recBack);
	public void deleteRecBack(RecBack recBack);
	public List listRecBacks();
}
