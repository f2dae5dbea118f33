/*
 * Stand-in for lotus.domino.Session from IBM/HCL Notes.jar (NCSO.jar), which no public
 * registry serves. Used by com.solvovel.kpi.common.message.service.email.DominoSendEmail.
 * Instead of a Domino server it keeps the SMTP settings used to send memos via javax.mail:
 * host = the host given to NotesFactory.createSession, else smtp.host of classpath
 * mail.properties, else system property mail.smtp.host; sender = user if it is an e-mail
 * address, else default.mail.from of mail.properties, else system property mail.from.
 */
package lotus.domino;

import java.io.InputStream;
import java.util.Properties;

public class Session {

	private final String host;
	private final String user;
	private final String password;
	private final String from;
	private boolean convertMIME = true;

	Session(String host, String user, String password) {
		Properties conf = new Properties();
		try {
			InputStream in = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("mail.properties");
			if (in != null) {
				try {
					conf.load(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			// no mail.properties: use the arguments and system properties only
		}
		this.host = firstNonEmpty(host, conf.getProperty("smtp.host"), System.getProperty("mail.smtp.host"));
		this.user = emptyToNull(user);
		this.password = emptyToNull(password);
		this.from = firstNonEmpty(user != null && user.indexOf('@') > 0 ? user : null,
				conf.getProperty("default.mail.from"), System.getProperty("mail.from"));
	}

	public Database getDatabase(String server, String database) {
		return new Database(this);
	}

	public void setConvertMIME(boolean convertMIME) {
		this.convertMIME = convertMIME;
	}

	public boolean isConvertMIME() {
		return convertMIME;
	}

	public void recycle() {
	}

	String getHost() {
		return host;
	}

	String getUser() {
		return user;
	}

	String getPassword() {
		return password;
	}

	String getFrom() {
		return from;
	}

	private static String emptyToNull(String s) {
		return s == null || s.trim().length() == 0 ? null : s.trim();
	}

	private static String firstNonEmpty(String... values) {
		for (String v : values) {
			if (emptyToNull(v) != null) {
				return v.trim();
			}
		}
		return null;
	}
}
