/*
 * Feeds a list of support-library fragments to a ViewPager, serving each page by its list position
 * and reporting the list size as the page count.
 */
package ralrara.loveHoroscope.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept itself, not a copy. getItem throws IndexOutOfBoundsException for
     * positions outside it.
     */
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
