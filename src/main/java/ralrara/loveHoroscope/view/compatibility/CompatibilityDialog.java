/*
 * Shows a full-screen, semi-transparent dialog that lists the compatibility ratings of one zodiac
 * sign with each partner sign as rows of stars, with a banner ad pinned to the bottom. The
 * constructor reads the ratings from RatingDao through loadSignRows, which packs them into one
 * delimited string. buildRatingTable parses that string back into one row per partner, and
 * addStarImages draws each row's stars. Tapping a partner name hands that sign's image details to
 * the main activity, switches to the first tab and dismisses the dialog; tapping a row of stars
 * toasts the numeric rating. The main activity's own ad is paused while the dialog is open and
 * resumed on dismiss, and once the dialog's banner loads, adjustScrollHeight shrinks the list so
 * it ends above the banner.
 */
package ralrara.loveHoroscope.view.compatibility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.RatingDao;
import ralrara.loveHoroscope.data.SignImages;
import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.model.Rating;
import ralrara.loveHoroscope.view.horoscope.StarImage;
import ralrara.loveHoroscope.view.table.picker.SignImageView;

public class CompatibilityDialog extends Dialog {

    /**
     * Sign key with two uses: it is the RatingDao query key, and loadSignRows strips it out of
     * each pairing name.
     */
    private String signId;
    private String signName;
    private Activity activity;
    private RatingDao store;
    /**
     * Supplies string resources, the selected period and the horoscope table that a name tap
     * updates.
     */
    private CompatibilityFragment fragment;
    private RelativeLayout container;

    private ScrollView scrollView;
    private AdView adView;
    private DisplayMetrics metrics;

    public CompatibilityDialog(Context context, Activity activity, String signId, String signName, CompatibilityFragment fragment) {
        // Theme_Black gives a full-screen dark dialog; the window background set below replaces
        // its opaque fill.
        super(context, android.R.style.Theme_Black);
        this.signId = signId;
        this.signName = signName;
        this.activity = activity;
        this.fragment = fragment;
        store = new RatingDao(context);

        this.setCanceledOnTouchOutside(true);

        Drawable d = new ColorDrawable(Color.BLACK);
        // Alpha 230 of 255 makes the black backdrop about 90% opaque, so the screen behind shows
        // faintly.
        d.setAlpha(230);
        getWindow().setBackgroundDrawable(d);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        container = new RelativeLayout(getContext());
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(container);
        // The title is the localized prefix, a dash and the sign name.
        setTitle(this.activity.getString(R.string.compatibilityFor) + " - " + signName);

        scrollView = new ScrollView(this.activity);

        TableLayout table = new TableLayout(context);
        table.setGravity(Gravity.CENTER);
        scrollView.addView(table);
        // The scroll view fills the container until adjustScrollHeight gives it a fixed pixel
        // height.
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(scrollView);

        // loadSignRows returns a single packed string, so this loop adds one outer row holding one
        // sub-table that lists every partner.
        for (String str : loadSignRows()) {

            TableRow row = new TableRow(context);
            row.setGravity(Gravity.CENTER);
            table.addView(row);

            TableLayout subTable = buildRatingTable(str);

            row.addView(subTable);
        }
        // This is paired with resumeAd in the dismiss listener.
        AppConfig.mainActivity.pauseAd();
        // Called after the scroll view is added, so the banner layer comes later in the
        // RelativeLayout and is drawn above the list.
        loadAd();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismiss, whether it comes from a name tap, Back or a touch
                // outside.
                if (adView != null) adView.destroy();
                AppConfig.mainActivity.resumeAd();
            }
        });

        // adjustScrollHeight reads heightPixels from these metrics as the full height to share
        // among the title, the list and the banner.
        this.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
    }

    /**
     * Builds one row per ';'-separated entry, each holding an underlined partner name and its star
     * layout. Every entry must contain both rating tags. Without them, indexOf returns -1 and
     * substring throws.
     */
    private TableLayout buildRatingTable(String signs) {
        Context context = this.activity;
        TableLayout subTable = new TableLayout(context);
        // 25 dp is converted to pixels for this screen; for example, it becomes 50 px at density
        // 2. The padding is applied to the left and top only.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.getResources().getDisplayMetrics());
        subTable.setPadding(padding, padding, 0, 0);
        subTable.setGravity(Gravity.CENTER);

        for (String signRating : signs.split(";")) {
            TableRow subRow = new TableRow(context);
            subTable.addView(subRow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            subRow.setGravity(Gravity.CENTER);

            // The 8 skips the eight characters of the opening rating tag. For an entry of aries
            // with rating 4, rating becomes 4, and removing the whole tag pair leaves aries as the
            // name.
            String rating = signRating.substring(signRating.indexOf("<rating>") + 8, signRating.indexOf("</rating>"));
            String signName = signRating.replace("<rating>" + rating + "</rating>", "");

            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            subRow.addView(text);

            // The sign key doubles as a string resource name. getIdentifier returns 0 when no such
            // string exists, and getString(0) then throws Resources.NotFoundException.
            int signID = fragment.getResources().getIdentifier(signName, "string", fragment.getActivity().getPackageName());
            String translatedSignName = fragment.getString(signID);

            SpannableString content = new SpannableString(translatedSignName);
            // The underline runs over the whole name and marks it as the tap target.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            text.setText(content);

            HashMap<String, String> map = new HashMap<>();
            map.put("sign", signName);
            // The tag carries the raw sign key, not the translated name, because
            // SignImageView.create and SignImages.zodiacIndex in the click handler both take the
            // key.
            text.setTag(map);

            final CompatibilityDialog dialog = this;
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String selectedSign = ((HashMap<String, String>)v.getTag()).get("sign").toString();
                    SignImageView signImage = SignImageView.create(selectedSign, activity);
                    Integer signIndex = SignImages.zodiacIndex(selectedSign);

                    // Period 1 takes the second header image and period 2 the first. Any other
                    // period keeps the current AppConfig.primaryImage.
                    if (fragment.getSelectedPeriod() == 1) {
                        AppConfig.primaryImage = fragment.getHoroscopeFragment().getTable().getTableRowHeader().getSecond();
                    } else if (fragment.getSelectedPeriod() == 2) {
                        AppConfig.primaryImage = fragment.getHoroscopeFragment().getTable().getTableRowHeader().getFirst();
                    }
                    // Whichever image is now in AppConfig.primaryImage, including one kept from an
                    // earlier period, becomes the header's selected image and is flagged as
                    // returned before the arguments are applied.
                    fragment.getHoroscopeFragment().getTable().getTableRowHeader().setSelectedImage(AppConfig.primaryImage);
                    AppConfig.primaryImage.setImageReturned(true);
                    // The bundle carries the tapped sign's image resource, name, id and period,
                    // plus its zero-based position under rb.
                    Bundle bundle = new Bundle();
                    bundle.putInt("resId", signImage.getResId());
                    bundle.putString("imageName", signImage.getImageName());
                    bundle.putString("imageId", signImage.getImageId());
                    // The sign table lists the signs in zodiacIndex order, from 1; rb counts from 0.
                    bundle.putInt("rb", signIndex - 1);
                    bundle.putString("signPeriod",signImage.getSignPeriod());

                    // The main activity gets the bundle before the tab switch. Dismissing comes
                    // last, and it runs the dismiss listener, which frees the banner and resumes
                    // the main ad.
                    AppConfig.mainActivity.applyArguments(bundle);
                    AppConfig.mainActivity.getTabHost().setCurrentTab(0);
                    dialog.dismiss();


                }
            });


            text.setGravity(Gravity.CENTER);

            // A horizontal layout puts the stars in a single line beside the name.
            LinearLayout starLayout = new LinearLayout(this.activity);
            starLayout.setOrientation(LinearLayout.HORIZONTAL);
            subRow.addView(starLayout);
            addStarImages(rating, starLayout, translatedSignName);



        }
        return subTable;
    }

    // Joins the ratings of the sign into "sign<rating>value</rating>" entries separated by ';'.
    private ArrayList<String> loadSignRows() {

        ArrayList<String> result = new ArrayList<>();
        List<Rating> mainSignRatings = store.searchRatings(signId, 0);

        String entries = "";
        for (Rating rating : mainSignRatings) {
            String signName = rating.getName();
            String mainRating = rating.getRating();

            // Removing the main key from the pairing name leaves the partner. For example, signId
            // leo and name leoaries give aries. When the name is the key alone, as for a sign
            // paired with itself, nothing is left, so the key is restored.
            String partnerSignName = signName.replace(signId, "");
            if (partnerSignName.trim().equals("")) partnerSignName = signId;
            String entry = partnerSignName + "<rating>" + mainRating + "</rating>";
            // The first entry is taken as is and later ones are appended after a ';', so the
            // string has no leading or trailing separator. With no ratings it stays empty.
            entry = entries.equals("") ? entry : entries + ";" + entry;
            entries = entry;
        }
        // The list always holds exactly one element, even when no ratings were found.
        result.add(entries);
        return result;
    }

    /**
     * Adds one full star per whole unit of the value, plus one half star when the value contains a
     * dot, and makes the row tappable to show the rating as a number. Dots are removed before
     * parsing, so the rest must be digits or Integer.valueOf throws NumberFormatException. A value
     * of 3 draws three full stars.
     */
    private void addStarImages(String value, final ViewGroup layout, final String translatedSignName) {
        boolean half = false;
        if (value.contains(".")) {
            value = value.replace(".", "");
            half = true;
        }
        Integer stars = Integer.valueOf(value);
        for (int i = 0; i < stars; i++) {
            StarImage image = new StarImage(activity);
            image.setImageResource(R.drawable.star);
            layout.addView(image);
        }
        if (half) {
            StarImage image = new StarImage(activity);
            image.setImageResource(R.drawable.starhalf);
            layout.addView(image);
        }
        // The listener reads this array back by index: 0 is the half flag, 2 the display name and
        // 3 the star count.
        layout.setTag(new Object[]{half, value, translatedSignName, stars});
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object[] values = (Object[]) v.getTag();
                Boolean half = (Boolean) values[0];
                String signToShow = (String) values[2];
                Integer stars = (Integer) values[3];
                // A half rating is shown as the star count with .5 appended; otherwise the plain
                // count is shown.
                BigDecimal result = half ? new BigDecimal(stars + ".5") : new BigDecimal(stars);
                Toast.makeText(v.getContext(), signToShow + " " + activity.getString(R.string.mainRatingLowerCase) + ": " + result.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadAd() {

        // When createBannerAd gives null, no banner layer is added and the list keeps its full
        // height.
        adView = AdManager.createBannerAd(getContext(), false);

        if (adView != null) {
            RelativeLayout adLayout = new RelativeLayout(getContext());
            // The ad layer fills the whole container over the list, and the banner is pinned to
            // its bottom edge.
            container.addView(adLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adLayout.setGravity(Gravity.BOTTOM);
            adLayout.addView(adView, adParams);

            // The list is resized when the ad loads, not when the banner is added.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adjustScrollHeight(adView);
                }
            });
        }
    }

    // Shrinks the scroll view so that it ends above the banner.
    public void adjustScrollHeight(AdView ad) {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the banner's own
        // wrapped height.
        ad.measure(0, 0);
        // The stored height includes a 20 px margin. It goes into the static AdManager.adHeight,
        // which all three dialogs write.
        AdManager.adHeight = ad.getMeasuredHeight() + 20;
        if (AdManager.adHeight == 0 || scrollView == null) return;
        int height = metrics.heightPixels;
        TextView view = null;
        try {
            // If there is no title view, findViewById returns null and setTextColor throws; a view
            // of another type fails the cast. Both are caught and leave view null.
            view = (TextView) this.findViewById(android.R.id.title);
            view.setTextColor(Color.WHITE);
        } catch (Exception ex) {}
        // The title height falls back to 45 px. For example, a 1920 px screen, a 60 px title and a
        // 100 px banner give 1920 - 60 - 120 = 1740 px for the list.
        int measuredHeight = view != null ? view.getHeight() : 45;
        scrollView.getLayoutParams().height = height - measuredHeight - AdManager.adHeight;
        scrollView.requestLayout();
    }
}
