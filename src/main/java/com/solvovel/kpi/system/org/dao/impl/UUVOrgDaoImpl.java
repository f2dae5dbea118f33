/*
 * Reads organization sync log rows with plain JDBC on the connection taken from the Hibernate
 * session, turning each row into a UUVOrg. The four list methods select only rows with IS_SYNC=0.
 * updateChangeLog and updateRelations set IS_SYNC to 1 for one LOG_ID, so a row marked that way
 * stops appearing in the list queries. Every query method catches any exception, logs it and
 * returns what it had built: null for the find methods, and an empty or partly filled list for the
 * others. Each finally block calls closeResource to release the statement and result set.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.system.org.dao.IUUVOrgDao;
import com.solvovel.kpi.system.org.vo.UUVOrg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构同步日志Dao实现类
 */
public class UUVOrgDaoImpl extends BaseDao<UUVOrg> implements IUUVOrgDao {

    @Override
    protected Class<UUVOrg> getModelClass() {
        return UUVOrg.class;
    }

    /**
     * Reads one change-log row by LOG_ID and copies its org id and name. If several rows share the
     * id, only the first is used; if none match, the result is null.
     */
    public UUVOrg findChangeLog(int logID) {
        // Each fragment starts with a tab or spaces because that is the only separator between
        // concatenated pieces, for example between ORG_NAME and from in the other queries.
        String sql = "\tselect LOG_ID,ORG_ID,ORG_NAME from SYS_UUV_ORG_CHANGELOG "
                + "\twhere LOG_ID=? ";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        UUVOrg uuvOrg = null;
        try {

            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            pStmt.setInt(1, logID);
            rs = pStmt.executeQuery();
            if (rs != null && rs.next()) {
                uuvOrg = new UUVOrg();
                uuvOrg.setLogId(rs.getInt("LOG_ID"));
                uuvOrg.setId(rs.getString("ORG_ID"));
                uuvOrg.setName(rs.getString("ORG_NAME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");
        } finally {
            closeResource(pStmt, rs);
        }
        return uuvOrg;
    }

    /**
     * Reads one relations row by LOG_ID. SUB_OBJ_ID becomes the org id and UP_OBJ_ID its parent
     * id; only the first matching row is used.
     */
    public UUVOrg findRelationsLog(int logID, String syncType) {
        String sql = "\tselect LOG_ID,UP_OBJ_ID,SUB_OBJ_ID,DISPLAY_ORDER "
                + "from SYS_UUV_RELATIONS "
                + "\twhere LOG_ID=? ";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        UUVOrg uuvOrg = null;
        try {

            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            pStmt.setInt(1, logID);
            rs = pStmt.executeQuery();
            if (rs != null && rs.next()) {
                uuvOrg = new UUVOrg();
                uuvOrg.setLogId(rs.getInt("LOG_ID"));
                uuvOrg.setId(rs.getString("SUB_OBJ_ID"));
                uuvOrg.setParentId(rs.getString("UP_OBJ_ID"));
                uuvOrg.setPriority(rs.getInt("DISPLAY_ORDER"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");
        } finally {
            closeResource(pStmt, rs);
        }
        return uuvOrg;

    }

    public List<UUVOrg> listAddRelationsLog(String orgID) {
        // Joins each pending ROO/ADD relation row under the given parent to SYS_ORG to get the
        // child's name. The inner join leaves out any relation whose SUB_OBJ_ID has no SYS_ORG
        // row.
        String sql = "\tselect T.LOG_ID,T.LOG_TIME,T.SUB_OBJ_ID ,T1.NAME AS ORG_NAME"
                + "\tfrom SYS_UUV_RELATIONS T,SYS_ORG T1 "
                + "\twhere T.OBJECT_TYPE='ROO' "
                + "\tAND\t  T.ACTION_TYPE='ADD' "
                + "\tAND   T.IS_SYNC=0 "
                + "\tAND   T.SUB_OBJ_ID=T1.ID "
                + "  AND   T.UP_OBJ_ID=?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        // Starts empty, so a query with no matches, or one that fails before reading a row, yields
        // an empty list rather than null.
        List<UUVOrg> list = new ArrayList<UUVOrg>(0);
        try {
            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            pStmt.setString(1, orgID);
            rs = pStmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    UUVOrg uuvOrg = new UUVOrg();
                    uuvOrg.setLogId(rs.getInt("LOG_ID"));
                    uuvOrg.setSyncDate(rs.getDate("LOG_TIME"));
                    uuvOrg.setId(rs.getString("SUB_OBJ_ID"));
                    uuvOrg.setName(rs.getString("ORG_NAME"));
                    // Every row here gets the fixed operator code 4 with the new-organization
                    // label. listChangeLog uses 0, listDelReationsLog uses 3, and
                    // listModRelationsLog sets neither.
                    uuvOrg.setOperatorCode(4);
                    uuvOrg.setOperatorName("新增组织");
                    list.add(uuvOrg);
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");
        } finally {
            closeResource(pStmt, rs);
        }
        return list;
    }

    public List<UUVOrg> listChangeLog(List<String> idList, String actionType) {
        String sql = "\tselect LOG_ID,LOG_TIME,ORG_ID,ORG_NAME from SYS_UUV_ORG_CHANGELOG "
                + "\twhere ACTION_TYPE=? "
                + "\tand   IS_SYNC=0 ";

        // A null or empty idList adds no ORG_ID filter, so every unsynced row of the given action
        // type is returned.
        boolean hasIds = idList != null && idList.size() > 0;
        if (hasIds) {
            sql += " and ORG_ID in (";
            // Builds one placeholder per id, comma-separated; three ids give " and ORG_ID in
            // (?,?,? )".
            for (int i = 0; i < idList.size(); i++) {
                sql += "?";
                if (i < idList.size() - 1) {
                    sql += ",";
                }
            }
            sql += " )";
        }
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        List<UUVOrg> list = new ArrayList<UUVOrg>(0);
        try {
            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            // actionType takes parameter 1, so the ids start at index 2; with three ids they fill
            // indexes 2, 3 and 4.
            pStmt.setString(1, actionType);
            if (hasIds) {
                for (int i = 0; i < idList.size(); i++) {
                    pStmt.setString(i + 2, idList.get(i));
                }
            }
            rs = pStmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    UUVOrg uuvOrg = new UUVOrg();
                    uuvOrg.setLogId(rs.getInt("LOG_ID"));
                    uuvOrg.setSyncDate(rs.getDate("LOG_TIME"));
                    uuvOrg.setId(rs.getString("ORG_ID"));
                    uuvOrg.setName(rs.getString("ORG_NAME"));
                    uuvOrg.setOperatorCode(0);
                    uuvOrg.setOperatorName("更新信息");
                    list.add(uuvOrg);
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");

        } finally {
            closeResource(pStmt, rs);
        }
        return list;
    }

    /**
     * Closes the result set before its statement; an exception from either close is printed and
     * not rethrown, and the connection is not closed here.
     */
    private void closeResource(PreparedStatement pStmt, ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (pStmt != null) {
                pStmt.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<UUVOrg> listDelReationsLog(List<String> idList) {
        String sql = "\tselect T.LOG_ID,T.LOG_TIME,T.SUB_OBJ_ID ,T1.NAME AS ORG_NAME"
                + "\tfrom SYS_UUV_RELATIONS T,SYS_ORG T1 "
                + "\twhere T.OBJECT_TYPE='ROO' "
                + "\tAND\t  T.ACTION_TYPE='DEL' "
                + "\tAND   T.IS_SYNC=0 "
                + "\tAND   T.SUB_OBJ_ID=T1.ID";
        // No other parameter precedes the ids, so they bind from index 1. With a null or empty
        // list, every pending ROO/DEL relation is returned.
        boolean hasIds = idList != null && idList.size() > 0;
        if (hasIds) {
            sql += " AND SUB_OBJ_ID IN (";
            for (int i = 0; i < idList.size(); i++) {
                sql += "?";
                if (i < idList.size() - 1) {
                    sql += ",";
                }
            }
            sql += " ) ";
        }
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        List<UUVOrg> list = new ArrayList<UUVOrg>(0);
        try {
            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            if (hasIds) {
                for (int i = 0; i < idList.size(); i++) {
                    pStmt.setString(i + 1, idList.get(i));
                }
            }

            rs = pStmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    UUVOrg uuvOrg = new UUVOrg();
                    uuvOrg.setLogId(rs.getInt("LOG_ID"));
                    uuvOrg.setSyncDate(rs.getDate("LOG_TIME"));
                    uuvOrg.setId(rs.getString("SUB_OBJ_ID"));
                    uuvOrg.setName(rs.getString("ORG_NAME"));
                    uuvOrg.setOperatorCode(3);
                    uuvOrg.setOperatorName("删除组织");
                    list.add(uuvOrg);
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");
        } finally {
            closeResource(pStmt, rs);
        }
        return list;
    }

    /**
     * syncType and orgID are bound in that order to match the SYNC_TYPE and UP_OBJ_ID
     * placeholders.
     */
    public List<UUVOrg> listModRelationsLog(String orgID, String syncType) {
        String sql = "\tselect T.LOG_ID,T.LOG_TIME,T.SUB_OBJ_ID ,T1.NAME AS ORG_NAME"
                + "\tfrom SYS_UUV_RELATIONS T,SYS_ORG T1 "
                + "\twhere T.OBJECT_TYPE='ROO' "
                + "\tAND\t  T.ACTION_TYPE='MOD' "
                + "\tAND   T.SYNC_TYPE=?"
                + "\tAND   T.IS_SYNC=0 "
                + "\tAND   T.SUB_OBJ_ID=T1.ID "
                + "  AND   T.UP_OBJ_ID=?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        List<UUVOrg> list = new ArrayList<UUVOrg>(0);
        try {
            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            pStmt.setString(1, syncType);
            pStmt.setString(2, orgID);
            rs = pStmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    UUVOrg uuvOrg = new UUVOrg();
                    uuvOrg.setLogId(rs.getInt("LOG_ID"));
                    uuvOrg.setSyncDate(rs.getDate("LOG_TIME"));
                    uuvOrg.setId(rs.getString("SUB_OBJ_ID"));
                    uuvOrg.setName(rs.getString("ORG_NAME"));
                    // The parent id comes from the argument, which equals the row's UP_OBJ_ID
                    // because of the filter; no operator code or name is set here.
                    uuvOrg.setParentId(orgID);
                    list.add(uuvOrg);
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");
        } finally {
            closeResource(pStmt, rs);
        }
        return list;
    }

    /**
     * Sets IS_SYNC to 1 for the change-log row with this LOG_ID, so listChangeLog no longer
     * returns it. An unknown id updates nothing and raises no error.
     */
    public void updateChangeLog(int logID) {

        String sql = "update SYS_UUV_ORG_CHANGELOG set "
                + "IS_SYNC=1 "
                + "where LOG_ID=?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        try {
            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            pStmt.setInt(1, logID);
            pStmt.execute();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");
        } finally {
            // An update produces no result set, so null is passed and only the statement is
            // closed.
            closeResource(pStmt, null);
        }

    }

    /**
     * Applies the same flag to SYS_UUV_RELATIONS, which drops the row from the add, delete and
     * modify relation lists.
     */
    public void updateRelations(int logID) {
        String sql = "update SYS_UUV_RELATIONS set "
                + "IS_SYNC=1 "
                + "where LOG_ID=?";
        Connection conn = null;
        PreparedStatement pStmt = null;
        try {
            conn = this.getSession().connection();
            pStmt = conn.prepareStatement(sql);
            pStmt.setInt(1, logID);
            pStmt.execute();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("查找同步信息异常");
        } finally {
            closeResource(pStmt, null);
        }
    }
}
