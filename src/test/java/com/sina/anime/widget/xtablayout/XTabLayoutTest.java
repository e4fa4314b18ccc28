/*
 * Links an XTabLayout to a three-page ViewPager built from an inline adapter and checks selection
 * in both directions: a tap on a tab moves the pager, and moving the pager selects the matching
 * tab. The tab texts come from the adapter's page titles.
 */
package com.sina.anime.widget.xtablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XTabLayoutTest {

    @Test
    public void tabsFollowThePagerAndATapTurnsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"作品", "作者", "话题"};
        ViewPager pager = new ViewPager(activity);
        // Each page is a blank view added to the container. isViewFromObject matches by identity
        // because instantiateItem returns the page view itself.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        XTabLayout tabs = new XTabLayout(activity);
        // setupWithViewPager makes one tab per page from its title and selects the pager's current
        // item, page 0.
        tabs.setupWithViewPager(pager);

        assertEquals("作者", tabs.getTabAt(1).getText().toString());
        assertTrue(tabs.getTabAt(0).isSelected());

        // A tap on a tab's view (the custom view's parent) turns the pager to that page.
        tabs.getTabAt(2).setCustomView(android.R.layout.simple_list_item_1);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        // The tap selects tab 2, the pager follows to page 2, and tab 0 loses its selection.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(2).isSelected());
        assertFalse(tabs.getTabAt(0).isSelected());

        // Turning the pager selects the matching tab.
        pager.setCurrentItem(1);
        // The check runs right after setCurrentItem with no looper step, and the tab selection has
        // already moved to 1.
        assertTrue(tabs.getTabAt(1).isSelected());
        assertFalse(tabs.getTabAt(2).isSelected());
    }
}
