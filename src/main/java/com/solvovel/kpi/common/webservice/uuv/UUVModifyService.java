/*
 * Pulls change-log records from the UUV service and writes them into staging tables within one
 * transaction. saveChangeLog reads the last sync time and log ID from sys_uuv_synctime and asks
 * UUVClient for records up to an end time built from the next day. It hands the returned XML to
 * dealXml, and when parsing yields a final log, it stores that log's time and ID as the new sync
 * point before committing. dealXml parses the XML and passes each log that carries a Sync element
 * to dealLog, which chooses relation, user or organization handling by object type and action.
 * getInstance hands out one shared instance.
 */
package com.solvovel.kpi.common.webservice.uuv;

import com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.PSOConfig;
import com.solvovel.kpi.common.webservice.uuv.vo.ObjectRelations;
import com.solvovel.kpi.common.webservice.uuv.vo.OrgChangeLog;
import com.solvovel.kpi.common.webservice.uuv.vo.UserChangeLog;
import com.solvovel.kpi.system.org.OrgHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class UUVModifyService {
	/**
	 * getInstance creates this lazily and destroy clears it, so the next getInstance after destroy
	 * builds a new instance.
	 */
	public static UUVModifyService _instance = null;
	/**
	 * Page size sent to the paginated UUV call. It is replaced by the configured sync size when
	 * that is non-blank, and because the field is static the replacement carries over to later
	 * runs.
	 */
	private static String syncSize = "20";
	static Logger logger = Logger.getLogger(UUVModifyService.class);

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static UUVModifyService getInstance() {
		if (_instance == null) {
			_instance = new UUVModifyService();
		}
		return _instance;
	}

	private UUVModifyService() {
		
	}
	/**
	 * 保存用户维度同步返回XML至数据表(从UUV取用户维度的日志数据放至至暂存表中)
	 */
	public synchronized void saveChangeLog() throws Throwable {
		// Runs the whole pull-and-store cycle on one connection with auto-commit off. The staged
		// rows and the new sync point are therefore committed together or rolled back together. An
		// Exception is caught and logged rather than rethrown, so the user-info refresh after the
		// finally block still runs.
		Connection conn = null;
		PreparedStatement pstmt = null;
		String xml = null;
		String[] result = null;
		try {
			conn = ConnectionManager.getConnection();
			conn.setAutoCommit(false);
			UUVClient uuv = new UUVClient();
			// sync[0] is the last sync time as 'YYYY-MM-DD hh24:mi:ss' text and sync[1] is the
			// last log ID; both stay null when no row with id 1 exists.
			String[] sync = getLastSyncTimeAndLogID(conn);
			Date date = new Date();

			// The window ends at a time built from the day after the current date, so records
			// logged later today fall inside it.
			String endTime = UUVUtil.getDateFormat(UUVUtil
					.getNextDay(date));
			
			System.out.print("sync time from :" + sync[0] + " to"+ endTime+"   LogId:"+sync[1]+"  type:"+PSOConfig.GetRecordsRoute());
			// Route "1" passes syncSize as the page count along with the stored log ID, and route
			// "0" requests all rows. Any other route leaves xml null, which dealXml turns into a
			// null result, so the sync point is not updated.
			if ("1".equals(PSOConfig.GetRecordsRoute().trim())) {
				if(!"".equals(PSOConfig.getSyncSize().trim())){
					syncSize=PSOConfig.getSyncSize().trim();
				}				
				System.out.print("......start to sync uuv data，syncType：paginatio  Count：["+syncSize+"]");
				xml = uuv.getDataModifyRecords(sync[0], endTime, sync[1],syncSize);
				System.out
					.print("......end to sync uuv data，syncType：paginatio；pageCount：["
							+ syncSize + "]");
			} else if ("0".equals(PSOConfig.GetRecordsRoute())) {
				System.out.print("......start to sync uuv data，syncType：allRow");
				xml = uuv.getDataModifyRecords(sync[0], endTime, sync[1]);
				System.out.print("......end to sync uuv data，syncType：allRow");
			}
			logger.debug("xml:"+xml);
			
			// A null result means one of three things: the XML was empty, the Result code was not
			// "0", or the last log in the batch had no Sync element. In each case the stored sync
			// point stays as it was.
			result = dealXml(conn, xml);
			if (result != null) {
				System.out.print("last syncTime:" + result[0]
						+ " last sync LogID:" + result[1]);
				// updateSyncTime reports failure through its return value instead of throwing, so
				// a failed update here does not stop the commit.
				updateSyncTime(conn, result[0], result[1]);
				logger.debug(" sync uuv data finish!!!........");
			}
			conn.commit();
		} catch (Exception e) {
			try{
				// Rollback discards every row that dealLog staged during this run.
				conn.rollback();
			}catch(SQLException e1){
				logger.error(e.toString());
			}

			e.printStackTrace();
		} finally {
			result = null;
			xml = null;
			try {
				conn.setAutoCommit(true);
			} catch (Exception e) {
				logger.error(e.toString());
			}

			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
			}
			pstmt = null;
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
			}
			conn = null;
		}
		// Refreshes cached user information after every run, whether or not new logs were stored.
		OrgHelper.initUserCommonInfo();
	}

	/**
	 * 保存组织架构同步返回XML至数据表
	 */
	public String[] dealXml(Connection conn, String xml) throws Throwable {
		// Returns the last log's time and ID, or null. Any parse or insert failure is rethrown so
		// that saveChangeLog rolls back.
		if (xml == null || "".equals(xml.trim())) {
			return null;
		}
		File file = null;
		FileOutputStream output = null;
		String[] syncResult = null;
		try {
			long curTime = System.currentTimeMillis();
			// The XML is written to a file in the working directory, named by the current
			// millisecond, and parsed from there. The finally block deletes the file whether
			// parsing succeeds or fails.
			file = new File(curTime + ".xml");
			output = new FileOutputStream(file);
			// The header is plain ASCII, and the body is encoded as gbk to match the encoding that
			// the header declares.
			String xmlHead = "<?xml version=\"1.0\" encoding=\"gbk\"?>";
			output.write(xmlHead.getBytes());
			output.write(xml.getBytes("gbk"));
			output.close();

			SAXBuilder builder = new SAXBuilder();
			// 禁止解析外部实体
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(file);
			Element root = doc.getRootElement();
			// Only the first Result element is read. Any value other than "0" after trimming
			// returns null before the database is touched.
			Element result = (Element) root.getChildren("Result").get(0);
			String strResult = result.getText();

			if (!(strResult.trim().equals("0"))) {
				return null;
			}
			Element elogs = (Element) root.getChildren("UUVChangeLogs").get(0);
			List logs = elogs.getChildren("UUVChangeLog");
			int logNum = logs.size();
			for (int i = 0; i < logNum; i++) {
				Element log = (Element) logs.get(i);
				Element logID = (Element) log.getChildren("LogID").get(0);
				String strLogID = logID.getText().trim();
				Element logTime = (Element) log.getChildren("LogTime").get(0);
				String strLogTime = logTime.getText().trim();
				// Turns text shaped like yyyy-MM-ddTHH:mm:ss.SSS into yyyy-MM-dd HH:mm:ss by
				// putting a space at index 10 and dropping everything after index 18. Text shorter
				// than 19 characters is kept as is.
				if (strLogTime.length() >= 19) {
					strLogTime = strLogTime.substring(0, 10) + " "
							+ strLogTime.substring(11, 19);
				}
				Element objectType = (Element) log.getChildren("ObjectType")
						.get(0);
				String strObjectType = objectType.getText().trim();
				Element actionType = (Element) log.getChildren("ActionType")
						.get(0);
				String strActionType = actionType.getText().trim();
				Element sync = null;
				// Logs without a Sync element are skipped and insert nothing.
				if (log.getChildren("Sync").size() > 0) {
					sync = (Element) log.getChildren("Sync").get(0);
				}
				if (sync != null) {
					try {
						this
								.dealLog(conn, strLogID, strLogTime,
										strObjectType, strActionType, sync);

						// Only the log at the last index sets the result, so the returned pair is
						// the final log's time and ID. If that last log has no Sync element, the
						// method returns null even though earlier logs were inserted.
						if (i == logNum - 1) {
							syncResult = new String[2];
							syncResult[0] = strLogTime;
							syncResult[1] = strLogID;
						}
					} catch (Exception e) {
						syncResult = null;
						e.printStackTrace();
						logger.error(e.toString());
						throw e;
					}
					
				}
			}
		} catch (Exception e) {
			syncResult = null;
			e.printStackTrace();
			throw e;
		} finally {
			if (file != null) {
				file.delete();
				file = null;
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				output = null;
			}
		}
		return syncResult;
	}

	/**
	 * 将获取的组织架构xml处理成对象并存至库表
	 */
	public boolean dealLog(Connection conn, String logID, String logTime,
			String strObjectType, String strActionType, Element sync)
			throws Throwable {
		boolean deal = false;
		String syncType = "";
		
		// Object types starting with 'R' are relations. ROU and ROO go on to the action handling,
		// while RGU, RGO and RGG return true at once with nothing inserted.
		if (strObjectType.charAt(0) == 'R') {
			UUVObjectManager objConDAO = new UUVObjectManager();

			int upObjType = 0;
			int subObjType = 0;
			if (strObjectType.equals("ROU")) {
				upObjType = 1;
				subObjType = 2;
			} else if (strObjectType.equals("ROO")) {
				upObjType = 1;
				subObjType = 1;
			} else if (strObjectType.equals("RGU")) {
				upObjType = 3;
				subObjType = 2;
				return true;
			} else if (strObjectType.equals("RGO")) {
				upObjType = 3;
				subObjType = 1;
				return true;
			} else if (strObjectType.equals("RGG")) {
				upObjType = 3;
				subObjType = 3;
				return true;
			}

			// ADD stores the AFTER snapshot and DEL stores the BEFORE snapshot. MOD stores both as
			// two rows tagged BEFORE and AFTER, and an unrecognized action inserts nothing.
			if (strActionType.equals("ADD")) {
				Element objCon = (Element) sync.getChildren("AFTER").get(0);
				syncType = "AFTER";
				ObjectRelations objConn = ObjectRelations.constructObjectConn(objCon,
						logID, logTime, strObjectType, strActionType, syncType);
				objConDAO.insertObjectRelations(conn, objConn);
				
			} else if (strActionType.equals("MOD")) {
				Element objCon = (Element) sync.getChildren("BEFORE").get(0);
				syncType = "BEFORE";
				ObjectRelations objConn = ObjectRelations.constructObjectConn(objCon,
						logID, logTime, strObjectType, strActionType, syncType);
				// syncType becomes AFTER before the BEFORE row is inserted, but that row's object
				// was already built with the earlier value, so it keeps its BEFORE tag.
				syncType = "AFTER";
				objConDAO.insertObjectRelations(conn, objConn);
				objCon = (Element) sync.getChildren("AFTER").get(0);
				objConn = ObjectRelations.constructObjectConn(objCon, logID, logTime,
						strObjectType, strActionType, syncType);
				objConDAO.insertObjectRelations(conn, objConn);
			} else if (strActionType.equals("DEL")) {
				Element objCon = (Element) sync.getChildren("BEFORE").get(0);
				syncType = "BEFORE";
				ObjectRelations objConn = ObjectRelations.constructObjectConn(objCon,
						logID, logTime, strObjectType, strActionType, syncType);
				objConDAO.insertObjectRelations(conn, objConn);
			}
		} else if (strObjectType.equals("USR")) {
			UUVObjectManager objConDAO = new UUVObjectManager();
			if (strActionType.equals("ADD")) {
				syncType = "BEFORE";
				Element user = (Element) sync.getChildren("AFTER").get(0);
				UserChangeLog objUser = UserChangeLog.constructUser(user, logID,
						logTime, strObjectType, strActionType);
				objConDAO.insertUser(conn, objUser);
			} else if (strActionType.equals("MOD")) {
				Element user = (Element) sync.getChildren("AFTER").get(0);
				UserChangeLog objUser = UserChangeLog.constructUser(user, logID,
						logTime, strObjectType, strActionType);
				objConDAO.insertUser(conn, objUser);
			} else if (strActionType.equals("DEL")) {
				Element user = (Element) sync.getChildren("BEFORE").get(0);
				UserChangeLog objUser = UserChangeLog.constructUser(user, logID,
						logTime, strObjectType, strActionType);
				objConDAO.insertUser(conn, objUser);
			}
		} else if (strObjectType.equals("ORG")) {
			UUVObjectManager obj = new UUVObjectManager();
			Element org;
			// For ADD and MOD, syncType is still the empty string when it reaches constructOrg;
			// only DEL passes BEFORE.
			if (strActionType.equals("ADD") || strActionType.equals("MOD")) {
				org = (Element) sync.getChildren("AFTER").get(0);
				OrgChangeLog objOrg = OrgChangeLog.constructOrg(org, logID, logTime,
						strObjectType, strActionType,syncType);
				obj.insertOrg(conn, objOrg);
			} else if (strActionType.equals("DEL")) {
				syncType = "BEFORE";
				org = (Element) sync.getChildren("BEFORE").get(0);
				OrgChangeLog objOrg = OrgChangeLog.constructOrg(org, logID, logTime,
						strObjectType, strActionType,syncType);
				obj.insertOrg(conn, objOrg);
			}
		}
		// Returns true whenever nothing was thrown, including for object types that match no
		// branch.
		deal = true;
		return deal;
	}

	/**
	 * Clears the shared reference so that the next getInstance call creates a fresh instance.
	 */
	public void destroy() {
		_instance = null;
		logger.debug("UUVModify was destory!");
	}

	/**
	 * 查询上次同步时间及日志ID
	 */
	public String[] getLastSyncTimeAndLogID(Connection conn) {
		// Reads the single sync-point row with id 1. It returns a two-element array whose entries
		// are null when the row is missing, or null itself when the query fails; the error is only
		// logged.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;
		String[] sync = new String[2];
		String lastSyncTime = "";
		// TO_CHAR yields the same 'YYYY-MM-DD hh24:mi:ss' pattern that dealXml produces and
		// updateSyncTime parses, so the stored time round-trips unchanged.
		sql = "SELECT TO_CHAR(last_sync_time,'YYYY-MM-DD hh24:mi:ss') last_sync_time,log_id FROM sys_uuv_synctime WHERE id=1";
		try {

			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				sync[0] = rs.getString(1);
				sync[1] = rs.getString(2);
			}
		} catch (Exception e) {
			sync = null;
			logger.error(e.toString());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}

			}
			rs = null;
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}

			}
			pstmt = null;

		}
		return sync;
	}

	/**
	 * 更新同步时间
	 */
	public int updateSyncTime(Connection conn, String endTime, String logID) {
		PreparedStatement pstmt = null;
		int result = 0;
		// Overwrites row id 1 with the last processed log's time and ID. The method returns 1 when
		// the statement runs without error, even if no row matched, and 0 on any exception.
		String sql = "UPDATE sys_uuv_synctime set last_sync_time = TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),log_id = ? WHERE id=1";
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, endTime);
			pstmt.setString(2, logID);

			pstmt.executeUpdate();
			result = 1;
		} catch (Exception e) {
			result = 0;
			logger.error(e.toString());
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}

			}
			pstmt = null;
		}

		return result;
	}


	public static void main(String[] args) throws ParserConfigurationException,
			Exception, IOException {
		String xml = "<ResultMessage><IASID>YOUR_IAS_ID</IASID><UUVChangeLogs><UUVChangeLog><LogID>3223</LogID><LogTime>2007-12-05T11:22:25.427</LogTime><ObjectType>MUO</ObjectType><ActionType>ADD</ActionType><Sync><AFTER><OBJID>OR1200000495</OBJID><OwnerID>UR1500000223</OwnerID><OwnerAD>test1</OwnerAD></AFTER></Sync></UUVChangeLog></UUVChangeLogs><Result>0</Result><ErrorDescription /><Authenticator>YOUR_AUTHENTICATOR</Authenticator></ResultMessage>";
	}
}
