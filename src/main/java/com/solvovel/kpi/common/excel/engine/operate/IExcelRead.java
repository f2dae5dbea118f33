/*
 * Empty interface for Excel reading that declares no methods.
 */
package com.solvovel.kpi.common.excel.engine.operate;

public interface IExcelRead {
}
