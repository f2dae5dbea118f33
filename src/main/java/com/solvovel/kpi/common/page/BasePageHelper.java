/*
 * Static helpers for building paged HQL. removeNullPara drops conditions whose bound value is
 * empty. It isolates the text between the first " where " and " order by ", finds each comparison
 * against a ? or :name placeholder, and replaces any whose value is null, an empty string or an
 * empty collection with " 1=1 ". It also rewrites the caller's Map or List in place so that only
 * the values still used remain. createSortHql swaps an existing order by for the page's sort info,
 * and storeTotaum records the row count and publishes the page through PageContext.
 */
package com.solvovel.kpi.common.page;

import com.solvovel.kpi.base.exception.ParameterException;
import com.solvovel.kpi.common.page.model.Page;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 分页帮助类
 * 数据库分页
 */
public class BasePageHelper {

	public static Logger logger = Logger.getLogger(BasePageHelper.class);
	
	public static final String PAGE_OBJECTS_LIST = "page_objects_list";
	
	protected static final String KEY_WORD_WHERE = " where ";
	protected static final String KEY_WORD_ORDERBY = " order by ";
	/**
	 * 去掉空参数
	 * @param hql
	 * @param para:参数  可能为map或者是list
	 * @return
	 */
	protected static String removeNullPara(String hql,Object para){
		logger.info("预处理的hql" + hql);
		Map<String,Object> mapParas = new HashMap<String, Object>();
		List<Object> listParas = new ArrayList<Object>();
		
		// Both keywords carry surrounding spaces and are searched on a lowercase copy; an index of
		// 0 is treated the same as not found.
		int index_where = hql.toLowerCase().indexOf(KEY_WORD_WHERE);
		int index_orderby = hql.toLowerCase().indexOf(KEY_WORD_ORDERBY);
		//没有order by 字串
		index_orderby = index_orderby <= 0 ? hql.length():index_orderby;
		//没有where字串
		if(index_where <= 0 ){
			return hql; 
		}
		
		// Example: "from A a where a.x=:x order by a.y" splits into "from A a", " where a.x=:x"
		// and " order by a.y", and only the middle part is rewritten.
		String hql_befor_where = hql.substring(0, index_where);
		String hql_after_orderby = hql.substring(index_orderby,hql.length());
		String hql_middle = hql.substring(index_where,index_orderby);
		
		//查找所有满足 [如A.xxx=:C]这样格式的正则表达式
		String regEx = "\\s{1}[A-Z]+\\.?\\S*\\s*(>|>=|<|<=|=|like|in)\\s?\\(?\\s?[?:]\\S*\\s?\\)?\\s*";
		// Matches whitespace, a possibly dotted name, an operator, then a placeholder starting
		// with ? or :, optionally in parentheses; case-insensitive, so LIKE and IN match too.
		Pattern p = Pattern.compile(regEx,Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(hql_middle);
		// i is also the index into a List of values, so that list needs one value per match in
		// match order, or get(i) throws.
		int i=0;
		while(m.find()){
			String toBeReplace = m.group();
			//如果是Map 则参数形式为:paraName
			if(para instanceof Map){
				String regName = ":\\S+[^)\\s?]";
				Pattern p1 = Pattern.compile(regName,Pattern.CASE_INSENSITIVE);
				Matcher m1 = p1.matcher(toBeReplace);
				logger.debug("正在处理"+i+"个参数："+toBeReplace);
				if(m1.find()){
					// Strips the colon; for example ":name)" is found as ":name" and gives the key
					// "name".
					String paraName = m1.group().trim().substring(1);
					Object paraValue = ((Map)para).get(paraName);
					// An empty value replaces its whole condition with " 1=1 ", which is always
					// true, and that value is left out of the rebuilt map.
					if(paraNull(paraValue)){
						//" where A.tt=:a" 不能直接length替换
						hql_middle = replaceAll(hql_middle, toBeReplace," 1=1 ");
						logger.info("hql语句中的变量[" + paraName + "]为空");
					}else{
						mapParas.put(paraName, paraValue);
					}
				}else{
					// With a Map, every match must carry a :name placeholder, so ? placeholders
					// cannot be mixed in.
					throw new ParameterException("hql语句中找不到:paraName形式的参数对"+toBeReplace);
				}
			}else if (para instanceof List){//list中的顺序和hql中的顺序是一致的并且没有重名的变量 在筛选时变量
				Object paraValue = ((List)para).get(i);
				if(paraNull(paraValue)){
					hql_middle = replaceAll(hql_middle, toBeReplace," 1=1 ");
				}else{
					listParas.add(paraValue);
				}
			}
			i++;
		}
		// The caller's collection is cleared and refilled to match the returned HQL. If para is
		// neither a Map nor a List, it is left alone and the HQL comes back unchanged.
		if(para instanceof Map){
			((Map)para).clear();
			((Map)para).putAll(mapParas);
		}else if(para instanceof List){
			((List)para).clear();
			((List)para).addAll(listParas);
		}
		 return hql_befor_where + hql_middle + hql_after_orderby;
	}
	
	protected static String replaceAll(String toBeReplace , String reg,String replacement){
		// Replaces only the first literal occurrence of reg, not a regex; if reg is absent,
		// indexOf gives -1 and substring throws.
		String before = toBeReplace.substring(0,toBeReplace.indexOf(reg));
		String after = toBeReplace.substring(toBeReplace.indexOf(reg) + reg.length());
		return before + replacement + after;
	}
	
	protected static String createSortHql(String sql,Page page){
		// A null, empty or literal "null" column leaves the query as it is. Otherwise the sort
		// info's string form is appended after any old order by is cut off.
		if(page.getSortInfo().getColumn() == null || 
				page.getSortInfo().getColumn().equals("null") || 
				page.getSortInfo().getColumn().equals("")){
			return sql;
		}
		else{
			return removeOldSort(sql) + page.getSortInfo();
		}
	}
	
	protected static String removeOldSort(String sql){
		String newSql = sql;
		// This search is case-sensitive, so an uppercase ORDER BY is not removed.
		if (sql.indexOf("order by") >= 0) {
			newSql = sql.substring(0, sql.indexOf("order by"));
		}
		return newSql;
	}
	/**
	 * 判断参数是否为空
	 * @param para
	 * @return
	 */
	protected static boolean paraNull(Object para){
		//为空
		if(para != null ){
			// Null, a String that StringUtils.isEmpty rejects, or an empty Collection counts as
			// empty; any other object, including 0 or an empty Map, counts as present.
			if(para instanceof String){
				return StringUtils.isEmpty((String)para);
			}else if(para instanceof Collection){
				return ((Collection)para).isEmpty();
			}
			return false;
		}else{
			return true;
		}
	}
	
	protected static void storeTotaum(int totaum, Page page) {
		// The page is stored for the current thread only, so it must be read back on that same
		// thread.
		page.setTotaumber(totaum);
		PageContext.storePage(page);
	}

}
