/*
 * Maps user data to rows in three tables: a user-to-organization relation table, a user detail
 * table and a backup table. setUserVo builds a UUVUSER from a string-keyed map, and
 * insertUserIdentity then writes the relation row and, only after that succeeds, calls
 * insertUserDetail. If the detail insert fails, the user and the error text go to the backup table
 * through insertUserBak. Each insert opens its own Hibernate session from the Spring bean
 * "sessionFactory", runs plain JDBC on its connection, and releases everything through closeConn
 * in a finally block.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.IDUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class UserManager {
	
	static Logger logger = Logger.getLogger(UserManager.class);
	private static UserManager _instance = null;
	
	/**
	 * These public table names are read on every insert to build the SQL, so changing them affects
	 * only calls made afterwards.
	 */
	public String userDetailTableName = "SYS_USER_COMMINFO20080308";
	public String userIdentity = "SYS_USER20080308";	
	public String userDoubleIdentity="SYS_USER_COMMINFO_BAK20080308";
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static UserManager getInstance(){
		if(_instance==null)
			_instance = new UserManager();
			return _instance;
	}
	
	/**
	 * Writes the user plus an error message to the backup table; the placeholder order below must
	 * match the eleven-column list.
	 */
	public void insertUserBak(UUVUSER user,String msg){
		Connection conn = null;
		PreparedStatement pstmt = null;
		Session session = null;
		SessionFactory sessionFactory = null;		
		StringBuilder sql=new StringBuilder("")
				.append("insert into ")
				.append(userDoubleIdentity)
				.append(" (id,name,LOGON_ID,EMAIL,pwd,mss,xlt,err_msg,org_id,org_name,PRIORITY) ")
				.append("values (?,?,?,?,?,?,?,?,?,?,?)");
		try {			 
			sessionFactory = (SessionFactory) SpringHelper.getBean("sessionFactory");
			session = sessionFactory.openSession();
			conn = session.connection();
			pstmt = conn.prepareStatement(sql.toString());
			
			int i =1;
			pstmt.setString(i++, user.getId());
			pstmt.setString(i++, user.getName());
			pstmt.setString(i++, user.getLogonId());
			pstmt.setString(i++, user.getEmail());
			// The pwd column always receives the literal "1" rather than a value from the user.
			pstmt.setString(i++, "1");
			pstmt.setString(i++, user.getMss());
			pstmt.setString(i++, user.getXlt()); 
			// Caps the stored message: a 3999-character message is stored whole, while a
			// 5000-character one is stored as its first 3999 characters.
			if(msg.length()<4000){
				pstmt.setString(i++, msg);
			}
			else{
				pstmt.setString(i++, msg.substring(0, 3999));
			}
			pstmt.setString(i++, user.getOrgId());
			pstmt.setString(i++, user.getOrgName());
			pstmt.setDouble(i++, user.getPriority());
			pstmt.executeUpdate();
			
		} catch (Exception e) {
			// Failures are only printed, so callers never learn that the backup row was not
			// written.
			System.out.print(e.toString());
		} finally {
			closeConn(sessionFactory, session, conn, pstmt);
			
		}
		
	}
	
	
	/**
	 * Missing or null keys read as empty strings, so every setter receives text; a missing or
	 * non-numeric ShowOrder makes parseDouble throw NumberFormatException.
	 */
	public UUVUSER setUserVo(Map tmpMap,String orgId,String orgName){
		
		UUVUSER user=new UUVUSER();
		user.setId(getMapValue(tmpMap,"UserID").toString());
		user.setName(getMapValue(tmpMap,"ChsName").toString());
		user.setLogonId(getMapValue(tmpMap,"AccountName").toString());
		user.setMss(getMapValue(tmpMap,"SAPID").toString());
		user.setPriority(Double.parseDouble(getMapValue(tmpMap,"ShowOrder").toString()));
		user.setXlt(getMapValue(tmpMap,"PHSPhone").toString());
		user.setEmail(getMapValue(tmpMap,"EmailAddress").toString());	
		user.setPositionId(getMapValue(tmpMap,"PositionID").toString());
		// A StatusType of "1" gives flag 1 and anything else gives 0, but a blank SAPID then
		// overrides either value with -1.
		if("1".equals(getMapValue(tmpMap,"StatusType").toString())){
			user.setFlgDeleted(1);
		}else{
			user.setFlgDeleted(0);
		}
		//无SAP编号的用户标记为-1
		if("".equals(user.getMss().trim())){
			user.setFlgDeleted(-1);}
		user.setOrgId(orgId);
		user.setOrgName(orgName);
		
		return user;
	}
	/**
	 * Closes the statement, then the connection, then the session, each in its own try so one
	 * failed close does not skip the rest.
	 */
	public static void closeConn(SessionFactory sessionFactory, Session session,Connection conn, PreparedStatement pstmt) {

		if (pstmt != null) {
			try {
				pstmt.close();
			} catch (Exception e) {
				System.out.print(e.toString());
			}
		}
		pstmt = null;

		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				System.out.print(e.toString());
			}
		}
		conn = null;

		if (session != null) {
			try {
				session.close();
			} catch (Exception e) {
				System.out.print(e.toString());
			}
		}
		session = null;

		sessionFactory = null;
	}
	
	/**
	 * Returns an empty string for an absent or null entry, which keeps the toString calls in
	 * setUserVo from failing.
	 */
	private static Object getMapValue(Map m, String id) {
		Object res = "";
		if (m.get(id) != null) {
			res = m.get(id);
		}
		return res;
	}

	
	/**
	 * userinfo
	 * @param user
	 */
	public void insertUserDetail(UUVUSER user) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		Session session = null;
		SessionFactory sessionFactory = null;
		StringBuilder sql = new StringBuilder("");
		sql = sql.append("insert into ").append(userDetailTableName).append(
				" (id,name,LOGON_ID,EMAIL,pwd,mss,xlt) ").append(
				"values (?,?,?,?,?,?,?)");
		try {
			 
			sessionFactory=(SessionFactory)SpringHelper.getBean("sessionFactory");
			session=sessionFactory.openSession();
			conn = session.connection();
			pstmt = conn.prepareStatement(sql.toString());
			
			int i =1;
			pstmt.setString(i++, user.getId());
			pstmt.setString(i++, user.getName());
			pstmt.setString(i++, user.getLogonId());
			pstmt.setString(i++, user.getEmail());
			pstmt.setString(i++, "1");
			pstmt.setString(i++, user.getMss());
			pstmt.setString(i++, user.getXlt());
			pstmt.executeUpdate();
		} catch (Exception e) {
			  System.out.print("error04:" + e.toString()); 
			  // On any failure, the same user is written to the backup table together with the
			  // exception text.
			  insertUserBak(user,e.toString());
		} finally {
			 
			closeConn(sessionFactory, session, conn, pstmt);
			
		}

		
	}
	
	/**
	 * userOrgRelation
	 * @param user
	 */
	public void insertUserIdentity(UUVUSER user) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		Session session = null;
		SessionFactory sessionFactory = null;
		StringBuilder sql = new StringBuilder("");
		sql = sql.append("insert into ").append(userIdentity).append(
				" (id,org_id,PRIORITY,USER_INFO_ID,ORG_NAME,FLG_ACTIVE) ").append(
				"values(?,?,?,?,?,?)");
		try {
			
			sessionFactory=(SessionFactory)SpringHelper.getBean("sessionFactory");
			session=sessionFactory.openSession();
			conn = session.connection();
			pstmt = conn.prepareStatement(sql.toString());
			int i =1;
			// Each relation row gets a fresh id, and USER_INFO_ID links it to the user's own id.
			pstmt.setString(i++, IDUtils.UUIDHex());
			pstmt.setString(i++, user.getOrgId());
			pstmt.setDouble(i++, user.getPriority());
			pstmt.setString(i++, user.getId());
			pstmt.setString(i++, user.getOrgName());
			pstmt.setInt(i++, user.getFlgDeleted());
			pstmt.executeUpdate();
			
			// 关系表写入成功后接着写入详细信息
			insertUserDetail(user);
		} catch (Exception e) {			
			// insertUserDetail catches its own exceptions, so errors reaching here come from the
			// relation insert or its setup, and the detail row is then skipped.
			System.out.print("error03:" + e.toString());
			
		} finally {
			closeConn(sessionFactory, session, conn, pstmt);
		}
	}
	
	
	
	
}
