/*
 * Persistent value object for a node template; beyond what BaseVO supplies, it holds only an id.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

/**
 * 环节模板
 */
public class FlwNodeTemplate extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String id;

	public FlwNodeTemplate() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
