package com.solvovel.kpi.common.excel.engine.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * excel-config 中的 &lt;sheet&gt; 节点。
 * 注意：Dom4jParseImpl 按声明的 String 属性反射调用 setXxx(String)，
 * 新增 String 属性时必须同时提供 public setter。
 */
public class SheetModel {

	private String id;

	/**
	 * 工作表名称，可含 ${} 变量
	 */
	private String name;

	private List<SheetData> datas = new ArrayList<SheetData>();

	private Map<String, SheetData> dataMap = new HashMap<String, SheetData>();

	public SheetModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SheetData> getDatas() {
		return datas;
	}

	public Map<String, SheetData> getDataMap() {
		return dataMap;
	}
}
