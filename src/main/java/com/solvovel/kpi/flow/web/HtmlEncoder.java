/*
 * Renders workflow work-list items, both pending and copied-to, into HTML fragments for a portal
 * page. Each static method takes a list of WorklistItem and returns one markup string, and titles
 * and names pass through escapeHtml first. The older methods build each row from the shared
 * PEND_HTML_1/2/3 fragments. Their grouped variants sort rows into per-business-type buffers and
 * wrap each buffer in a collapsible div section after the loop, once its count is known. The newer
 * methods emit a complete table with alternating row classes and date cells formatted by
 * DateUtils. No state is kept between calls, since each call creates its own formatter and
 * buffers.
 */
package com.solvovel.kpi.flow.web;

import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class HtmlEncoder {

	/**
	 * Opens one list row: an outer row with a 17px spacer cell, a nested full-width table, and the
	 * left 60% title cell starting with a bullet icon. Every PEND_HTML-based method begins each
	 * item with it.
	 */
	private static final String PEND_HTML_1 = "<tr><td width='17'></td><td align=left><table border='0' " +
			"width='100%' cellspacing='0' cellpadding='0'><tr><td align=left width='60%'>&nbsp;<img " +
			"border='0' src='images/main/ico04.jpg' width='12' height='9'>&nbsp;&nbsp;";
	/**
	 * Closes the title cell and opens the centred 20% cell that holds the second column, which is
	 * either a date or a delegate name.
	 */
	private static final String PEND_HTML_2 = "</td><td align=center width=20%>";

	/**
	 * Closes the nested table and the outer row, adds a 5px separator row with a line image, then
	 * a closing table tag. It ends every row except the list's final one, which gets a shorter
	 * closing without the separator.
	 */
	private static final String PEND_HTML_3 = "</td></tr></table></td><td width='16'></td></tr><tr><td " +
			"style='height: 5px'></td><td style='height: 5px'><img border='0' src='images/main/line03.jpg'></td><td " +
			"style='height: 5px'></td></tr></table>";

	private static String escapeHtml(Object value) {
		// String.valueOf turns a null value into the text null rather than throwing, and turns any
		// other object into its toString result.
		String text = String.valueOf(value);
		// The input length is only a starting capacity; each replacement adds characters, so the
		// buffer grows as needed.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Builds at most eight pending rows, each with a title link, its generation time, and a
	 * time-limit text looked up in timeLimitMap by the item's id.
	 */
	public static String pending2html(List pendings, Map timeLimitMap) {
		StringBuffer html = new StringBuffer();
		
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Stops after eight items even if more are given, so a list of 12 yields rows for indexes
		// 0 to 7.
		for (int i = 0; i < pendings.size() && i < 8; i++) {
			WorklistItem workListItem = (WorklistItem) pendings.get(i);
			html.append(PEND_HTML_1);
			// toOpenMsg receives batch, flow code and node code as quoted arguments. A null batch
			// becomes an empty argument, and the visible title goes through escapeHtml.
			html.append("<a href=\"javascript:toOpenMsg('")
				.append(workListItem.getBatch() == null? "":workListItem.getBatch())
				.append("','").append(workListItem.getFlowCode()).append("','")
				.append(workListItem.getNodeCode()).append("');\">")
				.append(escapeHtml(workListItem.getWorklistItemTitle())).append("</a>");
			html.append(PEND_HTML_2);
			// HH is the 24-hour clock, so an item generated at 2 PM prints with 14:00 as its time
			// part.
			html.append(sdf.format(workListItem.getGenDate()));
			//时限时间
			html.append("</td><td align=center width=20%>");
			// The map value for the id is written in its toString form. When no entry exists or
			// the value is null, the cell shows dashes instead.
			if(timeLimitMap.get(workListItem.getId())!=null){
				html.append(timeLimitMap.get(workListItem.getId()));
			}else{
				html.append("------");
			}
			// 没有到最后一个元素
			if (i < pendings.size() - 1) {
				// Rows other than the list's last end with the separator and table close; the last
				// row ends without them.
				html.append(PEND_HTML_3);
			} else {
				html.append("</td></tr></table></td><td width='16'></td></tr>");
			}
		}
		return html.toString();
	}

	/**
	 * 主页最新待办信息，显示业务对象名称、委托人和生成时间
	 * @param pendings
	 * @return
	 */
	public static String pending2html(List pendings) {
		StringBuffer html = new StringBuffer();
		
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The flowFactory bean is fetched once per call from the Spring context and reused for
		// every row's business-object lookup.
		FlowFactory flowFactory = (FlowFactory) SpringHelper.getBean("flowFactory");
		for (int i = 0; i < pendings.size() && i < 8; i++) {
			WorklistItem workListItem = (WorklistItem) pendings.get(i);
			html.append(PEND_HTML_1);
			// Loads the business object by resolving the item's class name to a Class and passing
			// it with the BO id. One lookup runs for each displayed row, so up to eight per call.
			BusinessObject bo = (BusinessObject) flowFactory.getObject(ClassUtils.forName(workListItem.getBoClass()), workListItem.getBoId());
			// Same link arguments as the other overload, but the link text is the business
			// object's name instead of the work-list title.
			html.append("<a href=\"javascript:toOpenMsg('")
				.append(workListItem.getBatch() == null? "":workListItem.getBatch())
				.append("','").append(workListItem.getFlowCode()).append("','")
				.append(workListItem.getNodeCode()).append("');\">")
				.append(escapeHtml(bo.getBOName())).append("</a>");
			html.append(PEND_HTML_2);
			// The second column shows the delegate's name, which requires getDelegate() to return
			// an object. The third column then holds the generation time.
			html.append(escapeHtml(bo.getDelegate().getName()));
			html.append("</td><td align=center width=20%>");
			html.append(sdf.format(workListItem.getGenDate()));
			// 没有到最后一个元素
			if (i < pendings.size() - 1) {
				html.append(PEND_HTML_3);
			} else {
				html.append("</td></tr></table></td><td width='16'></td></tr>");
			}
		}
		return html.toString();
	}
	
	/**
	 * Renders copied-to items with no row limit: a title link, the generation time, and the
	 * completion time, or dashes when there is none.
	 */
	public static String spread2html(List spreads) {
		StringBuffer html = new StringBuffer();
		
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (int i = 0; i < spreads.size(); i++) {
			WorklistItem workListItem = (WorklistItem) spreads.get(i);
			html.append(PEND_HTML_1);
			// toOpenSpread takes node code and BO id here. spread3html adds the item id as a third
			// argument, and spreadinghtml passes id and status instead.
			html.append("<a href=\"javascript:toOpenSpread('")
				.append(workListItem.getNodeCode()).append("','")
				.append(workListItem.getBoId()).append("');\">")
				.append(escapeHtml(workListItem.getWorklistItemTitle())).append("</a>");
			html.append(PEND_HTML_2);
			html.append(sdf.format(workListItem.getGenDate()));
			html.append("</td><td align=center width=20%>");
			// A null completion date is shown as dashes, so the formatter is never handed null.
			if (workListItem.getCompDate() != null) {
				html.append(sdf.format(workListItem.getCompDate()));
			} else {
				html.append("------");
			}
			if (i < spreads.size() - 1) {
				html.append(PEND_HTML_3);
			} else {
				html.append("</td></tr></table></td><td width='16'></td></tr>");
			}
		}
		return html.toString();
	}
	
	// 待办按业务类型分栏：个人、部门、面谈、文档、其它
	public static String pending3html(List pendings, Map timeLimitMap) {
		StringBuffer html = new StringBuffer();
		StringBuffer div1 = new StringBuffer();
		StringBuffer div2 = new StringBuffer();
		StringBuffer div3 = new StringBuffer();
		StringBuffer div4 = new StringBuffer();
		StringBuffer div5 = new StringBuffer();
		
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		

		int div1num = 0 ;
		int div2num = 0 ;
		int div3num = 0 ;
		int div4num = 0 ;
		int div5num = 0 ;

		for (int i = 0; i < pendings.size(); i++) {
			WorklistItem workListItem = (WorklistItem) pendings.get(i);
			// tempSB points at whichever group buffer the item belongs to, so the row-building
			// code below is shared by all groups.
			StringBuffer tempSB = null;
			
			// An item with no business type is skipped entirely: a message goes to standard
			// output, and neither a row nor a count is added.
			if (workListItem.getBusiType() == null) {
				System.out.print("workListItem.getBusiTypeCode() IS NULL");
			} else {
				
				// indexOf on the comma list matches when the type occurs anywhere in it; e.g. GRMY
				// is found at index 5 and goes to group 1. Types matching none of the three lists
				// go to group 5.
				if ("GRKH,GRMY".indexOf(workListItem.getBusiType())!=-1){
					tempSB = div1;
					div1num++;
				}else if ("BMKH,MYKH".indexOf(workListItem.getBusiType())!=-1){
					tempSB = div2;
					div2num++;
				}else if ("GTMT,KJMT".indexOf(workListItem.getBusiType())!=-1) {
					tempSB = div3;
					div3num++;
				}else{
					tempSB = div5;
					div5num++;
				}
				
				tempSB.append(PEND_HTML_1);
				tempSB.append("<a href=\"javascript:toOpenMsg('")
					.append(workListItem.getBatch() == null? "":workListItem.getBatch())
					.append("','").append(workListItem.getFlowCode()).append("','")
					.append(workListItem.getNodeCode()).append("');\">")
					.append(escapeHtml(workListItem.getWorklistItemTitle())).append("</a>");
				tempSB.append(PEND_HTML_2);
				tempSB.append(sdf.format(workListItem.getGenDate()));
				
				//时限时间
				tempSB.append("</td><td align=center width=20%>");
				// The time limit is looked up by item id exactly as in pending2html, with dashes
				// when it is absent.
				if(timeLimitMap.get(workListItem.getId())!=null){
					tempSB.append(timeLimitMap.get(workListItem.getId()));
				}else{
					tempSB.append("------");
				}
				
				// 没有到最后一个元素
				if (i < pendings.size() - 1) {
					tempSB.append(PEND_HTML_3);
				} else {
					tempSB.append("</td></tr></table></td><td width='16'></td></tr>");
				}
			}
		}
		
		// Each group's closing div is appended after all rows. The header is inserted at position
		// 0 only now, once the group's count is final.
		div1.append("</div>");
		div2.append("</div>");
		div3.append("</div>");
		div4.append("</div>");
		div5.append("</div>");
		
		// The header link toggles div1 through displayDiv and shows the count in brackets. The div
		// starts hidden, and the arrow image id is the div id prefixed with img, e.g. imgdiv1.
		div1.insert(0, "<a href='javascript:displayDiv(\"div1\");'>个人考核("+div1num+")&nbsp;<img id='imgdiv1' src='/images/main/right2.gif' border=0/></a><br><div id='div1' style='display:none'>");
		div2.insert(0, "<a href='javascript:displayDiv(\"div2\");'>部门考核("+div2num+")&nbsp;<img id='imgdiv2' src='/images/main/right2.gif' border=0/></a><br><div id='div2' style='display:none'>");
		div3.insert(0, "<a href='javascript:displayDiv(\"div3\");'>绩效面谈("+div3num+")&nbsp;<img id='imgdiv3' src='/images/main/right2.gif' border=0/></a><br><div id='div3' style='display:none'>");
		div4.insert(0, "<a href='javascript:displayDiv(\"div4\");'>知识文档("+div4num+")&nbsp;<img id='imgdiv4' src='/images/main/right2.gif' border=0/></a><br><div id='div4' style='display:none'>");
		
		// The Other group's header link gets display:none when the group has no rows. The headers
		// above it are always visible, even at a count of 0.
		if (div5num==0){
			div5.insert(0, "<a href='javascript:displayDiv(\"div5\");' style='display:none'>其它("+div5num+")&nbsp;<img id='imgdiv5' src='/images/main/right2.gif' border=0/></a><br><div id='div5' style='display:none'>");
		}else{
			div5.insert(0, "<a href='javascript:displayDiv(\"div5\");'>其它("+div5num+")&nbsp;<img id='imgdiv5' src='/images/main/right2.gif' border=0/></a><br><div id='div5' style='display:none'>");
		}
		
		// Groups are output in the fixed order 1 to 5, whatever order the items arrived in.
		html.append(div1);
		html.append(div2);
		html.append(div3);
		html.append(div4);
		html.append(div5);
		
		return html.toString();
	}

	// 待办输出3栏：个人，部门，其它
	public static String pendingGDCNhtml(List pendings, Map timeLimitMap) {
		StringBuffer html = new StringBuffer();
		StringBuffer div1 = new StringBuffer();
		StringBuffer div2 = new StringBuffer();
		StringBuffer div5 = new StringBuffer();
		
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		

		int div1num = 0 ;
		int div2num = 0 ;
		int div5num = 0 ;

		for (int i = 0; i < pendings.size(); i++) {
			WorklistItem workListItem = (WorklistItem) pendings.get(i);
			StringBuffer tempSB = null;
			
			// Here an item with no business type is counted and shown in the Other group instead
			// of being skipped, and GTMT or KJMT types also land there. E.g. types GRKH, null and
			// KJMT give div1num 1 and div5num 2.
			if (workListItem.getBusiType() == null) {
				tempSB = div5;
				div5num++;
			}else if ("GRKH,GRMY".indexOf(workListItem.getBusiType())!=-1){
				tempSB = div1;
				div1num++;
			}else if ("BMKH,MYKH".indexOf(workListItem.getBusiType())!=-1){
				tempSB = div2;
				div2num++;
			}else{
				tempSB = div5;
				div5num++;
			}
				
			
			tempSB.append(PEND_HTML_1);
			tempSB.append("<a href=\"javascript:toOpenMsg('")
				.append(workListItem.getBatch() == null? "":workListItem.getBatch())
				.append("','").append(workListItem.getFlowCode()).append("','")
				.append(workListItem.getNodeCode()).append("');\">")
				.append(escapeHtml(workListItem.getWorklistItemTitle())).append("</a>");
			tempSB.append(PEND_HTML_2);
			tempSB.append(sdf.format(workListItem.getGenDate()));
			
			//时限时间
			tempSB.append("</td><td align=center width=20%>");
			if(timeLimitMap.get(workListItem.getId())!=null){
				tempSB.append(timeLimitMap.get(workListItem.getId()));
			}else{
				tempSB.append("------");
			}
			
			// 没有到最后一个元素
			if (i < pendings.size() - 1) {
				tempSB.append(PEND_HTML_3);
			} else {
				tempSB.append("</td></tr></table></td><td width='16'></td></tr>");
			}
			
		}
		
		div1.append("</div>");
		div2.append("</div>");
		div5.append("</div>");
		
		div1.insert(0, "<a href='javascript:displayDiv(\"div1\");'>个人考核("+div1num+")&nbsp;<img id='imgdiv1' src='/images/main/right2.gif' border=0/></a><br><div id='div1' style='display:none'>");
		div2.insert(0, "<a href='javascript:displayDiv(\"div2\");'>部门考核("+div2num+")&nbsp;<img id='imgdiv2' src='/images/main/right2.gif' border=0/></a><br><div id='div2' style='display:none'>");
		
		// Same rule as pending3html: the Other header is hidden only when its count is zero.
		if (div5num==0){
			div5.insert(0, "<a href='javascript:displayDiv(\"div5\");' style='display:none'>其它("+div5num+")&nbsp;<img id='imgdiv5' src='/images/main/right2.gif' border=0/></a><br><div id='div5' style='display:none'>");
		}else{
			div5.insert(0, "<a href='javascript:displayDiv(\"div5\");'>其它("+div5num+")&nbsp;<img id='imgdiv5' src='/images/main/right2.gif' border=0/></a><br><div id='div5' style='display:none'>");
		}
		
		// The output holds only div1, div2 and div5, so the ids div3 and div4 do not appear in
		// this markup.
		html.append(div1);
		html.append(div2);
		html.append(div5);
		
		return html.toString();
	}

	
	// 抄送按业务类型分栏：个人、部门、面谈、文档、其它
	public static String spread3html(List spreads) {
		StringBuffer html = new StringBuffer();
		StringBuffer div1 = new StringBuffer();
		StringBuffer div2 = new StringBuffer();
		StringBuffer div3 = new StringBuffer();
		StringBuffer div4 = new StringBuffer();
		StringBuffer div5 = new StringBuffer();
		
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		int div1num = 0 ;
		int div2num = 0 ;
		int div3num = 0 ;
		int div4num = 0 ;
		int div5num = 0 ;

		
		
		
		for (int i = 0; i < spreads.size(); i++) {
			WorklistItem workListItem = (WorklistItem) spreads.get(i);
			StringBuffer tempSB = null;
			
			
			if (workListItem.getBusiType() == null) {
				tempSB = div5;
				div5num++;
			}else if ("GRKH,GRMY".indexOf(workListItem.getBusiType())!=-1){
				tempSB = div1;
				div1num++;
			}else if ("BMKH,MYKH".indexOf(workListItem.getBusiType())!=-1){
				tempSB = div2;
				div2num++;
			}else if ("GTMT,KJMT".indexOf(workListItem.getBusiType())!=-1) {
				tempSB = div3;
				div3num++;
			}else if ("ZSWD".indexOf(workListItem.getBusiType())!=-1) {
				tempSB = div4;
				div4num++;
			}else{
				tempSB = div5;
				div5num++;
			}
			
			// This link passes node code, BO id and the work-list item id, three arguments rather
			// than the two used by spread2html.
			tempSB.append(PEND_HTML_1).append("<a href=\"javascript:toOpenSpread('")
				.append(workListItem.getNodeCode()).append("','")
				.append(workListItem.getBoId()).append("','")
				.append(workListItem.getId()).append("');\">")
				.append(escapeHtml(workListItem.getWorklistItemTitle())).append("</a>");
			tempSB.append(PEND_HTML_2).append(sdf.format(workListItem.getGenDate()));
			// The completion cell gets the id SPREAD_ followed by the BO id, so page script can
			// find the cell for a given business object.
			tempSB.append("</td><td id='SPREAD_").append(workListItem.getBoId()).append("' align=center width=20%>");
			if (workListItem.getCompDate() != null) {
				tempSB.append(sdf.format(workListItem.getCompDate()));
			} else {
				tempSB.append("------");
			}
			if (i < spreads.size() - 1) {
				tempSB.append(PEND_HTML_3);
			} else {
				tempSB.append("</td></tr></table></td><td width='16'></td></tr>");
			}
		}
		
		div1.append("</div>");
		div2.append("</div>");
		div3.append("</div>");
		div4.append("</div>");
		div5.append("</div>");
		
		// These ids use the spreadDiv prefix instead of div, so the toggle targets and image ids
		// differ from those the pending methods produce.
		div1.insert(0, "<a href='javascript:displayDiv(\"spreadDiv1\");'>个人考核("+div1num+")&nbsp;<img id='imgspreadDiv1' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv1' style='display:none'>");
		div2.insert(0, "<a href='javascript:displayDiv(\"spreadDiv2\");'>部门考核("+div2num+")&nbsp;<img id='imgspreadDiv2' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv2' style='display:none'>");
		div3.insert(0, "<a href='javascript:displayDiv(\"spreadDiv3\");'>绩效面谈("+div3num+")&nbsp;<img id='imgspreadDiv3' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv3' style='display:none'>");
		div4.insert(0, "<a href='javascript:displayDiv(\"spreadDiv4\");'>知识文档("+div4num+")&nbsp;<img id='imgspreadDiv4' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv4' style='display:none'>");
		
		// The Other header is hidden only when no row landed in group 5.
		if (div5num==0){
			div5.insert(0, "<a href='javascript:displayDiv(\"spreadDiv5\");' style='display:none'>其它("+div5num+")&nbsp;<img id='imgspreadDiv5' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv5' style='display:none'>");
		}else{
			div5.insert(0, "<a href='javascript:displayDiv(\"spreadDiv5\");'>其它("+div5num+")&nbsp;<img id='imgspreadDiv5' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv5' style='display:none'>");
		}
		
		
		
		
		
		html.append(div1);
		html.append(div2);
		html.append(div3);
		html.append(div4);
		html.append(div5);
		
		return html.toString();
	}
	
	// 抄送输出3栏：个人，部门，其它
	public static String spreadGDCNhtml(List spreads) {
		StringBuffer html = new StringBuffer();
		StringBuffer div1 = new StringBuffer();
		StringBuffer div2 = new StringBuffer();
		StringBuffer div5 = new StringBuffer();
		
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		int div1num = 0 ;
		int div2num = 0 ;
		int div5num = 0 ;

		
		
		
		for (int i = 0; i < spreads.size(); i++) {
			WorklistItem workListItem = (WorklistItem) spreads.get(i);
			StringBuffer tempSB = null;
			
			
			if (workListItem.getBusiType() == null) {
				tempSB = div5;
				div5num++;
			}else if ("GRKH,GRMY".indexOf(workListItem.getBusiType())!=-1){
				tempSB = div1;
				div1num++;
			}else if ("BMKH,MYKH".indexOf(workListItem.getBusiType())!=-1){
				tempSB = div2;
				div2num++;
			}else{
				tempSB = div5;
				div5num++;
			}
			
			tempSB.append(PEND_HTML_1).append("<a href=\"javascript:toOpenSpread('")
				.append(workListItem.getNodeCode()).append("','")
				.append(workListItem.getBoId()).append("');\">")
				.append(escapeHtml(workListItem.getWorklistItemTitle())).append("</a>");
			tempSB.append(PEND_HTML_2).append(sdf.format(workListItem.getGenDate()));
			tempSB.append("</td><td align=center width=20%>");
			if (workListItem.getCompDate() != null) {
				tempSB.append(sdf.format(workListItem.getCompDate()));
			} else {
				tempSB.append("------");
			}
			if (i < spreads.size() - 1) {
				tempSB.append(PEND_HTML_3);
			} else {
				tempSB.append("</td></tr></table></td><td width='16'></td></tr>");
			}
		}
		
		div1.append("</div>");
		div2.append("</div>");
		div5.append("</div>");
		
		div1.insert(0, "<a href='javascript:displayDiv(\"spreadDiv1\");'>个人考核("+div1num+")&nbsp;<img id='imgspreadDiv1' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv1' style='display:none'>");
		div2.insert(0, "<a href='javascript:displayDiv(\"spreadDiv2\");'>部门考核("+div2num+")&nbsp;<img id='imgspreadDiv2' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv2' style='display:none'>");
		
		if (div5num==0){
			div5.insert(0, "<a href='javascript:displayDiv(\"spreadDiv5\");' style='display:none'>其它("+div5num+")&nbsp;<img id='imgspreadDiv5' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv5' style='display:none'>");
		}else{
			div5.insert(0, "<a href='javascript:displayDiv(\"spreadDiv5\");'>其它("+div5num+")&nbsp;<img id='imgspreadDiv5' src='/images/main/right2.gif' border=0/></a><br><div id='spreadDiv5' style='display:none'>");
		}
		
		
		
		
		
		// Output order is personal, department, then other.
		html.append(div1);
		html.append(div2);
		html.append(div5);
		
		return html.toString();
	}

	/**
	 * 默认展示格式1
	 * @param pendings
	 * @return
	 */
    public static String pendinghtml(List<WorklistItem> pendings) {
        // Lists every pending item in one table with no row limit. Rows alternate between classes
        // right-color1 and right-color2 by index parity and highlight on hover.
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=0 cellpadding=0 width='100%' id='pendinghtml' class='mainright'>");
        int i = 0;
        for (WorklistItem worklistItem : pendings) {
            sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) + "' onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" >");
            // When getLimitDateCompareToCur_Date() is true, the title opens the item through
            // toOpenMsg with batch, flow code, node code and business type. Otherwise the row gets
            // a red timed-out marker, and its link only shows an alert instead of opening the
            // item.
            if(worklistItem.getLimitDateCompareToCur_Date()){
            	sb.append("<td width='70%' class='right-text'><a href=\"javascript:toOpenMsg('" + worklistItem.getBatch() + "','" + worklistItem.getFlowCode() + "','" + worklistItem.getNodeCode() + "','" + worklistItem.getBusiType()+ "')\">"
                        + escapeHtml(worklistItem.getWorklistItemTitle()) + "</a></td>");
            }else{
            	sb.append("<td width='70%' class='right-text'><a href=\"javascript:alert('【不用处理? \\n 此待办因为到达处理时限，系统已自动回收，将在晚上900或早600消失')\"><font color='red'>[超时]</font>"
                        + escapeHtml(worklistItem.getWorklistItemTitle()) + "</a></td>");
            }
            
            // The generation time is formatted by DateUtils with the same year-to-minute pattern
            // the older methods use.
            sb.append("<td width='30%' class='right-text'>" + DateUtils.formatDate(worklistItem.getGenDate(), "yyyy-MM-dd HH:mm") + "&nbsp;</td>");
            sb.append("</tr>");
            // i only drives the alternating class: index 0 gets right-color1, index 1 gets
            // right-color2, and index 2 gets right-color1 again.
            i++;
        }
        sb.append("</table>");
        return sb.toString();
    }
    
    
    /**
	 * 待办北京展示格式
	 * @param pendings
	 * @return
	 */
    public static String pendinghtml_BJ(List<WorklistItem> pendings) {
        // Shows at most five pending items in a numbered four-column table: index, title link,
        // node name and generation time.
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=0 cellpadding=0 width='100%' id='pendinghtml'>");
        int i = 0;
        // An empty list gets a single centred placeholder row spanning all four columns. i is
        // still 0 here, so that row uses right-color1.
        if (pendings.size() == 0) {
        	//无待办信息
        	sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) + "' onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" >");
        	sb.append("<td colspan='4'  class='right-text' style='text-align:center;'>无待办信</td>");
        	sb.append("</tr>");
        }
        for (WorklistItem worklistItem : pendings) {
        	sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) + "' onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" >");
            // The row number is i+1, so the first row reads 1.
            sb.append("<td width='5%' class='right-text'><a href='#'>" + (i+1) + "<br /> </a></td>");
            sb.append("<td width='51%' class='right-text'><a href=\"javascript:toOpenMsg('" + worklistItem.getBatch()
                    + "','" + worklistItem.getFlowCode() + "','" + worklistItem.getNodeCode() + "','" + worklistItem.getBusiType()+ "')\">"
                    + escapeHtml(worklistItem.getWorklistItemTitle()) + "</a></td>");
            sb.append("<td width='17%' class='right-text'>" + escapeHtml(worklistItem.getNodeName()) + "</td>");
            sb.append("<td width='24%' class='right-text'>" + DateUtils.formatDate(worklistItem.getGenDate(), "yyyy-MM-dd HH:mm") + "&nbsp;</td>");
            sb.append("</tr>");
            // The break comes after the row is appended and before i increments, so the row with i
            // equal to 4 is the last one. A list of 7 therefore shows rows numbered 1 to 5.
            if(i==4){
            	break;
            }
            i++;
        }
        sb.append("</table>");
        return sb.toString();
    }
    
    /**
   	 * 已办北京展示格式
   	 * @param pendings
   	 * @return
   	 */
       public static String pendinghtmlDone_BJ(List<WorklistItem> pendings) {
           // Done-items counterpart of pendinghtml_BJ, with a fifth column for the completion time
           // and the same five-row cap.
           StringBuffer sb = new StringBuffer();
           sb.append("<table border=0 cellspacing=0 cellpadding=0 width='100%' id='pendinghtml'>");
           int i = 0;
           // When the list is empty, the placeholder row spans all five columns.
           if (pendings.size() == 0) {
           	//无已办信息
           	sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) + "' onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" >");
           	sb.append("<td colspan='5'  class='right-text' style='text-align:center;'>无已办信</td>");
           	sb.append("</tr>");
           }
           for (WorklistItem worklistItem : pendings) {
           	sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) + "' onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" >");
               sb.append("<td width='8%' class='right-text'><a href='#'>" + (i+1) + "<br /> </a></td>");
               // openWin receives batch, BO id, source handler and node code, in that order.
               sb.append("<td width='48%' class='right-text'><a href=\"javascript:openWin('" + worklistItem.getBatch()
                       + "','" + worklistItem.getBoId() + "','" + worklistItem.getSrcHandler() + "','" + worklistItem.getNodeCode()+ "')\">"
                       + escapeHtml(worklistItem.getWorklistItemTitle()) + "</a></td>");
               sb.append("<td width='9%' class='right-text'>" + escapeHtml(worklistItem.getNodeName()) + "</td>");
               sb.append("<td width='18%' class='right-text'>" + DateUtils.formatDate(worklistItem.getGenDate(), "yyyy-MM-dd HH:mm") + "&nbsp;</td>");
               // The completion time is formatted the same way as the generation time in the
               // column before it.
               sb.append("<td width='19%' class='right-text'>" + DateUtils.formatDate(worklistItem.getCompDate(), "yyyy-MM-dd HH:mm") + "&nbsp;</td>");
               sb.append("</tr>");
               if(i==4){
               	break;
               }
               i++;
           }
           sb.append("</table>");
           return sb.toString();
       }

    
    /**
	 * 按待办ID打开（不按批次）的展示格式
	 * @param pendings
	 * @return
	 */
    public static String pendinghtmotBatch(List<WorklistItem> pendings) {
        // Opens items by their own id rather than by batch; otherwise the layout matches
        // pendinghtml, minus the timeout branch.
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=0 cellpadding=0 width='100%' id='pendinghtml' class='mainright'>");
        int i = 0;
        for (WorklistItem worklistItem : pendings) {
            sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) + "' onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" >");
            // Each item must carry a flow node, because getFlwNode() is dereferenced to read the
            // full-screen flag passed as the second argument.
            sb.append("<td width='70%' class='right-text'><a href=\"javascript:toOpenMsgNotBatch('"
                    + worklistItem.getId() + "','" + worklistItem.getFlwNode().getFlgFullScreen()
                    + "','" + worklistItem.getBusiType()+ "')\">"
                    + escapeHtml(worklistItem.getWorklistItemTitle()) + "</a></td>");
            sb.append("<td width='30%' class='right-text'>" + DateUtils.formatDate(worklistItem.getGenDate(), "yyyy-MM-dd HH:mm") + "&nbsp;</td>");
            sb.append("</tr>");
            i++;
        }
        sb.append("</table>");
        return sb.toString();
    }
    
    
    public static String pendinghtmlUUV(List<WorklistItem> pendings) {
        // Compact pending list: a dot icon and the title link sit in a 60% cell, followed by an
        // empty filler cell and no date column.
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=0 cellpadding=0 width='100%' id='pendinghtmlUUV'>");
        int i = 0;
        for (WorklistItem worklistItem : pendings) {
            // Built in three appends, but the opening tag comes out the same as pendinghtml's,
            // with the same alternating class and hover handlers.
            sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) +"' ");
			sb.append("onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" ");
			sb.append(">");
            sb.append("<td width='60%' class='right-text'><img src='img/dot_index.gif'/>" +
            		"<a href=\"javascript:toOpenMsg('" + worklistItem.getBatch()
                    + "','" + worklistItem.getFlowCode() + "','" + worklistItem.getNodeCode() + "','" + worklistItem.getBusiType()+ "')\">"
                    + escapeHtml(worklistItem.getWorklistItemTitle()) + "</a></td>");
            sb.append("<td width='*' class='right-text'>&nbsp;</td>");
            sb.append("</tr>");
            i++;
        }
        sb.append("</table>");
        return sb.toString();
    }
    
    /**
     * 抄送展示格式
     * @param spreadings
     * @return
     */
    public static String spreadinghtml(List<WorklistItem> spreadings) {
        // Copied-to list in which each row carries a checkbox, so several items can be selected at
        // once.
        StringBuffer sb = new StringBuffer();
        sb.append("<table border=0 cellspacing=0 cellpadding=0 width='100%' id='spreadinghtml'>");
        int i = 0;
        for (WorklistItem worklistItem : spreadings) {
            sb.append("<tr class='right-color" + ((i % 2) == 0 ? 1 : 2) + "' onmouseover=\"this.style.backgroundColor='#eff7ff'\" onmouseout=\"this.style.backgroundColor=''\" >");
            // The checkbox is named DOCID, with the item id as its value and a custom status1
            // attribute holding the item's status. The link then opens the item with the same id
            // and status.
            sb.append("<td width='70%' class='right-text'><input type='checkbox' name='DOCID' " +
            		"value='"+worklistItem.getId()+"' status1='"+worklistItem.getStatus()+"'" +
            		"/><a href=\"javascript:toOpenSpread('" + worklistItem.getId()
                    + "','" + worklistItem.getStatus()+ "')\">"
                    + escapeHtml(worklistItem.getWorklistItemTitle()) + "</a></td>");
            sb.append("<td width='30%' class='right-text'>" + DateUtils.formatDate(worklistItem.getGenDate(), "yyyy-MM-dd HH:mm") + "&nbsp;</td>");
            sb.append("</tr>");
            i++;
        }
        sb.append("</table>");
        return sb.toString();
    }
}
