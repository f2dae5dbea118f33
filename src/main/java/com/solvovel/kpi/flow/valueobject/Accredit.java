/*
 * Holds one grant record in which a grantor hands a busi to an acceptor between startDate and
 * endDate, with ids and display names for both sides, and checks it against the current clock.
 * Apart from the plain accessors, getBusiName resolves the busi's name through the Spring-managed
 * busiService on each call, so no name is stored on the object.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.system.SpringHelper;

import java.util.Date;

public class Accredit extends BaseVO {

  public Accredit() {
    super();
  }

  /**
   * Fills every field except id and flgHistory, which stay null and 0 until their setters are
   * called.
   */
  public Accredit(String busi, String grantor, String grantorName,
                  String acceptor, String acceptorName, Date startDate,
                  Date endDate, Date grantDate, String remark) {
    super();
    this.busi = busi;
    this.grantor = grantor;
    this.grantorName = grantorName;
    this.acceptor = acceptor;
    this.acceptorName = acceptorName;
    this.startDate = startDate;
    this.endDate = endDate;
    this.grantDate = grantDate;
    this.remark = remark;
  }

  private String id;
  private String grantor;
  private String grantorName;
  private String acceptor;
  private String acceptorName;
  private Date startDate;
  private Date endDate;
  private Date grantDate;
  private String remark;
  private int flgHistory;
  private String busi;

  public static final int ACCREDIT_TRUE = 1;
  public static final int ACCREDIT_FALSE = 0;

  public static final int ACCREDIT_TYPE_FROM_ME    = 1;
  public static final int ACCREDIT_TYPE_FROM_OTHER = 2;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getGrantor() {
    return grantor;
  }

  public void setGrantor(String grantor) {
    this.grantor = grantor;
  }

  public String getGrantorName() {
    return grantorName;
  }

  public void setGrantorName(String grantorName) {
    this.grantorName = grantorName;
  }

  public String getAcceptor() {
    return acceptor;
  }

  public void setAcceptor(String acceptor) {
    this.acceptor = acceptor;
  }

  public String getAcceptorName() {
    return acceptorName;
  }

  public void setAcceptorName(String acceptorName) {
    this.acceptorName = acceptorName;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  public Date getGrantDate() {
    return grantDate;
  }

  public void setGrantDate(Date grantDate) {
    this.grantDate = grantDate;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getBusi() {
    return busi;
  }

  public void setBusi(String busi) {
    this.busi = busi;
  }

  public int getFlgHistory() {
    return flgHistory;
  }

  public void setFlgHistory(int flgHistory) {
    this.flgHistory = flgHistory;
  }

  /**
   * Compares endDate with the moment of the call, so endDate must be set first; an end already in
   * the past yields "无效" and anything else yields "有效". Unlike isUse, an endDate equal to the
   * current instant still yields "有效".
   */
  public String getAvailability() {
    String returnVal = null;
    Date currDate = new Date();
    if (getEndDate().before(currDate)) {
      returnVal = "无效";
    } else {
      returnVal = "有效";
    }
    return returnVal;
  }

  /**
   * Returns null while busi is unset; otherwise looks up the busiService bean on every call and
   * reads the name from the Busi found for that id, so the Spring context must be running.
   */
  public String getBusiName() {
    String busiName = null;
    if (busi != null) {
      IBusiService busiService = (IBusiService)SpringHelper.getBean("busiService");
      busiName = busiService.findBusiById(busi).getBusiName();
    }
    return busiName;
  }
  
  
  
  
  /**
   * True only while now is strictly before endDate: with an endDate of 10:00, a call at 09:59
   * gives true and a call at 10:00 gives false.
   */
  public boolean isUse(){
    boolean flag=false;
    Date currDate = new Date();
    if (currDate.before(this.endDate)) {
     flag=true;
    }
      return flag;
  }
  
  
}
