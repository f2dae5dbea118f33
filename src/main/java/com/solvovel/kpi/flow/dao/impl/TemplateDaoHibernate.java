/*
 * Hibernate data access for FlwNodeTemplate records, calling HibernateTemplate directly to fetch,
 * save, save-or-update, update on delete and list.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.ITemplateDao;
import com.solvovel.kpi.flow.valueobject.FlwNodeTemplate;

import java.util.List;

public class TemplateDaoHibernate extends BaseDao
        implements
            ITemplateDao {

    public FlwNodeTemplate getTemplate(String id) {
        // get returns null when no template has this id.
        return (FlwNodeTemplate) getHibernateTemplate().get(FlwNodeTemplate.class,
                id);
    }

    public void addTemplate(FlwNodeTemplate template) {
        getHibernateTemplate().save(template);
    }

    public void updateTemplate(FlwNodeTemplate template) {
        // saveOrUpdate inserts a transient template and updates a persistent or detached one.
        getHibernateTemplate().saveOrUpdate(template);
    }

    public void deleteTemplate(FlwNodeTemplate template) {
        // 标记已删除状态。
        getHibernateTemplate().update(template);
    }

    public List listTemplates() {
        return getHibernateTemplate().find("from FlwNodeTemplate");
    }

    @Override
    protected Class getModelClass() {
        return null;
    }

}
