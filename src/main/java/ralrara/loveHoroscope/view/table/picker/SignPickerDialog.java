/*
 * Shows a fullscreen, mostly opaque black dialog in which the user picks a zodiac sign, either by
 * tapping its image or by entering a birth date. A vertical layout holds a header, with a prompt
 * and a birth-date link, and then a list layout containing a table of signs. A banner ad is laid
 * over the bottom of the root. fillSigns rebuilds the table from the repository and, when given a
 * day.month keyword, clicks the matching sign itself. Clicking any sign sends its data to the main
 * activity and dismisses the dialog, and the dismissal restores the main activity's ad.
 */
package ralrara.loveHoroscope.view.table.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.core.date.DateFormatter;
import ralrara.loveHoroscope.data.SignImages;
import ralrara.loveHoroscope.data.SignRepository;
import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.model.Event;

/**
 * Select between zodiac signs in a list of images.
 */
public class SignPickerDialog extends Dialog {
    private DisplayMetrics metrics;
    private List<SignImageView> signs;
    private SignListLayout signLayout;
    private Activity activity;
    private RelativeLayout root;
    LinearLayout header;

    private AdView adView;

    private TableLayout signTable;

    public SignPickerDialog(Context context, Activity activity) {

        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Drawable d = new ColorDrawable(Color.BLACK);
        // An alpha of 220 out of 255 leaves the black backdrop slightly see-through.
        d.setAlpha(220);
        getWindow().setBackgroundDrawable(d);

        metrics = new DisplayMetrics();
        // The metrics come from the activity's display; bitmap scaling in fillSigns and the list
        // height in resizeForAd both use them.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        this.activity = activity;

        root = new RelativeLayout(getContext());

        signLayout = new SignListLayout(getContext(), activity);

        signTable = new TableLayout(getContext());
        signLayout.addView(signTable);

        // The content is set while root is still empty; the header, the list and the ad holder are
        // added to root later in the constructor.
        setContentView(root);
        
        LinearLayout signLayoutFull = new LinearLayout(getContext());
        signLayoutFull.setOrientation(LinearLayout.VERTICAL);
        
        header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        signLayoutFull.addView(header);
        
        
        final TextView headerText = new TextView(getContext());
        // A non-null secondaryImage gets the generic prompt. Otherwise AppConfig.firstSelected
        // chooses between the first-sign and second-sign prompt.
        if(AppConfig.secondaryImage != null)
            headerText.setText(R.string.selectSign);
        else if (AppConfig.firstSelected)
            headerText.setText(R.string.selectFirstSign);
        else
            headerText.setText(R.string.selectSecondSign);
            
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextSize(15);
        headerText.setHeight(50);


        Typeface tfButton = Typeface.createFromAsset(activity.getAssets(), "fonts/adonais.ttf");
        headerText.setTypeface(tfButton);
        
        header.addView(headerText);
        
        final TextView birthDateText = new TextView(getContext());
        
        birthDateText.setGravity(Gravity.CENTER);
        birthDateText.setTextSize(15);
        birthDateText.setHeight(50);
        birthDateText.setTypeface(tfButton);
        
        // A _hr language suffix gives the Croatian link text and any other suffix gives the
        // English one; the HTML underlines the link part.
        String birthDateOption = AppConfig.getLanguageSuffix().equals("_hr")? "&nbsp;ili <u> po dat. ro\u0111enja</u>" : "&nbsp;or <u> pick it by birthdate</u>";
        
        birthDateText.setText(Html.fromHtml(birthDateOption));
        
        birthDateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The date picker opens on today's day, month and year.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                BirthDatePickerDialog bdp = new BirthDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        headerText.setText("By birthdate: ");
                        if(AppConfig.getLanguageSuffix().equals("_hr")) {
                            headerText.setText("Po datumu ro\u0111enja: ");
                        }
                        
                        // DatePicker months are zero-based, so one is added to get the calendar
                        // month; day 5 with month index 2 becomes the fillSigns keyword 5.3.
                        birthDateText.setText(" " + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        SignPickerDialog.this.fillSigns(dayOfMonth + "." + (monthOfYear + 1), 2);
                    }
                }, year, month, day, signs);

            bdp.show();
            }
        });

        header.addView(birthDateText);
        
        
        signLayoutFull.addView(signLayout);
        root.addView(signLayoutFull);
        
        // An empty keyword lists every sign without selecting any.
        fillSigns("", 2);

        // The main activity's ad stays paused while this dialog is open; the dismiss listener
        // resumes it.
        AppConfig.mainActivity.pauseAd();
        
        loadAd();
        
        setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                
                // adView stays null when AdManager gave no banner, so only a banner that was
                // created is destroyed.
                if(adView != null)
                    adView.destroy();
                
                AppConfig.mainActivity.resumeAd();
                
            }
        });

    }
    
    private void loadAd() {
        // When createBannerAd returns null, the dialog shows no ad and never resizes the list.
        adView = AdManager.createBannerAd(getContext(), false);

        if (adView != null) {
            // The holder fills the whole root, so the banner, aligned to the holder's bottom, sits
            // at the bottom of the screen on top of the list.
            RelativeLayout adViewHolder = new RelativeLayout(getContext());
            root.addView(adViewHolder, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adViewHolder.setGravity(Gravity.BOTTOM);

            adViewHolder.addView(adView, p);

            adView.setAdListener(new AdListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Resizing waits until an ad has loaded, since only then does the banner have
                    // a height to measure.
                    resizeForAd(adView);
                }
            });
        }
    }

	/**
	 * Rebuilds the whole sign grid on each call. The table is emptied and signs is replaced by a
	 * new list, then views are created for the repository's signs and laid out the given number of
	 * columns wide. A non-empty keyword in day.month form is matched against each sign's date
	 * range.
	 */
	private void fillSigns(String keyword, int columns) {
        
        Typeface tfButton = Typeface.createFromAsset(activity.getAssets(), "fonts/adonais.ttf");
        signTable.removeAllViews();
        
        TableRow row = new TableRow(getContext());
        signTable.addView(row);

        signs = new Vector<SignImageView>();

        SimpleDateFormat birthDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        
        SignRepository repository = new SignRepository(getContext());
        for (Event event : repository.getAllSigns()) {
            int resId = activity.getResources().getIdentifier(event.getName(), "drawable",
                    getContext().getPackageName());
            int nameResId = activity.getResources().getIdentifier(event.getName(), "string",
                    getContext().getPackageName());

            // Passing this dialog gives each image the click listener that applies its data and
            // dismisses the dialog.
            SignImageView imageView = new SignImageView(getContext(), this);

            imageView.setResId(resId);
            // Its position in the list, set before a birth date may click it.
            imageView.setRb(signs.size());
            imageView.setImageName((String) activity.getResources().getText(nameResId));
            imageView.setImageId(event.getTitle());

            imageView.setImageBitmap(SignImages.getSignBitmap(resId, metrics, activity.getResources()));

            try {
                imageView.setSignPeriod(event.getDescription());
                if(keyword != null && !keyword.trim().equals("")) {
                    // The current year is appended so the keyword parses as dd.MM.yyyy; the start
                    // and end dates it is compared with come from the repository's events.
                    Date birthDate = birthDateFormat.parse(keyword + "." + DateFormatter.formatDate(new Date(), "yyyy"));
                   
                    // Both ends of the range count as a match. A range that runs over the year's end
                    // (capricorn) ends before it starts, and then either side matches.
                    boolean afterStart = birthDate.compareTo(event.getStartDate()) >= 0;
                    boolean beforeEnd = birthDate.compareTo(event.getEndDate()) <= 0;
                    if (event.getEndDate().before(event.getStartDate()) ? afterStart || beforeEnd : afterStart && beforeEnd) {
                        // performClick runs the listener at once, so the sign's data goes to the
                        // main activity and this dialog is dismissed.
                        imageView.performClick();
                        
                        // A language suffix containing hr shows the day before the month name; any
                        // other suffix shows the month first.
                        SimpleDateFormat shownDateFormat = AppConfig.getLanguageSuffix().contains("hr") ? new SimpleDateFormat("dd MMM", Locale.getDefault()) : new SimpleDateFormat("MMM dd", Locale.getDefault());
                        
                        String selectedMsg = activity.getString(R.string.selectedByBirthDate, imageView.getImageName(), shownDateFormat.format(birthDate));
                        Toast.makeText(activity, selectedMsg, Toast.LENGTH_LONG).show();
                        // Stops scanning at the first matching sign, after the dialog has been
                        // asked to dismiss.
                        break;
                    }
                }
            } catch (ParseException ex) {
                // A ParseException is rethrown as an unchecked exception rather than handled here.
                throw new RuntimeException(ex);
            }
            
            signs.add(imageView);
        }
        
        TableRow rowIcons = new TableRow(getContext());
        TableRow rowNames = new TableRow(getContext());
        TableRow rowPeriod = new TableRow(getContext());
        /** for showing text label */
        for (int i = 0; i < signs.size(); i++) {
            // Every columns-th sign starts three new rows, for images, names and periods; with 2
            // columns, five signs give three such groups, the last holding one sign.
            if (i % columns == 0) {
                row = new TableRow(getContext());
                signTable.addView(row);

                rowNames = new TableRow(getContext());
                signTable.addView(rowNames);

                rowPeriod = new TableRow(getContext());
                signTable.addView(rowPeriod);
            }

            SignImageView imageView = signs.get(i);
            // rb is set again to the list index, which is the same value set while loading.
            imageView.setRb(i);
            row.addView(imageView);
            
            TextView textViewName = new TextView(getContext());
            textViewName.setText(imageView.getImageName());
            // Name and period cells take the image's current width and centre their text; names
            // are size 20 in the adonais font and periods size 15 in the default font.
            textViewName.setWidth(imageView.getWidth());
            textViewName.setGravity(Gravity.CENTER);
            textViewName.setTextSize(20);
            
            textViewName.setTypeface(tfButton);
            
            rowNames.addView(textViewName);
            
            TextView textViewPeriod = new TextView(getContext());
            textViewPeriod.setText(imageView.getSignPeriod());
            textViewPeriod.setWidth(imageView.getWidth());
            textViewPeriod.setGravity(Gravity.CENTER);
            textViewPeriod.setTextSize(15);

            rowPeriod.addView(textViewPeriod);
        }
    }

    public void resizeForAd(AdView adView) {
        // Measuring with 0 and 0 passes UNSPECIFIED for both sides, which gives the banner its
        // natural height; 20 pixels are added as a margin and the sum is stored in the shared
        // AdManager.adHeight.
        adView.measure(0, 0);
        AdManager.adHeight = adView.getMeasuredHeight() + 20;

        if (AdManager.adHeight != 0) {

            if (signLayout != null) {
                int height = metrics.heightPixels;

                // The list gets the screen height minus the header and the ad: for a 1920-pixel
                // screen, a 50-pixel header and a 150-pixel banner (adHeight 170), it gets 1920 -
                // 50 - 170 = 1700 pixels.
                signLayout.getLayoutParams().height = (height - header.getHeight() - AdManager.adHeight);
                signLayout.requestLayout();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
