/*
 * Gives tree-shaped value objects shared navigation built only on three abstract hooks: parent,
 * children and name. getSubTree walks down through children, while getRoute and getTreeLevel walk
 * up through parents. getFullName builds on getRoute.
 */
package com.solvovel.kpi.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 所有数据为树形结构VO应继承的父类，抽出常用的方法，如自己的子树，自己的路径等
 */
public abstract class TreeVO extends BaseVO {
    /**
     * 树形结构要获取自己的父节点，需要重写此方法，方便getRoute的调用
     * @return tree
     */
    abstract public TreeVO getTreeVoParent();

    /**
     * 树形结构要获取自己的子节点列表，需要重写此方法，方便getSubTree的调用
     * @return lst
     */
    abstract public Set<TreeVO> getTreeVoChildren();
    /**
     * 树形结构要获取自己的名称域，需要重写此方法，方便getFullName
     * @return treeName
     */
    abstract public String getTreeVoName();
    /**
     * 得到自己所在的子树
     * @param <T> class class
     * @return 自己所在的子树
     */
    public <T extends TreeVO> Collection<T> getSubTree() {
        List<T> lst = new ArrayList<T>();
        lst.add((T) this);
        // The list is also the work queue. Size is read again on each pass, so appended children
        // are visited too, giving breadth-first order: root with children A and B, where A has C,
        // yields root, A, B, C.
        for (int i = 0; i < lst.size(); i++) {
            lst.addAll((Collection<T>) (Collection<?>) lst.get(i).getTreeVoChildren());
        }
        return lst;
    }

    /**
     * 获取从根节点到自己的路径
     * @param <T> <T extends TreeVO>
     * @return lst
     */
    public <T extends TreeVO> Collection<T> getRoute() {
        List<T> lst = new ArrayList<T>();
        TreeVO tmp = this;
        int levelCnt = 0;
        while (tmp != null) {
            // Inserting at index 0 puts the root first: for root R, parent P and this node N the
            // result is R, P, N.
            lst.add(0, (T) tmp);
            // Checked after each insert, so a chain of 100 nodes passes and the 101st throws.
            if (++levelCnt > 100) {
                //防止父节点循环引用
                throw new RuntimeException("回路引用了，请检查数");
            }
            tmp = tmp.getTreeVoParent();
        }
        return lst;
    }
    
    /**
     * 获取自己所在的树层级
     * @return level
     */
    public int getTreeLevel() {
    	int level = 0 ;
    	TreeVO c = this;
    	// Counts this node too, so a root returns 1 and its child 2.
    	while (c != null){
    		level++;
    		c = c.getTreeVoParent();
    	}
    	return level;
    }
    /**
     * 获取自己的全路径，用-分隔开各个节点，依赖于 getRoute()
     * @return lst
     */
    public String getFullName() {
        StringBuffer fullName = new StringBuffer();
        for (TreeVO vo : this.getRoute()) {
            // The dash goes only between names, so route R, P, N yields R-P-N.
            if (fullName.length() > 0) {
                fullName.append("-");
            }
            fullName.append(vo.getTreeVoName());
        }
        return fullName.toString();
    }
}
