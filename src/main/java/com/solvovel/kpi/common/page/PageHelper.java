/*
 * Builds Hibernate queries from HQL and, when PageContext holds a Page for the current thread,
 * limits them to one page and records the total row count on that page. Parameters come either as
 * a Map, bound by name, or as a List, bound by position, and setParam picks the binding. For a
 * paged query a count query is derived from the same HQL and run first, then the sorted query is
 * given a row window. pageForWithoutDb applies the same total, sort and window to a list already
 * in memory.
 */
package com.solvovel.kpi.common.page;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.page.model.Page;
import com.solvovel.kpi.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 分页帮助类
 * 数据库分页
 */
public class PageHelper extends BasePageHelper{

	public static Logger logger = Logger.getLogger(PageHelper.class);
	
	public static String getSortHql(String alias ,String column,String ascOrDesc){
		
		return null;
		
	}
	
	/**
	 * 执行不分页的sql语句查询 (一般为数据量较小的查询，需要全部数据) 需要映射为汉字的查询等情况
	 * @param session
	 * @param hql
	 * @param para 参数
	 * @return
	 */
	public static Query executeQueryWithoutPage(Session session,String hql,Object para){
		//没有from字眼的查询
		if(hql.indexOf("from") < 0){
			throw new ServiceException("from 关键字为");
		}
		// Unlike executeQuery, this never reads PageContext, so the returned query has no row
		// limits even when a page is set.
		hql = removeNullPara(hql, para);
		Query query = session.createQuery(hql);
		setParam(query, para);
		return query;
	}
	
	/**
	 * Same flow as executeQuery, but the HQL is used unchanged: there is no "from" check and no
	 * removeNullPara, so every placeholder stays in the query.
	 */
	public static Query executeQueryNotRemoveNullPara(Session session,String hql,Object params){
		Page page = PageContext.getCurrentPage();
		Query query = null;
		if(page == null){
			query = session.createQuery(hql);
			setParam(query, params);
		}else{
			// The count query runs before the page query and stores the total on the current page.
			executeQueryCountNum(hql, session, params);
			query = session.createQuery(createSortHql(hql, page));
			//该语句中有参数查询
			setParam(query, params);
			// startNum is 1-based and setFirstResult is 0-based: startNum 11 with pageSize 10
			// fetches 10 rows starting at offset 10.
			query.setFirstResult(page.getStartNum() - 1);
			query.setMaxResults(page.getPageSize());
		}
		return query;
	}
	
	/**
	 * 分页查询
	 * @param hql
	 * @param para 传入Map或者List Map的key不能有重复 不能有中文 List中为对象的序列 可能同一条件会变更
	 * @return
	 */
	public static Query executeQuery(Session session,String hql,Object para){
		//没有from字眼的查询
		if(hql.indexOf("from") < 0){
			throw new ServiceException("from 关键字为");
		}
		// This is applied before the count query, so the count and page queries see the same HQL.
		hql = removeNullPara(hql, para);
		
		//获取当前线程存储的page对象
		Page page = PageContext.getCurrentPage();
		Query query = null;
		//分页信息为空 则不进行分页处理
		if(page == null){
			query = session.createQuery(hql);
			setParam(query,para);
		}else{
			//生成计数语句 内置有参数查询
			executeQueryCountNum(hql, session, para);
			
			query = session.createQuery(createSortHql(hql, page));
				
			//该语句中有参数查询
			setParam(query,para);
			query.setFirstResult(page.getStartNum() - 1);
			query.setMaxResults(page.getPageSize());

		}
		
		return query;
	}
	
	/**
	 * 普通的查询
	 * @param session
	 * @param hql
	 * @return
	 */
	public static Query executeQuery(Session session,String hql){
		// With a null para, setParam binds nothing.
		return executeQuery(session,hql,null);
	}
	
	
	private static void setParamForMap(Query query, Map map){
		if(map == null ){
			return ;
		}
		Iterator iterator = map.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String)iterator.next();
			// Collection and Object[] values go to setParameterList, for clauses such as "in
			// (:x)"; other values, null included, go to setParameter. A key that is not a String
			// throws ClassCastException.
			if(map.get(key) instanceof java.util.Collection){
				query.setParameterList(key,(Collection)map.get(key));
			}else if(map.get(key) instanceof Object[]){
				query.setParameterList(key,(Object[])map.get(key));
			}else{
				query.setParameter(key,map.get(key));
			}
		}
		
	}
	// 对List传递参数的处理
	private static void setParamForList(Query query, List list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			// Indexes start at 0, matching Hibernate's zero-based positional "?" parameters.
			query.setParameter(i, list.get(i));
		}
	}

	// 统计数据数目
	private static void executeQueryCountNum(String hql, Session session,
			Object obj) {
		String countHql = hql;
		//去掉排序字段
		countHql = removeOldSort(hql);
		Page page = PageContext.getCurrentPage();
		Query query = session.createQuery(createCountHql(countHql));
		setParam(query,obj);
		
		int totaum = 0;
		Iterator i = query.iterate();
		if (i.hasNext()) {
			// The count is parsed from its string form, so a Long or an Integer result both work.
			// No row leaves the total at 0, and a count above int range throws
			// NumberFormatException.
			totaum = Integer.parseInt(i.next() + "");
		}
		storeTotaum(totaum, page);
	}
	
	private static void setParam(Query query,Object obj){
		// Any other type, null included, binds nothing.
		if (obj instanceof Map) {
			setParamForMap(query, (Map) obj);
		}
		
		if (obj instanceof List) {
			setParamForList(query, (List) obj);
		}
	}
	

	
	// 产生计数语句
	private static String createCountHql(String hql) {

		String countHql = null;
		String count_distinct = null;
		
		//对于 select distinct(v.person_id) 这样的语句 肯定是select distinct 之后会有一些括号 hql语句分页不好处理，只能count(*)
		String regEx_distinct = "( distinct)\\s+\\S+\\s+";
		// Example: "select distinct v.personId from Vote v" matches " distinct v.personId ", which
		// gives "select count( distinct v.personId )from Vote v".
		Pattern p = Pattern.compile(regEx_distinct,Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(hql);
		if(m.find()){
			count_distinct = "select count(" + m.group() + ")";
		}
		
		if (!StringUtils.isEmpty(count_distinct)) {
			// Everything before the first "from", in any letter case, is replaced by the count
			// select clause.
			countHql = count_distinct + hql.substring(hql.toLowerCase().indexOf("from"), hql.length());
		} else {
			countHql = "select count(*) " + hql.substring(hql.toLowerCase().indexOf("from"), hql.length());
		}

		return countHql;
	}
	
	/**
	 * Prints each match of a condition regex against a sample HQL string, numbered from 1; it uses
	 * no session.
	 */
	public static void main(String[] args){
		String ss = "select count(nr.id) from NodeRelationship nr where nr.templateId=:templateId and nr.indicatorNode = :indicatorCode and nr.prevHandler =:prevHandler and nr.curNode in( :curNode )";
		String regEx = "\\s{1}[A-Z]+\\.?\\S+\\w+\\s*(>=|<=|=|like|in)\\s?\\(?[?:]\\S*\\)?\\s*";
		Pattern p = Pattern.compile(regEx,Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(ss);
		int i = 1;
		while(m.find()){
			System.out.print(i + ":"+m.group());
			i++;
		}

	}
	
	
	/**
	 * @param list : 传给pageForWithoutDb的list要满足两个条件：
	 * 1.执行分页前进行新增的数据不能如此list中；
	 * 2.执行分页前进行删除的数据必须仍然在此list中。否则不满足条件一和二时数据就会越来越少。——这是PageHelper跟别人区别的地方。
	 */
	public static List pageForWithoutDb(List list){
		// A null or empty list is returned as it is, and the total is not updated.
		if(list != null && list.size() > 0){
			int totaum = list.size();			
			setTotaum(totaum);
			Page page = PageContext.getCurrentPage();
			int startNum = page.getStartNum();
			int pageSize = page.getPageSize();
			// dataNum is the 1-based last row: startNum 11, pageSize 10, total 15 gives 20,
			// clamped to 15, so subList(10,15) returns 5 items. A startNum past the end makes
			// subList throw IndexOutOfBoundsException.
			int dataNum = startNum+pageSize-1;			
			if(dataNum > totaum){
				dataNum = totaum;
			}
			// The list is sorted before slicing so the window comes from the whole sorted list;
			// the returned subList is a view of the sorted list.
			list = sortList(list);//排序
			list = list.subList(startNum-1, dataNum);			
		}		
		return list;
	}
	
	/**
	 * If no page is stored, a new Page is created, so PageContext always holds a page afterwards.
	 */
	public static void setTotaum(int totaum){
		Page page = PageContext.getCurrentPage();
		if(page == null){
			page = new Page();
		}
		page.setTotaumber(totaum);
		PageContext.storePage(page);
	}
	
	/**
	 * 按当前page的排序信息对list排序，ASC(升序)或者DESC(降序)
	 * @param list
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List sortList(List list){
		Page page = PageContext.getCurrentPage();
		String column = page.getSortInfo().getColumn();
		String sortType = page.getSortInfo().getAscOrDesc();
		// The literal string "null" counts as no sort column.
		if(column != null && !column.equals("null")){
			//如果column是 v.NOHC形式，则去掉别名前缀
			if(column.indexOf(".")>0){
				column = column.substring(column.indexOf(".") + 1 , column.length());
			}
			// BeanComparator reads the named property from each element, so "v.NOHC" sorts by
			// "NOHC". Any sortType other than exactly "ASC" sorts ascending and then reverses the
			// list.
			Collections.sort(list,new BeanComparator(column));
			if(sortType.equals("ASC")){
				return list;
			}else{
				Collections.reverse(list);
				return list;
			}
		}
		return list;
	}
}
