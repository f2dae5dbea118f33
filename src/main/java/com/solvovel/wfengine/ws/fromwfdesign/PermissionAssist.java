/*
 * Holds the string codes for read, write and delete permissions as public static fields.
 */
package com.solvovel.wfengine.ws.fromwfdesign;

/**
 * <p>Description: 定义权限</p>
 *
 */
public class PermissionAssist {


    //读
    public static String permission_read = "read";
    //写
    public static String permission_write = "write";
    //删除
    public static String permission_delete = "delete";



    public PermissionAssist() {
    }
}
