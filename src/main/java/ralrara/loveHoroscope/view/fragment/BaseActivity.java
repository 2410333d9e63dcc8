package ralrara.loveHoroscope.view.fragment;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Base of the app's plain activities; the sign icons are sized for the display it measures.
 */
public class BaseActivity extends Activity {

    public DisplayMetrics getIconTarget() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
