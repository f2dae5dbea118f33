/*
 * Holds one announcement: its title, body, a begin/end display window, creator and last-modifier
 * audit fields, and the set of CommentScope entries naming the users or organizations that can see
 * it. It is a plain JavaBean with a no-argument constructor and a getter/setter per field. Each
 * CommentScope points back to its announcement through its own comment field, so the two sides are
 * linked from both ends.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 公告VO
 */
public class Comment extends BaseVO {

	private static final long serialVersionUID = -1135426329517946880L;
	private String id;
	private String title;				//标题
	private String content;				//内容
	private Date beginDate;				//开始日期
	private Date endDate;				//结束日期
	/**
	 * The creator and the last modifier are each kept both as a login name and as a display name,
	 * so lists can show names without looking up the user.
	 */
	private String creator;				//创建人登录名
	private String creatorName;			//创建人姓名
	private Date createDate;			//创建时间
	private Date lastModifyDate;		//最后修改时间
	private String lastModifyer;		//最后修改人登录名
	private String lastModifyName;		//最后修改人姓名

	/**
	 * Starts as an empty HashSet, so getCommentScope returns a usable set unless setCommentScope
	 * is given null. Membership follows CommentScope's equals and hashCode from BaseVO.
	 */
	private Set<CommentScope> commentScope = new HashSet<CommentScope>();	//发布范围

	public Comment() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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

	public Date getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(Date lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public String getLastModifyer() {
		return lastModifyer;
	}

	public void setLastModifyer(String lastModifyer) {
		this.lastModifyer = lastModifyer;
	}

	public String getLastModifyName() {
		return lastModifyName;
	}

	public void setLastModifyName(String lastModifyName) {
		this.lastModifyName = lastModifyName;
	}

	public Set<CommentScope> getCommentScope() {
		return commentScope;
	}

	public void setCommentScope(Set<CommentScope> commentScope) {
		this.commentScope = commentScope;
	}
}
