/*
 * Data-access contract for RecBackItem records, with lookup by id, add, update, delete and a full
 * listing.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.RecBackItem;

import java.util.List;

public interface IRecBackItemDao {
	public RecBackItem getRecBackItem(String recBackItemId);
	public void addRecBackItem(RecBackItem recBackItem);
	public void updateRecBackItem(RecBackItem recBackItem);
	public void deleteRecBackItem(RecBackItem recBackItem);
	public List listRecBackItems();
}
