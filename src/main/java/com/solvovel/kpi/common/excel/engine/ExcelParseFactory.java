/*
 * Static entry point for writing Excel output: writeExcelNoCalculate passes its module name, data
 * lists, context values and output stream to an ExcelWriteImpl. The ExcelWriteImpl is created on
 * first use and kept in a static field.
 */
package com.solvovel.kpi.common.excel.engine;

import com.solvovel.kpi.common.excel.engine.operate.IExcelWrite;
import com.solvovel.kpi.common.excel.engine.operate.impl.ExcelWriteImpl;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class ExcelParseFactory {

    private static IExcelWrite excelWrite = null;

    private static IExcelWrite getExcelWriteInstance() {
        if (excelWrite == null) {
            excelWrite = new ExcelWriteImpl();
        }
        return excelWrite;
    }

    public static void writeExcelNoCalculate(String moduleName,
            Map<String, List> dataMap, Map<String, String> contextMap,
            OutputStream outputStream) {
        try {
            getExcelWriteInstance().writeExcelNoCalculate(moduleName, dataMap,
                    contextMap, outputStream);
        } catch (Exception e) {
            // Exceptions are only printed, so the caller cannot tell from this method whether
            // writing succeeded.
            e.printStackTrace();
        }
    }
}
