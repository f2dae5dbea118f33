/*
 * Keeps change-log rows for users, organisations and parent–child relations in the
 * sys_uuv_user_changelog, sys_uuv_org_changelog and sys_uuv_relations tables, and reads and flags
 * them for a sync process. The instance insert methods write one row each on a connection the
 * caller supplies and leaves open, so commit and close stay with the caller. The static methods
 * each open their own connection from ConnectionManager and close it in their finally block. The
 * read path picks rows with is_sync=0 in log_id order; after handling, a caller sets is_sync=1
 * (done) or is_tips=1 through the update methods, keyed on the same columns the readers return.
 * Paged list and count methods share one filter scheme for browsing the logs, and most static
 * methods print errors and return empty, zero or null instead of throwing.
 */
package com.solvovel.kpi.common.webservice.uuv;

import com.solvovel.kpi.common.webservice.uuv.vo.ObjectRelations;
import com.solvovel.kpi.common.webservice.uuv.vo.OrgChangeLog;
import com.solvovel.kpi.common.webservice.uuv.vo.UserChangeLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Holds no per-instance state; only the three insert methods need an instance, and every query and
 * flag update is static.
 */
public class UUVObjectManager
{
	/**
	 * Used only for close failures and the paged-list errors; most other failures go to
	 * printStackTrace on standard error instead.
	 */
	static Logger logger = Logger.getLogger(UUVObjectManager.class);
	/**
	 * Does nothing, since no fields need setting; it exists so callers can create an instance for
	 * the insert methods.
	 */
	public UUVObjectManager()
	{
		
	}
	
	/** 记录关系的变更日志*/
	public void insertObjectRelations(Connection conn, ObjectRelations obj) throws SQLException
	{
		PreparedStatement pstmt = null;
		// The eight columns and eight placeholders line up one to one with the setters below, in
		// the same order; log_time is parsed by TO_DATE, so getLogTime() must give a full date and
		// 24-hour time in that pattern, such as a date followed by 14:05:09, or the insert fails.
		String sql = "INSERT INTO sys_uuv_relations" + "(log_id,log_time,object_type,action_type,up_obj_id,sub_obj_id,display_order,sync_type)" + " VALUES " + "(?,TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),?,?,?,?,?,?)";
		try
		{
			pstmt = conn.prepareStatement(sql);
			int i = 1;
			// log_id is stored as a number, so getLogID() must hold decimal digits; text such as
			// "A12" or a null makes Long.parseLong throw NumberFormatException, which the catch
			// below turns into an SQLException.
			pstmt.setLong(i++, Long.parseLong(obj.getLogID()));
			pstmt.setString(i++, obj.getLogTime());
			pstmt.setString(i++, obj.getObjectType());
			pstmt.setString(i++, obj.getActionType());
			pstmt.setString(i++, obj.getUpObjID());
			pstmt.setString(i++, obj.getSubObjID());
			// display_order is bound as a double, so fractional orders such as 2.5 are kept as
			// given.
			pstmt.setDouble(i++, obj.getDisplayOrder());
			pstmt.setString(i++, obj.getSyncType());
			
			// The statement runs on the caller's connection; whether the row is committed depends
			// on that connection's auto-commit setting or a later commit by the caller.
			pstmt.executeUpdate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// SQL errors pass through unchanged, while any other failure, such as a bad log id, is
			// rethrown as a new SQLException that keeps only the original toString text and no
			// cause.
			if(e instanceof SQLException)
				throw (SQLException)e;
			throw new SQLException(e.toString());
		}
		finally
		{
			// Only the statement is closed here; the connection belongs to the caller and stays
			// open for further inserts in the same unit of work.
			if(pstmt!=null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception _ex)
				{
					logger.error(_ex.toString());
				}
			}
			pstmt = null;
		}
	}
	/** 记录用户信息的变更日志*/
	public void insertUser(Connection conn, UserChangeLog user) throws SQLException
	{
		PreparedStatement pstmt = null;
		// Thirty columns against thirty placeholders, grouped 9, 7, 7 and 7 to match the four
		// groups of setters below; log_time and the last three date columns all go through TO_DATE
		// with the same pattern, so each of those four strings must be a full date and 24-hour
		// time.
		String sql = "INSERT INTO sys_uuv_user_changelog " +
				"(log_id,log_time,object_type,action_type,user_id,level_type,title_id,status_type,position_id," +
				"account_name,eng_name,chs_name,full_name,id_number,email_address,office_phone," +
				"mobile_phone,phs_phone,fax,others,mail_server,mail_file,foward_address," +
				"sap_id,is_certseted,is_expired,expired_date,create_date,last_update_date,user_comment) VALUES " +
				"(?,TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),?,?,?,?,?,?,?," +
				"?,?,?,?,?,?,?," +
				"?,?,?,?,?,?,?," +
				"?,?,?,TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),?)";
		try
		{
			pstmt = conn.prepareStatement(sql);
			int i = 1;
			// Same rule as the relations insert: the log id text must parse as a long, or the call
			// fails with a wrapped SQLException.
			pstmt.setLong(i++, Long.parseLong(user.getLogID()));
			pstmt.setString(i++, user.getLogTime());
			pstmt.setString(i++, user.getObjectType());
			pstmt.setString(i++, user.getActionType());
			pstmt.setString(i++, user.getUserID());
			// Level, title, status and position are bound in the column order above; level, status
			// and position go in as integers and title_id as text.
			pstmt.setInt(i++, user.getLevelType());
			pstmt.setString(i++, user.getTitleID());
			pstmt.setInt(i++, user.getStatusType());
			pstmt.setInt(i++, user.getPositionID());
			
			pstmt.setString(i++, user.getAccountName());
			pstmt.setString(i++, user.getEngName());
			pstmt.setString(i++, user.getChsName());
			pstmt.setString(i++, user.getFullName());
			pstmt.setString(i++, user.getIdNumber());
			pstmt.setString(i++, user.getEmailAddress());
			pstmt.setString(i++, user.getOfficePhone());
			
			pstmt.setString(i++, user.getMobilePhone());
			pstmt.setString(i++, user.getPhsPhone());
			pstmt.setString(i++, user.getFax());
			pstmt.setString(i++, user.getOthers());
			pstmt.setString(i++, user.getMailServer());
			pstmt.setString(i++, user.getMailFile());
			pstmt.setString(i++, user.getFowardAddress());
			
			pstmt.setString(i++, user.getSapID());
			// The two flag columns are bound as integers, in the same order as is_certseted and
			// is_expired in the column list.
			pstmt.setInt(i++, user.getIsCertSeted());
			pstmt.setInt(i++, user.getIsExpired());
			// These three strings feed the TO_DATE calls at the end of the VALUES list, so an
			// empty or wrongly formatted value fails the whole insert.
			pstmt.setString(i++, user.getExpiredDate());
			pstmt.setString(i++, user.getCreateDate());
			pstmt.setString(i++, user.getLastUpdateDate());
			pstmt.setString(i++, user.getComment());
			
			pstmt.executeUpdate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(e instanceof SQLException)
				throw (SQLException)e;
			throw new SQLException(e.toString());
		}
		finally
		{
			if(pstmt!=null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception _ex)
				{
					logger.error(_ex.toString());
				}
			}
			pstmt = null;
		}
	}
	/** 记录组织信息的变更日志*/
	public void insertOrg(Connection conn, OrgChangeLog org) throws SQLException
	{
		PreparedStatement pstmt = null;
		// Twelve columns and twelve placeholders; log_time and create_date are parsed with the
		// same date-and-time pattern as the other inserts.
		String sql = "INSERT INTO sys_uuv_org_changelog "
				+ "(log_id,log_time,object_type,action_type,org_id,org_name,short_name,"
				+ "create_date,ad_ouname,area_id,org_type_id,sap_id " + ") VALUES "
				+ "(?,TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),?,?,?,?,?," + "TO_DATE(?,'YYYY-MM-DD hh24:mi:ss'),?,?,?,? )";

		try
		{
			pstmt = conn.prepareStatement(sql);
			int i = 1;
			// The log id must parse as a long; the catch below wraps a parse failure as an
			// SQLException.
			pstmt.setLong(i++, Long.parseLong(org.getLogID()));
			pstmt.setString(i++, org.getLogTime());
			pstmt.setString(i++, org.getObjectType());
			pstmt.setString(i++, org.getActionType());
			pstmt.setString(i++, org.getOrgID());
			pstmt.setString(i++, org.getOrgName());
			pstmt.setString(i++, org.getShortName());
			
			pstmt.setString(i++, org.getCreateDate());
			pstmt.setString(i++, org.getAdOuName());
			// area_id and org_type_id are bound as integers, unlike the textual org_id and sap_id
			// around them.
			pstmt.setInt(i++, org.getAreaID());
			pstmt.setInt(i++, org.getOrgTypeID());
			pstmt.setString(i++, org.getSapID());
			// Runs on the caller's connection and neither commits nor closes it.
			pstmt.executeUpdate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(e instanceof SQLException)
				throw (SQLException)e;
			throw new SQLException(e.toString());
		}
		finally
		{
			if(pstmt!=null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception _ex)
				{
					logger.error(_ex.toString());
				}
			}
			pstmt = null;
		}
	}
	
	/** 取得最老的(根据log_id)未同步 count条组织变更日志,增加状态为未同步白才算未同步*/
	public static ArrayList getAllOrgs(int count) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        ArrayList list = new ArrayList();
		ResultSet rs = null;
        OrgChangeLog org = null;
        try
		{
        	// ROWNUM is assigned before ORDER BY runs at the same query level, so the sort sits in
        	// an inner query and the limit in the outer one; with count 50 this returns the 50
        	// lowest log_id rows that have is_sync=0. A count of zero or less returns no rows.
        	// count is an int, so only digits can reach the SQL text.
        	String sql =
        		"SELECT * FROM (SELECT * FROM sys_uuv_org_changelog WHERE is_sync=0 ORDER BY log_id) WHERE ROWNUM<=" + count + " ";
			
			// Each static method opens its own connection here and closes it in its finally block,
			// so calls share no transaction with each other or with the inserts.
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			// Only the listed columns are copied; is_sync, is_tips, create_date, ad_ouname and
			// area_id are left at the OrgChangeLog defaults.
			while (rs.next())
			{
				org = new OrgChangeLog();
				org.setLogID(rs.getString("log_id"));
	            org.setLogTime(rs.getString("log_time"));
	            org.setSyncTime(rs.getString("sync_time"));
	            org.setOrgID(rs.getString("org_id"));
	            org.setActionType(rs.getString("action_type"));
	            org.setObjectType(rs.getString("object_type"));
	            org.setOrgName(rs.getString("org_name"));
	            org.setOrgTypeID(rs.getInt("org_type_id"));
	            org.setShortName(rs.getString("short_name"));
	            org.setSapID(rs.getString("sap_id"));
	            list.add(org);
			}
        }
        catch(Exception e)
        {
        	// The error is printed and not rethrown, so the caller gets whatever rows were read
        	// before the failure, possibly an empty list.
        	e.printStackTrace();
        }
        finally
        {
        	// Result set, statement and connection are closed in that order, each in its own try,
        	// so a failure closing one does not skip closing the next.
        	if(rs !=null)
        	{
        		try
        		{
        			rs.close();	
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}

	/** 取得指定logid的组织变更日志*/
	public static ArrayList getAllOrgs(String logIDs) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        ArrayList list = new ArrayList();
		ResultSet rs = null;
        OrgChangeLog org = null;
        try
		{
        	String sql = "SELECT * FROM sys_uuv_org_changelog WHERE is_sync=0 ";
        	
        	// The comma list is split and each id gets its own placeholder, so ids are never
        	// pasted into the SQL text; for "12, 15" ids becomes "12" and " 15", marks becomes
        	// "?,?", and the values bound after trimming are "12" and "15". Trailing empty entries
        	// from a list such as "12,15," are dropped by split, and a null argument becomes the
        	// single id "null" through String.valueOf.
        	String[] ids = String.valueOf(logIDs).split(",");
        	StringBuilder marks = new StringBuilder();
        	for(int k=0;k<ids.length;k++)
        		marks.append(k == 0 ? "?" : ",?");
        	sql += " AND log_id IN (" + marks + ")";
        	
        	sql +=" ORDER BY log_id";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			// 逐个绑定log_id
			for(int k=0;k<ids.length;k++)
				pstmt.setString(k + 1, ids[k].trim());
			// Only rows still marked is_sync=0 come back, so ids that are already synced or not
			// present are left out, and the list can be shorter than the id list.
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				org = new OrgChangeLog();
				// Same column mapping as the count-based overload; is_sync and is_tips are not
				// read.
				org.setLogID(rs.getString("log_id"));
	            org.setLogTime(rs.getString("log_time"));
	            org.setSyncTime(rs.getString("sync_time"));
	            org.setOrgID(rs.getString("org_id"));
	            org.setActionType(rs.getString("action_type"));
	            org.setObjectType(rs.getString("object_type"));
	            org.setOrgName(rs.getString("org_name"));
	            org.setOrgTypeID(rs.getInt("org_type_id"));
	            org.setShortName(rs.getString("short_name"));
	            org.setSapID(rs.getString("sap_id"));
	            list.add(org);
			}
        }
        catch(Exception e)
        {
        	// Failures are printed only; the returned list holds the rows read before the error.
        	e.printStackTrace();
        }
        finally
        {
        	if(rs !=null)
        	{
        		try
        		{
        			rs.close();	
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}
	/** 查找组变更日志的总数*/
	public static int getOrgsCount(String isSync,String orgName,String actionType ,String objectType,String startTime,String endTime) throws SQLException
	{
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int count=0;
		try
		{
			// WHERE 1=1 lets every optional filter below start with AND, whichever of them are
			// present.
			String sql="SELECT COUNT(*) FROM sys_uuv_org_changelog WHERE 1=1 ";
			// An empty string skips the filter, but a null does not: null is not equal to "", so
			// the clause is added and Integer.parseInt(null) then fails, which makes the method
			// return 0.
			if(!  "".equals(isSync) )
				sql+=" AND is_sync= ? ";
			// The start day is inclusive from midnight, and the end filter compares with the day
			// after endTime, so for days D1 to D2 every log time up to the end of D2 is counted;
			// both strings must be in YYYY-MM-DD form.
			if(!"".equals(startTime) )
				sql+=" AND log_time>=to_date(?,'YYYY-MM-DD')";
			if(!"".equals(endTime) )
				sql+=" AND log_time<to_date(?,'YYYY-MM-DD')+1";
			sql+=" AND org_name like ? AND action_type like ? AND object_type like ? ";
			conn=ConnectionManager.getConnection();
			pstmt=conn.prepareStatement(sql);
			// Placeholders are bound in the same order the clauses were appended, so i moves only
			// for filters that were added; adding a new optional clause needs its bind in the
			// matching place.
			int i=1;
			if(!  "".equals(isSync) )
				pstmt.setInt(i++, Integer.parseInt(isSync));
			if(!"".equals(startTime) )
				pstmt.setString(i++, startTime);
			if(!"".equals(endTime) )
				pstmt.setString(i++, endTime);
			// The name gets a trailing %, so the filter is a prefix match: "Fin" matches "Finance"
			// and "Finland". An empty name gives "%", which matches every row whose org_name is
			// not null.
			pstmt.setString(i++, new StringBuilder("%").append(orgName).toString() == null ? "" : new StringBuilder(String.valueOf(orgName)).append("%").toString());
			// A null action or object type binds an empty string rather than a wildcard; a value
			// such as "ADD" becomes "ADD%".
			pstmt.setString(i++, actionType == null ? "" : new StringBuilder(String.valueOf(actionType)).append("%").toString());
			pstmt.setString(i++, objectType == null ? "" : new StringBuilder(String.valueOf(objectType)).append("%").toString());
			
			rs=pstmt.executeQuery();
			if (rs.next()) 
			{
				// COUNT(*) always yields one row, so this reads the total even when nothing
				// matches.
				count = rs.getInt(1);
			}
		}
		catch(Exception _e)
		{
			// Any failure, including a non-numeric isSync, yields 0, the same as a filter with no
			// matches.
			count = 0;
			_e.printStackTrace();
		}
		finally
		{
			if(rs != null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e)
				{
					logger.error(e.toString());
				}
			}
			rs = null;
			if(pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception e)
				{
					logger.error(e.toString());
				}
			}
			pstmt = null;
			try
			{
				conn.close();
				conn = null;
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		return count;
	}
	/** 查找所有组织日志信息*/
	public static ArrayList getOrgs(String isSync,String orgName,String actionType ,String objectType,int start,int range,String startTime,String endTime) throws SQLException
	{
		Connection conn=null;
		PreparedStatement pstmt=null;
		ArrayList list=new ArrayList();
		ResultSet rs=null;
        OrgChangeLog org = null;
        
		try
		{
		    // Three-level paging: the inner query filters and sorts by log_id, the middle one
		    // numbers rows as r and stops at the upper bound, and the outer one drops rows up to
		    // the lower bound. The sort has to stay in the innermost query for the numbering to
		    // follow log_id.
		    String sql ="SELECT * FROM (SELECT A.*, rownum r FROM (SELECT * FROM sys_uuv_org_changelog WHERE 1=1 ";
		    if(!  "".equals(isSync) )
				sql+=" AND is_sync= ? ";
			if(!"".equals(startTime) )
				sql+=" AND log_time>=to_date(?,'YYYY-MM-DD')";
			if(!"".equals(endTime) )
			    sql+=" AND log_time<to_date(?,'YYYY-MM-DD')+1";
			// The filter clauses and their binding order are the same as in getOrgsCount, so a
			// count and a page built from the same arguments describe the same rows.
			sql+= " AND org_name like ? AND action_type like ? AND object_type like ? ORDER BY log_id)A where rownum <= ?) B WHERE r >?";
			conn=ConnectionManager.getConnection();
				pstmt=conn.prepareStatement(sql);
			int i=1;
			if(!  "".equals(isSync) )
				pstmt.setInt(i++, Integer.parseInt(isSync));
			if(!"".equals(startTime) )
			    pstmt.setString(i++, startTime);
			if(!"".equals(endTime) )
				pstmt.setString(i++, endTime);
			pstmt.setString(i++, new StringBuilder("%").append(orgName).toString() == null ? "" : new StringBuilder(String.valueOf(orgName)).append("%").toString());
			pstmt.setString(i++, actionType == null ? "" : new StringBuilder(String.valueOf(actionType)).append("%").toString());
			pstmt.setString(i++, objectType == null ? "" : new StringBuilder(String.valueOf(objectType)).append("%").toString());
			// range is the last row number to include, not a page size, and start is the number of
			// rows to skip: start 20 and range 40 return rows 21 to 40. They are bound in that
			// order because rownum <= ? comes before r > ? in the SQL.
			pstmt.setInt(i++, range);
			pstmt.setInt(i++, start);
			// Logs the SQL with its placeholders only; the bound filter values do not appear in
			// the log.
			logger.debug(new StringBuilder("sql:").append(sql).toString());
			rs=pstmt.executeQuery();
			while(rs.next())
			{
				org=new OrgChangeLog();
				org.setLogID(rs.getString("log_id"));
				org.setLogTime(rs.getString("log_time"));
				// Unlike the sync readers, this list also carries is_sync and is_tips so a viewer
				// can show each row's state.
				org.setIsSync(rs.getInt("is_sync"));
				org.setSyncTime(rs.getString("sync_time"));
				org.setOrgID(rs.getString("org_id"));
				org.setActionType(rs.getString("action_type"));
				org.setObjectType(rs.getString("object_type"));
				org.setOrgName(rs.getString("org_name"));
				org.setOrgTypeID(rs.getInt("org_type_id"));
				org.setShortName(rs.getString("short_name"));
				org.setSapID(rs.getString("sap_id"));
				org.setIsTips(rs.getInt("is_tips"));
				list.add(org);
			}
		}
		catch (Exception e)
		{
			// On any failure the method returns null rather than an empty list, so callers must
			// check for null before using the result.
			list = null;
			e.printStackTrace();
			logger.error(new StringBuilder("获取变更的日志时出错:").append(e.toString()).toString());
		}
		finally
		{
			org = null;
			if(rs !=null)
        	{
        		try
        		{
        			rs.close();	
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
			rs = null;
			if(pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception e)
				{
					logger.error(e.toString());
				}
			}
			pstmt = null;
			try
			{
				conn.close();
				conn = null;
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	/** 查找用户变更日志的总数*/
	public static int getUsersCount(String isSync,String chsName,String actionType ,String objectType,String startTime,String endTime) throws SQLException
	{
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int count=0;
		try
		{
			// Same scheme as getOrgsCount, filtering the user log by chs_name instead of org_name.
			String sql="SELECT COUNT(*) FROM sys_uuv_user_changelog WHERE 1=1 ";
			if(!  "".equals(isSync) )
				sql+=" AND is_sync= ? ";
			// Start day inclusive, end day inclusive through the +1 comparison; both in YYYY-MM-DD
			// form.
			if(!"".equals(startTime) )
				sql+=" AND log_time>=to_date(?,'YYYY-MM-DD')";
			if(!"".equals(endTime) )
			    sql+=" AND log_time<to_date(?,'YYYY-MM-DD')+1";
			sql+=" AND chs_name like ? AND action_type like ? AND object_type like ? ";
			conn=ConnectionManager.getConnection();
			pstmt=conn.prepareStatement(sql);
			// Binding follows the order in which clauses were appended above; isSync is bound only
			// if its clause was added.
			int i=1;
			if(!  "".equals(isSync) )
				pstmt.setInt(i++, Integer.parseInt(isSync));
			if(!"".equals(startTime) )
			    pstmt.setString(i++, startTime);
			if(!"".equals(endTime) )
			    pstmt.setString(i++, endTime);
			// chs_name is matched as a prefix by adding %; an empty name gives "%", which matches
			// all rows with a non-null chs_name.
			pstmt.setString(i++, new StringBuilder("%").append(chsName).toString() == null ? "" : new StringBuilder(String.valueOf(chsName)).append("%").toString());
			pstmt.setString(i++, actionType == null ? "" : new StringBuilder(String.valueOf(actionType)).append("%").toString());
			pstmt.setString(i++, objectType == null ? "" : new StringBuilder(String.valueOf(objectType)).append("%").toString());
			
			rs=pstmt.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}
		}
		catch(Exception _e)
		{
			// Any failure, including a non-numeric isSync, returns 0.
			count = 0;
			_e.printStackTrace();
		}
		finally
		{
			if(rs != null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e)
				{
					logger.error(e.toString());
				}
			}
			rs = null;
			if(pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception e)
				{
					logger.error(e.toString());
				}
			}
			pstmt = null;
			try
			{
				conn.close();
				conn = null;
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		return count;
	}
	/** 查找所有用户日志信息*/
	public static ArrayList getUsers(String isSync,String chsName,String actionType ,String objectType,int start,int range,String startTime,String endTime) throws SQLException
	{
		Connection conn=null;
		PreparedStatement pstmt=null;
		ArrayList list=new ArrayList();
		ResultSet rs=null;
        UserChangeLog user = null;
        
		try
		{
		    // Same three-level rownum paging as getOrgs, over the user log.
		    String sql ="SELECT * FROM (SELECT A.*, rownum r FROM (SELECT * FROM sys_uuv_user_changelog WHERE 1=1 ";
		    if(!  "".equals(isSync) )
				sql+=" AND is_sync= ? ";
			if(!"".equals(startTime) )
				sql+=" AND log_time>=to_date(?,'YYYY-MM-DD')";
			if(!"".equals(endTime) )
			    sql+=" AND log_time<to_date(?,'YYYY-MM-DD')+1";
			// Filters match getUsersCount so a count and its pages agree.
			sql+= " AND chs_name like ? AND action_type like ? AND object_type like ? ORDER BY log_id)A where rownum <= ?) B WHERE r >?";
			conn=ConnectionManager.getConnection();
			pstmt=conn.prepareStatement(sql);
			int i=1;
			if(!  "".equals(isSync) )
				pstmt.setInt(i++, Integer.parseInt(isSync));
			if(!"".equals(startTime) )
			    pstmt.setString(i++, startTime);
			if(!"".equals(endTime) )
			    pstmt.setString(i++, endTime);
			pstmt.setString(i++, new StringBuilder("%").append(chsName).toString() == null ? "" : new StringBuilder(String.valueOf(chsName)).append("%").toString());
			pstmt.setString(i++, actionType == null ? "" : new StringBuilder(String.valueOf(actionType)).append("%").toString());
			pstmt.setString(i++, objectType == null ? "" : new StringBuilder(String.valueOf(objectType)).append("%").toString());
			// range is the last row number kept and start the number skipped, bound in that order
			// to match rownum <= ? then r > ?; start 0 and range 20 give the first twenty rows.
			pstmt.setInt(i++, range);
			pstmt.setInt(i++, start);
			logger.debug(new StringBuilder("sql:").append(sql).toString());
			rs=pstmt.executeQuery();
			while(rs.next())
			{
				// Only the columns a list view needs are copied, plus is_sync and is_tips; phone,
				// fax and similar fields stay unset.
				user=new UserChangeLog();
				
				user.setLogID(rs.getString("log_id"));
				user.setLogTime(rs.getString("log_time"));
				user.setIsSync(rs.getInt("is_sync"));
				user.setSyncTime(rs.getString("sync_time"));
				user.setUserID(rs.getString("user_id"));
				user.setActionType(rs.getString("action_type"));
				user.setObjectType(rs.getString("object_type"));
				user.setChsName(rs.getString("chs_name"));
				user.setAccountName(rs.getString("account_name"));
				user.setLastUpdateDate(rs.getString("last_update_date"));
		              
				user.setEmailAddress(rs.getString("email_address"));
				user.setSapID(rs.getString("sap_id"));
				list.add(user);
			}
		}
		catch (Exception e)
		{
			// Returns null on failure, as getOrgs does.
			list = null;
			e.printStackTrace();
			logger.error(new StringBuilder("获取变更的日志时出错:").append(e.toString()).toString());
		}
		finally
		{
			user = null;
			if(rs !=null)
        	{
        		try
        		{
        			rs.close();	
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
			rs = null;
			if(pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch(Exception e)
				{
					logger.error(e.toString());
				}
			}
			pstmt = null;
			try
			{
				conn.close();
				conn = null;
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/** 修改指定组织变更的日志状态为已同步*/
	public static void updateSyncOrg(OrgChangeLog org) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        
        try
		{
        	// A row is flagged only when all three keys match; if none match, nothing changes and
        	// nothing signals it, since the update count is not checked.
        	String sql =
        		"UPDATE sys_uuv_org_changelog SET is_sync=1 " +
        		"WHERE log_id = ? AND action_type = ? AND org_id = ? ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			// log_id is bound as text here, even though the insert binds it as a long.
			pstmt.setString(1, org.getLogID());
			pstmt.setString(2, org.getActionType());
			pstmt.setString(3, org.getOrgID());
			pstmt.executeUpdate();
       
        }
        catch(Exception e)
        {
        	// Failures are printed and not rethrown, so a caller cannot tell whether the flag was
        	// set.
        	e.printStackTrace();
        }
        finally
        {
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
		
	}

	/** 修改指定组织变更的日志状态提示*/
	public static void updateSyncOrgTips(OrgChangeLog org) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        
        try
		{
        	// Sets the is_tips flag and leaves is_sync alone, so the row stays visible to the
        	// is_sync=0 readers.
        	String sql =
        		"UPDATE sys_uuv_org_changelog SET is_tips=1 " +
        		"WHERE log_id = ? AND action_type = ? AND org_id = ? ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, org.getLogID());
			pstmt.setString(2, org.getActionType());
			pstmt.setString(3, org.getOrgID());
			pstmt.executeUpdate();
       
        }
        catch(Exception e)
        {
        	// Failures are printed only.
        	e.printStackTrace();
        }
        finally
        {
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
		
	}
	/** 修改指定用户变更的日志状态为已同步*/
	public static void updateSyncUser(UserChangeLog userLog) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        
        try
		{
        	// Matches on log id, action type and user id; the row must match all three to be
        	// flagged.
        	String sql =
        		"UPDATE sys_uuv_user_changelog SET is_sync=1 " +
        		"WHERE log_id = ? AND action_type = ? AND user_id = ? ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, userLog.getLogID());
			pstmt.setString(2, userLog.getActionType());
			pstmt.setString(3, userLog.getUserID());
			pstmt.executeUpdate();
       
        }
        catch(Exception e)
        {
        	// Failures are printed and not rethrown.
        	e.printStackTrace();
        }
        finally
        {
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
		
	}
	
	/** 修改指定用户变更的日志状态提示*/
	public static void updateSyncUserTips(UserChangeLog userLog) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        
        try
		{
        	// Sets is_tips only; the row is still unsynced afterwards.
        	String sql =
        		"UPDATE sys_uuv_user_changelog SET is_tips=1 " +
        		"WHERE log_id = ? AND action_type = ? AND user_id = ? ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, userLog.getLogID());
			pstmt.setString(2, userLog.getActionType());
			pstmt.setString(3, userLog.getUserID());
			pstmt.executeUpdate();
       
        }
        catch(Exception e)
        {
        	// Failures are printed only.
        	e.printStackTrace();
        }
        finally
        {
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
		
	}
	/** 修改指定关系变更的日志状态为已同步*/
	public static void updateRelations(ObjectRelations obj) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        
        try
		{
        	// The relation is matched by child, parent, action and object type rather than by
        	// log_id, so every log row for the same link and action is flagged, including older
        	// duplicates.
        	String sql =
        		"UPDATE sys_uuv_relations SET is_sync=1 " +
        		"WHERE sub_obj_id = ? AND up_obj_id = ? AND action_type = ? AND " +
        		"object_type = ? ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, obj.getSubObjID());
			pstmt.setString(2, obj.getUpObjID());
			pstmt.setString(3, obj.getActionType());
			pstmt.setString(4, obj.getObjectType());
			pstmt.executeUpdate();
       
        }
        catch(Exception e)
        {
        	// Failures are printed only; no update count is returned.
        	e.printStackTrace();
        }
        finally
        {
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
	}
	
	/** 修改指定关系变更的日志状态提示*/
	public static void updateRelationsTips(ObjectRelations obj) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        
        try
		{
        	// Unlike updateRelations this matches by log_id, so only that logged row gets the
        	// flag.
        	String sql =
        		"UPDATE sys_uuv_relations SET is_tips=1 " +
        		"WHERE log_id = ? AND action_type = ? AND " +
        		"object_type = ? ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, obj.getLogID());
			pstmt.setString(2, obj.getActionType());
			pstmt.setString(3, obj.getObjectType());
			pstmt.executeUpdate();
       
        }
        catch(Exception e)
        {
        	// Failures are printed only.
        	e.printStackTrace();
        }
        finally
        {
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
	}
	/** 获得指定子对象的对应父对象*/
	public static  ArrayList getUpObjID(String subObjID,String actionType,String syncType) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
        ObjectRelations obj = null;
        
        try
		{
        	// Returns every unsynced row for the given child, action and sync type, oldest log_id
        	// first; an unknown child gives an empty list.
        	String sql = "SELECT * FROM sys_uuv_relations WHERE sub_obj_id=? AND is_sync=0 AND action_type=? AND sync_type=? ORDER BY  log_id ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, subObjID);
			pstmt.setString(2, actionType);
			pstmt.setString(3, syncType);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				// sync_type and is_tips are not copied, so those fields keep their defaults in the
				// returned objects.
				obj = new ObjectRelations();
				obj.setLogID(rs.getString("log_id"));
	            obj.setLogTime(rs.getString("log_time"));
	            obj.setUpObjID(rs.getString("up_obj_id"));
	            obj.setObjectType(rs.getString("object_type"));
	            obj.setActionType(rs.getString("action_type"));
	            obj.setSubObjID(rs.getString("sub_obj_id"));
	            obj.setDisplayOrder(rs.getDouble("display_order"));
	            list.add(obj);
			}

        }
        catch(Exception e)
        {
        	// Failures are printed; the list holds any rows read before the error.
        	e.printStackTrace();
        }
        finally
        {
        	if(rs!=null)
        	{
        		try
        		{
        			rs.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt!=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}
	
	/** 获得指定子对象的对应父对象*/
	public static ObjectRelations getUpObjIDByLogID(String logID,String subObjID,String actionType,String syncType) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
	
        ObjectRelations obj = null;
       
        try
		{
        	// log_id narrows the result to at most one logged row; the ORDER BY has no effect on a
        	// single match.
        	String sql = "SELECT * FROM sys_uuv_relations WHERE sub_obj_id=? AND is_sync=0 AND action_type=? AND sync_type=? AND log_id=? ORDER BY  log_id ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, subObjID);
			pstmt.setString(2, actionType);
			pstmt.setString(3, syncType);
			pstmt.setString(4, logID);
			
			
			rs = pstmt.executeQuery();
			// Only the first row is read; with no match obj stays null.
			if (rs.next())
			{
				obj = new ObjectRelations();
				obj.setLogID(rs.getString("log_id"));
	            obj.setLogTime(rs.getString("log_time"));
	            obj.setUpObjID(rs.getString("up_obj_id"));
	            obj.setObjectType(rs.getString("object_type"));
	            obj.setActionType(rs.getString("action_type"));
	            obj.setSubObjID(rs.getString("sub_obj_id"));
	            obj.setDisplayOrder(rs.getDouble("display_order"));
	            
			}

        }
        catch(Exception e)
        {
        	// A failure also returns null, so null means either not found or error.
        	obj = null;
        	e.printStackTrace();
        }
        finally
        {
        	if(rs!=null)
        	{
        		try
        		{
        			rs.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt!=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
        return obj;
		
	}
	
	
	/** 取得count条变更关系日志,增加状态为未同步白才算未同步*/
	public static  ArrayList getModRelations(String objectType,String actionType ,String syncType,int count) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
        ObjectRelations obj = null;
        
        try
		{
        	String sql = "";
        	// A positive count limits the result to the oldest count rows through the same
        	// inner-sort, outer-ROWNUM shape as getAllOrgs; zero or a negative count returns every
        	// matching row.
        	if(count > 0)
        	{
        		sql = "SELECT * FROM (SELECT * FROM sys_uuv_relations " +
        				"WHERE is_sync=0 " +
        				"AND object_type=? AND action_type=? AND sync_type=? " +
        				"ORDER BY  log_id ) WHERE ROWNUM<=" + count + " ";
        	}
        	else
        	{
        		// No limit: all unsynced rows of the given object, action and sync type, by
        		// log_id.
        		sql = "SELECT * FROM sys_uuv_relations " +
        		"WHERE is_sync=0 " +
				"AND object_type=? AND action_type=? AND sync_type=? " +
				"ORDER BY  log_id";
        	}
			
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, objectType);
			pstmt.setString(2, actionType);
			pstmt.setString(3, syncType);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				obj = new ObjectRelations();
				obj.setLogID(rs.getString("log_id"));
	            obj.setLogTime(rs.getString("log_time"));
	            obj.setUpObjID(rs.getString("up_obj_id"));
	            obj.setObjectType(rs.getString("object_type"));
	            obj.setActionType(rs.getString("action_type"));
	            obj.setSubObjID(rs.getString("sub_obj_id"));
	            obj.setDisplayOrder(rs.getDouble("display_order"));
	            // is_tips is copied so a caller can tell rows that were already flagged for a tip.
	            obj.setIsTips(rs.getInt("is_tips"));
	            list.add(obj);
			}
			
        }
        catch(Exception e)
        {
        	// Failures are printed; the list may be partial or empty.
        	e.printStackTrace();
        }
        finally
        {
        	if(rs != null)
        	{
        		try
        		{
        			rs.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt != null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}
	/** 取得指定组织变更的日志*/
	public static  ArrayList getOrg(String orgID) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        ArrayList list = new ArrayList();
		ResultSet rs = null;
        OrgChangeLog org = null;
  
        try
		{
        	// Returns every unsynced row for one organisation id, oldest first.
        	String sql = "SELECT * FROM sys_uuv_org_changelog WHERE is_sync = 0 AND org_id = ? ORDER BY log_id ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, orgID);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				org = new OrgChangeLog();
				org.setLogID(rs.getString("log_id"));
	            org.setLogTime(rs.getString("log_time"));
	            org.setSyncTime(rs.getString("sync_time"));
	            org.setOrgID(rs.getString("org_id"));
	            org.setActionType(rs.getString("action_type"));
	            org.setObjectType(rs.getString("object_type"));
	            org.setOrgName(rs.getString("org_name"));
	            org.setOrgTypeID(rs.getInt("org_type_id"));
	            // short_name and sap_id are not copied here, unlike the other org readers.
	            org.setIsTips(rs.getInt("is_tips"));
	            
	            list.add(org);
			}

        }
        catch(Exception e)
        {
        	// Failures are printed only.
        	e.printStackTrace();
        }
        finally
        {
        	if(rs!=null)
        	{
        		try
        		{
        			rs.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt!=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}
	
	
	/** 取得最老的(根据log_id)未同步 count条用户变更日志,增加状态为未同步白才算未同步*/
	public static ArrayList getAllUsers(int count) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        ArrayList list = new ArrayList();
		ResultSet rs = null;
        UserChangeLog user = null;

        try
		{
        	// Same limit-after-sort shape as getAllOrgs: count 100 gives the 100 lowest unsynced
        	// log ids, and zero or less gives none.
        	String sql =
        		"SELECT * FROM " +
        				"( SELECT * FROM sys_uuv_user_changelog WHERE is_sync = 0 " +
        				"ORDER BY log_id ) " +
        				"WHERE ROWNUM<=" + count + " ";
			
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				user = new UserChangeLog();
				user.setLogID(rs.getString("log_id"));
	            user.setLogTime(rs.getString("log_time"));
	            user.setSyncTime(rs.getString("sync_time"));
	            user.setUserID(rs.getString("user_id"));
	            user.setAccountName(rs.getString("account_name"));
	            user.setChsName(rs.getString("chs_name"));
	            user.setActionType(rs.getString("action_type"));
	            user.setObjectType(rs.getString("object_type"));
	            
	            user.setEmailAddress(rs.getString("email_address"));
	            user.setOfficePhone(rs.getString("office_phone"));
	            user.setPhsPhone(rs.getString("phs_phone"));
	            user.setMobilePhone(rs.getString("mobile_phone"));
	            user.setFax(rs.getString("fax"));
	            user.setOthers(rs.getString("others"));
	            user.setSapID(rs.getString("sap_id"));
	            // status_type and is_tips are copied here, which the paged getUsers does not do.
	            user.setStatusType(rs.getInt("status_type"));
	            user.setIsTips(rs.getInt("is_tips"));
	            list.add(user);
			}
        }
        catch(Exception e)
        {
        	// Failures are printed; any rows read before the error are returned.
        	e.printStackTrace();
        }
        finally
        {
        	if(rs !=null)
        	{
        		try
        		{
        			rs.close();	
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}

	/** 取得指定logid的用户变更日志*/
	public static ArrayList getAllUsers(String logIDs) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
        ArrayList list = new ArrayList();
		ResultSet rs = null;
        UserChangeLog user = null;
        
        try
		{
        	String sql = "SELECT * FROM sys_uuv_user_changelog WHERE is_sync = 0 ";
        	
        	// Each trimmed id is bound to its own placeholder; "3,7" binds "3" and "7", and a null
        	// argument becomes the one id "null".
        	String[] ids = String.valueOf(logIDs).split(",");
        	StringBuilder marks = new StringBuilder();
        	for(int k=0;k<ids.length;k++)
        		marks.append(k == 0 ? "?" : ",?");
        	sql += " AND log_id IN (" + marks + ")";
        	
        	sql +=" ORDER BY log_id";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			// 逐个绑定log_id
			for(int k=0;k<ids.length;k++)
				pstmt.setString(k + 1, ids[k].trim());
			// Only rows still unsynced are returned, so synced or missing ids are left out.
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				user = new UserChangeLog();
				user.setLogID(rs.getString("log_id"));
	            user.setLogTime(rs.getString("log_time"));
	            user.setSyncTime(rs.getString("sync_time"));
	            user.setUserID(rs.getString("user_id"));
	            user.setAccountName(rs.getString("account_name"));
	            user.setChsName(rs.getString("chs_name"));
	            user.setActionType(rs.getString("action_type"));
	            user.setObjectType(rs.getString("object_type"));
	            
	            user.setEmailAddress(rs.getString("email_address"));
	            user.setOfficePhone(rs.getString("office_phone"));
	            user.setPhsPhone(rs.getString("phs_phone"));
	            user.setMobilePhone(rs.getString("mobile_phone"));
	            user.setFax(rs.getString("fax"));
	            user.setOthers(rs.getString("others"));
	            user.setSapID(rs.getString("sap_id"));
	            user.setStatusType(rs.getInt("status_type"));
	            user.setIsTips(rs.getInt("is_tips"));
	            list.add(user);
			}
        }
        catch(Exception e)
        {
        	// Failures are printed only.
        	e.printStackTrace();
        }
        finally
        {
        	if(rs !=null)
        	{
        		try
        		{
        			rs.close();	
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt !=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}
	
	/** 取得指定用户变更的日志*/
	public static ArrayList getUser(String account) throws SQLException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
        ArrayList list = new ArrayList();
        UserChangeLog user = null;
        
        try
		{
        	// Selects by account_name rather than user_id, returning every unsynced row for that
        	// account in log order.
        	String sql = "SELECT * FROM sys_uuv_user_changelog WHERE is_sync=0 AND account_name = ? ORDER BY log_id ";
			conn = ConnectionManager.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, account);
			rs = pstmt.executeQuery();
			
			while (rs.next())
			{
				// chs_name and status_type are not copied here, unlike getAllUsers.
				user = new UserChangeLog();
				user.setLogID(rs.getString("log_id"));
	            user.setLogTime(rs.getString("log_time"));
	            user.setSyncTime(rs.getString("sync_time"));
	            user.setUserID(rs.getString("user_id"));
	            user.setAccountName(rs.getString("account_name"));
	            user.setActionType(rs.getString("action_type"));
	            user.setObjectType(rs.getString("object_type"));
	            user.setEmailAddress(rs.getString("email_address"));
	            user.setOfficePhone(rs.getString("office_phone"));
	            user.setPhsPhone(rs.getString("phs_phone"));
	            user.setMobilePhone(rs.getString("mobile_phone"));
	            user.setFax(rs.getString("fax"));
	            user.setOthers(rs.getString("others"));
	            user.setSapID(rs.getString("sap_id"));
	            user.setIsTips(rs.getInt("is_tips"));
	            
	            list.add(user);
			}

        }
        catch(Exception e)
        {
        	// Failures are printed; the list may be partial or empty.
        	e.printStackTrace();
        }
        finally
        {
        	if(rs!=null)
        	{
        		try
        		{
        			rs.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	rs = null;
        	if(pstmt!=null)
        	{
        		try
        		{
        			pstmt.close();
        		}
        		catch(Exception _ex)
        		{
        			logger.error(_ex.toString());
        		}
        	}
        	pstmt = null;
        	try
        	{
        		conn.close();
        		conn = null;
        	}
        	catch(SQLException e)
        	{
        		e.printStackTrace();
        	}
        }
   
        return list;
		
	}
}
