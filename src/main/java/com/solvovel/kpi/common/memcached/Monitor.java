/*
 * A single background thread that once a minute reads memcached stats and keeps the first server's
 * stats map, stamped with an HHmm timeMark. It groups these maps in a shared map keyed by yyyyMMdd
 * date. When the date changes, keepSize drops dates more than 60 days old. getTrace returns the
 * samples for one date. The constructor starts the thread itself, so sampling begins on the first
 * getInstance call.
 */
package com.solvovel.kpi.common.memcached;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Monitor extends Thread {
	private Map<String, List<Map>> map = null;	
	private static final String INFO_NULL_VALUE = "NULL_VALUE";
	private static final String MEMCACHE_PROTOCOL_SAPARATOR = ", ";
	private static final int SAMPLE_INTERVAL = 15;
	
	private int lastDateMark = 0;//前一的天
	
	private boolean FLG_MONITOR = true;
	
	private static Monitor monitor = null;
	/**
	 * The name is only defaulted and then passed to a constructor that ignores it. Later calls
	 * return the first instance whatever name they pass.
	 */
	public static Monitor getInstance(String name) {
		if(name == null) {
			name = "DEFAULT";
		}
		if(monitor == null) {
			monitor = new Monitor(name);
		}
		return monitor;		
	}

	private Monitor(String name) {
		map = new HashMap<String, List<Map>>();
		this.start();
	}

	public void run() {
		trace();
	}

	public void stopTrace() {
		FLG_MONITOR = false;
	}
	
	//存储信息，并剔除超过60天的数据。存储的时间间隔取决于提取信息的时间间隔
	private void trace() {		
		while(FLG_MONITOR){
			Map info = null;
			MemCachedClient mc = new MemCachedClient();
			Map infos = mc.stats();
			
			// When stats is null the sample is the immutable empty map. Its put in store throws,
			// the exception is caught there, and nothing is stored. The same happens when no first
			// entry or value exists, because info stays null.
			if(infos == null) {
				info = Collections.EMPTY_MAP;
			} else {
				//只取第一个服务器的统计信息
				Iterator iterator = infos.keySet().iterator();
				if(iterator.hasNext()) {
					Object key = iterator.next();                    
	                Object o = infos.get(key);  
	                if(o != null) {
	                    info =  (Map)(o);
	                }
				}
			}
			
			store(info);
			
			try {
				// An interrupt is swallowed and the loop goes on until stopTrace clears the flag.
				Thread.sleep(60 * 1000);
			}catch (Exception e) {}
		}
	}
	
	private void store(Map info) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmm");
		String dateMark = null;
		String timeMark = null; 
		try{
			dateMark = dateFormat.format(date);
			timeMark = timeFormat.format(date);
			// The timeMark is written into the stats map itself, so each stored sample carries its
			// own minute of day.
			info.put("timeMark", timeMark);
		}catch (Exception e) {
			return;
		}
		
		// Locked on the map because keepSize replaces the map's contents.
		synchronized(map) {
			List<Map> dateInfos = map.get(dateMark);
			if (dateInfos == null) {
				dateInfos = new LinkedList<Map>();
			}
			dateInfos.add(info);		
			map.put(dateMark, dateInfos);
		}
		// lastDateMark starts at 0, so the first sample always runs keepSize, and after that it
		// runs once per new date.
		if(lastDateMark != Integer.parseInt(dateMark)) {
			lastDateMark = Integer.parseInt(dateMark);
			keepSize();
		}
	}
	
	//保持60天以内的数据
	private void keepSize() {
		int dateMark = 0;	
		Calendar c = Calendar.getInstance();		
		c.add(Calendar.DAY_OF_YEAR,  -60);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try{
			// yyyyMMdd read as an integer sorts in date order, so the plain numeric comparison
			// below keeps a date exactly when it is on or after the day 60 days ago.
			dateMark = Integer.parseInt(dateFormat.format(c.getTime()));
		}catch (Exception e){}
		
		synchronized(map){
			// Kept entries are copied out and put back into the same map object. That object must
			// stay the same because it is also the lock.
			Map<String, List<Map>> tmp = new HashMap<String, List<Map>>();
			for(String d : map.keySet()) {
				if(dateMark <= Integer.parseInt(d)) {
					tmp.put(d, map.get(d));
				}
			}
			
			map.clear();
			map.putAll(tmp);
		}
		
	}
	
	/**
	 * Returns the stored list itself, or a new empty list when the date has no samples.
	 */
	public List<Map> getTrace(String dateMark) {
		List<Map> m = map.get(dateMark);
		return m == null ? new LinkedList<Map>() : m;
	}
	
	public static void main(String[] args) {
		Calendar c = Calendar.getInstance();		
		c.add(Calendar.DAY_OF_YEAR,  -200);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try{
			System.out.print(dateFormat.format(c.getTime()));
		}catch (Exception e){}
	}
}
