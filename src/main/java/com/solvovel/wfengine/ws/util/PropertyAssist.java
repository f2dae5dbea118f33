/*
 * Reads and writes a JavaBean property by name through reflection: the name's first character is
 * upper-cased and prefixed with "get" or "set", and the public method is looked up on the object's
 * runtime class. The setter path first finds the getter to learn the property type, converts the
 * value for String, Integer and int only, and returns without setting for any other type. Both
 * static methods log and return early on a null name or object. Missing methods and reflection
 * failures are logged or printed rather than thrown.
 */
package com.solvovel.wfengine.ws.util;

import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * 属性设置/获取辅助类类。主要用于通过属性名称设置属性值，以及获取属性值
 * 
 */
public class PropertyAssist {
	protected Logger logger=Logger.getLogger(this.getClass());
	
	
	/**
	 * 对bean的属性进行赋值。属性名称为propertyName<br/>
	 * 属性首字母大写后，查找set方法和get方法。参数类型，根据get方法的返回类型确定。以便在set方法中确定参数类型值<br/>
	 * 
	 * @param vo 传入的活动对象
	 * @param propertyName 传入的属性名
	 * @param value 设置的属性值
	 */
	public static void setPropertyValueByPropertyName(Object vo,String propertyName,Object value){
		
		DebugAssist.info("\u5c5e\ufffd??"+propertyName,new StringBuilder().append(value).toString());
		
		if(propertyName==null){
			DebugAssist.err("\u8bbe\u7f6e\u5c5e\ufffd?\ufffd\ufffd?\ufffd\u65f6\u51fa\u9519\uff0c\u4f20\u5165\u7684\u6d3b\u52a8\u5c5e\ufffd?\ufffd\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5\u5c5e\u6027\u5217\u8868\u4e2d\u7684\u5217\u4e3e\ufffd?\ufffd\u662f\u5426\u6b63\ufffd?");
			return;
		}
		
		if (vo==null){
			DebugAssist.err("\u8bbe\u7f6e\u5c5e\ufffd?\ufffd\ufffd?\ufffd\u65f6\u51fa\u9519\uff0c\u4f20\u5165\u7684\u6d3b\u52a8\u5bf9\u50cf\u4e3a\u7a7a");
			return;
		}
		
		
		// Only the first character changes, so "userName" gives "getUserName" and "setUserName".
		// An empty name throws StringIndexOutOfBoundsException here.
		String upeperName=propertyName.toUpperCase();
		String firstCarh=upeperName.substring(0,1);
		String getMethodName="get"+firstCarh+propertyName.substring(1);
		String setMethodName="set"+firstCarh+propertyName.substring(1);
		Class cla=vo.getClass();
		
		// 编码调试：按不同的原编码假定转换成UTF-8后输出
		if(value instanceof String){
			String valueStr = new StringBuilder().append(value).toString();
			try {
				DebugAssist.info("=================编码调试=====================");
				DebugAssist.info("\u539f\ufffd??",new StringBuilder().append(value).toString());
				DebugAssist.info("转换成utf-8");
				// These re-decodings only feed the log; the value passed to the setter stays
				// unchanged. An unknown charset name is caught below and only printed.
				String tempValue= new String(valueStr.getBytes("GBK"),"UTF-8");
				DebugAssist.info("\u5047\u5b9a\u539f\ufffd?\ufffdGBK\u7f16\u7801",tempValue+"");
				tempValue= new String(valueStr.getBytes("GB2312"),"UTF-8");
				DebugAssist.info("\u5047\u5b9a\u539f\ufffd?\ufffdGB2312\u7f16\u7801",tempValue+"");
				tempValue= new String(valueStr.getBytes("ISO8859_1"),"UTF-8");
				DebugAssist.info("\u5047\u5b9a\u539f\ufffd?\ufffdISO8859_1\u7f16\u7801",tempValue+"");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		
		try {
			// The getter is required even for setting, because its return type picks the setter's
			// parameter type. A missing getter also lands in the NoSuchMethodException catch,
			// which reports the setter name.
			Method getMethod=cla.getMethod(getMethodName, null);
			Class parameterType=getMethod.getReturnType();
			System.out.print("parameterType="+parameterType.toString());
			// Types are compared by class name. In the String case the value is passed on as
			// given, so a value of another class fails inside invoke and is only printed.
			if(String.class.getName().equals(parameterType.getName())){
				
			}else if(Integer.class.getName().equals(parameterType.getName())){
				// Null or empty text becomes null, and "42" becomes Integer 42. Non-numeric text
				// throws NumberFormatException, which no catch here handles, so it reaches the
				// caller.
				value=(value==null || "".equals(value.toString()))?null:new Integer(value.toString());
				
			}else if("int".equals(parameterType.toString())){
				// For primitive int, null or "" first becomes "0", so it parses to 0 instead of
				// failing.
				if(value==null || "".equals(value.toString())){
					value="0";
				}
				value=Integer.parseInt(value.toString());
			}else{
				// Any other type, such as long or boolean, returns here without setting or logging
				// anything.
				return;
			}
			// The setter must declare exactly the getter's return type, or the
			// NoSuchMethodException path is taken.
			Method setMethod=cla.getMethod(setMethodName,new Class[]{parameterType});
			
			try {
				setMethod.invoke(vo,value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			DebugAssist.err("\u8bbe\u7f6e\u5c5e\ufffd?\ufffd\ufffd?\ufffd\u65f6\u51fa\u9519\uff0c\u5bf9\u50cf\u4e2d\u6ca1\u6709\u627e\u5230\u540d\u4e3a\ufffd?"+setMethodName+"\u7684\u65b9\u6cd5\uff0c\u8bf7\u68c0\u67e5\u5c5e\u6027\u5217\u8868\u4e2d\u7684\u5217\u4e3e\ufffd?\ufffd\u662f\u5426\u6b63\ufffd?");
		}
	}
	
	/**
	 * 获取bean的属性值。属性名称为propertyName<br/>
	 * 属性首字母大写后，查找get方法，<br/>
	 * 调用get方法获得返回值<br/>
	 *
	 * @param vo 传入的活动对象
	 * @param propertyName 传入的属性名称
	 * @return 属性值。
	 */
	public static Object getPropertyValueByPropertyName(Object vo,String propertyName){
		// The empty string is also what the caller gets when the lookup or invoke fails. A getter
		// that returns null yields null.
		Object result="";
		
		if(propertyName==null){
			DebugAssist.err("\u4f20\u5165\u7684\u6d3b\u52a8\u5c5e\u6027\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5\u5c5e\u6027\u5217\u8868\u4e2d\u7684\u5217\u4e3e\ufffd?\ufffd\u662f\u5426\u6b63\ufffd?");
			return "";
		}
		
		if (vo==null){
			DebugAssist.err("\u4f20\u5165\u7684\u6d3b\u52a8\u5bf9\u50cf\u4e3a\ufffd?");
			return "";
		}
		
		
		String upeperName=propertyName.toUpperCase();
		String firstCarh=upeperName.substring(0,1);
		
		String methodName="get"+firstCarh+propertyName.substring(1);
		Class cla=vo.getClass();
		try {
			Method method=cla.getMethod(methodName,null);
			try {
				// Exceptions thrown by the getter arrive wrapped in InvocationTargetException and
				// are only printed.
				result=method.invoke(vo,null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			DebugAssist.err("对像中没有找到名为："+methodName+"\u7684\u65b9\u6cd5\uff0c\u8bf7\u68c0\u67e5\u5c5e\u6027\u5217\u8868\u4e2d\u7684\u5217\u4e3e\ufffd?\ufffd\u662f\u5426\u6b63\ufffd?");
		}
		return result;
	}
	
}
