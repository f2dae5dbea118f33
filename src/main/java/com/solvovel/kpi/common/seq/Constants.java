/*
 * Holds integer ids for sequence kinds and time spans in milliseconds.
 */
package com.solvovel.kpi.common.seq;

public class Constants {
	/** 默认id */
    public static final int DEFAULT = 0;
    /** 指标id */
    public static final int INDICATOR = 1;
    public static final int INDICATOR_ZZ_CW = 2;
    public static final int INDICATOR_ZZ_KHSC = 3;
    public static final int INDICATOR_ZZ_NBYX = 4;
    public static final int INDICATOR_ZZ_XXCZ = 5;
    public static final int INDICATOR_ZZ_FFKF = 6;
    public static final int INDICATOR_YG_YJ = 7;
    public static final int INDICATOR_YG_XW = 8;
    public static final int INDICATOR_YG_FFKF = 9;

    /* 字典排序 */
    public static final int DICTSORT = 27;
    
    /* 平台字典 */
    public static final int DICTIONARY = 28;
    /**
     * SECOND is a long, so every product below is computed in long arithmetic. For example, DAY is
     * 24*60*60*1000 = 86,400,000 and WEEK is 604,800,000.
     */
    public static final long SECOND = 1000l;
    public static final long MINUTE = 60*SECOND;
    public static final long HOUR = 60*MINUTE;
    public static final long DAY = 24*HOUR;
    public static final long WEEK = 7 * DAY;
}
