/*
 * Represents one special permission on an Attach. It holds the granted party, identified by wasId
 * and an int wasType, along with that party's display name and four int fields for create, read,
 * update and delete. The attach field points back to the owning Attach and is set by
 * Attach.addAttachAuth. equals, hashCode and toString use every field except attach.
 */
package com.solvovel.kpi.common.attach.model;

import com.solvovel.kpi.base.BaseVO;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class AttachAuth extends BaseVO {
	
	private static final long serialVersionUID = -1031140279529400026L;

	private String id;
	/**
	 * Back reference to the owner. It is left out of equals, hashCode and toString so that
	 * comparing or printing never walks back into Attach.
	 */
	private Attach attach=null;
	private String wasId;//被授权对象的ID
	/**
	 * Together with wasId, this is the pair that IAttachAuthDao.findAttachAuths filters on.
	 */
	private int wasType;//被授权对象的类型
	private String wasName;

	/**
	 * Each permission is an int rather than a boolean, and no range is enforced here.
	 */
	private int pcreate;
	private int pread;
	private int pupdate;
	private int pdelete;
	
	public AttachAuth() {
	}
	@Override
	public String getId() {
		return this.id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
	public Attach getAttach() {
		return this.attach;
	}
	public void setAttach(Attach attach) {
		this.attach = attach;
	}
	public String getWasId() {
		return this.wasId;
	}
	public void setWasId(String wasId) {
		this.wasId = wasId;
	}
	
	public int getWasType() {
		return this.wasType;
	}
	public void setWasType(int wasType) {
		this.wasType = wasType;
	}
	public String getWasName() {
		return this.wasName;
	}
	public void setWasName(String wasName) {
		this.wasName = wasName;
	}
	public int getPcreate() {
		return this.pcreate;
	}
	public void setPcreate(int pcreate) {
		this.pcreate = pcreate;
	}
	public int getPread() {
		return this.pread;
	}
	public void setPread(int pread) {
		this.pread = pread;
	}
	public int getPupdate() {
		return this.pupdate;
	}
	public void setPupdate(int pupdate) {
		this.pupdate = pupdate;
	}
	public int getPdelete() {
		return this.pdelete;
	}
	public void setPdelete(int pdelete) {
		this.pdelete = pdelete;
	}

	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof AttachAuth)) {
			return false;
		}
		AttachAuth attachAuth = (AttachAuth) object;
		// Because hashCode reads the same fields, changing any of them while the object sits in
		// Attach's HashSet leaves it in the wrong bucket. Set contains and remove then fail to
		// find it.
		return new EqualsBuilder().append(this.id, attachAuth.id).append(
				this.wasId, attachAuth.wasId)
				.append(this.wasType, attachAuth.wasType).append(this.wasName,
						attachAuth.wasName).append(this.pcreate,
						attachAuth.pcreate).append(this.pread, attachAuth.pread).append(
						this.pupdate, attachAuth.pupdate).append(this.pdelete,
						attachAuth.pdelete).isEquals();
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(-426830461, 631494429).append(this.id)
				.append(this.wasId).append(this.wasType).append(this.wasName)
				.append(this.pcreate).append(this.pread).append(this.pupdate).append(
						this.pdelete).toHashCode();
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id", this.id).append("wasId", this.wasId)
				.append("wasType", this.wasType).append("wasName",
						this.wasName).append("pcreate", this.pcreate).append("pread",
						this.pread).append("pupdate", this.pupdate).append(
						"pdelete", this.pdelete).toString();
	}
}
