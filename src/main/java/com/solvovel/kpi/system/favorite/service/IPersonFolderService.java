/*
 * Declares the personal folder service contract. It lists children, reads the highest priority by
 * parent or by user, deletes and moves folders, swaps priority between two ids, and sets one layer
 * value on a batch of ids.
 */
package com.solvovel.kpi.system.favorite.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;

import java.util.List;

public interface IPersonFolderService extends IBaseService<PersonFolder> {

    public List listChildrenByUser(String id);

    public int getMaxPriorityByParentId(String id);

    public int getMaxPriorityByUserId(String userId);

    public void deletePersonFolder(String[] ids);

    public void swapPriority(String currId, String swapId);

    public String movePersonFolder(String ids[], String currUserId,
            String targetId);

    public void batchUpdateLayer(String ids[], String layer);
}
