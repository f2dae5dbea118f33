/*
 * Loads attach.properties from the classpath root into a static Properties table and exposes the
 * attachment settings read from it: save path, whether attachments go to the database, and a file
 * size limit. Only the private constructor fills the table, on the first getInstance call. The
 * static isSaveToDB and getFileMax read that same table, so before that call they find no keys and
 * fall back to false and 5.
 */
package com.solvovel.kpi.common.attach;

import com.solvovel.kpi.util.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * <p>
 * 	配置文件管理
 * </p>
 */
public class AttachConfig {
    private static Properties properties = new Properties();
    private static AttachConfig instance;
    public static final String ATTACH_PREFIX = "attach";
    private static final String ATTACH_SAVE_PATH = "attachSavePath";
    private static final String ATTACH_PEOPERTIES_NAME = "/attach.properties";

    private String attachSavePath;

    private AttachConfig() throws Exception {
        try {
            URL u = AttachConfig.class.getResource(
                    ATTACH_PEOPERTIES_NAME);
            // Any failure while loading is printed and rethrown. instance then stays null, so a
            // later getInstance call tries again.
            InputStream is = (InputStream) u.getContent();
            properties.load(is);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        attachSavePath = getConstantString(ATTACH_SAVE_PATH);
    }

    /**
     * Swallows any lookup exception and returns null, which callers treat as a missing key.
     */
    private static String getConstantString(String key) {
        String value = null;
        try {
            value = properties.getProperty(key);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 根据attach.properties文件 取得附件路径
     * @return attachSavePath 附件路径 
     */
    public String getAttachSavePath() {
        return attachSavePath;
    }

    /**
     * 设置保存路径
     * @param attachSavePath 保存路径
     */
    public void setAttachSavePath(String attachSavePath) {
        this.attachSavePath = attachSavePath;
    }
    /**
     *  获得是否保存数据库
     * @return boolean true是保存数据库，false不 保存数据库
     */
    public static boolean isSaveToDB(){
    	return Boolean.parseBoolean(getConstantString("saveToDB"));
    }
    
    public static long getFileMax(){
    	// Defaults to 5 when file_max is empty; otherwise the value is parsed as an int and
    	// widened to long.
    	long fileMax=5;
    	if(!StringUtils.isEmpty(getConstantString("file_max"))){
    		fileMax=Integer.parseInt(getConstantString("file_max"));
    	}
    	
    	return fileMax;
    }
    
    /**
     * 单例模式获得该 类的实例变量
     * @return AttachConfig 配置对象
     * @throws Exception
     */
    public static AttachConfig getInstance() throws Exception {
        if (instance == null) {
            instance = new AttachConfig();
        }
        return instance;
    }

}
