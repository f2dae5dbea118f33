/*
 * Dispatches data-change events to listener classes that are configured per domain class in
 * WEB-INF/event-config.xml under Globals.Home. Each fire method looks up "event[name=<class
 * name>].listeners.listener", creates a fresh instance of every listed class through ClassUtils,
 * and calls the matching DataChangeListener hook with the object. The configuration is loaded
 * lazily on the first lookup and kept in a static field. If loading fails, lookups return null and
 * events reach no listener. doAfterDataUpdate behaves the same as fireAfterUpdate.
 */
package com.solvovel.kpi.common.listener;

import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.xml.XMLProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 
 * Data事件处理入口,通过事件监听类，实现事件的分离
 */
public class EventProcessor {
	
	/**
	 * 配置文件
	 */
	private static final String CONFIG_FILENAME = "event-config.xml";
	/**
	 * Set when the config file could not be read. Since properties then stays null, every later
	 * lookup tries to load it again.
	 */
	public static boolean failedLoading = false;
	private static XMLProperties properties = null;
	
	/**
	 * 处理删除事件
	 * @param c 领域类
	 * @param oldObject 原数据
	 */
	public static void fireBeforeDelete(Class c,Object oldObject){
		// For class com.x.Foo the key is "event[name=com.x.Foo].listeners.listener". A null
		// result, meaning no config or no entry, skips the loop.
		String[] ss = getProperties("event[name=" + c.getName()+"].listeners.listener");
		for(int i=0;ss!=null&&i<ss.length;i++){
			String className = ss[i];
			// Each event creates a new listener per listed class. A class that does not implement
			// DataChangeListener throws ClassCastException, which stops the remaining listeners.
			DataChangeListener listener = (DataChangeListener)ClassUtils.newInstance(className);
			listener.doBeforeDataDelete(oldObject);
		}
	}
	/**
	 * 处理新增事件
	 * @param c 领域类
	 * @param newObject 新数据
	 */
	public static void fireAfterCreate(Class c,Object newObject){
		String[] ss = getProperties("event[name=" + c.getName()+"].listeners.listener");
		for(int i=0;ss!=null&&i<ss.length;i++){
			String className = ss[i];
			DataChangeListener listener = (DataChangeListener)ClassUtils.newInstance(className);
			listener.doAfterDataCreate(newObject);
		}
	}
	/**
	 * 处理更新事件
	 * @param c 领域类
	 * @param newObject 新数据
	 */
	public static void fireAfterUpdate(Class c,Object newObject){
		String[] ss = getProperties("event[name=" + c.getName()+"].listeners.listener");
		for(int i=0;ss!=null&&i<ss.length;i++){
			String className = ss[i];
			DataChangeListener listener = (DataChangeListener)ClassUtils.newInstance(className);
			listener.doAfterDataUpdate(newObject);
		}
	}
	
	/**
	 * 获取相应领域类的所有事件监听器
	 * @param c 领域类的类型 
	 * @return
	 */
	public static List<String> getEventListeners(Class c){
		// Returns the configured class names in file order, or an empty list when there are none.
		List<String> list = new ArrayList();
		String[] ss = getProperties("event[name=" + c.getName()+"].listeners.listener");
		for(int i=0;ss!=null&&i<ss.length;i++){
			list.add(ss[i]);
		}
		return list;
	}
	
	/**
	 * 将新数据更新到所有回调的数模中去
	 * @param newObject
	 */
	public static void doAfterDataUpdate(Class c,Object newObject){
		String[] ss = getProperties("event[name=" + c.getName()+"].listeners.listener");
		for(int i=0;ss!=null&&i<ss.length;i++){
			String className = ss[i];
			DataChangeListener listener = (DataChangeListener)ClassUtils.newInstance(className);
			listener.doAfterDataUpdate(newObject);
		}
	}
	
	/**
	 * 获取相应的配置属性
	 * @param name
	 * @return
	 */
	private static String[] getProperties(String name) {
        // The unsynchronized check lets calls skip the lock once loaded; loadProperties checks
        // again under the lock so only one thread builds the properties.
        if (properties == null) {
            loadProperties();
        }
        // Still null only when loading has just failed.
        if (properties == null) {
            return null;
        }
        return properties.getProperties(name);
    }
	/**
	 * 加载配置文件
	 */
	private synchronized static void loadProperties() {
        if (properties == null) {
            try {
               properties = new XMLProperties(Globals.Home + File.separator +"WEB-INF"+File.separator+ CONFIG_FILENAME);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                failedLoading = true;
                return;
            }
        }
    }
	
	//加一个测试用的main
	public static void main(String[] args) throws Exception{
		try {
            properties = new XMLProperties("D:\\work\\kpi\\gd2008\\workspace\\kpiWeb\\WebRoot\\WEB-INF\\event-config.xml");
            String[] ss = properties.getProperties("event[name=com.solvovel.kpi.flow.valueobject.FlwNode].listeners.listener");
            System.out.print(ss.length);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            failedLoading = true;
            return;
        }
	}
}
