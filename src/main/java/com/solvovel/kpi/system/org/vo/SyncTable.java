/*
 * Describes one table mapping in the sync configuration: a source table name, a target table name
 * and the columns to copy.
 */
package com.solvovel.kpi.system.org.vo;

import java.util.List;

/**
 * 同步配置中的表（solvovel-sync.xml的table节点）
 */
public class SyncTable {

	private String sourceTable;		//源表名
	private String targetTable;		//目标表名
	/**
	 * Unlike the BaseVO collections elsewhere, this list has no initial value and stays null until
	 * setColList is called.
	 */
	private List<SyncColumn> colList;	//同步的列

	public SyncTable() {
	}

	public String getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(String sourceTable) {
		this.sourceTable = sourceTable;
	}

	public String getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(String targetTable) {
		this.targetTable = targetTable;
	}

	public List<SyncColumn> getColList() {
		return colList;
	}

	public void setColList(List<SyncColumn> colList) {
		this.colList = colList;
	}
}
