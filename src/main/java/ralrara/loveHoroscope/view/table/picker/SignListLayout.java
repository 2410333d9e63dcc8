package ralrara.loveHoroscope.view.table.picker;

import android.app.Activity;
import android.content.Context;
import android.widget.ScrollView;

/**
 * Scrolls the picker's sign table; SignPickerDialog shrinks its height when a banner loads.
 */
public class SignListLayout extends ScrollView {

    public SignListLayout(Context context, Activity activity) {
        super(context);
    }
}
