/*
 * Owns the app's single SQLite database, which ships as an asset and is copied into the app's
 * databases directory. On first construction the asset is copied only when no file exists. If the
 * opened file's stored version is below DATABASE_VERSION, the file is closed, overwritten from the
 * asset and reopened, and then stamped with the current version. Callers reach it through
 * getInstance and run raw SQL through query.
 */
package ralrara.loveHoroscope.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DatabaseHelper {
    private static DatabaseHelper instance = null;
    private SQLiteDatabase database;

    private int version = 0;
    private Context context;

    private DatabaseHelper(Context ctx) {
        this.context = ctx;
        copyDatabase(false);

        //Otvara je za korištenje
        this.database = ctx.openOrCreateDatabase("LoveHoroscopeData.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        this.version = this.database.getVersion();
        //Ukoliko je verzija baze starija kopiraj je ponovno i prepiši
        if (DATABASE_VERSION > this.version) {
            Log.w("DATABASEHANDLER", "DATABASE_VERSION: " + DATABASE_VERSION);
            Log.w("DATABASEHANDLER", "oldVersion: " + this.version);
            // The open file is closed before it is overwritten, and the copy is opened anew.
            this.database.close();
            copyDatabase(true);
            this.database = ctx.openOrCreateDatabase("LoveHoroscopeData.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        }
        // Stamping the version marks the current file as up to date, whether it was just copied or
        // was already there.
        this.database.setVersion(DATABASE_VERSION);
        this.database.setLocale(Locale.getDefault());
        this.database.setLockingEnabled(false);
    }

    public static DatabaseHelper getInstance(Context c) {
        if (instance == null) {
            Log.w("DatabaseLogic", "getInstance");
            instance = new DatabaseHelper(c.getApplicationContext());
        }
        return instance;
    }

    /**
     * With overwriteExisting false this only fills in a missing file; with true it always replaces
     * the file. Any exception is swallowed, so a failed copy goes unnoticed and the caller opens
     * or creates whatever file is there.
     */
    private void copyDatabase(boolean overwriteExisting) {
        try {
            String destPath = context.getApplicationInfo().dataDir
                    + "/databases/LoveHoroscopeData.db";
            File f = new File(destPath);
            if (!f.exists()) {
                Log.w("DATABASEHANDLER", "Database doesn't exist...");
            } else {
                Log.w("DATABASEHANDLER", "Database exist...");
                if (overwriteExisting) {
                    Log.w("DATABASEHANDLER", "Overwriting database...");
                } else {
                    return;
                }
            }
            Log.w("DATABASEHANDLER", "copying database from assets...");
            f = new File(context.getApplicationInfo().dataDir + "/databases/");
            if (!f.exists()) {
                // FileOutputStream fails if the parent directory is missing, so the directory is
                // created first.
                f.mkdir();
            }
            // Both streams are closed when the copy ends, also when it throws.
            try (FileOutputStream out = new FileOutputStream(
                    context.getApplicationInfo().dataDir
                            + "/databases/LoveHoroscopeData.db");
                 InputStream in = context.getAssets().open(
                    "databases/" + "LoveHoroscopeData.db")) {
                int size = 1024;
                byte[] buffer = new byte[size];
                int len = 0;
                // Copies in 1024-byte chunks until read reports the end with -1.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
            Log.w("DATABASEHANDLER", "database copy complete");
        } catch (Exception e) {
        }

    }

    /**
     * Instance field initializers run before the constructor body, so this value is already 6 when
     * the constructor compares against it.
     */
    final int DATABASE_VERSION = 6;


    /**
     * Moves to the first row before returning; the caller owns the cursor and must close it.
     */
    public Cursor query(final String sql) {
        final Cursor cursor = this.database.rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Follows SQLiteDatabase's order: beginTransaction, then markTransactionSuccessful, then
     * endTransaction, which commits only if the transaction was marked.
     */
    public void markTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    public void beginTransaction() {
        this.database.beginTransaction();
    }

    public void endTransaction() {
        this.database.endTransaction();
    }


    public boolean isDatabaseEmpty() throws IllegalArgumentException, IllegalAccessException {
        boolean isEmpty = false;
        Cursor cursor = database.rawQuery("SELECT MAX(id) FROM sign", null);
        cursor.moveToFirst();

        // Reports empty when the query yields no row or MAX(id) is 0; an empty table gives NULL,
        // which getInt reads as 0.
        if (cursor.getCount() == 0 || cursor.getInt(0) == 0) {
            isEmpty = true;
            cursor.close();
        } else {
            cursor.close();
        }

        return isEmpty;
    }

    /***
     * Trazi updateve LoveHoroscope baze na mrezi.
     */
    public void checkForUpdates() {
        // Only fetches the page and prints its elements to standard error. An IOException returns
        // quietly and any other exception is swallowed, and nothing in the database changes.
        try {
            if (isNetworkAvailable()) {
                System.err.println("Check for updates..");
                Document doc;
                try {
                    // need http protocol
                    doc = Jsoup
                            .connect("http://www.appsite.example/lovehoroscopematch/").get();
                } catch (IOException e1) {
                    return;
                }
                System.err.println(doc.getAllElements());
            }
        } catch (Exception e) {

        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True while a network is connected or still connecting; false when there is no active
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
