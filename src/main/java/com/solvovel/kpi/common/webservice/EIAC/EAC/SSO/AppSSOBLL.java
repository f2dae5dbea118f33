/*
 * Builds and checks the authenticator strings exchanged with the EAC single sign-on service, and
 * renders the self-submitting form that carries a request to it. CreateAuthenticator and
 * ValidateIASAuthentor share one scheme. They concatenate fields, put the digest from
 * PSOCryptography.GenerateDigest in front, and encrypt with the IASKey from PSOConfig and
 * PSOCryptography.defaultIV. A response is accepted when the recomputed value equals the one
 * received. TOEACAuthenticat and both PostString overloads fill in a missing authenticator before
 * use, and ValidateFromEAC wraps raw fields for ValidateSSOResponse. The other static helpers
 * convert between epoch-millisecond timestamps and text in the DateStyle pattern, and isNull backs
 * the input checks here and in PSOConfig.
 */
package com.solvovel.kpi.common.webservice.EIAC.EAC.SSO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*!
* AppSSOBLL
*  SSO请求(AppSSORequest)与响应(AppSSOResponse)的处理
*/
public class AppSSOBLL {

	/**
	 * Shared pattern for every parse and format below; since no time zone is set, text read or
	 * written with it is in the JVM's default time zone.
	 */
	private static String DateStyle = "yyyy-MM-dd HH:mm:ss";
	public AppSSOBLL()
	{
		 
	}
	
	/*!
	 * 
	 * 根据IASID、TimeStamp和ReturnURL生成Authenticator
	 */
	public static String CreateAuthenticator(AppSSORequest appssorequest) throws Exception
	{
		String Authenticator = "";
		// Field order is part of the scheme, since swapping any two fields changes the
		// authenticator; a null field adds the text null through string concatenation.
		String OriginalAuthenticator = 
		appssorequest.IASID + appssorequest.TimeStamp + appssorequest.ReturnURL;
 
		String AuthenticatorDigest = PSOCryptography.GenerateDigest(OriginalAuthenticator);
		// The digest goes in front of the plain fields, so the encrypted block holds both the
		// check value and the data it covers.
		String strTobeDeCrypted = AuthenticatorDigest + OriginalAuthenticator;


		String IASkey = PSOConfig.GetIASKey();
		// ValidateIASAuthentor uses the same key and IV, so changing either here alone makes every
		// later validation fail.
		String strencrypted = PSOCryptography.Encrypt(strTobeDeCrypted, IASkey, PSOCryptography.defaultIV);


		Authenticator = strencrypted;
		return Authenticator;
	}
	
	/*!
	 * 
	 * 校验EAC返回的Authenticator
	 */
	public static Boolean ValidateIASAuthentor(AppSSOResponse appssrequest) throws Exception
	{

		String Authenticator = appssrequest.Authenticator;
		// Response fields are chained as IASID, TimeStamp, UserAccount, Result, ErrorDescription;
		// a null ErrorDescription adds the four characters null to the string.
		String OriginalAuthenticator = 
		appssrequest.IASID + appssrequest.TimeStamp + appssrequest.UserAccount + 
		appssrequest.Result +
		appssrequest.ErrorDescription;
								
		String AuthenticatorDigest = PSOCryptography.GenerateDigest(OriginalAuthenticator);
		String strTobeDeCrypted = AuthenticatorDigest + OriginalAuthenticator;
		String EncryCurrentAuthenticator = "";
		String IASkey = PSOConfig.GetIASKey();
		// An encryption failure is reported as an invalid response rather than thrown to the
		// caller.
		try
		{
			EncryCurrentAuthenticator = PSOCryptography.Encrypt(strTobeDeCrypted, IASkey, PSOCryptography.defaultIV);
		}
		catch (Exception ex)
		{
			return false;
		}

		// Validation re-encrypts and compares ciphertext; the received value is never decrypted.
		// The match therefore holds only while Encrypt gives identical output for identical input,
		// key and IV.
		if (Authenticator.equals(EncryCurrentAuthenticator))
		{
			return true;
		}
		else
		{			 
			return false;
		}
	}
	
	/*!
	 * 
	 * 构造请求并提交到EAC，缺少Authenticator时先生成
	 */
	public static boolean TOEACAuthenticat(String IASIDstr, String TimeStampstr, String ReturnURLstr,String Authenticatorstr)
	{
		AppSSORequest appssorequest = new AppSSORequest(IASIDstr, TimeStampstr, ReturnURLstr,Authenticatorstr);
	  	// Both an empty and a null authenticator count as missing; a supplied value is passed
	  	// through unchanged and not checked.
	  	if ("".equals(Authenticatorstr) || (Authenticatorstr == null))
		{
			try
			{
				Authenticatorstr = CreateAuthenticator(appssorequest);
			}
			catch (Exception ex)
			{
				return false;
			}
		  	appssorequest.Authenticator = Authenticatorstr;
		}
		 
		//post
		try
		{
			// The outcome reported here depends only on whether PostTOEAC throws; its boolean
			// result is not examined.
			PostTOEAC(appssorequest);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
	
	/*!
	 * 
	 * 检查请求字段与跳转地址是否齐全
	 */
	public static boolean PostTOEAC(AppSSORequest appssorequest)
	{
		// Returns false when any request field or the configured PostUrl is the empty string;
		// otherwise the result stays true.
		boolean IsOK = true;
		String PostURLstr = PSOConfig.GetPostUrl();
		if ("".equals(appssorequest.IASID) || "".equals(appssorequest.TimeStamp) || "".equals(appssorequest.ReturnURL) || 
				"".equals(appssorequest.Authenticator) ||"".equals(PostURLstr))
		{
			IsOK = false;
		}
		else
		{
			if ((PostURLstr.indexOf("http") >= 0) || (PostURLstr.indexOf("HTTP") >= 0))
			{
				try
				{
					IsOK = true;	
				}
				catch (Exception ex)
				{
					IsOK = false;					
				}
			}
		}
		
		
		return IsOK;
	}
	

	
	/*!
	 * 
	 * 生成自动提交到指定地址的表单页面
	 */
	public static String PostString(String IASID, String TimeStamp, String ReturnURL, String Authenticator,String url)
	{
		String returnstr = "";
		// An empty IASID, TimeStamp, ReturnURL or url yields an empty page string instead of an
		// exception; a null one passes this check.
		if ("".equals(IASID) || "".equals(TimeStamp) || "".equals(ReturnURL)|| "".equals(url))
		{
			return returnstr;
		}
		if ("".equals(Authenticator) || (Authenticator == null))
		{
		  	// The authenticator is derived from the same three fields written into the form, so
		  	// the page carries values that match what CreateAuthenticator covered.
		  	AppSSORequest appssorequest = new AppSSORequest(IASID, TimeStamp, ReturnURL,Authenticator);
			try
			{
				Authenticator = AppSSOBLL.CreateAuthenticator(appssorequest);
			}
			catch (Exception ex)
			{
				// Returning an empty string lets callers treat an authenticator failure the same
				// way as missing input.
				return "";
			}
		}
		returnstr += ("<html><head>");
		// The onload handler submits Form1 as soon as the browser loads the page, so the user is
		// forwarded by POST without clicking.
		returnstr += ("</head><body onload=\"document.Form1.submit()\">");
		// Every value written into an attribute is escaped, the action URL included, so quotes or
		// angle brackets in the input cannot end the attribute early.
		returnstr += ("<form name='Form1' method='post' action='" + escapeHtml(url) + "'>");
		returnstr += ("<input name=\"IASID\" type=\"hidden\" value=\"" + escapeHtml(IASID) + "\">");
		returnstr += ("<input name=\"TimeStamp\" type=\"hidden\" value=\"" + escapeHtml(TimeStamp) + "\">");
		returnstr += ("<input name=\"ReturnURL\" type=\"hidden\" value=\"" + escapeHtml(ReturnURL) + "\">");
		returnstr += ("<input name=\"Authenticator\" type=\"hidden\" value=\"" + escapeHtml(Authenticator) + "\">");
		returnstr += ("</form>");
		returnstr += ("</body></html>");
		return returnstr;
	} 
	
	/*!
	 * 
	 * 生成自动提交到配置的PostUrl的表单页面
	 */
	public static String PostString(String IASID, String TimeStamp, String ReturnURL, String Authenticator)
	{
		String returnstr = "";
		// Builds the same page as the five-argument overload, with the target read from the
		// PostUrl setting on each call.
		String url = PSOConfig.GetPostUrl();
		if ("".equals(IASID) || "".equals(TimeStamp) || "".equals(ReturnURL) || "".equals(url))
		{
			return returnstr;
		}
		if ("".equals(Authenticator) || (Authenticator == null))
		{
		  	AppSSORequest appssorequest = new AppSSORequest(IASID, TimeStamp, ReturnURL,Authenticator);
			try
			{
				Authenticator = AppSSOBLL.CreateAuthenticator(appssorequest);
			}
			catch (Exception ex)
			{
				return "";
			}
		}
		returnstr += ("<html><head>");
		returnstr += ("</head><body onload=\"document.Form1.submit()\">");
		returnstr += ("<form name='Form1' method='post' action='" + escapeHtml(url) + "'>");
		returnstr += ("<input name=\"IASID\" type=\"hidden\" value=\"" + escapeHtml(IASID) + "\">");
		returnstr += ("<input name=\"TimeStamp\" type=\"hidden\" value=\"" + escapeHtml(TimeStamp) + "\">");
		returnstr += ("<input name=\"ReturnURL\" type=\"hidden\" value=\"" + escapeHtml(ReturnURL) + "\">");
		returnstr += ("<input name=\"Authenticator\" type=\"hidden\" value=\"" + escapeHtml(Authenticator) + "\">");
		returnstr += ("</form>");
		returnstr += ("</body></html>");
		return returnstr;
	}

	/*!
	 * 
	 * 转义写入HTML属性值的特殊字符，null按"null"输出
	 */
	private static String escapeHtml(String s)
	{
		String str = String.valueOf(s);
		// The ampersand is replaced first. Doing it later would turn the & of each new entity into
		// &amp;, so that < would come out as &amp;lt;.
		return str.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	/*!
	 * 
	 * 校验EAC返回的数据
	 */
	 public static boolean ValidateFromEAC(String IASIDstr, String TimeStampstr, String UserAccountstr,
	 	String Resultstr,String ErrorDescriptionstr,String Authenticatorstr) throws Exception
    {
		// Wraps the raw request parameters so that they and a prebuilt AppSSOResponse go through
		// one check.
		AppSSOResponse appssoresponse = new AppSSOResponse(IASIDstr, TimeStampstr, UserAccountstr,
			Resultstr,ErrorDescriptionstr,Authenticatorstr);
		return ValidateSSOResponse(appssoresponse);
	}
	
	/*!
	 * 
	 * 校验EAC返回的响应
	 */
	 public static boolean ValidateSSOResponse(AppSSOResponse appssoresponse) throws Exception
    {
        boolean IsOK = false;

        // Result and ErrorDescription are left out of this precondition and are covered only by
        // the authenticator comparison.
        if (appssoresponse.IASID != "" && appssoresponse.TimeStamp != ""
            && appssoresponse.UserAccount != "" && appssoresponse.Authenticator != "")
        {
            if (ValidateIASAuthentor(appssoresponse)){
                IsOK = true;
            }
            else{
                IsOK = false;
            }
        }
        else{
            IsOK = false;
        }

        return IsOK;
    }
	
	
	  /*!
	   * 
	   * 当前时间的毫秒时间戳
	   */
	  public static String GetTimeStamp()
	  {
		 java.util.Date d = new java.util.Date();
		 // Gives milliseconds since the epoch as decimal text, the form that CheckTimeStamp,
		 // ResetTimeStamp and GetDateTimeFromTimeStamp parse.
		 return String.valueOf(d.getTime());
	  }
	
	  /*!
	   * 
	   * 把时间字符串转换为毫秒时间戳
	   */
	  public static String GetTimeStamp(String strInDateTime)
	  {
		  // Blank input, unparseable text and any other error each return a fixed message instead
		  // of digits, so callers must check that the result is numeric before using it as a
		  // timestamp.
		  if (isNull(strInDateTime))
		  	return "\u02b1\ufffd\ufffd\ufffd\u05b7\ufffd\u03aa\ufffd\ufffd";
		  SimpleDateFormat s = new SimpleDateFormat(DateStyle);
		  Date d = null;
		  try
		  {			
			 d = s.parse(strInDateTime);
		  }
		  catch(ParseException pEx)
		  {
			return "\ufffd\ufffd\u0427\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u05b7\ufffd";  
		  }
		  catch(Exception Ex)
		  {
			return "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + Ex.getMessage();  
		  }
		 return String.valueOf(d.getTime());
	  }
	
	  /*!
	   * 
	   * 时间戳早于当前时间、为空或无法解析时返回true
	   */
	  public static boolean CheckTimeStamp(String strInTimeStamp)
	  {
	    // Starts as true, so blank or non-numeric input is treated like a past timestamp.
	    boolean flag =true;
	    if (isNull(strInTimeStamp))
	    {
	     return flag;
	    }
		java.util.Date d = new java.util.Date();
		long nowTimeStamp = d.getTime();
		long inTimeStamp = 0;
		try
		{
			inTimeStamp = Long.parseLong(strInTimeStamp);
			// Only strictly earlier counts as past. With now at 5000, "4999" gives true, while
			// "5000" and "6000" give false.
			if (inTimeStamp <nowTimeStamp)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		}
		catch(NumberFormatException NumEx)
		{
		  return flag;
		}
	    return flag;
	  }

	  /*!
	   * 
	   * 把时间戳转换为时间字符串
	   */
	  public static String GetDateTimeFromTimeStamp(String strInTimeStamp)
	  {
		  // Uses the same fixed-message convention as GetTimeStamp(String) for blank or
		  // non-numeric input.
		  if (isNull(strInTimeStamp))
		  	return "\u02b1\ufffd\ufffd\ufffd\u03aa\ufffd";
		  long intimestamp = 0; 
		  try
		  {
		  	intimestamp = Long.parseLong(strInTimeStamp);
		  }
		  catch(NumberFormatException NumberEx)
		  {
			return "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd";  
		  }
		  catch(Exception Ex)
		  {
			return "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + Ex.getMessage();  
		  }
		  Date d = new Date();
		  d.setTime(intimestamp);
		  return AppSSOBLL.FormatDate(d);
	 } 	

	  /*!
	   * 
	   * 时间戳加上以秒计的时长
	   */
	  public static String ResetTimeStamp(String strInTimeStamp,long lInTokenTimeSpan)
	  {
		  if (isNull(strInTimeStamp))
		  	return "\u02b1\ufffd\ufffd\ufffd\u03aa\ufffd";
	 	  long intimestamp = 0; 
	 	  long newtimestamp = 0;
		  try
		  {
		  	  intimestamp = Long.parseLong(strInTimeStamp);
		  }
		  catch(NumberFormatException NumberEx)
		  {
			return "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd";  
		  }
		  catch(Exception Ex)
		  {
			return "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + Ex.getMessage();  
		  }
      	  // The span is in seconds and is scaled to milliseconds, so "1000" with a span of 30
      	  // gives 1000 + 30 * 1000 = 31000. A result beyond the long range wraps around, as Java
      	  // long arithmetic does.
      	  newtimestamp = intimestamp + (lInTokenTimeSpan*1000);
      	  return String.valueOf(newtimestamp);
	} 	  
	  
	  
	  /*!
	   * 
	   * 格式化时间，为null时取当前时间
	   */
	  public static String GetDateTimeString(Date inDTval)
	  {
		 Date d = null;
		 if (inDTval == null)
		 {
			d = new Date();
		 }
		 else
		 {
		 	d = inDTval;
		 }
		 return AppSSOBLL.FormatDate(d);
	 }	
	 
	 /*!
	  * 
	  * 把字符串解析为时间
	  */
	 public static Date GetDateTimeByString(String DateTimeString)
	 {
		 if (isNull(DateTimeString))
		   return null;
		 // Delegates to the private string overload, so blank text and text that fails to parse
		 // both come back as null.
		 return AppSSOBLL.FormatDate(DateTimeString);
	 }	

	
	 /*!
	  * 
	  * 时间转换为字符串
	  */
	 private static String FormatDate(Date inDate)
	 {
		 if (inDate == null)
		 	return "\ufffd\ufffd\ufffd\u06b6\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd";
		 // A new formatter on each call means SimpleDateFormat, which keeps parse state and is not
		 // thread-safe, is never shared between threads.
		 SimpleDateFormat fromater = new SimpleDateFormat(DateStyle);
		 return fromater.format(inDate).toString();
	  }
		  
	
	 /*!
	  * 
	  * 字符串转换为时间，失败时返回null
	  */
	 private static Date FormatDate(String inDateStr) 
	 {
	 	 if (isNull(inDateStr))
		 	return null;
		 SimpleDateFormat fromater = new SimpleDateFormat(DateStyle);
		 Date d = null;
		 try
		 {
		 	d = fromater.parse(inDateStr);
		 }
		 catch(ParseException pEx)
		 {
		   return null;
		 }
		 catch(Exception Ex)
		 {
		    return null;
		 }
	     return d;
	 }
	 
	 
  protected static boolean isNull(String s)
  {
  	if ((s == null) || (s == ""))
  	{
  		return true;
  	}
  	
  	// Blank means null, empty, or whitespace only; for example, "  " trims to length 0 and counts
  	// as blank.
  	if ((s.trim() == "") || (s.trim().length() == 0))
  	{
  		return true;
  	}
  	
  	return false;
  }

  /**
   * Arrays and byte arrays count as empty when null or of length zero; their elements are not
   * inspected.
   */
  protected static boolean isNull(String[] s)
  {
  	if (s == null)
  	{
  		return true;
  	}
  	
  	if (s.length == 0)
  	{
  		return true;
  	}
  	
  	return false;
  }
  
  protected static boolean isNull(byte[] b)
  {
  	if (b == null)
  	{
  		return true;
  	}
  	
  	if (b.length == 0)
  	{
  		return true;
  	}
  	return false;
  }  
}
