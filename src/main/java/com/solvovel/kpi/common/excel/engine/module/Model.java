/*
 * Loads the Excel export configuration. It parses each .xml file found directly inside
 * WEB-INF/excel-config under Globals.getHome() with Dom4jParseImpl and merges the results into one
 * map. getInstance builds a new Model and parses the files again on every call, replacing the
 * static field each time.
 */
package com.solvovel.kpi.common.excel.engine.module;

import com.solvovel.kpi.common.excel.engine.xmlparse.XmlParse;
import com.solvovel.kpi.common.excel.engine.xmlparse.impl.Dom4jParseImpl;
import com.solvovel.kpi.system.Globals;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Model {

	/**
	 * 核心就这个属性，
	 * 存储了所有配置文件解析后的内容
	 */
	private Map<String, Object> map = new HashMap<String, Object>();

	private final String FILE_DIRECTORY_LOCATIONS = "config";
	private final String defaultName = "excel-config";

	private static Model model;

	private Model() {
	}

	public static Model getInstance() {
		model = new Model();
		model.parseFileForDirectory();
		return model;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void parseFileForDirectory() {
		File file = getDirectoryLocations();
		File[] fileArray = file.listFiles();
		for (int i = 0; i < fileArray.length; i++) {
			if (!fileArray[i].isDirectory()&&fileArray[i].getName().endsWith(".xml")){
				XmlParse xmlParse = new Dom4jParseImpl(fileArray[i]);
				// Because putAll is used, a key in a file parsed later overwrites the same key
				// from an earlier file, and listFiles gives no set order.
				map.putAll(xmlParse.parseXml());
			}
		}
	}

	private File getDirectoryLocations() {
		try {
			Thread.currentThread().getContextClassLoader()
					.getResource(FILE_DIRECTORY_LOCATIONS);

//			获取到WEB-INF下的excel-config文件夹
			String filePath = Globals.getHome()+File.separator+"WEB-INF"+File.separator+defaultName;
			// The path is URL-decoded as GBK, so percent-escapes in the home path turn into
			// characters.
			File file = new File(URLDecoder.decode(filePath,"GBK"));
			return file;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
