/*
 * Two static tables map organization-type and area-level names to integer codes, and both are
 * filled once when the class loads.
 */
package com.solvovel.kpi.common.webservice.uuv;

import java.util.HashMap;

public class Constant {
	public static HashMap orgType=new HashMap();
	public static HashMap orgArea=new HashMap();
	static{
		orgType.put("Company",new Integer(0));
		orgType.put("Filiale",new Integer(1));
		orgType.put("Departments",new Integer(2));
		orgType.put("Divisions",new Integer(3));
		orgType.put("Sections",new Integer(4));
		orgType.put("Center",new Integer(5));
		
		orgArea.put("Province",new Integer(0));
		orgArea.put("City",new Integer(1));
		orgArea.put("County",new Integer(2));
		// Lookups must spell keys exactly as stored here, since an unlisted key returns null from
		// get.
		orgArea.put("SubBnak",new Integer(3));
	}
}
