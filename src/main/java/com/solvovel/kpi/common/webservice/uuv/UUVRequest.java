/*
 * Carries an IASID, a time stamp and a key as public fields, filled directly or through the
 * three-argument constructor.
 */
package com.solvovel.kpi.common.webservice.uuv;

/**
 *  组织结构与证书系统的接口请求类
 */
public class UUVRequest {
	public String IASID;
	public String timeStamp;
	public String key;
	public UUVRequest(){}
	public UUVRequest(String IASIDstr, String timestr, String key) {
		this.IASID = IASIDstr;
		this.timeStamp = timestr;
		this.key = key;
	}
}
