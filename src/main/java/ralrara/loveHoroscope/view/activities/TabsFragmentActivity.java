/*
 * Main tabbed screen: three TabHost tabs kept in step with a three-page ViewPager. The first page
 * is a HoroscopeFragment, followed by two CompatibilityFragments that both hold a reference to it.
 * A tab change moves the pager and a page change moves the tab, each through the listener
 * interfaces this class implements. onCreate registers the instance in AppConfig.mainActivity,
 * which the static setTabTitle relies on. The horoscope fragment is kept in a static field that
 * applyArguments fills with sign data returned from other activities. Fragments are saved to and
 * restored from the instance state, and a banner ad is added at the bottom of the screen and
 * destroyed with the activity.
 */
package ralrara.loveHoroscope.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Vector;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.SignImages;
import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.view.CookieLawDialog;
import ralrara.loveHoroscope.view.compatibility.CompatibilityFragment;
import ralrara.loveHoroscope.view.fragment.FragmentListPagerAdapter;
import ralrara.loveHoroscope.view.horoscope.HoroscopeFragment;

public class TabsFragmentActivity extends FragmentActivity implements TabHost.OnTabChangeListener,	ViewPager.OnPageChangeListener {

	private FragmentListPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private TabHost tabHost;
	private TabHost.TabSpec tab1Spec;
	private TabHost.TabSpec tab2Spec;
	private TabHost.TabSpec tab3Spec;
	private CompatibilityFragment tab2Fragment;
	private CompatibilityFragment tab3Fragment;
	private AdView adView;
	private RelativeLayout mainLayout;
	private Activity activity;
	/**
	 * Static, so it outlives any one activity instance. It is set in setupPager and read by
	 * applyArguments and onSaveInstanceState.
	 */
	public static HoroscopeFragment matchFragment;

	/**
	 * Works only after onCreate has set AppConfig.mainActivity. index is a tab position from 0 to
	 * 2 as created in setupTabs. The call also enables that tab and finds its title through the
	 * platform id android.R.id.title.
	 */
	public static void setTabTitle(int index, String text) {
		View mTabView = AppConfig.mainActivity.getTabHost().getTabWidget().getChildAt(index);
		mTabView.setEnabled(true);
		TextView mTabTextView = (TextView) mTabView.findViewById(android.R.id.title);
		mTabTextView.setText(text);
		mTabTextView.setTextColor(Color.WHITE);

	}

	/**
	 * Each tab gets an empty view as its content, because the visible page comes from the
	 * ViewPager, not from the TabHost.
	 */
	private static void addTab(TabsFragmentActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
		tabSpec.setContent(activity.new BlankTabContentFactory(activity));
		tabHost.addTab(tabSpec);
	}

	private void setupTabs(Bundle savedInstanceState) {

		this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup called before any tab is added.
		this.tabHost.setup();
		this.tab1Spec = this.tabHost.newTabSpec("Tab1");
		this.tab1Spec.setIndicator(getString(R.string.match));
		addTab(this, this.tabHost, this.tab1Spec);
		this.tab2Spec = this.tabHost.newTabSpec("Tab2");
		// Tabs 2 and 3 start with a "--" title, which setTabTitle can replace by index.
		this.tab2Spec.setIndicator("--");
		addTab(this, this.tabHost, this.tab2Spec);
		this.tab3Spec = this.tabHost.newTabSpec("Tab3");
		this.tab3Spec.setIndicator("--");
		addTab(this, this.tabHost, this.tab3Spec);
		tabHost.setOnTabChangedListener(this);
		tabHost.getTabWidget().getChildAt(1).setEnabled(true);
		tabHost.getTabWidget().getChildAt(2).setEnabled(true);
	}

	private void showAbout(){
		Toast.makeText(this, R.string.aboutExplanation, Toast.LENGTH_SHORT).show();
	}
	
	private void loadAd() {
		// A null result adds no layout and leaves adView null, so resumeAd, pauseAd and destroyAd
		// all skip the banner.
		adView = AdManager.createBannerAd(this, true);
		if (adView != null) {
			// Full-size overlay that keeps the banner pinned to the bottom of the screen
			RelativeLayout layout = new RelativeLayout(this);
			mainLayout.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.setGravity(Gravity.BOTTOM);
			layout.addView(adView, params);
		}
	}
	
	private void destroyAd() {
		if (adView != null) {
			adView.destroy();
		}
	}

	public TabHost getTabHost() {
		return this.tabHost;
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the tab to match a swipe. That fires onTabChanged, which sets the pager to the
		// item it already shows. The chain stops there because both widgets ignore a move to their
		// current position.
		this.tabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * secondaryImage is cleared even when extras is null. onlyCreateInterstitial shows only the
	 * ad when it equals "true", ignoring case. Any other value fills the header from the remaining
	 * extras. An absent extra passes null; a value of another type throws ClassCastException.
	 */
	public void applyArguments(Bundle extras) {
		AppConfig.secondaryImage = null;
		if (extras != null) {
			String onlyCreateInterstitial = (String) extras.get("onlyCreateInterstitial");
			if (onlyCreateInterstitial != null && !onlyCreateInterstitial.trim().equals("")
					&& Boolean.valueOf(onlyCreateInterstitial)) {
				matchFragment.showAd();
			} else {
				Integer resId = (Integer) extras.get("resId");
				String imageName = (String) extras.get("imageName");
				String imageId = (String) extras.get("imageId");
				Integer rb = (Integer) extras.get("rb");
				String signPeriod = (String) extras.get("signPeriod");
				matchFragment.getTable().getTableRowHeader().addSign(resId, imageName, imageId, rb, signPeriod);
				matchFragment.getTable().getContent().fullScroll(ScrollView.FOCUS_UP);
			}
		}
	}

	public CompatibilityFragment getTab2Fragment() {
		return tab2Fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public CompatibilityFragment getTab3Fragment() {
		return tab3Fragment;
	}

	/**
	 * Undoes pauseAd: the banner is resumed and visible again.
	 */
	public void resumeAd() {
		if (adView != null) {
			adView.resume();
			adView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * GONE also removes the banner from the layout while it is paused.
	 */
	public void pauseAd(){
		if (adView != null) {
			adView.pause();
			adView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a cancelled activity, leaves the header and
		// AppConfig.secondaryImage untouched.
		if(data!=null){
			applyArguments(data.getExtras());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		// requestWindowFeature has to come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.tabs_viewpager_layout);
		// Tabs are built before the pager, so the TabHost exists when the pager listener calls
		// setCurrentTab.
		setupTabs(savedInstanceState);
		setupPager(savedInstanceState);
		this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		DisplayMetrics metrics = new DisplayMetrics();
		super.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.mainLayout.setBackground(SignImages.getBackgroundDrawable(getResources(), metrics));
		// From here on, the static setTabTitle reaches this instance.
		AppConfig.mainActivity = this;
		CookieLawDialog.showIfNeeded(this);
		loadAd();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// Item id 1 is the id onOptionsItemSelected checks to show the about toast.
		menu.add(0,1,0,getString(R.string.about));
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAd();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem menuItem){
		if(menuItem.getItemId() == 1){
			showAbout();
		}
		return super.onOptionsItemSelected(menuItem);
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle state) {
		super.onRestoreInstanceState(state);
		if (state != null) {
			// Restores the tab saved under "tab" in onSaveInstanceState. The pager follows through
			// onTabChanged.
			this.tabHost.setCurrentTabByTag(state.getString("tab"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		final TabHost tabHost = getTabHost();

		// Sets every tab title to white on each resume, using the number of tab widgets present.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag()); // save the tab
																// selected
		if (matchFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "tab1Fragment",
					matchFragment);
		}
		if (tab2Fragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "tab2Fragment",
					tab2Fragment);

		}
		if (tab3Fragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "tab3Fragment",
					tab3Fragment);

		}
	}

	@Override
	public void onTabChanged(String tabId) {
		final int position = tabHost.getCurrentTab();
		this.viewPager.setCurrentItem(position);
	}

	private void setupPager(final Bundle savedInstanceState) {
		final List<Fragment> fragments = new Vector<Fragment>();
		Log.v("tab1Fragment", "" + this.matchFragment);
		// Reads back the keys written by onSaveInstanceState and links both compatibility
		// fragments to the restored horoscope fragment again.
		if (savedInstanceState != null) {
			this.matchFragment = (HoroscopeFragment) getSupportFragmentManager().getFragment(
					savedInstanceState, "tab1Fragment");
			this.tab2Fragment = (CompatibilityFragment) getSupportFragmentManager().getFragment(
					savedInstanceState, "tab2Fragment");
			this.tab2Fragment.setHoroscopeFragment(this.matchFragment);
			this.tab3Fragment = (CompatibilityFragment) getSupportFragmentManager().getFragment(
					savedInstanceState, "tab3Fragment");
			this.tab3Fragment.setHoroscopeFragment(this.matchFragment);
		} else {
			this.matchFragment = (HoroscopeFragment) Fragment.instantiate(this,
					HoroscopeFragment.class.getName());
			// setRetainInstance keeps the fragment object across configuration changes instead of
			// recreating it.
			this.matchFragment.setRetainInstance(true);
			
			this.tab2Fragment = (CompatibilityFragment) Fragment.instantiate(this,
					CompatibilityFragment.class.getName());
			// The two compatibility pages differ only in the selected period: 1 for the second tab
			// and 2 for the third.
			this.tab2Fragment.setSelectedPeriod(1);
			this.tab2Fragment.setHoroscopeFragment(this.matchFragment);
			this.tab2Fragment.setRetainInstance(true);
			this.tab3Fragment = (CompatibilityFragment) Fragment.instantiate(this,
					CompatibilityFragment.class.getName());
			this.tab3Fragment.setSelectedPeriod(2);
			this.tab3Fragment.setHoroscopeFragment(this.matchFragment);
			this.tab3Fragment.setRetainInstance(true);
		}
		// List order is page order. It must match the tab order 0, 1, 2 so that onPageSelected and
		// onTabChanged pass the same position.
		fragments.add(this.matchFragment);
		fragments.add(this.tab2Fragment);
		fragments.add(this.tab3Fragment);
		this.pagerAdapter = new FragmentListPagerAdapter(super.getSupportFragmentManager(), fragments);
		this.viewPager = (ViewPager) super.findViewById(R.id.tabviewpager);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.addOnPageChangeListener(this);

		// A limit of 3 with only 3 pages keeps every page's fragment alive while it is off screen.
		this.viewPager.setOffscreenPageLimit(3);
	}

	/**
	 * Not static, so addTab creates it with activity.new. mContext is the activity that was passed
	 * in.
	 */
	class BlankTabContentFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public BlankTabContentFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			// A zero-size placeholder; the page the user sees is drawn by the ViewPager.
			final View view = new View(mContext);
			view.setMinimumWidth(0);
			view.setMinimumHeight(0);
			return view;
		}

	}

}
