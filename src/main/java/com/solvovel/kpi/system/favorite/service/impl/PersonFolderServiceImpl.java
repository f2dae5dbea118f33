/*
 * Manages a user's folder tree: it reads top-level folders, finds the highest priority under a
 * parent or user, deletes folders, swaps two folders' order and moves folders under a new parent.
 * A move is split in two steps. movePersonFolder refuses a target that lies inside a moved subtree
 * and then reparents. batchUpdateLayer then recomputes layer and priority for each moved subtree.
 * Both steps use compSubFolderList to flatten subtrees. All persistence goes through the one
 * folder DAO, which the setter also gives to BaseService.
 */
package com.solvovel.kpi.system.favorite.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.favorite.dao.IPersonFolderDao;
import com.solvovel.kpi.system.favorite.service.IPersonFolderService;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonFolderServiceImpl extends BaseService<PersonFolder> implements IPersonFolderService {
    private IPersonFolderDao personFolderDao = null;
    
    /**
     * Must run before any other method here; registering the DAO as the base DAO lets inherited
     * BaseService operations reach the same store.
     */
    public void setPersonFolderDao(IPersonFolderDao personFolderDao) {
        this.personFolderDao = personFolderDao;
        this.setBaseDao(personFolderDao);
    }
    
    /**
     * Never returns null: a null or empty DAO result is replaced by a fresh empty list.
     */
    public List<PersonFolder> listChildrenByUser(String userId) {
        List<PersonFolder> retList = new ArrayList<PersonFolder>();
        List<PersonFolder> rsList = this.personFolderDao.findFirstFolder(userId);
        
        if (rsList != null && rsList.size() > 0) {
            return rsList;
        }
        return retList;
    }
    
    /**
     * Returns the highest child priority the DAO reports for parentId, or 0 when the DAO returns
     * null or a null first element; callers add 1 themselves. Expects the DAO to return at least
     * one row whenever it returns a list.
     */
    public  int  getMaxPriorityByParentId(String parentId) {
        int ret = 0;
        List retList = this.personFolderDao.getMaxPriorityByParentId(parentId);
        if (retList != null) {
            Object o = retList.get(0);
            if (o == null) {
                return ret;
            }

            int retHave = (Integer)retList.get(0);
            return retHave;
        }
        return ret;
    }
    
    /**
     * Same as the parent variant but scoped to a user, and here an empty list also yields 0.
     */
    public  int  getMaxPriorityByUserId(String userId) {
        int ret = 0;
        List retList = this.personFolderDao.getMaxPriorityByUserId(userId);
        if (retList != null && retList.size() > 0) {
            Object o = retList.get(0);
            if (o == null) {
                return ret;
            }
            
            int retHave = (Integer)retList.get(0);
            return retHave;
        }
        return ret;
    }
    
    
    
    /**
     * A DaoException is logged and swallowed, so callers get no signal that the delete failed.
     */
    public void deletePersonFolder(String [] ids) {  
        try {
            this.personFolderDao.delete(ids);
        } catch (DaoException e) {
            logger.error(e);
        }
    }
    
    /**
     * Loads both folders, exchanges their priorities through a temporary and writes both back;
     * both ids must resolve to existing folders or the dereference fails.
     */
    public void swapPriority(String currId, String swapId) {
        PersonFolder curr = (PersonFolder)this.personFolderDao.findById(currId);
        PersonFolder swap = (PersonFolder)this.personFolderDao.findById(swapId);
        
        Integer tmp = curr.getPriority();
        curr.setPriority(swap.getPriority());
        swap.setPriority(tmp);
        
        this.personFolderDao.update(curr);
        this.personFolderDao.update(swap);
    }
    
    /**
     * Returns the string "TRUE" on success, or "FALSE" when the target is one of the moved folders
     * or their descendants. The literal target id "root" skips that check and passes a null target
     * to the batch update.
     */
    public String movePersonFolder(String [] ids, String parentId, String targetid) {
        if (targetid.equals("root")) {
            String inSQL = StringUtils.compSQL(ids);
            this.personFolderDao.batchUpdatePersonFolder(inSQL, null);
            return "TRUE";
        }
        PersonFolder target = (PersonFolder)this.personFolderDao.findById(targetid);
        int layer = target.getLayer();
        int priority = target.getPriority();

        // With bUpdate false the subtrees are only collected and layer and priority stay
        // untouched, so this list serves only the cycle check.
        List<PersonFolder> subList = compSubFolderList(ids, layer, priority, false);
        
        //检测是否正确移动(目标文件夹不能在原父目录的子节点中)
        boolean bHave = checkNotInSub(targetid, subList);
        // checkNotInSub returns true when the target is found, so true here means the move is
        // refused.
        if (bHave == true) {
            return "FALSE";
        }
        
        // compSQL turns the id array into the string form the DAO's batch update takes.
        String inSQL = StringUtils.compSQL(ids);
        this.personFolderDao.batchUpdatePersonFolder(inSQL, target);
        return "TRUE";
    }
    
    /**
     * Rewrites layer and priority of every moved subtree; the target sets the starting layer and
     * the base priority.
     */
    public void batchUpdateLayer(String [] ids, String targetid) {
        if (targetid.equals("root")) {
            // Under root the base priority is the current login user's maximum, and layer -1
            // becomes 0 once compSubFolderList increments it.
            int priority = this.getMaxPriorityByUserId(CommonLoginUser.getCurrentDefaultUserHolder().getUserCommInfo().getId());
            //设定层次
            int layer = -1;
            List<PersonFolder> subList = compSubFolderList(ids, layer, priority, true);
            this.personFolderDao.batchUpdatePersonFolder(subList);
        } else {
            PersonFolder target = (PersonFolder)this.personFolderDao.findById(targetid);
            //设定层次
            int layer = target.getLayer();
            // The target's layer is incremented inside compSubFolderList, so moved folders land
            // one level below the target.
            int priority = this.getMaxPriorityByParentId(targetid);
            List<PersonFolder> subList = compSubFolderList(ids, layer, priority, true);
            this.personFolderDao.batchUpdatePersonFolder(subList);
        }
    }
    
    /**
     * Flattens each id's subtree through getSubList, which puts the folder first and its
     * descendants after. With bUpdate, each moved folder gets the next priority and the new layer,
     * and each descendant keeps its depth relative to that folder. Example: target layer 1 gives
     * new layer 2, and a moved folder at layer 3 with a grandchild at layer 5 end up at layers 2
     * and 5-3+2=4. Priority carries across ids, so a base of 5 gives the first moved folder 6 and
     * the second 7.
     */
    private List<PersonFolder> compSubFolderList(String [] ids, int layer, int priority, boolean bUpdate) {
        List<PersonFolder> subList = new ArrayList<PersonFolder>();
        layer++;
        for (int i = 0; i <ids.length; i++) {
            PersonFolder parent = (PersonFolder)this.personFolderDao.findById(ids[i]);
            
            int tmpLayer = parent.getLayer();
            parent.getPriority();
            
            List<PersonFolder> tmpList = parent.getSubList();
            if (tmpList != null && tmpList.size() > 0) {
                if (bUpdate == true) {
                    for (int index = 0; index < tmpList.size(); index++) {
                        PersonFolder vo = (PersonFolder)tmpList.get(index);
                        if (index == 0) {
                            priority = priority + 1;
                            vo.setPriority(priority);
                            vo.setLayer(layer);
                        } else {
                            vo.setLayer(vo.getLayer() - tmpLayer + layer);
                        }
                    }
                }
                
                subList.addAll(tmpList);
            }
        } 
        return subList;
    }
    
    /**
     * Scans the list by id and returns true when targetid matches any folder; a null or empty list
     * gives false.
     */
    private boolean checkNotInSub(String targetid, List<PersonFolder> subList) {
        if (subList != null && subList.size() > 0) {
            for (int i = 0; i < subList.size(); i++) {
                PersonFolder vo = (PersonFolder)subList.get(i);
                if (targetid.equals(vo.getId())) {
                    return true;
                }
            } 
            return false;
        }
        return false;
    }
}
