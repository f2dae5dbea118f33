/*
 * Exports Excel workbooks with JXL, driven by an ExcelModel looked up by module name in the Model
 * singleton. Each SheetModel becomes a sheet whose name has ${key} placeholders filled from
 * contextMap. Each SheetData block in it gets a header row of PropertyModel titles, then one row
 * per bean from dataMap under the block's id. fillData returns the next free row, which the caller
 * threads through a sheet's blocks so they stack vertically, and the stream and workbook are
 * closed in finally.
 */
package com.solvovel.kpi.common.excel.engine.operate.impl;

import com.solvovel.kpi.common.excel.engine.module.ExcelCellFormat;
import com.solvovel.kpi.common.excel.engine.module.ExcelModel;
import com.solvovel.kpi.common.excel.engine.module.Model;
import com.solvovel.kpi.common.excel.engine.module.PropertyModel;
import com.solvovel.kpi.common.excel.engine.module.SheetData;
import com.solvovel.kpi.common.excel.engine.module.SheetModel;
import com.solvovel.kpi.common.excel.engine.operate.IExcelWrite;
import com.solvovel.kpi.common.excel.util.ExcelOperationUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * 导出Excel的省略实现
 * 
 */
public class ExcelWriteImpl implements IExcelWrite {

    @Override
    public void writeExcelNoCalculate(String moduleName, Map<String, List> dataMap,
            Map<String, String> contextMap, OutputStream ops) throws Exception {
        Model model = Model.getInstance();
        // An unregistered moduleName gives null here, and the getSheets call below then throws
        // NullPointerException.
        ExcelModel excelModel = (ExcelModel) model.getMap().get(moduleName);
        WritableWorkbook wwb = null;
        try {
            wwb = Workbook.createWorkbook(ops);
            List<SheetModel> sheetModels = excelModel.getSheets();
            for (int ii = 0; ii < sheetModels.size(); ii++) {
                SheetModel sheetModel = sheetModels.get(ii);
                List<SheetData> sheetDatas = sheetModel.getDatas();
                // k is the next free row in the current sheet; it resets to 0 per sheet, and a
                // block without startRow continues directly below the previous block.
                int k = 0;
                String wwbName = replaceByContextMap(contextMap,sheetModel.getName());
                WritableSheet sheet = wwb.createSheet(wwbName, ii);
                for (int jj = 0; jj < sheetDatas.size(); jj++) {
                    SheetData sheetData = sheetDatas.get(jj);
                    int startRow = 0;
                    int startColumn = 0;
                    if (!StringUtils.isEmpty(sheetData.getStartRow())) {
                        k = Integer.parseInt(sheetData.getStartRow());
                    }
                    if (!StringUtils.isEmpty(sheetData.getStartColumn())) {
                        startColumn = Integer.parseInt(sheetData.getStartColumn());
                    }
                    // startLine remembers this block's header row before fillData advances k past
                    // the header and data rows.
                    int startLine = k;
                    k = fillData(k, startColumn, dataMap.get(sheetData.getId()), sheet,
                            sheetData.getPropertyModels(),contextMap);
                    
                    // 生成序列
                    PropertyModel pm = sheetData.getPropertyModels().get(0);
                    // When needIndex is true, the first column is overwritten with the first
                    // property's title and a running number. Example: startLine 2, one-row header
                    // and two beans give k 5, so rows 3 and 4 get 1 and 2.
                    if("true".equalsIgnoreCase(sheetData.getNeedIndex())) {
                        // 生成表头
                        sheet.addCell(new Label(startColumn, startRow + startLine, pm.getTitle(),
                                new ExcelCellFormat().getCellFormat(pm.getHeaderStyleMap())));
                        // 生成表格内容
                        int j = 1;
                        for (int i = startLine + 1; i < k; i++) {
                            sheet.addCell(new jxl.write.Number(startColumn, startRow + i, j++,
                                    new ExcelCellFormat().getCellFormat(pm.getDataStyleMap())));
                        }
                    }
                }
            }
            // write must happen before closing; closeResource then runs even if filling or writing
            // throws.
            wwb.write();
        } finally {
            this.closeResource(ops, wwb);
        }
    }

    /**
     * Adds a sheet named test at index 3 listing every JXL colour's numeric value in column 0,
     * each cell shaded with that colour.
     */
    private void test(WritableWorkbook wwb) throws WriteException, RowsExceededException {
        WritableSheet sheet = wwb.createSheet("test", 3);
        Colour[] colors = Colour.getAllColours();
        int i = 0;
        for (Colour c : colors) {
            jxl.write.Number cell = new jxl.write.Number(0, i++, c.getValue());
            sheet.addCell(cell);
            WritableCellFormat cf = new WritableCellFormat();
            cf.setBackground(c);
            cell.setCellFormat(cf);
        }
    }

    /**
     * 表头已显示 默认占1行
     * 
     * @param lineNum 行数
     * @param colNum 列数
     * @param list 输出内容
     * @param sheet sheet对象
     * @param metalist 各属性对象
     * @param contextMap
     * @return lineNum 当前输出行数
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    private int fillData(int lineNum, int colNum, List<Object> list, WritableSheet sheet,
            List<PropertyModel> metalist, Map<String, String> contextMap) throws Exception {
        // Works in two passes: header titles across from colNum at lineNum, then data rows below
        // the tallest header.
        int startCol = colNum;
        int maxMergeRowNum = 1;
        PropertyModel propertyModel;
        int rowNumber;
        int colNUmber;
        int noShowRow = 0;
        for (int j = 0; j < metalist.size(); j++) {
            propertyModel = metalist.get(j);
            
            // If displayRow resolves to empty, the header loop stops, keeping titles already
            // written, and noShowRow -1 cancels one row of the final advance, so with one-row
            // headers data starts on the header row.
            if (!StringUtils.isEmpty(propertyModel.getDisplayRow())) {
                String str = replaceByContextMap(contextMap, propertyModel.getDisplayRow());
                if(StringUtils.isEmpty(str)) {
                    noShowRow = -1;
                    break;
                }
            }
            
            int noShowCol = 0;
            // A displayCol that resolves empty hides the column: no title, merge or width is set
            // and startCol does not advance, so later columns shift left; the same test in the
            // data loop keeps data aligned.
            if (!StringUtils.isEmpty(propertyModel.getDisplayCol())) {
                String str = replaceByContextMap(contextMap, propertyModel.getDisplayCol());
                if(StringUtils.isEmpty(str)) {
                    noShowCol = -1;
                    continue;
                }
            }
            
            rowNumber = propertyModel.getMergeRowNumber();
            colNUmber = propertyModel.getMergeColumnNumber();
            // Starting at 1 makes the header take at least one row.
            maxMergeRowNum = this.getMaxInt(maxMergeRowNum, rowNumber);
            
            // (startCol, lineNum)单元格向右扩展colNUmber-1个单元格，下扩rowNumber-1个单元格
            if (rowNumber != 1 || colNUmber != 1) {
                // Example: startCol 2, lineNum 0, three columns wide and two rows tall merges
                // (2,0) to (4,1).
                sheet.mergeCells(startCol, lineNum, startCol + colNUmber - 1, lineNum + rowNumber - 1);
            }
            
            sheet.addCell(new Label(startCol + noShowCol, lineNum, replaceByContextMap(contextMap, propertyModel.getTitle()),
                    new ExcelCellFormat().getCellFormat(propertyModel.getHeaderStyleMap())));

            // Width applies only to the first column of a merged span.
            sheet.setColumnView(startCol, propertyModel.getColumnWithInt());
            startCol += colNUmber;// 单元格向右扩展
        }
        // Example: headers one and two rows tall advance lineNum by 2, putting the first data row
        // under the tallest header.
        lineNum += (maxMergeRowNum + noShowRow);
        
        // With no data list only the header is written, and the row after it is returned.
        if (list == null) {  
        	return lineNum;
        }
        
        for (int i = 0; i < list.size(); i++) {
            int dataCol = colNum;
            for (int j = 0; j < metalist.size(); j++) {
                propertyModel = metalist.get(j);
                if (!StringUtils.isEmpty(propertyModel.getDisplayCol())
                        && StringUtils.isEmpty(replaceByContextMap(contextMap, propertyModel.getDisplayCol()))) {
                    continue;
                }
                // The value is read from the bean by property name, and ExcelOperationUtils builds
                // the cell at the current position.
                Object object = ExcelOperationUtils.getBeanPropertyValue(propertyModel.getName(),list.get(i));
                WritableCell cell = ExcelOperationUtils.getPropertyValue(dataCol, lineNum, 
                                                                           object, propertyModel);
                sheet.addCell(cell);
                // Advancing by the merge width keeps each value under its header's first column;
                // data cells are not merged here.
                dataCol += propertyModel.getMergeColumnNumber();
            }
            lineNum++;
        }
        return lineNum;
    }

    /**
     * 释放资源，防止内存泄漏
     * 
     * @param outputStream
     * @param wwb
     */
    private void closeResource(OutputStream outputStream, WritableWorkbook wwb) {
        // Each close is caught separately so the stream is still closed if closing the workbook
        // fails; errors are printed, not rethrown.
        if (wwb != null) {
            try {
                wwb.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                wwb = null;
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                outputStream = null;
            }
        }
    }
    
    private String replaceByContextMap(Map<String, String> context, String str) {
        // Replaces each ${key} with its contextMap value; quoteReplacement keeps $ and backslash
        // in values literal. Example: Sheet ${name} with name mapped to Sales gives Sheet Sales.
        // An absent key becomes the text null, and a null str throws NullPointerException.
        Pattern p = Pattern.compile("\\$\\{(.*?)\\}");
        Matcher m = p.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String temp = context.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(temp + ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }
    
    private int getMaxInt(int a, int b) {
        return a > b ? a : b;
    }
    
}
