/*
 * Builds a map of ExcelModel objects from an XML mapping file: excel elements under excel-mapping,
 * each child element of an excel read as a sheet, the data children of a sheet, and each child of
 * a data element read as a property. At every level, String fields are filled by reflection from
 * attributes with the same name. A constructor reads the document once and keeps it in doc. Each
 * parseXml call walks that document again and builds new objects.
 */
package com.solvovel.kpi.common.excel.engine.xmlparse.impl;

import com.solvovel.kpi.common.excel.engine.module.ExcelModel;
import com.solvovel.kpi.common.excel.engine.module.PropertyModel;
import com.solvovel.kpi.common.excel.engine.module.SheetData;
import com.solvovel.kpi.common.excel.engine.module.SheetModel;
import com.solvovel.kpi.common.excel.engine.xmlparse.XmlParse;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Dom4jParseImpl implements XmlParse {

    /**
     * Parsed document; if the constructor's read fails, it stays null.
     */
    private Document doc = null;

    public Dom4jParseImpl(File file) {
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = reader.read(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Behaves like the File constructor, with the path wrapped in a File.
     */
    public Dom4jParseImpl(String path) {
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = reader.read(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析所有excel节点
     * 
     * @return
     */
    private Map<String, ExcelModel> parseExcel() {
        // Selects only excel elements directly under the excel-mapping root.
        List nodes = doc.selectNodes("/excel-mapping/excel");
        Iterator it = nodes.iterator();
        Map<String, ExcelModel> map = new HashMap<String, ExcelModel>();
        while (it.hasNext()) {
            Element excelElement = (Element) it.next();
            ExcelModel excelModel = parseExcelModel(excelElement);
            // Every child element is parsed as a sheet, whatever its tag, but only children named
            // data are read as data below it.
            Iterator sheetIt = excelElement.elementIterator();
            while (sheetIt.hasNext()) {
                Element sheetElement = (Element) sheetIt.next();
                SheetModel sm = parseSheetModel(sheetElement);
                Iterator dataIt = sheetElement.elementIterator("data");
                while (dataIt.hasNext()) {
                    Element dataElement = (Element) dataIt.next();
                    SheetData sd = parseSheetData(dataElement);
                    // Every child of a data element becomes a PropertyModel, added in document
                    // order.
                    Iterator propertyModelIt = dataElement.elementIterator();
                    while (propertyModelIt.hasNext()) {
                        Element propertyModelEle = (Element) propertyModelIt.next();
                        sd.getPropertyModels().add(
                                (PropertyModel) setBeanProperty(propertyModelEle, PropertyModel.class));
                    }
                    sm.getDatas().add(sd);
                    // The list keeps every entry, but the map keeps only the last one with a given
                    // id; two data elements with id d1 give two list items and one map entry.
                    sm.getDataMap().put(sd.getId(), sd);// 存入SheetData对象
                }
                excelModel.getSheets().add(sm);
                excelModel.getSheetMap().put(sm.getId(), sm);
            }
            // If two excel elements share an id, the later one replaces the earlier one in this
            // map.
            map.put(excelModel.getId(), excelModel);// 存入ExcelModel对象
        }

        return map;
    }

    /**
     * 从xml配置文件内整理SheetData
     * 
     * @param childElement
     * @return
     */
    private SheetData parseSheetData(Element childElement) {
        SheetData sheetData = (SheetData) setBeanProperty(childElement, SheetData.class);// 通过反射完成属性赋值
        return sheetData;
    }

    /**
     * 从xml配置文件内整理ExcelModel
     * 
     * @param childElement
     * @return
     */
    private ExcelModel parseExcelModel(Element childElement) {
        ExcelModel excelModel = (ExcelModel) setBeanProperty(childElement, ExcelModel.class);// 通过反射完成属性赋值
        return excelModel;
    }

    /**
     * 从xml配置文件内整理SheetModel
     * 
     * @param childElement
     * @return
     */
    private SheetModel parseSheetModel(Element childElement) {
        SheetModel sheetModel = (SheetModel) setBeanProperty(childElement, SheetModel.class);// 通过反射完成属性赋值
        return sheetModel;
    }

    /**
     * 利用反射对Bean各属性赋值
     * 
     * @param childElement
     * @param clazz
     * @return
     */
    @SuppressWarnings("unchecked")
    private Object setBeanProperty(Element childElement, Class clazz) {
        // Returns null if instantiation fails, and a partly filled object if a later setter lookup
        // or call fails.
        Object obj = null;
        try {
            obj = clazz.newInstance();
            // Reads only fields declared on clazz itself, so inherited fields are not set.
            Field[] field = clazz.getDeclaredFields();
            for (Field f : field) {
                if (f.getType().equals(String.class)) {
                    // The setter name is set plus the field name with its first letter
                    // upper-cased, so a field named id needs a public setId(String).
                    Method setter = clazz.getMethod(
                            "set" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1),
                            String.class);
                    // If the attribute is absent, attributeValue gives null and the field is set
                    // to null.
                    setter.invoke(obj, childElement.attributeValue(f.getName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public Map<String, ExcelModel> parseXml() {
        return parseExcel();
    }

}
