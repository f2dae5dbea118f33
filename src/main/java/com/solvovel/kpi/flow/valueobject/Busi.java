/*
 * Configures one busi by its id, display name, the class names of its business object and of its
 * runtime instance, a batch flag and a scope type. Identity rests on id, busiName and boClass
 * alone. buildInstance turns instanceClass into a live object by reflection, and the two org-type
 * methods map the id to an OrgType or its int code.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.flow.busi.IBusinessInstance;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.util.ClassUtils;

/**
 * 业务（需要审核的对象）的配置信息（Major，如考核，质量升版，etc）
 * 
 */
public class Busi extends BaseVO {

	private static final long serialVersionUID = 1243187015754181488L;

	
	public static final String ALL = "*";
	
	private String id;

	private String busiName;
	
	private String boClass;

	private String instanceClass;
	
	private int flgBatch;
	
	private String scopeType; //审核范围
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getBusiName() {
		return busiName;
	}

	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Folds busiName, id and boClass with the multiplier 31, the same fields equals compares,
		// so equal objects hash alike; a null field adds 0.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((busiName == null) ? 0 : busiName.hashCode());
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		result = PRIME * result + ((boClass == null) ? 0 : boClass.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Demands the exact same runtime class, then compares busiName, id and boClass, with null
		// matching only null; instanceClass, flgBatch and scopeType play no part.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Busi other = (Busi) obj;
		if (busiName == null) {
			if (other.busiName != null)
				return false;
		} else if (!busiName.equals(other.busiName))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (boClass == null) {
			if (other.boClass != null)
				return false;
		} else if (!boClass.equals(other.boClass))
			return false;
		return true;
	}

	public String getInstanceClass() {
		return instanceClass;
	}

	public void setInstanceClass(String instanceClass) {
		this.instanceClass = instanceClass;
	}
	
	/**
	 * 构造业务实例
	 * @return
	 */
	public IBusinessInstance buildInstance() {
		// ClassUtils resolves the fully qualified name held in instanceClass; the cast throws
		// ClassCastException if the resulting object does not implement IBusinessInstance.
		return (IBusinessInstance)ClassUtils.newInstance(instanceClass);
	}
	
	/**
	 * 获取业务的组织类型：对应查出的Org的类型
	 * @return
	 */
	public OrgType getOrgType() {
		// Both branches return USER, so every id, null included, maps to OrgType.USER.
		if ("YGKH".equalsIgnoreCase(id)) {	//员工考核
			return OrgType.USER;
		} else {	
			return OrgType.USER;
		}
	}
	
	/**
	 * 是否是批量修改，0不批量修改，1批量
	 * @return
	 */
	public int getFlgBatch() {
		return flgBatch;
	}

	public void setFlgBatch(int flgBatch) {
		this.flgBatch = flgBatch;
	}
	
	public int getAssObjectType() {
		// Exact, case-sensitive match on id, unlike the equalsIgnoreCase in getOrgType: BMKH gives
		// the ORG code, YGKHY, YGKHM, SSFH and NDJH give the USER code, and any other id gives -1;
		// id must be non-null here.
		if(this.getId().equals("BMKH")){
			return OrgType.ORG.orgInt();
		}else if(this.getId().equals("YGKHY")){
			return OrgType.USER.orgInt();
		}else if(this.getId().equals("YGKHM")){
			return OrgType.USER.orgInt();
		}else if(this.getId().equals("SSFH")){
			return OrgType.USER.orgInt();
		}else if(this.getId().equals("NDJH")){
			return OrgType.USER.orgInt();
		}else{
			return -1;
		}
	}

	public String getScopeType() {
		return scopeType;
	}

	public void setScopeType(String scopeType) {
		this.scopeType = scopeType;
	}

	public String getBoClass() {
		return boClass;
	}

	public void setBoClass(String boClass) {
		this.boClass = boClass;
	}


}
