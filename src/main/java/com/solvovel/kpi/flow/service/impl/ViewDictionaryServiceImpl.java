/*
 * Business type (form) dictionary service. Create, update, delete and find calls go straight to
 * IViewDictionaryDao, while the query methods build filtered or grouped views on top of it.
 * listViewDictionarys reuses listViewDictionaryByBusi to get the candidate rows, then filters them
 * in memory by the comma-separated ways field. getViewMap instead groups every row from the
 * inherited listAll by business type. The DAO must be injected first, since setViewDictionaryDao
 * also registers it with the base class.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.flow.dao.IViewDictionaryDao;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *业务类型(表单)服务的具体实现
 */

public class ViewDictionaryServiceImpl extends BaseService<ViewDictionary> implements IViewDictionaryService {
    /*数据访问对象*/
    private IViewDictionaryDao viewDictionaryDao = null;

    /**
     * 设置viewDictionaryDao
     * 服务的数据库访问对象
     *
     * @param viewDictionaryDao The viewDictionaryDao to set.
     */
    public void setViewDictionaryDao(IViewDictionaryDao viewDictionaryDao) {
        super.setBaseDao(viewDictionaryDao);
        this.viewDictionaryDao = viewDictionaryDao;
    }

    /**
     *创建一个业务类型对象ViewDictionary
     * @param viewDictionary  业务对象ViewDictionary
     * @throws Exception
     */

    public void createViewDictionary(ViewDictionary viewDictionary) throws Exception {

        viewDictionaryDao.create(viewDictionary);
    }

    /**
     *删除业务类型
     * @param ids  删除业务类型的ID
     * @throws Exception
     */

    public void delViewDictionary(String[] ids) throws Exception {
        // A null array is ignored. An empty array is still passed to the DAO.
        if (ids != null) {
            viewDictionaryDao.delete(ids);

        }

    }

    /**
     *根据业务类型id查询业务类型
     * @param busi  业务类型编码
     * @return 返回List,其元素为ViewDictionary
     * @throws Exception
     */

    public List listViewDictionaryByBusi(String busi) throws Exception {
        List list = null;
        // When StringUtils.isEmpty reports the code as empty, no filter is applied and the full
        // dictionary list is returned.
        if (StringUtils.isEmpty(busi)) {
            list = viewDictionaryDao.listViewDictionary();
        } else {
            list = viewDictionaryDao.listViewDictionaryByBusi(busi);
        }

        return list;
    }

    /**
     * 根据业务类型返回ViewDictionary的Map
     * @return map的key为业务类型，value为ViewDictionary的集合
     * @throws Exception
     */

    public Map<String, Collection<ViewDictionary>> getViewMap() throws Exception {
        Map<String, Collection<ViewDictionary>> viewMap = new HashMap<String, Collection<ViewDictionary>>();
        Collection<ViewDictionary> tmpViewList = null;
        for (ViewDictionary view : listAll()) {
            // Rows are grouped by getBusi in listAll order. Rows with busi A, A, B give {A=[first,
            // second], B=[third]}, and a null busi becomes its own HashMap key.
            tmpViewList = viewMap.get(view.getBusi());
            if (tmpViewList == null) {
                tmpViewList = new ArrayList<ViewDictionary>();
                viewMap.put(view.getBusi(), tmpViewList);
            }
            tmpViewList.add(view);
        }
        return viewMap;
    }

    /**
     * 修改业务类型
     * @param viewDictionary
     */
    public void updateViewDictionary(ViewDictionary viewDictionary) throws Exception {
        viewDictionaryDao.update(viewDictionary);
    }

    /**
     * 根据业务类型ID查询查询业务类型
     * @param id  业务类型id
     * @return    返回业务类型
     * @throws Exception
     */
    public ViewDictionary findViewDictionaryById(String id) throws Exception {
        return viewDictionaryDao.findById(id);
    }

    /**
     * 根据业务类型和跳转类型查询业务类型
     * @param busi 待查询业务类型
     * @param way 待查跳转类型
     * @return 业务类型的List
     * @throws Exception
     */
    public List listViewDictionarys(String busi, String way) throws Exception {
        List list = this.listViewDictionaryByBusi(busi);

        List viewList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ViewDictionary viewDictionary = (ViewDictionary) it.next();
            // Each ways token must equal way exactly. Ways "1,3" with way "3" matches, but "1, 3"
            // does not, because tokens are not trimmed. A null way adds nothing, and a token
            // repeated in ways adds the same entry once per repeat.
            String[] ways = viewDictionary.getWays().split(",");
            if (ways != null && way != null)
                for (int i = 0; i < ways.length; i++) {
                    if (way.equals(ways[i]))
                        viewList.add(viewDictionary);
                }
        }

        return viewList;
    }

}
