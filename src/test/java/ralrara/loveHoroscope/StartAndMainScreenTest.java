/*
 * Covers start-up and the main screen's frame. StartingActivity must load the 12 sign menu
 * entries, hand over to TabsFragmentActivity and finish itself, even when an older database file
 * is already on disk. The main screen must keep its three tabs and its view pager on the same page
 * in both directions, and its menu must show the about text.
 */
package ralrara.loveHoroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.view.activities.StartingActivity;
import ralrara.loveHoroscope.view.activities.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainScreenTest {

    @Test
    public void startLoadsIconsAndOpensTheTabsWhenTheDatabaseHoldsSigns() {
        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();

        assertEquals(12, AppConfig.menuItems.size());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(TabsFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void olderDatabaseFileIsReplacedByTheShippedOne() {
        // The older database is created with version 5 and an empty sign table, so 12 rows after
        // start-up show that it was replaced.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("LoveHoroscopeData.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE sign(id integer)");
        old.setVersion(5);
        old.close();

        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();

        assertEquals(TabsFragmentActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        Cursor signs = DatabaseHelper.getInstance(start).query("SELECT COUNT(*) FROM sign");
        assertEquals(12, signs.getInt(0));
        signs.close();
    }

    @Test
    public void mainScreenKeepsTabsAndPagerInStepAndShowsAbout() {
        TabsFragmentActivity main = Screens.openMain();
        TabHost tabHost = main.getTabHost();
        ViewPager pager = main.findViewById(R.id.tabviewpager);

        // Tabs 1 and 2 read "--" until a sign is chosen for them.
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        assertEquals("Match", Screens.tabTitle(tabHost, 0));
        assertEquals("--", Screens.tabTitle(tabHost, 1));
        assertEquals("--", Screens.tabTitle(tabHost, 2));
        assertEquals(3, pager.getAdapter().getCount());

        // Switching the tab must move the pager, and moving the pager must switch the tab.
        tabHost.setCurrentTab(2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabHost.getCurrentTab());

        // The menu item with id 1 shows the about explanation as a toast.
        shadowOf(main).clickMenuItem(1);
        assertEquals(main.getString(R.string.aboutExplanation), ShadowToast.getTextOfLatestToast());
    }
}
