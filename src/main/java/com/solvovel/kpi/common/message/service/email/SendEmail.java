/*
 * Builds and sends HTML email over SMTP through one shared, lazily created instance. The setter
 * methods fill one reused MimeMessage and a Multipart body, and sendout connects with the SMTP
 * host and credentials from MsgContent and transmits the message. send(Msg) runs the steps in the
 * required order: subject, body, recipients, sender, then sendout. Synchronizing send means
 * concurrent callers cannot interleave their edits to the shared message.
 */
package com.solvovel.kpi.common.message.service.email;

import com.solvovel.kpi.common.message.MsgContent;
import com.solvovel.kpi.common.message.service.ISendEmail;
import com.solvovel.kpi.common.message.vo.Msg;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendEmail implements ISendEmail{
    private MimeMessage mimeMsg; 
    private Session session;    
    private Properties props; 
    private Multipart mp;
    
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static SendEmail _instance = null;

	public static SendEmail getInstance() {
		if (_instance == null) {
			_instance = new SendEmail();
		}
		return _instance;
	}
	
    private SendEmail() {
    	if (props == null){
    		// System.getProperties returns the JVM's live system properties, so the puts below
    		// change them for the whole process.
    		props =System.getProperties();
    	}
        props.put("mail.smtp.host", MsgContent.smtpHost);  
        props.put("mail.smtp.auth", MsgContent.smtpUser==null?"fasle":"true");  

        // The message is built once here and reused for every send, so each setter overwrites the
        // previous message's values.
        session = Session.getDefaultInstance(props, null); 
        mimeMsg = new MimeMessage(session); 

    }

    public boolean setSubject(String mailSubject) { 
        System.out.print("设置邮件主题"); 
        try {
            mimeMsg.setSubject(mailSubject); 
            return true;
        }
        catch (Exception e) { 
            System.err.print("设置邮件主题发生错误"); 
            return false; 
        } 
    }

    public boolean setBody(String mailBody) { 
        try {
            BodyPart bp = new MimeBodyPart(); 
            // Prepends an HTML meta tag declaring GB2312 so mail clients render the body in the
            // same charset as the content type.
            bp.setContent("<meta http-equiv=Content-Type content=text/html; charset=gb2312>" + mailBody,"text/html;charset=GB2312");
            // Each call replaces the multipart, which drops any attachments added earlier, so
            // addFileAffix must run after setBody.
            mp = new MimeMultipart();
            mp.addBodyPart(bp);
            return true;
        }
        catch (Exception e) { 
            System.err.print("设置邮件正文时发生错误！"+e); 
            return false; 
        } 
    }
	

   	public boolean addFileAffix(String filename){   
        System.out.print("增加邮件附件"+filename); 
        // A null filename counts as success and attaches nothing.
        if(filename==null){
        	return true;
        }
   		try{ 
   			BodyPart bp = new MimeBodyPart(); 
            FileDataSource fileds=new FileDataSource(filename);
            bp.setDataHandler(new DataHandler(fileds)); 
            bp.setFileName(fileds.getName()); 
            // Before setBody has run, mp is null; the resulting exception is caught and the method
            // returns false.
            mp.addBodyPart(bp); 
   			return true; 
   		}
   		catch (Exception e) { 
            System.err.print("增加邮件附件"+filename+"发生错误"+e); 
            return false; 
   		} 
   	} 
	

    public boolean setFrom(String from) { 
        System.out.print("设置发信人！"); 
        try { 
            mimeMsg.setFrom(new InternetAddress(from));  
            return true; 
        } catch (Exception e) { 
            return false; 
        } 
    }

    public boolean setTo(String to){ 
        // Returns false on null; send turns that result into a MessagingException.
        if(to == null)return false; 
        try { 
            mimeMsg.setRecipients(Message.RecipientType.TO,InternetAddress.parse(to)); 
            return true; 
        } catch(Exception e) { 
            return false; 
        } 
    }
	

    public boolean setCopyTo(String copyto){ 
        if(copyto == null)return false; 
        try { 
            mimeMsg.setRecipients(Message.RecipientType.CC,InternetAddress.parse(copyto));

            return true; 
        } catch(Exception e) { 
            return false; 
        } 
    }	

    public void sendout() throws MessagingException {
        // Attaches whichever multipart setBody last built.
        mimeMsg.setContent(mp); 
        mimeMsg.saveChanges(); 
        // Builds a fresh session from the same properties for the transport, separate from the
        // default session that holds the message.
        Session mailSession = Session.getInstance(props, null); 
        Transport transport = mailSession.getTransport("smtp");

        // If connect fails, the exception propagates before the try block, so there is no open
        // transport to close.
        transport.connect(MsgContent.smtpHost, MsgContent.smtpUser, MsgContent.smtpPassword); 
        try {
            transport.sendMessage(mimeMsg,mimeMsg.getRecipients(Message.RecipientType.TO));
        } finally {
            transport.close(); 
        }
    }

    /**
     * Only a recipient failure stops the send; subject, body and sender failures are ignored.
     */
    public synchronized void send(Msg email) throws MessagingException{
	   setSubject(email.getSubject()); 
	   setBody(email.getBody());
	   if (!setTo(email.getTo())) {
		   throw new MessagingException("设置收件人发生错误");
	   }
	   setFrom(email.getFrom());
	   
	   sendout();
    }

    public synchronized void send(Msg[] emails) throws MessagingException{	
        // Stops at the first failing message; messages sent before it stay sent.
        for (int i=0;i<emails.length;i++)
        	send(emails[i]);
    }
    

    /**
     * Demo that sends one HTML test message with the same address as sender and recipient.
     */
    public static void main(String[] args){
    	
    	SendEmail sendEmail = SendEmail.getInstance();
    	
    	 Msg email = new Msg();
	     email.setSubject("测试");
	     email.setBody("<center><font size=3 color=blue>项目:</font><font>示例OA</font></center>");
	     
	     String test = "mailbox@mail.example";
	     email.setTo("mailbox@mail.example");
	     email.setFrom(test);
	     
	     try {
	    	 sendEmail.send(email);
		} catch (Exception e) {
			e.printStackTrace();
		}
    } 
}
