/*
 * Serializable value holder for one UUV organization record: identity, parent link, path,
 * ordering, numeric and text layer, deletion flag and last-modifier data, reached only through
 * plain getters and setters with no other logic.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import java.io.Serializable;

/**
 * UUV组织机构（全量初始化时写入SYS_ORG20080117）
 */
public class UUVORG implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -4581530961186021452L;
	private String id;		//组织ID
	/**
	 * Refers to another record's id by plain string; nothing here checks that the parent exists.
	 */
	private String parentId;		//上级组织ID
	private String name;		//组织名称
	private String code;		//组织编码
	private String fullPath;		//全路径
	/**
	 * The sort key is held as a double, so fractional ordering values are allowed.
	 */
	private double priority;		//排序
	/**
	 * The numeric layer is separate from the string orgLayer below, and the two are set
	 * independently.
	 */
	private int layer;		//层级
	/**
	 * A primitive int, so an object that was never filled reads 0.
	 */
	private int flgDeleted;		//删除标记
	private String lastModifier;		//最后修改人
	/**
	 * The display name is stored beside the modifier id, and no setter keeps the two in step.
	 */
	private String lastModifierName;		//最后修改人名称
	private String orgPropertyName;		//组织属性
	private String orgLayer;		//组织层级

	/**
	 * A no-argument constructor lets callers build the object empty and fill it through setters.
	 */
	public UUVORG() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public double getPriority() {
		return priority;
	}

	public void setPriority(double priority) {
		this.priority = priority;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getLastModifier() {
		return lastModifier;
	}

	public void setLastModifier(String lastModifier) {
		this.lastModifier = lastModifier;
	}

	public String getLastModifierName() {
		return lastModifierName;
	}

	public void setLastModifierName(String lastModifierName) {
		this.lastModifierName = lastModifierName;
	}

	public String getOrgPropertyName() {
		return orgPropertyName;
	}

	public void setOrgPropertyName(String orgPropertyName) {
		this.orgPropertyName = orgPropertyName;
	}

	public String getOrgLayer() {
		return orgLayer;
	}

	public void setOrgLayer(String orgLayer) {
		this.orgLayer = orgLayer;
	}
}
