/*
 * Helpers for Excel export with the JXL writer. One helper reads a value from a bean by property
 * path, and the other turns that value into a typed cell. getPropertyValue picks a number, date or
 * text cell from the configured type and the value's runtime class. Its private style step then
 * applies the data style and, when it is configured, the odd/even row colouring to the format that
 * was built.
 */
package com.solvovel.kpi.common.excel.util;

import com.solvovel.kpi.common.excel.engine.module.ExcelCellFormat;
import com.solvovel.kpi.common.excel.engine.module.PropertyModel;
import com.solvovel.kpi.common.excel.engine.operate.impl.ExcelCellDisplayRugularOddAndEvenImp;

import java.util.Date;

import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Excel 导出时取值和生成单元格的工具类（ExcelWriteImpl 使用）
 */
public class ExcelOperationUtils {

	private static Logger logger = Logger.getLogger(ExcelOperationUtils.class);

	/**
	 * 默认日期格式
	 */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 取对象的属性值，支持 Map 和 a.b 形式的嵌套属性；取不到时返回 null
	 * 
	 * @param property 属性名
	 * @param bean 数据对象
	 * @return 属性值
	 */
	public static Object getBeanPropertyValue(String property, Object bean) {
		if (bean == null || StringUtils.isEmpty(property)) {
			return null;
		}
		// Any failure, such as a missing property, is logged at warn level and turned into null,
		// so one bad property does not stop the export.
		try {
			return PropertyUtils.getProperty(bean, property);
		} catch (Exception e) {
			logger.warn("取属性[" + property + "]的值出错：" + e.getMessage());
			return null;
		}
	}

	/**
	 * 按属性配置生成单元格：type 为 number 时生成数字单元格，为 date 时生成日期单元格（format 为格式），
	 * 其它生成文本单元格；dataStyle 设定样式，regular 设定奇偶行颜色（oddcolor/evencolor）
	 * 
	 * @param column 列
	 * @param row 行
	 * @param value 值
	 * @param propertyModel 属性配置
	 * @return 单元格
	 */
	public static WritableCell getPropertyValue(int column, int row, Object value,
			PropertyModel propertyModel) {
		// The type is matched case-insensitively, and a missing type becomes an empty string. So
		// 'Number' and 'number' both pick the numeric branch, and a null type lets the value's
		// class decide.
		String type = StringUtils.defaultString(propertyModel.getType()).toLowerCase();
		String format = propertyModel.getFormat();

		// 数字
		if ("number".equals(type) || (type.length() == 0 && value instanceof Number)) {
			Double number = toDouble(value);
			if (number != null) {
				// An empty format keeps JXL's default number display. Otherwise the pattern, for
				// example '0.00', is handed to NumberFormat.
				WritableCellFormat cf = StringUtils.isEmpty(format) ? new WritableCellFormat()
						: new WritableCellFormat(new NumberFormat(format));
				return new jxl.write.Number(column, row, number.doubleValue(),
						style(column, row, cf, propertyModel));
			}
		}
		// 日期
		if (value instanceof Date && ("date".equals(type) || type.length() == 0)) {
			WritableCellFormat cf = new WritableCellFormat(new DateFormat(
					StringUtils.isEmpty(format) ? DEFAULT_DATE_FORMAT : format));
			return new DateTime(column, row, (Date) value, style(column, row, cf, propertyModel));
		}
		// 文本
		return new Label(column, row, value == null ? "" : String.valueOf(value),
				style(column, row, new WritableCellFormat(), propertyModel));
	}

	/**
	 * A Number is converted directly; anything else is parsed from its trimmed string form. So '
	 * 3.5 ' becomes 3.5, while null or unparsable text gives null.
	 */
	private static Double toDouble(Object value) {
		if (value instanceof Number) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		if (value != null) {
			try {
				return Double.valueOf(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	private static WritableCellFormat style(int column, int row, WritableCellFormat cf,
			PropertyModel propertyModel) {
		// The data style is applied first and the odd/even rule second, so the rule works on the
		// already styled format. The rule step is skipped when getReguarMap is empty.
		cf = new ExcelCellFormat().getCellFormat(propertyModel.getDataStyleMap(), cf);
		if (!propertyModel.getReguarMap().isEmpty()) {
			cf = new ExcelCellDisplayRugularOddAndEvenImp().processCell(column, row,
					propertyModel.getReguarMap(), cf);
		}
		return cf;
	}
}
