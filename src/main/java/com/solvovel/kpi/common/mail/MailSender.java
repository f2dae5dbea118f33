/*
 * Sends plain-text mail over SMTP, using settings loaded once from the mail.properties classpath
 * resource when the class is first used. The Mail overload merges the cc addresses and the main
 * address into one recipient array and delegates to the array overload. That method fills in
 * defaults for a null sender, subject and date, connects with the configured host and credentials,
 * and sends the message to every address. Any failure while building or sending the message is
 * rethrown as MailException.
 */
package com.solvovel.kpi.common.mail;

import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 邮件发送工具类
 * 
 */
public class MailSender {

	private static Log log = LogFactory.getLog(MailSender.class);
	public static String smtp_host;
	public static String smtp_user;
	public static String smtp_passwd;
	public static String smtp_auth;
	
	public static String default_mail_from;
	public static String default_mail_subject;
	
	static{
		init();
	}
	
	private static void init(){
		Properties info = new Properties();
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		try{
			// Only IOException is handled here, and in that case every setting keeps its null
			// value.
			info.load(classLoader.getResourceAsStream("mail.properties")); 
			smtp_host       = info.getProperty("smtp.host");
			smtp_user       = info.getProperty("smtp.user");
			smtp_passwd     = info.getProperty("smtp.passwd");
			smtp_auth   	= info.getProperty("smtp.auth");
			
			default_mail_from = info.getProperty("default.mail.from");
			default_mail_subject = info.getProperty("default.mail.subject");
		}catch(IOException e){
			log.debug("\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\u0221\u02a7\ufffd\ufffd!");
		}
	}

	public static void sendMail(String[] mailTo, String mailFrom, String subject, String msg, Date sendDate)
			throws MailException {
		// A null or empty recipient array fails with an unchecked exception before any SMTP work
		// starts.
		if (mailTo == null || mailTo.length < 1)
			throw new RuntimeException("邮件人不能为");

		Properties props = new Properties();
		props.put("mail.smtp.host", smtp_host);
		// SMTP authentication is switched on when smtp.auth is absent from the properties.
		props.put("mail.smtp.auth", smtp_auth==null?"true":smtp_auth);// 指定是否需要SMTP验证
		javax.mail.Session mailSession = javax.mail.Session.getDefaultInstance(props, null);
		try {
			javax.mail.internet.InternetAddress from = new javax.mail.internet.InternetAddress(
					mailFrom==null?default_mail_from:mailFrom);
			javax.mail.internet.InternetAddress[] to = new javax.mail.internet.InternetAddress[mailTo.length];
			for (int i = 0; i < mailTo.length; i++)
				to[i] = new javax.mail.internet.InternetAddress(mailTo[i]);
			javax.mail.Message mail = new javax.mail.internet.MimeMessage(mailSession);
			mail.setFrom(from);
			// Only to[0] goes into the To header, but sendMessage delivers to every entry of to,
			// so the other addresses receive the message without appearing in that header.
			mail.setRecipient(javax.mail.Message.RecipientType.TO, to[0]);// 发送给第一个人
			mail.setSentDate(sendDate==null? new java.util.Date():sendDate);
			mail.setSubject(subject==null?default_mail_subject:subject);
			mail.setText(msg);
			javax.mail.Transport trans = mailSession.getTransport("smtp");
			trans.connect(smtp_host,smtp_user,smtp_passwd);
			try {
				trans.sendMessage(mail, to);
			} finally {
				// Closing in finally releases the SMTP connection even when sending fails.
				trans.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is only printed, and callers receive a new MailException in
			// its place.
			throw new MailException("\ufffd\u02bc\ufffd\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\ufffd");
		}

	}
	
	public static void sendMail(Mail mail) throws MailException{
		String[] toAddress;
		// For cc {a,b} and to address c, the array becomes {a,b,c}. With no cc it is just {c},
		// because the main address always fills the last slot.
		if(mail.getCcAddress()!=null){
			toAddress = new String[mail.getCcAddress().length+1];
			System.arraycopy(mail.getCcAddress(), 0, toAddress, 0, mail.getCcAddress().length);
		}else
			toAddress = new String[1];
		toAddress[toAddress.length-1] = mail.getToAddress();
		sendMail(toAddress, mail.getFromAddress(), mail.getSubject(), mail.getBody(), mail.getSendDate());
	}

	/**
	 * Sends a test message that leaves the sender, subject and date null, so the configured
	 * defaults and the current time are used.
	 */
	public static void main(String[] args) throws Exception {
		Mail mail = new Mail();
		mail.setToAddress("someone@mailhost.example");
		mail.setBody("hi");
		MailSender.sendMail(mail);
		
	}

}
