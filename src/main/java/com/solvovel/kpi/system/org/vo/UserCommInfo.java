/*
 * Holds the identity data shared by all of one person's User records across organizations: name,
 * logon id, password, security level, phone, email, staff code, external UUV user id and an
 * activity flag.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;

/**
 * 用户公共信息VO（对应sys_user_comminfo）
 * 同一个人在多个组织机构下的身份(User)共用一份公共信息
 */
public class UserCommInfo extends BaseVO {

	private static final long serialVersionUID = 2370384170734405601L;
	private String id;
	private String name;			//用户真实名字
	/**
	 * The logon id is kept here rather than on each User, so one person has one login for all
	 * their organizations.
	 */
	private String logonId;			//用户登录id
	private String pwd;				//用户登录密码（明文）
	private String mss;				//用户密级
	private String xlt;				//用户小灵通
	private String email;			//用户email
	private String userCode;		//用户工号
	/**
	 * Links this record to the user id in the UUV source that the org sync reads from.
	 */
	private String uuvID;			//UUV中的用户ID
	/**
	 * Three states are stored in one int; soft deletion (2) is distinct from inactive (0).
	 */
	private int flgActive;			//有效标记，0为失效，1为有效，2为软删除

	public UserCommInfo() {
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

	public String getLogonId() {
		return logonId;
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMss() {
		return mss;
	}

	public void setMss(String mss) {
		this.mss = mss;
	}

	public String getXlt() {
		return xlt;
	}

	public void setXlt(String xlt) {
		this.xlt = xlt;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUuvID() {
		return uuvID;
	}

	public void setUuvID(String uuvID) {
		this.uuvID = uuvID;
	}

	public int getFlgActive() {
		return flgActive;
	}

	public void setFlgActive(int flgActive) {
		this.flgActive = flgActive;
	}
}
