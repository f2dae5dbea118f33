/*
 * Reads an organization record from an XML resource, maps its fields onto a UUVORG value object,
 * and inserts it as one row into the org table. The insert uses a JDBC connection taken from a
 * Hibernate session, whose factory comes from Spring. createOrgRoot drives the flow: parse the
 * XML, call setOrgVo, call insertOrg, then record the inserted id in rootId. getInstance hands out
 * one shared instance, so orgTable and rootId are shared by all its callers. closeConn releases
 * the statement, connection, session and factory in that order, logging close failures instead of
 * throwing them.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.xml.XMLProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class OrgManager {

	static Logger logger = Logger.getLogger(OrgManager.class);
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static OrgManager _instance = null;
	
	/**
	 * Concatenated into the insert SQL, so changing it changes the table insertOrg writes to.
	 */
	public String orgTable= "SYS_ORG20080117"; 
	/**
	 * Id of the org last inserted by createOrgRoot; stays empty until one succeeds.
	 */
	public String rootId = "";

	public static OrgManager getInstance() {
		if (_instance == null ) {
			_instance = new OrgManager();
		}
		return _instance;
	}
	
	
	
	public void insertOrg(UUVORG org) {   
		 
		Connection conn = null;
		PreparedStatement pstmt = null;    
		Session session = null;
		SessionFactory sessionFactory = null; 
		
		// Twelve placeholders are bound below in column order; VERSION and LAST_MOD_DATE are fixed
		// in the SQL itself.
		String sql = "insert into "+orgTable+" (id,parent_id,name,code,FULL_PATH,priority,layer,FLG_ACTIVE,"+
				"LAST_MODIFIER,LAST_MODIFIER_NAME,ORG_PROPERTY_NAME,ORG_LAYER,VERSION,LAST_MOD_DATE) values " 
                +"(?,?,?,?,?,?,?,?,?,?,?,?,0,to_date('2007-12-01','yyyy-MM-dd'))"; 
		try { 
		  
		    sessionFactory = (SessionFactory)SpringHelper.getBean("sessionFactory");
		    session = sessionFactory.openSession();
		    conn = session.connection();		    
		    pstmt = conn.prepareStatement(sql);			 
			
			// The index moves on after each bind, so the setter order must match the column list.
			int i = 1;
			pstmt.setString(i++, org.getId());
			pstmt.setString(i++, org.getParentId());
			pstmt.setString(i++, org.getName());
			pstmt.setString(i++, org.getCode());
			pstmt.setString(i++, org.getFullPath());
			pstmt.setDouble(i++,org.getPriority());
			pstmt.setInt(i++, org.getLayer());
			// This value fills the FLG_ACTIVE column.
			pstmt.setInt(i++, org.getFlgDeleted());
			pstmt.setString(i++, org.getLastModifier());
			pstmt.setString(i++, org.getLastModifierName());
			pstmt.setString(i++, org.getOrgPropertyName());
			pstmt.setString(i++, org.getOrgLayer());
			pstmt.executeUpdate();
		} catch (Exception e) {
			System.out.print(e.toString());
			throw new RuntimeException(e);
		} finally {
			// A null factory is passed, so only this call's session and connection are closed and
			// the Spring-provided factory stays open.
			OrgManager.closeConn(null, session, conn, pstmt);
		}
	} 
	 
	
	/**
	 * Missing keys become an empty string, which makes the ShowOrder or SubOrgNum parse throw
	 * NumberFormatException; a ShowOrder of "3" gives priority 3.0.
	 */
	public UUVORG setOrgVo(Map tmpMap){
	    UUVORG org = new UUVORG();
	    org.setId(getMapValue(tmpMap, "OrgID").toString());
	    org.setParentId(getMapValue(tmpMap, "UPOrgID").toString());     
	    org.setName(getMapValue(tmpMap, "OrgName").toString());
	    // The code takes the same OrgID value as the id.
	    org.setCode(getMapValue(tmpMap, "OrgID").toString());        
	    org.setFullPath(" tmp");
	    org.setPriority(Double.parseDouble(getMapValue(tmpMap, "ShowOrder").toString()));
	    org.setLayer(Integer.parseInt(getMapValue(tmpMap, "SubOrgNum").toString()));
	    org.setFlgDeleted(0);   
	    org.setLastModifier("admin");
	    org.setLastModifierName("kpi");
		org.setOrgPropertyName("tttt");
		org.setOrgLayer("0");
		return org;
	}
	
	 
	public boolean createOrgRoot(String res){
	    XMLProperties xmlInfo = null;		
		boolean r1 = false;		
		UUVORG org = null;
		Map tmpMap = null;	 
		try{
	      xmlInfo = new XMLProperties(res, 0);	      
	      tmpMap = xmlInfo.getChildrenMapProperties("Org");	      
	      org = setOrgVo(tmpMap);	      
	      // An exception from insertOrg is caught below, so rootId keeps its old value and false
	      // is returned.
	      this.insertOrg(org);	 
	      rootId = org.getId();
	      r1 = true;
	      xmlInfo = null;
		}
		catch(Exception e){
		  System.out.print(e.toString());
		  e.printStackTrace();
		  xmlInfo = null;
		}
	  return r1;
	}	

	/**
	 * Returns "" instead of null, so callers can call toString on the result.
	 */
	private static Object getMapValue(Map m, String id) {
		Object res = "";
		if (m.get(id) != null) {
			res = m.get(id);
		}
		return res;
	}


	/**
	 * Any argument may be null; each one is closed in its own try, so one failure does not stop
	 * the rest from closing.
	 */
	public static void closeConn(SessionFactory sessionFactory, Session session,
			Connection conn, PreparedStatement pstmt ){
		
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
		if (session != null) {
			try {
				session.close();
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
		session = null;
		
		if (sessionFactory != null) {
			try {
				sessionFactory.close();
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
		sessionFactory = null;
		
	}

	
}
