/*
 * Links a Monitor to a template named by templetId and templetClass and offers itself through the
 * ITemplate interface, where getFlgUse answers 1 and getTemplateType answers 0 whatever the fields
 * hold. Equality, hashing and the text form all cover id, templetId and templetClass and leave
 * monitor out, so none of them reaches into the linked Monitor.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.flow.ITemplate;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.system.OrgVo;

import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Doctemplet extends BaseVO implements ITemplate {

  private static final long serialVersionUID = 8817631259984101236L;

  public Doctemplet() {
    super();
  }

  private String id;
  private Monitor monitor;
  private String templetId;

  private String templetClass;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTempletId() {
    return templetId;
  }

  public void setTempletId(String templetId) {
    this.templetId = templetId;
  }

  public String getTempletClass() {
    return templetClass;
  }

  public void setTempletClass(String templetClass) {
    this.templetClass = templetClass;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object object) {
    if (!(object instanceof Doctemplet)) {
      return false;
    }
    Doctemplet doctemplet = (Doctemplet)object;
    // instanceof admits subclasses and rejects null; the three identity fields are compared
    // pairwise, a null matching only null.
    return new EqualsBuilder().append(this.id, doctemplet.id).append(this.templetId,
                                                                     doctemplet.templetId).append(this.templetClass,
                                                                                                  doctemplet.templetClass).isEquals();
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // HashCodeBuilder takes an odd initial value and an odd multiplier, the same pair FlowTemplet
    // uses; only the fields equals compares are appended, so equal objects hash alike.
    return new HashCodeBuilder(-426830461, 631494429).append(this.id).append(this.templetId).append(this.templetClass).toHashCode();
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {

    // Prints one field per line in MULTI_LINE_STYLE, with monitor omitted.
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("id", this.id).append("templetId",
                                                                                                 this.templetId).append("templetClass",
                                                                                                                        this.templetClass).toString();
  }

  @Override
  public BusinessObject buildInstance() {
    return null;
  }

  public Monitor getMonitor() {
    return monitor;
  }

  public void setMonitor(Monitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public Collection<OrgVo> getScope() {
    return null;
  }

  public String getTempletTypeName() {
    return null;
  }

  @Override
  public int getFlgUse() {
    // Reports 1 regardless of any field.
    return 1;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public int getTemplateType() {
    return 0;
  }

  @Override
  public Collection<OrgVo> getScope(String flowId) {
    return null;
  }

}
