/*
 * Builds authenticator strings, formats and shifts dates, and calls the UUV SOAP service through
 * Apache Axis. A static initializer copies the application code, key, endpoint and SOAP namespace
 * out of PSOConfig and creates the one shared SimpleDateFormat, so every method depends on class
 * loading having finished first. callUUVService reads endpoint and soapURI on each call. The date
 * helpers all lead into one formatter, which gets a new pattern on each call while a lock is held.
 */
package com.solvovel.kpi.common.webservice.uuv;

import com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.PSOConfig;
import com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.PSOCryptography;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UUVUtil {

	/**
	 * Filled once from PSOConfig at class load; these are public and non-final, so an assignment
	 * elsewhere changes what later calls see.
	 */
	public static String apCode = "";		
	public static String key = "";				
	public static String endpoint = "";		 		
	public static String soapURI = "";	
	
	static {		
		apCode =  PSOConfig.getIASIDOrg();		
		key =  PSOConfig.getIASKeyOrg();			
		endpoint = PSOConfig.getUUVServiceUrl();		
		soapURI = PSOConfig.getSoapURI();		
		System.out.print(apCode);
		sdf = new SimpleDateFormat();
	}
	
	      
	/**
	 * Concatenates IASID and timeStamp (IASID 7 with timeStamp "ts" gives "7ts") and prepends its
	 * digest. It then encrypts the whole with the request's own key and the default IV, not with
	 * the static key field.
	 */
	public static String CreateAuthenticator(UUVRequest rController) throws Exception {
		String Authenticator = "";

		String OriginalAuthenticator = String.valueOf(rController.IASID) + rController.timeStamp;
		String AuthenticatorDigest = PSOCryptography.GenerateDigest(OriginalAuthenticator);
		String strTobeDeCrypted = AuthenticatorDigest + OriginalAuthenticator;

		String IASkey = rController.key;
		String strencrypted = PSOCryptography.Encrypt(strTobeDeCrypted, IASkey, PSOCryptography.defaultIV);

		Authenticator = strencrypted;  
		return Authenticator;
	}  


	 
	/**
	 * Created in the static block above, so it exists before any format method runs; every caller
	 * shares this one instance.
	 */
	private static SimpleDateFormat sdf;
	public static synchronized String getDateSecondFormat() {
		Calendar cal = Calendar.getInstance();
		return getDateSecondFormat(cal);  
	}

	 
	public static synchronized String getDateSecondFormat(Calendar cal) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		return getDateFormat(cal, pattern);
	}

	 
	public static synchronized String getDateFormat(Date date)  {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		return getDateFormat(date, pattern);
	}

	 
	public static synchronized String getDateFormat(Calendar cal, String pattern) {
		return getDateFormat(cal.getTime(), pattern);
	}

	 
	/**
	 * applyPattern changes the shared formatter, so setting the pattern and formatting must happen
	 * under the same lock, or another thread's pattern could leak into this result.
	 */
	public static synchronized String getDateFormat(Date date, String pattern) {
		synchronized(sdf){
		String str = null;
		sdf.applyPattern(pattern);
		 
		str = sdf.format(date);
		return str;
		}
	}
	
	/**
	 * params[0] holds the names and params[1] the values at matching indexes. Each String value is
	 * declared as an xsd:string IN parameter in that order, and params[1] is passed whole to
	 * invoke.
	 */
	public static String callUUVService(String action, String[][] params) {
		String result = "";
		try {
		    org.apache.axis.client.Service service = new org.apache.axis.client.Service();
		    org.apache.axis.client.Call call = (org.apache.axis.client.Call) service.createCall();
		    call.setTargetEndpointAddress(new java.net.URL(endpoint));
		    call.setOperationName(new javax.xml.namespace.QName(soapURI,action));		    
		     for (int i = 0; i < params[0].length; i++) {
		    		String paramName = params[0][i];		    	
		    		Object paramValue = params[1][i];		    	
		    		if(paramValue instanceof String){
		    			call.addParameter(paramName, org.apache.axis.encoding.XMLType.XSD_STRING,javax.xml.rpc.ParameterMode.IN);		    			
		    		}
		     }
		    // Axis reads this as milliseconds, about 11.6 days.
		    call.setTimeout(new Integer(1000000000));		    
		    call.setReturnType(javax.xml.rpc.encoding.XMLType.SOAP_STRING);
		    call.setUseSOAPAction(true);
		    // The SOAPAction header is the namespace, a slash and the action, so "ns" and "Get"
		    // give "ns/Get".
		    call.setSOAPActionURI(soapURI+"/"+action);		    
		    result = (String)call.invoke(params[1]);
		}catch (Exception e) {
			System.out.print(e.toString());
		}
		return result;
	}
	
	public static synchronized Date getNextMonth(Date date){
		GregorianCalendar gc = (GregorianCalendar)Calendar.getInstance();   
        gc.setTime(date);   
        // Field 2 is Calendar.MONTH. Adding a month clamps the day, so the 31st followed by a
        // 30-day month lands on the 30th.
        gc.add(2,1); 
        return gc.getTime();		
	}
	
	public static synchronized Date getNextDay(Date date){
		GregorianCalendar gc = (GregorianCalendar)Calendar.getInstance();   
        gc.setTime(date);   
        gc.add(GregorianCalendar.DAY_OF_MONTH,1); 
        return gc.getTime();		
	} 	
	

}
