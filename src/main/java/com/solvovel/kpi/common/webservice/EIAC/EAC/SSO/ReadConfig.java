/*
 * Looks up string settings in Java resource bundles, either one fixed bundle loaded once or a
 * bundle named on each call. Lookup failures are caught rather than thrown, so callers get a
 * marked key, a partial map or null.
 */
package com.solvovel.kpi.common.webservice.EIAC.EAC.SSO;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReadConfig {
	private static final String BUNDLE_NAME = "sup-appconf"; //$NON-NLS-1$

  /**
   * Loaded when the class initializes, so a missing bundle makes the class fail to load.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
      .getBundle(BUNDLE_NAME);

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e) {
      // A missing key yields, for example, "!host!" for "host", never null.
      return '!' + key + '!';
    }
  }

	public static HashMap getMap(String filename){
		HashMap result = new HashMap();
		ResourceBundle bundle = null ;
		 try {
	    	bundle = ResourceBundle.getBundle(filename);
	    	Enumeration sourceEnum=bundle.getKeys();
	    	while(sourceEnum.hasMoreElements()){
	    		String keyname=(String)sourceEnum.nextElement();
	    		result.put(keyname,bundle.getString(keyname));
	    	}
	    	return result;
		 }catch(Exception e) {
			e.printStackTrace();
			// Holds the entries copied before the failure, and is empty if the bundle wasn't
			// found.
			return result;
		}
	}
	public static String getStringbyfile(String filename,String keyname){
		HashMap result = new HashMap();
		ResourceBundle bundle = null ;
		 try {
	    	bundle = ResourceBundle.getBundle(filename);
	    	String sourceEnum=bundle.getString(keyname);
	    	return sourceEnum;
		 }
		 catch(Exception e) {
			e.printStackTrace();
			System.out.print("\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd!");
			// Callers get null for a missing bundle or key.
			return null;
		}

	}
}
