/*
 * Builds, in code, a screen for one sign chosen in a HoroscopeFragment header: its image, name,
 * period, and partner, parent and child texts in a scroll view, plus six buttons that open daily,
 * monthly, yearly, compatibility, famous-signs and famous-couples dialogs. showSignDetail and
 * addPlaceholderSign both clear the shared ContentLayout and rebuild it. addAstrologyDetails
 * stores the scroll view and its row params in fields that resizeScroll later shortens by
 * AdManager.adHeight. resizeScroll is driven by banner loads and by every ContentLayout layout
 * pass. Which header slot the screen serves (selectedPeriod 1 or 2) and the chosen signs are saved
 * to and restored from the instance Bundle.
 */
package ralrara.loveHoroscope.view.compatibility;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.DetailedSignDao;
import ralrara.loveHoroscope.data.FamousCouplesDao;
import ralrara.loveHoroscope.data.FamousSignDao;
import ralrara.loveHoroscope.data.LayoutUtil;
import ralrara.loveHoroscope.data.SignImages;
import ralrara.loveHoroscope.ads.AdLoadListener;
import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.model.FamousCouple;
import ralrara.loveHoroscope.model.FamousSign;
import ralrara.loveHoroscope.view.fragment.MetricsFragment;
import ralrara.loveHoroscope.view.horoscope.HoroscopeFragment;
import ralrara.loveHoroscope.view.horoscope.SignRow;
import ralrara.loveHoroscope.view.horoscope.StarImage;

public class CompatibilityFragment extends MetricsFragment implements AdLoadListener {
    /**
     * Root view returned from onCreateView; it is created in onCreate, so onCreate must run before
     * any method that adds views to it.
     */
    private ContentLayout contentLayout;
    /**
     * Header slot this screen belongs to: 1 ties it to the header's first image, 2 to the second;
     * 0 until set or restored. Saved under the key "rb".
     */
    private Integer selectedPeriod = 0;
    /**
     * Owning HoroscopeFragment, set through setHoroscopeFragment; onCreateView,
     * onSaveInstanceState and addPlaceholderSign read its header table, so it must be set before
     * those run.
     */
    private HoroscopeFragment host;
    private DisplayMetrics displayMetrics;
    private int margin = 10;
    private StarImage signImage;
    /**
     * Layout params of the current details scroll view; null until addAstrologyDetails runs, which
     * keeps resizeScroll from acting before a sign is shown.
     */
    TableRow.LayoutParams rowParams;
    private ScrollView scrollView;
    private boolean adMeasured;
    /**
     * Second copy of the default display metrics, passed to LayoutUtil.availableHeight in
     * resizeScroll.
     */
    private DisplayMetrics screenMetrics;
    /**
     * Loads the per-sign texts; created in onCreate, before any lookup can run.
     */
    private DetailedSignDao signLoader;

    /**
     * Looks up the text stored for the sign key plus the current language suffix under the
     * "partner" section; parentText and childText do the same for "parent" and "child".
     */
    private String astrologyDetails(String sign) {
        String suffix = AppConfig.getLanguageSuffix();
        return signLoader.findDetailedSigns(sign + suffix, "partner").getText();
    }

    private String parentText(String sign) {
        String suffix = AppConfig.getLanguageSuffix();
        return signLoader.findDetailedSigns(sign + suffix, "parent").getText();
    }

    private String childText(String sign) {
        String suffix = AppConfig.getLanguageSuffix();
        return signLoader.findDetailedSigns(sign + suffix, "child").getText();
    }

    /**
     * Fills the rest of the table with one scrollable text block holding the three sign texts
     * under underlined headings.
     */
    private void addAstrologyDetails(TableLayout tableLayout, String imageId) {
        String details = astrologyDetails(imageId);
        String parent = parentText(imageId);
        String child = childText(imageId);
        // A fresh scroll view and params per call replace the previous ones in the fields, so
        // resizeScroll always sizes the one now on screen.
        scrollView = new ScrollView(getActivity());
        tableLayout.addView(scrollView);
        rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(rowParams);
        // Applies the ad allowance at once when a banner height is already known; otherwise a
        // later banner load or layout pass does it.
        resizeScroll();

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        scrollView.addView(relativeLayout);

        TextView detailTxt = new TextView(getActivity());
        relativeLayout.addView(detailTxt);
        relativeLayout.setGravity(Gravity.CENTER);
        String source =
                "<u>" + getString(R.string.as) + " " + getString(R.string.partner) + ": </u><br/>"
                        + details + "<br/><br/> <u>"
                        + getString(R.string.as) + " " + getString(R.string.parent) + ": </u><br/>"
                        + parent + "<br/><br/> <u>" + getString(R.string.as) + " " + getString(R.string.child) + ": </u><br/>"
                        + child;
        // The stored texts carry a literal backslash followed by n rather than a newline;
        // Html.fromHtml ignores raw line breaks, so each is turned into a br tag.
        String formatted = source.replace("\\n", "<br/>");
        detailTxt.setText(Html.fromHtml(formatted));
        detailTxt.setClickable(true);
        // Lets links inside the HTML text respond to taps.
        detailTxt.setMovementMethod(LinkMovementMethod.getInstance());
        detailTxt.setTextColor(Color.WHITE);

    }

    /**
     * Shows the selected sign with its name, period, descriptions and buttons.
     */
    public void showSignDetail(String imageId, int rId, String signPeriod, String imageName, SignRow signRow, StarImage image) {
        // Clears whatever was shown before, the placeholder or an earlier sign, so the table and
        // button columns are rebuilt from scratch.
        contentLayout.removeAllViews();
        TableLayout tableLayout = new TableLayout(getActivity());
        contentLayout.addView(tableLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        TableRow imageRow = new TableRow(getActivity());
        imageRow.setGravity(Gravity.CENTER);
        tableLayout.addView(imageRow);
        // The copy shown here is marked detailed and points back to the header image it came from,
        // keeping that image's first/second flag.
        signImage = new StarImage(getActivity(), signRow, displayMetrics);
        final Bitmap b = SignImages.getSignBitmap(rId, displayMetrics, getResources());
        signImage.setImageBitmap(b);
        signImage.setOpenActivity(true);
        signImage.setFirst(image.isFirst());
        signImage.setMainImage(image);
        signImage.setDetailed(true);
        imageRow.addView(signImage);
        TableRow nameRow = new TableRow(getActivity());
        nameRow.setGravity(Gravity.CENTER);
        tableLayout.addView(nameRow);
        TextView signName = new TextView(getActivity());
        // The font is loaded from the app's assets on every call.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/adonais.ttf");
        signName.setTypeface(tf);
        signName.setTextSize(20);
        signName.setText(imageName);
        signName.setTextColor(Color.WHITE);
        signName.setGravity(Gravity.CENTER);

        nameRow.addView(signName);
        TableRow periodRow = new TableRow(getActivity());
        periodRow.setGravity(Gravity.CENTER);
        tableLayout.addView(periodRow);
        TextView signDetail = new TextView(getActivity());
        signDetail.setTextSize(15);
        signDetail.setText(signPeriod);
        signDetail.setTextColor(Color.WHITE);
        signDetail.setGravity(Gravity.CENTER);

        periodRow.addView(signDetail);
        // Order matters: the details table is added first and the button columns after it, so the
        // buttons, as later children of the RelativeLayout, are drawn over the table.
        addAstrologyDetails(tableLayout, imageId);
        addPeriodButtons(imageId, imageName);
    }

    /**
     * Overlays two columns of buttons on contentLayout. Each button carries a map with imageId and
     * imageName as its tag, which its click handler reads back to build its dialog.
     */
    private void addPeriodButtons(final String imageId, final String imageName) {
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all six rows, giving each a 20-pixel top margin.
        tableLayoutParams.setMargins(0, 20, 0, 0);

        RelativeLayout rightLayout = new RelativeLayout(getActivity());
        contentLayout.addView(rightLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightLayout.setGravity(Gravity.RIGHT);
        TableLayout rightColumn = new TableLayout(getActivity());
        rightLayout.addView(rightColumn, rightParams);

        // Right column, top to bottom: daily, monthly, yearly.
        TableRow dailyRow = new TableRow(getActivity());
        rightColumn.addView(dailyRow);
        TextView dailyHoroscope = createButton();

        dailyHoroscope.setTextColor(Color.WHITE);
        dailyHoroscope.setText(getString(R.string.daily));
        final HashMap<String, String> dailyParams = new HashMap<String, String>();
        dailyParams.put("imageId", imageId);
        dailyParams.put("imageName", imageName);
        dailyHoroscope.setTag(dailyParams);
        dailyHoroscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set above on this button is a HashMap<String, String>, so the unchecked
                // cast holds.
                HashMap<String, String> tagParams = (HashMap<String, String>) view.getTag();
                // The last argument picks the period: 0 here for daily, 1 for monthly and 2 for
                // yearly below.
                HoroscopeDialog dailyHoroscope = new HoroscopeDialog(CompatibilityFragment.this.getActivity(), CompatibilityFragment.this.getActivity(), tagParams.get("imageId"), tagParams.get("imageName"), 0);
                dailyHoroscope.show();
            }
        });
        dailyRow.setLayoutParams(tableLayoutParams);
        dailyRow.addView(dailyHoroscope);


        TableRow monthlyRow = new TableRow(getActivity());
        rightColumn.addView(monthlyRow);
        TextView monthlyHoroscope = createButton();
        monthlyHoroscope.setText(getString(R.string.monthly));
        final HashMap<String, String> monthlyParams = new HashMap<String, String>();
        monthlyParams.put("imageId", imageId);
        monthlyParams.put("imageName", imageName);
        monthlyHoroscope.setTag(monthlyParams);
        monthlyHoroscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> tagParams =
                        (HashMap<String, String>) view.getTag();
                HoroscopeDialog monthlyHoroscope = new HoroscopeDialog(CompatibilityFragment.this.getActivity(), CompatibilityFragment.this.getActivity(),
                        tagParams.get("imageId"), tagParams.get("imageName"), 1);
                monthlyHoroscope.show();
            }
        });
        monthlyRow.setLayoutParams(tableLayoutParams);
        monthlyRow.addView(monthlyHoroscope);


        TableRow yearlyRow = new TableRow(getActivity());
        rightColumn.addView(yearlyRow);
        TextView yearlyHoroscope = createButton();

        yearlyHoroscope.setTextColor(Color.WHITE);
        yearlyHoroscope.setText(getString(R.string.yearly));
        final HashMap<String, String> yearlyParams = new HashMap<String, String>();
        yearlyParams.put("imageId", imageId);
        yearlyParams.put("imageName", imageName);
        yearlyHoroscope.setTag(yearlyParams);
        yearlyHoroscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> tagParams =
                        (HashMap<String, String>) view.getTag();
                HoroscopeDialog yearlyHoroscope = new HoroscopeDialog(CompatibilityFragment.this.getActivity(), CompatibilityFragment.this.getActivity(),
                        tagParams.get("imageId"), tagParams.get("imageName"), 2);
                yearlyHoroscope.show();
            }
        });
        yearlyRow.setLayoutParams(tableLayoutParams);
        yearlyRow.addView(yearlyHoroscope);

        // The left column is set up like the right one but with gravity LEFT: compatibility,
        // famous signs, famous couples.
        RelativeLayout leftLayout = new RelativeLayout(getActivity());
        contentLayout.addView(leftLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftLayout.setGravity(Gravity.LEFT);
        TableLayout leftColumn = new TableLayout(getActivity());
        leftLayout.addView(leftColumn, leftParams);

        TableRow compatibilityRow = new TableRow(getActivity());
        leftColumn.addView(compatibilityRow);

        TextView signCompatibility = createButton();
        signCompatibility.setText(getString(R.string.compatibility));

        final HashMap<String, String> compatibilityParams = new HashMap<String, String>();
        compatibilityParams.put("imageId", imageId);
        compatibilityParams.put("imageName", imageName);
        signCompatibility.setTag(compatibilityParams);
        signCompatibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> tagParams =
                        (HashMap<String, String>) view.getTag();
                // The dialog receives this fragment as well as the sign, so it can call back into
                // it.
                CompatibilityDialog compatibilityDialog = new CompatibilityDialog(CompatibilityFragment.this.getActivity(), CompatibilityFragment.this.getActivity(),
                        tagParams.get("imageId"), tagParams.get("imageName"), CompatibilityFragment.this);
                compatibilityDialog.show();
            }
        });
        compatibilityRow.setLayoutParams(tableLayoutParams);
        compatibilityRow.addView(signCompatibility);


        TableRow famousSignsRow = new TableRow(getActivity());
        leftColumn.addView(famousSignsRow);
        TextView famousSignsButton = createButton();
        famousSignsButton.setText(getString(R.string.famSigns));
        final HashMap<String, String> famousSignsParams = new HashMap<String, String>();
        famousSignsParams.put("imageId", imageId);
        famousSignsParams.put("imageName", imageName);
        famousSignsButton.setTag(famousSignsParams);
        famousSignsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> tagParams =
                        (HashMap<String, String>) view.getTag();


                // The descriptions come from famousSigns, which queries the database again on each
                // click.
                SearchDialog dlg = new SearchDialog(CompatibilityFragment.this.getActivity(), CompatibilityFragment.this.getActivity(),
                        tagParams.get("imageId"), tagParams.get("imageName"), famousSigns(imageId), getActivity().getString(R.string.famous_signs));
                dlg.show();

            }
        });
        famousSignsRow.setLayoutParams(tableLayoutParams);
        famousSignsRow.addView(famousSignsButton);

        TableRow famousCouplesRow = new TableRow(getActivity());
        leftColumn.addView(famousCouplesRow);
        TextView famousCouplesButton = createButton();
        famousCouplesButton.setText(getString(R.string.famCouples));
        final HashMap<String, String> famousCouplesParams = new HashMap<String, String>();
        famousCouplesParams.put("imageId", imageId);
        famousCouplesParams.put("imageName", imageName);
        famousCouplesButton.setTag(famousCouplesParams);
        famousCouplesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> tagParams =
                        (HashMap<String, String>) view.getTag();

                // Replace the sign keys between the tags with their localized names
                ArrayList<String> couples = famousCouples(imageId);
                for (int j = 0; j < couples.size(); j++) {
                    String couple = couples.get(j);
                    // Adding 7, the length of "<sign1>", moves past the opening tag; for "A
                    // (<sign1>k</sign1>), ..." indexOf returns 3, so the key starts at 10 and
                    // sign1 is "k".
                    int startSign = couple.indexOf("<sign1>") + 7;
                    String sign1 = couple.substring(startSign, couple.indexOf("</sign1>"));
                    // The key is resolved as a string resource name; getIdentifier returns 0 when
                    // no such resource exists, and getString(0) then throws
                    // Resources.NotFoundException.
                    int idx = getResources().getIdentifier(sign1, "string", getActivity().getPackageName());
                    String localizedName1 = getString(idx);
                    String replaced1 = couple.replace("<sign1>" + sign1 + "</sign1>", localizedName1);
                    // The second tag is searched in the already replaced text, because the first
                    // substitution has shifted every later position.
                    int startReplaced = replaced1.indexOf("<sign2>") + 7;
                    String sign2 = replaced1.substring(startReplaced, replaced1.indexOf("</sign2>"));
                    int idx2 = getResources().getIdentifier(sign2, "string", getActivity().getPackageName());
                    String localizedName2 = getString(idx2);
                    String replaced2 = replaced1.replace("<sign2>" + sign2 + "</sign2>", localizedName2);
                    // The localized line replaces the tagged one in place, so the list handed to
                    // the dialog holds display text only.
                    couples.set(j, replaced2);
                }
                String title = getActivity().getString(R.string.famous_couples);
                SearchDialog dlg = new SearchDialog(CompatibilityFragment.this.getActivity(), CompatibilityFragment.this.getActivity(),
                        tagParams.get("imageId"), tagParams.get("imageName"), couples, title);
                dlg.show();

            }
        });
        famousCouplesRow.setLayoutParams(tableLayoutParams);
        famousCouplesRow.addView(famousCouplesButton);

    }

    /**
     * Maps each famous-sign record for the sign id to its description, in the DAO's order; an
     * empty result gives an empty list.
     */
    private ArrayList<String> famousSigns(String imageId) {
        FamousSignDao dao = new FamousSignDao(getActivity());
        List<FamousSign> signs = dao.findFamousSigns(imageId);
        ArrayList<String> descriptions = new ArrayList<String>();
        for (FamousSign sign : signs) {
            descriptions.add(sign.getDescription());
        }
        return descriptions;
    }

    /**
     * Formats each couple as "name1 (<sign1>key</sign1>), name2 (<sign2>key</sign2>)"; the tags
     * mark the sign keys that the famous-couples click handler swaps for localized names.
     */
    private ArrayList<String> famousCouples(String imageId) {
        FamousCouplesDao dao = new FamousCouplesDao(getActivity());
        List<FamousCouple> famCouples = dao.findFamousCouples(imageId);
        ArrayList<String> couples = new ArrayList<String>();
        for (FamousCouple couple : famCouples) {
            String sign1 = couple.getSign1();
            String sign2 = couple.getSign2();
            couples.add(couple.getName1() + " (<sign1>" + sign1 + "</sign1>)" + ", " + couple.getName2() + " (<sign2>" + sign2 + "</sign2>)");
        }
        return couples;
    }

    /**
     * Builds a button-like TextView: a black rounded rectangle with a 2-pixel light-blue outline
     * and centered 9sp white text.
     */
    private TextView createButton() {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(Color.WHITE);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.BLACK);
        gd.setStroke(2, Color.rgb(0, 191, 255));
        gd.setCornerRadius(10);
        textView.setBackground(gd);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(9);
        textView.setTextColor(Color.WHITE);
        // TableRow.LayoutParams sizes are in pixels, so every button is 178 by 90 pixels whatever
        // the screen density.
        textView.setLayoutParams(new TableRow.LayoutParams(178, 90));
        return textView;

    }

    @Override
    public void onBannerLoaded(AdView ad) {
        // A measure spec of 0 is UNSPECIFIED in both directions, so the banner reports its natural
        // height. The static adHeight is then shared with every fragment that calls resizeScroll;
        // a measured 50, for example, gives 70.
        ad.measure(0, 0);
        AdManager.adHeight = ad.getMeasuredHeight() + 20; //uzela u obzir height ad viewa
        resizeScroll();
    }

    /**
     * Shrinks the scroll view so it leaves room for the measured ad.
     */
    public void resizeScroll() {
        // Does nothing until both a banner height is known and a details scroll view exists.
        // Example: an available height of 1000 and an adHeight of 70 set the scroll view height to
        // 930.
        if (AdManager.adHeight != 0 && rowParams != null) {
            adMeasured = true;
            int availableHeight = LayoutUtil.availableHeight(screenMetrics);

            // A new layout only when the height changes: this runs inside every layout pass, and
            // an unconditional request would lay the tab out again without end.
            if (rowParams.height != availableHeight - AdManager.adHeight) {
                rowParams.height = availableHeight - AdManager.adHeight;
                scrollView.requestLayout();
            }
        }
    }

    public Integer getSelectedPeriod() {
        return selectedPeriod;
    }

    public void setSelectedPeriod(Integer selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentLayout comes from onCreate and host must be set beforehand, since both branches
        // below use them.
        super.onCreateView(inflater, container, savedInstanceState);
        // With saved state, only the slot matching the restored selectedPeriod is rebuilt: slot 1
        // uses the _1 keys, slot 2 the _2 keys. A null saved name, written by onSaveInstanceState
        // when the slot was empty, leads to the placeholder.
        if (savedInstanceState != null) {
            setSelectedPeriod(savedInstanceState.getInt("rb"));

            String imageName = savedInstanceState.getString("imageName_1");
            if (imageName != null && selectedPeriod == 1) {
                StarImage img = host.getTable().getTableRowHeader().getFirst();
                // The header image is clicked with openActivity switched off around the call, then
                // switched back on.
                img.setOpenActivity(false);
                img.onImageClick();
                img.setOpenActivity(true);
                Integer resId = (Integer) savedInstanceState.get("resId_1");
                imageName = (String) savedInstanceState.get("imageName_1");
                String imageId = (String) savedInstanceState.get("imageId_1");
                Integer rb = (Integer) savedInstanceState.get("rb_1");
                String signPeriod = (String) savedInstanceState.get("signPeriod_1");

                final Bitmap b = SignImages.getSignBitmap(resId, displayMetrics, getActivity().getResources());
                // Re-adds the saved sign to the header from the resource id, name, id, rb and
                // period stored under the _1 keys, then sets the header's add counter to 0.
                host.getTable().getTableRowHeader().addSign(resId, imageName, imageId, rb, signPeriod);
                host.getTable().getTableRowHeader().setCounterForAdd(0);
            } else if (imageName == null && selectedPeriod == 1) {
                addPlaceholderSign();
            }

            String imageName2 = savedInstanceState.getString("imageName_2");
            if (imageName2 != null && selectedPeriod == 2) {
                StarImage img = host.getTable().getTableRowHeader().getSecond();
                img.setOpenActivity(false);
                img.onImageClick();
                img.setOpenActivity(true);
                Integer resId = (Integer) savedInstanceState.get("resId_2");
                imageName = (String) savedInstanceState.get("imageName_2");
                String imageId = (String) savedInstanceState.get("imageId_2");
                Integer rb = (Integer) savedInstanceState.get("rb_2");
                String signPeriod = (String) savedInstanceState.get("signPeriod_2");
                host.getTable().getTableRowHeader().addSign(resId, imageName, imageId, rb, signPeriod);
                host.getTable().getTableRowHeader().setCounterForAdd(0);

            } else if (imageName2 == null && selectedPeriod == 2) {
                addPlaceholderSign();
            }


        } else {

            // Without saved state the screen starts on the placeholder.
            addPlaceholderSign();

        }
        // The same ContentLayout is returned on every call; with saved state and a selectedPeriod
        // other than 1 or 2, it is returned without new content.
        return contentLayout;
    }

    // Shows the localized "select a sign" placeholder image
    public void addPlaceholderSign() {
        // Replaces all content with a single centered placeholder image, scaled to the sign image
        // size for this display.
        contentLayout.removeAllViews();
        TableLayout tableLayout = new TableLayout(getActivity());
        contentLayout.addView(tableLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        TableRow imageRow = new TableRow(getActivity());
        imageRow.setGravity(Gravity.CENTER);
        tableLayout.addView(imageRow);
        StarImage placeholder = new StarImage(getActivity(), getHoroscopeFragment().getTable().getTableRowHeader(), displayMetrics);
        int height = SignImages.scaledHeight(displayMetrics);
        int width = SignImages.scaledWidth(displayMetrics);
        String empty = "";

        // For these three language codes the select_hr image is used; every other language gets
        // select.
        String[] hrLanguages = {"hr", "bs", "sr"};
        List<String> hrLang = Arrays.asList(hrLanguages);
        String locale = Locale.getDefault().getLanguage();
        if (hrLang.contains(locale)) {
            empty = "hr";
        } else {
            empty = "en";
        }


        if (empty.equals("hr")) {
            placeholder.setResId(R.drawable.select_hr);
        } else {
            placeholder.setResId(R.drawable.select);
        }
        Bitmap b = SignImages.loadScaledBitmap(placeholder, height, width);
        placeholder.setImageBitmap(b);
        placeholder.setOpenActivity(true);

        // Period 1 ties the placeholder to the header's first image; any other value, including
        // the default 0, ties it to the second.
        if (getSelectedPeriod() == 1) {
            placeholder.setFirst(true);
            placeholder.setMainImage(getHoroscopeFragment().getTable().getTableRowHeader().getFirst());
        } else {
            placeholder.setFirst(false);
            placeholder.setMainImage(getHoroscopeFragment().getTable().getTableRowHeader().getSecond());
        }
        placeholder.setDetailed(true);
        imageRow.addView(placeholder);
    }

    public HoroscopeFragment getHoroscopeFragment() {
        return host;
    }

    public void setHoroscopeFragment(HoroscopeFragment host) {
        this.host = host;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the slot and, for each header image present, its resource id, name, id, rb and
        // period under _1 or _2 keys; an absent image stores only a null name, which onCreateView
        // reads as empty.
        outState.putInt("rb", selectedPeriod);

        if (host.getTable().getTableRowHeader().getFirst() != null) {
            StarImage first = host.getTable().getTableRowHeader().getFirst();
            outState.putInt("resId_1", first.getResId());
            outState.putString("imageName_1", first.getImageName());
            outState.putString("imageId_1", first.getImageId());
            outState.putInt("rb_1", first.getRb());
            outState.putString("signPeriod_1", first.getSignPeriod());
        } else {
            outState.putString("imageName_1", null);
        }

        if (host.getTable().getTableRowHeader().getSecond() != null) {
            StarImage second = host.getTable().getTableRowHeader().getSecond();
            outState.putInt("resId_2", second.getResId());
            outState.putString("imageName_2", second.getImageName());
            outState.putString("imageId_2", second.getImageId());
            outState.putInt("rb_2", second.getRb());
            outState.putString("signPeriod_2", second.getSignPeriod());

        } else {
            outState.putString("imageName_2", null);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Metrics of the default display, used to size the sign images and the placeholder.
        displayMetrics = new DisplayMetrics();
        super.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        contentLayout = new ContentLayout(getActivity(), this);
        // Registers for banner loads in the static listener list; onDestroy removes it again.
        AdManager.adViewListeners.add(this);
        // Starting scroll view; resizeScroll uses this field only once addAstrologyDetails has set
        // rowParams, and by then that method has replaced it.
        scrollView = new ScrollView(getActivity());
        screenMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);

        signLoader = new DetailedSignDao(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onCreate; a destroyed fragment hears of no more banners.
        AdManager.adViewListeners.remove(this);
    }
}
