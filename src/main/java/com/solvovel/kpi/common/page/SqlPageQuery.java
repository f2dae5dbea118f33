/*
 * Pages an Oracle select without any column metadata from the caller: the column count is
 * estimated from the select list, and parameter values are bound by position from a List.
 * Construction counts the columns before removeNullPara rewrites the SQL, and it captures the
 * current page from PageContext. When no page is bound, executeQuery runs the statement unwrapped.
 * Otherwise it builds a count query shaped by whether the SQL has group by or distinct, fetches
 * the page through nested ROWNUM selects, and passes the count to storeTotaum. Errors in either
 * query are logged and yield 0 or the rows read so far.
 */
package com.solvovel.kpi.common.page;

import com.solvovel.kpi.base.exception.ValidateException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 利用oracle里的rownum实现分页的快速存取
 * 
 * 
 * 
 */
public class SqlPageQuery extends BasePageHelper {
	private Connection conn = null;

	/**
	 * Estimated width of each result row; execute lowers it once the real column count is found.
	 */
	private int totalColumns = 1;

	private String sql = null;

	private Object paras = null;

	private com.solvovel.kpi.common.page.model.Page page = null;

	public SqlPageQuery(Connection conn, String sql, Object paras) {
		this.conn = conn;
		this.paras = paras;
		// Counted on the SQL as passed in, before removeNullPara rewrites it.
		this.totalColumns = countColumns(sql);
		this.sql = removeNullPara(sql, paras);
		page = PageContext.getCurrentPage();
	}

	public List<Object[]> executeQuery() {
		List<Object[]> result = null;
		if (page == null) {
			result = execute();
		} else {
			int totalCount = queryCountNum();
			result = execute();
			storeTotaum(totalCount, page);
		}
		return result;
	}

	/**
	 * 得到查询语句所查询的列
	 * 
	 * @param sql
	 * @return
	 */
	private int countColumns(String sql) {
		// The greedy .+ spans from the first select to the last from on the same line, since .
		// does not cross line breaks, and the number of comma-separated pieces is the estimate;
		// "select a, b from t" matches "select a, b from", which splits into 2. Commas inside
		// function calls raise the estimate, which execute then trims.
		String regEx = "(select){1}\\s+.+\\s+(from){1}";
		Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(sql);
		if (m.find()) {
			String strSelect = m.group();
			String[] ss = strSelect.split(",");
			return ss.length;
		} else {
			// A statement with no select ... from on one line is rejected at construction.
			throw new ValidateException("不合法的sql语句，不符合select .. from 格式");
		}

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
			/*
			 * count_distinct代表在select后有distinct的语句
			 */
			String countSql = "";
			String regEx_group = "(group by){1}";
			Pattern p_group = Pattern.compile(regEx_group, Pattern.CASE_INSENSITIVE);
			Matcher m_group = p_group.matcher(sql);
			String count_distinct = null;
			String regEx_distinct = "( distinct)\\s+\\S+\\s+";
			Pattern p_distinct = Pattern.compile(regEx_distinct, Pattern.CASE_INSENSITIVE);
			Matcher m_distinct = p_distinct.matcher(sql);
			// A grouped statement is wrapped whole so each group counts as one row.
			if (m_group.find()) {
				countSql = new StringBuilder("select count(*) from (").append(sql).append(") c#").toString();
			} else if (m_distinct.find()) {
				count_distinct = new StringBuilder("select count(").append(m_distinct.group().trim()).append(") ")
						.toString();
				countSql = new StringBuilder(String.valueOf(count_distinct))
						.append(sql.substring(sql.toLowerCase().indexOf("from"), sql.length()).replaceAll("(?i)order by[^)]*$", "")).toString();
			} else {
				// Otherwise everything before the first "from" becomes count(*); a trailing order
				// by with no closing parenthesis after it is dropped, since ordering does not
				// change a count.
				countSql = new StringBuilder("select count(*) ").append(sql.substring(sql.toLowerCase().indexOf("from")).replaceAll("(?i)order by[^)]*$", ""))
						.toString();
			}
			logger.debug(new StringBuilder("查询总数的sql").append(countSql).toString());
			ps = conn.prepareStatement(countSql);
			setParas(ps);
			rs = ps.executeQuery();
			if (rs != null && rs.next()) {
				totalCount = rs.getInt(1);
			}
		} catch (Exception e) {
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

	private List<Object[]> execute() {
		List<Object[]> list = new ArrayList<Object[]>();
		ResultSet rs = null;
		PreparedStatement ps = null;
		String pageSql = null;
		if (page == null) {
			pageSql = sql;
		} else {
			// Either branch returns rows startNum to startNum + pageSize - 1; startNum 1 with
			// pageSize 10 gives rows 1 to 10.
			if (page.getCurrentPage() < page.getTotalPage() / 2) {
				// 从前往后
				int startIndex = page.getStartNum();
				int endIndex = page.getStartNum() - 1 + page.getPageSize();
				pageSql = new StringBuilder(
						"SELECT * FROM (SELECT A.*, R RN FROM ( SELECT B.*,ROWNUM R FROM (").append(sql)
						.append(") B ) A WHERE R <= ").append(endIndex).append(" ) WHERE RN >= ")
						.append(startIndex).toString();

			} else {
				// 从后向前
				int startIndex = page.getStartNum();
				int endIndex = page.getStartNum() - 1 + page.getPageSize();
				pageSql = new StringBuilder(
						"SELECT * FROM (SELECT A.*, R RN FROM ( SELECT B.*,ROWNUM R FROM (").append(sql)
						.append(") B ) A WHERE R >= ").append(startIndex).append(" ) WHERE RN <= ")
						.append(endIndex).toString();
			}
		}
		try {
			logger.debug(new StringBuilder("查询数据的sql").append(pageSql).toString());
			ps = conn.prepareStatement(pageSql);
			setParas(ps);
			rs = ps.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					// Columns are read by position up to the current estimate.
					Object[] os = new Object[totalColumns];
					for (int i = 0; i < totalColumns; i++) {
						try {
							os[i] = rs.getObject(i + 1);
							// java.sql.Date values are re-read as a Timestamp so the time of day
							// is kept.
							if (os[i] instanceof Date) {
								os[i] = rs.getTimestamp(i + 1);
							}
						} catch (SQLException e) {
							// 估算的列数多于实际列数时，按实际读到的列数截断
							totalColumns = i;
							break;
						}
					}
					// A row cut short this way keeps its original array length with trailing
					// nulls; later rows use the smaller count.
					list.add(os);

				}
			}
		} catch (Exception e) {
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

	@SuppressWarnings("unchecked")
	private void setParas(PreparedStatement ps) throws Exception {
		// With no parameters the statement runs unbound; a value that is not a List is also
		// ignored.
		if (paras == null) {
			return;
		}
		if (paras instanceof List) {
			List list = (List) paras;
			for (int i = 0; i < list.size(); i++) {
				// Values bind in list order to placeholders 1, 2, ..., and setObject chooses the
				// SQL type from each Java type.
				ps.setObject(i + 1, list.get(i));
			}
			return;
		}

	}

	/**
	 * Applies the column regex to a sample statement and prints a marker for each match; the
	 * greedy pattern matches once here.
	 */
	public static void main(String[] args) throws Exception {
		String sql = "select  t1.LOG_TIME,t1.OBJECT_TYPE,t1.ACTION_TYPE,	t1.IS_SYNC,t1.ORG_ID,t1.ORG_NAME,t2.UP_OBJ_ID	from SYS_UUV_ORG_CHANGELOG t1, SYS_UUV_RELATIONS t2";
		String regEx = "(select){1}\\s+.+\\s+(from){1}";
		Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(sql);
		int i = 1;
		while (m.find()) {
			System.out.print("----------" + i);
			i++;
		}
	}
}
