/*
 * Maps one source column to one target column, with a fallback value, for a single table in the
 * sync configuration.
 */
package com.solvovel.kpi.system.org.vo;

/**
 * 同步配置中的列（solvovel-sync.xml的column节点）
 */
public class SyncColumn {

	private String sourceCol;		//源列名
	private String targetCol;		//目标列名
	/**
	 * A literal fallback for the target column, stored as a String whatever the column type.
	 */
	private String defaultValue;	//默认值

	public SyncColumn() {
	}

	public String getSourceCol() {
		return sourceCol;
	}

	public void setSourceCol(String sourceCol) {
		this.sourceCol = sourceCol;
	}

	public String getTargetCol() {
		return targetCol;
	}

	public void setTargetCol(String targetCol) {
		this.targetCol = targetCol;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
