/*
 * Data-access contract for RecBackWorklistItem records, linking them to work items. Lookups take
 * arrays of ids for batch queries, and there are per-user queries for assessment-target
 * information.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.RecBackWorklistItem;

import java.util.List;

public interface IRecBackWorklistItemDao {
	public RecBackWorklistItem getRecBackWorklistItem(String recBackWorklistItemId);
	public void addRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem);
	public void updateRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem);
	public void deleteRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem);
	/**
	 * Selects entries belonging to any of the given RecBack ids.
	 */
	public List listRecBackWorklistItems(String[] recBackIds);
	/**
	 * Looks up by one sending work-item id; the overload below takes an array of such ids.
	 */
	public List listRecBackWorklistItemsBySendWorkItemId(String sendWorklistItemId);
	public List listRecBackWorklistItemsBySendWorkItemId(String[] sendWorklistItemIds);
	/**
	 * Returns assessment-target information for the given work-item ids.
	 */
	public List listRecBackAssessTargetInfo(String[] worklistItemIds);
	/**
	 * There are two per-user queries, one named for sent items and the next named for items got.
	 */
	public List listSentRecBackAssessTargetInfo(String userId);
	public List listGetRecBackAssessTargetInfo(String userId);
}
