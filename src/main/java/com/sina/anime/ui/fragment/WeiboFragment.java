/*
 * Hosts the feed tabs: a ViewPager tied to a tab strip. Its pages are built by position (followed
 * feed, popular feed, chosen feed), and its titles come from one of two string arrays picked by a
 * stored flag. The pager opens on page 1, keeps neighbouring pages alive and records the selected
 * page in mCurrentTab for the search log. Refresh requests, setProgress jumps and result code
 * 10004 from the app's event bus all act on the pager.
 */
package com.sina.anime.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.callback.ProgressListener;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;

import io.reactivex.functions.Consumer;

/**
 * 微博动态
 */

public class WeiboFragment extends BaseAndroidFragment implements RefreshListener, ProgressListener {

    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private String[] mTitles;
    /**
     * Starts at 1 to match the initial setCurrentItem(1); only onPageSelected changes it after
     * that.
     */
    private int mCurrentTab = 1;
    private TabPagerAdapter mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo;
    }

    @Override
    protected void initView() {
        initTitleLine(titleViewLine);
        setupViewPager();
        this.registerRxEvents();
    }

    private void setupViewPager() {
        // The flag "tab_is_show_kol" defaults to false, which selects R.array.main_weibo. The
        // chosen titles array is what the adapter is built from.
        boolean hasKolPopular = PrefsUtils.getInstance().getBoolean("tab_is_show_kol", false);
        if (hasKolPopular) {
            mTitles = getResources().getStringArray(R.array.main_weibo2);
        } else {
            mTitles = getResources().getStringArray(R.array.main_weibo);
        }
        mPagerAdapter = new TabPagerAdapter(mViewPager, getChildFragmentManager(), mTitles) {

            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return KolAttentionFragment.newInstance();
                    case 1:
                        return KolPopularFragment.newInstance();
                    case 2:
                        return CarefullyChosenFragment.newInstance();
                }
                return null;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps pages up to three positions from the current one attached, so switching tabs does
        // not recreate them and drop their loaded lists.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens on page 1, the popular feed, not on page 0.
        mViewPager.setCurrentItem(1);
    }

    private void registerRxEvents() {
        this.addDisposable(WeiBoAnimeApplication.instance.getRequestObservable()
                .subscribe((Consumer<Object>) (o -> {
                    if (o instanceof EventResultCode) {
                        EventResultCode codeEvent = (EventResultCode) o;
                        // Code 10004 sends the pager back to page 1; the popular feed resets its
                        // own flags for the same code.
                        if (codeEvent.getCode() == 10004) {
                            mViewPager.setCurrentItem(1);
                        }
                    }
                })));
    }

    @Override
    public void onRefresh() {
        // Ignored while the fragment is hidden or before setupViewPager has created the adapter.
        if (!isVisible() || mPagerAdapter == null || mViewPager == null) {
            return;
        }

        // Only the page on screen is refreshed, and only when its fragment implements
        // RefreshListener.
        Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (fragment instanceof RefreshListener) {
            ((RefreshListener) fragment).onRefresh();
        }
    }

    @OnClick(R.id.toolbarMenu)
    public void searchClick() {
        // When tryAcquire returns true, the click is dropped before logging or launching.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }

        // Any page other than 0 is logged as "热门".
        String tab = mCurrentTab == 0 ? "关注" : "热门";
        DevLog2.log(tab + "页点击搜索");

        SearchActivity.launch(getActivity(), "weibo");

        PointLog.upload(new String[]{}, new String[]{}, "05", "004", "001");
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    /**
     * 跳转到指定页
     */
    @Override
    public void setProgress(int progress) {
        // Jumps only when the pager and adapter exist, the target differs from the current page
        // and is below the page count. For example, progress 3 with three pages is ignored.
        if (mViewPager != null && mViewPager.getCurrentItem() != progress && mPagerAdapter != null && mPagerAdapter.getCount() > progress) {
            mViewPager.setCurrentItem(progress);
        }
    }
}
