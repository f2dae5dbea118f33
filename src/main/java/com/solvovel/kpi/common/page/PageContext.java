/*
 * Keeps one Page per thread in a ThreadLocal so later code on the same thread can read what
 * storeTotaum published; destroyPage sets the slot to null.
 */
package com.solvovel.kpi.common.page;

import com.solvovel.kpi.common.page.model.Page;

/**
 * 将当前的page存入ThreadLocal中
 */
public class PageContext {
	// 线程变量，用来存放当前的page
	private static ThreadLocal pageThreadHolder = new ThreadLocal();

	// 以静态方式将page对象保存成线程变量
	public static void storePage(Page page) {
		pageThreadHolder.set(page);
	}

	// 清除当前线程变量（置为null）
	public static void destroyPage() {
		pageThreadHolder.set(null);
	}

	// 以静态方式从线程变量中取得当前page
	public static Page getCurrentPage() {
		return (Page) pageThreadHolder.get();
	}
}
