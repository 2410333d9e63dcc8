/*
 * Computes the screen height left for content after the static paddings and the tab bar.
 */
package ralrara.loveHoroscope.data;

import android.util.DisplayMetrics;

import ralrara.loveHoroscope.core.AppConfig;

public class LayoutUtil {

	public static int topPadding = 0;
	public static int bottomPadding = 0;
	public static int extraPadding = 0;

	public static int availableHeight(DisplayMetrics metrics) {
		int height = 0;
		// Returns 0 until the main activity is set; the first tab's height is taken as the tab
		// bar's height.
		if (AppConfig.mainActivity != null) {
			height = metrics.heightPixels - topPadding
					- bottomPadding - extraPadding
					- AppConfig.mainActivity.getTabHost()
							.getTabWidget().getChildAt(0).getHeight();
		}
		return height;

	}

}
