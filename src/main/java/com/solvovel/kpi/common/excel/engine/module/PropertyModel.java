/*
 * Holds the settings of one configured column or cell: name, title, width, merge span, type,
 * format, display position and header/data styles. The merge, style and regular settings are
 * written as "key:value;key:value" text. Their setters keep the raw text and also split it into
 * maps with lower-cased keys, and the map getters return those same map objects.
 */
package com.solvovel.kpi.common.excel.engine.module;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PropertyModel {

    private String name;

    // 列宽
    private String columnWith = "10";

    // 合并的行数和列数
    private String merge = "rowNumber:1;colNumber:1";

    /**
     * Stays empty until setMerge runs, so the merge getters need setMerge first; otherwise
     * unboxing a null Integer throws NullPointerException.
     */
    private Map<String, Integer> mergeMap = new HashMap<String, Integer>();

    // 格式化的时候，使用
    private String type;

    private String format;

    // 显示在指定EXCEL的哪一行哪一列
    private String displayRow;

    private String displayCol;

    // 中文显示
    private String title;

    // 标题风格
    private String headerStyle;

    private Map<String, String> headerStyleMap = new HashMap<String, String>();

    // 数据风格
    private String dataStyle;

    private Map<String, String> dataStyleMap = new HashMap<String, String>();

    private String regular;

    private Map<String, String> reguarMap = new HashMap<String, String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColumnWith() {
        return columnWith;
    }

    /**
     * Falls back to 10 when the stored width is null or not all digits, e.g. "abc".
     */
    public int getColumnWithInt() {
        if (StringUtils.isNumeric(columnWith)) {
            return Integer.parseInt(columnWith);
        }
        return 10;
    }

    public void setColumnWith(String columnWith) {
        this.columnWith = columnWith;
    }

    public String getMerge() {
        return merge;
    }

    public void setMerge(String merge) {
        // An empty argument keeps the current text, which starts as the default, and the map is
        // still rebuilt, so setMerge(null) gives rownumber=1 and colnumber=1.
        if (StringUtils.isNotEmpty(merge)) {
            this.merge = merge;
        }
        String[] strs = this.merge.split(";");
        for (String s : strs) {
            String[] temp = s.split(":");
            // "rowNumber:2;colNumber:3" gives rownumber=2 and colnumber=3. Entries are added
            // without clearing old ones, and a part without a colon or a non-integer value throws.
            mergeMap.put(temp[0].toLowerCase(), Integer.valueOf(temp[1]));
        }
    }

    public int getMergeColumnNumber() {
        return mergeMap.get("colnumber");
    }

    public int getMergeRowNumber() {
        return mergeMap.get("rownumber");
    }

    public static void main(String[] s) {
        new PropertyModel();
    }

    public Map<String, Integer> getMergeMap() {
        return mergeMap;
    }

    public void setMergeMap(Map<String, Integer> mergeMap) {
        this.mergeMap = mergeMap;
    }

    public String getHeaderStyle() {
        return headerStyle;
    }

    public void setHeaderStyle(String headerStyle) {
        // Null or empty input is ignored, keeping the previous text and map; setDataStyle and
        // setRegular follow the same rule.
        if (StringUtils.isEmpty(headerStyle)) {
            return;
        }
        this.headerStyle = headerStyle;
        headerStyleMap = transformStingToMap(headerStyle);
    }

    public Map<String, String> getHeaderStyleMap() {
        return headerStyleMap;
    }

    public void setHeaderStyleMap(Map<String, String> headerStyleMap) {
        // The map is replaced without touching headerStyle, so the text and the map can disagree
        // afterwards.
        this.headerStyleMap = headerStyleMap;
    }

    public String getDataStyle() {
        return dataStyle;
    }

    public void setDataStyle(String dataStyle) {
        if (StringUtils.isEmpty(dataStyle)) {
            return;
        }
        this.dataStyle = dataStyle;
        dataStyleMap = transformStingToMap(dataStyle);
    }

    public Map<String, String> getDataStyleMap() {
        return dataStyleMap;
    }

    public void setDataStyleMap(Map<String, String> dataStyleMap) {
        this.dataStyleMap = dataStyleMap;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDisplayRow() {
        return displayRow;
    }

    public void setDisplayRow(String displayRow) {
        this.displayRow = displayRow;
    }

    public String getDisplayCol() {
        return displayCol;
    }

    public void setDisplayCol(String displayCol) {
        this.displayCol = displayCol;
    }

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        if (StringUtils.isEmpty(regular)) {
            return;
        }
        this.regular = regular;
        // The parsed regular text is stored in reguarMap, which getReguarMap returns.
        reguarMap = transformStingToMap(regular);
    }

    public Map<String, String> getReguarMap() {
        return reguarMap;
    }

    public void setReguarMap(Map<String, String> reguarMap) {
        this.reguarMap = reguarMap;
    }

    // 把 "key:value;key:value" 形式的字符串转换为Map，键转为小写
    private Map<String, String> transformStingToMap(String str) {
        Map<String, String> map = new HashMap<String, String>();
        String[] strs = str.split(";");
        for (String s : strs) {
            String[] temp = s.split(":");
            // "alignment:centre;size:14" gives alignment=centre and size=14. Values keep their
            // case, a repeated key keeps its last value, and a value containing a colon is cut at
            // that colon. A part without a colon throws ArrayIndexOutOfBoundsException.
            map.put(temp[0].toLowerCase(), temp[1]);
        }
        return map;
    }
}
