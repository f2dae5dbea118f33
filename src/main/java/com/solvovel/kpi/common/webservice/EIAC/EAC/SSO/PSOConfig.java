/*
 * Looks up named settings in a properties file for the SSO code. Each getter passes one fixed key
 * to getConfigInfo, which reopens and reloads the file on every call, so nothing is cached and
 * edits to the file show up on the next lookup. The file is found under the directory from GetPath
 * joined with PropertyFile, which setPropertyFile can change for all later lookups. A missing
 * file, a failed read or an absent key gives null, while a blank key or file name gives a fixed
 * message string.
 */
package com.solvovel.kpi.common.webservice.EIAC.EAC.SSO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

/*!
* PSOConfig 
* 读取SSO配置文件中的参数
*/
public class PSOConfig {                                             
 	
	/**
	 * Static and mutable, so a call to setPropertyFile changes the file for every later lookup by
	 * any caller.
	 */
	private static String PropertyFile = "config.properties";
	
	//prop中参数存放路径
	private static String ClassPath ="";
	
	public String strpath(){
		
	    URL u = this.getClass().getClassLoader().getResource("");
	    String str = u.toString();
	      // getResource("") gives the classpath root as a URL. Dropping the first six characters
	      // removes a prefix such as file:/, and each %20 is turned back into a space.
	      // getConfigInfo takes its directory from GetPath, not from this method.
	      str = str.substring(6, str.length());
       str =str.replaceAll("%20", " ");
       return str;
	
	}
   
  /*! 
   * 获得IASID
   */
  public static String GetIASID()
  {
  	String IASID = getConfigInfo("IASID");
  	return IASID;
  }
  
  
  /*! 
   * 获得IASIDOrg
   */
  public static String getIASIDOrg()
  {     
  	String IASIDOrg = getConfigInfo("IASIDORG");
  	return IASIDOrg;
  }
  
  /*! 
   * 获得IASAutoSync
   */
  public static String getAutoSync()
  {     
  	String IASIDOrg = getConfigInfo("AutoSync");
  	return IASIDOrg;
  }
  
  /*! 
   * 获得SyncSize
   */
  public static String getSyncSize()
  {     
	String IASIDOrg = getConfigInfo("SyncSize");
	return IASIDOrg;
  }
  
  
  /*! 
   * 获得IASKeyOrg
   */
  public static String getIASKeyOrg()
  {
  	String IASkeyOrg = getConfigInfo("IASKeyORG");
  	return IASkeyOrg;
  }
  
  /*! 
   * 获得UUVServiceUrl
   */
  public static String getUUVServiceUrl()
  {
  	String url = getConfigInfo("UUVServiceUrl");
 	return url;
  }

  
  /*! 
   * 获得PublicCommondUrl
   */
  public static String getPublicCommondUrl()
  {
  	String url = getConfigInfo("PublicCommondUrl");
	
	return url;
  }
  
   
  
  /*! 
   * 获得SoapURI
   */
  public static String getSoapURI()
  {
  	String uri = getConfigInfo("SoapURI");
	return uri;
  }



  /*! 
   * 获得跳转URL
   */
  public static String GetPostUrl()
  {
  	String PostUrl = getConfigInfo("PostUrl");
 	return PostUrl;
  }
  
  /*! 
   * 获得IASKey
   */
  public static String GetIASKey()
  {
  	String IASKey = getConfigInfo("IASKey");
  	return IASKey;
  }

  /**
   * Reads the key ROUTE; Properties keys are case-sensitive, so each getter must match the
   * spelling in the file exactly.
   */
  public static String GetRecordsRoute()
  {
  	String IASKey = getConfigInfo("ROUTE");
  	return IASKey;
  }
  
  /**
   * 获取报表设计器库index的路径
   * 
   * @return 路径
   */
  public static String GetDesignerIndexUrl(){
	  String designerIndexUrl = getConfigInfo("designerIndexUrl");
	  return designerIndexUrl;
  }
  
  /**
   * 获取系统管理员名字
   * 
   * @return  名字
   */
  public static String getSaName(){
	  return getConfigInfo("SAName");
  }
  
  /**
   * 获取系统管理员帐号
   * 
   * @return  帐号
   */
  public static String getSaLoginId(){
	  return getConfigInfo("SALoginId");
  }
  
  /**
   * 获取系统管理员邮箱
   * 
   * @return  邮箱
   */
  public static String getSaEmail(){
	  return getConfigInfo("SAEmail");
  }
  
  /**
   * 获取服务器IP地址
   * 
   * @return IP地址
   */
  public static String getIp(){
	  return getConfigInfo("IP");
  }
  
  public static void setPropertyFile(String path)
  {
    // The path is joined after the GetPath directory and a slash, so it is resolved relative to
    // that directory.
    PropertyFile = path;
  }
  
  //根据属性名获取属性值
  //KeyWord：属性名
  public static String getConfigInfo(String KeyWord) 
  {
  	   //Properties的key和内容都是使用ISO8859_1编码的，所以需要进行转换。
     //如果你的文件使用UNICODE, 那么就不需要转换。
     String returnValue = null;
     //声明一个属性文件输入流
     FileInputStream input = null;
     //声明一个Properties文件
     Properties pro = null;
     // ClassPath is recomputed on each lookup and stored in the shared static field.
     GetPath path =new GetPath();
   	//获取配置文件所在路径
     ClassPath=path.GetPathstr();
     //测试属性名是否有效
     if (AppSSOBLL.isNull(KeyWord))
     {
     	return "\u5c5e\ufffd\u540d\u4e3a\u7a7a";
     }
     //测试配置文件名是否有效
     if (AppSSOBLL.isNull(PropertyFile))
     {
     	return "配置文件名为";
     }
     //测试指的配置文件是否存在
     //创建文件流，用于读取标志文件
     try
     {
	     // A failure to open the file returns null, which callers cannot tell apart from an absent
	     // key.
	     input = new FileInputStream(new File(ClassPath + "/"+PropertyFile));
     }
     catch(FileNotFoundException FileNotFoundEx)
     {
      return null;      
     }
     catch(IOException IOEx)
     {
    	 	return null;
     }
     catch(Exception OEx)
     {
     	return null;
     }
          //开始读取配置文件内容
     try
     {
     	    //创建Properties文件，用来读取文件中设置的各种属性
     	    pro = new Properties();
     	    //将标志文件输入流读入到属性文件中
	     pro.load(input);
	     //读出指定属性名的值
			String rawValue = pro.getProperty(KeyWord);
			// Properties.load reads the stream as ISO-8859-1, one byte per char, so getBytes with
			// that charset recovers the raw bytes. Those bytes are then decoded with the platform
			// default charset, so a UTF-8 file reads correctly when the default charset is UTF-8.
			returnValue = rawValue == null ? null : new String(rawValue.getBytes("ISO8859_1"));
	     //清空文件属性，释放空间
	     pro.clear();
     }
     catch(IOException IOEx)
     {
      return null;
     }
     catch(Exception Ex)
     {
      return null;
     }
     finally
     {
     	// A return inside finally overrides any value found above, so a failure while closing
     	// makes the whole lookup return null.
     	try
			{
				//关闭输入流
				if (input.getFD().valid()) input.close();
			}
			catch(IOException IOEx)
			{
			 return null;
			}
			catch(Exception CEx)
			{
			 return null;
			}
     }
     return returnValue;
  }
}
