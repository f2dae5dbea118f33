/*
 * Authenticates users of the KPI web application through four routes: a single sign-on callback
 * checked by GdcnEiac, a direct login by user name, an encrypted account cookie, and an OA token
 * cookie. Each login route resolves a logon id, looks it up with OrgHelper.findUserByLogonId, and
 * on a non-empty result stores the id under the session attribute "LOGON_KPIUSER" and hands the
 * users to CommonLoginUser. redirectUrlAuthentication drives the SSO round trip: a request without
 * isLogon=1 is sent to login_sso.jsp carrying its own URL with isLogon=1 added, so the returning
 * request takes the validation branch.
 */
package com.solvovel.kpi.system;

import com.gdcn.util.ThreeDES;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.service.ILogonLogService;
import com.solvovel.kpi.util.CookieUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginAuthentication {

	/**
	 * Name of the cookie that holds the encrypted logon id; the same text is the request parameter
	 * read in ssoAuthentication.
	 */
	public static final String userAccount = "UserAccount";
	
	public static final String MYSSOTOKEN="MYSSOTOKEN";
	
	/**
	 * 功能：重定向请求路径认证
	 * @param request
	 * @param response
	 * @return
	 */
	public static boolean redirectUrlAuthentication(HttpServletRequest request,HttpServletResponse response){
		
		// Stays false on the redirect branch, so a caller gets false both for a failed check and
		// for a request already sent off to SSO.
		boolean isTrue = false;
		
		HttpSession session = request.getSession();
		String undos =  ParamUtils.getParameter(request, "isLogon");
		
		if ("1".equals(undos)) {
			//1.1 系统sso验证
			isTrue = authentication(session,request,response);
		}else{
			//1.2 oa sso验证
			String url  = request.getRequestURL().toString();
			System.out.print(url);
			// Picks the separator for the flag, e.g. ".../main.do" becomes
			// ".../main.do?isLogon=1".
			if(url.indexOf("?")>-1){
				 url = url+"&isLogon=1";
			}else{
				url =url +"?isLogon=1";
			}
			LoginAuthentication.authenticationBySSO(request, response,url);
		}
		return isTrue;
	}
	
	/**
	 * 功能：kpi系统登陆
	 * @param session
	 * @param request
	 * @return boolean
	 */
	public static boolean logonKpi(HttpSession session,HttpServletRequest request,HttpServletResponse response,String loginUserName){
		
		// Unlike the other routes, this one also writes the account cookie, records the current
		// login id and writes a logon log; unknown names are redirected to /Unauthorization.htm
		// and return false.
		boolean isTrue = false;
		
		try {
			List<User> userList = OrgHelper.findUserByLogonId(loginUserName);
			
			if(userList != null && userList.size()>0){
				session.setAttribute("LOGON_KPIUSER",loginUserName);
				setLogonUserInCookies(request, response, LoginAuthentication.userAccount, loginUserName);
				CommonLoginUser.addCurrentLoginUser(userList);
				CommonLoginUser.addCurrentLoginID(loginUserName);
				// Set before the logon log is written, so an exception from the log service is
				// printed but the method still returns true with the session already set.
				isTrue=true; 
				
				ILogonLogService logonLogService = (ILogonLogService)SpringHelper.getBean("logonLogService");
				logonLogService.createLogonLog(session.getId(), request.getRemoteAddr());
				
			}else{
				response.sendRedirect(request.getContextPath() + "/Unauthorization.htm");
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTrue;
	}
	
	/**
	 * Lighter login used by the cookie route: sets only the session attribute and user list, with
	 * no cookie, log or redirect; any exception yields false.
	 */
	public static boolean loginOnlyAddSession( String loginUserName,HttpSession session,HttpServletResponse response){
		boolean isTrue = false;
		
		try {
			List<User> userList = OrgHelper.findUserByLogonId(loginUserName);
			if(userList != null && userList.size()>0){
				session.setAttribute("LOGON_KPIUSER",loginUserName);
				CommonLoginUser.addCurrentLoginUser(userList);
				isTrue=true; 	
			}
		} catch (Exception e) {}
		return isTrue;
	}
	
	/**
	 * 功能：SSO登陆验证
	 * @param session
	 * @param request
	 * @return boolean
	 */
	protected static boolean authentication(HttpSession session,HttpServletRequest request,HttpServletResponse response){
		// Remains false for a blank or unknown user name and for any exception, which is
		// swallowed.
		boolean ssoValidate = false;		
		try {
			
			//1.1.1 得到登陆用户名
			String loginUserName = LoginAuthentication.ssoAuthentication(request);
			
			//1.1.2 匹配登陆的用户
			if(loginUserName != null && !"".equals(loginUserName.trim())){
				List<User> userList = OrgHelper.findUserByLogonId(loginUserName);
				
				if(userList != null && userList.size()>0){					
					session.setAttribute("LOGON_KPIUSER",loginUserName);
					CommonLoginUser.addCurrentLoginUser(userList);			
					ssoValidate = true;
				}				
			}
									
		} catch (Exception e) {
		}
		
		return ssoValidate;
	}
	
	
	
	/**
	 * 功能：通过cookies中的用户直接登陆
	 * @param request
	 * @param session
	 * @param response
	 * @return boolean
	 */
	public static boolean authenticationByCookies(HttpServletRequest request,HttpSession session ,HttpServletResponse response){
		
		//1.1 初始化参数
		boolean isTrue = false;
		// Stays empty when no cookie matches, which skips the session step below.
		String userName = "";
		
		//1.2 得到cookies中的用户
		Cookie myCookie[] = request.getCookies();
		
		if (myCookie !=null ) {
			
			for(int i=0;i<myCookie.length;i++){											
				if(userAccount.equals(myCookie[i].getName())){					
					// Reverses setLogonUserInCookies, which Base64-encodes before encrypting, so
					// here the value is decrypted first and then decoded; only the first matching
					// cookie is used.
					userName = ThreeDES.decrypt3DES(myCookie[i].getValue());
					userName = StringUtils.decodeBase64(userName);
					break;
				}
			}
			
		}
		
		//1.3 添加用户session
		if(!StringUtils.isEmpty(userName)){
			isTrue = loginOnlyAddSession(userName,session,response);
		}
						
		return isTrue;
		
	}
	
	
	
	/**
	 * 功能：单点登录验证
	 * @param request
	 * @return String
	 * 		 返回当前登陆认证的用户
	 */
	public static String ssoAuthentication(HttpServletRequest request){
		
	
		String userName = null;
		
		if(request instanceof HttpServletRequest){
			
			HttpServletRequest requ = (HttpServletRequest)request;
			
			String UserAccount="";
			String Result="";
			String ErrorDescription="";
			String Authenticator="";
			
			UserAccount = ParamUtils.getParameter(requ,"UserAccount");
			Result = ParamUtils.getParameter(requ,"Result");
			Authenticator = ParamUtils.getParameter(requ,"Authenticator");
			
			String IASID = ParamUtils.getParameter(requ,"IASID");
			String TimeStamp = ParamUtils.getParameter(requ,"TimeStamp");
				
			// Read directly so an absent parameter leaves the empty string set above.
			if (requ.getParameter("ErrorDescription") != null){
			 ErrorDescription = requ.getParameter("ErrorDescription");
			}
			
			try {				
				 
				// All six request values go to the EAC check; UserAccount is returned only when it
				// passes, otherwise, and on any exception, the result is null.
				if(GdcnEiac.ValidateFromEAC(IASID, TimeStamp, UserAccount, Result, ErrorDescription, Authenticator))
				{
					
					userName = UserAccount;
					System.out.print("SSO_USERNAME:" + userName);						
				}				
				
			} catch (Exception e) {
				System.out.print("...登录验证出错"+e.toString());
			}
						
		}
		
		return userName;
	}
	
	/**
	 * 功能：SSO
	 * @param request
	 * @param response
	 * @param url
	 * @return boolean
	 */
	public static void authenticationBySSO(HttpServletRequest request,HttpServletResponse response,String url){
		
		try {
			
			// The target URL travels in the Url parameter of login_sso.jsp; a failure to redirect
			// is swallowed and the caller is not told.
			String redirectUrl = request.getContextPath()+"/login_sso.jsp?Url="+url;
			response.sendRedirect(redirectUrl);
						
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * 功能：保存用户到cookies中,并对其进行3DES加密
	 * @param response
	 * @param name
	 * @param UserName
	 * @return void
	 */
	public static void setLogonUserInCookies(HttpServletRequest request,HttpServletResponse response,String name,String UserName){
		String tempStr = StringUtils.encodeBase64(UserName);
		String des3 = ThreeDES.encrypt3DES(tempStr);
		// Cookie lifetime in seconds: 60*60*24 = 86400, one day.
		int time = 60*60*24;
		 CookieUtils.setCookie(response,name,des3,time);
	}
	
	/**
	 * 功能：得到cookies中的用户,并对其进行3DES解密
	 * @param request
	 * @return String
	 */
	public static String getUserFromCookies(HttpServletRequest request){
		
		String userName = null;
		
		// Returns null when the cookie is absent; otherwise the same decrypt-then-decode order as
		// authenticationByCookies.
		Cookie myCookie = CookieUtils.getCookie(request,LoginAuthentication.userAccount);
		
		if(myCookie != null ){
			
			userName =  myCookie.getValue();
			userName = ThreeDES.decrypt3DES(userName);
			userName = StringUtils.decodeBase64(userName);
			
		}
		
		return userName;
		
		
	}
	
	/**
	 * 功能：删除用户登陆在cookies的标记
	 * @param request
	 * @param response
	 * @return void
	 */
	public static void deleteUserLoginCookies(HttpServletRequest request,HttpServletResponse response){
		
		Cookie myCookie = CookieUtils.getCookie(request,LoginAuthentication.userAccount);
		
		// Overwrites the cookie with an empty value and a max age of 0, and only when the request
		// carries it.
		if(myCookie!=null){
			CookieUtils.setCookie(response,LoginAuthentication.userAccount,"",0);
		}
		
	}
	/**
	 * oa传过来的获取用户cookies
	 * @param request
	 * @return
	 */
	public static String getUserFromOACookies(HttpServletRequest request){
		String userName = null;
		try {
			// The MYSSOTOKEN cookie only gates the lookup; the name comes from the "username"
			// cookie, read as ";"-separated key=value pairs, e.g. "cn=x;uid=jdoe" gives "jdoe".
			// Without a uid pair the whole cookie value is returned, and if the username cookie is
			// missing the exception is printed and null is returned.
			Cookie myCookie = CookieUtils.getCookie(request,LoginAuthentication.MYSSOTOKEN);
			if(myCookie != null ){
				String tem =  myCookie.getValue();
				StringUtils.decodeBase64(tem);
				userName = CookieUtils.getCookie(request, "username").getValue();
				String[] results = userName.split(";");
				for(String s : results){
					String[] ss = s.split("=");
					if(ss[0].equalsIgnoreCase("uid")){
					userName = ss[1];
					break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		return userName;
	}
}
