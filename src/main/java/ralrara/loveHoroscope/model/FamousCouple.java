/*
 * Holds one famous_couples row, copied column for column by FamousCouplesDao into two signs and
 * two names, each with a getter and setter.
 */
package ralrara.loveHoroscope.model;

public class FamousCouple {

	private String sign1;
	private String sign2;
	private String name1;
	private String name2;

	public String getSign1() {
		return sign1;
	}

	public void setSign1(String sign1) {
		this.sign1 = sign1;
	}

	public String getSign2() {
		return sign2;
	}

	public void setSign2(String sign2) {
		this.sign2 = sign2;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

}
