/*
 * Stand-in for lotus.domino.NotesFactory from IBM/HCL Notes.jar (NCSO.jar), which no
 * public registry serves. Used by com.solvovel.kpi.common.message.service.email.DominoSendEmail.
 * Only createSession(host, user, password) is provided; the session hands memos to SMTP.
 */
package lotus.domino;

public class NotesFactory {

	private NotesFactory() {
	}

	/**
	 * @param host SMTP host (empty: smtp.host of mail.properties or system property mail.smtp.host)
	 * @param user SMTP user / sender address (may be empty)
	 * @param password SMTP password (may be empty)
	 */
	public static Session createSession(String host, String user, String password) {
		// Declares no NotesException, unlike Notes, where a failed server login throws it.
		return new Session(host, user, password);
	}
}
