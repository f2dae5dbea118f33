/*
 * Holds one user's record for the organisation tree and answers identity, role, org-layer and
 * assessment-cycle questions from it. Login and contact getters read through the attached
 * UserCommInfo. Org-derived getters walk the Org parent chain via getOrg() and compare getLayer()
 * values, so userCommInfo and org must be set before those getters run. Role checks iterate the
 * UserRole set and test role ids, and some also climb Role.getParent(). As an OrgVo the user is a
 * leaf whose user and sub lists contain only itself, and equality and hashing rest on id alone.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.system.security.vo.UserRole;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.BatchDateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * Object that users' information
 *
 */
public class User extends BaseVO implements OrgVo {
	private static final long serialVersionUID = -2719278019940079938L;
	private String id;
	private String uuvID;
	private Org org;
	private String orgID;
	private String oldOrgId;
	private String positionId;
	private String positionName;
	private String positionLayer;
	private int effectINYM; //用户生效时间
	private Date effectINDATE;//用户生效Date
	private int effectOUTYM;//用户离职时间
	private Date effectOUTDATE;//用户离职Date
	private int flgActive;//用户有效标记，0为失效用户
	private int priority;
	private int flgAccredit = 0;//是否被授权，0为未被授权，1为被授权
	private int flgDegree;
	private String modifierName;
	private String modifer;
	private int effectINQ; //用户生效时间-季度
	private int effectOUTQ;//用户离职时间-季度
	private int effectINY; //用户生效时间-年
	private int effectOUTY;//用户离职时间-年
	private String previousID;
	private String preManagerId;//经理id
	private String preManagerName;
	private String preManagerText;
	
	private String logonId;//用户登录id
	private String userCode;//用户工号
	private String pwd;//用户登录密码
	private String name;//用户真实名字
	private String mss;//用户密级
	private String xlt;//用户小灵通
	private String email;//用户email
	private String remark;//用户remark
	private String lay2Org;//所属二级机构
	private String lay3Org;//所属三级机构
	
	private Org l2Org;
	private Org l3Org;
	
	private UserCommInfo userCommInfo;
	
	private String infoInAddressBook;
	
	private String orgInfo;          // 机构数据
	private String positionInfo;     // 岗位数据
	private String roleInfo;         // 拥有的角色数据
	private String addressInfo;      // 地址簿信息
	private int    assessmentType = 1;//考核周期，默认按月
	private String userDuty;//员工责任

	/**
	 * Starts as an empty set so that the role checks and getCurrentUserRoles can iterate before
	 * setRoles is called.
	 */
	private Set<UserRole> roles = new HashSet(); // 拥有的角色

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getOldOrgId() {
		return oldOrgId;
	}

	public void setOldOrgId(String oldOrgId) {
		this.oldOrgId = oldOrgId;
	}
	
	public Org getOrg() {
		return org;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
	
	public void setOrg(Org org) {
		this.org = org;
	}

	/**
	 * Like getLogonId, getPwd, getXlt, getEmail and getUserCode, this reads from userCommInfo
	 * rather than from the field written by the matching setter. It throws NullPointerException
	 * while userCommInfo is null.
	 */
	public String getMss() {
		return userCommInfo.getMss();
	}

	public void setMss(String mss) {
		this.mss = mss;
	}

	public String getLogonId() {
		return userCommInfo.getLogonId();
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}

	public String getPwd() {
		return userCommInfo.getPwd();
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getName() {
		// Only a flgActive of 0 adds the marker suffix; every other value returns the plain name.
		// getOrgVoFullName and getInfoInAddressBook build on this getter, so they carry the suffix
		// too.
		if(flgActive == 0) {
			return userCommInfo.getName()+"[失效用户]";
		}
		return userCommInfo.getName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXlt() {
		return userCommInfo.getXlt();
	}

	public void setXlt(String xlt) {
		this.xlt = xlt;
	}

	public String getEmail() {
		return userCommInfo.getEmail();
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Collection<User> getAllUsers() {
		return null;
	}

	/**
	 * Marks this node as a user, as opposed to an org, when OrgVo nodes are handled together.
	 */
	public OrgType getType() {
		return OrgType.USER;
	}

	public List<User> getUsers() {
		// A user is a leaf node, so the list holds exactly this object; getSubList does the same
		// for the OrgVo view.
		List<User> list = new ArrayList<User>(1);
		list.add(this);
		return list;
	}

	public List<Role> getCurrentUserRoles() {
		List<Role> roles = new ArrayList<Role>();
		// Each UserRole is unwrapped to its Role in set iteration order, so an empty set yields an
		// empty list.
		for (UserRole ur : getRoles()) {
			roles.add(ur.getRole());
		}
		return roles;
	}

	public List<OrgVo> getSubList() {
		List<OrgVo> list = new ArrayList<OrgVo>(1);
		list.add(this);
		return list;
	}

	public Integer getRuleId() {
		return 0;
	}

	
	/**
	 * Equality compares id only, matching hashCode. Two users with null ids compare equal.
	 * Changing id while a user sits in a hash-based collection leaves it filed under the old hash.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof User)) {
			return false;
		}
		User user = (User) obj;
		boolean b = new EqualsBuilder().append(this.id, user.getId()).isEquals();
		return b;
	}

	/**
	 * @return Returns the orgInfo.
	 */
	public String getOrgInfo() {
		return orgInfo;
	}

	/**
	 * @param orgInfo
	 *            The orgInfo to set.
	 */
	public void setOrgInfo(String orgInfo) {
		this.orgInfo = orgInfo;
	}

	/**
	 * @return Returns the positionInfo.
	 */
	public String getPositionInfo() {
		return positionInfo;
	}

	/**
	 * @param positionInfo
	 *            The positionInfo to set.
	 */
	public void setPositionInfo(String positionInfo) {
		this.positionInfo = positionInfo;
	}

	/**
	 * @return Returns the roles.
	 */
	public Set<UserRole> getRoles() {
		return roles;
	}

	/**
	 * @param roles
	 *            The roles to set.
	 */
	public void setRoles(Set<UserRole> roles) {
		this.roles = roles;
	}

	/**
	 * @return Returns the roleInfo.
	 */
	public String getRoleInfo() {
		return roleInfo;
	}

	/**
	 * @param roleInfo
	 *            The roleInfo to set.
	 */
	public void setRoleInfo(String roleInfo) {
		this.roleInfo = roleInfo;
	}

	/**
	 * 判断当前用户是否是VIP用户
	 * 
	 * @return
	 */
	public boolean isVIP() {
		// Walks each role and then its ancestors through getParent, so a role that inherits from
		// the role with id "3" also counts. The first match ends the search, and a null role is
		// skipped.
		Iterator<UserRole> iter = this.getRoles().iterator();
		while (iter.hasNext()) {
			UserRole ur = iter.next();
			Role role = ur.getRole();
			while (role != null) {
				if (role.getId().equals("3")) {
					return true;
				}
				role = role.getParent();
			}
		}
		return false;
	}

	/**
	 * 判断当前用户是否是SA用户
	 * 
	 * @return
	 */
	public boolean isSa() {
		// Only each role's own id is compared with "1", without climbing parents as isChildrenSa
		// does. A UserRole holding a null role throws NullPointerException here.
		Iterator<UserRole> iter = this.getRoles().iterator();
		while (iter.hasNext()) {
			UserRole ur = iter.next();
			Role role = ur.getRole();
			while (role.getId().equals("1")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断当前用户是否是具有SA角色的子用户
	 * 
	 * @return
	 */
	public boolean isChildrenSa() {
		// Performs the same parent walk as isVIP but looks for id "1". A role whose ancestor chain
		// reaches that role therefore returns true.
		Iterator<UserRole> iter = this.getRoles().iterator();
		while (iter.hasNext()) {
			UserRole ur = iter.next();
			Role role = ur.getRole();
			while (role != null) {
				if (role.getId().equals("1")) {
					return true;
				}
				role = role.getParent();
			}
		}
		return false;
	}

	/**
	 * 判断当前用户的所有角色是否都是角色"2"
	 * 
	 * @return
	 */
	public boolean isSingleStaff() {
		// Returns false at the first role whose id is not "2". A user with no roles at all returns
		// true.
		Iterator<UserRole> iter = this.getRoles().iterator();
		while (iter.hasNext()) {
			UserRole ur = iter.next();
			Role role = ur.getRole();
			while (!role.getId().equals("2")) {
				return false;
			}
		}
		return true;
	}

	public int compareTo(OrgVo o) {
		return 0;
	}

	public String getOrgVoFullName() {		
		// Prefixes each ancestor org's name with an underscore, working outward from the user. A
		// user U in org B under org A gives "A_B_U".
		String orgVoFulame = this.getName();
		
		for(Org tmp = this.getOrg(); tmp != null ; tmp = tmp.getOrg()){
			orgVoFulame = tmp.getName() + "_" + orgVoFulame;
		}
		return orgVoFulame;
		
	}

	public int hashCode() {
		// A null id hashes to 0, matching equals, which treats null ids as equal.
		return this.getId() == null ? 0 : this.getId().hashCode();
	}

	public int getFlgActive() {
		return flgActive;
	}

	public void setFlgActive(int flgActive) {
		this.flgActive = flgActive;
	}
	
	public Date getEffectINDATE() {
		return effectINDATE;
	}

	public void setEffectINDATE(Date effectINDATE) {
		this.effectINDATE = effectINDATE;
	}
	
	public int getEffectINYM() {
		return effectINYM;
	}

	public void setEffectINYM(int effectINYM) {
		this.effectINYM = effectINYM;
	}

	public Date getEffectOUTDATE() {
		return effectOUTDATE;
	}

	public void setEffectOUTDATE(Date effectOUTDATE) {
		this.effectOUTDATE = effectOUTDATE;
	}

	public int getEffectOUTYM() {
		return effectOUTYM;
	}

	public void setEffectOUTYM(int effectOUTYM) {
		this.effectOUTYM = effectOUTYM;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getPositionName() {
		return positionName;
	}
	
	public String getFormualaPositionName(){
		// Null or whitespace-only names give "". Any other name comes back untrimmed, so " Dev "
		// stays " Dev ".
		if(positionName!=null&&positionName.trim().length()>0) return positionName;
		return "";
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	
	public UserCommInfo getUserCommInfo() {
		return userCommInfo;
	}

	public void setUserCommInfo(UserCommInfo userCommInfo) {
		this.userCommInfo = userCommInfo;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}
	
	public int getFlgAccredit() {
		return flgAccredit;
	}

	public void setFlgAccredit(int flgAccredit) {
		this.flgAccredit = flgAccredit;
	}

	public String getInfoInAddressBook() {
		// The conditional covers the whole concatenation. A null full path therefore leaves the
		// first part empty and drops the name as well. With path "P", name "U", logon "u1", a null
		// xlt and email "e", the result is "P:U,u1,,e", and xlt comes before email. The field is
		// overwritten on every call, and org must not be null.
		String orgFullPath=org.getFullPathName()==null?"":org.getFullPathName()+":"+getName();
		String loginID=getLogonId()==null?"":getLogonId();
		String email=getEmail()==null?"":getEmail();
		String xlt=getXlt()==null?"":getXlt();
		
		 infoInAddressBook = orgFullPath + "," + loginID + "," + xlt
				+ "," + email;
				
		return infoInAddressBook;
	}

	public String getUuvID() {
		return uuvID;
	}

	public void setUuvID(String uuvID) {
		this.uuvID = uuvID;
	}

	public int getFlgDegree() {
		return flgDegree;
	}

	public void setFlgDegree(int flgDegree) {
		this.flgDegree = flgDegree;
	}

	public String getModifer() {
		return modifer;
	}

	public void setModifer(String modifer) {
		this.modifer = modifer;
	}

	public String getModifierName() {
		return modifierName;
	}

	public void setModifierName(String modifierName) {
		this.modifierName = modifierName;
	}


	public int getEffectINQ() {
		return effectINQ;
	}

	public void setEffectINQ(int effectINQ) {
		this.effectINQ = effectINQ;
	}

	public int getEffectINY() {
		return effectINY;
	}

	public void setEffectINY(int effectINY) {
		this.effectINY = effectINY;
	}

	public int getEffectOUTQ() {
		return effectOUTQ;
	}

	public void setEffectOUTQ(int effectOUTQ) {
		this.effectOUTQ = effectOUTQ;
	}

	public int getEffectOUTY() {
		return effectOUTY;
	}

	public void setEffectOUTY(int effectOUTY) {
		this.effectOUTY = effectOUTY;
	}

	public String getPreviousID() {
		return previousID;
	}

	public void setPreviousID(String previousID) {
		this.previousID = previousID;
	}

	public String getLay2Org() {		
		// Looks only at the user's own org and its direct parent. Layer 2 gives the org's name,
		// layer 3 gives its parent's name, and any other layer gives "". getCompanyName, by
		// contrast, walks the whole chain.
		if(org.getLayer()==2)
			return org.getName();
		else if(org.getLayer()==3)
			return org.getOrg().getName();
		else
			return "";
	}

	public String getLay3Org() {
		if(org.getLayer()==3)
			return org.getName();
		else
			return "";
	}
		

	public Org getL2Org() {
		// Follows the same layer rule as getLay2Org but returns the Org object itself, or null
		// outside layers 2 and 3.
		if(org.getLayer()==2)
			return org;
		else if(org.getLayer()==3)
			return org.getOrg();
		else
			return null;
	}

	public Org getL3Org() {
		// Only a layer-3 org is returned; every other layer gives null.
		if(org.getLayer()==3)
			return org;
		else if(org.getLayer()<3)
			return null;
		else
			return null;
	}
	
	public String getPreManagerId() {
		return preManagerId;
	}

	public void setPreManagerId(String preManagerId) {
		this.preManagerId = preManagerId;
	}

	public String getPreManagerName() {
		return preManagerName;
	}

	public void setPreManagerName(String preManagerName) {
		this.preManagerName = preManagerName;
	}


	public String getPreManagerText() {
		// When a manager id is present, the text is rebuilt from the id and name on each call,
		// replacing any value passed to setPreManagerText. With a null or empty id, the stored
		// text is returned unchanged.
		if(preManagerId!=null&&preManagerId.length()>0)
			preManagerText=AddressHelper.parse(preManagerId, preManagerName, 20);
		return preManagerText;
	}

	public void setPreManagerText(String preManagerText) {
		this.preManagerText = preManagerText;
	}

	public String getUserCode() {
		return userCommInfo.getUserCode();
	}

	public int getAssessmentType() {
		return assessmentType;
	}

	public void setAssessmentType(int assessmentType) {
		this.assessmentType = assessmentType;
	}
	
	public String getAssTypes(){
		return BatchDateUtils.getAssessmentTypeString(assessmentType);
	}

	public boolean isMonthAss() {
		// BatchDateUtils expands assessmentType into an int array. This method scans the array for
		// 1, just as isQuarterAss scans for 2 and isYearAss for 4.
		int[] types = BatchDateUtils.getAssessmentType(assessmentType);
		for(int i=0;i<types.length;i++){
			if(types[i]==1){
				return true;
			}
		}
		return false;
	}
	
	public boolean isQuarterAss() {
		int[] types = BatchDateUtils.getAssessmentType(assessmentType);
		for(int i=0;i<types.length;i++){
			if(types[i]==2){
				return true;
			}
		}
		return false;
	}
	public boolean isYearAss() {
		int[] types = BatchDateUtils.getAssessmentType(assessmentType);
		for(int i=0;i<types.length;i++){
			if(types[i]==4){
				return true;
			}
		}
		return false;
	}
	
	public String getParentFullName(){
		Org org=this.getOrg();
		// The org with this fixed id yields an empty string. Otherwise everything after the first
		// "-" of the org's full name is kept, so "A-B-C" gives "B-C". A name without "-" comes
		// back whole, because indexOf returns -1 and the cut then starts at 0.
		if(org.getId().equalsIgnoreCase("OR1000000001"))return "";
		String fullName=this.getOrg().getFullName();
		return fullName.substring(fullName.indexOf("-")+1);
	}

	public String getPositionLayer() {
		return positionLayer;
	}

	public void setPositionLayer(String positionLayer) {
		this.positionLayer = positionLayer;
	}

	public String getAddressInfo() {
		// Recomputed from the whole user on every call, so a value passed to setAddressInfo is
		// replaced the next time this getter runs.
		addressInfo=AddressHelper.parse(this);
		return addressInfo;
	}

	public void setAddressInfo(String addressInfo) {
		this.addressInfo = addressInfo;
	}
	
	public String getCompanyName(){
		// Climbs from the user's org through its ancestors and returns the first layer-2 name. It
		// returns null when no such layer exists or org is null. getDepartmentName and
		// getCenterName do the same for layers 3 and 4.
		Org temp=org;
		while (temp!=null) {
			if(temp.getLayer()==2)return temp.getName();
			temp=temp.getOrg();
		}	
		return null;
	}
	
	public String getDepartmentName(){
		Org temp=org;
		while (temp!=null) {
			if(temp.getLayer()==3)return temp.getName();
			temp=temp.getOrg();
		}	
		return null;
	}
	
	public String getCenterName(){
		Org temp=org;
		while (temp!=null) {
			if(temp.getLayer()==4)return temp.getName();
			temp=temp.getOrg();
		}	
		return null;
	}

	public String getUserDuty() {
		return userDuty;
	}

	public void setUserDuty(String userDuty) {
		this.userDuty = userDuty;
	}
}
