package com.solvovel.wfengine.ws.fromwfdesign;

/**
 * <p>Title: 各对象属性管理</p>
 *
 */
public class Propertys {
    /***********************************
     *             子流程属性
     ***********************************/
    //属性名称
    //附加的属性名称，在页面中显示
    public static String[][] subProcessPropertys = {
        {"flowCode", "流程Id", "", PropertyConfParameter.aliasId,    
            "true","false","","", "", ""},    
        {"flowName", "流程名称", "", PropertyConfParameter.aliasName,   
         "true","true","","","", ""},
        {"bound", "坐标", "", PropertyConfParameter.location_aliasName,
            "true", "true", "","", "", ""},
       {"graphAction", "图形操作", "","",
        	"false", "false", "","","", ""},
       {"permission", "权限", "","",
        	"false","false","","", "", ""}
    };
    
    
    /***********************************
     *             流程属性
     ***********************************/
    //属性名称
    //附加的属性名称，在页面中显示
    //一般的属性，需要别名
    public static String[][] processPropertys = {
        //复合属性，需要别名
        {"flowCode", "流程编号", "", PropertyConfParameter.aliasId, "false", "false", "", "", "", ""},
        {"flowName", "流程名称", "", PropertyConfParameter.aliasName, "true", "true", "", "", "", ""},

        //一般属性，不需要别名
        {"orgId", "\ufffd?\u5c5e\u90e8\u95e8ID", "", "", "false", "false", "", "", "", ""},
        {"orgName", "\ufffd?\u5c5e\u90e8\ufffd?", "", "", "false", "true", "", "orgId", "", ""},

        {"commBusi_id", "业务类型ID", "", "", "false","false","","","", ""},
        {"commBusi_name", "业务类型", "", "", "true","true","","commBusi_id","", ""},

        {"memo", "流程描述", "", "", "true","true","","","",  ""},

        {"flgAllowModify", "允许修改流程", "", "", "true","false","","","",  ""},

        {"boId", "绑定表单", "", "", "false","false","","","",  ""},

        //结束时，是否通知总负责人,        是/否
        {"endNotice", "\u6d41\u7a0b\u7ed3\u675f\u540e\u662f\u5426\ufffd?\ufffd\u77e5\u5df2\u5904\u7406\u4eba", "", "", "true","true","","","",  ""},

        {"flgFree", "是否自由流程", "", "", "true","false","","","",  ""},

        {"priority", "\u4f18\u5148\ufffd?", "", "", "true","false","","","",  ""},

        //父流程
        {"parentFlow_id", "\u7236\u6d41\ufffd?", "", "", "false","false","","","",  ""},
        {"parentFlow_name", "\u7236\u6d41\ufffd?", "", "", "false","true","","","",  ""},

        {"parentNode", "父节点ID", "", "", "true","false","","","",  ""},
        {"parentNode_name", "\u7236\u8282\ufffd?", "", "", "false","true","","parentNode","",  ""},

        {"genDate_str", "创建时间", "", "", "false","true","","","",  ""},
        {"genPersonId", "创建人ID", "", "", "true","false","","","",  ""},
        {"genPersonName", "\u521b\u5efa\ufffd?", "", "", "false","true","","","",  ""},

        //字符串形式，程序进行判断,可以直接显示
        {"flgDeleted", "删除标记", "", "", "true","false","flgDeleted","","",  ""},

        //提示时间规则，WF组件，可以printout,自己进行处理（可以通过close事件进行拼装）
        {"remind_str", "流程提醒", "", "", "true","true","","", PropertyConfParameter.initViewFromValue,  ""},
        {"flwMonitor_str", "流程时间频度", "", "", "true","true","","",
         PropertyConfParameter.initViewFromValue,  ""},
       {"graphAction", "图形操作", "","",
        	"false","false","","","", ""},
       {"permission", "权限", "","",
        	"false","false","","","", ""}

    };

    /***********************************
     *             环节属性
     ***********************************/
    //属性名称
    //附加的属性名称，在页面中显示
    public static String[][] activitypropertys = {
        {"nodeCode", "环节ID", "", PropertyConfParameter.aliasId, "false", "false", "nodeCode", "", "", ""},
        {"flow_id", "流程ID", "", "", "false", "false", "flow_id", "", "", ""},
        {"nodeName", "环节名称", "", PropertyConfParameter.aliasName, "true", "true", "nodeName", "", "", ""},

        //处理方式
        {"handleTypeway_id", "处理方式ID", "", "", "true", "false", "", "", "", ""},
        {"handleTypeway_name", "处理方式", "", "", "true", "true", "", "handleTypeway_id",
         PropertyConfParameter.initViewFromValue, ""},

        //环节处理
        {"nodeHandler_id", "环节处理ID", "", "", "true", "false", "", "", "", ""},
        //业务视图
        {"defaultViewName", "界面显示方式", "", "", "true", "false", "", "defaultView,spreadUrl,doneUrl,viewId",
         PropertyConfParameter.initViewFromValue, ""},
        {"viewId", "视图ID", "", "", "true", "false", "", "", "", ""},
        {"viewName", "视图名称", "", "", "true", "true", "", "defaultView,spreadUrl,doneUrl,viewId",
         PropertyConfParameter.initViewFromValue, ""},
        {"defaultView", "业务视图", "", "", "true", "false", "", "", "", ""},
        {"spreadUrl", "传阅视图", "", "", "true", "false", "", "", "", ""},
        {"doneUrl", "已办视图", "", "", "true", "false", "", "", "", ""},
        {"flgFullScreen", "业务视图是否全屏", "", "", "true", "true", "", "", "", ""},
        
        
        //环节处理值串，后台处理
        {"nodeHandler_value", "环节处理值串", "", "", "true", "false", "", "", "", ""},
        {"nodeHandler_text", "\u73af\u8282\u5904\u7406\ufffd?", "", "", "true", "true", "", "nodeHandler_value",
         PropertyConfParameter.initViewFromValue, ""},

        //传阅处理
        {"spreadHandler_id", "传阅处理ID", "", "", "true", "false", "", "", "", ""},
        {"spreadHandler_value", "传阅处理值串", "", "", "true", "false", "", "", "", ""},
        {"spreadHandler_text", "\u4f20\u9605\ufffd?", "", "", "true", "true", "", "spreadHandler_value",
         PropertyConfParameter.initViewFromValue, ""},
         
		//传阅视图窗口类型
		{"spreadWindowType", "传阅视图窗口类型", "", "", "true", "true", "", "", "", ""},
        //一般属性
        {"priority", "序号", "", "", "true", "true", "", "", "", ""},
        {"flgPrevOver", "是否等待上一环节", "", "", "true", "true", "", "", "", ""},
        {"flgHead", "\u662f\u5426\u9996\u73af\ufffd?", "", "", "false", "false", "", "", "", ""},
        {"flgRoot", "是否结束环节", "", "", "false", "false", "", "", "", ""},
        {"flgDeleted", "是否删除", "", "", "true", "false", "", "", "", ""},
        {"flgAllowDelete", "\u662f\u5426\u53ef\u5220\ufffd?", "", "", "true", "false", "", "", "", ""},
        {"flgAllowModify", "\u662f\u5426\u53ef\u4fee\ufffd?", "", "", "true", "false", "", "", "", ""},

        //相对时间
        {"timelimitRelateYq", "\u65f6\u9650\uff1a\u76f8\u5bf9\u5e74\ufffd?", "", "", "true", "false", "", "", "", ""},
        {"timelimitRelate", "\u65f6\u9650\uff1a\u76f8\u5bf9\u6708\ufffd?", "", "", "true", "false", "", "", "", ""},
        {"timelimitDate", "\u65f6\u9650\uff1a\u65e5\ufffd?", "", "", "true", "false", "", "", "", ""},
        {"timelimitTime", "\u65f6\u9650\uff1a\u65f6\ufffd?", "", "", "true", "false", "", "", "", ""},
        {"timelimitFlgApply", "\u65f6\u9650\uff1a\u5e94\ufffd?", "", "", "true", "false", "", "", "", ""},

        //收到待办后，提醒小时
        {"timellimtHouse", "收到待办小时", "", "", "true", "false", "", "", "", ""},
        {"memo", "备注", "", "", "true", "true", "", "", "", ""},

        {"bound", "坐标", "", PropertyConfParameter.location_aliasName, "false","true","","", "", ""},
        //提示时间规则
        {"remind_str", "环节提醒", "", "", "true", "true", "", "", PropertyConfParameter.initViewFromValue, ""},
       {"graphAction", "图形操作", "","",
        	"false","false","","","", ""},
       {"permission", "权限", "","",
        	"false","false","","","", ""}
    };

    /***********************************
     *            处理体属性
     ***********************************/
    //属性名称
    //附加的属性名称，在页面中显示
    public static String[][] routePropertys = {
        {"routeCode", "路由编号", "", PropertyConfParameter.aliasId, "false", "false", "", "", "", ""},
        {"node_id", "源环节ID", "", "", "false", "false", "", "", "", ""},
        {"node_name", "\u6e90\u73af\ufffd?", "", "", "false", "true", "", "", "", ""},
        {"nextNode_id", "下一环节ID", "", "", "false", "false", "", "", "", ""},
        {"nextNodeName", "下一环节", "", "", "false", "true", "", "", "", ""},
        {"routeFlag", "路由名称", "", PropertyConfParameter.aliasName, "true", "true", "", "", "", ""},
        {"flgBatchSubmit", "是否可以批量提交", "", "", "true", "true", "", "", "", ""},
        {"confirmTip", "确认提示", "", "", "true", "true", "", "", "", ""},
        {"priority", "序号", "", "", "true", "true", "", "", "", ""},
        {"bound", "坐标", "", PropertyConfParameter.location_aliasName, "false","true","","", "", ""},
        {"flow_id", "\ufffd?\u5c5e\u6d41\ufffd?", "", "", "false", "false", "", "", "", ""},
        {"nextFlow_id", "下一流程", "", "", "false", "false", "", "", "", ""},
        {"graphAction", "图形操作", "","",
        	"false","false","","","", ""},
       {"permission", "权限", "","",
        	"false","false","","","", ""}
    };

    /***********************************
     *            表达式属性
     ***********************************/
    public static String[][] expressPropertys = {
        {"syscodeid", "\ufffd?\u5c5e\u7cfb\ufffd?" ,"","", "false","true","","","", ""},
        {"apptypeid", "业务分类" ,"syscodeid","","true", "true","","","",  ""},
        {"expressionid", "\u8868\u8fbe\ufffd?", "apptypeid", "", "true", "true", "", "", "", ""}

    };




}
