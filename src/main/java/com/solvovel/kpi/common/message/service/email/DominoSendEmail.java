/*
 * Sends Msg records as Lotus Domino mail through a single shared sender. Each send opens its own
 * Notes session with the host and credentials held in MsgContent. It builds a Memo document from
 * the subject and body, then converts the slash-separated recipient into Domino's canonical name
 * before sending. Domino handles are recycled afterwards even when sending fails. Both send
 * methods are synchronized, so sends through the instance run one at a time.
 */
package com.solvovel.kpi.common.message.service.email;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.message.MsgContent;
import com.solvovel.kpi.common.message.service.ISendEmail;
import com.solvovel.kpi.common.message.vo.Msg;

import java.util.Date;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesFactory;
import lotus.domino.RichTextItem;
import lotus.domino.Session;

import org.apache.log4j.Logger;

public class DominoSendEmail implements ISendEmail {
    
    protected Logger logger = Logger.getLogger(getClass());
    private static DominoSendEmail _instance = null;

	/**
	 * Creates the sender on first call; later calls return the same object.
	 */
	public static DominoSendEmail getInstance() {
		if (_instance == null) {
			_instance = new DominoSendEmail();
		}
		return _instance;
	}
        
	private DominoSendEmail(){
	}
	
	// 将 "名称/部门/组织" 转换为 Domino 的 "CN=../OU=../O=.." 格式
	private String parseEmailTo(String to){
		if(to==null || to.trim().length()==0 || to.equals("")){
			return null;
		}
		String[]  emailTo =to.split("/");
		// For example "Ann/Sales/Corp" becomes "CN=Ann/OU=Sales/O=Corp". Segments after the third
		// are dropped, and fewer than three yield null.
		if(emailTo.length>=3){
			return "CN="+emailTo[0]+"/OU="+emailTo[1]+"/O="+emailTo[2];
		}
		return null;
	}

    public synchronized void send(Msg email) throws Exception{

        Session session = null;
        Database tempdb = null;
        Document mail = null;
        RichTextItem rtfItem = null;
        
		// The recipient is resolved only after the document is built, so a bad address still
		// reaches the finally block and every created handle is recycled.
		try {
            // 创建Session
            session = NotesFactory.createSession(MsgContent.smtpHost, MsgContent.smtpUser,MsgContent.smtpPassword);

            // 实例化数据库对象
            tempdb = session.getDatabase("","OrgPersonList.nsf");

            // 创建文档
            mail = tempdb.createDocument();

            session.setConvertMIME(false);

            // 设置邮件格式
            mail.replaceItemValue("form", "Memo");

            // 设置邮件主体
            mail.replaceItemValue("Subject", email.getSubject());

            // 设置内容
            rtfItem = mail.createRichTextItem("Body");
            rtfItem.appendText(email.getBody());

            // 发送邮件
            String to = parseEmailTo(email.getTo());
            // A missing or malformed recipient stops the send with a ServiceException instead of
            // handing Domino a null name.
            if(to==null){
            	throw new ServiceException("邮箱账号为空");
            }
            // The false argument keeps the form from being stored with the mail.
            mail.send(false,to);

		} finally {
	        // Recycling frees the native Domino handles, from the rich text item back to the
	        // session, in reverse order of creation.
	        if(rtfItem!=null){
	            rtfItem.recycle();
	        }
	        if(mail!=null){
	        	mail.recycle();
	        }
	        if(tempdb!=null){
	        	tempdb.recycle();
	        }
	        if(session!=null){
            	session.recycle();
            }
	        rtfItem = null;
            mail = null;
            tempdb = null;
            session=null;
		}
    }

    /**
     * Stops at the first failing message, and messages before it are already sent. The nested call
     * re-enters the same lock.
     */
    public synchronized void send(Msg[] emails) throws Exception{	
        for (Msg msg:emails){
        	send(msg);
        }
    }
    
    /**
     * Manual check that builds a sample message and sends it through the shared instance, printing
     * any failure.
     */
    public static void main(String[] args){
    	Msg msg = new Msg();
    	msg.setId("8a4a7d90338d5a1d0133f3f28daf1579");
    	msg.setSubject("1111111111绩效考核待办提醒");
    	msg.setBody("[<html>绩效考核<a href=\"http://app.example:300/kpiWeb\" target=\"_blank\">http://app.example:300/kpiWeb</a></html>]");
    	msg.setCreator("system");
    	msg.setCreatDate(new Date());
    	msg.setType(1);
    	msg.setStatus(3);
    	msg.setSendCount(1);
    	msg.setFrom("绩效邮箱/dept/exampleorg");
    	msg.setTo("绩效邮箱/dept/exampleorg");	
    	try {
			DominoSendEmail.getInstance().send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
 
}
