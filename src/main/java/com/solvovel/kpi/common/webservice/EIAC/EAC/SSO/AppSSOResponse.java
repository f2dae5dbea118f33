/*
 * Holds an SSO response in public fields; every field is text except Result, which the full
 * constructor parses from a string.
 */
package com.solvovel.kpi.common.webservice.EIAC.EAC.SSO;

public class AppSSOResponse {
	
	/*! 
	 * 应用程序的ID
	 */	 
	public String IASID;
	/*! 
	 * 时间戳
	 */	 
	public String TimeStamp;	
	/*! 
	 * 用户账号
	 */		 
	public String UserAccount;
	/*! 
	 * 操作结果，无法解析时为-1
	 */		 
	public int Result = -1;
		
	/*! 
	 * 错误描述
	 */		 
	public String ErrorDescription;
	/*! 
	 * 用以验证IAS的响应
	 */		 
	public String Authenticator;
	
	public AppSSOResponse()
    {
      
    }   
  
    public AppSSOResponse(String IASIDstr, String TimeStampstr, String UserAccountstr, 
    	String Resultstr,String ErrorDescriptionstr, String Authenticatorstr)
    {
    	IASID = IASIDstr;
    	TimeStamp = TimeStampstr;
      UserAccount = UserAccountstr;
      try
      {
      	// Null or non-numeric text such as "abc" makes parseInt throw NumberFormatException, so
      	// Result becomes -1, while "0" gives 0.
      	Result = Integer.parseInt(Resultstr);
      }
      catch(NumberFormatException ex)
      {
      	Result = -1;
      }
      ErrorDescription = ErrorDescriptionstr;
      Authenticator = Authenticatorstr;     
    }
       
}
