/*
 * Shows a full-screen, semi-transparent dialog that lists search query strings, each row holding a
 * magnifier icon and the query text, with a banner ad at the bottom. Tapping an icon sends its
 * query to whichever app handles web searches. Like the other dialogs, it pauses the main
 * activity's ad while open and adds its own banner through loadAd. Once that banner loads, the
 * list shrinks to end above it, and dismissing destroys the banner and resumes the main ad.
 */
package ralrara.loveHoroscope.view.compatibility;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.ads.AdManager;

public class SearchDialog extends Dialog {

    private String sign;
    private String signName;
    private Activity activity;
    private RelativeLayout container;
    private ScrollView scrollView;
    private AdView adView;
    private DisplayMetrics metrics;

    /**
     * The title is the given title, a dash and signName. Each string in queries becomes one table
     * row, in list order.
     */
    public SearchDialog(Context context, Activity activity, String sign, String signName, ArrayList<String> queries, String title) {
        super(context, android.R.style.Theme_Black);
        this.sign = sign;
        this.signName = signName;
        this.activity = activity;

        this.setCanceledOnTouchOutside(true);
        // adjustScrollHeight reads the screen height from these metrics.
        this.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);

        Drawable d = new ColorDrawable(Color.BLACK);
        d.setAlpha(220);
        getWindow().setBackgroundDrawable(d);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setTitle(title + " - " +  signName);
        container = new RelativeLayout(getContext());
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(container);

        scrollView = new ScrollView(this.activity);
        // The scroll view fills the container until adjustScrollHeight gives it a fixed pixel
        // height.
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TableLayout table = new TableLayout(context);
        scrollView.addView(table);
        container.addView(scrollView);

        // query is final, so each row's click listener captures its own string.
        for (final String query : queries) {
            TableRow row = new TableRow(context);
            table.addView(row);
            ImageView imageView = new ImageView(context);
            imageView.setBackground(context.getResources().getDrawable(R.drawable.picker_magnifier));
            // Only the icon is clickable; the query text beside it is not.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no app handles ACTION_WEB_SEARCH, the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    // SearchManager.QUERY carries the text that the handling search app receives.
                    intent.putExtra(SearchManager.QUERY, query);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
            row.addView(imageView);

            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(query);
            row.addView(textView);
        }
        // This is paired with resumeAd in the dismiss listener.
        AppConfig.mainActivity.pauseAd();
        // Called after the scroll view is added, so the banner layer is drawn above the list.
        loadAd();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adView != null) adView.destroy();
                AppConfig.mainActivity.resumeAd();
            }
        });
    }

    /**
     * Adds an overlay layer over the list with the banner pinned to its bottom. When
     * createBannerAd gives null, nothing is added.
     */
    private void loadAd() {

        adView = AdManager.createBannerAd(getContext(), false);

        if (adView != null) {
            RelativeLayout adLayout = new RelativeLayout(getContext());
            container.addView(adLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adLayout.setGravity(Gravity.BOTTOM);
            adLayout.addView(adView, adParams);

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
        // The list height is the screen height minus the title height (45 px if no title view is
        // found) minus the banner height plus 20 px.
        ad.measure(0, 0);
        AdManager.adHeight = ad.getMeasuredHeight() + 20;
        if (AdManager.adHeight == 0 || scrollView == null) return;
        int height = metrics.heightPixels;
        TextView view = null;
        try {
            view = (TextView) this.findViewById(android.R.id.title);
            view.setTextColor(Color.WHITE);
        } catch (Exception ex) {}
        int measuredHeight = view != null ? view.getHeight() : 45;
        scrollView.getLayoutParams().height = height - measuredHeight - AdManager.adHeight;
        scrollView.requestLayout();
    }
}
