package com.solvovel.kpi.common.excel.engine.module;

import java.util.ArrayList;
import java.util.List;

/**
 * excel-config 中的 &lt;data&gt; 节点：工作表中的一块数据区域。
 * 注意：Dom4jParseImpl 按声明的 String 属性反射调用 setXxx(String)，
 * 新增 String 属性时必须同时提供 public setter。
 */
public class SheetData {

	/**
	 * 数据id，对应导出时 dataMap 的 key
	 */
	private String id;

	/**
	 * 起始行（从0开始）
	 */
	private String startRow;

	/**
	 * 起始列（从0开始）
	 */
	private String startColumn;

	/**
	 * "true" 时在第一列生成序号
	 */
	private String needIndex;

	private List<PropertyModel> propertyModels = new ArrayList<PropertyModel>();

	public SheetData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartRow() {
		return startRow;
	}

	public void setStartRow(String startRow) {
		this.startRow = startRow;
	}

	public String getStartColumn() {
		return startColumn;
	}

	public void setStartColumn(String startColumn) {
		this.startColumn = startColumn;
	}

	public String getNeedIndex() {
		return needIndex;
	}

	public void setNeedIndex(String needIndex) {
		this.needIndex = needIndex;
	}

	public List<PropertyModel> getPropertyModels() {
		return propertyModels;
	}
}
