/*
 * Records one entry of an announcement's visibility list: the owning Comment plus the id, type
 * code and display name of a user or organization allowed to see it.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.base.BaseVO;

/**
 * 公告的发布范围（可看到公告的用户或组织）
 */
public class CommentScope extends BaseVO {

	private static final long serialVersionUID = 4473946716305457723L;
	private String id;
	/**
	 * Refers back to the owning Comment, which holds this entry in its commentScope set.
	 */
	private Comment comment;		//所属公告
	private String objectId;		//对象ID
	/**
	 * A numeric type code that says how objectId should be read.
	 */
	private int objectType;			//对象类型
	private String objectName;		//对象名称

	public CommentScope() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
