/*
 * Helpers the tests share to open the main screen, pick signs through the header's picker and poll
 * for background work. The finders walk a view tree depth first from the given root, root
 * included, and match by class or by exact text. A miss throws AssertionError, so a failed lookup
 * reports as a test failure instead of a null.
 */
package ralrara.loveHoroscope;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;
import ralrara.loveHoroscope.view.horoscope.SignRow;
import ralrara.loveHoroscope.view.table.picker.SignImageView;

/** What a user sees and taps, found in the view tree. */
final class Screens {

    static TabsFragmentActivity openMain() {
        TabsFragmentActivity main = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
        // Idling runs whatever setup posted to the main looper before the caller inspects the
        // screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    static SignRow header() {
        // Read through TabsFragmentActivity's static matchFragment, not through an activity the
        // caller holds.
        return TabsFragmentActivity.matchFragment.getTable().getTableRowHeader();
    }

    /** Taps a header slot and, in the picker it opens, the sign with this id. */
    static void pick(boolean first, String signId) {
        (first ? header().getFirst() : header().getSecond()).performClick();
        pickInPicker(signId);
    }

    static void pickInPicker(String signId) {
        // Searches the latest dialog, which the header tap has just opened, for a sign whose image
        // id equals signId.
        for (SignImageView sign : views(ShadowDialog.getLatestDialog(), SignImageView.class)) {
            if (sign.getImageId().equals(signId)) {
                sign.performClick();
                // Idling lets the work the pick posted finish before the caller checks the result.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no sign " + signId + " in the picker");
    }

    /** Runs the main looper until the condition holds, as background work finishes. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds; each round sleeps so background threads
        // can progress, then runs on the main looper what they posted.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, which may have ended on its count alone.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static String tabTitle(TabHost tabHost, int index) {
        return ((TextView) tabHost.getTabWidget().getChildTabViewAt(index).findViewById(android.R.id.title))
                .getText().toString();
    }

    static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        return views(dialog.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    /**
     * Adds matches to found and returns that same list, so one list collects the whole tree; each
     * view is tested before its children.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        // Buttons are TextViews, so their labels are included too.
        for (TextView view : views(root, TextView.class, new ArrayList<TextView>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    static TextView text(View root, String text) {
        for (TextView view : views(root, TextView.class, new ArrayList<TextView>())) {
            // Exact match on the whole text; the first match in tree order wins.
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no text " + text);
    }
}
