/*
 * Holds the string codes that the engine and front end use to mark a graph operation on an
 * element: update, new, unadd_new, delete and keep.
 */
package com.solvovel.wfengine.ws.fromwfdesign;

/**
 * <p>Description: 定义WF引擎与前端之间关于图形操作的参数</p>
 *
 */
public class GraphActionAssist {


    //修改
    public static String graphAction_update = "update";
    //新增
    public static String graphAction_add = "new";
    //新增，但没有保存
    public static String graphAction_unadd = "unadd_new";
    //删除
    public static String graphAction_delete = "delete";

    //保持原来的，未发生图形操作
    public static String graphAction_keep = "keep";


    public GraphActionAssist() {
    }
}
