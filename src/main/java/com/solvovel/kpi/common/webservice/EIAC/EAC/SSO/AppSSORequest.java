/*
 * Holds the four text fields of an SSO request from an application, which can be set one by one
 * after the empty constructor or all at once.
 */
package com.solvovel.kpi.common.webservice.EIAC.EAC.SSO;

public class AppSSORequest {
	
	/*! 
	 * 应用程序的ID
	 */	
	public String IASID;
	/*!  
	 * 时间戳
	 */	 
	public String TimeStamp;
	/*!  
	 * 用户成功登录后的返回URL
	 */	 
	public String ReturnURL;
	/*!  
	 * 用以验证IAS的请求
	 */	 
	public String Authenticator;
	
   //声明构造函数
    public AppSSORequest()
    {
      
    }   
  
    /**
     * Copies each argument into its public field as given, with no checks, so a null argument
     * leaves that field null.
     */
    public AppSSORequest(String IASIDstr, String TimeStampstr, String ReturnURLstr, String Authenticatorstr)
    {
    	IASID = IASIDstr;
    	TimeStamp = TimeStampstr;
        ReturnURL = ReturnURLstr;
        Authenticator = Authenticatorstr;
    }
       
}
