/*
 * Holds three delimiters, each a punctuation mark wrapped in single quotes, that split an encoded
 * string first into records, then into items, then into keys and values.
 */
package com.solvovel.wfengine.ws.fromwfdesign;

/**
 * <p>Description: 串分割
 * "a='aa',b='bb',recordSplit,a='aa',b='bb',recordSplit,a='aa',b='bb'"
 *
 * 首先，根据记录分割标记recordSplit，得到记录。然后对每行再单独处理。
 * 根据itemSplit，得到键值对所在的串
 * 再根据keyValueSplit，从键值队串中得到每行的键和值
 * </p>
 *
 */
public class SplitStrCommoner {


    public static String recordSplit = "';'";
    public static String itemSplit = "','";
    public static String keyValueSplit = "'='";

}
