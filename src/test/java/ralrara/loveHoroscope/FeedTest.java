/*
 * Drives the horoscope screens against a local HoroscopeFeedServer, which answers with the texts
 * in HoroscopeFeedServer.TEXTS; each test reaches it because the JVM's HTTP proxy is pointed at
 * it. The first test reads the same file to know which text each period should show. The others
 * take the feed away, by dropping the network or stopping the server, or empty the sign table so
 * the start screen has to load it. Background work is awaited with Screens.waitFor, never with
 * fixed sleeps in the test itself.
 */
package ralrara.loveHoroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralrara.loveHoroscope.Screens.pick;
import static ralrara.loveHoroscope.Screens.text;
import static ralrara.loveHoroscope.Screens.texts;
import static ralrara.loveHoroscope.Screens.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import feed.HoroscopeFeedServer;

import java.io.FileReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.view.activities.StartingActivity;
import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private HoroscopeFeedServer server;

    /**
     * Runs before each test, so every test gets its own server; the proxy port is read back from
     * getPort() rather than taken from the 0 passed in.
     */
    @Before
    public void startFeed() throws Exception {
        server = new HoroscopeFeedServer(0, HoroscopeFeedServer.TEXTS);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /**
     * Clears both proxy properties so no later test in the same JVM sends plain HTTP to a server
     * that has been stopped.
     */
    @After
    public void stopFeed() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void dailyMonthlyAndYearlyShowTheSignsTextOfThePeriod() throws Exception {
        // Loaded from the file the server answers with, keyed as period prefix plus sign, for
        // example daily.aries, so no expected text has to be written into the test.
        Properties texts = new Properties();
        try (Reader reader = new FileReader(HoroscopeFeedServer.TEXTS.toFile())) {
            texts.load(reader);
        }
        TabsFragmentActivity main = Screens.openMain();
        pick(true, "aries");
        // Each row holds the button label, the key prefix in the texts file and the date pattern
        // the dialog title ends with.
        String[][] periods = {{"Daily horoscope", "daily", "MM.dd.yyyy"}, {"Monthly horoscope", "monthly", "MMMM yyyy"},
                {"Yearly horoscope", "yearly", "yyyy"}};
        for (String[] period : periods) {
            text(main.getTab2Fragment().getView(), period[0]).performClick();
            final Dialog dialog = ShadowDialog.getLatestDialog();
            // The text arrives from a background fetch, so the dialog is polled until the view
            // with id laptop exists.
            Screens.waitFor(() -> dialog.findViewById(R.id.laptop) != null);

            assertEquals(period[0] + " - Aries - " + new SimpleDateFormat(period[2]).format(new Date()),
                    shadowOf(dialog).getTitle());
            assertEquals(texts.getProperty(period[1] + ".aries"),
                    ((TextView) dialog.findViewById(R.id.laptop)).getText().toString().trim());
            // Its banner, loaded after the text, leaves the text above it.
            ShadowLooper.idleMainLooper();
            // The ScrollView sits two levels above the text view; its height is only final after
            // idleMainLooper has let the dialog's banner load.
            ScrollView text = (ScrollView) dialog.findViewById(R.id.laptop).getParent().getParent();
            // Expected height is screen height minus dialog title height minus banner height: with
            // an 800 px screen, a 40 px title and AdManager.adHeight of 70 it would be 690.
            assertEquals(main.getResources().getDisplayMetrics().heightPixels - dialog.findViewById(android.R.id.title).getHeight()
                    - AdManager.adHeight, text.getLayoutParams().height);
            // Dismissed before the next period so that getLatestDialog returns the next period's
            // dialog, not this one.
            dialog.dismiss();
        }
    }

    @Test
    public void offlineShowsTheNotOnlineMessage() {
        TabsFragmentActivity main = Screens.openMain();
        pick(true, "aries");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline, and the dialog that opens must
        // then carry the notOnlineMessage string.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        text(main.getTab2Fragment().getView(), "Daily horoscope").performClick();

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.notOnlineMessage)));
    }

    @Test
    public void failedFetchToastsAndClosesTheDialog() throws Exception {
        // Stopping the server before the click makes the fetch fail while the network still reads
        // as online.
        server.stop();
        TabsFragmentActivity main = Screens.openMain();
        pick(true, "aries");

        text(main.getTab2Fragment().getView(), "Yearly horoscope").performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog closes itself on failure; idling afterwards runs what was posted to the main
        // looper before the toast and banner are checked.
        Screens.waitFor(() -> !dialog.isShowing());
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.unableToRetrieveResults), ShadowToast.getTextOfLatestToast());
        // Closed, not hidden: the main banner shows again.
        assertEquals(View.VISIBLE, views(main.getWindow().getDecorView(), AdView.class, new ArrayList<AdView>())
                .get(0).getVisibility());
    }

    @Test
    public void emptySignTableRunsTheLoadingTaskBeforeTheTabs() throws Exception {
        // An empty sign table makes StartingActivity load signs from the feed; close releases the
        // cursor that query returns.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).query("delete from sign").close();

        final StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // The task may already be done: the dialog was shown, and it goes once the tabs start.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Waits for both, since the loading task may already be done by the time the dialog is
        // fetched.
        Screens.waitFor(() -> start.isFinishing() && !progress.isShowing());

        // The loading task must have requested the match path from the server, and the next
        // activity started must be the tabs screen.
        assertTrue(server.getRequests().contains("/lovehoroscopematch/"));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(TabsFragmentActivity.class.getName(), next.getComponent().getClassName());
    }
}
