/*
 * Hibernate data access for TurningItem records, which join to WorklistItem through workItemId and
 * carry an accreditId. Besides plain CRUD it finds the earliest item for a work item and lists
 * work items by accredit id.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.dao.ITurningItemDao;
import com.solvovel.kpi.flow.valueobject.TurningItem;

import java.util.ArrayList;
import java.util.List;

public class TurningItemDaoHibernate extends BaseDao
        implements
            ITurningItemDao {

    public TurningItem getTurningItem(String turningId) {
        return (TurningItem) getHibernateTemplate().get(TurningItem.class,
                turningId);
    }

    public void addTurningItem(TurningItem turningItem) {
        super.create(turningItem);
    }

    public void updateTurningItem(TurningItem turningItem) {
        getHibernateTemplate().saveOrUpdate(turningItem);
    }

    public void deleteTurningItem(TurningItem turningItem) {
        super.delete(turningItem);
    }
    
    public void deleteTurningItem(String id){
        super.delete(id);
    }
    
    public List listTurningItems() {
        return getHibernateTemplate().find("from TurningItem");
    }

    @Override
    protected Class getModelClass() {
        return TurningItem.class;
    }

    public TurningItem getTurningItemHandler(String workItemId){
        // Sorting by createDate ascending puts the earliest item first; an empty result gives
        // null.
        String hql="from TurningItem where workItemId=? order by createDate asc";
        List list = getHibernateTemplate().find(hql,workItemId);
        if(list.size()>0){
            return (TurningItem)list.get(0);
        }else{
            return null;
        }
    }

    public List listWorkListItemByAccredit(String accreditIds) throws DaoException {
        // With no select clause each row comes back as an Object array holding the WorklistItem
        // and the TurningItem; only rows with flgHistory 0 and item status 1 or 3 qualify.
        String hql=new StringBuilder("from WorklistItem as i,TurningItem as t where i.id=t.workItemId and t.accreditId in (")
        .append(":accreditIds").append(") and (i.status=1 or i.status=3) and ").append("t.flgHistory= 0").toString();
        // The comma-separated ids are bound as a list parameter, so Hibernate expands them into
        // one placeholder per id.
        return getHibernateTemplate().findByNamedParam(hql, "accreditIds", splitIds(accreditIds));
    }

    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<String>();
        for (String s : ids.split(",")) {
            s = s.trim();
            // Strips one surrounding pair of single quotes, e.g. " 'a7' , b2" gives [a7, b2]; a
            // lone quote is kept because the length must exceed one.
            if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
                s = s.substring(1, s.length() - 1);
            }
            list.add(s);
        }
        return list;
    }
    
    public List listUndoByAccHistory(String aid) throws DaoException {
        // Unlike the accredit list above, this ignores status and flgHistory and returns only the
        // WorklistItem side.
        String hql = "select i from WorklistItem as i,TurningItem as t where i.id=t.workItemId and t.accreditId=?";
        return getHibernateTemplate().find(hql,aid);
    }

    public List findTurningItemByUndo(String undoId, int flg) throws DaoException {
        String hql = "from TurningItem as t where t.workItemId=? and t.flgHistory=? and t.accreditId is null";
        Object[] obj=new Object[]{undoId,new Integer(flg)};
        return this.getHibernateTemplate().find(hql, obj);
    }
}
