/*
 * Contract for changing a cell's format based on its column, row and a map of string settings.
 */
package com.solvovel.kpi.common.excel.engine.operate;

import java.util.Map;

import jxl.write.WritableCellFormat;

/**
 * Excel规则比如奇偶色变
 * 
 */
public interface IExcelCellDisplayRugular {
	
	public WritableCellFormat processCell(int column,int row,Map<String,String> map, WritableCellFormat wf);
}
