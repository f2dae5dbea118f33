/*
 * Samples CPU usage by running a sar command through ExecCmdAix and keeps the last parsed
 * percentage in a static field. That reading picks how long the next sample runs. sample runs it
 * on the calling thread or on a new thread, and getCPUUseRate returns the stored value.
 */
package com.solvovel.kpi.container;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class CPUInfoScanner implements Runnable {
	
	protected static Logger logger = Logger.getLogger(CPUInfoScanner.class);
	
	public static String CPU_SCAN_POLICY_IDLE = "sar 5 10";
	
	public static String CPU_SCAN_POLICY_BUSY = "sar 2 5";
	
	public static String CPU_SCAN_POLICY_EMERGENCY = "sar 1 2";
	
	/**
	 * Last parsed usage, 0 until a sample succeeds; it also selects the next scan policy.
	 */
	private static int CPU_USERATE = 0;
	
	private static boolean sampleLock = false;
	
	public void run() {
		excuteSample();
	}
	
	private static void excuteSample() {
		try {
			String result = null;
			// Below 20 uses the longest policy and above 80 the shortest: 85 runs "sar 1 2", while
			// 20 to 80 inclusive runs "sar 2 5".
			if (CPU_USERATE < 20)
				result = ExecCmdAix.startProcess(CPU_SCAN_POLICY_IDLE);
			else if (CPU_USERATE > 80)
				result = ExecCmdAix.startProcess(CPU_SCAN_POLICY_EMERGENCY);
			else 
				result = ExecCmdAix.startProcess(CPU_SCAN_POLICY_BUSY);
			
			
			CPU_USERATE = getCpuUseRate(result);
		} catch (Exception ex) {
			logger.error(ex);
		}
	}
	
	/**
	 * 从sar的返回结果获取cpu使用率
	 * windows 下不适用
	 * @param strSar
	 * @return
	 */
	private static int getCpuUseRate(String strSar) {
		if(System.getProperty("os.name").indexOf("Windows") >= 0) return 0;
		int cpuUseRate = 0;
		// Takes only one or two digits after Average, so the result stays between 0 and 99.
		String regex = "Average\\s*(\\d{1,2})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(strSar);
        if (matcher.find()) {
        	cpuUseRate = Integer.valueOf(matcher.group(1));
        }
        
        return cpuUseRate;
	}
	
	public static void sample(boolean synchrony) {
		if (!sampleLock) {
			sampleLock = true;
			try {
				if (synchrony) {
					excuteSample();
				} else {
					new Thread(new CPUInfoScanner()).start();
				}
			} catch (Exception ex) {
				return;
			} finally {
				sampleLock = false;
			}
		}
	}
	
	public static int getCPUUseRate() {
		return CPU_USERATE;
	}
}
