/*
 * Lists famous people born under a sign, sorted by surnameName, and gives each a description of
 * the name followed by the birthday, formatted in the device's default locale with day or month
 * first depending on AppConfig's language suffix.
 */
package ralrara.loveHoroscope.data;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.model.FamousSign;

public class FamousSignDao {
    private Context context;

    public FamousSignDao(Context context) {
        this.context = context;
    }

    public List<FamousSign> findFamousSigns(String sign) {

        final String QUERY = "select  ent.birthday,ent.surnameName  " +
                "from famous_signs as ent "
                + " where ent.sign='"
                + String.valueOf(sign).replace("'", "''")
                + "' order by ent.surnameName "
                ;

        Cursor cursor = DatabaseHelper.getInstance(context).query(QUERY);


        SimpleDateFormat df;
        // A suffix containing hr puts the day first and all others put the month first; with an
        // English locale that gives 05 March 1990 versus March 05 1990.
        if (AppConfig.getLanguageSuffix().contains("hr")) {
            df = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        } else {
            df = new SimpleDateFormat("MMMM dd yyyy", Locale.getDefault());
        }

        List<FamousSign> list = new Vector<FamousSign>();
        while (!cursor.isAfterLast()) {

            // birthday is stored as milliseconds since the epoch, so the formatted day depends on
            // the device's time zone.
            Date bDay = new Date(cursor.getLong(cursor.getColumnIndex("birthday")));
            String surname = cursor.getString(cursor.getColumnIndex("surnameName"));

            // For example, a surnameName of Doe gives Doe - March 05 1990 with the month-first
            // pattern.
            String description = surname+" - " + df.format(bDay);


            FamousSign famousSign = new FamousSign();
            list.add(famousSign);

            famousSign.setBirthday(bDay);
            famousSign.setSurname(surname);
            famousSign.setDescription(description);

            cursor.moveToNext();

        }
        cursor.close();

        return list;

    }

}
