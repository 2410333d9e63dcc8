/*
 * Holds the two zodiac sign slots of the horoscope table and keeps the rows beneath them in step.
 * The constructor adds this row, then a NameRow and then a PeriodRow, to the HoroscopeTable, so
 * they appear in that order. Each slot starts with a placeholder select image chosen by locale.
 * addSign writes a chosen sign into one slot and updates its labels and its detail tab. It loads
 * the horoscope content once both slots hold a returned sign and clears the content otherwise. The
 * heights of all three rows are published to LayoutUtil during layout.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TableRow;

import java.util.Locale;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.LayoutUtil;
import ralrara.loveHoroscope.data.SignImages;
import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;

/**
 * Row containing the two {@link StarImage} images of the selected zodiac signs.
 */
public class SignRow extends TableRow {
    private HoroscopeTable layout;
    private NameRow nameRow;
    private PeriodRow periodRow;
    private StarImage first;
    private StarImage second;
    private DisplayMetrics metrics;
    private int counter = 0; // counts added signs, an ad is shown on every second one
    /**
     * Only written through setAddShowedFirstTime in this class.
     */
    boolean addShowedFirstTime = false;
    /**
     *  Used in adding new zodiac sign.
     */
    public StarImage selectedImage;

    /**
     * Create new row handling Zodiac Sign {@link StarImage} image, adding it to {@link HoroscopeTable} layout.
     * Create also other rows related to Zodiac sign row handled here, row with sign name, row with sign dates...
     * @param context App context.
     */
    public SignRow(Context context, HoroscopeTable layout, DisplayMetrics metrics) {
        super(context);
        
        this.layout = layout;
        this.metrics = metrics;
        // Added before the name and period rows are created, so this image row sits above them in
        // the table.
        layout.addView(this);

        
        int height = SignImages.scaledHeight(metrics);
        int width = SignImages.scaledWidth(metrics);

        first = new StarImage(context, this, metrics);
        
        // Croatian, Serbian and Bosnian locales all get the hr placeholder image; every other
        // language gets the default one.
        String language = "en";
        if (Locale.getDefault().getLanguage().equals("hr") || Locale.getDefault().getLanguage().equals("sr") || Locale.getDefault().getLanguage().equals("bs"))
            language = "hr";
        
        if(language.equals("hr"))
        	first.setResId(R.drawable.select_hr);
        else
        	first.setResId(R.drawable.select);
        
        // loadScaledBitmap takes the image view itself, whose resId was set just above, and scales
        // the image to the height and width derived from the display.
        first.setImageBitmap(SignImages.loadScaledBitmap(first, height, width));

        first.setOpenActivity(true);
        first.setImageWidth(width);
        first.setImageHeight(height);
        first.setFirst(true);
        addView(first);

        second = new StarImage(context, this, metrics);
        
        if(language.equals("hr"))
        	second.setResId(R.drawable.select_hr);
        else
        	second.setResId(R.drawable.select);
            
        second.setImageBitmap(SignImages.loadScaledBitmap(first, height, width));
        second.setImageWidth(width);
        second.setImageHeight(height);
        second.setOpenActivity(true);
        second.setFirst(false);
        addView(second);
        
        nameRow = new NameRow(context, this, metrics);
        layout.addView(nameRow);
        periodRow = new PeriodRow(context, this, metrics);
        layout.addView(periodRow);
    }
    
    /**
     * Add sign to row
     */
    public void addSign(final int resId, final String imageName, final String imageId, final int rb,  final String signPeriod) {
        // Counts every call, including calls that replace a sign already shown; the ad check at
        // the end of this method reads it.
        counter++;

        // Fallback order: the explicitly selected slot, then AppConfig.primaryImage, then the
        // slot chosen by AppConfig.firstSelected.
        if (selectedImage == null) {
            selectedImage = AppConfig.primaryImage;
        }

        if (selectedImage == null) {
            // selectedImage is not cleared after this call, so the next addSign fills the same
            // slot again unless setSelectedImage changes it.
            selectedImage = AppConfig.firstSelected ? first : second;
        }
        

        // The slot now shows the sign's bitmap and records its data; setImageReturned(true) marks
        // the slot as filled for the both-slots check below.
        selectedImage.setImageBitmap(SignImages.getSignBitmap(resId, metrics, getResources()));
        selectedImage.setResId(resId);
        selectedImage.setImageReturned(true);
        selectedImage.setImageName(imageName);
        selectedImage.setImageId(imageId);
        selectedImage.setRb(rb);
        selectedImage.setSignPeriod(signPeriod);

        SignTextView selectedView;
        SignTextView selectedViewPeriod;
        // The first slot drives tab 1's title and the tab 2 fragment's detail; the second slot
        // drives tab 2's title and the tab 3 fragment.
        if (selectedImage.isFirst()) {
            selectedView = nameRow.getFirst();
            selectedViewPeriod = periodRow.getFirst();
            TabsFragmentActivity.setTabTitle(1, imageName); 
            AppConfig.mainActivity.getTab2Fragment().showSignDetail(imageId, resId, signPeriod, imageName, SignRow.this, selectedImage);
        } else {
            selectedView = nameRow.getSecond();
            selectedViewPeriod = periodRow.getSecond();
            TabsFragmentActivity.setTabTitle(2, imageName);
            AppConfig.mainActivity.getTab3Fragment().showSignDetail(imageId, resId, signPeriod, imageName, SignRow.this, selectedImage);
        }
        // The name label uses size 20 and the period label size 15; both are as wide as the image
        // and linked to it.
        selectedView.setSignImageView(selectedImage);
        selectedView.setTextSize(20);
        selectedView.setText(imageName);
        selectedView.setWidth(selectedImage.getWidth());
        selectedView.setGravity(Gravity.CENTER);

        selectedViewPeriod.setSignImageView(selectedImage);
        selectedViewPeriod.setTextSize(15);
        selectedViewPeriod.setText(signPeriod);
        selectedViewPeriod.setWidth(selectedImage.getWidth());
        selectedViewPeriod.setGravity(Gravity.CENTER);

        HoroscopeContent content = getLayout().getContent();

        // Only when both slots are filled is the horoscope loaded, its rows filled and its share
        // content refreshed; while one slot still shows a placeholder, the text is cleared.
        if (first.isImageReturned() && second.isImageReturned()) {
            content.load();
            content.populateRows();

            content.updateShare();
        } else {
            content.clearText();
        }

        // A counter of 1 shows no ad, 2 shows one, 3 none and 4 one; setCounterForAdd can reset
        // this rhythm.
        if(counter%2==0) {
            layout.getHoroscopeFragment().showAd();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Stores this row's laid-out height in LayoutUtil.topPadding; the value changes on each
        // layout pass.
        LayoutUtil.topPadding = getHeight();
    }

    public StarImage getFirst() {
        return first;
    }

    public HoroscopeTable getLayout() {
        return layout;
    }

    public StarImage getSecond() {
        return second;
    }

    public StarImage getSelectedImage() {
        return selectedImage;
    }

    public NameRow getTableRowImageNames() {
        return nameRow;
    }

    public PeriodRow getTableRowImagePeriods() {
        return periodRow;
    }

    public void setAddShowedFirstTime(boolean addShowedFirstTime) {
        this.addShowedFirstTime = addShowedFirstTime;
    }

    public void setCounterForAdd(int counter) {
        this.counter = counter;
    }

    public void setFirst(StarImage first) {
        this.first = first;
    }

    public void setLayout(HoroscopeTable layout) {
        this.layout = layout;
    }

    public void setSecond(StarImage second) {
        this.second = second;
    }

    public void setSelectedImage(StarImage selectedImage) {
        this.selectedImage = selectedImage;
    }

}
