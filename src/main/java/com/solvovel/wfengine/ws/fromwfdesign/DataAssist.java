/*
 * Turns a delimited string of records into a list of maps, one map per record, and maps null or
 * null-like values to a fallback string. The record, item and key-value separators come from
 * SplitStrCommoner, and String.split treats each as a regular expression.
 */
package com.solvovel.wfengine.ws.fromwfdesign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 数据处理助手
 * 数据转换
 * 数据计算
 * </p>
 *
 */
public class DataAssist {


    /**
     *  将键值对的串转换成一个列表，便于处理
     * @param inpuStr String
     * @return List 键值对的列表，每个元素都是一个Map
     */
    public static List analyzedKeyValueStr(String inpuStr) {
        List result = new ArrayList();

        DebugAssist.info("\u5206\u6790\u8f93\u5165\ufffd?", inpuStr);
        // Null or empty input gives an empty list, never null, so callers can iterate without
        // checking.
        if ( inpuStr == null || "".equals(inpuStr) ) {
            DebugAssist.warng("\u952e\ufffd?\ufffd\u4e32\u5206\u6790\u4f20\u5165\u7684\u4e32\u4e3a\u7a7a");
            return result;
        }

        String[] itemStr = inpuStr.split(SplitStrCommoner.recordSplit);
        for ( int i=0; i< itemStr.length; i++ ) {
            Map map = new HashMap();
            String item = itemStr[i];
            String[] keyValues = item.split(SplitStrCommoner.itemSplit);

            for ( int j = 0; j< keyValues.length; j++ ) {
                String keyValueStr = keyValues[j];
                String[] keyNValue = keyValueStr.split(SplitStrCommoner.keyValueSplit);
                // Items with fewer than two parts are skipped. Items with more than two keep only
                // the first two parts as key and value. A repeated key overwrites the earlier
                // value in the same record's map.
                if ( keyNValue.length != 2 ) {
                    DebugAssist.err("\u952e\ufffd?\ufffd\u5bf9\u683c\u5f0f\u9519\u8bef");
                    if ( keyNValue.length < 2 ) continue;
                }
                map.put(keyNValue[0], keyNValue[1]);
            }

            result.add(map);

        }

        return result;
    }


    /**
     * 转换空字符串为 ""
     * @param inputStr String
     * @return String
     */
    public static String conversionNullString(String inputStr) {
        return conversionNullString(inputStr, "");
     }

    public static String conversionNullString(String inputStr, String nullInstead) {
        // The text "null", even with surrounding spaces, counts as null here, but a blank string
        // is returned unchanged.
        if ( inputStr == null || "null".equals(inputStr.trim()) ) return nullInstead;
        return inputStr;
    }

    public static String conversionNullString(Object ob, String nullInstead) {
        if ( ob == null )  return nullInstead;
        return ob.toString();
    }



}
