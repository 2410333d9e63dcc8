/*
 * RelativeLayout holding the compatibility fragment's views which, after each layout pass, asks
 * that fragment to refit its scroll view around the ad banner.
 */
package ralrara.loveHoroscope.view.compatibility;

import android.content.Context;
import android.widget.RelativeLayout;

public class ContentLayout extends RelativeLayout {
    private CompatibilityFragment host;

    public ContentLayout(Context context, CompatibilityFragment host) {
        super(context);
        this.host = host;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        host.resizeScroll();

    }

}
