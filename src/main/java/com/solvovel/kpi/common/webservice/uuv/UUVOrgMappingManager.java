/*
 * Reads and writes rows of the sys_uuv_org_mapping table, each linking a KPI unit id and type to a
 * UUV unit id, UUV parent id and name. Every method is static, opens its own connection from
 * ConnectionManager and closes its result set, statement and connection in a finally block.
 * Deleting only sets isuse to 0, and every update and query matches only rows with isuse = 1. A
 * SQLException is printed and turned into false, null or a list rather than thrown, so callers
 * must check the returned value.
 */
package com.solvovel.kpi.common.webservice.uuv;

import com.solvovel.kpi.common.webservice.uuv.vo.UUVOrgMapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 *  Description：用于KPI系统与证书系统关于单位与用户的关联关系
 */
public class UUVOrgMappingManager {
	/**
	 * Used only to record failures while closing a result set; other errors go to the stack trace.
	 */
	static Logger logger = Logger.getLogger(UUVOrgMappingManager.class);
	
	//新增单位关系
	private static final String insertSql = "INSERT INTO sys_uuv_org_mapping (org_id,uuv_org_id,uuv_org_parentid,org_type,org_name) VALUES(?,?,?,?,?) ";
	
	//根据KPI单位id和UUV单位id更新UUV上级单位
	private static final String updateSql = "UPDATE sys_uuv_org_mapping SET uuv_org_parentid = ?  WHERE org_id = ? AND uuv_org_id = ? AND org_type = ? AND isuse = 1 ";
	
	//删除单位关系
	private static final String deleteSql = "UPDATE sys_uuv_org_mapping SET isuse = 0 WHERE org_id = ? AND uuv_org_id = ? AND org_type = ? AND isuse = 1 ";
	
	//查询单位关系根据kpi的sid
	private static final String selectSql = "SELECT org_id,uuv_org_id,uuv_org_parentid,org_type,org_name FROM sys_uuv_org_mapping WHERE org_id = ? AND org_type = ? AND isuse = 1 ";
	
	//查询单位关系根据uuv的organization_sid
	private static final String selectSqlByUUVOrgID = "SELECT org_id,uuv_org_id,uuv_org_parentid,org_type,org_name FROM sys_uuv_org_mapping WHERE uuv_org_id = ? AND org_type = ? AND isuse = 1 ";
	
	//查询单位关系根据uuv的organization_sid和uuv的pid
	private static final String selectSqlByUUVOrgIDAndPID = "SELECT org_id,uuv_org_id,uuv_org_parentid,org_type,org_name FROM sys_uuv_org_mapping WHERE uuv_org_id = ? AND uuv_org_parentid = ? AND org_type = ? AND isuse = 1 ";
	
	/**
	 * Used by the three-argument getMapping to match the UUV unit id, UUV parent id and type among
	 * active rows.
	 */
	private static final String selectSqlByID = "SELECT org_id,uuv_org_id,uuv_org_parentid,org_type,org_name FROM sys_uuv_org_mapping WHERE uuv_org_id = ? AND uuv_org_parentid = ? AND org_type = ? AND isuse = 1 ";
	
	/**
	 * Created lazily by getInstance. The class has no instance fields, so the static methods work
	 * without it.
	 */
	private static UUVOrgMappingManager _instance = null;
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static UUVOrgMappingManager getInstance() {
		if (_instance == null) {
			_instance = new UUVOrgMappingManager();
		}
		return _instance;
	}
	
	/**
	 * Soft-deletes the active row matching the KPI unit id, UUV unit id and type by setting isuse
	 * to 0, so later queries no longer see it.
	 */
	public static boolean deleteMapping(UUVOrgMapping vo) {
		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean result = false;
		try {
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(deleteSql);
			pstmt.setLong(1, vo.getOrgID());
			pstmt.setString(2, vo.getUuvOrgID());
			pstmt.setInt(3, vo.getOrgType());
			// The count of affected rows is ignored, so the result is true even when no active row
			// matched. It is false only when a SQLException is caught.
			pstmt.executeUpdate();
			result = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Changes only the UUV parent id of the active row matching the KPI unit id, UUV unit id and
	 * type. The unit name and the other columns stay as they are.
	 */
	public static boolean updateMapping(UUVOrgMapping vo) {
		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean result = false;
		try {
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(updateSql);
			
			// The new parent id fills the SET clause first, followed by the three WHERE keys in
			// the order they appear in updateSql.
			pstmt.setString(1, vo.getUuvOrgParentID());
			pstmt.setLong(2, vo.getOrgID());
			pstmt.setString(3, vo.getUuvOrgID());
			pstmt.setInt(4, vo.getOrgType());
			
			pstmt.executeUpdate();
			
			result = true;
		} catch (SQLException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Adds a row with the five columns taken from vo. The code does not look for an existing
	 * active row with the same ids first, so a repeated call writes a second row.
	 */
	public static boolean insertMapping(UUVOrgMapping vo) {
		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean result = false;
		
		try {
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(insertSql);
			
			// The bind positions 1 to 5 follow the column list in insertSql: org_id, uuv_org_id,
			// uuv_org_parentid, org_type, org_name.
			pstmt.setLong(1, vo.getOrgID());
			pstmt.setString(2, vo.getUuvOrgID());
			pstmt.setString(3, vo.getUuvOrgParentID());
			pstmt.setInt(4, vo.getOrgType());
			pstmt.setString(5, vo.getOrgName());
			
			pstmt.executeUpdate();
			
			result = true;
		} catch (SQLException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据KPI中的单位id获取单位关系
	 * @param orgID   KPI中的单位id
	 * @param type    kpi中的单位类型
	 * @return UUVOrgMapping
	 */
	public static UUVOrgMapping getMapping(long orgID, int type) {
		// Returns null both when no active row matches and when the query fails, so callers cannot
		// tell the two cases apart.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		UUVOrgMapping vo = null;
		try {
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(selectSql);
			
			pstmt.setLong(1, orgID);
			pstmt.setInt(2, type);
			rs = pstmt.executeQuery();
			// Only the first row is read. If several active rows share this id and type, the rest
			// are ignored and the query has no ORDER BY to fix which one is returned.
			if (rs.next()) {
				vo = new UUVOrgMapping();
				
				vo.setOrgID(rs.getInt(1));
				vo.setUuvOrgID(rs.getString(2));
				vo.setUuvOrgParentID(rs.getString(3));
				vo.setOrgType(rs.getInt(4));
				vo.setOrgName(rs.getString(5));
			}
		} catch (SQLException e) {
			vo = null;
			e.printStackTrace();
		} finally {
			// The result set, statement and connection are closed in that order, each in its own
			// try, so a failed close does not stop the later ones from closing.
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
					pstmt = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return vo;
	}

	/**
	 * 根据UUV中的UUV_ORGANIZATION.ORGANIZATION_sid获取KPI的单位关系
	 */
	public static UUVOrgMapping getMapping(String uuvOrgID, int type) {
		// Looks up the active row by the UUV unit id and type. It uses the same query as
		// getMappingList but keeps only the first row.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		UUVOrgMapping vo = null;
		try {
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(selectSqlByUUVOrgID);
			
			pstmt.setString(1, uuvOrgID);
			pstmt.setInt(2, type);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				vo = new UUVOrgMapping();
				
				vo.setOrgID(rs.getInt(1));
				vo.setUuvOrgID(rs.getString(2));
				vo.setUuvOrgParentID(rs.getString(3));
				vo.setOrgType(rs.getInt(4));
				vo.setOrgName(rs.getString(5));
			}
		} catch (SQLException e) {
			vo = null;
			e.printStackTrace();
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
					pstmt = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return vo;
	}
	
	/**
	 * Returns every active row for the UUV unit id and type as UUVOrgMapping objects. The list is
	 * empty when nothing matches or when the query fails before the first row.
	 */
	public static ArrayList getMappingList(String uuvOrgID, int type) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		UUVOrgMapping vo = null;
		ArrayList list = new ArrayList();
		try {
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(selectSqlByUUVOrgID);
			
			pstmt.setString(1, uuvOrgID);
			pstmt.setInt(2, type);
			rs = pstmt.executeQuery();
			// If a SQLException occurs partway through, the rows already added stay in the list
			// and are returned as a partial result.
			while (rs.next()) {
				vo = new UUVOrgMapping();
				
				vo.setOrgID(rs.getInt(1));
				vo.setUuvOrgID(rs.getString(2));
				vo.setUuvOrgParentID(rs.getString(3));
				vo.setOrgType(rs.getInt(4));
				vo.setOrgName(rs.getString(5));
				list.add(vo);
			}
		} catch (SQLException e) {
			// Clearing vo does not affect the list, which is still returned with whatever it
			// holds.
			vo = null;
			e.printStackTrace();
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
					pstmt = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * 根据UUV中的UUV_ORGANIZATION.ORGANIZATION_sid和上级单位id获取KPI的单位关系
	 */
	public static UUVOrgMapping getMapping(String uuvOrgID, String uuvOrgParentID, int type) {
		// Narrows the UUV id lookup to one parent, which picks out a single row when the same UUV
		// unit is mapped under different parents.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		UUVOrgMapping vo = null;
		try {
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(selectSqlByID);
			
			pstmt.setString(1, uuvOrgID);
			// A null parent id binds SQL NULL, and "uuv_org_parentid = NULL" never matches, so a
			// null here always gives null.
			pstmt.setString(2, uuvOrgParentID);
			pstmt.setInt(3, type);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				vo = new UUVOrgMapping();
				
				vo.setOrgID(rs.getInt(1));
				vo.setUuvOrgID(rs.getString(2));
				vo.setUuvOrgParentID(rs.getString(3));
				vo.setOrgType(rs.getInt(4));
				vo.setOrgName(rs.getString(5));
			}
		} catch (SQLException e) {
			vo = null;
			e.printStackTrace();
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
					pstmt = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return vo;
	}
}
