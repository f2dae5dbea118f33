/*
 * Menu or function-point node in a tree, exposed both to the JSTree renderer and to the TreeVO
 * hierarchy views. Children live in a HashSet, so any order comes from sorting by priority.
 * getTreeChildren drops type 4 function points so the rendered tree shows menus only, while
 * getTreeVoChildren returns the full child set. Identity rests on the id alone.
 */
package com.solvovel.kpi.system.security.vo;

import com.solvovel.kpi.base.TreeVO;
import com.solvovel.kpi.common.tree.JSTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资源（菜单/功能点）VO
 */
public class Resource extends TreeVO implements JSTree, Comparable<Resource> {

	private static final long serialVersionUID = -5480951328807429150L;
	private String id;
	private String name;				//名称
	private String code;				//编号，唯一
	private String url;					//链接地址
	private int type;					//类型：1顶层菜单，2、3子菜单，4功能点
	private int priority;				//优先级
	private int authType;				//授权类型
	private int secureType;				//业务类型
	private LogLevel logLevel;			//日志等级
	private Resource parentResource;	//上级资源

	/**
	 * Starts as an empty set so children can be added to a new resource; the setter may still
	 * store null, which getTreeChildren checks for.
	 */
	private Set<Resource> childResourceSet = new HashSet<Resource>();	//下级资源

	public Resource() {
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public int getSecureType() {
		return secureType;
	}

	public void setSecureType(int secureType) {
		this.secureType = secureType;
	}

	public LogLevel getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public Resource getParentResource() {
		return parentResource;
	}

	public void setParentResource(Resource parentResource) {
		this.parentResource = parentResource;
	}

	public Set<Resource> getChildResourceSet() {
		return childResourceSet;
	}

	public void setChildResourceSet(Set<Resource> childResourceSet) {
		this.childResourceSet = childResourceSet;
	}

	/**
	 * Orders by ascending priority: priority 1 sorts before priority 5. Equal priorities compare
	 * as 0, so with the stable Collections.sort, ties keep the order in which the set iterated
	 * them.
	 */
	public int compareTo(Resource r) {
		if (r.getPriority() == this.priority) {
			return 0;
		}
		return r.getPriority() > this.priority ? -1 : 1;
	}

	public String getTreeNodeName() {
		return getName();
	}

	public String getTreeNodeType() {
		// Returns null, so no node type is supplied to the tree.
		return null;
	}

	/**
	 * 下级菜单（不含功能点），按优先级排序，不会返回null
	 */
	public Collection<JSTree> getTreeChildren() {
		List<Resource> list = new ArrayList<Resource>();
		if (getChildResourceSet() != null) {
			for (Resource r : getChildResourceSet()) {
				// Skips null entries and function points. For example, children of types 2, 4 and
				// 3 yield only the type 2 and type 3 ones, then sorted by priority.
				if (r != null && r.getType() != 4)
					list.add(r);
			}
		}
		Collections.sort(list);
		// Copied into a List<JSTree> because a List<Resource> cannot be returned as
		// Collection<JSTree> under Java generics.
		return new ArrayList<JSTree>(list);
	}

	public TreeVO getTreeVoParent() {
		return getParentResource();
	}

	@SuppressWarnings("unchecked")
	public Set<TreeVO> getTreeVoChildren() {
		// The double cast reinterprets the same set object without copying, so changes through
		// either view affect the child set.
		return (Set<TreeVO>) (Set<?>) getChildResourceSet();
	}

	public String getTreeVoName() {
		return getName();
	}

	/**
	 * 通过id判断是否同一资源（菜单列表用contains去重）
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Resource))
			return false;
		String otherId = ((Resource) object).getId();
		// A resource whose id is null equals only itself, through the reference check above.
		return this.getId() != null && this.getId().equals(otherId);
	}

	public int hashCode() {
		// Falls back to the identity hash while the id is null, matching equals. Assigning an id
		// changes the hash, so an object should not sit in a HashSet across that assignment.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}
}
