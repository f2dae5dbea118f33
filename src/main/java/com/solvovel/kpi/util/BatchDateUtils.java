/*
 * Encodes reporting periods as integer batches: year × 100 plus a two-digit code, where 1–12 is a
 * month, 21–24 a quarter and 0 the whole year. getBatchType reads the code and decides which rules
 * the other methods apply. getPreBatch and getNextBatch step within that type and carry into the
 * year. getBatchByTime and the getCurrentBatch methods build batches from a Calendar. The
 * date-range methods turn a batch into start and end dates through DateUtils. The assessment-type
 * methods split a sum of powers of two into its parts and add them back together.
 */
package com.solvovel.kpi.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 1-12:月 21-24:季 0:年
 */
public class BatchDateUtils {
    public static void main(String[] args) {
    }

    /**
     * 获得前一个批次
     *
     * @param batch
     * @return
     */
    public static int getPreBatch(int batch) {
        int preBatch = -1;

        // A code outside the three ranges gives type -1, which reaches the default branch; that
        // prints a message and returns the initial -1.
        int frequency = getBatchType(batch);
        int mod = (batch % 100);

        switch (frequency) {
            case 1: //按月
                // January wraps to December of the previous year: 201101 becomes (2011 - 1) * 100
                // + 12 = 201012; any other month just subtracts one.
                if (mod == 1) {
                    mod = 12;
                    preBatch = (batch / 100 - 1) * 100 + mod;
                } else {
                    mod = mod - 1;
                    preBatch = batch / 100 * 100 + mod;
                }
                break;
            case 2://按季度
                // The first quarter wraps to the fourth quarter of the previous year: 201121
                // becomes 201024.
                if (mod == 21) {
                    mod = 24;
                    preBatch = (batch / 100 - 1) * 100 + mod;
                } else {
                    mod = mod - 1;
                    preBatch = batch / 100 * 100 + mod;
                }
                break;
            case 4: //按年度
                // A year batch keeps code 00 and moves back one year: 202000 becomes 201900.
                preBatch = (batch / 100 - 1) * 100;
                break;
            default:
                System.out.print("批次类型错误！请查?");
                break;
        }
        return preBatch;
    }

    /**
     * 获得下一个批次
     *
     * @param batch
     * @return
     */
    public static int getNextBatch(final int batch) {
        int nextBatch = -1;

        int frequency = getBatchType(batch);
        int mod = (batch % 100);
        switch (frequency) {
            case 1: //按月
                // December rolls into January of the next year (201012 becomes 201101); otherwise
                // the code is incremented, so 201105 becomes 201106.
                if (mod == 12) {
                    nextBatch = (batch / 100 + 1) * 100 + 1; //1 .. 1
                } else {
                    mod = mod + 1;
                    nextBatch = batch / 100 * 100 + mod;
                }
                break;
            case 2://按季度
                // The fourth quarter rolls into the first quarter of the next year: 201024 becomes
                // 201121.
                if (mod == 24) {
                    nextBatch = (batch / 100 + 1) * 100 + 21;
                } else {
                    mod = mod + 1;
                    nextBatch = batch / 100 * 100 + mod;
                }
                break;
            case 4: //按年度
                nextBatch = (batch / 100 + 1) * 100;
                break;
            default:
                System.out.print("批次类型错误！请查?");
                break;
        }
        return nextBatch;
    }

    /**
     * 是否是尾批次 12月或者24月
     *
     * @param batch
     * @return
     */
    public static boolean isEndBatch(final int batch) {
        // Only the last two digits are tested, so a month batch ending in 12, a fourth-quarter
        // batch or a year batch all count as the last batch of their year.
        int month = getMonth(batch);
        if (month == 12 || month == 24 || month == 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据date对应的年份和定制频率 type 得到相应的批次
     *
     * @param date 对应的时间
     * @param type 频率 1--月, 2 --季度 4 --年
     */
    public static int getBatchByTime(Date date, int type) {
        // The year and month come from a Calendar in the default time zone, so the same instant
        // can land in different batches on machines with different settings.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // +1是由于一月对应的0
        switch (type) {
            case 1:
                return year * 100 + month;
            case 2:
                // Months map to quarter codes in blocks of three; a May 2011 date with type 2
                // gives 201122.
                if (1 <= month && month <= 3) {
                    month = 21;
                } else if (4 <= month && month <= 6) {
                    month = 22;
                } else if (7 <= month && month <= 9) {
                    month = 23;
                } else if (10 <= month && month <= 12) {
                    month = 24;
                }
                return year * 100 + month;
            case 4:
                return year * 100;
            default:
        }
        // Any type other than 1, 2 or 4 falls out of the switch and gets the monthly form.
        return year * 100 + month;
    }

    /**
     * 获得当前月份,如果保持当前月，批次为201102,
     *
     * @return 返回201102
     */
    public static int getCurrentBatchM() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1; // +1是由于一月对应的0
        return year * 100 + month;
    }

    /**
     * 获得当前季度批次,如2011年第一季度为201121
     *
     * @return 返回201121
     */
    public static int getCurrentBatchQ() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        // Calendar months plus one always lie in 1–12, so exactly one of the following tests
        // replaces this starting value.
        int quarter = 21;
        if (1 <= month && month <= 3) {
            quarter = 21;
        }
        if (4 <= month && month <= 6) {
            quarter = 22;
        }
        if (7 <= month && month <= 9) {
            quarter = 23;
        }
        if (10 <= month && month <= 12) {
            quarter = 24;
        }

        return year * 100 + quarter;
    }

    /**
     * 获得当前年度批次,如2020年为202000
     *
     * @return 返回202000
     */
    public static int getCurrentBatchY() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return year * 100;
    }

    /**
     * 利用取整数的方法，比如201101/100 --2011 这样得到year
     */
    public static int getYear(final int batch) {
        return batch / 100;
    }

    /**
     * 利用取余数的方法，比如201101%100 --1
     */
    public static int getMonth(final int batch) {
        return (batch % 100);
    }

    /**
     * Type 1 gives the current month, 2 the current quarter and 4 the current year; any other
     * value falls back to the monthly batch.
     */
    public static int getCurrentBatch(int type) {
        int batch = 0;
        switch (type) {
            case 1:
                batch = getCurrentBatchM();
                break;
            case 2:
                batch = getCurrentBatchQ();
                break;
            case 4:
                batch = getCurrentBatchY();
                break;
            default:
                batch = getCurrentBatchM();
                break;
        }
        return batch;
    }

    /**
     * 得到批次类型,1代表月，2代表季度,4代表年
     */
    public static int getBatchType(final int batch) {
        // Codes 13–20 and 25–99 match no range and return -1, which the stepping methods treat as
        // an error.
        int typeFlag = -1;
        int month = getMonth(batch);
        if (month == 0) {
            typeFlag = 4;
        } else if (month >= 1 && month <= 12) {
            typeFlag = 1;
        } else if (month >= 21 && month <= 24) {
            typeFlag = 2;
        }
        return typeFlag;
    }

    /**
     * 根据批次时间，获得开始时间和结束时间
     *
     * @param batch
     * @return
     */
    public static Date[] getBacthDateFromAndTo(final int batch) {
        // Builds the first and last day of the batch's period; the month and day defaults cover
        // the whole-year case.
        int scopeType = getBatchType(batch);
        int startMonth = 1;
        int endMonth = 12;
        int startDay = 1;
        int endDay = 30;
        Date[] date = null;
        switch (scopeType) {
            case 1: //month
                startMonth = getMonth(batch);
                endMonth = getMonth(batch);
                // The end day is the value DateUtils.getLastDay gives for the first of that month,
                // and the date strings are built without zero padding, for example "2011-4-1".
                endDay = DateUtils.getLastDay(
                        DateUtils.string10ToDate(getYear(batch) + "-" + startMonth + "-" + 1));
                break;
            case 2: // quarter
                // Quarter codes map to their first month in steps of three: 22 gives 1 + 1 * 3 =
                // 4, and the end month is 6.
                startMonth = 1 + (getMonth(batch) - 21) * 3;
                endMonth = startMonth + 2;
                endDay = DateUtils.getLastDay(
                        DateUtils.string10ToDate(getYear(batch) + "-" + endMonth + "-" + 1));
                break;
            case 4: // year
                // A year batch runs from January 1 to December 31.
                endDay = 31;
                break;
            default:
                break;
        }
        // Index 0 holds the start date and index 1 the end date; both are parsed from
        // year-month-day strings.
        date = new Date[]{
                DateUtils
                        .string10ToDate(getYear(batch) + "-" + startMonth + "-" + startDay),
                DateUtils
                        .string10ToDate(getYear(batch) + "-" + endMonth + "-" + endDay),};

        return date;
    }

    public static String getBatchFormAndToDesc(final int batch) {
        Date[] d = getBacthDateFromAndTo(batch);
        // The formatted start and end dates are joined directly, with no separator between them.
        String desc = (DateUtils.dateToString10(d[0])  + DateUtils.dateToString10(d[1]));
        return desc;
    }

    /**
     * 返回所持有批次的文字说明
     *
     * @param batch
     * @return
     */
    public static String getBacthDateToDesc(int batch) {
        int year = batch / 100;
        int month = batch % 100;
        String desc = "";
        if (month == 0) {
            desc = year + "年度";
        } else if (month < 20 && month > 0) {
            // The month code is appended without padding, so 201103 becomes "20113".
            desc = year + "" + month;
        } else {
            // The quarter number is the code minus 20: 201122 becomes "2011年第2季度".
            desc = year + "年第" + (month - 20) + "季度";
        }
        return desc;
    }

    /**
     * Splits a positive type into powers of two, largest first; for example 13 gives [8, 4, 1],
     * and 0 gives an empty array.
     */
    public static int[] getAssessmentType(int type) {
        if (type == 0)
            return new int[0];

        List<Integer> types = new ArrayList<Integer>();
        int v;
        do {
            // getPow returns the largest power of two not above the remainder, so subtracting it
            // clears that bit, and the loop ends once the remainder reaches 0.
            v = getPow(type);
            types.add(v);
            type = type - v;
        }
        while (type != 0);


        int[] values = new int[types.size()];
        for (int i = 0; i < types.size(); i++) {
            values[i] = types.get(i);
        }
        return values;
    }

    /**
     * Uses the same decomposition as getAssessmentType but joins the parts with commas, so 13
     * gives "8,4,1".
     */
    public static String getAssessmentTypeString(int type) {
        if (type == 0)
            return "";

        String types = "";
        int v;
        do {
            v = getPow(type);
            if (types.length() > 0) {
                types = types + "," + v;
            } else {
                types = types + v;
            }
            type = type - v;
        }
        while (type != 0);

        return types;
    }

    public static int getPow(int number) {
        int v = 0;
        // The scan starts at exponent number / 2, which for positive input is never below the
        // answer, and counts down: getPow(13) tries 64, 32 and 16, then stops at 8. For 0 no power
        // fits and the loop ends with 1, so both callers check 0 before calling.
        for (int i = number / 2; i >= 0; i--) {
            v = (int) Math.pow(2, i);
            if (v <= number)
                break;
        }
        return v;
    }

    /**
     * Reverses the decomposition by adding the parts: [8, 4, 1] gives 13, and an empty array gives
     * 0.
     */
    public static int getAssessmentType(int[] types) {
        int type = 0;
        for (int typeValue : types) {
            type = type + typeValue;
        }
        return type;
    }
}
