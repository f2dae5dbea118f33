/*
 * Loads config.properties from Globals.Home/WEB-INF into the static prop only once, then sets the
 * email and SMS switches through setInitValue. getPropValue calls init on demand, turns empty
 * values into null, and rebuilds each value from its ISO-8859-1 bytes using the platform default
 * charset.
 */
package com.solvovel.kpi.common.message;

import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 读取配置文件，初始化配置信息
 */
public class MsgConfig {

	private static String PropertyFile = "config.properties";//属性文件
	public static boolean isEnableEmail = false;//是否启动邮件
	public static boolean isEnableSms = false;//是否启动短信
	public static Properties prop;
	
	public static void init(){
		 System.out.println("初始化短信邮件服务配.......");
		 if(prop == null) {
			 FileInputStream input;
			 try {			
				 // If the file is missing, prop stays null, so each later getPropValue call runs
				 // init again. The null access that follows is caught there, and the call returns
				 // null.
				 input = new FileInputStream(new File(Globals.Home + File.separator + "WEB-INF"+File.separator + PropertyFile));
				 // prop is set before load, so if load throws an IOException, prop stays set and
				 // init never reloads it.
				 prop = new Properties();
				 prop.load(input);
				 setInitValue();
			 } catch (FileNotFoundException e) {
				 e.printStackTrace();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }
		 System.out.println("初始化短信邮件服务配.......完成");
	}

	public static String getPropValue(String keyWord) {
		String result = null;
		try {
			if (prop == null){
				init();
			}
			//取得映射值
			String value = prop.getProperty(keyWord);
			if(StringUtils.isEmpty(value)){
				value = null;
			} else {
				//转换为unicode代码，否则中文乱码
				result = new String(value.getBytes("ISO8859_1"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace(); 
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return result;
	}

	/** 初始化值 */
	public static void setInitValue(){
		String isEnable = getPropValue("kpi.email.switch");
		// A switch turns on when the trimmed value ends in "1", such as "1" or "01". Nothing in
		// this class ever turns a switch back off.
		if(!StringUtils.isEmpty(isEnable) && isEnable.trim().endsWith("1")){
			isEnableEmail = true;
		}
		isEnable = getPropValue("kpi.sms.switch");
		if(!StringUtils.isEmpty(isEnable) && isEnable.trim().endsWith("1")){
			isEnableSms = true;
		} 
	}


}
