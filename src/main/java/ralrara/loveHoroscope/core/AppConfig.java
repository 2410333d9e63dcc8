/*
 * Keeps app-wide static state that screens share, such as the main activity, menu icons,
 * background bitmap and the two selected star images. It also offers helpers for the store link,
 * decimal precision and a language suffix.
 */
package ralrara.loveHoroscope.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

import ralrara.loveHoroscope.data.SignImages;
import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;
import ralrara.loveHoroscope.view.horoscope.StarImage;

public class AppConfig {
	public static TabsFragmentActivity mainActivity = null;
	public static List<SignImages.SignIcon> menuItems;
	public static final BigDecimal scaleFactor = new BigDecimal("0.3");
	public static BitmapDrawable backgroundDrawable=null;
    public static Bitmap backgroundBitmap=null;
	public static StarImage primaryImage=null;
	public static StarImage secondaryImage=null;
	public static Boolean firstSelected=true;
	public static int storeIndex=0;
	public static String amazonUrl="http://www.amazon.com/gp/mas/dl/android?p=com.example.lovehoroscope";
	public static String googlePlayUrl="https://play.google.com/store/apps/details?id=com.example.lovehoroscope";
	
	/**
	 * storeIndex 0 gives the Google Play link, 1 the Amazon link, and any other value falls back
	 * to Google Play.
	 */
	public static String getStoreUrl(){
		if(storeIndex==0)
		return googlePlayUrl;	
		else if (storeIndex==1)
			return amazonUrl;
		else
			return googlePlayUrl;
	}

	/**
	 * A new context on each call: 30 significant digits, with halves rounded away from zero.
	 */
	public static MathContext createMathContext() {
		return new MathContext(30, RoundingMode.HALF_UP);
	}

	/**
	 * Vraca sufiks za jezik
	 *
	 * @return jezicna kratica
	 */
	public static final String getLanguageSuffix() {
		String retVal = "";
		// Croatian, Serbian and Bosnian device languages all map to "_hr"; any other language
		// gives an empty suffix.
		if (Locale.getDefault().getLanguage().equals("hr") ||
				Locale.getDefault().getLanguage().equals("sr") ||
				Locale.getDefault().getLanguage().equals("bs"))
			retVal += "_hr";
		return retVal;
	}
}
