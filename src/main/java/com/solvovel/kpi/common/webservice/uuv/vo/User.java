package com.solvovel.kpi.common.webservice.uuv.vo;

import java.io.Serializable;

import org.jdom.Element;

public class User implements Serializable {
    private static final long serialVersionUID = -185944758154247795L;

    private String logID;
    private String logTime;
    private String actionType;
    private String objectType;

    private String userID;
    private int levelType;
    private String titleID;
    private int statusType;
    private int positionID;
    private String accountName;
    private String engName;
    private String chsName;
    private String fullName;
    private String idNumber;
    private String emailAddress;
    private String officePhone;
    private String mobilePhone;
    private String phsPhone;
    private String fax;
    private String others;
    private String mailServer;
    private String mailFile;
    private String fowardAddress;
    private String sapID;
    private String configFile;
    private int isExpired;
    private int isCertSeted;
    private String expiredDate;
    private String createDate;
    private String lastUpdateDate;
    private String cacheGrp;
    private String comment;

    /**
     * @return the userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * @param userID the userID to set
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * @return the levelType
     */
    public int getLevelType() {
        return levelType;
    }

    /**
     * @param levelType the levelType to set
     */
    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    /**
     * @return the titleID
     */
    public String getTitleID() {
        return titleID;
    }

    /**
     * @param titleID the titleID to set
     */
    public void setTitleID(String titleID) {
        this.titleID = titleID;
    }

    /**
     * @return the statusType
     */
    public int getStatusType() {
        return statusType;
    }

    /**
     * @param statusType the statusType to set
     */
    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    /**
     * @return the positionID
     */
    public int getPositionID() {
        return positionID;
    }

    /**
     * @param positionID the positionID to set
     */
    public void setPositionID(int positionID) {
        this.positionID = positionID;
    }

    /**
     * @return the accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @param accountName the accountName to set
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * @return the engName
     */
    public String getEngName() {
        return engName;
    }

    /**
     * @param engName the engName to set
     */
    public void setEngName(String engName) {
        this.engName = engName;
    }

    /**
     * @return the fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param fullName the fullName to set
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * @return the isCertSeted
     */
    public int getIsCertSeted() {
        return isCertSeted;
    }

    /**
     * @param isCertSeted the isCertSeted to set
     */
    public void setIsCertSeted(int isCertSeted) {
        this.isCertSeted = isCertSeted;
    }

    /**
     * @return the isExpired
     */
    public int getIsExpired() {
        return isExpired;
    }

    /**
     * @param isExpired the isExpired to set
     */
    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * @return the chsName
     */
    public String getChsName() {
        return chsName;
    }

    /**
     * @param chsName the chsName to set
     */
    public void setChsName(String chsName) {
        this.chsName = chsName;
    }

    /**
     * @return the idNumber
     */
    public String getIdNumber() {
        return idNumber;
    }

    /**
     * @param idNumber the idNumber to set
     */
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * @return the emailAddress
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * @param emailAddress the emailAddress to set
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * @return the officePhone
     */
    public String getOfficePhone() {
        return officePhone;
    }

    /**
     * @param officePhone the officePhone to set
     */
    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    /**
     * @return the mobilePhone
     */
    public String getMobilePhone() {
        return mobilePhone;
    }

    /**
     * @param mobilePhone the mobilePhone to set
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * @return the phsPhone
     */
    public String getPhsPhone() {
        return phsPhone;
    }

    /**
     * @param phsPhone the phsPhone to set
     */
    public void setPhsPhone(String phsPhone) {
        this.phsPhone = phsPhone;
    }

    /**
     * @return the fax
     */
    public String getFax() {
        return fax;
    }

    /**
     * @param fax the fax to set
     */
    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * @return the others
     */
    public String getOthers() {
        return others;
    }

    /**
     * @param others the others to set
     */
    public void setOthers(String others) {
        this.others = others;
    }

    /**
     * @return the mailServer
     */
    public String getMailServer() {
        return mailServer;
    }

    /**
     * @param mailServer the mailServer to set
     */
    public void setMailServer(String mailServer) {
        this.mailServer = mailServer;
    }

    /**
     * @return the mailFile
     */
    public String getMailFile() {
        return mailFile;
    }

    /**
     * @param mailFile the mailFile to set
     */
    public void setMailFile(String mailFile) {
        this.mailFile = mailFile;
    }

    /**
     * @return the fowardAddress
     */
    public String getFowardAddress() {
        return fowardAddress;
    }

    /**
     * @param fowardAddress the fowardAddress to set
     */
    public void setFowardAddress(String fowardAddress) {
        this.fowardAddress = fowardAddress;
    }

    /**
     * @return the sapID
     */
    public String getSapID() {
        return sapID;
    }

    /**
     * @param sapID the sapID to set
     */
    public void setSapID(String sapID) {
        this.sapID = sapID;
    }

    /**
     * @return the configFile
     */
    public String getConfigFile() {
        return configFile;
    }

    /**
     * @param configFile the configFile to set
     */
    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    /**
     * @return the isExpired
     */
    public int isExpired() {
        return isExpired;
    }

    /**
     * @param expired the isExpired to set
     */
    public void setExpired(int expired) {
        this.isExpired = expired;
    }

    /**
     * @return the expiredDate
     */
    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * @param expiredDate the expiredDate to set
     */
    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * @return the lastUpdateDate
     */
    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    /**
     * @param lastUpdateDate the lastUpdateDate to set
     */
    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return the actionType
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * @param actionType the actionType to set
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * @return the logID
     */
    public String getLogID() {
        return logID;
    }

    /**
     * @param logID the logID to set
     */
    public void setLogID(String logID) {
        this.logID = logID;
    }

    /**
     * @return the logTime
     */
    public String getLogTime() {
        return logTime;
    }

    /**
     * @param logTime the logTime to set
     */
    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    /**
     * @return the objectType
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * @param objectType the objectType to set
     */
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * @return the cacheGrp
     */
    public String getCacheGrp() {
        return cacheGrp;
    }

    /**
     * @param cacheGrp the cacheGrp to set
     */
    public void setCacheGrp(String cacheGrp) {
        this.cacheGrp = cacheGrp;
    }

    @SuppressWarnings("unchecked")
    public static User constructUser(Element user, String logID, String logTime, String objectType, String actionType) {
        User result = new User();
        Element userID = (Element) user.getChildren("UserID").get(0);
        String strUserID = userID.getText();

        int intLevelType = -1;
        Element levelType = (Element) user.getChildren("LevelType").get(0);
        String strLevelType = levelType.getText();
        if (strLevelType != null && !strLevelType.trim().equals("")) {
            intLevelType = new Integer(strLevelType);
        }

        Element titleID = (Element) user.getChildren("TitleID").get(0);
        String strTitleID = titleID.getText();

        int intStatusType = -1;
        Element statusType = (Element) user.getChildren("StatusType").get(0);
        String strStatusType = statusType.getText();
        if (strStatusType != null && !strStatusType.trim().equals("")) {
            intStatusType = new Integer(strStatusType);
        }

        int intPositionID = -1;
        Element positionID = (Element) user.getChildren("PositionID").get(0);
        String strPositionID = positionID.getText();
        if (strPositionID != null && !strPositionID.trim().equals("")) {
            intPositionID = new Integer(strPositionID);
        }

        Element accountName = (Element) user.getChildren("AccountName").get(0);
        String strAccountName = accountName.getText();

        Element chsName = (Element) user.getChildren("ChsName").get(0);
        String strChsName = chsName.getText();

        Element IDNumber = (Element) user.getChildren("IDNumber").get(0);
        String strIDNumber = IDNumber.getText();

        Element emailAddress = (Element) user.getChildren("EmailAddress").get(0);
        String strEmailAddress = emailAddress.getText();

        Element officePhone = (Element) user.getChildren("OfficePhone").get(0);
        String strOfficePhone = officePhone.getText();

        Element mobilePhone = (Element) user.getChildren("MobilePhone").get(0);
        String strMobilePhone = mobilePhone.getText();

        Element PHSPhone = (Element) user.getChildren("PHSPhone").get(0);
        String strPHSPhone = PHSPhone.getText();

        Element fax = (Element) user.getChildren("Fax").get(0);
        String strFax = fax.getText();

        Element others = (Element) user.getChildren("Others").get(0);
        String strOthers = others.getText();

        Element mailServer = (Element) user.getChildren("MailServer").get(0);
        String strMailServer = mailServer.getText();

        Element mailFile = (Element) user.getChildren("MailFile").get(0);
        String strMailFile = mailFile.getText();

        Element fowardAddress = (Element) user.getChildren("FowardAddress").get(0);
        String strFowardAddress = fowardAddress.getText();

        Element SAPID = (Element) user.getChildren("SAPID").get(0);
        String strSAPID = SAPID.getText();

        Element configFile = (Element) user.getChildren("ConfigFile").get(0);
        String strConfigFile = configFile.getText();

        // the isExpired element must exist, but its value is not used; the flag is always stored as 0
        int blIsExpired = 0;
        Element isExpired = (Element) user.getChildren("isExpired").get(0);
        isExpired.getText();

        Element createDate = (Element) user.getChildren("CreateDate").get(0);
        String strCreateDate = createDate.getText();
        if (strCreateDate.length() >= 19) {
            strCreateDate = strCreateDate.substring(0, 10) + " " + strCreateDate.substring(11, 19);
        }

        String strExpiredDate = "";
        if (user.getChildren("ExpiredDate").size() > 0) {
            Element expiredDate = (Element) user.getChildren("ExpiredDate").get(0);
            strExpiredDate = expiredDate.getText();
            if (strExpiredDate.length() >= 19) {
                strExpiredDate = strExpiredDate.substring(0, 10) + " " + strExpiredDate.substring(11, 19);
            }
        }

        Element lastUpdateDate = (Element) user.getChildren("LastUpdateDate").get(0);
        String strLastUpdateDate = lastUpdateDate.getText();
        if (strLastUpdateDate.length() >= 19) {
            strLastUpdateDate = strLastUpdateDate.substring(0, 10) + " " + strLastUpdateDate.substring(11, 19);
        }

        Element comment = (Element) user.getChildren("Comment").get(0);
        String strComment = comment.getText();

        Element cacheGrp = (Element) user.getChildren("CacheGrp").get(0);
        String strCacheGrp = cacheGrp.getText();

        result.setUserID(strUserID);
        result.setLevelType(intLevelType);
        result.setTitleID(strTitleID);
        result.setStatusType(intStatusType);
        result.setPositionID(intPositionID);
        result.setAccountName(strAccountName);
        result.setChsName(strChsName);
        result.setIdNumber(strIDNumber);
        result.setEmailAddress(strEmailAddress);
        result.setOfficePhone(strOfficePhone);
        result.setMobilePhone(strMobilePhone);
        result.setPhsPhone(strPHSPhone);
        result.setFax(strFax);
        result.setOthers(strOthers);
        result.setMailServer(strMailServer);
        result.setMailFile(strMailFile);
        result.setFowardAddress(strFowardAddress);
        result.setSapID(strSAPID);
        result.setConfigFile(strConfigFile);
        result.setExpired(blIsExpired);
        result.setExpiredDate(strExpiredDate);
        result.setCreateDate(strCreateDate);
        result.setLastUpdateDate(strLastUpdateDate);
        result.setComment(strComment);
        result.setLogID(logID);
        result.setLogTime(logTime);
        result.setActionType(actionType);
        result.setObjectType(objectType);
        result.setCacheGrp(strCacheGrp);
        return result;
    }
}
