/*
 * Loads a table-and-column mapping for data synchronization from an XML file under the web app's
 * WEB-INF folder and turns it into SyncTable objects, each holding its SyncColumn list. The
 * constructor parses the file once into doc, and parseProperty then walks it two levels deep: each
 * child of the root becomes a table and each child of a table becomes a column. main builds one
 * instance and prints the result.
 */
package com.solvovel.kpi.system.org;

import com.solvovel.kpi.system.Globals;
import com.solvovel.kpi.system.org.vo.SyncColumn;
import com.solvovel.kpi.system.org.vo.SyncTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SyncHelper {
	private static final String CONFIG_FILENAME = "solvovel-sync.xml";
	public static boolean failedLoading = false;
	/**
	 * doc stays null when reading fails, and parseProperty's getRootElement call then throws
	 * NullPointerException.
	 */
	private Document doc = null;
	
	public SyncHelper(){
		try {
			//取得配置文件
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// The parameter-entity and external-DTD switches extend that setting to DTD content,
			// so reading the file needs no other file or network access.
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = reader.read(new File(Globals.Home + File.separator+"WEB-INF"+File.separator+CONFIG_FILENAME));			

		} catch (Exception e) {
			// A read failure is only printed; the object is still constructed.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 解析配置文件
	 */
	public List<SyncTable> parseProperty(){	
		Element root = doc.getRootElement();
		return getSyncTable(root);
	}
	
	
	private List<SyncColumn> getSyncCol(Element element) { 
		// 遍历当前结点下的所有结点
		Element columnEl;
		SyncColumn column;
		List<SyncColumn> syncList = null;
		// Element names are not checked, so every child element counts as a column, and a missing
		// attribute is stored as null, which is what dom4j's attributeValue returns.
		Iterator<Element> iterator = element.elements().iterator(); 
		syncList = new ArrayList<SyncColumn>();
		while (iterator.hasNext()) { 
			 columnEl = iterator.next(); 
			 column = new SyncColumn();
			 column.setSourceCol(columnEl.attributeValue("sname"));
			 column.setTargetCol(columnEl.attributeValue("tname"));
			 column.setDefaultValue(columnEl.attributeValue("defaultValue"));
			 syncList.add(column);
		} 
		return syncList; 
	}
	
	private List<SyncTable> getSyncTable(Element element) { 
		// 遍历当前结点下的所有结点
		Element tableEl;
		SyncTable table;
		List<SyncTable> syncList = null;
		// Every child of the root becomes a table whatever its tag, and its own children are read
		// as that table's columns.
		Iterator<Element> iterator = element.elements().iterator(); 
		syncList = new ArrayList<SyncTable>();
		while (iterator.hasNext()) { 
			 tableEl = iterator.next(); 
			 table = new SyncTable();
			 table.setSourceTable(tableEl.attributeValue("sourcename"));
			 table.setTargetTable(tableEl.attributeValue("targetname"));
			 table.setColList(this.getSyncCol(tableEl));
			 syncList.add(table);
		} 
		return syncList; 
	}
	
	public static void main(String[] args)throws Exception{
		SyncHelper shl = new SyncHelper();
		java.util.List<SyncTable> tList = shl.parseProperty();
		if(tList!=null){
			for(SyncTable st : tList){
				// print adds no newline, so all output comes out on a single line.
				System.out.print("-------------------------------------");
				System.out.print(st.getSourceTable());
				System.out.print(st.getTargetTable());
				for(SyncColumn column : st.getColList()){
					System.out.print("-------------------------------------");
					System.out.print("----"+column.getTargetCol());
					System.out.print("----"+column.getSourceCol());
					System.out.print("----"+column.getDefaultValue());
				}
			}
		}
	}
	
}
