/*
 * Value object for an item stored in a personal folder; it points at a resource by id and type, is
 * ordered by priority, and can be turned into a tree node for display.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.base.BaseVO;

@SuppressWarnings("serial")
public class PersonData extends BaseVO implements Comparable<PersonData>{
    private String id;
    private PersonFolder personFolder;
    //关联资源ID
    private String resourceId;
    private int type;
    private String resourceClass;
    private String name;
    private int priority;
    
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PersonFolder getPersonFolder() {
        return personFolder;
    }
    public void setPersonFolder(PersonFolder personFolder) {
        this.personFolder = personFolder;
    }
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public String getResourceClass() {
        return resourceClass;
    }
    public void setResourceClass(String resourceClass) {
        this.resourceClass = resourceClass;
    }
    /**
     * Returns "" instead of null, so callers and the tree node id never see a null resource id.
     */
    public String getResourceId() {
        if (resourceId == null) {
            return "";
        }
        return resourceId;
    }
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Orders items by ascending priority; equal priorities compare as 0.
     */
    public int compareTo(PersonData p) {
        if (p.priority == this.priority) return 0 ;
        return p.priority > this.priority ? -1 : 1 ;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Builds a data node id as "1::" followed by type, name and resource id joined by "!@!". Type
     * 3, name "Sales" and no resource give "1::3!@!Sales!@!". Node type "1" marks data items,
     * while folders use "0".
     */
    public PersonTreeData compDataToPersonTreeData() {
        PersonTreeData vo = new PersonTreeData();
        vo.setId("1::" + this.getType() + "!@!" + this.getName() + "!@!" + this.getResourceId());
        vo.setName(this.getName());
        vo.setType("1");
        return vo;
    }
}
