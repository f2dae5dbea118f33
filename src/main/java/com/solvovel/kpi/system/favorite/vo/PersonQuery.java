/*
 * Holds a saved query definition: its display name, the URL and action it runs, an ordering
 * number, and creator/modifier audit fields. It also owns two child sets: the saved parameter
 * values (PersonQueryData) and the users or organizations allowed to use it (PersonQueryScope).
 * Both sets start empty, so callers can add to them without a null check. Each PersonQueryScope
 * points back through its query field.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 个人查询（保存的查询条件）VO
 */
public class PersonQuery extends BaseVO {

	private static final long serialVersionUID = 5730845268190313216L;
	private String id;
	private String name;				//查询名称
	private String url;					//查询地址
	private String action;				//查询动作
	/**
	 * An int that defaults to 0 when never set.
	 */
	private int priority;				//顺序号
	private String creator;				//创建人ID
	private String creatorName;			//创建人姓名
	private Date createDate;			//创建时间
	private String lastModifier;		//最后修改人ID
	private String lastModifierName;	//最后修改人姓名
	private Date lastModDate;			//最后修改时间

	/**
	 * A HashSet whose membership depends on the element's equals and hashCode.
	 */
	private Set<PersonQueryData> queryDatas = new HashSet<PersonQueryData>();		//查询参数
	/**
	 * Each element names one user or organization that may use this query, together with its own
	 * ordering number.
	 */
	private Set<PersonQueryScope> queryScopes = new HashSet<PersonQueryScope>();	//适用范围

	public PersonQuery() {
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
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

	public Date getLastModDate() {
		return lastModDate;
	}

	public void setLastModDate(Date lastModDate) {
		this.lastModDate = lastModDate;
	}

	public Set<PersonQueryData> getQueryDatas() {
		return queryDatas;
	}

	public void setQueryDatas(Set<PersonQueryData> queryDatas) {
		this.queryDatas = queryDatas;
	}

	public Set<PersonQueryScope> getQueryScopes() {
		return queryScopes;
	}

	public void setQueryScopes(Set<PersonQueryScope> queryScopes) {
		this.queryScopes = queryScopes;
	}
}
