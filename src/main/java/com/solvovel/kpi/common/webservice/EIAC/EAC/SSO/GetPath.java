/*
 * Builds the WEB-INF folder path under Globals.Home with a trailing separator, such as Home plus
 * "/WEB-INF/" on Unix.
 */
package com.solvovel.kpi.common.webservice.EIAC.EAC.SSO;

import com.solvovel.kpi.system.Globals;

import java.io.File;

public class GetPath {
	public String GetPathstr() {
		String str = Globals.Home
				+ File.separator + "WEB-INF"
				+ File.separator;
		return str;
	}
}
