/*
 * Holds one attachment record: its owning resource, file name and extension, size, creator,
 * evaluation-tree node, optional parent attachment and raw content, plus a set of AttachAuth
 * grants. The thirteen-argument constructor serves metadata-only queries that leave the content
 * out. addAttachAuth keeps both sides of the Attach–AttachAuth link in step. equals, hashCode and
 * toString all work from one fixed group of scalar fields, so content, grants and node data never
 * affect them.
 */
package com.solvovel.kpi.common.attach.model;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 考核附件
 * 
 */
public class Attach extends BaseVO {
	private static final long serialVersionUID = -1827819536794713731L;

	private String id;

	private String name; // 附件表头名称

	private String resourceId;// 所属的业务ID

	/**
	 * Stored under this spelling but read and written through getResourceName and setResourceName;
	 * the HQL constructor never fills it.
	 */
	private String resouceName; // 所属的业务名称

	private String fileName;// 附件名
	
	private String extendName;// 附件扩展名

	private long fileSize; // 附件大小

	/**
	 * flagDelete and flgOpenAll are plain ints whose values this class never checks, and both
	 * start at zero.
	 */
	private int flagDelete; // 是否被删除

	private int flgOpenAll;// 是否公开

	private String genPersonId;// 生成人的ID

	private String genPersonName;// 生成人名称
	
	private String nodeId;// 评估树节点ID

	private String nodeName;// 评估树节点名称
	
	private Date genDate;// 生成日期
	private String remark;// 备注
	
	/** 附件内容 */
	private byte[] fileContent;
	
	/**
	 * Id of the main attachment this one belongs to. AttachDaoImp.deleteAttachByParentAttach
	 * removes every row carrying a given value here.
	 */
	private String parentAttachId; // 附件关联属性
	
	// ///////////////////////////////////集合的属性///////////////////////////////////////
	private Set attachAuthSet = new HashSet();// 附件的特别权限集合	

	// ///////////////////////////////////集合的属性///////////////////////////////////////
	public Attach() {
	}

	/**
	 * 仅列出附件信息，不含内容的构造函数
	 * @param id - 附件主键
	 * @param name - 附件名称
	 * @param resourceId - 所属的业务ID
	 * @param fileName - 附件URI
	 * @param fileSize - 附件大小
	 * @param genDate - 附件生成日期
	 * @param remark - 备注
	 */
	public Attach(String id, String name, String resourceId, String fileName,
			String extendName,long fileSize, Date genDate, String parentAttachId, String remark,
			String genPersonId, String genPersonName, String nodeId, String nodeName) {
		// The parameter order mirrors the select-new clause in AttachDaoImp.listAttachs(String),
		// which calls this constructor, so reordering one without the other breaks that query.
		super();
		this.id = id;
		this.name = name;
		this.resourceId = resourceId;
		this.fileName = fileName;
		this.extendName = extendName;
		this.fileSize = fileSize;
		this.genDate = genDate;
		this.parentAttachId = parentAttachId;
		this.remark = remark;
		this.genPersonId = genPersonId;
		this.genPersonName = genPersonName;
		this.nodeId = nodeId;
		this.nodeName = nodeName;
	}

	public void addAttachAuth(AttachAuth attachAuth) {
		// Setting the back reference first keeps both ends of the link consistent. AttachAuth's
		// hashCode does not read attach, so this order does not affect set placement, but the
		// grant's other fields should be final before it is added, since the set hashes on them.
		attachAuth.setAttach(this);
		this.attachAuthSet.add(attachAuth);
	}

	@SuppressWarnings("unchecked")
	public void addAttachAuths(List attachAuthList) {
		// Each element is cast to AttachAuth, so any other element type throws ClassCastException,
		// and a null list throws NullPointerException.
		for (int i = 0; i < attachAuthList.size(); i++) {
			AttachAuth attachAuth = (AttachAuth) attachAuthList.get(i);
			addAttachAuth(attachAuth);
		}
	}

	public Set getAttachAuthSet() {
		return this.attachAuthSet;
	}

	public void setAttachAuthSet(Set attachAuthSet) {
		// Replaces the set as given without setting the back reference on its members, unlike
		// addAttachAuth.
		this.attachAuthSet = attachAuthSet;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return this.resouceName;
	}

	public void setResourceName(String resouceName) {
		this.resouceName = resouceName;
	}

	public String getFileName() {
		return this.fileName;
	}

	/**
	 * 取得实际文件名
	 * 
	 * @return String
	 */
	public String getReaame() {
		// Takes the part of fileName between the last slash and the last dot, then appends
		// extendName unchanged: fileName 'up/x/report.tmp' with extendName '.pdf' gives
		// 'report.pdf'. A fileName with no dot makes substring throw, and extendName must carry
		// its own leading dot.
		String name = fileName.substring(fileName.lastIndexOf("/") + 1,fileName
				.lastIndexOf("."));// 得到文件名
		return new StringBuilder(name).append(extendName).toString();
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;

	}

	public String getExtendName() {
		return this.extendName;
	}

	public void setExtendName(String extendName) {
		this.extendName = extendName;
	}
	
	public long getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getFlagDelete() {
		return this.flagDelete;
	}

	public void setFlagDelete(int flagDelete) {
		this.flagDelete = flagDelete;
	}

	public String getGenPersonId() {
		return this.genPersonId;
	}

	public void setGenPersonId(String genPersonId) {
		this.genPersonId = genPersonId;
	}

	public Date getGenDate() {
		return this.genDate;
	}

	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Compares the same eleven fields that hashCode uses, so equal objects always hash alike.
		// name, flgOpenAll, node data, parentAttachId, content and the grant set are ignored, and
		// two unsaved objects with the same values are equal even with null ids.
		if (!(object instanceof Attach)) {
			return false;
		}
		Attach attach = (Attach) object;
		return new EqualsBuilder().append(this.id, attach.id).append(
				this.resourceId, attach.resourceId).append(this.resouceName,
				attach.resouceName).append(this.fileName, attach.fileName)
				.append(this.extendName, attach.extendName).append(this.fileSize,
						attach.fileSize).append(this.flagDelete,
								attach.flagDelete).append(this.genPersonId,
										attach.genPersonId).append(this.genPersonName,
												attach.genPersonName).append(this.genDate,
														attach.genDate).append(this.remark,
																attach.remark).isEquals();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(-426830461, 631494429).append(this.id)
				.append(this.resourceId).append(this.resouceName).append(
						this.fileName).append(this.extendName).append(
								this.fileSize).append(this.flagDelete).append(
										this.genPersonId).append(this.genPersonName).append(
												this.genDate).append(this.remark).toHashCode();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints only the equals fields, one per line; fileContent and the grant set are left out,
		// so printing never dumps file bytes.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id", this.id).append("resourceId", this.resourceId)
				.append("resouceName", this.resouceName).append("fileName",
						this.fileName).append("extendName", this.extendName).append("fileSize",
								this.fileSize).append("flagDelete", this.flagDelete)
								.append("genPersonId", this.genPersonId).append("genPersonName",
										this.genPersonName).append("genDate", this.genDate)
										.append("remark", this.remark).toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlgOpenAll() {
		return flgOpenAll;
	}

	public void setFlgOpenAll(int flgOpenAll) {
		this.flgOpenAll = flgOpenAll;
	}

	public String getGenPersonName() {
		return genPersonName;
	}

	public void setGenPersonName(String genPersonName) {
		this.genPersonName = genPersonName;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	public String getParentAttachId() {
		return parentAttachId;
	}

	public void setParentAttachId(String parentAttachId) {
		this.parentAttachId = parentAttachId;
	}


	public String getNodeId() {
		return this.nodeId;
	}


	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return this.nodeName;
	}


	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

}
