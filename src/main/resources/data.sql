-- 初始数据，数据库为空时写入一次(core.xml)。H2 1.4.200, MODE=Oracle

-- 统一类型(条线/通用岗位)的根、组织机构的根(及其当前历史版本: EFFECT_OUTYM=999999)
INSERT INTO SYS_UNIFORM_TYPE (ID, NAME, PRIORITY, TYPE_ID, FLG_DELETED) VALUES ('OR1000000001', '统一类型', 0, 0, 0);
INSERT INTO SYS_ORG (ID, NAME, CODE, FULL_PATH, FULL_NAME, LAYER, PRIORITY, FLG_ACTIVE, FLG_DELETED, VERSION, LAST_MOD_DATE)
VALUES ('OR1000000001', '省公司', 'OR1000000001', 'OR1000000001', '省公司', 1, 0, 1, 0, 0, SYSDATE);
INSERT INTO SYS_ORG_HISTORY (ID, ORG_ID, ORG_NAME, FULL_NAME, FULL_PATH, PRIORITY, LAYER, EFFECT_INYM, EFFECT_OUTYM, EFFECT_INQ, EFFECT_OUTQ, EFFECT_INY, EFFECT_OUTY, EFFECT_INDATE)
VALUES ('OH1000000001', 'OR1000000001', '省公司', '省公司', 'OR1000000001', 0, 1, 200001, 999999, 200021, 999999, 2000, 9999, SYSDATE);

-- 角色: 0 根, 1 系统管理员(SA), 2 所有用户, 3 领导(VIP)
INSERT INTO SYS_ROLE (ID, NAME, PRIORITY, FULL_PATH, LAYER, ADDRESS_SCOPE) VALUES ('0', '角色', 0, '0', 0, 0);
INSERT INTO SYS_ROLE (ID, NAME, PRIORITY, FULL_PATH, PARENT_NAME, LAYER, ADDRESS_SCOPE, PARENT_ID) VALUES ('1', '系统管理员', 1, '0-1', '角色', 1, 0, '0');
INSERT INTO SYS_ROLE (ID, NAME, PRIORITY, FULL_PATH, PARENT_NAME, LAYER, ADDRESS_SCOPE, PARENT_ID) VALUES ('2', '普通用户', 2, '0-2', '角色', 1, 0, '0');
INSERT INTO SYS_ROLE (ID, NAME, PRIORITY, FULL_PATH, PARENT_NAME, LAYER, ADDRESS_SCOPE, PARENT_ID) VALUES ('3', '领导', 3, '0-3', '角色', 1, 0, '0');

-- 系统管理员 sa (密码 sa)
INSERT INTO SYS_USER_COMMINFO (ID, NAME, LOGON_ID, PWD, EMAIL, FLG_ACTIVE) VALUES ('UC1000000001', '系统管理员', 'sa', 'sa', 'sa@localhost', 1);
INSERT INTO SYS_USER (ID, ORG_ID, USER_INFO_ID, PRIORITY, FLG_ACTIVE, EFFECT_INYM, EFFECT_OUTYM) VALUES ('US1000000001', 'OR1000000001', 'UC1000000001', 0, 1, 200001, 999999);
INSERT INTO SYS_USER_ROLE (ID, USER_ID, ROLE_ID, ROLE_NAME, CREATOR, CREATE_DATE) VALUES ('UR1000000001', 'US1000000001', '1', '系统管理员', 'sa', SYSDATE);

-- 日志级别
INSERT INTO SYS_LOG_LEVEL (ID, NAME, `LEVEL`) VALUES ('1', '一般', 1);

-- 菜单: 根 OR1000000001(类型0)，一级菜单(类型1)，各功能页面(类型2)
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY) VALUES ('OR1000000001', '菜单', 'ROOT', NULL, 0, 0);
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M01', '系统管理', 'M01', NULL, 1, 1, 'OR1000000001');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M02', '流程管理', 'M02', NULL, 1, 2, 'OR1000000001');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M03', '个人办公', 'M03', NULL, 1, 3, 'OR1000000001');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0101', '组织机构', 'M0101', '/web/system/org/org_index.jsp', 2, 1, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0102', '角色权限', 'M0102', '/web/system/security/role/role_frame.jsp', 2, 2, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0103', '菜单管理', 'M0103', '/web/system/resource_frame.jsp', 2, 3, 'M01');
-- 功能点(类型4): 角色权限页面上授权、取消授权的按钮(kpi:securityBody code="M010201")
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, AUTH_TYPE, SECURE_TYPE, PARENT_ID) VALUES ('M010201', '角色授权', 'M010201', NULL, 4, 1, 10, 500, 'M0102');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0104', '冻结机构', 'M0104', '/listInvadilOrg.do', 2, 4, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0105', '冻结机构统计', 'M0105', '/invadilOrgReporter.do?queryType=0&orgInfo=0!@!省公司!@!OR1000000001&orgName=省公司', 2, 5, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0106', '用户管理', 'M0106', '/listUserByOrg.do?orgId=OR1000000001', 2, 6, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0107', '冻结用户', 'M0107', '/listInvadilUsers.do', 2, 7, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0108', '冻结用户统计', 'M0108', '/invadilUserReport.do?queryType=0&orgInfo=0!@!%E7%9C%81%E5%85%AC%E5%8F%B8!@!OR1000000001&orgName=%E7%9C%81%E5%85%AC%E5%8F%B8', 2, 8, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0109', '调动申请', 'M0109', '/listMoveRequisition.do', 2, 9, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0110', '岗位', 'M0110', '/listPosition.do?id=OR1000000001', 2, 10, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0111', '条线', 'M0111', '/web/system/org/uniform_index.jsp?type=1', 2, 11, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0112', '通用岗位', 'M0112', '/web/system/org/uniform_index.jsp?type=2', 2, 12, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0113', '群组', 'M0113', '/listGroup.do?orgId=OR1000000001', 2, 13, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0114', '部门职责', 'M0114', '/listOrgDuty.do', 2, 14, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0115', 'UUV机构变更', 'M0115', '/web/system/org/UUVOrg_frame.jsp', 2, 15, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0116', 'UUV人员变更', 'M0116', '/listUUVUser.do', 2, 16, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0117', '数据字典', 'M0117', '/listDictionary.do', 2, 17, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0118', '自动任务日志', 'M0118', '/showSystemAutoTaskLog.do', 2, 18, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0119', '缓存管理', 'M0119', '/web/system/monitor/cache.jsp', 2, 19, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0120', '公告管理', 'M0120', '/listComment.do', 2, 20, 'M01');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0201', '视图字典', 'M0201', '/listViewDictionary.do', 2, 1, 'M02');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0202', '流程定义', 'M0202', '/listFlowByOrg.do?orgId=OR1000000001', 2, 2, 'M02');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0203', '节点模板', 'M0203', '/getNodeTemplateList.do', 2, 3, 'M02');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0204', '流程发起', 'M0204', '/listFlowByOrg.do?orgId=OR1000000001', 2, 4, 'M02');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0205', '流程监控', 'M0205', '/showFlowMonitorByAll.do', 2, 5, 'M02');
-- 功能点(类型4): 流程监控页面的按钮(MonitorAction 按编码取，FunctionKey.KEY_ID_URL 为按钮调用的函数)
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M020501', '单独发起', '006-00401', NULL, 4, 1, 'M0205');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M020502', '单独删除', '006-00402', NULL, 4, 2, 'M0205');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M020503', '删除流程批', '006-00403', NULL, 4, 3, 'M0205');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M020504', '转移待办', '006-00404', NULL, 4, 4, 'M0205');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M020505', '显示反馈', '006-00405', NULL, 4, 5, 'M0205');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0301', '首页', 'M0301', '/undoMain.do', 2, 1, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0302', '我的待办', 'M0302', '/listUndoWorklist.do', 2, 2, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0303', '我的已办', 'M0303', '/listDoneWorklist.do', 2, 3, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0304', '传阅', 'M0304', '/listSpread.do', 2, 4, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0305', '工作委托', 'M0305', '/listAccredits.do?accreditType=1', 2, 5, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0306', '我的收藏夹', 'M0306', '/web/system/favorite/folder_frame.jsp', 2, 6, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0307', '我的查询', 'M0307', '/listPersonQuery.do', 2, 7, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0308', '内部邮件', 'M0308', '/listMail.do', 2, 8, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0309', '修改密码', 'M0309', '/web/system/org/user_pwd_form.jsp', 2, 9, 'M03');
INSERT INTO SYS_RESOURCE (ID, NAME, CODE, URL, TYPE, PRIORITY, PARENT_ID) VALUES ('M0310', '我的职责', 'M0310', '/listUserDuty.do', 2, 10, 'M03');

-- 授权: 系统管理员有全部菜单，所有用户有个人办公
INSERT INTO SYS_ROLE_RESOURCE (ROLE_ID, RESOURCE_ID, CREATOR, CREATE_DATE) SELECT '1', ID, 'sa', SYSDATE FROM SYS_RESOURCE WHERE TYPE > 0;
INSERT INTO SYS_ROLE_RESOURCE (ROLE_ID, RESOURCE_ID, CREATOR, CREATE_DATE) SELECT '2', ID, 'sa', SYSDATE FROM SYS_RESOURCE WHERE ID LIKE 'M03%';

-- UUV 同步时间
INSERT INTO SYS_UUV_SYNCTIME (ID, LAST_SYNC_TIME, LOG_ID) VALUES (1, SYSDATE, 0);

-- common area seed rows (H2 1.4.200, MODE=Oracle). One statement per line, no ';' inside values.

-- SequenceManager: one row per sequence type 1..9 (common.seq.Constants: INDICATOR .. INDICATOR_YG_FFKF)
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (1, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (2, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (3, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (4, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (5, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (6, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (7, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (8, 1);
INSERT INTO SYS_SEQ ("KEY", "VALUE") VALUES (9, 1);

-- Handler rules. 0 = by address book (IRule.ID_BY_ADDRESS, HandlerServiceImpl.findHandlerRules(0)); never offered per org.
-- busiCode '*' = generic rules (listHandlerRules("*") in OrgRuleHandler.asPersonalFolder and Org.getOrgRuleHandler).
-- FLG_USED_BY_ORG 1 = offered under each org in the address book (the rule reads that org as PARTICIPATOR).
INSERT INTO SYS_HANDLER_RULE (ID, NAME, DESCRIPTION, BUSI_CODE, RULE_CLASS, FLG_USED_BY_ORG) VALUES (0, '按通讯录', '按通讯录选择的机构、岗位、人员或群组', '*', 'com.solvovel.kpi.common.handler.rule.RuleForAddress', 0);
INSERT INTO SYS_HANDLER_RULE (ID, NAME, DESCRIPTION, BUSI_CODE, RULE_CLASS, FLG_USED_BY_ORG) VALUES (1, '部门负责人', '被考核部门的负责人(机构的 satrapId)', '*', 'com.solvovel.kpi.common.handler.rule.RuleForOrgManager', 1);
INSERT INTO SYS_HANDLER_RULE (ID, NAME, DESCRIPTION, BUSI_CODE, RULE_CLASS, FLG_USED_BY_ORG) VALUES (2, '第一考核责任人', '被考核部门的第一考核责任人(机构的 default_1_id)', '*', 'com.solvovel.kpi.common.handler.rule.RuleForOrgHandler1', 1);
INSERT INTO SYS_HANDLER_RULE (ID, NAME, DESCRIPTION, BUSI_CODE, RULE_CLASS, FLG_USED_BY_ORG) VALUES (3, '第二考核责任人', '被考核部门的第二考核责任人(机构的 default_2_id)', '*', 'com.solvovel.kpi.common.handler.rule.RuleForOrgHandler2', 1);
INSERT INTO SYS_HANDLER_RULE (ID, NAME, DESCRIPTION, BUSI_CODE, RULE_CLASS, FLG_USED_BY_ORG) VALUES (4, '部门副主任', '被考核部门的副主任(机构的 performerId)', '*', 'com.solvovel.kpi.common.handler.rule.RuleForOrgValuer', 1);
INSERT INTO SYS_HANDLER_RULE (ID, NAME, DESCRIPTION, BUSI_CODE, RULE_CLASS, FLG_USED_BY_ORG) VALUES (5, '本人', '被考核对象本人: 机构取其负责人, 有效用户取其本人, 失效用户取其部门的绩效管理员', '*', 'com.solvovel.kpi.common.handler.rule.RuleForDelegate', 0);

-- Dictionaries read by code (DictionaryLib / ResourceAction / DicConstants)
INSERT INTO SYS_DICTIONARY (ID, CODE, NAME, PRIORITY) VALUES ('DIC_BUSI_TYPE', 'BUSI_TYPE', '授权业务类型', 1);
INSERT INTO SYS_DICTIONARY (ID, CODE, NAME, PRIORITY) VALUES ('DIC_AUTH_TYPE', 'AUTH_TYPE', '授权类型', 2);
INSERT INTO SYS_DICTIONARY (ID, CODE, NAME, PRIORITY) VALUES ('DIC_RESOURCE_TYPE', 'RESOURCE_TYPE', '资源类型', 3);
INSERT INTO SYS_DICTIONARY (ID, CODE, NAME, PRIORITY) VALUES ('DIC_GLOBALS_ASS', 'GLOBALS_ASS', '考核对象属性', 4);
INSERT INTO SYS_DICTIONARY (ID, CODE, NAME, PRIORITY) VALUES ('DIC_APPEAL_TIME_LIMIT', 'APPEAL_TIME_LIMIT', '申诉时限', 5);

-- BUSI_TYPE: values of system.security.Security.BUSI_TYPE_* (Resource.secureType, AuthorizationPolicy.busiType)
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_40', 'DIC_BUSI_TYPE', '角色', '40', 1, 0, 'Security.BUSI_TYPE_ROLE');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_200', 'DIC_BUSI_TYPE', '流程配置', '200', 2, 0, 'Security.BUSI_TYPE_FLOW');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_201', 'DIC_BUSI_TYPE', '流程配置(部门)', '201', 3, 0, 'Security.BUSI_TYPE_FLOW_ORG');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_202', 'DIC_BUSI_TYPE', '流程配置(人员)', '202', 4, 0, 'Security.BUSI_TYPE_FLOW_USER');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_203', 'DIC_BUSI_TYPE', '满意度调查流程(人员)', '203', 5, 0, 'Security.BUSI_TYPE_SATISFIED_FLOW_USER');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_204', 'DIC_BUSI_TYPE', '满意度调查流程(部门)', '204', 6, 0, 'Security.BUSI_TYPE_SATISFIED_FLOW_ORG');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_210', 'DIC_BUSI_TYPE', '部门考核模板', '210', 7, 0, 'Security.BUSI_TYPE_ORG_TEMPLATE');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_211', 'DIC_BUSI_TYPE', '人员考核模板', '211', 8, 0, 'Security.BUSI_TYPE_USER_TEMPLATE');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_301', 'DIC_BUSI_TYPE', '执行人回复', '301', 9, 0, 'Security.BUSI_TYPE_STF_REPLY');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_302', 'DIC_BUSI_TYPE', '执行人详细信息', '302', 10, 0, 'Security.BUSI_TYPE_STF_DETAIL');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_400', 'DIC_BUSI_TYPE', '评估组织', '400', 11, 0, 'Security.BUSI_TYPE_ASS_GRADE_GROUP');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_BUSI_TYPE_500', 'DIC_BUSI_TYPE', '权限资源分配', '500', 12, 1, 'Security.BUSI_TYPE_RESOURCE (= BUSI_TYPE_COMMCT_GROUP)');

-- AUTH_TYPE: Security.AUTH_TYPE_* (Resource.authType, AuthorizationPolicy.authType)
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_AUTH_TYPE_10', 'DIC_AUTH_TYPE', '查询', '10', 1, 1, 'Security.AUTH_TYPE_QUERY');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_AUTH_TYPE_20', 'DIC_AUTH_TYPE', '操作', '20', 2, 0, 'Security.AUTH_TYPE_OPERATE');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_AUTH_TYPE_30', 'DIC_AUTH_TYPE', '授权', '30', 3, 0, 'Security.AUTH_TYPE_AUTHORIZE');

-- RESOURCE_TYPE: Resource.type = parent type + 1 under the root menu, 1..3 menu levels (ResourceServiceImpl layers), 4 = function key (ResourceAction)
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_RESOURCE_TYPE_1', 'DIC_RESOURCE_TYPE', '一级菜单', '1', 1, 1, NULL);
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_RESOURCE_TYPE_2', 'DIC_RESOURCE_TYPE', '二级菜单', '2', 2, 0, NULL);
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_RESOURCE_TYPE_3', 'DIC_RESOURCE_TYPE', '三级菜单', '3', 3, 0, NULL);
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_RESOURCE_TYPE_4', 'DIC_RESOURCE_TYPE', '功能点', '4', 4, 0, NULL);

-- GLOBALS_ASS (DicConstants, no reader in the tree): kind of assessed object, values = OrgType.orgInt()
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_GLOBALS_ASS_0', 'DIC_GLOBALS_ASS', '部门', '0', 1, 1, 'OrgType.ORG');
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_GLOBALS_ASS_20', 'DIC_GLOBALS_ASS', '人员', '20', 2, 0, 'OrgType.USER');

-- APPEAL_TIME_LIMIT (DicConstants, no reader in the tree): days allowed for an appeal
INSERT INTO SYS_DICTIONARY_ITEM (ID, DICTIONARY_ID, NAME, "VALUE", PRIORITY, FLG_DEFAULT, REMARK) VALUES ('DIC_APPEAL_TIME_LIMIT_DAYS', 'DIC_APPEAL_TIME_LIMIT', '申诉天数', '5', 1, 1, '考核结果公布后可申诉的天数');

-- Scheduled tasks (QueueConfig reads isable=1 rows). JobFlow = automatic flow start (Constants.JOB_TYPE_FLOWSTART),
-- JOB_TYPE 0 = loop, INTERVAL ms between runs, PARALLEL = worker threads.
INSERT INTO SYS_TASKS (ID, "TYPE", NAME, "DESCRIBE", JOB_CLASS, JOB_METHOD, JOB_TYPE, START_TIME, END_TIME, "INTERVAL", PARALLEL, ISABLE, SERVICE_TIME) VALUES ('TASK_FLOW_START', 1, '流程定时自动发起', '按 JobFlow 表中到期的任务自动发起流程', 'com.solvovel.kpi.flow.schedule.vo.JobFlow', NULL, 0, 0, 0, 60000, 1, 1, NULL);
-- JobWorklist = the queued submits of submitNext/submitArchive (JOB_TYPE_WORKITEM_SUBMIT), every 10 s.
INSERT INTO SYS_TASKS (ID, "TYPE", NAME, "DESCRIBE", JOB_CLASS, JOB_METHOD, JOB_TYPE, START_TIME, END_TIME, "INTERVAL", PARALLEL, ISABLE, SERVICE_TIME) VALUES ('TASK_WORKLIST_SUBMIT', 2, '待办后台提交', '提交排队(submitNext/submitArchive)的待办', 'com.solvovel.kpi.flow.schedule.vo.JobWorklist', NULL, 0, 0, 0, 10000, 1, 1, NULL);
-- JobFlowAutoSubmit = overdue to-do items submitted on their node's first route (WorkListHelper.autoNext); JobDtLimit = batch
-- route deadlines set to automatic (REC_BATCH_DT_LIMIT.FLG_AUTO=1) that have passed: the batch's items at the route's node go on by it.
INSERT INTO SYS_TASKS (ID, "TYPE", NAME, "DESCRIBE", JOB_CLASS, JOB_METHOD, JOB_TYPE, START_TIME, END_TIME, "INTERVAL", PARALLEL, ISABLE, SERVICE_TIME) VALUES ('TASK_WORKLIST_AUTO_SUBMIT', 2, '超期待办自动提交', '超过限办时间的待办按所在环节的第一条路由自动提交', 'com.solvovel.kpi.flow.schedule.vo.JobFlowAutoSubmit', NULL, 0, 0, 0, 60000, 1, 1, NULL);
INSERT INTO SYS_TASKS (ID, "TYPE", NAME, "DESCRIBE", JOB_CLASS, JOB_METHOD, JOB_TYPE, START_TIME, END_TIME, "INTERVAL", PARALLEL, ISABLE, SERVICE_TIME) VALUES ('TASK_BATCH_DT_LIMIT', 2, '流程批时限自动提交', '流程批中设为自动的路由时限到期时，提交批内该环节的待办', 'com.solvovel.kpi.flow.schedule.vo.JobDtLimit', NULL, 0, 0, 0, 60000, 1, 1, NULL);

-- Flow area seed rows (H2 1.4.200, MODE=Oracle). Tables are created by the hbm mappings.

-- Handling ways (HandleTypeway, table FLW_HANDLE_TYPEWAY). AbstractFlow.getFlowService(id) loads the row and
-- dispatches to the Spring bean named in BEAN_NAME. HANDLE_TYPE_CLASS stays NULL: when set, getNodeHandler uses that
-- IRule class instead of the node's handler. BUSI_CODE '*' = offered for every business (listHandleTypeways).
-- Id 1 is the one the engine tests for itself (AbstractFlow.getNodeHandler keeps only the first handler).
INSERT INTO FLW_HANDLE_TYPEWAY (ID, HANDLE_WAY_NAME, HANDLE_TYPE_CLASS, BEAN_NAME, PAGE_REMARK, FLG_NEED_HANDLER, REMARK, BUSI_CODE, PRIORITY)
VALUES (1, '单人办理', NULL, 'sampleFlowImpl', '只取第一个处理人办理', 1, 'SampleFlowImpl: one handler; the item moves on as soon as it is submitted', '*', 1);
INSERT INTO FLW_HANDLE_TYPEWAY (ID, HANDLE_WAY_NAME, HANDLE_TYPE_CLASS, BEAN_NAME, PAGE_REMARK, FLG_NEED_HANDLER, REMARK, BUSI_CODE, PRIORITY)
VALUES (2, '串行办理', NULL, 'serialFlowImpl', '每个处理人的待办各自提交、各自流转', 1, 'SerialFlowImpl: every handler gets an item; each submitted item moves on by itself', '*', 2);
INSERT INTO FLW_HANDLE_TYPEWAY (ID, HANDLE_WAY_NAME, HANDLE_TYPE_CLASS, BEAN_NAME, PAGE_REMARK, FLG_NEED_HANDLER, REMARK, BUSI_CODE, PRIORITY)
VALUES (3, '并行办理(任一人)', NULL, 'parallelFlowImpl', '多个处理人，任一人提交即关闭其他人的待办', 1, 'ParallelFlowImpl: the first submit closes the other handlers'' items at the node', '*', 3);
INSERT INTO FLW_HANDLE_TYPEWAY (ID, HANDLE_WAY_NAME, HANDLE_TYPE_CLASS, BEAN_NAME, PAGE_REMARK, FLG_NEED_HANDLER, REMARK, BUSI_CODE, PRIORITY)
VALUES (4, '会签汇聚(全部人)', NULL, 'gatherFlowImpl', '所有处理人都提交后才流转到下一环节', 1, 'GatherFlowImpl: moves on only when every handler at the node has submitted', '*', 4);
INSERT INTO FLW_HANDLE_TYPEWAY (ID, HANDLE_WAY_NAME, HANDLE_TYPE_CLASS, BEAN_NAME, PAGE_REMARK, FLG_NEED_HANDLER, REMARK, BUSI_CODE, PRIORITY)
VALUES (5, '批次汇聚', NULL, 'assembleFlowImpl', '同一流程批的所有流程都到达本环节后一起提交', 1, 'AssembleFlowImpl: a batch''s items are submitted together, once every flow of the batch is at this node', '*', 5);

-- Business types (Busi, table BUSI). ID = the code the code names (flow.Constant, Busi.getAssObjectType,
-- WorklistAction.undoMainByBusiType, NodeDaoHibernate:133); NAME from Constant.busiDescs.
-- FLG_BATCH_BUSI = Busi.flgBatch: 1 = started per period in a batch by a Monitor and listed grouped by batch,
-- 0 = one flow per business object (the appeals SSFH*). BO_CLASS = the business object (an assessment of the org or user
-- that Busi.getAssObjectType names: BMKH org; YGKHY, YGKHM, SSFH, NDJH users), INSTANCE_CLASS = its IBusinessInstance.
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('BMKH', '部门考核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 1, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('YGKH', '员工考核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 1, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('YGKHM', '员工月度考核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 1, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('YGKHY', '员工年度考核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 1, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('NDJH', '年度计划', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 1, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('GRKH', '个人考核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 1, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('SSFH', '申诉复核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 0, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('SSFHM', '员工月度申诉复核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 0, NULL);
INSERT INTO BUSI (ID, NAME, BO_CLASS, INSTANCE_CLASS, FLG_BATCH_BUSI, SCOPE_TYPE) VALUES ('SSFHY', '员工年度申诉复核', 'com.solvovel.kpi.flow.busi.Assessment', 'com.solvovel.kpi.flow.busi.AssessmentInstance', 0, NULL);

-- View dictionary (ViewDictionary, table FLW_VIEW_DICTIONARY): the form pages of each business type for every handling way
-- (WAYS = HANDLE_TYPEWAY ids); a node picks one (selectDefaultViewPage). The /flow/busi/*.jsp pages are written with the business objects.
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_BMKH', '部门考核表单', 'BMKH', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 1);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_YGKH', '员工考核表单', 'YGKH', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 2);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_YGKHM', '员工月度考核表单', 'YGKHM', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 3);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_YGKHY', '员工年度考核表单', 'YGKHY', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 4);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_NDJH', '年度计划表单', 'NDJH', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 5);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_GRKH', '个人考核表单', 'GRKH', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 6);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_SSFH', '申诉复核表单', 'SSFH', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 7);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_SSFHM', '员工月度申诉复核表单', 'SSFHM', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 8);
INSERT INTO FLW_VIEW_DICTIONARY (ID, NAME, BUSI, WAYS, VIEW_URL, DONE_URL, SPREAD_URL, PREVIEW_URL, PRIORITY) VALUES ('VD_SSFHY', '员工年度申诉复核表单', 'SSFHY', '1,2,3,4,5', '/flow/busi/view.jsp', '/flow/busi/done.jsp', '/flow/busi/spread.jsp', '/flow/busi/preview.jsp', 9);

-- 自动任务: 邮件/短信提醒的发送(每分钟)；示例任务不启用
INSERT INTO SYS_TASKS (ID, "TYPE", NAME, "DESCRIBE", JOB_CLASS, JOB_METHOD, JOB_TYPE, START_TIME, END_TIME, "INTERVAL", PARALLEL, ISABLE, SERVICE_TIME) VALUES ('TASK_MSG_SEND', 4, 'EMAIL发送', '发送到期的待办提醒(邮件、短信)，失败的重发', 'com.solvovel.kpi.common.message.vo.Msg', NULL, 0, 0, 0, 60000, 1, 1, NULL);
INSERT INTO SYS_TASKS (ID, "TYPE", NAME, "DESCRIBE", JOB_CLASS, JOB_METHOD, JOB_TYPE, START_TIME, END_TIME, "INTERVAL", PARALLEL, ISABLE, SERVICE_TIME) VALUES ('TASK_DEMO', 1, '示例任务', '自动任务的示例实现', 'com.solvovel.kpi.common.schedule.demo.JobDemo', NULL, 0, 0, 0, 60000, 1, 0, NULL);
