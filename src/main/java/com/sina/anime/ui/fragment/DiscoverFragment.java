/*
 * Shows a two-tab pager (news and pictures) whose pages are created by a TabPagerAdapter, plus a
 * search button that opens the search screen. The one piece of shared state is pageIndex:
 * createFragment and onPageSelected keep it equal to the visible tab, and the click handler reads
 * it to pick which log event to send before starting the search activity. initData uses mImgDel,
 * mViewPager and mTabLayout, so those bound views must already be set when it runs.
 */
package com.sina.anime.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;

/**
 * 发现 --- > 资讯 + 看图
 */

public class DiscoverFragment extends BaseAndroidFragment {

    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.imgDel)
    ImageView mImgDel;
    @BindView(R.id.llFeedTab)
    LinearLayout mLlFeedTab;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * 0 means the first tab. onViewClicked treats every other value as the picture tab.
     */
    private int pageIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public String getPageName() {
        return "发现";
    }

    @Override
    protected void initData() {

        showSearchIcon();

        setupTabs();
    }

    private void showSearchIcon() {
        // The imgDel view is reused as the search button by giving it the search icon. Clicks on
        // it reach onViewClicked.
        mImgDel.setImageResource(R.mipmap.ic_discover_search);
    }

    private void setupTabs() {
        String[] title = {"资讯", "看图"};

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(mViewPager, getChildFragmentManager(), title) {
            @Override
            public Fragment createFragment(int position) {
                // Synced to the current tab when the adapter builds a page. onPageSelected sets it
                // again whenever the user switches tabs.
                pageIndex = mViewPager.getCurrentItem();
                // Position 0 gives the info page and position 1 gives the picture page. Any other
                // position returns null.
                if (position == 0) {
                    DevLog2.log(R.string.openInfoPath);
                    return InfoFragment.newInstance();
                } else if (position == 1) {
                    DevLog2.log(R.string.openLookPicturePath);
                    return PicFragment.newInstance();
                }
                return null;
            }
        };
        mViewPager.setAdapter(tabPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // With two pages and a limit of one on each side, both pages stay alive once they have
        // been created.
        mViewPager.setOffscreenPageLimit(1);   // 左右各缓存一个页面

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping to the second tab sets pageIndex to 1, so a later search
                // tap logs lookPictureJumpSearch.
                pageIndex = position;
                if (position == 0) {
                    DevLog2.log(R.string.openInfoPath);
                } else if (position == 1) {
                    DevLog2.log(R.string.openLookPicturePath);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick(R.id.imgDel)
    public void onViewClicked() {

        // The log event depends on the tab, but the search activity opens the same way from either
        // tab.
        if (pageIndex == 0) {
            DevLog2.log(R.string.infoJumpSearch);
        } else {
            DevLog2.log(R.string.lookPictureJumpSearch);
        }

        IntentUtils.startActivityByClass(getActivity(), SearchActivity.class);
    }
}
