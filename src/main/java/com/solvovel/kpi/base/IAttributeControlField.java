package com.solvovel.kpi.base;

import java.util.Map;

/**
 * 作用 给vo 或其他类 附加属性控制功能  
 *
 */
public interface IAttributeControlField {
	public Map<String, Object> getAttributeValues();
}
