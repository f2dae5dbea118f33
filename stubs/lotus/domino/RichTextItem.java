/*
 * Stand-in for lotus.domino.RichTextItem from IBM/HCL Notes.jar (NCSO.jar), which no public
 * registry serves. Used by com.solvovel.kpi.common.message.service.email.DominoSendEmail
 * for the memo body: it only collects the appended text.
 */
package lotus.domino;

public class RichTextItem {

	private final StringBuilder text = new StringBuilder();

	RichTextItem() {
	}

	public void appendText(String text) {
		if (text != null) {
			this.text.append(text);
		}
	}

	public String getText() {
		return text.toString();
	}

	public void recycle() {
	}
}
