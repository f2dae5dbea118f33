/*
 * Holds application-wide constants and an XML configuration loaded on first use. The configuration
 * file is the application home plus WEB-INF/config.xml. Home is set by CommonLoaderListener at
 * startup or, failing that, read from the Home system property. Every config accessor loads on
 * first use and returns null or does nothing when loading has failed. A failure is remembered, so
 * loading is never retried. getLocalHostIp combines the local host address with the configured
 * port.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.util.xml.XMLProperties;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Globals {
    
    /**
     * 项目名称
     */
    public static String CONTEXT_PATH = "";
    
    /**
     * 网页抬头
     */
    public static String WEB_TITLE = "WebSphere开发大赛作品";

    /**
     * 注:目前浮点型(BigDecimal)的空值暂定使用 -9999 来填充
     */
    public static final int NULL_BIGDECIMAL = -9999; // 注:空浮点型(BigDecimal)

    /**
     * Built with the platform separator, for example web/tree/org on Unix-like systems.
     */
    public static final String ORG_TREE_PATH =
        new StringBuilder("web").append(File.separator).append("tree")
                .append(File.separator).append("org").toString();

    /**
     * Ends with a separator so a file name can be appended directly, e.g. download/report.xls on
     * Unix-like systems.
     */
    public static final String DOWN_LOAD_PATH =
        new StringBuilder("download").append(File.separator).toString();

    public static final String DEFAULTPWD = "p";

    public static final String SYSTEM_SA = "sa";

    public static final String LOGON_KPIUSER = "LOGON_KPIUSER";

    public static final String ROOT_ID = "OR1000000001";

    public static final String ORGVO_ROOT_ID = "0"; // 机构树ROOT_ID


    public static final String COPY_DATA_IDS = "COPY_DATA_IDS"; // COPY数据IDS
    
    public static final int FREQUENCY_MONTH = 1; // 频度：月
    public static final int FREQUENCY_QUARTER = 2; // 频度：季度
    public static final int FREQUENCY_YEAR = 4; // 频度：年
    
    /**
     * The values double at each step from 1 to 16, so each one is a single distinct bit.
     */
    public static final int USER_ASS_TYPE_1 = 1;
    public static final int USER_ASS_TYPE_2 = 2;
    public static final int USER_ASS_TYPE_4 = 4;
    public static final int USER_ASS_TYPE_8 = 8;
    public static final int USER_ASS_TYPE_16 = 16;
    
    /**
     * Node type codes are not contiguous; gaps such as 4 to 6 and 20 to 22 have no constant here.
     */
    public static final int FLOW_NODE_TYPE_SERIAL = 1; // 串行环节
    public static final int FLOW_NODE_TYPE_PARALLEL = 2; // 并行环节
    public static final int FLOW_NODE_TYPE_GATHER = 3; // 聚集环节
    public static final int FLOW_NODE_TYPE_ASSEMBLE = 7; // 上次环节
    public static final int FLOW_NODE_TYPE_DV = 10; // 直接验证环节（针对单位设置）
    public static final int FLOW_NODE_TYPE_NV = 11; // 下级验证环节（针对单位设置）
    public static final int FLOW_NODE_TYPE_IV = 12; // 集团验证环节（针对单位设置）
    public static final int FLOW_NODE_TYPE_PRE_V = 13; // 上级验证环节（针对机构设置）
    public static final int FLOW_NODE_TYPE_SAME_V = 14; // 同级验证环节（针对机构设置）
    public static final int FLOW_NODE_TYPE_NEXT_V = 15; // 下级验证环节（针对机构设置）
    public static final int FLOW_NODE_TYPE_SELFTEST = 16; // 自评环节
    public static final int FLOW_NODE_TYPE_PUBLICITY = 17; // 公示环节
    public static final int FLOW_NODE_TYPE_CHECK = 18; // 复核环节
    public static final int FLOW_NODE_TYPE_APPEAL = 19; // 申诉复核环节
    public static final int FLOW_NODE_TYPE_ASSGRADE = 23; // 考核等级评定环节
    public static final int FLOW_NODE_TYPE_LEADER_ASSEMBLE = 24; // 主管领导评定环节
    
    public static final int ASS_STAT_DEAL_BY_TIME = 1; // 综合等级按时间处理
    public static final int ASS_STAT_DEAL_BY_HAND = 0; // 综合等级手动处理
            
    //分割符
    public static final String INFOS_SPLITOR_UL = "_";   //下划线
    
    public static final String INFOS_SPLITOR_DT = ".";   //点号
    
    public static final String INFOS_SPLITOR_SM = ";";   //分号
    
    public static final String INFOS_SPLITOR_WH = "-";   //负号
    
    public static final String INFOS_SPLITOR_CM = ",";   //逗号
    
    
    public static final String QRY_TYPE_PERSON = "person";
    
    public static final String QRY_TYPE_ORG = "org";
    
    /**
     * <code>CONFIG_FILENAME</code> 配置文件名称
     */
    private static final String CONFIG_FILENAME = "config.xml";
    
    /**
     * @Purpose: 获取应用的真实路径
     * @return
     */
    public static String getHome() {
        // Loading may fill Home from the Home system property; null is returned when neither the
        // listener nor the property set it.
        if (Home == null) {
            loadProperties();
        }
        return Home;
    }

    public static String Home = null;

    /**
     * Once this is true, loadProperties returns at once, so a missing home or an unreadable file
     * disables configuration for the life of the class.
     */
    private static boolean failedLoading = false;

    private static XMLProperties properties = null;

    // 配置文件
    public static XMLProperties getProperty() {
        if (properties == null) {
            loadProperties();
        }
         
        if (properties == null) {
            return null;
        }
        return Globals.properties;
    }

    // 获得配置项
    public static String getProperty(String name) {
        if (properties == null) {
            loadProperties();
        }
        if (properties == null) {
            return null;
        }
        return Globals.properties.getProperty(name);
    }

    // 获得配置项
    public static String[] getProperties(String name) {
        if (properties == null) {
            loadProperties();
        }
        if (properties == null) {
            return null;
        }
        return Globals.properties.getProperties(name);
    }

    // 设置属性
    public static void setProperty(String name, String value) {
        if (properties == null) {
            loadProperties();
        }
        // With no configuration loaded, the change is dropped without notice.
        if (properties != null) {
            Globals.properties.setProperty(name, value);
        }
    }

    // 删除属性
    public static void deleteProperty(String name) {
        if (properties == null) {
            loadProperties();
        }
        if (properties != null) {
            Globals.properties.deleteProperty(name);
        }

    }

    // 取得此应用程序名称
    public static String getWebApp() {
        if (properties == null) {
            loadProperties();
        }
        if (properties == null) {
            return null;
        }
        // The application name is the system.domain.name entry of config.xml.
        return Globals.properties.getProperty("system.domain.name");
    }

    // 装载属性文件
    private static synchronized void loadProperties() {
        // Synchronized so that callers arriving together load at most once; the properties null
        // check skips the work if another thread already loaded.
        if (failedLoading) {
            return;
        }
        if (properties == null) {
            if (Home == null) {
                // A Home set by the listener wins; the system property is only a fallback.
                Home = System.getProperty("Home");
            }
            if (Home == null) {
                failedLoading = true;
                return;
            }
            try {
                // For example, Home /app gives /app/WEB-INF/config.xml on Unix-like systems.
                properties =
                    new XMLProperties(new StringBuilder()
                            .append(Globals.Home).append(File.separator)
                            .append("WEB-INF").append(File.separator).append(
                                    Globals.CONFIG_FILENAME).toString());
            } catch (IOException ioe) {
                ioe.printStackTrace();
                failedLoading = true;
                return;
            }
        }
    }
    
    /**
     * 获得本地IP
     * @return String
     */
    public static String getLocalHostIp(){
    	String hostIp = "";  
    	try
    	{  
    		InetAddress localhost =InetAddress.getLocalHost();
    		hostIp = localhost.getHostAddress();
    		hostIp += ":" + Globals.getProperty("port");
    	} 
    	catch(UnknownHostException uhe)
    	{  
    		System.err.print("Localhost not seeable. Something is odd. ");  
    	} 
    	return hostIp;
    }
}
