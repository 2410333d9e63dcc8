/*
 * Lists famous_couples rows where the given value equals either sign1 or sign2, turning each row
 * into a FamousCouple in cursor order.
 */
package ralrara.loveHoroscope.data;

import android.content.Context;
import android.database.Cursor;

import java.util.List;
import java.util.Vector;

import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.model.FamousCouple;

public class FamousCouplesDao {
	private Context context;

	public FamousCouplesDao(Context context) {
		this.context = context;
	}

	public List<FamousCouple> findFamousCouples(String name) {

		// The same escaped value is tested against both columns, so a couple with that sign on
		// both sides still appears once; with no order by, SQLite picks the row order.
		final String QUERY = "select ent.sign1, ent.sign2, ent.name1, ent.name2 from famous_couples ent "
				+ " where ent.sign1='"
				+ String.valueOf(name).replace("'", "''")
				+ "' "
				+ " or ent.sign2='"
				+ String.valueOf(name).replace("'", "''")
				+ "' ";

		Cursor cursor = DatabaseHelper.getInstance(context).query(QUERY);

		// An empty Vector is returned when nothing matches.
		List<FamousCouple> list = new Vector<FamousCouple>();

		while (!cursor.isAfterLast()) {

			String sign1 = cursor.getString(cursor.getColumnIndex("sign1"));
			String sign2 = cursor.getString(cursor.getColumnIndex("sign2"));
			String name1 = cursor.getString(cursor.getColumnIndex("name1"));
			String name2 = cursor.getString(cursor.getColumnIndex("name2"));
			
			FamousCouple incoming = new FamousCouple();
			// Adding before the setters works because the list holds the same object that is
			// filled next.
			list.add(incoming);
			
			incoming.setSign1(sign1);
			incoming.setSign2(sign2);
			incoming.setName1(name1);
			incoming.setName2(name2);

			cursor.moveToNext();

		}
		cursor.close();

		return list;

	}

}
