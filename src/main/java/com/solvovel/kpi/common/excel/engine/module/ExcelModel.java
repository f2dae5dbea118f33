package com.solvovel.kpi.common.excel.engine.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * excel-config 中的 &lt;excel&gt; 节点：一个导出模板。
 * 注意：Dom4jParseImpl 按声明的 String 属性反射调用 setXxx(String)，
 * 新增 String 属性时必须同时提供 public setter。
 */
public class ExcelModel {

	private String id;

	private List<SheetModel> sheets = new ArrayList<SheetModel>();

	private Map<String, SheetModel> sheetMap = new HashMap<String, SheetModel>();

	public ExcelModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<SheetModel> getSheets() {
		return sheets;
	}

	public Map<String, SheetModel> getSheetMap() {
		return sheetMap;
	}
}
