/*
 * Holds one famous_signs row from FamousSignDao; only the ready-made description can be read back,
 * as birthday and surname have setters but no getters.
 */
package ralrara.loveHoroscope.model;

import java.util.Date;

public class FamousSign {
	private String description;
	private Date birthday;
	private String surname;

	public String getDescription() {
		return description;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}
	
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	
}
