/*
 * Reads one compatibility entry by name and locale through DatabaseHelper's shared instance and
 * copies its name, text and locale into a Compatibility.
 */
package ralrara.loveHoroscope.data;

import android.content.Context;
import android.database.Cursor;

import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.model.Compatibility;

public class CompatibilityDao {

	private Context context;

	public CompatibilityDao(Context context) {
		this.context = context;
	}

	public Compatibility findCompatibility(String name, String locale) {

		// Quotes are doubled so O'Neil becomes O''Neil inside the literal; String.valueOf turns a
		// null argument into the text null.
		final String QUERY = "select ent.name, ent.text, ent.locale from compatibility ent "
				+ " where ent.name='"
				+ String.valueOf(name).replace("'", "''")
				+ "' and ent.locale='"
				+ String.valueOf(locale).replace("'", "''")
				+ "'";

		// The isAfterLast check below relies on this cursor starting on its first row.
		Cursor cursor = DatabaseHelper.getInstance(context).query(QUERY);

		// Returned even when nothing matches, with every field left null, so callers never get
		// null from this method.
		Compatibility entity = new Compatibility();

		// only the first row is read
		if (!cursor.isAfterLast()) {

			String name1 = cursor.getString(cursor.getColumnIndex("name"));
			String text = cursor.getString(cursor.getColumnIndex("text"));
			String locale1 = cursor.getString(cursor.getColumnIndex("locale"));

			entity.setName(name1);
			entity.setText(text);
			entity.setLocale(locale1);

			cursor.moveToNext();

		}

		cursor.close();

		return entity;

	}

}
