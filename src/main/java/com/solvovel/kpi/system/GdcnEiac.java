/*
 * Wraps the EIAC single sign-on calls so callers never see exceptions: any failure in validation
 * becomes false, and a failed post becomes an empty string.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.AppSSOBLL;
import com.solvovel.kpi.common.webservice.EIAC.EAC.SSO.PSOConfig;
import com.solvovel.kpi.util.DateUtils;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * EIAC 单点登录验证
 */
public class GdcnEiac {
    
    protected static Logger logger = Logger.getLogger(GdcnEiac.class);
    
    private static Map commands = null;

    public static boolean ValidateFromEAC(String IASID, String TimeStamp,
            String UserAccount, String Result, String ErrorDescription,
            String Authenticator) {
        try {
            return AppSSOBLL
                    .ValidateFromEAC(IASID, TimeStamp, UserAccount, Result,
                            ErrorDescription, Authenticator);
        } catch (Exception e) {
            return false;
        }
    }
    
    public static String PostString(String defaulturl) {
        try {
            String IASID = PSOConfig
                    .GetIASID();
            // The post is stamped with the current time formatted by DateUtils and the
            // application's IASID from PSOConfig; the last argument is passed as null.
            String TimeStamp = DateUtils.currentDateToString18();
            String returnValue = AppSSOBLL.PostString(
                 IASID, TimeStamp, defaulturl,null);
            return returnValue;
        } catch (Exception e) {
            return "";
        }
    }

}
