/*
 * Application entry point that installs MultiDex, then initializes the Mobile Ads SDK with
 * AdManager.appId and activates Facebook app event logging when the process starts.
 */
package ralrara.loveHoroscope.core;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;

import ralrara.loveHoroscope.ads.AdManager;

public class MyApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
	public void onCreate() {
		try {
			// Forces AsyncTask to load here, on the main thread; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}
		super.onCreate();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, AdManager.appId);
		AppEventsLogger.activateApp(this);
	}
}
