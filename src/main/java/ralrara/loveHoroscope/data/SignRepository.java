/*
 * Reads sign rows from the bundled SQLite database into Event objects, either all rows or one row
 * by name. Both queries go through DatabaseHelper, whose cursor already sits on the first row.
 * readSign turns each row into an Event with dates in the current year and a localized range
 * label.
 */
package ralrara.loveHoroscope.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.core.date.DateFormatter;
import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.model.Event;

public class SignRepository {
    private Context context;

    public SignRepository(Context context) {
        this.context = context;
    }

    /**
     * Maps the cursor's current row: name to name, image to title, and the day.month start and end
     * columns to dates in the current year. For example "21.3" gets "." and the year appended and
     * then parses with dd.MM.yyyy.
     */
    private Event readSign(Cursor c) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy",
                Locale.getDefault());
        SimpleDateFormat stringDateFormat;
        // Labels are day-first for the "_hr" languages and month-first otherwise, e.g. "21 Mar"
        // versus "Mar 21" in an English locale.
        if (AppConfig.getLanguageSuffix().contains("hr"))
            stringDateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        else
            stringDateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
        String name = c.getString(c.getColumnIndex("name"));
        String image = c.getString(c.getColumnIndex("image"));
        String dateStartString = c.getString(c.getColumnIndex("startDate"));
        Event event = new Event();
        event.setName(name);
        event.setTitle(image);
        // The stored start date "23.1" stands for 23.10.
        if (dateStartString.equals("23.1"))
            dateStartString = "23.10";
        dateStartString += ".";
        dateStartString += DateFormatter.formatDate(new Date(), "yyyy");
        String dateEndString = c.getString(c.getColumnIndex("endDate")) + ".";
        dateEndString += DateFormatter.formatDate(new Date(), "yyyy");

        try {
            Date startDate = dateFormat.parse(dateStartString);
            String startStringDate = stringDateFormat
                    .format(startDate);
            event.setStartDate(startDate);
            Date endDate = dateFormat.parse(dateEndString);
            String endStringDate = stringDateFormat
                    .format(endDate);
            event.setEndDate(endDate);
            event.setDescription(startStringDate + " - " + endStringDate);
        } catch (ParseException e) {
            // A malformed stored date stops the read with an unchecked exception instead of
            // returning a partial Event.
            throw new RuntimeException(e);
        }
        return event;
    }

    public List<Event> getAllSigns() {
        List<Event> results = new Vector<Event>();
        DatabaseHelper adapter = DatabaseHelper.getInstance(context);
        String sqlString = "select " + " ent.name, " + " ent.image, "
                + " ent.startDate, " + " ent.endDate " + " from sign ent ";
        Cursor c = adapter.query(sqlString);
        // The cursor starts on the first row; an empty table is already after-last, so the result
        // is an empty list.
        while (!c.isAfterLast()) {
            results.add(readSign(c));
            c.moveToNext();
        }
        c.close();
        return results;
    }

    public Event getSignByName(String name) {
        Event result = null;
        DatabaseHelper adapter = DatabaseHelper.getInstance(context);
        // The name is quoted and escaped as an SQL literal; a null name becomes the text "null".
        String sqlString = "select " + " ent.name, " + " ent.image, "
                + " ent.startDate, " + " ent.endDate " + " from sign ent "
                + " where ent.name=" + DatabaseUtils.sqlEscapeString(String.valueOf(name));
        Cursor c = adapter.query(sqlString);
        // Only the first matching row is used; the result is null when no row matches.
        if (!c.isAfterLast()) {
            result = readSign(c);
            c.moveToNext();
        }
        c.close();
        return result;
    }
}
