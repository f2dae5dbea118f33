/*
 * Builds HTML links that open an attachment view through a page-side JavaScript function. Each
 * link is labelled with a red attachment count or a no-attachments text. attachInfo takes the list
 * from a caller-supplied map keyed by resource id. flowOpinionInfo instead queries the
 * attachService bean and passes upload and delete flags to its script function. Both run every
 * argument through jsString before placing it inside the quoted JavaScript call.
 */
package com.solvovel.kpi.common.attach;

import com.solvovel.kpi.common.attach.service.IAttachService;
import com.solvovel.kpi.system.SpringHelper;

import java.util.List;
import java.util.Map;

public class AttachUtil {

	public static String attachInfo(String resourceId, String parentId, Map assessTargetAttrMap) {
        StringBuffer html = new StringBuffer();
        List list = null;
        // A null map or a missing key leaves list null, which falls through to the no-attachments
        // link.
        if(assessTargetAttrMap != null && assessTargetAttrMap.get(resourceId) != null){
			list = (List)assessTargetAttrMap.get(resourceId);
        }

        if (list != null && list.size() > 0) {
            html.append("<a href=\"javascript:ev_attachs('" + jsString(resourceId) + "','"+jsString(parentId)+"')\">").append("<font color=red >").append(list.size()).append("</font>" + "个附").append("</a>");
        } else {
            html.append("<a href=\"javascript:ev_attachs('" + jsString(resourceId) + "','"+jsString(parentId)+"')\">").append("没有附件").append("</a>");
        }

        return html.toString();
    }
	
	
	public static String flowOpinionInfo(String resourceId,String isupload,String delete,String parentId) { 
        StringBuffer html = new StringBuffer();
        IAttachService attachService=(IAttachService)SpringHelper.getBean("attachService");
        List list = null;
        // Fetches the list fresh from the service on each call; a null or empty result gives the
        // no-attachments link.
        list = attachService.listAttachs(resourceId);
       
        if (list != null && list.size() > 0) {          	
            html.append("<a href=\"javascript:ev_attachsByPara('" + jsString(resourceId) + "'," +
            		      "'"+jsString(isupload)+"'," +
            		      "'" +jsString(delete)+"',"+
            		      "'"+jsString(parentId)+"')\">")
            .append("<font color=red >").append(list.size()).append("</font>" + "个附").append("</a>");
        } else {
        	html.append("<a href=\"javascript:ev_attachsByPara('" + jsString(resourceId) + "'," +
        			      "'"+jsString(isupload)+"'," +
        			      "'" +jsString(delete)+"',"+
        			      "'"+jsString(parentId)+"')\">")
        	.append("没有附件").append("</a>");
       }

        return html.toString();
    }

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == '-' || c == '_' || c == '.') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				// Pads the hex with leading zeros to four digits; a char never exceeds 0xFFFF, so
				// the hex is at most four long.
				sb.append("\\u").append("0000".substring(hex.length())).append(hex);
			}
		}
		return sb.toString();
	}
}
