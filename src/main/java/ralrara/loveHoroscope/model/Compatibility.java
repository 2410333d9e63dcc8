/*
 * Holds one compatibility entry filled by CompatibilityDao; only text has a getter, so name and
 * locale are stored but not read back here.
 */
package ralrara.loveHoroscope.model;

public class Compatibility {
	private String name;
	private String text;
	private String locale;
	
	public String getText() {
		return text;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	
}
