/*
 * setViewPager rebuilds the strip from the pager's adapter, one equal-width TextView per page. The
 * tabs are kept in tabViews in page order, so a page position is also a tab index. The pager's
 * adapter must be set before the call.
 */
package ir.tapsell.tapselldevelopersdk.ui.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.tapsell.tapselldevelopersdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per page of a ViewPager, titled by its adapter; a tap selects the page and the current
 * page's tab is shown selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private final List<View> tabViews = new ArrayList<>();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        // Clearing first lets setViewPager be called again, for example after the adapter changes,
        // without doubling the tabs.
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each click listener captures its own copy of the index, since i itself keeps
            // changing.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundResource(R.drawable.tapsell_tab);
            tab.setSelected(i == pager.getCurrentItem());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        // This setter holds a single listener, so it replaces any page change listener set on the
        // pager earlier.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabViews.size(); i++) tabViews.get(i).setSelected(i == position);
            }
        });
    }

    public List<View> getTabViews() {
        return tabViews;
    }
}
