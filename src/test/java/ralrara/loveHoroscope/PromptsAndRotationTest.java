/*
 * Covers the dialogs the main screen may show when it opens, and the state it keeps across
 * recreation. The rate prompt is driven by counterToShow and showed in the preferences file named
 * after the package plus .header. The cookie notice depends on SIM country, network country and
 * default time zone, and stops once isFirstRun in localPreferences is false. ratePrompts counts
 * every dialog shown so far, and the latest alert dialog is compared by identity to tell whether a
 * new one appeared.
 */
package ralrara.loveHoroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralrara.loveHoroscope.Screens.header;
import static ralrara.loveHoroscope.Screens.pick;
import static ralrara.loveHoroscope.Screens.text;
import static ralrara.loveHoroscope.Screens.texts;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class PromptsAndRotationTest {
    /**
     * Captured when the test object is created, so a test that changes the JVM-wide default time
     * zone does not leak it into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void fifthOpeningOfTheMatchPageAsksForARating() {
        // Four openings, each created and then destroyed, must show no prompt; the fifth, left
        // open, shows exactly one.
        for (int opening = 1; opening <= 4; opening++) {
            Robolectric.buildActivity(TabsFragmentActivity.class).setup().destroy();
            assertEquals(0, ratePrompts());
        }
        TabsFragmentActivity main = Screens.openMain();
        assertEquals(1, ratePrompts());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains(
                "If you enjoy Love Horoscope, please take a moment to rate it. Thanks for your support!"));

        // Rating closes the prompt, opens the store page through a view intent and records showed
        // as true.
        text(prompt.getWindow().getDecorView(), "Rate it").performClick();

        assertFalse(prompt.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("http://play.google.com/store/apps/details"));
        assertTrue(prefs().getBoolean("showed", false));
    }

    @Test
    public void laterStartsTheCountAgainAndNoThanksEndsIt() {
        // A counter of 4 makes the next opening the fifth, as in the test above, without opening
        // the screen four times.
        prefs().edit().putInt("counterToShow", 4).commit();
        Screens.openMain();
        // Remind me later puts the counter back to 0 and leaves showed false.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remind me later").performClick();
        assertEquals(0, prefs().getInt("counterToShow", -1));
        assertFalse(prefs().getBoolean("showed", true));

        prefs().edit().putInt("counterToShow", 4).commit();
        Screens.openMain();
        // No thanks records showed; the third opening then adds no prompt to the two so far and
        // leaves the counter at 4.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No, thanks").performClick();
        assertTrue(prefs().getBoolean("showed", false));
        Screens.openMain();
        assertEquals(2, ratePrompts());
        assertEquals(4, prefs().getInt("counterToShow", -1));
    }

    @Test
    public void cookieNoticeForAnEuSimUntilItsButtonIsPressed() {
        // The hr SIM code alone is enough for the notice to appear on opening.
        telephony().setSimCountryIso("hr");
        TabsFragmentActivity main = Screens.openMain();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cookies", shadowOf(notice).getTitle());
        // The message is found by its opening words, and its first link must point at the cookie
        // page.
        TextView message = Screens.views(notice, TextView.class).stream()
                .filter(view -> view.getText().toString().startsWith("This app uses cookies")).findFirst().get();
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("http://www.appsite.example/cookieLawOnApp.php", links[0].getURL());

        // Only the neutral button counts as consent: it clears isFirstRun, and the next opening
        // shows no new alert, so the latest alert stays the same object.
        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        Screens.openMain();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cookieNoticeByNetworkOrTimeZoneButNotForAmericans() {
        // A US SIM on a German network still gets the notice; dismissing it records no consent, so
        // the notice can appear again below.
        telephony().setSimCountryIso("us");
        telephony().setNetworkCountryIso("de");
        Screens.openMain();
        AlertDialog byNetwork = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cookies", shadowOf(byNetwork).getTitle());
        byNetwork.dismiss();

        telephony().setNetworkCountryIso("us");
        // With SIM and network both US, a European default zone alone is enough for a new notice.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Zagreb"));
        Screens.openMain();
        AlertDialog byZone = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(byNetwork, byZone);
        byZone.dismiss();

        // A US zone with US codes shows none: the latest alert is still the one shown for Zagreb.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Screens.openMain();
        assertSame(byZone, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recreatedMainScreenKeepsTabSignsAndPairText() {
        // The controller is kept so the same activity can be recreated and later driven through
        // destroy.
        ActivityController<TabsFragmentActivity> controller = Robolectric.buildActivity(TabsFragmentActivity.class).setup();
        ShadowLooper.idleMainLooper();
        pick(true, "aries");
        pick(false, "taurus");
        controller.get().getTabHost().setCurrentTab(2);
        // Read before recreation, to compare with what the rebuilt screen shows.
        String pairText = TabsFragmentActivity.matchFragment.getTable().getContent().getTextViewZodiac().getText().toString();

        TabsFragmentActivity main = controller.recreate().get();
        ShadowLooper.idleMainLooper();

        // After recreation the current tab, both header signs, the pair text, both tab titles and
        // the sign names in tabs two and three must all match the picks made before it.
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertEquals("Aries", header().getTableRowImageNames().getFirst().getText().toString());
        assertEquals("Taurus", header().getTableRowImageNames().getSecond().getText().toString());
        assertEquals(pairText, TabsFragmentActivity.matchFragment.getTable().getContent().getTextViewZodiac().getText().toString());
        assertEquals("Aries", Screens.tabTitle(main.getTabHost(), 1));
        assertEquals("Taurus", Screens.tabTitle(main.getTabHost(), 2));
        assertTrue(texts(main.getTab2Fragment().getView()).contains("Aries"));
        assertTrue(texts(main.getTab3Fragment().getView()).contains("Taurus"));

        // The retained fragments listen for banners once each; closed, none listens any more.
        assertEquals(3, AdManager.adViewListeners.size());
        // Driving the activity through pause, stop and destroy must remove every banner listener.
        controller.pause().stop().destroy();
        assertTrue(AdManager.adViewListeners.isEmpty());
    }

    /**
     * Counts every dialog shown since the test began whose views contain Rate it, so within one
     * test the count can only grow.
     */
    private static long ratePrompts() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> texts(dialog.getWindow().getDecorView()).contains("Rate it")).count();
    }

    /**
     * The rate prompt's preferences, kept in the file named after the package plus .header.
     */
    private static SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName() + ".header", Context.MODE_PRIVATE);
    }

    /**
     * The telephony shadow, through which tests set the SIM and network country codes the cookie
     * notice checks.
     */
    private static org.robolectric.shadows.ShadowTelephonyManager telephony() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }
}
