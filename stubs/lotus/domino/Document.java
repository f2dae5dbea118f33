/*
 * Stand-in for lotus.domino.Document from IBM/HCL Notes.jar (NCSO.jar), which no public
 * registry serves. Used by com.solvovel.kpi.common.message.service.email.DominoSendEmail.
 * send() hands the memo (items "Subject" and rich text "Body") to SMTP through javax.mail.
 * A body written as "[<html>...</html>]" (the Notes convention) is sent as HTML.
 * A Notes name "CN=a/OU=b/O=c" (what DominoSendEmail sends to) is delivered to the SMTP address a@b.c,
 * standing in for the Domino directory; any other recipient must be an e-mail address.
 */
package lotus.domino;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Document {

	private final Session session;
	private final Map<String, Object> items = new HashMap<String, Object>();

	Document(Session session) {
		this.session = session;
	}

	public void replaceItemValue(String name, Object value) {
		items.put(name.toLowerCase(), value);
	}

	public RichTextItem createRichTextItem(String name) {
		RichTextItem item = new RichTextItem();
		items.put(name.toLowerCase(), item);
		return item;
	}

	public void send(boolean attachForm, String recipient) throws MessagingException {
		if (recipient != null && recipient.matches("CN=[^/]+/OU=[^/]+/O=.+")) {
			recipient = recipient.replaceFirst("CN=([^/]+)/OU=([^/]+)/O=(.+)", "$1@$2.$3");
		}
		if (recipient == null || recipient.indexOf('@') < 0) {
			throw new MessagingException("not an e-mail address: " + recipient);
		}
		if (session.getHost() == null) {
			throw new MessagingException("no SMTP host (createSession host, mail.properties smtp.host or -Dmail.smtp.host)");
		}
		// other javax.mail settings (e.g. mail.smtp.port) come from system properties
		Properties props = new Properties();
		props.putAll(System.getProperties());
		props.put("mail.smtp.host", session.getHost());
		javax.mail.Session mailSession = javax.mail.Session.getInstance(props);
		MimeMessage message = new MimeMessage(mailSession);
		if (session.getFrom() != null) {
			message.setFrom(new InternetAddress(session.getFrom()));
		}
		message.setRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(recipient));
		message.setSubject(text(items.get("subject")), "UTF-8");
		String body = text(items.get("body"));
		if (body.startsWith("[<html>") && body.endsWith("]")) {
			message.setContent(body.substring(1, body.length() - 1), "text/html;charset=UTF-8");
		} else {
			message.setText(body, "UTF-8");
		}
		message.setSentDate(new Date());
		Transport transport = mailSession.getTransport("smtp");
		try {
			transport.connect(session.getHost(), session.getUser(), session.getPassword());
			message.saveChanges();
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			transport.close();
		}
	}

	public void recycle() {
	}

	private static String text(Object value) {
		if (value instanceof RichTextItem) {
			return ((RichTextItem) value).getText();
		}
		return value == null ? "" : String.valueOf(value);
	}
}
