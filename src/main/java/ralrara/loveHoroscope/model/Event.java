/*
 * Plain holder for an event's title, description, name and start and end dates, each with a getter
 * and setter; the setters store the given Date objects themselves, so later changes to those
 * objects show through the getters.
 */
package ralrara.loveHoroscope.model;

import java.util.Date;

public class Event {
	private String title;
	public String getTitle() {
		return title;
	}

	private String description;

	public String getDescription() {
		return description;
	}
	
	private Date startDate;

	private Date endDate;

	public Date getEndDate() {
		return endDate;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
}
