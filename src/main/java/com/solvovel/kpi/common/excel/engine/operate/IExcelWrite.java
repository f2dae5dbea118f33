/*
 * Contract for writing lists keyed by name, plus string context values, to an output stream as
 * Excel.
 */
package com.solvovel.kpi.common.excel.engine.operate;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface IExcelWrite {
    public void writeExcelNoCalculate(String fileName,Map<String, List> map, Map<String,String> context, OutputStream os) throws Exception;
}
