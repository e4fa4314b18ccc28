/*
 * FragmentStatePagerAdapter base that builds pages with createFragment and keeps a map from
 * position to live page. getItem adds each new fragment and destroyItem removes it, so
 * getCachedFragment returns only pages the pager currently holds. It also tracks the current
 * primary page, and each notifyDataSetChanged recreates every page.
 */
package com.sina.anime.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class TabStatePagerAdapter extends FragmentStatePagerAdapter {
    private CharSequence[] titles;
    /**
     * Fragments the superclass restores from saved state are not created through getItem, so they
     * are missing from this map until they are recreated.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();

    public Fragment currentFragment;

    public TabStatePagerAdapter(ViewPager pager, FragmentManager fragmentManager, CharSequence[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = createFragment(position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps the map limited to pages the adapter still retains; a later getItem for the same
        // position puts a new entry back.
        fragmentCache.remove(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    public abstract Fragment createFragment(int position);

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy every page and rebuild it through
        // getItem, which refreshes the map.
        return POSITION_NONE;
    }
}
