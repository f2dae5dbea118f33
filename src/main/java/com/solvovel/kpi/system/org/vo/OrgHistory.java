/*
 * Holds one dated version of an organization: its name, parent, full name and path, ordering and
 * tree layer. It also holds the interval during which that version applied, expressed as month,
 * quarter and year codes plus exact dates. The code fields are ints built from year*100+period, so
 * values in the same scheme sort in calendar order; 200801 sorts before 200812, for example. The
 * open-ended marker 999999 sorts after every real month, so the current version compares as later
 * than any real month.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 组织机构历史VO
 * 当前版本的失效年月(effectOUTYM)为999999
 */
public class OrgHistory extends BaseVO {

	private static final long serialVersionUID = -5139087011284631147L;
	private String id;
	/**
	 * Identifies the organization this version belongs to. Several history rows can share one
	 * orgID, one per version.
	 */
	private String orgID;			//组织机构ID
	private String orgName;			//组织机构名称
	private String parentID;		//上级ID
	private String parentName;		//上级名称
	private String fullName;		//全称
	private String fullPath;		//全路径
	/**
	 * Ordering among siblings as of this version.
	 */
	private int priority;			//排序
	/**
	 * Depth in the organization tree as of this version.
	 */
	private int layer;				//层级
	private int effectINYM;			//生效年月，如200801
	private int effectOUTYM;		//失效年月，999999为当前
	/**
	 * A quarter code in the same year*100+period form, using the quarter periods 21-24.
	 */
	private int effectINQ;			//生效季度，如2008+21
	/**
	 * Pairs with effectINQ as the closing quarter of this version.
	 */
	private int effectOUTQ;			//失效季度
	/**
	 * The year code uses period 00, so 2008 becomes 200800.
	 */
	private int effectINY;			//生效年度，如200800
	/**
	 * Pairs with effectINY as the closing year of this version.
	 */
	private int effectOUTY;			//失效年度
	/**
	 * The exact start date, alongside the coarser month, quarter and year codes.
	 */
	private Date effectINDATE;		//生效日期
	private Date effectOUTDATE;		//失效日期

	public OrgHistory() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public int getEffectINYM() {
		return effectINYM;
	}

	public void setEffectINYM(int effectINYM) {
		this.effectINYM = effectINYM;
	}

	public int getEffectOUTYM() {
		return effectOUTYM;
	}

	public void setEffectOUTYM(int effectOUTYM) {
		this.effectOUTYM = effectOUTYM;
	}

	public int getEffectINQ() {
		return effectINQ;
	}

	public void setEffectINQ(int effectINQ) {
		this.effectINQ = effectINQ;
	}

	public int getEffectOUTQ() {
		return effectOUTQ;
	}

	public void setEffectOUTQ(int effectOUTQ) {
		this.effectOUTQ = effectOUTQ;
	}

	public int getEffectINY() {
		return effectINY;
	}

	public void setEffectINY(int effectINY) {
		this.effectINY = effectINY;
	}

	public int getEffectOUTY() {
		return effectOUTY;
	}

	public void setEffectOUTY(int effectOUTY) {
		this.effectOUTY = effectOUTY;
	}

	public Date getEffectINDATE() {
		return effectINDATE;
	}

	public void setEffectINDATE(Date effectINDATE) {
		this.effectINDATE = effectINDATE;
	}

	public Date getEffectOUTDATE() {
		return effectOUTDATE;
	}

	public void setEffectOUTDATE(Date effectOUTDATE) {
		this.effectOUTDATE = effectOUTDATE;
	}
}
