/*
 * Plain data holder for one logged request, filled by LogServiceImpl.createLog: the request path
 * as module, the query string as message, the client IP in text and numeric form, and the user and
 * time. Creator fields stay null for anonymous requests.
 */
package com.solvovel.kpi.system.security.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 操作日志VO
 */
public class Log extends BaseVO {

	private static final long serialVersionUID = 1964536207139937258L;
	private String id;
	private String module;			//操作的模块（请求路径）
	private String message;			//操作内容（请求参数）
	private String ip;				//客户端IP
	/**
	 * Being a primitive, this reads as 0 until setIp_num is called, never null.
	 */
	private long ip_num;			//IP的数值形式，用于按IP段查询
	private String creator;			//操作人ID
	private String creatorName;		//操作人姓名
	/**
	 * createLog sets this when the request is logged, not when the buffered record is later
	 * written.
	 */
	private Date createDate;		//操作时间

	public Log() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public long getIp_num() {
		return ip_num;
	}

	public void setIp_num(long ip_num) {
		this.ip_num = ip_num;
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
}
