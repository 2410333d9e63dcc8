/*
 * Puts the app's statics back to their starting values before the rest of the setup, because tests
 * running in one JVM share statics. Later tests count interstitials, banner listeners and ad
 * height from zero, so without this reset their results would depend on test order.
 */
package ralrara.loveHoroscope;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import ralrara.loveHoroscope.ads.AdManager;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.core.MyApp;
import ralrara.loveHoroscope.data.db.DatabaseHelper;

/**
 * The host's part of a process start, which Robolectric leaves out: the app's statics start
 * fresh, the manifest's content providers are created and its permissions granted (as at
 * install), then MyApp's own onCreate runs.
 */
public class HostApp extends MyApp {

    @Override
    public void onCreate() {
        // Cleared through reflection by its field name, instance, so this test's application is
        // not handed a helper made for an earlier one; renaming that field makes this line throw.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        AppConfig.mainActivity = null;
        AppConfig.menuItems = null;
        AppConfig.backgroundDrawable = null;
        AppConfig.backgroundBitmap = null;
        AppConfig.primaryImage = null;
        AppConfig.secondaryImage = null;
        AppConfig.firstSelected = true;
        AdManager.adViewListeners.clear();
        AdManager.adHeight = 0;
        AdManager.interstitialShownCount = 0;
        try {
            // One lookup with both flags yields the requested permissions and the provider list
            // together.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
            shadowOf(this).grantPermissions(info.requestedPermissions);
            // Providers are created before super.onCreate, the same order a process start uses, so
            // MyApp's setup runs after they exist.
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (Exception e) {
            // Any failure in the lookup, class loading or provider creation stops the run at
            // startup instead of leaving a half-built host.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
