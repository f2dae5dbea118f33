/*
 * Value object for one saved parameter of a personal query, holding a name, a code, a display
 * value and a stored value, with a priority that gives its position among the query's parameters.
 */
package com.solvovel.kpi.system.favorite.vo;

import com.solvovel.kpi.base.BaseVO;

@SuppressWarnings("serial")
public class PersonQueryData extends BaseVO  implements Comparable<PersonQueryData>{
    private String id;
    /**
     * Back-reference to the owning query, set by the query service when it builds the row.
     */
    private PersonQuery query;
    
    private String paraName;
    private String paraCode;
    private String paraShowValue;
    private String paraValue;
    private int priority;
    
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Like the string getters below, returns "" rather than null, so an unsaved row reports an
     * empty id.
     */
    public String getId() {
        if (id == null) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParaCode() {
        if (paraCode == null) {
            return "";
        }
        return paraCode;
    }

    public void setParaCode(String paraCode) {
        this.paraCode = paraCode;
    }

    public String getParaName() {
        if (paraName == null) {
            return "";
        }
        return paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    public String getParaShowValue() {
        if (paraShowValue == null) {
            return "";
        }
        return paraShowValue;
    }

    public void setParaShowValue(String paraShowValue) {
        this.paraShowValue = paraShowValue;
    }

    public String getParaValue() {
        if (paraValue == null) {
            return "";
        }
        return paraValue;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }

    public PersonQuery getQuery() {
        return query;
    }

    public void setQuery(PersonQuery query) {
        this.query = query;
    }
    
    /**
     * Orders parameters by ascending priority; equal priorities compare as 0.
     */
    public int compareTo(PersonQueryData p) {
        if (p.priority == this.priority) {
            return 0;
        }
        return p.priority > this.priority?-1:1;
    }
}
