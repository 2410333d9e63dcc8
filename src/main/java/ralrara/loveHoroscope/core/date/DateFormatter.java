package ralrara.loveHoroscope.core.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
	/**
	 * Metoda koja forrmatira datum po zadanom formatu 
	 * {@link SimpleDateFormat}
	 * @param date datum koji treba formatirati
	 * @param format format po kojem treba formatirati
	 * @return stringvremenski prikaz
	 */
	public static final String formatDate(Date date, String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
		return formatter.format(date);
	}
}
