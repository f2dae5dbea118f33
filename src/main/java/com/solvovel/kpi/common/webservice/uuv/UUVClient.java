/*
 * Talks to a SOAP directory service through Apache Axis to pull organization and user data, and
 * hands that data to OrgManager and UserManager for storage. The constructor fixes the application
 * code, a timestamp and an authenticator built from them, and the request methods send that same
 * timestamp and authenticator with their own arguments. Each request method gets a Call, registers
 * its parameters in the order its invoke array uses, and returns the raw XML reply. initSyncOrgs
 * stores the root and all organizations and records their ids in the static OrgListId.
 * initSyncUsers fetches the organization list again and stores each organization's users, while
 * RecordLog posts an XML log entry to a second endpoint.
 */
package com.solvovel.kpi.common.webservice.uuv;

import com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.PSOConfig;
import com.solvovel.kpi.common.webservice.uuv.vo.OrgManager;
import com.solvovel.kpi.common.webservice.uuv.vo.UUVORG;
import com.solvovel.kpi.common.webservice.uuv.vo.UserManager;
import com.solvovel.kpi.util.xml.XMLProperties;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.log4j.Logger;

public class UUVClient 
{
    /**
     * Directory service address read in the constructor; getCall points each Call it builds at
     * this address.
     */
    private String endpoint = "";
    /**
     * Set once in the constructor and sent as TimeStamp with every request, so a long-lived
     * instance keeps sending the time it was created.
     */
    private String curTime = "";
    private String apCode = "";
    /**
     * Authenticator derived from apCode, curTime and the configured key; it stays empty if
     * creating it throws.
     */
    private String authCode = "";
    /**
     * Separate endpoint used only by RecordLog.
     */
    private String publicCommandEndpoint = "";

    static Logger logger = Logger.getLogger(UUVClient.class);
    
    /**
     * Static, so all instances share one list; initSyncOrgs replaces it, and createOrgs appends
     * the id of each organization it stores.
     */
    private static List<String> OrgListId =new ArrayList();
    
    /**
     * initSyncOrgs puts this value first in OrgListId.
     */
    private String rootId="";
    
    //构造函数
    public UUVClient() 
    {
    	// Taken before the authenticator is built because the same value goes into UUVRequest and
    	// is later sent as TimeStamp.
    	curTime = UUVUtil.getDateSecondFormat();
   
    	this.apCode = PSOConfig.getIASIDOrg();
    	
    	String key = PSOConfig.getIASKeyOrg();
    	
    	UUVRequest uUVRequest = new UUVRequest(this.apCode, this.curTime, key);
 
        authCode = "";
        // A failure only prints the stack trace; construction continues, and requests go out with
        // an empty Authenticator.
        try {
            authCode = UUVUtil.CreateAuthenticator(uUVRequest);
        } catch (Exception localException) 
        {
        	localException.printStackTrace();
        }
        this.endpoint = PSOConfig.getUUVServiceUrl();
        this.publicCommandEndpoint = PSOConfig.getPublicCommondUrl();
        
    }
    
    /**
     * 同步机构信息
     */
    public int initSyncOrgs()
    {
    	Service service = null;
    	Call call = null;
    	String orgRes="";
    	int result=0;
    	try {
    		System.out.print("始同步数..........");
    		call = getCall();
			orgRes = getRootOrganization();
			System.out.print("已经从数据库获取到根组织信息.........." + orgRes);
			// The root XML goes to OrgManager as it is; if the SOAP call failed, orgRes is null at
			// this point.
			OrgManager.getInstance().createOrgRoot(orgRes);
			System.out.print("rootId:" + rootId);
			// A new list is made on each run so that ids from an earlier sync do not carry over,
			// and the root id is added first.
			OrgListId=new ArrayList<String>();
			OrgListId.add(rootId);

			call=null;
			service = new Service();
			call = (Call) service.createCall();
			call.setTargetEndpointAddress( new java.net.URL(endpoint) );
			// createOrgs returns false on any parse or insert error, and the method then returns 0
			// without printing the count.
			if(!createOrgs(getAllOrganizations())) return result;
			System.out.print("部门数：" + OrgListId.size());
			result=1;
		} catch (Exception e) {
			// Any exception, including one from createOrgRoot, ends here and result stays 0.
			logger.error(e.toString());
		} finally
		{
			call=null;
			service=null;
		}
		
    	return result;
    }
    
    /**
     * Returns 1 only when every organization's users were stored. An empty organization list gives
     * 1, while a null list from getAllOrgIds or any thrown exception gives 0.
     */
    public int initSyncUsers()
    {
    	int result=0;
    	List li=Collections.EMPTY_LIST;
    	try {
    		System.out.print("始同步数..........");
    		String strId="";
    		li=getAllOrgIds();
    		if(li==null) return result;

    		Map tmp=null;
    		boolean allOk=true;
    		// A failed organization does not stop the loop: allOk is cleared and the rest are
    		// still processed. For example, with three organizations where the second fails, the
    		// first and third are stored and the result is 0.
    		for(int i=0;i<li.size();i++){
    			strId=li.get(i).toString();
    			tmp=(Map)li.get(i);
    			// getMapValue turns a missing OrgID or OrgName into an empty string, so toString
    			// cannot fail on an absent key.
    			if(!createUser(this.getMapValue(tmp, "OrgID").toString(),this.getMapValue(tmp, "OrgName").toString())) allOk=false;
    		}
    		System.out.print("完成同步数据..........");
    		result=allOk?1:0;
		} catch (Exception e) {
			logger.error(e.toString());
		} 
    	return result;
    }
    
    
    /**
     * Builds a fresh Axis Call aimed at endpoint. If Service.createCall throws, the error is
     * logged and null is returned; if only the URL is malformed, the Call comes back without a
     * target address.
     */
    private Call getCall()
    {
    	Call call=null;
    	 Service service = null;
    	try {
    			service = new Service();
				call = (Call) service.createCall();
				call.setTargetEndpointAddress( new java.net.URL(endpoint) );
		} catch (Exception e)
		{
			logger.error(e.toString());
		} 
		return call;
    }
    
    /**
     * Parses the organization XML and takes the maps under Orgs. Each map is converted through
     * OrgManager, inserted, and its id appended to the shared OrgListId. Any exception makes it
     * return false, but organizations inserted before the failure stay inserted and their ids stay
     * in the list.
     */
    public boolean createOrgs(String res)
    {
    	XMLProperties xmlInfo=null;
        boolean result = false;
    	try {
    		xmlInfo=new XMLProperties(res,0);
    		List list=xmlInfo.getChildrenL2Properties("Orgs");
    		UUVORG org=null;
    		Map tmpMap=null;
    		for(int i=0;i<list.size();i++){
    			tmpMap=(Map)list.get(i);
    			org=OrgManager.getInstance().setOrgVo(tmpMap);
    			OrgManager.getInstance().insertOrg(org);
    			OrgListId.add(org.getId());
    		}
    		
    		result=true;
    	} catch (Exception e) {
			logger.error(e.toString());
			e.printStackTrace();
		} finally
		{
			xmlInfo=null;
		}
    	return result;
    }
    
    /**
     * Fetches the users of one organization and inserts each of them, tagged with the given orgId
     * and orgName. Any exception makes it return false, and users inserted before it remain; the
     * exception is only printed, not logged.
     */
    public boolean createUser(String orgId,String orgName){
    	boolean result = false;
    	String res=this.getUsersByOrgID(orgId);
    	XMLProperties xmlInfo=null;
    	try {
    		xmlInfo=new XMLProperties(res,0);
    		List list=xmlInfo.getChildrenL2Properties("Users");
    		Map tmpMap=null;
    		for(int i=0;i<list.size();i++){
    			tmpMap=(Map)list.get(i);
    			UserManager.getInstance().insertUserIdentity(UserManager.getInstance().setUserVo(tmpMap, orgId, orgName));
    		}
    		result=true;
    		
    	} catch (Exception e)
    	{
			e.printStackTrace();
		} finally
		{
			xmlInfo=null;
		}
    	return result;
    }
    
    /**
     * Returns the value for id, or an empty string when the key is absent or maps to null. For
     * example, {OrgID=A1} gives A1 for OrgID and an empty string for OrgName.
     */
    private Object getMapValue(Map m,String id){
    	Object res="";
    	if(m.get(id)!=null){
    		res=m.get(id);
    	}
    	return res;
    }
    
    /**
     * Registers the three common string inputs. Their order here is the order of the invoke array,
     * {apCode, curTime, authCode}, so adding or moving a parameter means changing every caller's
     * array.
     */
    private void setCallPar(Call call)
    {
    	 call.addParameter("IASID", org.apache.axis.encoding.XMLType.XSD_STRING,
                 ParameterMode.IN);
         call.addParameter("TimeStamp", org.apache.axis.encoding.XMLType.XSD_STRING,
                 ParameterMode.IN);
         call.addParameter("Authenticator", org.apache.axis.encoding.XMLType.XSD_STRING,
                 ParameterMode.IN);
         call.setUseSOAPAction(true);

    }
    /**
     * Same as setCallPar with OrgID inserted second, matching invoke arrays of the form {apCode,
     * orgId, curTime, authCode}.
     */
    private void setCallPar1(Call call)
    {
    	 call.addParameter("IASID", org.apache.axis.encoding.XMLType.XSD_STRING,
                 ParameterMode.IN);
         call.addParameter("OrgID", org.apache.axis.encoding.XMLType.XSD_STRING,
                 ParameterMode.IN);
         call.addParameter("TimeStamp", org.apache.axis.encoding.XMLType.XSD_STRING,
                 ParameterMode.IN);
         call.addParameter("Authenticator", org.apache.axis.encoding.XMLType.XSD_STRING,
                 ParameterMode.IN);
         call.setUseSOAPAction(true);

    }
    /**
     * Unlike most requests here, it sets no return type; the response is cast to String, and null
     * is returned on a RemoteException.
     */
    public String getAlaGroup()
    {
    	Call call=getCall();
		call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetAlaGroup"));
		setCallPar(call);
		call.setSOAPActionURI("http://uuv.gdeiac.com/GetAlaGroup");
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace(); 
        }
    
    	return res;

    }
    
    /**
     * Calls the same GetAllOrganizations operation as getAllOrganizations but parses the reply
     * into one map per organization under Orgs. An empty list means no organizations were listed,
     * and null means the reply could not be parsed, which initSyncUsers treats as failure.
     */
    public List<Map> getAllOrgIds()
    {
    	List<Map> list=new ArrayList();
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetAllOrganizations"));
    	setCallPar(call);
		call.setReturnType(javax.xml.rpc.encoding.XMLType.SOAP_STRING);
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("http://uuv.gdeiac.com/GetAllOrganizations");
        String res=null;
        try {
          // On a RemoteException, res stays null and is still passed to the parser below.
          res = (String)call.invoke(new Object[] {apCode,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        	logger.error(e.toString());
        }
        XMLProperties xmlInfo=null;
        try {
        	xmlInfo=new XMLProperties(res,0);
        	List orgs=xmlInfo.getChildrenL2Properties("Orgs");
        	Map tmpMap=null;
        	for(int i=0;i<orgs.size();i++){
        		tmpMap=(Map)orgs.get(i);
        		list.add(tmpMap);
        	}
		} catch (Exception e) {
			logger.error(e.toString());
			e.printStackTrace();
			list = null;
		} finally
		{
			xmlInfo=null;
		}
		
        return list;
    }

    /**
     * Returns the raw organization XML, or null on a RemoteException; initSyncOrgs passes it
     * straight to createOrgs.
     */
    public String getAllOrganizations()
    {
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetAllOrganizations"));
    	setCallPar(call);
		call.setReturnType(javax.xml.rpc.encoding.XMLType.SOAP_STRING);
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("http://uuv.gdeiac.com/GetAllOrganizations");
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        }
		
        return res;
    }
    
    /**
     * Returns the root organization's XML, or null on a RemoteException; no return type is set for
     * this operation.
     */
    public String getRootOrganization()
    {
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetRootOrganization"));
		setCallPar(call);
        call.setUseSOAPAction(true);
        
        call.setSOAPActionURI("http://uuv.gdeiac.com/GetRootOrganization");
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        }
        
        return res;

    }
    
    /**
     * The invoke array must follow setCallPar1's order, placing orgId between apCode and curTime.
     */
    public String getCompactSubOrgsByOrgID(String orgId)
    {
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetCompactSubOrgsByOrgID"));
		setCallPar1(call);
        call.setReturnType(javax.xml.rpc.encoding.XMLType.SOAP_STRING);
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("http://uuv.gdeiac.com/GetCompactSubOrgsByOrgID");
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,orgId,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        }
        return res;

    }

    
    /**
     * createUser parses the returned XML for its Users children; null is returned on a
     * RemoteException.
     */
    public String getUsersByOrgID(String orgId)
    {
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetUsersByOrgID"));
		setCallPar1(call);
		call.setSOAPActionURI("http://uuv.gdeiac.com/GetUsersByOrgID");
        call.setReturnType(javax.xml.rpc.encoding.XMLType.SOAP_STRING);
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,orgId,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        }
        return res;

    }
    
    /**
     * Six inputs for the change-log query. TimeStamp and Authenticator come after the three query
     * fields, so the invoke array is {apCode, startTime, endTime, logID, curTime, authCode}.
     */
    private void setCallParModify(Call call){
    	call.addParameter("IASID", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("StartTime", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("EndTime", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("LogID", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("TimeStamp", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("Authenticator", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.setReturnType(javax.xml.rpc.encoding.XMLType.SOAP_STRING);
        call.setUseSOAPAction(true);
    }
    
    /**
     * Same as setCallParModify with MaxRecord appended last, which is why maxRecord is the final
     * element of the matching invoke array.
     */
    private void setCallParModifyByMaxRecrod(Call call){
    	call.addParameter("IASID", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("StartTime", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("EndTime", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("LogID", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("TimeStamp", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("Authenticator", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("MaxRecord", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.setReturnType(javax.xml.rpc.encoding.XMLType.SOAP_STRING);
        call.setUseSOAPAction(true);
    }
    
    public String getDataModifyRecords(String startTime,String endTime,String logID)
    {
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetDataModifyRecords"));
    	
    	setCallParModify(call);
        
        call.setSOAPActionURI("http://uuv.gdeiac.com/GetDataModifyRecords");
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,startTime,endTime,logID,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        }
        return res;

    }
    
    /**
     * This four-argument overload targets a different operation, GetDataModifyRecordsByMax, rather
     * than adding a parameter to GetDataModifyRecords.
     */
    public String getDataModifyRecords(String startTime,String endTime,String logID,String maxRecord)
    {
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetDataModifyRecordsByMax"));
    	
    	setCallParModifyByMaxRecrod(call);
        
        call.setSOAPActionURI("http://uuv.gdeiac.com/GetDataModifyRecordsByMax");
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,startTime,endTime,logID,curTime,authCode,maxRecord});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        }
        return res;

    }
   
    /**
     * Registers its four parameters inline instead of through a helper; the order IASID,
     * UserAccount, TimeStamp, Authenticator matches the invoke array.
     */
    public String GetUserInfoByUserAccount(String userAccount)
    {
    	Call call=getCall();
    	call.setOperationName(new javax.xml.namespace.QName("http://uuv.gdeiac.com",
                "GetUserInfoByUserAccount"));
    	call.addParameter("IASID", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("UserAccount", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("TimeStamp", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	call.addParameter("Authenticator", org.apache.axis.encoding.XMLType.XSD_STRING,
                ParameterMode.IN);
    	 call.setUseSOAPAction(true);
        
        call.setSOAPActionURI("http://uuv.gdeiac.com/GetUserInfoByUserAccount");
        String res=null;
        try {
          res = (String)call.invoke(new Object[] {apCode,userAccount,curTime,authCode});
        }
        catch (RemoteException e) {
        	e.printStackTrace();
        }
        return res;

    }
    
    /**
     * Sends the XML to publicCommandEndpoint, not endpoint, so it builds its own Call instead of
     * using getCall. It returns an empty string, not null, when anything fails, including a
     * malformed URL.
     */
    public String RecordLog(String xml){
    	Call call=null;
    	Service service=null;
    	String reuslt="";
    	try {
			
    		 service = new Service();
			 call = (Call)service.createCall();
			 call.setTargetEndpointAddress( new java.net.URL(this.publicCommandEndpoint) );
			 call.setOperation("RecordLog");
			 call.addParameter("sXml", new QName("http://tempuri.org/string", "string"),
	                 ParameterMode.IN);
			 // RecordLogResult is registered as an output parameter, so the invoke array carries
			 // only the sXml input.
			 call.addParameter("RecordLogResult", javax.xml.rpc.encoding.XMLType.XSD_STRING, ParameterMode.OUT);
		     call.setUseSOAPAction(true);
		     call.setSOAPActionURI("http://tempuri.org/RecordLog");
		     reuslt=(String)call.invoke(new Object[] {xml});
		} catch (Exception e) 
		{ 
			e.printStackTrace();
		} 
		return reuslt;
    }
    
    public void RecordLog2(String xml){
    }

public static void main(String[] args) {
}


/**
 * Builds a fixed log fragment with no varying values: a summary element followed by one Log
 * element whose Date is empty. Tabs precede the elements, but no line breaks are added.
 */
public String getXmlLog(){
	StringBuffer bf=new StringBuffer();
		
		bf.append("<summary>记录日志</summary>")
		.append("\t<Log>")
		.append("\t\t<Type>0</Type>")
		.append("\t\t<Level>0</Level>")
		.append("\t\t<Position>北京研究院员工季度\ufffd核系统</Position>")
		.append("\t\t<IpAddress>127.0.0.1</IpAddress>")
		.append("\t\t<User>KPI系统管理</User>")
		.append("\t\t<Date></Date>")
		.append("\t\t<Parameter>sXml</Parameter>")
		.append("\t\t<Summary>KPI同步策略为手工同步，实时自动同步服务未启</Summary>")
		.append("\t</Log>");
	
	return bf.toString();
}   
   

}
