/*
 * Drives the sign-picking flows of the main screen through Robolectric and checks what each choice
 * shows. The Screens helpers open the main activity and fill one header slot or the other by sign
 * name. The tests then read back the header, the tab titles, the detail fragment, the pair text
 * and the shown dialogs and toasts. Each sign name passed to the helpers is a lowercase key, while
 * the screens show a capitalised display name.
 */
package ralrara.loveHoroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralrara.loveHoroscope.Screens.header;
import static ralrara.loveHoroscope.Screens.pick;
import static ralrara.loveHoroscope.Screens.pickInPicker;
import static ralrara.loveHoroscope.Screens.text;
import static ralrara.loveHoroscope.Screens.texts;
import static ralrara.loveHoroscope.Screens.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;
import ralrara.loveHoroscope.view.horoscope.HoroscopeContent;
import ralrara.loveHoroscope.view.horoscope.RatingRow;
import ralrara.loveHoroscope.view.horoscope.StarImage;
import ralrara.loveHoroscope.view.table.picker.SignImageView;
import ralrara.loveHoroscope.view.table.picker.SignPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

    @Test
    public void pickedSignFillsItsHeaderSlotTabAndDetail() {
        TabsFragmentActivity main = Screens.openMain();
        header().getFirst().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SignPickerDialog);
        // The picker offers one SignImageView per sign, so there are 12 of them.
        assertEquals(12, views(picker, SignImageView.class).size());
        assertTrue(texts(picker.getWindow().getDecorView()).containsAll(List.of("Leo", "Jul 23 - Aug 22")));

        // Choosing a sign must close the picker and update the first header slot, the title of tab
        // 1 and the detail fragment all at once.
        pickInPicker("aries");

        assertFalse(picker.isShowing());
        assertEquals("Aries", header().getTableRowImageNames().getFirst().getText().toString());
        assertEquals("Mar 21 - Apr 19", header().getTableRowImagePeriods().getFirst().getText().toString());
        assertEquals("Aries", Screens.tabTitle(main.getTabHost(), 1));
        assertTrue(texts(main.getTab2Fragment().getView()).contains("Aries"));
    }

    @Test
    public void bothSignsShowThePairTextAndRatingsInEitherOrder() {
        Screens.openMain();
        pick(true, "aries");
        HoroscopeContent content = TabsFragmentActivity.matchFragment.getTable().getContent();
        // With only one slot filled there is no pair yet, so the pair text stays empty and the
        // share icon stays hidden.
        assertEquals("", content.getTextViewZodiac().getText().toString());
        assertEquals(View.INVISIBLE, content.getShareImageView().getVisibility());
        pick(false, "taurus");

        String text = content.getTextViewZodiac().getText().toString();
        assertTrue(text, text.startsWith("\nAries is bold") && text.contains("Taurus"));
        List<RatingRow> rows = views(content, RatingRow.class, new ArrayList<RatingRow>());
        // Four rating rows must appear, and each must hold at least one star image.
        assertEquals(4, rows.size());
        for (RatingRow row : rows) {
            assertFalse(views(row, StarImage.class, new ArrayList<StarImage>()).isEmpty());
        }
        rows.get(0).performClick();
        // Tapping the first rating row toasts its label and score, here "Love: 3.5".
        assertEquals("Love: 3.5", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, content.getShareImageView().getVisibility());

        // The same pair picked the other way round gives the same text.
        pick(true, "taurus");
        pick(false, "aries");
        assertEquals(text, content.getTextViewZodiac().getText().toString());
    }

    @Test
    public void croatianLocaleReadsTheCroatianPairAndSignTexts() {
        // The default locale is swapped so that the app loads its Croatian texts, and the finally
        // block restores it so that later tests in the same JVM keep their locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("hr"));
        try {
            TabsFragmentActivity main = Screens.openMain();
            pick(true, "lion");
            pick(false, "aries");
            assertTrue(pairText(), pairText().startsWith("\nOsoba rođena u znaku Ovna"));
            assertTrue(pairText().contains("znaku Lava"));
            String texts = String.join("\n", texts(main.getTab2Fragment().getView()));
            assertTrue(texts, texts.contains(": \nKao partner, osoba rođena u znaku Lava"));
            assertTrue(texts.contains(": \nKao roditelj"));
            assertTrue(texts.contains(": \nKao dijete"));
            // Concatenating a missing value into a string yields the literal "null", so its
            // absence shows that every role text was found.
            assertFalse(texts.contains("null"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void birthDatePicksTheSignWhoseRangeHoldsIt() {
        Screens.openMain();
        // Months are zero-based as in Calendar, so 7 and 15 mean Aug 15, which falls inside Leo's
        // Jul 23 - Aug 22 range.
        pickByBirthDate(true, 7, 15);
        assertEquals("Leo", header().getTableRowImageNames().getFirst().getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Leo selected by birth date Aug 15"));
        // Leo keeps its own rank: beside aquarius, first in the table, the pair is still found.
        pick(false, "aquarius");
        assertTrue(pairText().startsWith("\nAquarius is"));

        // The range's last day counts, and capricorn's range runs over the year's end.
        pickByBirthDate(true, 3, 19);
        assertEquals("Aries", header().getFirst().getImageName());
        // 0 and 5 mean Jan 5, and 11 and 25 mean Dec 25, so both sides of the year's end must
        // resolve to Capricorn.
        pickByBirthDate(true, 0, 5);
        assertEquals("Capricorn", header().getFirst().getImageName());
        pickByBirthDate(true, 11, 25);
        assertEquals("Capricorn", header().getFirst().getImageName());
    }

    @Test
    public void cancellingTheBirthDateSelectsNothing() {
        Screens.openMain();
        header().getFirst().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        tapPickByBirthDate();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Aug 15 would select Leo if confirmed, so cancelling here shows that a date alone selects
        // nothing.
        datePicker.updateDate(2000, 7, 15);
        datePicker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Posted work is run first so that any deferred effect of the cancel would be visible
        // before the checks.
        ShadowLooper.idleMainLooper();

        // The sign picker stays open with all 12 signs, and the first slot reports no image
        // returned.
        assertTrue(picker.isShowing());
        assertEquals(12, views(picker, SignImageView.class).size());
        assertFalse(header().getFirst().isImageReturned());
    }

    @Test
    public void signTabShowsRoleTextsAndItsImageReopensThePicker() {
        TabsFragmentActivity main = Screens.openMain();
        pick(true, "aries");
        View detail = main.getTab2Fragment().getView();
        String texts = String.join("\n", texts(detail));
        assertTrue(texts, texts.contains("As partner: \nAs a partner Aries is bold"));
        assertTrue(texts.contains("As parent: \nAs a parent Aries"));
        assertTrue(texts.contains("As child: \nAs a child Aries"));
        // The text helper is called only for its lookup of each button label in the detail view.
        for (String button : List.of("Daily horoscope", "Monthly horoscope", "Yearly horoscope", "Compatibility",
                "Famous people", "Famous couples")) {
            text(detail, button);
        }

        // The first star image in the detail view reopens the sign picker, titled "Select a sign",
        // and picking there replaces the first slot and the tab title.
        views(detail, StarImage.class, new ArrayList<StarImage>()).get(0).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Select a sign"));
        pickInPicker("gemini");
        assertEquals("Gemini", header().getFirst().getImageName());
        assertEquals("Gemini", Screens.tabTitle(main.getTabHost(), 1));
    }

    @Test
    public void compatibilityListRatesAllPartnersAndOpensOne() {
        TabsFragmentActivity main = Screens.openMain();
        pick(true, "aries");
        pick(false, "virgo");
        // The detail tab is made current before its Compatibility button is tapped.
        main.getTabHost().setCurrentTab(1);
        text(main.getTab2Fragment().getView(), "Compatibility").performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        View root = list.getWindow().getDecorView();

        List<TableRow> partners = new ArrayList<TableRow>();
        for (TableRow row : views(list, TableRow.class)) {
            // A partner row is recognised as a row with exactly two children whose second child is
            // a LinearLayout holding its rating images, and there is one such row per sign.
            if (row.getChildCount() == 2 && row.getChildAt(1) instanceof LinearLayout) {
                partners.add(row);
                assertFalse(views(row, ImageView.class, new ArrayList<ImageView>()).isEmpty());
            }
        }
        assertEquals(12, partners.size());
        ((TableRow) text(root, "Taurus").getParent()).getChildAt(1).performClick();
        // Tapping the rating cell beside a name toasts that partner's main rating.
        assertEquals("Taurus main rating: 3", ShadowToast.getTextOfLatestToast());

        // Aquarius replaces virgo in the other slot and is found by its own rank.
        text(root, "Aquarius").performClick();
        // The main looper is idled so the posted close and tab switch have run before the list and
        // tab are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(list.isShowing());
        assertEquals(0, main.getTabHost().getCurrentTab());
        assertEquals("Aquarius", header().getSecond().getImageName());
        assertTrue(pairText().startsWith("\nAquarius is"));
    }

    @Test
    public void famousPeopleAndCouplesOfTheSign() {
        TabsFragmentActivity main = Screens.openMain();
        pick(true, "aries");
        View detail = main.getTab2Fragment().getView();

        text(detail, "Famous people").performClick();
        Dialog people = ShadowDialog.getLatestDialog();
        assertTrue(texts(people.getWindow().getDecorView()).contains("Chaplin Charlie - April 16 1889"));
        views(people, ImageView.class).get(0).performClick();
        // The tap is expected to start a web search whose query is the person's list text.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("Chaplin Charlie - April 16 1889", search.getStringExtra(SearchManager.QUERY));
        // With no app for web searches the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        views(people, ImageView.class).get(0).performClick();
        assertTrue(people.isShowing());
        people.dismiss();

        text(detail, "Famous couples").performClick();
        // Famous couples reuse the dialog class of famous people.
        assertSame(ShadowDialog.getLatestDialog().getClass(), people.getClass());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Victoria Beckham (Aries), David Beckham (Taurus)"));
    }

    /**
     * Opens the chosen slot's picker, follows its birth-date link and confirms the given month
     * (zero-based) and day. The year 1990 does not decide the sign. The main looper is then idled
     * so the posted selection is applied before the caller checks it.
     */
    private static void pickByBirthDate(boolean first, int month, int day) {
        (first ? header().getFirst() : header().getSecond()).performClick();
        tapPickByBirthDate();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(1990, month, day);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tapPickByBirthDate() {
        for (TextView view : views(ShadowDialog.getLatestDialog(), TextView.class)) {
            // The link is found by the end of its text, since the label's wording before that may
            // vary.
            if (view.getText().toString().endsWith("pick it by birthdate")) {
                view.performClick();
                return;
            }
        }
        // Failing here names the missing link rather than letting a later cast or null fail
        // obscurely.
        throw new AssertionError("no birth date link");
    }

    private static String pairText() {
        // The pair text is read through the static match fragment, so it reflects whichever
        // activity set that field last.
        return TabsFragmentActivity.matchFragment.getTable().getContent().getTextViewZodiac().getText().toString();
    }
}
