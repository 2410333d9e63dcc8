/*
 * An image of one zodiac sign that carries the data needed to select it: resource id, display
 * name, id, position and date range. When built with a dialog, a click packs that data into a
 * Bundle for the main activity's applyArguments and then dismisses the dialog. The static create
 * method builds a view without a listener for a sign looked up by name. The bitmap field mirrors
 * whatever setImageBitmap last displayed.
 */
package ralrara.loveHoroscope.view.table.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.SignRepository;
import ralrara.loveHoroscope.model.Event;

public class SignImageView extends ImageView {
    private int resId;
    private String imageName;
    private String signPeriod;
    private Bitmap bitmap;
    private String imageId;
    /**
     * The sign's position; it stays 0 until setRb is called.
     */
    private int rb = 0;
    private Dialog dialog;

    public SignImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public SignImageView(Context context, Dialog dialog) {
        super(context);
        setClickable(true);
        this.dialog = dialog;
        // The getters run at click time, so the values set after construction are the ones sent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("resId", getResId());
                b.putString("imageName", getImageName());
                b.putString("imageId", getImageId()); 
                b.putInt("rb", getRb()); 
                b.putString("signPeriod", getSignPeriod());
                AppConfig.mainActivity.applyArguments(b);
                SignImageView.this.dialog.dismiss();
            }
        });
    }

    public static SignImageView create(String title, Context context) {
        SignRepository repository = new SignRepository(context);
        
        // The drawable and string resources share the event's name; getIdentifier returns 0 when
        // no resource has that name.
        Event event = repository.getSignByName(title);
        
        int resId = context.getResources().getIdentifier(event.getName(), "drawable", context.getPackageName());
        int nameResId = context.getResources().getIdentifier(event.getName(), "string", context.getPackageName());

        // This constructor sets no click listener and create loads no bitmap, so the returned view
        // shows nothing until a bitmap is set.
        SignImageView imageView = new SignImageView(context);

        imageView.setResId(resId);
        imageView.setImageName((String) context.getResources().getText(nameResId));
        imageView.setImageId(event.getTitle());

        imageView.setSignPeriod(event.getDescription());
        return imageView;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public int getRb() {
        return rb;
    }
    
    
    public int getResId() {
        return resId;
    }
    public String getSignPeriod() {
        return signPeriod;
    }

    /**
     * Changes only the stored field, not what the view displays.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setRb(int rb) {
        this.rb = rb;
    }
    
    
    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSignPeriod(String signPeriod) {
        this.signPeriod = signPeriod;
    }

}
