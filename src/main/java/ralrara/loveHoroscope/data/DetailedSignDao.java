/*
 * Looks up the descriptive text for a sign and type in detailed_sign and returns it in a
 * DetailedSign.
 */
package ralrara.loveHoroscope.data;

import android.content.Context;
import android.database.Cursor;

import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.model.DetailedSign;

public class DetailedSignDao {

	private Context context;

	public DetailedSignDao(Context context) {
		this.context = context;
	}

	public DetailedSign findDetailedSigns(String sign, String type) {

		// Only txt is read back below; quotes in both values are doubled so they stay inside the
		// SQL literals.
		final String QUERY = "select ent.txt, ent.type from detailed_sign as ent "
				+ " where ent.sign='"
				+ String.valueOf(sign).replace("'", "''")
				+ "' and ent.type='"
				+ String.valueOf(type).replace("'", "''")
				+ "'";

		Cursor cursor = DatabaseHelper.getInstance(context).query(QUERY);

		DetailedSign entity = new DetailedSign();

		// Each row overwrites the text, so with several matches the last row read wins; with none,
		// getText stays null.
		while (!cursor.isAfterLast()) {

			String incomingText = cursor
					.getString(cursor.getColumnIndex("txt"));

			entity.setText(incomingText);

			cursor.moveToNext();

		}

		cursor.close();

		return entity;

	}

}
