/*
 * Reads user change-log rows and user-to-org relation rows from sys_uuv_user_changelog and
 * sys_uuv_relations and maps each row into a UUVUser, then marks rows as handled by setting
 * IS_SYNC to 1. The list methods select only rows with IS_SYNC=0, so a log id passed to
 * updateChangeLog or updateRelation drops out of the later lists that read its table. Every method
 * takes its JDBC connection from getSession().connection() and closes only the statement and
 * result set it opened. On any exception the error is logged and the method returns what it has
 * built so far: null for the single-row finders, or a possibly empty or partial list.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.SqlPageQuery;
import com.solvovel.kpi.system.org.dao.IUUVUserDao;
import com.solvovel.kpi.system.org.vo.UUVUser;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UUVUserDaoImpl extends BaseDao<UUVUser> implements IUUVUserDao {

	@Override
	protected Class<UUVUser> getModelClass() {
		return null;
	}

	/**
	 * Looks up one change-log row by LOG_ID and copies the user fields into a new UUVUser; the
	 * result is null when no row matches or the query fails.
	 */
	public UUVUser findChangeLog(int logID) {
		// logID is written into the SQL text, so 42 gives "where LOG_ID=42" and the statement has
		// no bind parameters.
		String sql = new StringBuilder(" select t1.USER_ID,t1.ACCOUNT_NAME,t1.SAP_ID,t1.CHS_NAME,t1.EMAIL_ADDRESS,t1.STATUS_TYPE ")
				.append(" from sys_uuv_user_changelog t1 ")
				.append(" where LOG_ID=")
				.append(logID).toString();
		Connection conn = getSession().connection();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		UUVUser uuvUser = null;

		try {
			pStmt = conn.prepareStatement(sql);
			
			rs = pStmt.executeQuery();
			// Only the first row is mapped, and any further rows with the same LOG_ID are ignored.
			if (rs != null && rs.next()) {
					uuvUser = new UUVUser();
					uuvUser.setUserId(rs.getString("USER_ID"));
					uuvUser.setAccountName(rs.getString("ACCOUNT_NAME"));
					uuvUser.setChsName(rs.getString("CHS_NAME"))	;
					uuvUser.setEmail(rs.getString("EMAIL_ADDRESS"))	;	
					// getInt turns a SQL NULL STATUS_TYPE into 0.
					uuvUser.setStatuesType(rs.getInt("STATUS_TYPE"))	;
					uuvUser.setSapId(rs.getString("SAP_ID"));
				}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}
				if (pStmt != null) {
					pStmt.close();
				}
				
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}

		
		return uuvUser;
	}

	/**
	 * Finds one relation row for a log id and sync type, with the org id in orgId and the member
	 * user in userId. The result is null if nothing matches.
	 */
	public UUVUser findRelation(int logID, String type) {
		String sql = new StringBuilder(" select t.UP_OBJ_ID,t.DISPLAY_ORDER ,t.sub_obj_id,t.LOG_ID ")
				.append(" from sys_uuv_relations t ")
				.append(" where t.LOG_ID=")
				.append(logID)
				.append(" and t.SYNC_TYPE=?").toString();
		Connection conn = getSession().connection();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		UUVUser uuvUser = null;

		try {
			pStmt = conn.prepareStatement(sql);
			// type is the only placeholder because logID is already written into the SQL text.
			pStmt.setString(1, type);
		
			rs = pStmt.executeQuery();
			if (rs != null && rs.next()) {
					uuvUser = new UUVUser();
					uuvUser.setOrgId(rs.getString("UP_OBJ_ID"));
					uuvUser.setPriority(rs.getInt("DISPLAY_ORDER"));
					uuvUser.setUserId(rs.getString("sub_obj_id"));
					uuvUser.setLogId(rs.getInt("LOG_ID"));
				}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}

		return uuvUser;
	}

	

	/**
	 * Builds one "?" per id, so three ids give "in (?,?,?)". It returns pending change logs that
	 * have a SAP id, oldest LOG_TIME first.
	 */
	public List<UUVUser> listUserChangeLogs(List<String> uuvIDList) {
		StringBuffer bf=new StringBuffer();
		bf.append("select t.LOG_ID,t.LOG_TIME,t.ACTION_TYPE,t.ACCOUNT_NAME,t.CHS_NAME,t.status_type from sys_uuv_user_changelog t");
		bf.append(" where t.USER_ID in (");
		for(int i=0;i<uuvIDList.size();i++){
			bf.append("?");
			if(i<uuvIDList.size()-1){
				bf.append(",");
			}
		}
		bf.append(") and t.IS_SYNC=0 and t.sap_id is not null");
		bf.append(" order by t.LOG_TIME asc");
		// queryRows binds the ids in list order to placeholders 1..n, so the order of uuvIDList
		// matches the IN list.
		List<Object[]> list = queryRows(bf.toString(), uuvIDList);
		List<UUVUser> resultList=new ArrayList<UUVUser>();
		
		for (Iterator iter=list.iterator();iter.hasNext();) {
			Object[] objArray= (Object[]) iter.next();
			UUVUser uuvUser=new UUVUser();
			// Array positions follow the select list, from 0 for LOG_ID to 5 for status_type, and
			// the numeric columns are read as BigDecimal and narrowed to int.
			uuvUser.setLogId(((BigDecimal)objArray[0]).intValue());
			uuvUser.setSyncDate((Date)objArray[1]);
			uuvUser.setActionType(((String)objArray[2]));
			uuvUser.setAccountName(((String)objArray[3]));
			uuvUser.setChsName(((String)objArray[4]));
			uuvUser.setStatuesType(((BigDecimal)objArray[5]).intValue());
			resultList.add(uuvUser);
		}
		
		return resultList;
	}

	
	/**
	 * Lists pending relations under one org, oldest first, with the logon id and name taken from
	 * SYS_USER_COMMINFO through the join on sub_obj_id = uuvID.
	 */
	public List<UUVUser> listUserRelations(String orgID) {
		
		String sql = new StringBuilder(" select t.LOG_ID,t.LOG_TIME,t.ACTION_TYPE,t2.LOGON_ID,t2.NAME,t.UP_OBJ_ID,t.sub_obj_id,t.SYNC_TYPE ")
				.append(" from sys_uuv_relations t ,SYS_USER_COMMINFO t2 ")
				.append(" where t.UP_OBJ_ID=?")
				.append(" and t.sub_obj_id=t2.uuvID ")
				.append(" and t.IS_SYNC=0 ")
				.append(" order by t.LOG_TIME asc").toString();
		
		List<String> params = new ArrayList<String>();
		params.add(orgID);
		List<Object[]> list = queryRows(sql, params);
		List<UUVUser> resultList=new ArrayList<UUVUser>();
		for (Iterator iter=list.iterator();iter.hasNext();) {
			Object[] objArray= (Object[]) iter.next();
			UUVUser uuvUser=new UUVUser();
			uuvUser.setLogId(((BigDecimal)objArray[0]).intValue());
			uuvUser.setSyncDate((Date)objArray[1]);
			uuvUser.setActionType(((String)objArray[2]));
			uuvUser.setAccountName(((String)objArray[3]));
			uuvUser.setChsName(((String)objArray[4]));
			uuvUser.setOrgId(((String)objArray[5]));
			uuvUser.setUserId(((String)objArray[6]));
			uuvUser.setSyncType(((String)objArray[7]));
			// For a MOD action, any row whose SYNC_TYPE is exactly "BEFORE" is skipped, so only
			// the other side of the change is kept. Rows of other action types are all kept, and
			// the action type is compared without regard to case.
			if(uuvUser.getActionType().equalsIgnoreCase("MOD")){
				if(uuvUser.getSyncType().equals("BEFORE")){
					continue;	
				}
			}
			resultList.add(uuvUser);
		}
		return resultList;
	}
	
	

	/**
	 * Shared query helper: it binds every parameter as a string at positions 1..n and copies each
	 * row, column by column, into an Object[]. If an error occurs part way through, the rows read
	 * before it are still returned.
	 */
	private List<Object[]> queryRows(String sql, List<String> params) {
		Connection conn = getSession().connection();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			pStmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				pStmt.setString(i + 1, params.get(i));
			}
			rs = pStmt.executeQuery();
			// The column count is read once from the metadata, so every row array has the same
			// length as the select list.
			int columnCount = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columnCount];
				for (int i = 0; i < columnCount; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		return rows;
	}

	/**
	 * Sets IS_SYNC=1 on one change log, which removes it from listUserChangeLogs and
	 * listAllAddChangeLogs. No commit is issued here, and a failure is only logged.
	 */
	public void updateChangeLog(int logID) {
		String sql = new StringBuilder("update sys_uuv_user_changelog set IS_SYNC=1 where LOG_ID=" ).append(logID).toString();
		Connection conn = getSession().connection();
		PreparedStatement pStmt = null;
	
		try {
			pStmt = conn.prepareStatement(sql);
			pStmt.execute(); 
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		} finally {

			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Marks one relation log as synced, which drops it from listUserRelations. Errors are logged
	 * and not rethrown.
	 */
	public void updateRelation(int logID) {
		String sql = new StringBuilder("update sys_uuv_relations set IS_SYNC=1 where LOG_ID=" ).append(logID).toString();
		Connection conn = getSession().connection();
		PreparedStatement pStmt = null;
	
		try {
			pStmt = conn.prepareStatement(sql);
			pStmt.execute(); 
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		} finally {

			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns every pending change log whose action is ADD, for all users, each with its log id.
	 * The list is empty if there are none or the query fails.
	 */
	public List<UUVUser> listAllAddChangeLogs() {
		String sql = " select T1.LOG_ID,t1.USER_ID,t1.ACCOUNT_NAME,t1.SAP_ID,t1.CHS_NAME,t1.EMAIL_ADDRESS,t1.STATUS_TYPE "
				+ " from sys_uuv_user_changelog t1 "
				+ " where t1.IS_SYNC=0 "
				+ " and   t1.ACTION_TYPE='ADD'";
		Connection conn = getSession().connection();
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		UUVUser uuvUser = null;
		List<UUVUser> list=new ArrayList<UUVUser>();
		try {
			pStmt = conn.prepareStatement(sql);
			
			rs = pStmt.executeQuery();
			if (rs != null) {
				while(rs.next()){
					uuvUser = new UUVUser();
					uuvUser.setLogId(rs.getInt("LOG_ID"));
					uuvUser.setUserId(rs.getString("USER_ID"));
					uuvUser.setAccountName(rs.getString("ACCOUNT_NAME"));
					uuvUser.setChsName(rs.getString("CHS_NAME"))	;
					uuvUser.setEmail(rs.getString("EMAIL_ADDRESS"))	;	
					// A NULL status comes back as 0 here, as it does in findChangeLog.
					uuvUser.setStatuesType(rs.getInt("STATUS_TYPE"))	;
					uuvUser.setSapId(rs.getString("SAP_ID"));
					list.add(uuvUser);
				}
			}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}
				if (pStmt != null) {
					pStmt.close();
				}
				
			} catch (SQLException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		return list;
	}


}
