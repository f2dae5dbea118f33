/*
 * Paging and sort state for one query: current page, page size, total record count and a nested
 * SortInfo. The start number and total page count are computed from these on every call, so they
 * always reflect the latest setter values.
 */
package com.solvovel.kpi.common.page.model;

/**
 * 分页信息，由 PageContext 按线程保存，PageHelper/SqlPageQuery 据此分页和排序
 */
public class Page {

	/**
	 * 当前页，从1开始
	 */
	private int currentPage = 1;

	/**
	 * 每页记录数
	 */
	private int pageSize = 20;

	/**
	 * 总记录数
	 */
	private int totaumber;

	/**
	 * 排序信息，不能为 null（PageHelper.sortList、createSortHql 直接使用）
	 */
	private SortInfo sortInfo = new SortInfo();

	public Page() {
	}

	/**
	 * 当前页第一条记录的序号，从1开始
	 */
	public int getStartNum() {
		// With currentPage 3 and pageSize 20 this gives (3 - 1) * 20 + 1 = 41; page 1 always
		// starts at 1.
		return (currentPage - 1) * pageSize + 1;
	}

	/**
	 * 总页数
	 */
	public int getTotalPage() {
		// Guards the division below: a page size of 0 or less reports one page.
		if (pageSize <= 0) {
			return 1;
		}
		// Ceiling division: 45 records at 20 per page give (45 + 19) / 20 = 3 pages, and 0 records
		// give 0 pages.
		return (totaumber + pageSize - 1) / pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotaumber() {
		return totaumber;
	}

	public void setTotaumber(int totaumber) {
		this.totaumber = totaumber;
	}

	public SortInfo getSortInfo() {
		return sortInfo;
	}

	/**
	 * 排序信息：列名和方向（ASC/DESC）
	 */
	public static class SortInfo {

		private String column;

		private String ascOrDesc = "ASC";

		public String getColumn() {
			return column;
		}

		public void setColumn(String column) {
			this.column = column;
		}

		public String getAscOrDesc() {
			return ascOrDesc;
		}

		public void setAscOrDesc(String ascOrDesc) {
			this.ascOrDesc = ascOrDesc;
		}

		/**
		 * 拼接到 HQL 之后的排序子句，如 " order by name ASC"
		 */
		@Override
		public String toString() {
			// Column and direction are joined exactly as stored, after a leading space, so the
			// text can be appended straight onto a query; the direction starts as ASC.
			return " order by " + column + " " + ascOrDesc;
		}
	}
}
