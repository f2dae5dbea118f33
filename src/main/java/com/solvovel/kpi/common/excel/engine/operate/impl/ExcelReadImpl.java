/*
 * Empty class with no members that implements no interface.
 */
package com.solvovel.kpi.common.excel.engine.operate.impl;

public class ExcelReadImpl 
{
}
