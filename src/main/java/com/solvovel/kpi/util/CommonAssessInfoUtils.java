/*
 * Builds the header text for exported assessment queries. It first turns a selected year, or a
 * year and month, into a single batch number or a pair of them. compBatchRing then formats a
 * single batch, or a pair of batches, by reading the six decimal digits of each value. getQMValue
 * gives labels for the codes 31–34.
 */
package com.solvovel.kpi.util;

public class CommonAssessInfoUtils {
	public CommonAssessInfoUtils() {
	}

	public static String getExportPersonAssessmentQryHeadInfo(String selectType,String year1,String year2, String month1, String month2 ){

		Integer genDate1=new Integer(0);
		Integer genDate2=new Integer(0);
		boolean blnSingle=false;
		// For "year" the batch is built by string concatenation, so "2011" becomes 201100;
		// otherwise it is year × 100 + month, so 2011 and 3 give 201103. If both ends are equal,
		// the single-batch form is used.
		if (selectType.equals("year")){
			if (year1.equals(year2)){
				blnSingle=true;
				genDate1=new Integer(year1+"00");
				genDate2=new Integer(year1+"00");
			}else{
				genDate1=new Integer(year1+"00");
				genDate2=new Integer(year2+"00");
			}
		}else{
			if (year1.equals(year2) && month1.equals(month2)){
				blnSingle=true;
				genDate1=new Integer(new Integer(year1)*100+new Integer(month1));
				genDate2=new Integer(new Integer(year1)*100+new Integer(month1));
			}else{
				genDate1=new Integer(new Integer(year1)*100+new Integer(month1));
				genDate2=new Integer(new Integer(year2)*100+new Integer(month2));
			}
			
		}

		if (blnSingle){
		    return CommonAssessInfoUtils.compBatchRing(genDate1.intValue());	
		}else{
		    return CommonAssessInfoUtils.compBatchRing(genDate1.intValue(),genDate2.intValue());
		}
	}

	/**
	 * Expects a value of at least six digits: the first four are the year and the next two the
	 * period code.
	 */
	public static String compBatchRing(int date){
		String year=String.valueOf(date).substring(0,4);
		String strDate=String.valueOf(date).substring(4,6);
		int intDate=new Integer(strDate).intValue();
		// Code 00 shows only the year; 1–12 appends the month without padding (201103 gives
		// "20113"); 14–29 uses only the sixth digit plus "季度" (201122 gives "20112季度"); codes
		// above 30 use getQMValue; codes 13 and 30 give "".
		if (strDate.equals("00"))
			return year+"";
		else if (intDate<13)
			return year+String.valueOf(intDate);
		else if (intDate>13 && intDate<30){
			strDate=String.valueOf(date).substring(5,6);
			return year+new Integer(strDate).toString()+"季度";
		}else if (intDate>30)
			return year+CommonAssessInfoUtils.getQMValue(
					new Integer(String.valueOf(date).substring(4,6)).intValue());
		else
			return "";
	}

	/**
	 * The branch is chosen from the first value's code alone, and the two labels are joined with
	 * two spaces, or three for quarters.
	 */
	public static String compBatchRing(int date1,int date2){
		String year1=String.valueOf(date1).substring(0,4);
		String strDate1=String.valueOf(date1).substring(4,6);
		String year2=String.valueOf(date2).substring(0,4);
		String strDate2=String.valueOf(date2).substring(4,6);

		int intDate1=new Integer(strDate1).intValue();
		int intDate2=new Integer(strDate2).intValue();
		if (strDate1.equals("00"))
			return year1+"  "+year2+"";
		else if (intDate1<13)
			return year1+String.valueOf(intDate1)+"  "+year2+String.valueOf(intDate2);
		else if (intDate1>13 && intDate1<30){
			strDate1=String.valueOf(date1).substring(5,6);
			strDate2=String.valueOf(date2).substring(5,6);
			return year1+new Integer(strDate1).toString()+"季度"+"   "+
			year2+new Integer(strDate2).toString()+"季度";
		}else if (intDate1>30){

			return year1+CommonAssessInfoUtils.getQMValue(intDate1)+"  "+
			year2+CommonAssessInfoUtils.getQMValue(intDate2);
		}else
			return "";
	}

	/**
	 * Only the codes 31–34 have a label; any other value gives an empty string.
	 */
	private static String getQMValue(int quater){
		if (quater==31)
			return "3月＋ 一季度";
		else if(quater==32)
			return "6月＋ 二季度";
		else if(quater==33)
			return "9月＋ 三季度";
		else if(quater==34)
			return "12月＋ 四季度";
		else
			return "";
	}
}
