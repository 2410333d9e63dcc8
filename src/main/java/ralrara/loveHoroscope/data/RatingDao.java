/*
 * Reads rating rows in two ways: findRatings takes rows whose name exactly equals the given value
 * and keeps their type and rating, while searchRatings matches names by substring within one type,
 * highest rating first, and keeps name and rating.
 */
package ralrara.loveHoroscope.data;

import android.content.Context;
import android.database.Cursor;

import java.util.List;
import java.util.Vector;

import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.model.Rating;

public class RatingDao {

	private Context context;

	public RatingDao(Context context) {
		this.context = context;
	}

	public List<Rating> findRatings(String locale) {

		// The parameter is called locale but is compared with the name column.
		final String QUERY = "select ent.type, ent.rating, ent.name from rating ent "
				+ " where ent.name='"
				+ String.valueOf(locale).replace("'", "''")
				+ "'";

		Cursor cursor = DatabaseHelper.getInstance(context).query(QUERY);

		List<Rating> list = new Vector<Rating>();

		while (!cursor.isAfterLast()) {

			Integer type = cursor.getInt(cursor.getColumnIndex("type"));
			String rating = cursor.getString(cursor.getColumnIndex("rating"));

			Rating rat = new Rating();
			rat.setType(type);
			rat.setRating(rating);

			list.add(rat);

			cursor.moveToNext();

		}

		cursor.close();

		return list;

	}

	public List<Rating> searchRatings(String criteria, int type) {

		// Quotes are doubled, but % and _ typed into criteria still act as LIKE wildcards; type is
		// an int, so it needs no quoting.
		final String QUERY = "select ent.type, ent.rating, ent.name from rating ent "
				+ " where ent.name like '%"
				+ String.valueOf(criteria).replace("'", "''")
				+ "%' "
				+ " and ent.type="
				+ type
				+ " and ent.name not like '%_hr%' "
                + " order by ent.rating desc ";

		// In the not like filter, _ matches any one character, so every name with hr after at
		// least one character is dropped, not only names containing _hr.
		Cursor cursor = DatabaseHelper.getInstance(context).query(QUERY);

		List<Rating> list = new Vector<Rating>();

		while (!cursor.isAfterLast()) {

			String name = cursor.getString(cursor.getColumnIndex("name"));

			String rating = cursor.getString(cursor.getColumnIndex("rating"));

			Rating rat = new Rating();

			rat.setName(name);
			rat.setRating(rating);

			list.add(rat);

			cursor.moveToNext();

		}

		cursor.close();

		return list;

	}

}
