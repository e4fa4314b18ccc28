/*
 * FragmentPagerAdapter base whose page count and titles come from the titles array and whose
 * fragments come from createFragment. It records the current primary page. It can also find an
 * already created page fragment in the FragmentManager by rebuilding the tag the pager adapter
 * gives it.
 */
package com.sina.anime.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

public abstract class TabPagerAdapter extends FragmentPagerAdapter {
	private CharSequence[] titles;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;

	public Fragment currentFragment;

	public TabPagerAdapter(ViewPager viewPager, FragmentManager fragmentManager, CharSequence[] titles) {
		super(fragmentManager);
		this.titles = titles;
		this.viewPager = viewPager;
		this.fragmentManager = fragmentManager;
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
		return createFragment(position);
	}

	public abstract Fragment createFragment(int position);

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Recorded before super, so currentFragment always matches the page last made primary.
		currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}


	public Fragment getFragment(int position) {
		// Example: pager id 100 and position 2, with the default item id, give
		// "android:switcher:100:2". The result is null if that page has not been instantiated yet.
		String tag = makeSwitcherTag(viewPager.getId(), getItemId(position));
		return fragmentManager.findFragmentByTag(tag);
	}

	/**
	 * Make one switcher tag for each ViewPager and fragment's item id
	 */
	private String makeSwitcherTag(int viewId, long index) {
		// Must match the tag FragmentPagerAdapter uses, or getFragment finds nothing.
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged remove and re-instantiate all
		// pages instead of keeping them in place.
		return POSITION_NONE;
	}
}
