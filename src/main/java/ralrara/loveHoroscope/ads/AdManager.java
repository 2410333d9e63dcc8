/*
 * Holds the ad unit IDs and process-wide ad state as static members, so every screen shares one
 * interstitial and one list of banner listeners. createBannerAd builds a standard banner and, when
 * asked, passes its load event to every registered AdLoadListener through notifyBannerLoaded.
 * loadInterstitial must run before showInterstitial. showInterstitial shows the ad at most three
 * times per process and, when the ad is closed, loads a fresh one and tells the main activity to
 * resume its banner.
 */
package ralrara.loveHoroscope.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Vector;

import ralrara.loveHoroscope.core.AppConfig;

public class AdManager {
	public static String appId = "YOUR_ADMOB_APP_ID";
	public static String bannerUnitId = "YOUR_BANNER_AD_UNIT_ID";
	public static String interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static String testBannerUnitId = "ca-app-pub-3940256099942544/6300978111";
	public static String testInterstitialUnitId = "ca-app-pub-3940256099942544/1033173712";

	public static InterstitialAd interstitialAd;
	/**
	 * Static counters and the measured banner height (plus margin) that the screens reserve; they
	 * live for the process and are never reset.
	 */
	public static Integer interstitialLoadCount = 0;
	public static int adHeight = 0;
	public static int interstitialShownCount = 0;

	/**
	 * Vector synchronizes each add and iteration step, and this shared list lives for the whole
	 * process.
	 */
	public static List<AdLoadListener> adViewListeners = new Vector<AdLoadListener>();


	public static AdView createBannerAd(Context activity,
			final boolean notifyOnLoad) {
		final AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdUnitId(bannerUnitId);
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (notifyOnLoad)
					notifyBannerLoaded(adView);

			}
		});

		return adView;

	}

	public static void loadInterstitial(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(interstitialUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialLoadCount++;
	}

	public static void notifyBannerLoaded(AdView adView) {
		for (AdLoadListener listener : adViewListeners) {
			listener.onBannerLoaded(adView);
		}
	}



	public static void showInterstitial(final Activity activity) {
		// Throws NullPointerException if loadInterstitial was never called; because of the cap,
		// the fourth and later calls do nothing even when an ad is loaded.
		if (interstitialAd.isLoaded() && interstitialShownCount < 3) {
			AppConfig.mainActivity.pauseAd();
			interstitialAd.show();
			interstitialShownCount++;
			// The listener goes on the ad now showing; loadInterstitial then replaces the static
			// field with a new instance.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadInterstitial(activity);
					AppConfig.mainActivity.resumeAd();

				}
			});

		}
	}

}
