/*
 * Shows one sign's daily, monthly or yearly horoscope in a full-screen, semi-transparent dialog,
 * with a banner ad at the bottom. The text is downloaded from a web page and rendered as HTML. The
 * constructor shows a spinner and, if the device is online, starts a PageLoadTask. Its background
 * step calls fetchPage, and its UI step, showResult, sets a dated title, puts the text into a
 * scroll view and calls loadAd; when offline, a message replaces the spinner. The period field
 * chooses both the page URL and the title. The main activity's ad is paused while the dialog is
 * open, and dismissing cancels any running load, destroys the banner and resumes that ad.
 */
package ralrara.loveHoroscope.view.compatibility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.ads.AdManager;

public class HoroscopeDialog extends Dialog {

    private String signId;
    private String signName;
    private Activity activity;
    /**
     * 0 is daily, 1 monthly and 2 yearly. Any other value starts no download and gives a title of
     * only a dash and the sign name.
     */
    private int period = 0;

    private RelativeLayout container;
    private ProgressBar progressBar;

    private ScrollView scrollView;
    private AdView adView;
    private PageLoadTask pageLoadTask;

    private DisplayMetrics metrics;

    public HoroscopeDialog(Context context, Activity activity, String signId, String signName, int period) {
        super(context, android.R.style.Theme_Black);
        this.signId = signId;
        this.signName = signName;
        this.activity = activity;
        this.period = period;

        this.setCanceledOnTouchOutside(true);

        Drawable d = new ColorDrawable(Color.BLACK);
        // Alpha 220 of 255 makes this backdrop slightly more see-through than the compatibility
        // dialog's 230.
        d.setAlpha(220);
        getWindow().setBackgroundDrawable(d);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        container = new RelativeLayout(getContext());
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(container);

        // The indeterminate spinner stays until showResult hides it or the offline branch hides
        // it.
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        container.addView(progressBar);

        // The connection is checked before the task starts, so with no connection nothing is
        // requested and a message is shown instead.
        if (isOnline()) {
            pageLoadTask = new PageLoadTask();
            // The sign key is the only parameter, and fetchPage uses it as the element id to
            // select in the downloaded page.
            pageLoadTask.execute(new String[]{signId});
        } else {
            progressBar.setVisibility(View.GONE);
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(activity.getString(R.string.notOnlineMessage));
            container.addView(text);
        }

        // This is paired with resumeAd in the dismiss listener below.
        AppConfig.mainActivity.pauseAd();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A load still running is cancelled, so it adds no page or banner afterwards.
                if (pageLoadTask != null) pageLoadTask.cancel(true);
                if (adView != null) adView.destroy();
                AppConfig.mainActivity.resumeAd();
            }
        });

        // adjustScrollHeight reads the screen height from these metrics.
        this.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
    }

    /**
     * doInBackground runs fetchPage off the UI thread. onPostExecute matches the raw AsyncTask
     * onPostExecute(Object) and runs showResult on the UI thread. After cancel, AsyncTask calls
     * onCancelled instead of onPostExecute.
     */
    public class PageLoadTask extends AsyncTask {
        /**
         * Starts as an empty Vector and is replaced only when fetchPage returns normally, so a
         * failed fetch leaves it empty.
         */
        private List<String> results = new Vector<String>();

        /**
         * Any exception, including network errors and timeouts, is printed and turned into a
         * message. results keeps its empty value, which showResult then reports with a toast.
         */
        protected String loadPage(String... params) {
            String message = "";
            try {
                results = fetchPage(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                message = "Unable to retrieve web page. URL may be invalid.";
            }
            return message;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute was given a String array, so the varargs array can be cast back to String[].
            return loadPage((String[]) params);
        }

        protected void onPostExecute(Object input) {
            showResult((String) input);
        }

        protected void showResult(String input) {
            // With nothing fetched, the user gets a toast and the dialog is dismissed rather than
            // showing an empty page.
            if (results == null || results.size() == 0) {
                Toast.makeText(activity, activity.getString(R.string.unableToRetrieveResults), Toast.LENGTH_LONG).show();
                dismiss();
                return;
            }

            progressBar.setVisibility(View.GONE);
            // Dates are day-first when the language suffix contains hr and month-first otherwise.
            // The month and year formats use the default locale.
            SimpleDateFormat dayFormat = AppConfig.getLanguageSuffix().contains("hr") ? new SimpleDateFormat("dd.MM.yyyy") : new SimpleDateFormat("MM.dd.yyyy");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

            String title = "";
            if (period == 0) title = activity.getString(R.string.dailyDialogTitle);
            else if (period == 1) title = activity.getString(R.string.monthly);
            else if (period == 2) title = activity.getString(R.string.yearly);
            // The sign name is always appended, and the date part depends on period; for example,
            // a monthly title ends with the full month name and the year.
            title += " - " + signName;
            if (period == 0) title += " - " + dayFormat.format(new Date());
            else if (period == 1) title += " - " + monthFormat.format(new Date());
            else if (period == 2) title += " - " + yearFormat.format(new Date());

            setTitle(title);

            // The inflated layout supplies the TextView with id laptop that receives the text.
            RelativeLayout table = (RelativeLayout) getLayoutInflater().inflate(R.layout.child_item, null);

            if (results.size() != 0) {
                String html = results.get(0);
                scrollView = new ScrollView(activity);

                scrollView.addView(table);

                TextView textView = (TextView) table.findViewById(R.id.laptop);
                // Literal backslash-n sequences become br tags, so Html.fromHtml renders them as
                // line breaks; plain newlines in HTML collapse into spaces.
                textView.setText(Html.fromHtml(html.replace("\\n", "<br/>")));
                container.addView(scrollView);
                // The banner is requested only once content is shown, so the offline path and a
                // failed load never add one.
                loadAd();
            }
        }
    }

    // Downloads the horoscope text of the given sign for the selected period.
    private List<String> fetchPage(String divId) throws IOException {
        // The URL path follows the device's current date, written with Latin digits whatever the
        // default locale.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy_MM", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        // Underscores are removed from the language suffix, so _hr becomes hr, and an empty suffix
        // falls back to en. The result is the language segment of the URL path.
        String suffix = AppConfig.getLanguageSuffix().replace("_", "");
        if (suffix.equals("")) suffix = "en";
        List<String> result = new Vector<String>();
        String res = null;

        if (period == 0) {
            // Jsoup fetches and parses the page with a 10000 ms (10 s) timeout. Connection
            // failures and timeouts throw up to loadPage.
            Document doc = Jsoup.connect("http://www.horoscope-feed.example/lhm/" + suffix + "/daily/full/"+ dayFormat.format(new Date()) + ".php")
                    .timeout(10000).get();
            // Selects elements by id. html() returns their inner HTML, or an empty string when
            // nothing matches.
            Elements elements = doc.select("#" + divId);
            res = elements.html();
        }
        if (period == 1) {
            Document doc = Jsoup.connect("http://www.horoscope-feed.example/lhm/"+ suffix + "/monthly/"+ monthFormat.format(new Date()) + ".php")
                    .timeout(10000).get();
            Elements elements = doc.select("#" + divId);
            res = elements.html();
        }
        if (period == 2) {
            Document doc = Jsoup.connect("http://www.horoscope-feed.example/lhm/"+ suffix + "/yearly/"+ yearFormat.format(new Date()) + ".php")
                    .timeout(10000).get();
            Elements elements = doc.select("#" + divId);
            res = elements.html();
        }
        res += "\n\n\n\n\n";
        // The list always holds exactly one string, which showResult reads as index 0.
        result.add(res);
        return result;
    }

    /**
     * Uses the same layout as the other dialogs: an overlay layer fills the container, the banner
     * is pinned to its bottom, and the list is resized once the banner loads.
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
        // Sizes the list the same way as CompatibilityDialog.adjustScrollHeight, but leaves the
        // title colour unchanged. If scrollView has not been built yet, the check below skips
        // resizing.
        ad.measure(0, 0);
        AdManager.adHeight = ad.getMeasuredHeight() + 20;
        if (AdManager.adHeight == 0 || scrollView == null) return;
        int height = metrics.heightPixels;
        TextView view = null;
        try {
            view = (TextView) this.findViewById(android.R.id.title);
        } catch (Exception ex) {}
        int measuredHeight = view != null ? view.getHeight() : 45;
        scrollView.getLayoutParams().height = height - measuredHeight - AdManager.adHeight;
        scrollView.requestLayout();
    }

    /**
     * Returns true when an active network exists and is connected or still connecting.
     * getActiveNetworkInfo returns null when no network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
