/*
 * Persistent dictionary entry referenced by route extensions; it defines only an id, with any
 * other state coming from BaseVO.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

/**
 * 路由扩展应用字典（RouteApp引用）
 */
public class RouteAppDictionary extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String id;

	public RouteAppDictionary() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
