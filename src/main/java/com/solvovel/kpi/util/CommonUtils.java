/*
 * Turns an exception into one line of text for storage or display: the message, then each stack
 * frame's toString() with no separator, cut to 3000 characters or, in the short form, to 1000.
 */
package com.solvovel.kpi.util;

public class CommonUtils {

    public static String exceptionToString(Exception e) {
        StringBuffer sb= new StringBuffer();

        // A null message is appended as the text "null" by StringBuffer.
        sb.append(e.getMessage());
        for (StackTraceElement se:e.getStackTrace()) {
            sb.append(se.toString());
        }
        if(sb.length()>3000){
            return sb.substring(0, 3000);
        }
        return sb.toString();

    }

    public static String exceptionToShortString(Exception e) {
        StringBuffer sb= new StringBuffer();

        sb.append(e.getMessage());
        for (StackTraceElement se:e.getStackTrace()) {
            sb.append(se.toString());
        }
        if(sb.length()>1000){
            return sb.substring(0, 1000);
        }
        return sb.toString();

    }
}
