/*
 * Contract for parsing Excel configuration into ExcelModel objects keyed by string.
 */
package com.solvovel.kpi.common.excel.engine.xmlparse;

import com.solvovel.kpi.common.excel.engine.module.ExcelModel;

import java.util.Map;

/**
 * Excel配置文件解析接口
 * 
 */
public interface XmlParse {

    public Map<String, ExcelModel> parseXml();

}
