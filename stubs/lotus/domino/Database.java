/*
 * Stand-in for lotus.domino.Database from IBM/HCL Notes.jar (NCSO.jar), which no public
 * registry serves. Used by com.solvovel.kpi.common.message.service.email.DominoSendEmail,
 * which only creates a memo document in it.
 */
package lotus.domino;

public class Database {

	private final Session session;

	Database(Session session) {
		this.session = session;
	}

	public Document createDocument() {
		return new Document(session);
	}

	public void recycle() {
	}
}
