/*
 * Callback handed a banner view once its ad has finished loading.
 */
package ralrara.loveHoroscope.ads;

import com.google.android.gms.ads.AdView;

public interface AdLoadListener {
	

	
	public void onBannerLoaded(AdView adView);

}
