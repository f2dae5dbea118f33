/*
 * Tracks the sessions currently inside one throttled path, mapping each session ID to the time it
 * entered, plus the cap and an on/off switch the filter reads. The map is synchronized because
 * concurrent requests put and remove entries.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.util.DateUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PerformanceVo {

	/**
	 * Default cap compared by the filter against the map size.
	 */
	private int confineCount = 5;
	
	private Map<String,String> confineUrls = Collections.synchronizedMap(new HashMap<String,String>());
	
	private boolean flg = true;

	public boolean isFlg() {
		return flg;
	}

	public void setFlg(boolean flg) {
		this.flg = flg;
	}

	public int getConfineCount() {
		return confineCount;
	}

	public void setConfineCount(int confineCount) {
		this.confineCount = confineCount;
	}
	
	public void put(String sessionId) {
		
		// Records the entry time as a string from DateUtils.currentDateToString18; putting an
		// existing ID again only replaces its time.
		confineUrls.put(sessionId, DateUtils.currentDateToString18());
		
	}
	
	public void remove(String sessionId) {
		
		confineUrls.remove(sessionId);
		
	}

	public Map getConfineUrls() {
		return confineUrls;
	}
	
}
