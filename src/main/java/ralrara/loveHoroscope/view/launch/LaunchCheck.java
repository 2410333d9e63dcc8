package ralrara.loveHoroscope.view.launch;

import android.app.Activity;

import ralrara.loveHoroscope.view.CookieLawDialog;

public class LaunchCheck {

    /**
     * No interstitial while the cookie-law notice is still pending for this user.
     */
    public static boolean canShowInterstitial(Activity activity) {
        return !CookieLawDialog.needsCookieConsent(activity);
    }
}
