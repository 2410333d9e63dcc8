/*
 * Checks sharing of the aries and taurus pair, and how ads change the layout. Sharing taps the
 * share icon and then an item in the alert list: item 0 leads to ShareOnFacebookActivity, item 1
 * to a system chooser. The ad tests measure heights against AdManager.adHeight and check that a
 * dialog over the main screen hides the main banner until it is dismissed. They also follow
 * AdManager.interstitialShownCount as signs are picked.
 */
package ralrara.loveHoroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralrara.loveHoroscope.Screens.header;
import static ralrara.loveHoroscope.Screens.pick;
import static ralrara.loveHoroscope.Screens.text;
import static ralrara.loveHoroscope.Screens.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.LayoutUtil;
import ralrara.loveHoroscope.view.activities.ShareOnFacebookActivity;
import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;
import ralrara.loveHoroscope.view.horoscope.HoroscopeContent;

@RunWith(RobolectricTestRunner.class)
public class ShareAndAdsTest {

    @Test
    public void shareToFacebookPostsTheStoreLinkWithThePairTextAsQuote() {
        // Item 0 of the share list must start the app's Facebook share screen, not a chooser.
        Intent toFacebook = shareAriesAndTaurusVia(0);
        HoroscopeContent content = TabsFragmentActivity.matchFragment.getTable().getContent();
        assertEquals(ShareOnFacebookActivity.class.getName(), toFacebook.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareOnFacebookActivity.class, toFacebook).setup().get();
        // The status is the title line, a newline, then the pair text; a text view holding exactly
        // that must be on screen.
        String status = "Love horoscope for Aries & Taurus\n" + content.getText();
        // As wide as the screen, not as high.
        assertEquals(share.getResources().getDisplayMetrics().widthPixels,
                text(share.getWindow().getDecorView(), status).getMaxWidth());
        // Posting must hand off to Facebook's activity, with extras that carry the store link and
        // the trimmed pair text.
        share.findViewById(R.id.postStatusUpdateButton).performClick();

        Intent facebook = shadowOf(share).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Flattened with deepStrings, so the link and the quote are found even inside nested
        // bundles.
        String extras = String.valueOf(deepStrings(facebook.getExtras()));
        assertTrue(extras, extras.contains(AppConfig.getStoreUrl()));
        assertTrue(extras, extras.contains(content.getText().trim()));
    }

    @Test
    public void shareToOthersSendsSubjectTextAndStoreLink() {
        // Item 1 wraps an ACTION_SEND intent in a chooser; its text is the pair text, then a
        // space, newline and space, then the store link.
        Intent chooser = shareAriesAndTaurusVia(1);
        HoroscopeContent content = TabsFragmentActivity.matchFragment.getTable().getContent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Love horoscope for Aries & Taurus", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(content.getText() + " \n " + AppConfig.getStoreUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadedBannersShrinkTheContentAboveThem() {
        TabsFragmentActivity main = Screens.openMain();
        AdView banner = views(main.getWindow().getDecorView(), AdView.class, new ArrayList<AdView>()).get(0);
        // Reserved height is 50 dp in pixels plus 20: at density 1.0 that is 50 + 20 = 70, at
        // density 2.0 it is 100 + 20 = 120.
        int reserved = Math.round(50 * main.getResources().getDisplayMetrics().density) + 20;
        assertEquals(reserved, AdManager.adHeight);
        // The match content gets what LayoutUtil leaves for content, minus the reserved height.
        int available = LayoutUtil.availableHeight(main.getResources().getDisplayMetrics());
        assertEquals(available - reserved,
                TabsFragmentActivity.matchFragment.getTable().getContent().getLayoutParams().height);

        pick(true, "aries");
        // After a pick, the first ScrollView in tab two, which holds the sign's details, is shrunk
        // by the same amount.
        ScrollView details = views(main.getTab2Fragment().getView(), ScrollView.class, new ArrayList<ScrollView>()).get(0);
        assertEquals(LayoutUtil.availableHeight(main.getResources().getDisplayMetrics()) - reserved,
                details.getLayoutParams().height);

        // Opening the picker hides the main banner at once; the picker's sign list is sized only
        // after idling.
        header().getSecond().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, banner.getVisibility());
        ShadowLooper.idleMainLooper();
        ScrollView signs = views(picker, ScrollView.class).get(0);
        int screen = main.getResources().getDisplayMetrics().heightPixels;
        // The picker's header is the first child of the list's parent; its height and the reserved
        // height are subtracted from the full screen height.
        View pickerHeader = ((ViewGroup) signs.getParent()).getChildAt(0);
        assertEquals(screen - pickerHeader.getHeight() - reserved, signs.getLayoutParams().height);
        picker.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the picker and idling must bring the main banner back.
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The compatibility and famous people lists follow the same rule, with the dialog title in
        // place of the picker header; the button label identifies which case failed.
        for (String button : new String[] {"Compatibility", "Famous people"}) {
            text(main.getTab2Fragment().getView(), button).performClick();
            Dialog list = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, banner.getVisibility());
            ShadowLooper.idleMainLooper();
            ScrollView rows = views(list, ScrollView.class).get(0);
            int title = list.findViewById(android.R.id.title).getHeight();
            assertEquals(button, screen - title - reserved, rows.getLayoutParams().height);
            list.dismiss();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void everySecondSignShowsAnInterstitialAtMostThreeTimes() {
        Screens.openMain();
        String[] signs = {"aries", "taurus", "gemini", "cancer", "lion", "virgo", "libra", "scorpio"};
        // Running count after each pick: an interstitial on every second pick, so after picks 2, 4
        // and 6, and none on the eighth because three is the limit.
        int[] shown = {0, 1, 1, 2, 2, 3, 3, 3};
        for (int i = 0; i < signs.length; i++) {
            // Even indexes fill the first header slot, odd ones the second.
            pick(i % 2 == 0, signs[i]);
            assertEquals(signs[i], shown[i], AdManager.interstitialShownCount);
        }
    }

    @Test
    public void interstitialOnlyArgumentHidesTheBannerUntilItCloses() {
        TabsFragmentActivity main = Screens.openMain();
        AdView banner = views(main.getWindow().getDecorView(), AdView.class, new ArrayList<AdView>()).get(0);
        Bundle onlyAd = new Bundle();
        // The value is the string true, not a boolean.
        onlyAd.putString("onlyCreateInterstitial", "true");

        // This argument must show one interstitial and hide the banner while putting no sign into
        // either header slot; idling brings the banner back.
        main.applyArguments(onlyAd);

        assertEquals(1, AdManager.interstitialShownCount);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(!header().getFirst().isImageReturned() && !header().getSecond().isImageReturned());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** Shows the aries and taurus pair, taps share and the given item; gives the started intent. */
    private static Intent shareAriesAndTaurusVia(int item) {
        TabsFragmentActivity main = Screens.openMain();
        pick(true, "aries");
        pick(false, "taurus");
        TabsFragmentActivity.matchFragment.getTable().getContent().getShareImageView().performClick();
        // Position and id are both the item index: 0 for Facebook, 1 for other apps.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Writes key=value; for each entry and inlines nested bundles in place, so one contains check
     * reaches values at any depth.
     */
    private static StringBuilder deepStrings(Bundle bundle) {
        StringBuilder all = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            all.append(key).append('=').append(value instanceof Bundle ? deepStrings((Bundle) value) : value).append(';');
        }
        return all;
    }
}
