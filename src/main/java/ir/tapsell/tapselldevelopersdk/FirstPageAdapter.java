/*
 * Feeds a fixed list of fragments to a view pager and titles its tabs from the owning FirstPage's
 * string resources. Position 0 gets the call-to-action list title, and every other position gets
 * the market title.
 */
package ir.tapsell.tapselldevelopersdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FirstPageAdapter extends FragmentPagerAdapter {

    final FirstPage page;
    List<Fragment> fragments;

    public FirstPageAdapter(FirstPage firstPage, FragmentManager fm, List<Fragment> fr) {
        super(fm);
        this.page = firstPage;
        this.fragments = fr;
        // The check runs after assignment, so a null list fails construction here rather than
        // later in getCount or getItem.
        if (fragments == null) {
            throw new NullPointerException("fragment list cannot be null");
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return page.getString(R.string.ctalist_title);
        else
            return page.getString(R.string.market_title);
    }
}
