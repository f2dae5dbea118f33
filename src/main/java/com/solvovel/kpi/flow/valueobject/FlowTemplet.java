/*
 * Binds a template type, given as a class name and a display name, plus an optional templetId, to
 * an FlwFlow and builds the ITemplate it describes. buildTemplate chooses between a fresh
 * reflective instance and a lookup in the Spring flowFactory bean, depending on whether templetId
 * is filled in. Equality, hashing and the text form use id, templetId, typeName and typeClass,
 * leaving flwFlow and status out.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.ITemplate;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ClassUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FlowTemplet extends BaseVO implements Comparable<FlowTemplet> {

  private static final long serialVersionUID = -2302570961916871009L;

  public FlowTemplet() {
    super();
  }

  private String    id;
  private FlwFlow   flwFlow;
  private String    templetId;
  private String    typeName;
  private String    typeClass;
  private int       status;

  public ITemplate buildTemplate() {
    // A null or empty templetId means no stored template, so typeClass is instantiated directly by
    // name. Otherwise flowFactory.getObject is asked for the object of class typeClass keyed by
    // templetId; for example, templetId "T1" asks the factory for the typeClass object keyed "T1".
    // In both branches the cast throws ClassCastException if the result is not an ITemplate.
    if (this.templetId==null||this.templetId.equals("")) {
      return (ITemplate) ClassUtils.newInstance(this.typeClass);
    } else {
      FlowFactory flowFactory = (FlowFactory) SpringHelper.getBean("flowFactory");
      return (ITemplate) flowFactory.getObject(ClassUtils.forName(this.typeClass), templetId);
    }
  }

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

  public String getTypeName() {
    return typeName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public String getTypeClass() {
    return typeClass;
  }

  public void setTypeClass(String typeClass) {
    this.typeClass = typeClass;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object object) {
    if (!(object instanceof FlowTemplet)) {
      return false;
    }
    FlowTemplet flowDef = (FlowTemplet)object;
    // instanceof admits subclasses and rejects null; all four identity fields must match pairwise,
    // with null matching only null.
    return new EqualsBuilder().append(this.id, flowDef.id).append(this.templetId,
                                                                  flowDef.templetId).append(this.typeName,
                                                                                            flowDef.typeName).append(this.typeClass,
                                                                                                                     flowDef.typeClass).isEquals();
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Appends exactly the fields equals compares, so equal objects hash alike; the seeds are the
    // same odd pair Doctemplet uses.
    return new HashCodeBuilder(-426830461, 631494429).append(this.id).append(this.templetId).append(this.typeName).append(this.typeClass).toHashCode();
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {

    // One field per line in MULTI_LINE_STYLE, omitting flwFlow and status.
    return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("id", this.id).append("templetId",
                                                                                                 this.templetId).append("typeName",
                                                                                                                        this.typeName).append("typeClass",
                                                                                                                                              this.typeClass).toString();
  }

  @Override
  public int compareTo(FlowTemplet o) {
    return 0;
  }

  public FlwFlow getFlwFlow() {
    return flwFlow;
  }

  public void setFlwFlow(FlwFlow flwFlow) {
    this.flwFlow = flwFlow;
  }

  public int getStatus() {
    return this.status;
  }

  public void setStatus(int status) {

    this.status = status;
  }

}
