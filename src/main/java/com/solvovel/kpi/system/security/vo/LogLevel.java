/*
 * Named numeric level that resources point to; LogServiceImpl.updateLogLevel changes only the
 * level number, keeping id and name as loaded.
 */
package com.solvovel.kpi.system.security.vo;

import com.solvovel.kpi.base.BaseVO;

/**
 * 日志等级VO，资源（菜单）按此等级决定是否记录操作日志
 */
public class LogLevel extends BaseVO {

	private static final long serialVersionUID = 2585392340318470911L;
	private String id;
	private String name;			//等级名称
	/**
	 * Primitive int, so an unset level reads as 0.
	 */
	private int level;				//等级

	public LogLevel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
