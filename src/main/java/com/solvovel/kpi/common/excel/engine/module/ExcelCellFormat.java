/*
 * Builds JExcelApi cell formats from string maps of style keys such as alignment, border, wrap,
 * font and background colour. getCellFormat fills a new or given WritableCellFormat by running six
 * setters in a fixed order, and each setter reads only its own keys from the map. Any exception
 * from parsing or from the library is printed, and the partly styled format is still returned.
 */
package com.solvovel.kpi.common.excel.engine.module;

import java.util.Map;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

import org.apache.commons.lang.StringUtils;

public class ExcelCellFormat {

    /**
     * 设定单元格格式
     *
     * <pre>
     * 如果是合并单元格，按照下面的方式去构造对应的Map对象
     *
     * 	Map&lt;String, String&gt; headerMap = new HashMap&lt;String, String&gt;();
     * 	headerMap.put(&quot;alignment&quot;, &quot;centre&quot;);
     * 	headerMap.put(&quot;verticalalignment&quot;, &quot;centre&quot;);
     * 	headerMap.put(&quot;font&quot;, &quot;san-sarif&quot;);
     * 	headerMap.put(&quot;size&quot;, &quot;14&quot;);
     * 	headerMap.put(&quot;wrap&quot;, &quot;true&quot;);
     * 	headerMap.put(&quot;color&quot;, &quot;1&quot;);
     * 	headerMap.put(&quot;bold&quot;, &quot;true&quot;);
     * </pre>
     */
    public WritableCellFormat getCellFormat(Map<String, String> map) {
        WritableCellFormat cellFormat = new WritableCellFormat();
        return getCellFormat(map, cellFormat);
    }

    public WritableCellFormat getCellFormat(Map<String, String> map,
            WritableCellFormat cellFormat) {
        // A null format is swapped for a fresh one, so callers always get a non-null format back.
        if (cellFormat == null) {
            cellFormat = new WritableCellFormat();
        }
        // One try block wraps every setter, so the first failure skips the rest. For example, a
        // non-numeric bordercolor stops the code before wrap, font and background are applied. A
        // null map fails on its first get and leaves the format with no changes.
        try {
            setCellAlignment(map, cellFormat);
            setCellVerticalAlignment(map, cellFormat);
            setCellBorder(map, cellFormat);
            setWrap(map, cellFormat);
            setCellFont(map, cellFormat);
            setCellBackground(map, cellFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cellFormat;
    }

    // 设定单元格的背景颜色
    // 这里就按照颜色实体来进行单元格的颜色渲染了
    private void setCellBackground(Map<String, String> map,
            WritableCellFormat cellFormat) throws WriteException {
        String temp = map.get("backgroundcolor");
        if (temp != null) {
            // backgroundcolor must be an integer colour value for Colour.getInternalColour. A
            // missing key leaves the background unchanged, and non-numeric text throws
            // NumberFormatException.
            int i = Integer.parseInt(temp);
            cellFormat.setBackground(Colour.getInternalColour(i));
        }
    }

    // 设定单元格的字体
    private void setCellFont(Map<String, String> map,
            WritableCellFormat cellFormat) throws Exception {
        // The font defaults to Times. A non-empty font name replaces it through createFont, and
        // the options below then apply to whichever font was chosen.
        WritableFont wf = new WritableFont(WritableFont.TIMES);

        String font = map.get("font");
        String bold = map.get("bold");
        String size = map.get("size");
        String color = map.get("color");
        String underlineStyle = map.get("underlinestyle");

        if (StringUtils.isNotEmpty(font)) {
            wf = new WritableFont(WritableFont.createFont(font));
        }
        // size is applied only when isNumeric accepts it, so "14" gives a 14-point font, while a
        // missing size keeps the font's default.
        if (StringUtils.isNumeric(size)) {
            wf.setPointSize(Integer.parseInt(size));
        }
        // Only "true", in any case, turns bold on; any other value leaves normal weight.
        if ("true".equalsIgnoreCase(bold)) {
            wf.setBoldStyle(WritableFont.BOLD);
        }
        // color gets no digit check, so non-numeric text throws a NumberFormatException, which
        // getCellFormat catches.
        if (color != null) {
            wf.setColour(Colour.getInternalColour(Integer.parseInt(color)));
        }
        if (StringUtils.isNumeric(underlineStyle)) {
            wf.setUnderlineStyle(UnderlineStyle.getStyle(Integer
                    .parseInt(underlineStyle)));
        }

        cellFormat.setFont(wf);
    }

    // 单元内换行，即另起一行，而在一个单元内
    private void setWrap(Map<String, String> map,
            WritableCellFormat cellFormat) throws Exception {
        String wrap = map.get("wrap");
        // Wrap is forced to false unless the value is "true", so a format passed in with wrap on
        // loses it when the key is missing.
        if ("true".equalsIgnoreCase(wrap)) {
            cellFormat.setWrap(true);
        } else {
            cellFormat.setWrap(false);
        }
    }

    // 设定单元格的边框，包括有无边框、边框的位置、以及边框的样式
    private void setCellBorder(Map<String, String> map,
            WritableCellFormat cellFormat) throws WriteException {
        String border = map.get("border");
        String borderLineStyle = map.get("borderlinestyle");

        BorderLineStyle bls = null;
        Border b = null;

        if (StringUtils.isNotEmpty(borderLineStyle)) {
            bls = BorderLineStyle.getStyle(Integer.parseInt(borderLineStyle));
        }

        // 设置那个边框
        if ("all".equalsIgnoreCase(border)) {
            b = Border.ALL;
        } else if ("top".equalsIgnoreCase(border)) {
            b = Border.TOP;
        } else if ("bottom".equalsIgnoreCase(border)) {
            b = Border.BOTTOM;
        } else if ("left".equalsIgnoreCase(border)) {
            b = Border.LEFT;
        } else if ("right".equalsIgnoreCase(border)) {
            b = Border.RIGHT;
        } else {
            b = Border.NONE;
        }
        // When bordercolor is present it is parsed as an integer colour value; without it, the
        // two-argument setBorder is used.
        if (map.get("bordercolor") != null) {
            cellFormat.setBorder(b, bls, Colour.getInternalColour(Integer
                    .parseInt(map.get("bordercolor"))));
        } else {
            cellFormat.setBorder(b, bls);
        }
    }

    // 设定单元格的垂直对齐方式
    private void setCellVerticalAlignment(Map<String, String> map,
            WritableCellFormat cellFormat) throws WriteException {
        String str = map.get("verticalalignment");
        // Anything other than top or bottom, including a missing key, centres the text vertically.
        if ("top".equalsIgnoreCase(str)) {
            cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
        } else if ("bottom".equalsIgnoreCase(str)) {
            cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
        } else {
            cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
        }
    }

    // 设定单元格的水平对齐方式
    private void setCellAlignment(Map<String, String> map,
            WritableCellFormat cellFormat) throws WriteException {
        String str = map.get("alignment");
        // Only the spelling "centre" selects centring, so "center" falls through to GENERAL, as do
        // missing and unknown values.
        if ("left".equalsIgnoreCase(str)) {
            cellFormat.setAlignment(Alignment.LEFT);
        } else if ("centre".equalsIgnoreCase(str)) {
            cellFormat.setAlignment(Alignment.CENTRE);
        } else if ("right".equalsIgnoreCase(str)) {
            cellFormat.setAlignment(Alignment.RIGHT);
        } else if ("fill".equalsIgnoreCase(str)) {
            cellFormat.setAlignment(Alignment.FILL);
        } else if ("justify".equalsIgnoreCase(str)) {
            cellFormat.setAlignment(Alignment.JUSTIFY);
        } else {
            cellFormat.setAlignment(Alignment.GENERAL);
        }
    }
}
