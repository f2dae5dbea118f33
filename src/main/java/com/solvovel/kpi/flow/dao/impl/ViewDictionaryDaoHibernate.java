/*
 * Hibernate data access for ViewDictionary entries. Entries are listed either all together or
 * filtered by business. Both queries go through PageHelper on the current session and are sorted
 * by priority.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.IViewDictionaryDao;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;

import java.util.ArrayList;
import java.util.List;

public class ViewDictionaryDaoHibernate extends BaseDao<ViewDictionary> implements IViewDictionaryDao {

    @Override
    protected Class getModelClass() {
        return ViewDictionary.class;
    }

    public List listViewDictionaryByBusi(String busi) throws Exception {
        // Entries for the given business come back in ascending priority.
        String hql = "from ViewDictionary vd where vd.busi=? order by vd.priority";
        List<String> paramList = new ArrayList<String>();
        paramList.add(busi);
        return PageHelper.executeQuery(this.getSession(), hql, paramList).list();
    }

    public List listViewDictionary() throws Exception {
        String hql = "from ViewDictionary vd order by vd.priority";
        // This call takes no parameter list because the HQL has no placeholders.
        return PageHelper.executeQuery(this.getSession(), hql).list();
    }

}
