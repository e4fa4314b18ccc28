/*
 * Hosts a tab strip and a pager of per-day hot comic lists. loadTabs first requests page 1 with a
 * pub_day of 0 to get the tab list. On success, setupViewPager creates one
 * HotActivityComicFragment per tab through TabStatePagerAdapter and opens on the last tab.
 * Refresh, hasMore and setRefreshing calls go to the child currently shown, and showEmpty goes up
 * to the hosting activity.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabStatePagerAdapter;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.ui.activity.HotActivity;
import com.sina.anime.widget.xtablayout.XTabLayout;

import sources.retrofit2.api.FollowApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 多pager实现
 */

public class HotActivityFragment extends BaseAndroidFragment implements DataView, RefreshListener {

    //布局
    @BindView(R.id.tabLayout)
    XTabLayout mXTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Null until the tab request succeeds; getCurrentFragment and onRefresh check it before use.
     */
    private TabStatePagerAdapter pagerAdapter;

    public HotActivityFragment() {}

    public static HotActivityFragment newInstance() {
        HotActivityFragment fragment = new HotActivityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_super_hot;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void initViews() {
        showLoadingView();
        loadTabs();
    }

    private void setupViewPager(HotComicListBean bean) {
        pagerAdapter = new TabStatePagerAdapter(mViewPager, getChildFragmentManager(),
                bean.getTabArray()) {
            @Override
            public Fragment createFragment(int position) {

                HotComicListBean data = null;

                // Only the last tab receives the bean from the tab request; every other tab gets
                // null and so requests its own first page.
                if (position == bean.mTabList.size() - 1) {
                    //最后一个放送表需要传入data
                    data = bean;
                }

                return HotActivityComicFragment.newInstance(position, bean.mTabList.get(position), data);
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        // Starts on the last tab, the one given the prefetched bean, with no scroll animation; an
        // offscreen limit of 1 keeps one neighbouring page alive on each side.
        mViewPager.setCurrentItem(bean.mTabList.size() - 1, false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //切换监听
                showEmpty();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mXTabLayout.setupWithViewPager(mViewPager);

        showContentView();

    }


    @Override
    public boolean needShowTip() {
        return false;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadTabs();
    }

    private void loadTabs() {
        FollowApi apiLoader = new FollowApi(this);
        // Page 1 with a pub_day of 0 is requested only to obtain the tab list.
        apiLoader.loadHotComics(1, 0, new ParserSubscriber(getActivity()) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onDataLoaded((HotComicListBean) parser, codeMsgBean);
            }

            protected void onDataLoaded(HotComicListBean data, CodeMsgBean codeMsg) {

                // A null or empty tab list shows the empty view, and no pager is built.
                if (data.mTabList == null || data.mTabList.isEmpty()) {
                    showEmptyView();
                    return;
                }

                setupViewPager(data);

            }

            @Override
            protected void onError(ApiException e) {
                // The error view's retry calls loadTabs again through onRetry.
                HotActivityFragment.this.showErrorView(e);
            }

        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public boolean hasMore() {
        // Returns false before the tabs load, or when the current child is not a DataView.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof DataView) {
            return ((DataView) fragment).hasMore();
        }
        return false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof DataView) {
            ((DataView) fragment).setRefreshing(refreshing);
        }
    }

    @Override
    public void showEmpty() {
        //转发到super容器
        if (getActivity() != null
                && getActivity() instanceof HotActivity
                && getActivity() instanceof DataView) {
            ((DataView) getActivity()).showEmpty();
        }
    }

    private Fragment getCurrentFragment() {
        if (pagerAdapter == null || mViewPager == null) {
            return null;
        }
        // Callers test the result with instanceof, which also rejects null.
        return pagerAdapter.getCachedFragment(mViewPager.getCurrentItem());
    }

    /**
     * 执行刷新
     */
    @Override
    public void onRefresh() {
        // Ignored while hidden or before the pager exists; otherwise only the child currently
        // shown is refreshed.
        if (!isVisible() || mViewPager == null || pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getCachedFragment(mViewPager.getCurrentItem());
        if (fragment instanceof RefreshListener) {
            ((RefreshListener) fragment).onRefresh();
        }
    }
}
