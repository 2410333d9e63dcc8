/*
 * A white text label that can stand in for its sign image. When touch forwarding is on and a
 * StarImage is linked, touches on the label also run that image's click handling. NameRow and
 * PeriodRow turn forwarding off for their labels.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;

/**
 * Text label of a sign; when enabled, a touch also clicks the linked sign image.
 */
public class SignTextView extends AppCompatTextView {

    private StarImage signImageView;

    private boolean openActivity;

    public SignTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    public StarImage getSignImageView() {
        return signImageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When forwarding applies, every touch event, not only a completed tap, calls
        // onImageClick; the normal text view handling runs in all cases.
        if (!openActivity) {
            return super.onTouchEvent(event);
        } else {
            if (signImageView == null) {
                return super.onTouchEvent(event);
            }

            signImageView.onImageClick();

            return super.onTouchEvent(event);
        }
    }

    public void setOpenActivity(boolean openActivity) {
        this.openActivity = openActivity;
    }

    public void setSignImageView(StarImage signImageView) {
        this.signImageView = signImageView;
    }

}
