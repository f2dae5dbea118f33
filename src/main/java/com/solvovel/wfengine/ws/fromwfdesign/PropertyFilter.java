/*
 * Decides which getter names are hidden when an object's properties are walked for display. There
 * is one cached filter for each kind of element: process, activity or route. getInstance builds a
 * filter the first time a known type is requested, fills its list of hidden properties, and stores
 * it in a shared static map, so later calls return the same object. isFilter turns that list into
 * getter names, adds getClass, and checks a method name against them.
 */
package com.solvovel.wfengine.ws.fromwfdesign;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 属性过滤器</p>
 *
 */
public class PropertyFilter {
    private String[] filterPropertys;
    private static Map filterMap = new HashMap();
    public static String filterType_process = "process";
    public static String filterType_activity = "activity";
    public static String filterType_route = "route";


    private PropertyFilter() {
    }

    /**
     * An unknown type creates nothing and returns null, because no entry is stored under it. Types
     * are matched with equals, so case matters here, unlike in isFilter.
     */
    public static PropertyFilter getInstance(String filtertype) {
        if ( filterMap.get(filtertype) == null  ) {
            PropertyFilter Ob = new PropertyFilter();
            if ( filterType_process.equals(filtertype) ) {
                Ob.setFilterProcessProperty();
                filterMap.put(filterType_process, Ob);
            } else if ( filterType_activity.equals(filtertype) ) {
                Ob.setFilterActivityProperty();
                filterMap.put(filterType_activity, Ob);
            } else if ( filterType_route.equals(filtertype) ) {
                Ob.setFilterRouteProperty();
                filterMap.put(filterType_route, Ob);
            }
        }
        return (PropertyFilter)filterMap.get(filtertype);
    }

    public boolean isFilter(String methodsName) {
        // The list is rebuilt on each call. Slot 0 holds getClass, and each property p becomes
        // getp. For example, dataKey gives getdataKey, which still matches getDataKey because the
        // comparison ignores case.
        String[] list = new String[filterPropertys.length+1];
        list[0] = "getClass";                                       //此属性在循环遍历对象属性时会发生调用
        for ( int i=0; i<filterPropertys.length; i++ ) {
            list[i+1] = "get"+filterPropertys[i];
        }
        return isFilter(methodsName, "get", null, list);
    }


    /**
     * The property name is turned into a getter name first, so isFieldFilter("propertys") checks
     * getpropertys.
     */
    public boolean isFieldFilter(String propertyName) {
        return isFilter("get"+propertyName);
    }


    /**
     * Returns true, meaning hide, for a null name or a name without the prefix. A match in
     * notFilterList wins and returns false. When a filterList is given, a name not found in it is
     * kept.
     */
    public boolean isFilter(String methodsName, String prefix, String[] notFilterList, String[] filterList) {
        if ( methodsName == null )  return true;
        // startsWith is case-sensitive, so getX passes on to the list checks but GetX is hidden,
        // even though the later comparisons ignore case.
        if ( !methodsName.startsWith(prefix) ) return true;

        //是否在不过滤的名称中
        if ( notFilterList != null ) {
            for ( int i=0; i<notFilterList.length; i++ ) {
                if ( methodsName.equalsIgnoreCase(notFilterList[i]) ) return false;
            }
        }

        //是否在过滤的名称中
        if ( filterList != null ) {
            for ( int i=0; i<filterList.length; i++ ) {
                if ( methodsName.equalsIgnoreCase(filterList[i]) ) return true;
            }
            return false;
        }

        return false;
    }


    /**
     * Entries are bare property names; isFilter adds the get prefix before matching.
     */
    private void setFilterProcessProperty() {
        //在页面中过滤的属性
        filterPropertys = new String[] {"processChanged", "propertys", "cellEditor", "dataKey", "dataKey", "propertyView",
            "propertyValue", "propertyList", "propertyNameByAlias", "belongProcessDataKey",
            "belongRouteDataKey", "propertyViewByName", "propertyValueByName",
                "propertyViewByAliasName", "propertyValueByAliasName","propertyAliasNameByName"};

    }

    /**
     * Activity filters also hide the node org, group and role operator getters and viewMap.
     */
    private void setFilterActivityProperty() {
        filterPropertys = new String[] {"flw_node_orgoperator","flw_node_groupoperator", "flw_node_roleoperator", "cellEditor", 
            "viewMap", "propertys","dataKey", "dataKey", "propertyView",
            "propertyValue", "propertyList", "propertyNameByAlias", "belongProcessDataKey",
            "belongRouteDataKey", "propertyViewByName", "propertyValueByName",
            "propertyViewByAliasName", "propertyValueByAliasName","propertyAliasNameByName"};
    }


    /**
     * Route filters hide the route org, group and role operator getters in place of the node ones.
     */
    private void setFilterRouteProperty() {
        filterPropertys = new String[] {"flw_route_orgoperator","flw_route_groupoperator", "flw_route_roleoperator", 
            "viewMap", "propertys", "cellEditor", "dataKey", "dataKey", "propertyView",
            "propertyValue", "propertyList", "propertyNameByAlias", "belongProcessDataKey",
            "belongRouteDataKey", "propertyViewByName","propertyValueByName",
            "propertyViewByAliasName", "propertyValueByAliasName","propertyAliasNameByName"};
    }


}
