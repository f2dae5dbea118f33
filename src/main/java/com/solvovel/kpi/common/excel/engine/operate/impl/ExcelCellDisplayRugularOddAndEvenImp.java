/*
 * Sets a cell format's background colour by row parity, reading palette indexes from the map keys
 * evencolor and oddcolor, and returns the same format object it was given after changing it. If
 * the key for that parity is absent, the format is returned unchanged.
 */
package com.solvovel.kpi.common.excel.engine.operate.impl;

import com.solvovel.kpi.common.excel.engine.operate.IExcelCellDisplayRugular;

import java.util.Map;

import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WriteException;

/**
 * 实现奇偶色变
 * 
 */
public class ExcelCellDisplayRugularOddAndEvenImp implements
		IExcelCellDisplayRugular {

	public WritableCellFormat processCell(int column, int row,
			Map<String, String> map, WritableCellFormat wf) {

		try {
			// Row 0 counts as even; a non-numeric colour value throws a NumberFormatException,
			// which this method does not catch.
			if (row % 2 == 0) {
				if (map.get("evencolor") != null) {
					int i = Integer.parseInt(map.get("evencolor"));
					wf.setBackground(Colour.getInternalColour(i));
				}
			} else {
				if (map.get("oddcolor") != null) {
					int i = Integer.parseInt(map.get("oddcolor"));
					wf.setBackground(Colour.getInternalColour(i));
				}
			}
		} catch (WriteException e) {
			e.printStackTrace();
		}

		return wf;
	}
}
