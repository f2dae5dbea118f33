/*
 * Persistent value object that ties one worklist item to a RecBack record and owns a set of
 * RecBackItem children. addRecBackItem keeps both sides of that link in step by setting the
 * child's back-reference before adding it. Equality and hashing use only id and wlItemId. So
 * backStatus, sendWlItemId and the child set can change without moving the object inside
 * hash-based collections.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 驳回操作之任务项
 * 
 */
public class RecBackWorklistItem extends BaseVO
{

    private static final long serialVersionUID = 7202786309798536156L;

    /* 待办 */
    public static final int REC_BACK_WORK_ITEM_UNFINISH = 1;

    /* 已办 */
    public static final int REC_BACK_WORK_ITEM_DONE = 2;

    private String id;

    private RecBack recBack;

    // 相同的活动有可能执行多次，因此需要记录驳回操作时已办任务项的id
    private String wlItemId;

    // 发送后的任务项Id
    private String sendWlItemId;

    private int backStatus;

    /**
     * Raw Set of RecBackItem. addRecBackItem adds children with their back-reference set, while
     * setRecBackItemSet replaces the whole set without touching any child's reference.
     */
    private Set recBackItemSet = new HashSet();

    public RecBackWorklistItem()
    {
        super();
    }

    public void addRecBackItem(RecBackItem recBackItem)
    {
        // The back-reference is set first, so the child already points to this item when it enters
        // the set.
        recBackItem.setRecBackWorklistItem(this);
        recBackItemSet.add(recBackItem);
    }

    public Set getRecBackItemSet()
    {
        return recBackItemSet;
    }

    public void setRecBackItemSet(Set recBackItemSet)
    {
        this.recBackItemSet = recBackItemSet;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public RecBack getRecBack()
    {
        return recBack;
    }

    public void setRecBack(RecBack recBack)
    {
        this.recBack = recBack;
    }

    public String getWlItemId()
    {
        return wlItemId;
    }

    public void setWlItemId(String wlItemId)
    {
        this.wlItemId = wlItemId;
    }

    /**
     * Two items are equal when both id and wlItemId match, with null matching null. Two unsaved
     * items with null ids and the same wlItemId therefore count as equal.
     */
    public boolean equals(Object object)
    {
        if (!(object instanceof RecBackWorklistItem))
        {
            return false;
        }
        RecBackWorklistItem recBackWorklistItem = (RecBackWorklistItem) object;
        return new EqualsBuilder()
                .append(id, recBackWorklistItem.id)
                .append(wlItemId, recBackWorklistItem.wlItemId)
                .isEquals();
    }

    public int hashCode()
    {
        return new HashCodeBuilder(-426830461, 631494429).append(id).append(
                wlItemId).toHashCode();
    }

    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                .append("id", id).append("wlItemId", wlItemId).toString();
    }

    public int getBackStatus()
    {
        return backStatus;
    }

    public void setBackStatus(int backStatus)
    {
        this.backStatus = backStatus;
    }

    public String getSendWlItemId()
    {
        return sendWlItemId;
    }

    public void setSendWlItemId(String sendWlItemId)
    {
        this.sendWlItemId = sendWlItemId;
    }

}
