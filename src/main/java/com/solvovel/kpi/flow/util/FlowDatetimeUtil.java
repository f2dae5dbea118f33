/*
 * Converts flow batch period codes (0 for the year, 1 to 12 for months, 21 to 24 for quarters)
 * into labels, absolute dates and scope types. It also finds a Monitor's next run time, parses
 * date strings and checks whether a batch period falls inside a template's valid range. Every
 * method is static, and the logger is the only shared state.
 */
package com.solvovel.kpi.flow.util;

import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class FlowDatetimeUtil {
	private static Logger logger = Logger.getLogger(FlowDatetimeUtil.class);


	public static int getFirstMonthOfQuarter(int month) {
		// Takes a zero-based month and returns the one-based first month of its quarter: 4 (May)
		// gives 4 (April), and 11 gives 10.
		return (month / 3) * 3 + 1;
	}

	public static String flowFreqMOQStr(String strMoq) {
		int moq = Integer.parseInt(strMoq);
		if (moq == 0)
			return "年度";
		if (moq == 21)
			return "1季度";
		if (moq == 22)
			return "2季度";
		if (moq == 23)
			return "3季度";
		if (moq == 24)
			return "4季度";

		if (moq > 0 && moq < 13)
			return new StringBuilder(String.valueOf(moq)).append("月月").toString();
		// Non-numeric input throws NumberFormatException from parseInt, and codes 13 to 20 or any
		// other unlisted code throw here.
		throw new RuntimeException(new StringBuilder("未定义的批次时间").append(moq).toString());
	}

	public static Date genAbsDate(int year, int moq, int relateYQ, int relate, int date, String time) {
		/** 日期为0时不生成时间 */
		if(date == 0) return null;
		if(StringUtils.isEmpty(time))
			time = "00:00";
		Calendar combineDate = Calendar.getInstance();

		int month = -1;
		if (moq == 0)
			month = 1;
		else if (moq == 21)
			month = 1;// 1季度
		else if (moq == 22)
			month = 4;// 2季度
		else if (moq == 23)
			month = 7;// 3季度
		else if (moq == 24)
			month = 10;// 4季度
		else if (moq > 0 && moq < 13)
			month = moq;
		else
			throw new RuntimeException(new StringBuilder("未定义的批次时间").append(moq).toString());
		// Time must be HH:mm. For example, genAbsDate(2006,22,1,2,5,"08:30") sets 2006-04-05
		// 08:30, turns relate into 1*3+2-1=4 and returns 2006-08-05 08:30.
		combineDate.set(year, month - 1, date, Integer.parseInt(time.split(":")[0]), Integer.parseInt(time.split(":")[1]));
		if (moq == 0)
			combineDate.add(Calendar.YEAR, relateYQ);
		else if (moq == 21 || moq == 22 || moq == 23 || moq == 24) {
			relate = relateYQ * 3 + relate - 1; // java
			// Calendar减1，零基
		}
		combineDate.add(Calendar.MONTH, relate);
		return combineDate.getTime();
	}
	public static Calendar genAbsDate(Monitor monitor) {
		//计算参数设定的时间
		Calendar now = Calendar.getInstance();

		Calendar cal = Calendar.getInstance();
		//取当前的年份
		int year = cal.get(Calendar.YEAR);
		//取当前的月份
		int month = cal.get(Calendar.MONTH) + 1;
		if(monitor.getFrequency()==4){
			//如果是每年执行的流程 则月份为设定值
			//Calendar 从0开始
			month = monitor.getAutoMonth();
			cal.set(year,month-1, monitor.getAutoDate(),
					monitor.getAutoHour(),
					monitor.getAutoMinitue()
					,0);
			// Field 1 is Calendar.YEAR, so a time that has already passed moves forward one year
			// at a time.
			checkTime(cal,now,1,1);
		}else if(monitor.getFrequency()==2){
			//如果是每季执行的流程 则为当前季度的设定值
			//先找到当前的季度
			month = getFirstMonthOfQuarter(month - 1)+monitor.getAutoMonth()-1;
			month--;
			cal.set(year,month,monitor.getAutoDate(),
					monitor.getAutoHour(),
					monitor.getAutoMinitue()
					,0);
			// Field 2 is Calendar.MONTH, so a quarterly time that has passed moves forward three
			// months at a time.
			checkTime(cal,now,2,3);
		}else{
			//默认每月
			month--;
			cal.set(year,month,monitor.getAutoDate(),
					monitor.getAutoHour(),
					monitor.getAutoMinitue()
					,0);
			checkTime(cal,now,2,1);
		}
		return cal;
	}
	/**
	 * 检查时间是否晚于当前时间，早于当前时间则按周期顺延
	 * @param cal
	 * @param now
	 * @param state
	 * @param x
	 */
	private static  boolean  checkTime(Calendar cal, Calendar now,int state,int x) {
		// Recurses once per period until cal is no longer before now; cal is changed in place and
		// the method always returns true.
		if(cal.before(now)){
			cal.add(state, x);
			return checkTime(cal, now, state, x);
		}
		return true;
	}
	 public final static Date convertStringToDate(String formate, String strDate) throws ParseException {
	     SimpleDateFormat df = null;
	     Date date = null;
	     df = new SimpleDateFormat(formate);
	     try {
	            date = df.parse(strDate);
	        } catch (ParseException pe) {
	        	// Rethrows with the same message and offset, but the original exception is not
	        	// kept as the cause.
	        	throw new ParseException(pe.getMessage(),pe.getErrorOffset());
	       }
	        return date;
	  }
	 public static boolean isBetweenAvailTemplateDate(String batchDate,String startDate ,String endDate){
		 boolean flag = false;
		 try{
		 int  batchYear = Integer.parseInt(batchDate.substring(0, 4));
		 int  batchMq = Integer.parseInt(batchDate.substring(4,batchDate.length()));
		 int  startYear = Integer.parseInt(startDate.substring(0, 4));
		 int  startMq = Integer.parseInt(startDate.substring(4,startDate.length()));
		 int  endYear = Integer.parseInt(endDate.substring(0, 4));
		 int  endMq = Integer.parseInt(endDate.substring(4,endDate.length()));

		 // Each string is a four-digit year followed by a period code. For batch 20215 against
		 // 202101 to 202112, the codes are padded to 202105, 202101 and 202112 and compared as
		 // numbers, which gives true.
		 if(isMq(batchMq, startMq)){
			 if(batchMq<10) batchDate = batchYear+"0"+batchMq;
			 if(startMq<10) startDate = startYear+"0"+startMq;
			 if(endMq<10) endDate = endYear+"0"+endMq;
			 int batchDateNum = Integer.parseInt(batchDate);
			 int startDateNum = Integer.parseInt(startDate);
			 int endDateNum = Integer.parseInt(endDate);
			 if(batchDateNum>=startDateNum&&batchDateNum<=endDateNum) {
				 flag = true;
			 }
		 }

		 }catch(Exception ex){
			 flag = false;
			 logger.debug("FlowDatetimeUtil.isBetweenAvailTemplateDate()方法出现异常!",ex);
		 }
		 return  flag;
	 }

	/**
	 * Accepts equal codes, two month codes or two quarter codes, so a month batch is never matched
	 * against a quarter start.
	 */
	private static boolean isMq(int batchMq, int startMq) {
		boolean flag = false;
		if(batchMq==startMq) flag = true;
		else if(batchMq>0&&batchMq<13&&startMq>0&&startMq<13) flag = true;
		else if(batchMq>20&&batchMq<25&&startMq>20&&startMq<25) flag = true;
		else flag = false;
		return flag;
	}


	/**
	 * Maps month codes to 1, quarter codes to 2 and the yearly code 0 to 4, the values
	 * genAbsDate(Monitor) treats as quarterly and yearly frequencies; anything else falls back to
	 * 1.
	 */
	public static int getScopeType(int moq) {
		int scopeType = -1;
		  if(moq>0&&moq<13) scopeType=1;
		  else if(moq>20&&moq<25) scopeType=2;
		  else if(moq==0) scopeType=4;
		  else scopeType=1;
		  return scopeType;
	}
	/**
	 * Prints the sample results on one line, with no separators between them.
	 */
	public static void main(String[] args) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		System.out.print("test:" + sdf.format(genAbsDate(2006,3,0,1,1,"00:00")));
		System.out.print("test:" + sdf.format(genAbsDate(2006,12,1,1,1,"00:00")));
		System.out.print("test:" + sdf.format(genAbsDate(2006,0,1,3,1,"00:00")));
		String test = "1234";

		System.out.print("test4:" + test.substring(0, 4));
		System.out.print("----------------------------------------------");

		Monitor m = new Monitor();
		m.setFrequency(4);
		m.setAutoYear(1);
		m.setAutoMonth(5);
		m.setAutoDate(2);
		m.setAutoHour(3);
		m.setAutoMinitue(4);

		System.out.print("time:" + sdf.format(genAbsDate(m)));
	}

}
