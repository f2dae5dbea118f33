/*
 * Runs a caller-supplied Oracle select as one page of rows, using the page taken from PageContext
 * when the object is built. executeQuery first wraps the statement in a count(*) subquery to get
 * the total. It then wraps the statement in nested ROWNUM selects to fetch only that page's rows,
 * and finally passes the total to storeTotaum. Both queries bind the same positional parameters
 * from the parallel input value and type lists, and each result row is built by reading the named
 * output columns in order and converting each by its matching type string. SQL errors are logged
 * rather than thrown.
 */
package com.solvovel.kpi.common.page;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 利用oracle里的rownum实现分页的快速存取.将含有order by 字段的select 语句进行读取
 * 
 * 
 * 
 */
public class SimpleSqlPageQuery extends BasePageHelper {
	private Connection conn = null;

	private int totalColumns = 1;

	private String sql = null;

	private Object paras = null;

	private com.solvovel.kpi.common.page.model.Page page = null;
	
	/**
	 * Parameter values in placeholder order; each entry is bound using the type string at the same
	 * index of inputParaTypeList.
	 */
	private List inputParaList=null;
	
	private List<String> inputParaTypeList=null;
	
	/**
	 * Column labels read from every result row; outParaTypeList at the same index picks the getter
	 * and the value used for nulls.
	 */
	private List<String> outParaList=null;
	
	private List<String> outParaTypeList=null;
	

	public SimpleSqlPageQuery(Connection conn, String sql, List inputParaList,List<String> inputParaTypeList,List<String> outParaList,
			List<String> outParaTypeList) {
		this.conn = conn;
		this.paras = paras;
		this.inputParaList=inputParaList;
		this.inputParaTypeList=inputParaTypeList;
		this.outParaList=outParaList;
		this.outParaTypeList=outParaTypeList;
		this.sql = sql;
		page = PageContext.getCurrentPage();
	}
	/**
	 * Returns null without querying when no page was bound at construction; otherwise the count
	 * runs before the page fetch so the total is ready to store.
	 */
	public List<Object[]> executeQuery() {
		List<Object[]> result = null;
		if (page != null) {
			int totalCount = queryCountNum();
			result = execute(totalCount);
			storeTotaum(totalCount, page);
		}
		return result;
	}

	
	/**
	 * 查询查询的总行数
	 * 
	 * @return
	 */
	private int queryCountNum() {
		int totalCount = 0;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {			
			
			// Wrapping the whole statement as a subquery keeps any order by, group by or distinct
			// intact, so the count matches the rows the page query would see.
			String countSql = new StringBuilder("select count(*) from ( ").append(sql).append(") v")
					.toString();
			ps = conn.prepareStatement(countSql);
			setParas(ps);
			rs = ps.executeQuery();
			if (rs != null && rs.next()) {
				totalCount = rs.getInt(1);
			}
		} catch (Exception e) {
			// On failure the count stays 0 and the error is only logged.
			logger.error(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Exception e) {
			}
		}
		return totalCount;
	}
	
	
	/**
	 * Only the type strings "int" and "String" bind a value; any other type binds nothing and does
	 * not advance paraIndex, so later values land on earlier placeholders.
	 */
	private void setParas(PreparedStatement ps) throws Exception {	
		int paraIndex=1 ;
		for(int i=0;i<inputParaList.size();i++){
			if(inputParaTypeList.get(i).equals("int")){
				ps.setInt(paraIndex++,((Integer)inputParaList.get(i)).intValue());
			}
			if(inputParaTypeList.get(i).equals("String")){
				ps.setString(paraIndex++,((String)inputParaList.get(i)));
			}	
		}
	}
	
	
	/**
	 * 查询分页数据
	 * 
	 * @param totalCount
	 * @return
	 */
	private List<Object[]> execute(int totalCount) {
		List<Object[]> list = new ArrayList<Object[]>();
		ResultSet rs = null;
		PreparedStatement ps = null;
		String pageSql = null;		
		// The total is set on the page before the branch below reads getTotalPage.
		page.setTotaumber(totalCount);       
		if (page == null) {
			pageSql = sql;
		} else {
			// Both branches select rows startNum through startNum + pageSize - 1 in ROWNUM order
			// and differ only in which bound the inner query applies; startNum 11 with pageSize 10
			// gives rows 11 to 20, and getTotalPage() / 2 is integer division.
			if (page.getCurrentPage() < page.getTotalPage() / 2) {
				//从前往后
				int startIndex = page.getStartNum();
				int endIndex = page.getStartNum() - 1+ page.getPageSize();
				pageSql = new StringBuilder("SELECT * FROM (SELECT A.*, R RN FROM ( SELECT B.*,ROWNUM R FROM (")
						.append(sql).append(") B ) A WHERE R <= ").append(endIndex).append(" ) WHERE RN >= ").append(startIndex).toString();
				
			} else {
				//从后向前
				int startIndex = page.getStartNum() ;
				int endIndex = page.getStartNum() - 1+ page.getPageSize();
				pageSql = new StringBuilder("SELECT * FROM (SELECT A.*, R RN FROM ( SELECT B.*,ROWNUM R FROM (")
				.append(sql).append(") B ) A WHERE R >= ").append(startIndex).append(" ) WHERE RN <= ").append(endIndex).toString();
			}
		}
		try {
			logger.debug(new StringBuilder("查询数据的sql").append(pageSql).toString());
			ps = conn.prepareStatement(pageSql);
			setParas(ps);
			rs = ps.executeQuery();		
			
			if (rs != null) {
			   while (rs.next()) {
				
				// Columns are read by label, so the names must match the select list aliases; a
				// type string outside the six handled ones leaves that slot null.
				Object[] os = new Object[outParaList.size()];
				for(int i=0;i<outParaList.size();i++){
					if(outParaTypeList.get(i).equals("int")){						
						os[i]=new Integer(rs.getInt(outParaList.get(i)));						
					}
					if(outParaTypeList.get(i).equals("String")){	
						// Null or blank strings become an empty string; non-blank values keep
						// their surrounding spaces.
						os[i]=(rs.getString(outParaList.get(i))!=null&&rs.getString(outParaList.get(i)).trim().length()>0)?rs.getString(outParaList.get(i)):"";						
					}
					if(outParaTypeList.get(i).equals("double")){
						os[i]=new Double(rs.getDouble(outParaList.get(i)));						
					}
					if(outParaTypeList.get(i).equals("date")){
						if(rs.getDate(outParaList.get(i))!=null){
						   os[i]=rs.getDate(outParaList.get(i));
						}
						else{
						   // A null date is replaced with a fixed January 1, 1980, parsed in
						   // month-day-year form.
						   java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("MM-dd-yyyy");
						   String dateStringToParse="1-1-1980";
						   java.util.Date date = simpleDateFormat.parse(dateStringToParse);
						   os[i]=date;
						}
					}
					if(outParaTypeList.get(i).equals("timestamp")){					
						java.sql.Timestamp ts = rs.getTimestamp(outParaList.get(i));
						// Converts to java.util.Date keeping the millisecond time; a null
						// timestamp stays null.
						os[i]=(ts!=null)?new Date(ts.getTime()):null;						
					}
					if(outParaTypeList.get(i).equals("BigDecimal")){
						if(rs.getBigDecimal(outParaList.get(i))!=null){
						   os[i]=rs.getBigDecimal(outParaList.get(i));
						}	
						else{
						   // A null decimal is returned as -9999.
						   os[i]=new BigDecimal(-9999);
						}						
					}
					
				}
				list.add(os);		
			  }
		    }
		} catch (Exception e) {
			// Rows collected before the failure are still returned.
			logger.error(e);	
			e.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception ex) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Exception ex) {
			}
		}
		return list;
	}
	
}
