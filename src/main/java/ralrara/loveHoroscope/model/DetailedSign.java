/*
 * Holds the text that DetailedSignDao reads for a sign and type.
 */
package ralrara.loveHoroscope.model;

public class DetailedSign {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
