/*
 * Hibernate data access for Dictionary records. search builds an HQL query that filters by
 * substring matches on name and code, optionally appends an ordering, and runs it through
 * PageHelper on the current session. findByCode runs a Criteria query for the first record with an
 * exact code. The static helpers take the first value of a request-style parameter map and parse
 * it as an int, float or date, falling back to a caller default. evictCollection clears a
 * dictionary's cached items collection from the session factory.
 */
package com.solvovel.kpi.common.dictionary.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.dictionary.dao.IDictionaryDao;
import com.solvovel.kpi.common.dictionary.vo.Dictionary;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Expression;

public class DictionaryDaoImpl extends BaseDao<Dictionary> implements
		IDictionaryDao {

    @Override
    protected Class getModelClass() {
        return Dictionary.class;
    }

    @SuppressWarnings("unchecked")
    public List<Dictionary> search(Map<String, String[]> param) {
        // Both like clauses are always present, so both named parameters must always be bound.
        String hql = "from Dictionary as dic where dic.name like :name and dic.code like :code ";
        Map<String, Object> paramsM = new HashMap<String, Object>();
        String code = getParameter(param, "code");
        // A present value is wrapped in % wildcards, so code "ab" becomes "%ab%" and matches any
        // code containing "ab".
        paramsM.put("code", code == null ? "" : "%" + code + "%");
        String name = getParameter(param, "name");
        paramsM.put("name", name == null ? "" : "%" + name + "%");
        
        String orderBy = getParameter(param, "orderBy");
        if (!StringUtils.isEmpty(orderBy)) {
            // The orderBy value is appended verbatim after the where clause; the list action
            // always passes "priority".
            hql += (" order by " + orderBy);
        }

        return PageHelper.executeQuery(getSession(), hql, paramsM).list();
    }
    /**
     * Only the first value of a multi-valued parameter is used; a missing key or an empty array
     * gives null.
     */
    public static String getParameter(Map<String, String[]> params, String name) {
        String[] tmp = params.get(name);
        String result = null;
        if (tmp != null && tmp.length > 0) {
            result =  tmp[0];
        }
        return result;
    }

    public static int getParameter(Map<String, String[]> params, String name, int def) {
        // A missing parameter also yields def, because Integer.parseInt(null) throws
        // NumberFormatException, which toInt catches.
        return toInt(getParameter(params, name), def);
    }

    public static float getParameter(Map<String, String[]> params, String name,
                                     float def) {
        return toFloat(getParameter(params, name), def);
    }

    public static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static float toFloat(String s, float def) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static Date toDate(String s, Date def) {
        try {
            // Any exception is caught, so null or text not in yyyy-MM-dd form returns def.
            return yMd.parse(s);
        } catch (Exception e) {
            return def;
        }
    }

    public static Date toFullDate(String s, Date def) {
        try {
            // Expects full timestamps such as 2000-01-31 13:45:10.250; any parse failure returns
            // def.
            return yMdHmsS.parse(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static final DateFormat yMd = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat yMdHmsS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public Dictionary findByCode(String code) {
        Dictionary d = null;
        // A null or empty code returns null without touching the session.
        if (!StringUtils.isEmpty(code)) {
            Criteria c = getSession().createCriteria(getModelClass());
            // cache
            getHibernateTemplate().setCacheQueries(Boolean.TRUE);
            getHibernateTemplate().setQueryCacheRegion(getClass().getSimpleName()
                    + ".findByCode");
            c.add(Expression.eq("code", code));
            // Only one row is fetched, so when several records share a code only the first
            // returned is used.
            c.setMaxResults(1);

            List l = c.list();
            // No match leaves d null, so callers get null rather than an exception.
            if (l.size() > 0) {
                d = (Dictionary) l.get(0);
            }
        }
        return d;
    }

    @Override
	protected void evictCollection(Dictionary dic) {
		// Evicts the second-level cache entry of the items collection keyed by this dictionary's
		// id, so the next load rereads the items from the database.
		getHibernateTemplate()
				.getSessionFactory()
				.evictCollection(
						"com.solvovel.kpi.common.dictionary.vo.Dictionary.items",
						dic.getId());
	}

}
