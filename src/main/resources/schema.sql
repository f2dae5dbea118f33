-- 只有原生SQL使用、没有Hibernate映射的表(映射的表由Hibernate在启动时建立)。H2 1.4.200, MODE=Oracle

-- Numeric columns are NUMBER: the code casts getObject() of LOG_ID / STATUS_TYPE to BigDecimal
-- (OrgDaoImpl.java:130, UUVUserDaoImpl.java:137,142,166).
-- IS_SYNC / IS_TIPS default 0 and ISUSE default 1: the code's INSERTs leave them out and its SELECTs
-- filter on IS_SYNC=0 / ISUSE=1.

-- UUV change log of organisations (UUVObjectManager.insertOrg; OrgDaoImpl, UUVOrgDaoImpl read it)
CREATE TABLE IF NOT EXISTS SYS_UUV_ORG_CHANGELOG (
  LOG_ID       NUMBER NOT NULL,
  LOG_TIME     TIMESTAMP,
  OBJECT_TYPE  VARCHAR(20),
  ACTION_TYPE  VARCHAR(20),
  ORG_ID       VARCHAR(255),
  ORG_NAME     VARCHAR(255),
  SHORT_NAME   VARCHAR(255),
  CREATE_DATE  TIMESTAMP,
  AD_OUNAME    VARCHAR(255),
  AREA_ID      NUMBER,
  ORG_TYPE_ID  NUMBER,
  SAP_ID       VARCHAR(255),
  IS_SYNC      NUMBER DEFAULT 0 NOT NULL,
  SYNC_TIME    TIMESTAMP,
  IS_TIPS      NUMBER DEFAULT 0 NOT NULL
);

-- UUV change log of relations: ROO = org under org, ROU = user under org; SYNC_TYPE BEFORE/AFTER
CREATE TABLE IF NOT EXISTS SYS_UUV_RELATIONS (
  LOG_ID        NUMBER NOT NULL,
  LOG_TIME      TIMESTAMP,
  OBJECT_TYPE   VARCHAR(20),
  ACTION_TYPE   VARCHAR(20),
  UP_OBJ_ID     VARCHAR(255),
  SUB_OBJ_ID    VARCHAR(255),
  DISPLAY_ORDER NUMBER,
  SYNC_TYPE     VARCHAR(20),
  IS_SYNC       NUMBER DEFAULT 0 NOT NULL,
  SYNC_TIME     TIMESTAMP,
  IS_TIPS       NUMBER DEFAULT 0 NOT NULL
);

-- UUV change log of users (UUVObjectManager.insertUser; UUVUserDaoImpl reads it).
-- ORG_ID: OrgDaoImpl.listSyncBeforInfo selects t1.org_id from this table.
CREATE TABLE IF NOT EXISTS SYS_UUV_USER_CHANGELOG (
  LOG_ID           NUMBER NOT NULL,
  LOG_TIME         TIMESTAMP,
  OBJECT_TYPE      VARCHAR(20),
  ACTION_TYPE      VARCHAR(20),
  USER_ID          VARCHAR(255),
  ORG_ID           VARCHAR(255),
  LEVEL_TYPE       NUMBER,
  TITLE_ID         VARCHAR(255),
  STATUS_TYPE      NUMBER,
  POSITION_ID      NUMBER,
  ACCOUNT_NAME     VARCHAR(255),
  ENG_NAME         VARCHAR(255),
  CHS_NAME         VARCHAR(255),
  FULL_NAME        VARCHAR(1000),
  ID_NUMBER        VARCHAR(255),
  EMAIL_ADDRESS    VARCHAR(255),
  OFFICE_PHONE     VARCHAR(255),
  MOBILE_PHONE     VARCHAR(255),
  PHS_PHONE        VARCHAR(255),
  FAX              VARCHAR(255),
  OTHERS           VARCHAR(1000),
  MAIL_SERVER      VARCHAR(255),
  MAIL_FILE        VARCHAR(255),
  FOWARD_ADDRESS   VARCHAR(255),
  SAP_ID           VARCHAR(255),
  IS_CERTSETED     NUMBER,
  IS_EXPIRED       NUMBER,
  EXPIRED_DATE     TIMESTAMP,
  CREATE_DATE      TIMESTAMP,
  LAST_UPDATE_DATE TIMESTAMP,
  USER_COMMENT     VARCHAR(4000),
  IS_SYNC          NUMBER DEFAULT 0 NOT NULL,
  SYNC_TIME        TIMESTAMP,
  IS_TIPS          NUMBER DEFAULT 0 NOT NULL
);

-- Last UUV synchronisation (UUVModifyService reads and updates the row ID=1; it needs that seed row)
CREATE TABLE IF NOT EXISTS SYS_UUV_SYNCTIME (
  ID             NUMBER NOT NULL PRIMARY KEY,
  LAST_SYNC_TIME TIMESTAMP,
  LOG_ID         NUMBER
);

-- Mapping of local organisations to UUV organisations (UUVOrgMappingManager)
CREATE TABLE IF NOT EXISTS SYS_UUV_ORG_MAPPING (
  ORG_ID           NUMBER,
  UUV_ORG_ID       VARCHAR(255),
  UUV_ORG_PARENTID VARCHAR(255),
  ORG_TYPE         NUMBER,
  ORG_NAME         VARCHAR(255),
  ISUSE            NUMBER DEFAULT 1 NOT NULL
);

-- Snapshot tables of the one-off UUV initial load (common/webservice/uuv/vo/OrgManager, UserManager;
-- nothing in the program calls that load). Same columns as sys_org / sys_user / sys_user_comminfo
-- as far as those INSERTs use them.
CREATE TABLE IF NOT EXISTS SYS_ORG20080117 (
  ID                 VARCHAR(255) NOT NULL PRIMARY KEY,
  PARENT_ID          VARCHAR(255),
  NAME               VARCHAR(255),
  CODE               VARCHAR(255),
  FULL_PATH          VARCHAR(2000),
  PRIORITY           NUMBER,
  LAYER              NUMBER,
  FLG_ACTIVE         NUMBER,
  LAST_MODIFIER      VARCHAR(255),
  LAST_MODIFIER_NAME VARCHAR(255),
  ORG_PROPERTY_NAME  VARCHAR(255),
  ORG_LAYER          VARCHAR(255),
  VERSION            NUMBER,
  LAST_MOD_DATE      TIMESTAMP
);

CREATE TABLE IF NOT EXISTS SYS_USER20080308 (
  ID           VARCHAR(255) NOT NULL PRIMARY KEY,
  ORG_ID       VARCHAR(255),
  PRIORITY     NUMBER,
  USER_INFO_ID VARCHAR(255),
  ORG_NAME     VARCHAR(255),
  FLG_ACTIVE   NUMBER
);

CREATE TABLE IF NOT EXISTS SYS_USER_COMMINFO20080308 (
  ID       VARCHAR(255) NOT NULL PRIMARY KEY,
  NAME     VARCHAR(255),
  LOGON_ID VARCHAR(255),
  EMAIL    VARCHAR(255),
  PWD      VARCHAR(255),
  MSS      VARCHAR(255),
  XLT      VARCHAR(255)
);

-- rows that failed to load (ERR_MSG holds the error, cut to 3999 characters)
CREATE TABLE IF NOT EXISTS SYS_USER_COMMINFO_BAK20080308 (
  ID       VARCHAR(255),
  NAME     VARCHAR(255),
  LOGON_ID VARCHAR(255),
  EMAIL    VARCHAR(255),
  PWD      VARCHAR(255),
  MSS      VARCHAR(255),
  XLT      VARCHAR(255),
  ERR_MSG  VARCHAR(4000),
  ORG_ID   VARCHAR(255),
  ORG_NAME VARCHAR(255),
  PRIORITY NUMBER
);

-- SYS_SEQ: com.solvovel.kpi.common.seq.SequenceManager
--   SELECT value FROM SYS_SEQ WHERE key=?            (key bound with setString("1"))
--   UPDATE SYS_SEQ SET value=? WHERE key=? AND value=? (value setLong, key setInt)
-- KEY = sequence type (common.seq.Constants 1..9), VALUE = next free id of the block.
CREATE TABLE IF NOT EXISTS SYS_SEQ ("KEY" INT NOT NULL PRIMARY KEY, "VALUE" BIGINT NOT NULL);

-- BJ_WORKITEM_CATEGORY_VIEW: which view dictionaries (FLW_NODE.VIEW_ID / FLW_VIEW_DICTIONARY.ID) belong to a to-do category.
-- Read by WorklistItemDaoHibernate.getUndoCountByCategory (:828-833) and listUndoWorklistByCategory (:988-990). No entity, no screen writes it.
CREATE TABLE IF NOT EXISTS BJ_WORKITEM_CATEGORY_VIEW (
	VIEW_ID VARCHAR(32) NOT NULL,
	WORKITEMCATEGORY_ID VARCHAR(32) NOT NULL,
	PRIMARY KEY (VIEW_ID, WORKITEMCATEGORY_ID)
);

-- 角色授权表的资源外键(表由Role.hbm.xml建立): 删除菜单或功能点时一并删除其授权(ResourceDaoImpl.delResources随后清除角色的集合缓存)
ALTER TABLE SYS_ROLE_RESOURCE ADD CONSTRAINT IF NOT EXISTS FK_ROLE_RESOURCE_RESOURCE FOREIGN KEY (RESOURCE_ID) REFERENCES SYS_RESOURCE (ID) ON DELETE CASCADE;
