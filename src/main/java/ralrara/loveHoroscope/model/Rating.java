/*
 * Holds one rating row; findRatings fills type and rating, while searchRatings fills name and
 * rating and leaves type at 0.
 */
package ralrara.loveHoroscope.model;

public class Rating {

	private String name;

	private String rating;

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRating() {
		return this.rating;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
	
	
	
}
