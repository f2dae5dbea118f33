/*
 * Renders two HTML select boxes, one for years and one for months 1 to 12, when the tag ends, and
 * writes them to the page output. The option marked selected comes from the batch value when it is
 * set, in the form "year,month", and otherwise from the current date. Any exception raised while
 * parsing or writing is printed, and the page still continues.
 */
package com.solvovel.kpi.common.tag;

import java.util.Calendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 单独一个配置年月日标签定义
 * 默认情况显示为从现在前5年到现在后10年时间范围，当前时间为默认选择；
 * 如果喜爱系界面传递到该标签的batch属性有值，
 * 则会获取其值（字段类型）作为默认值选中;
 * 
 * 
 * 
 * 
 */
public class SingleCalendarTag extends BodyTagSupport {
	
	/**
	 * Holds the "year,month" text given through setPici; null or blank means today is preselected.
	 */
	private String batch = null;

	public String getBatch() {
		return batch;
	}

	public void setPici(String pici) {
		this.batch = pici;
	}

	public int doEndTag() throws JspException {
		try{
			// The year range runs from the current year Y minus 5 to Y plus 10 inclusive, which
			// gives 16 options.
			int startYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
			int endYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
			// Calendar.MONTH is zero-based, so adding 1 matches the 1–12 option values.
			int currentMon = Calendar.getInstance().get(Calendar.MONTH)+1;
			String inputYear = "";
			String inputMon = "";
			boolean bHaveInput = false;	//是否有传递过来的日期值
			
			//判断传递过来的批次值，是否用作默认选择值
			if(batch != null && batch.trim().length() > 0){
				// The first comma-separated part is read as the year and the second as the month;
				// a value without a comma throws here and is caught below, so nothing is printed.
				inputYear = batch.split(",")[0];
				inputMon = batch.split(",")[1];
				bHaveInput = true;
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("<select name=\"year\" style=\"width:60px\">");
			for(int year=startYear; year<=endYear; year++){
				// A batch year outside the range leaves no year option selected; non-numeric text
				// throws NumberFormatException before any output is written.
				if(bHaveInput && year == Integer.parseInt(inputYear)){
					sb.append("<option value=\"").append(year).append("\" selected>").append(year).append("</option>");
				}else if(!bHaveInput && year == Calendar.getInstance().get(Calendar.YEAR)){
					sb.append("<option value=\"").append(year).append("\" selected>").append(year).append("</option>");
				}else{
					sb.append("<option value=\"").append(year).append("\">").append(year).append("</option>");
				}
			}
			sb.append("</select>&nbsp;&nbsp;&nbsp;");
			
			sb.append("<select name=\"month\" style=\"width:45px\">");
			for(int mon=1; mon<=12; mon++){
				if(bHaveInput && mon == Integer.parseInt(inputMon)){
					sb.append("<option value=\"").append(mon).append("\" selected>").append(mon).append("</option>");
				}else if(!bHaveInput && mon == currentMon){
					sb.append("<option value=\"").append(mon).append("\" selected>").append(mon).append("</option>");
				}else{
					sb.append("<option value=\"").append(mon).append("\">").append(mon).append("</option>");
				}
			}
			sb.append("</select>&nbsp;&nbsp;");
			
			JspWriter out = pageContext.getOut();
			out.print(sb);
			out.flush();
		}catch(Exception e){
			e.printStackTrace();
		}
		// EVAL_PAGE is returned even after an exception, so the rest of the page still renders.
		return EVAL_PAGE;
	}

}
