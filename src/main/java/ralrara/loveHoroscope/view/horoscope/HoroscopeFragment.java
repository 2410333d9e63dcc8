/*
 * Hosts the horoscope screen. onCreate builds a HoroscopeTable inside a RelativeLayout, starts
 * loading an interstitial and subscribes to banner loads through the static AdManager listener
 * list; onCreateView then returns that prebuilt container. When a banner arrives, the content's
 * height is cut to the available screen height minus the banner's height. A counter in a private
 * preference file counts view creations and, after enough of them, shows a dialog inviting the
 * user to the store listing. The dialog's buttons decide whether it may appear again.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.ads.AdLoadListener;
import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.data.LayoutUtil;
import ralrara.loveHoroscope.view.fragment.MetricsFragment;
import ralrara.loveHoroscope.view.launch.LaunchCheck;

public class HoroscopeFragment extends MetricsFragment implements AdLoadListener {
	/**
	 * Builds and shows the store prompt on a black background at alpha 190 of 255. Visit and
	 * cancel both set "showed", so the prompt does not return; later resets the counter to 0, so
	 * it comes back after more view creations. A null editor only skips the preference writes, and
	 * the method always returns true.
	 */
	@SuppressLint({"NewApi", "InflateParams"})
	private static boolean showRatePrompt(final Context context, final SharedPreferences.Editor editor) {

		final String appName = context.getString(R.string.app_name);

		final Dialog dialog = new Dialog(context);

		final Drawable d = new ColorDrawable(Color.BLACK);
		d.setAlpha(190);
		dialog.getWindow().setBackgroundDrawable(d);
		// The title is dropped on releases 1.x, 2.0 and 2.1. On 120 and 160 dpi screens it is
		// dropped only when the display is rotated 90 or 270 degrees.
		if (Build.VERSION.RELEASE.startsWith("1.")
				|| Build.VERSION.RELEASE.startsWith("2.0")
				|| Build.VERSION.RELEASE.startsWith("2.1")) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (context.getResources().getDisplayMetrics().densityDpi == 120
				|| context.getResources().getDisplayMetrics().densityDpi == 160) {

			// no title bar in landscape on low and medium density screens
			int screenOrientation = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getRotation();
			if (screenOrientation == Surface.ROTATION_90
					|| screenOrientation == Surface.ROTATION_270) {
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} else {
				dialog.setTitle(context.getString(R.string.apps_title));
			}

		} else {
			dialog.setTitle(context.getString(R.string.apps_title));
		}

		// Inflated without a parent, because setContentView later makes the dialog its parent.
		final LinearLayout ll = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.apps, null);

		TextView tv = (TextView) ll.findViewById(R.id.apps_message);
		tv.setText(String.format(context.getString(R.string.apps_message),
				appName));

		Button btn = (Button) ll.findViewById(R.id.apps_rate);
		btn.setText(context.getString(R.string.apps_visit));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("showed", true);
					editor.commit();
				}

				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id=com.example.loveHoroscope")));
				dialog.dismiss();
			}
		});

		btn = (Button) ll.findViewById(R.id.apps_rateLater);
		btn.setText(context.getString(R.string.apps_later));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putInt("counterToShow", 0);
					editor.putBoolean("showed", false);
					editor.commit();
				}

				dialog.dismiss();
			}
		});

		btn = (Button) ll.findViewById(R.id.apps_cancel);
		btn.setText(context.getString(R.string.apps_cancel));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("showed", true);
					editor.commit();
				}

				dialog.dismiss();
			}
		});

		dialog.setContentView(ll);

		dialog.show();
		return true;
	}

	private RelativeLayout container;
	private HoroscopeTable table;
	private DisplayMetrics screenMetrics;
	/**
	 * Restored from and saved to the instance state under the key "interstitialShowed".
	 */
	private boolean interstitialShown = false;
	private boolean adShown;

	private RelativeLayout createLayout() {
		container = new RelativeLayout(getActivity());
		table = new HoroscopeTable(getActivity(), getMetrics(), this);
		container.addView(table, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		return container;
	}

	@Override
	public void onBannerLoaded(AdView view) {
		// A spec of 0 is MeasureSpec.UNSPECIFIED, so the banner reports its natural height. 20 px
		// of margin is added, and the result is stored in the shared AdManager.adHeight.
		view.measure(0, 0);
		AdManager.adHeight = view.getMeasuredHeight() + 20;
		if (AdManager.adHeight != 0
				&& table.getContent() != null) {
			adShown = true;
			int availableHeight = LayoutUtil.availableHeight(screenMetrics);

			// Changes the content's layout params object in place. This works because
			// HoroscopeContent returns the same instance it was laid out with, and requestLayout
			// applies the change.
			table.getContent()
					.getLayoutParams().height = (availableHeight - AdManager.adHeight);
			table.getContent().requestLayout();
		}
	}

	public void showAd() {
		AdManager.showInterstitial(getActivity());
	}

	public HoroscopeTable getTable() {
		return table;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The load counter is static, so each new fragment resets it before requesting an
		// interstitial.
		AdManager.interstitialLoadCount = 0;

		AdManager.loadInterstitial(getActivity());

		AdManager.adViewListeners.add(this);
		// The view tree is built here, and onCreateView only returns it. screenMetrics is filled
		// afterwards and is read by onBannerLoaded.
		createLayout();
		screenMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(screenMetrics);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registered in onCreate; a destroyed fragment hears of no more banners.
		AdManager.adViewListeners.remove(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (savedInstanceState != null) {
			interstitialShown = savedInstanceState
					.getBoolean("interstitialShowed");
		}

		// treat the interstitial as already shown when it may not be displayed
		if (!LaunchCheck.canShowInterstitial(getActivity())
				&& !interstitialShown) {
			interstitialShown = true;
		}

		final SharedPreferences sp = getActivity().getSharedPreferences(
				getActivity().getPackageName() + ".header",
				Context.MODE_PRIVATE);
		boolean showed = sp.getBoolean("showed", false);
		int counterToShow = sp.getInt("counterToShow", 0);
		Log.e("showed", "" + showed);
		Log.e("counterToShow", "" + counterToShow);
		// Each view creation while "showed" is false adds one to the counter, and the prompt
		// appears once the counter reaches 4. Starting from 0, creations one to four raise it to
		// 4, and the fifth shows the prompt without counting.
		if (counterToShow >= 4 && !showed) {
			showRatePrompt(getActivity(), sp.edit());
		} else {
			if (!showed) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("counterToShow", counterToShow + 1);
				editor.commit();
			}
		}

		return this.container;
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("interstitialShowed", interstitialShown);
	}

}
