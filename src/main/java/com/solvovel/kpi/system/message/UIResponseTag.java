/*
 * Renders queued UI feedback when a JSP tag ends. Messages from UIRespose are escaped, joined with
 * <br/> and passed to showPop in a popup script. Any queued scripts are then written unescaped in
 * one script block. Exceptions are only printed, and the tag always returns EVAL_PAGE.
 */
package com.solvovel.kpi.system.message;

import com.solvovel.kpi.base.AbstractTag;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class UIResponseTag extends AbstractTag {

	private static final long serialVersionUID = -5565371919810977820L;

	@Override
    public int doEndTag() throws JspException {
        try {
            HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
            JspWriter out = this.pageContext.getOut();
            
            List<String> messages = UIRespose.getMessages();
            
            StringBuffer htmlMsg = new StringBuffer();
            for(String msg:messages){
            	// Each message gets a <br/> after it, so messages "a" and "b" become a<br/>b<br/>.
            	htmlMsg.append(escapeJs(msg)).append("<br/>");
            }
            
            if (messages.size()>0){
                out.print("<script type=\"text/javascript\" src=\"" + request.getContextPath() + "/js/tip.js\"></script>");
                out.print("<script type=\"text/javascript\" >showPop(1,'系统提示','"+htmlMsg+"');</script>");
            }
            
            
            List<String> scripts = UIRespose.getScripts();
            
            if (scripts.size() > 0) {
                out.print("<script type=\"text/javascript\">");
                for (String script : scripts) {
                    out.print(script + "\n");
                }
                out.print("</script>");
            }           
            
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first, so the ones added for quotes and line breaks are not
        // doubled again; for example it's becomes it\'s.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
    }
}
