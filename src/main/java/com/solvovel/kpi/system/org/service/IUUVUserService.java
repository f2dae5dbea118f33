/*
 * Declares user-side sync with UUV: reading change and relation logs from a start time, applying
 * an incoming message packet for a channel and sync type, and finding or initialising common user
 * information.
 */
package com.solvovel.kpi.system.org.service;

import com.solvovel.kpi.system.org.vo.UUVUser;
import com.solvovel.kpi.system.org.vo.UserCommInfo;

import java.util.List;

public interface IUUVUserService {
	
	public List<UUVUser> listUserChangeLogs(String startTime);
	public List<UUVUser> listUserRelations(String startTime);
	public void doSync(int channelKey, String msgPacket, String syncType);
	public UUVUser findRelation(int relationID, String syncType);
	public UUVUser findChangeLog(int relationID);
	
	public UserCommInfo findUserCommonInfo(String combineName);
	/**
	 * 通用信息数据字典初始化功能，将本地用户组织机构登录名信息报文发送给UUV，由UUV进行通用信息数据字典初始化操作。
	 */
	public void initCommonInfo();

}
