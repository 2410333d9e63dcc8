/*
 * Builds and caches scaled bitmaps in AppConfig's static fields: twelve sign icons in menuItems, a
 * star background in backgroundBitmap and a full-screen BitmapDrawable in backgroundDrawable. Each
 * cache is filled on first use from that call's arguments and returned as is afterwards, so later
 * sizes or resources are ignored. zodiacIndex numbers the signs in the order the icons are stored.
 */
package ralrara.loveHoroscope.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.view.horoscope.StarImage;

public class SignImages {
	
	 /**
	  * Non-static inner class, so each instance belongs to a SignImages object; it pairs a
	  * drawable resource id with its scaled bitmap.
	  */
	 public class SignIcon {
		private int id;
		private Bitmap bitmap;

		public int getId() {
			return this.id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return this.bitmap;
		}
	}
	
	/**
	 * Multiplies the screen height by AppConfig.scaleFactor under AppConfig's MathContext, then
	 * rounds half-down to whole pixels; a factor of 0.25 on 1922 pixels gives 480.5, which becomes
	 * 480.
	 */
	public static int scaledHeight(DisplayMetrics dm) {

		return new BigDecimal(dm.heightPixels).multiply(AppConfig.scaleFactor,
				AppConfig.createMathContext())
				.setScale(0, RoundingMode.HALF_DOWN).intValue();
	}

	/**
	 * Half the screen width, rounded half-down, so 721 pixels gives 360.5 and then 360.
	 */
	public static int scaledWidth(DisplayMetrics dm) {

		return new BigDecimal(dm.widthPixels).multiply(new BigDecimal("0.5"),
				AppConfig.createMathContext())
				.setScale(0, RoundingMode.HALF_DOWN).intValue();
	}
	
	/**
	 * Numbers the signs 1 to 12 in the order loadSignIcons adds their icons, with lion between
	 * libra and pisces; any other string gives 0, and a null sign throws NullPointerException.
	 */
	public static int zodiacIndex(String sign) {

		if (sign.equals("aquarius")) {
			return 1;
		} else if (sign.equals("aries")) {
			return 2;
		} else if (sign.equals("cancer")) {
			return 3;
		} else if (sign.equals("capricorn")) {
			return 4;
		} else if (sign.equals("gemini")) {
			return 5;
		} else if (sign.equals("libra")) {
			return 6;
		} else if (sign.equals("lion")) {
			return 7;
		} else if (sign.equals("pisces")) {
			return 8;
		} else if (sign.equals("sagittarius")) {
			return 9;
		} else if (sign.equals("scorpio")) {
			return 10;
		} else if (sign.equals("taurus")) {
			return 11;
		} else if (sign.equals("virgo")) {
			return 12;
		} else {
			return 0;
		}
	}
	
	/**
	 * Builds the icons only while AppConfig.menuItems is null, so later calls keep the first
	 * sizes. Height is scaled by AppConfig.scaleFactor, and width is halved half-down, e.g. 1081
	 * gives 540.
	 */
	public void loadSignIcons(DisplayMetrics dm, Resources resources) {
		if (AppConfig.menuItems == null) {
			// Unlike scaledHeight, no MathContext is passed, so the product is exact before the
			// half-down rounding.
			int scaledHeight = new BigDecimal(dm.heightPixels).multiply(
					AppConfig.scaleFactor).setScale(0, RoundingMode.HALF_DOWN)
					.intValue();
			int scaledWidth = new BigDecimal(dm.widthPixels).divide(
					new BigDecimal(2), 0, RoundingMode.HALF_DOWN).intValue();

			AppConfig.menuItems = new Vector<SignIcon>();

			// The add order fixes each icon's position in menuItems, which is zodiacIndex minus
			// one.
			AppConfig.menuItems.add(createSignIcon(R.drawable.aquarius,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.aries,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.cancer,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.capricorn,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.gemini,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.libra,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.lion,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.pisces,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.sagittarius,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.scorpio,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.taurus,
					scaledWidth, scaledHeight, resources));
			AppConfig.menuItems.add(createSignIcon(R.drawable.virgo,
					scaledWidth, scaledHeight, resources));

		}

	}

	/**
	 * Loads the icons on first need, then searches by resource id; an id outside the twelve sign
	 * drawables returns null, and once loaded, dm and resources go unused.
	 */
	public static Bitmap getSignBitmap(int resId, DisplayMetrics dm,
			Resources resources) {
		if (AppConfig.menuItems == null) {
			new SignImages().loadSignIcons(dm, resources);
		}

		for (SignIcon si : AppConfig.menuItems) {
			if (si.getId() == resId) {
				return si.getBitmap();
			}
		}
		return null;
	}
	
	private SignIcon createSignIcon(int itemId, int scaledWidth,
			int scaledHeight, Resources resources) {
		Bitmap bitmap = BitmapFactory.decodeResource(resources, itemId);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
				scaledHeight, true);
		// The full-size decode is not needed once scaled; the SignIcon keeps only the scaled copy.
		bitmap.recycle();

		SignIcon si = new SignIcon();
		si.setId(itemId);
		si.setBitmap(scaledBitmap);

		return si;
	}
	
	/**
	 * Arguments come height then width; the first call's image and sizes are cached in
	 * AppConfig.backgroundBitmap and returned by every later call.
	 */
	public static Bitmap loadScaledBitmap(StarImage starImage, int sHeight,
			int sWidth) {
		if (AppConfig.backgroundBitmap != null) {
			return AppConfig.backgroundBitmap;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(starImage.getResources(),
				starImage.getResId());

		AppConfig.backgroundBitmap = Bitmap.createScaledBitmap(bitmap,
				sWidth, sHeight, true);
		bitmap.recycle();

		return AppConfig.backgroundBitmap;
	}

	/**
	 * Scales the backround drawable to the exact screen size and caches it in
	 * AppConfig.backgroundDrawable; later calls return it even if the metrics have changed.
	 */
	public static BitmapDrawable getBackgroundDrawable(Resources resources,
			DisplayMetrics metrics) {
		if (AppConfig.backgroundDrawable != null) {
			return AppConfig.backgroundDrawable;
		}

		Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.backround);

		AppConfig.backgroundDrawable = new BitmapDrawable(
				Bitmap.createScaledBitmap(bitmap, metrics.widthPixels,
						metrics.heightPixels, true));

		bitmap.recycle();

		return AppConfig.backgroundDrawable;
	}

}
