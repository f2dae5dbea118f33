/*
 * Holds marker strings that configuration entries use to choose how a property is shown on the
 * page, as an alias or as a view taken from a value.
 */
package com.solvovel.wfengine.ws.fromwfdesign;

/**
 * <p>Description: 配置项的参数，根据不同的配置，在页面中印出不同的效果</p>
 *
 */
public class PropertyConfParameter {

    //设置成别名的标记
    public static String aliasName = "name";
    public static String aliasId = "id";
    public static String toactivitytype_aliasName = "toactivitytype";
	public static String toactivityid_aliasName = "toactivityid";
    public static String location_aliasName = "location";


    //字段的视图从某个字段取值
    public static String initViewFromValue = "value";



    public PropertyConfParameter() {
    }


}
