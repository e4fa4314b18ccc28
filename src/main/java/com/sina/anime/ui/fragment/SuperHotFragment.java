/*
 * Loads a list of hot-comic tabs and shows one HotComicFragment page per tab in a ViewPager tied
 * to an XTabLayout. init shows a loading view and starts the request. A success with tabs builds
 * the pager and switches to content; an empty or missing tab list shows the empty view. A failure
 * shows the error view, from which onRetry requests again. DataView and RefreshListener calls go
 * to the cached current page, while showEmpty is forwarded to the parent fragment so it can update
 * its fast-back button.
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
import com.sina.anime.utils.ComicPointLog;
import com.sina.anime.widget.xtablayout.XTabLayout;

import sources.retrofit2.api.FollowApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SuperHotFragment extends BaseAndroidFragment implements DataView, RefreshListener {
    @BindView(R.id.tabLayout)
    XTabLayout mXTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private TabStatePagerAdapter mPagerAdapter;


    @Override
    protected int getLayoutId() {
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

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static SuperHotFragment newInstance() {
        SuperHotFragment fragment = new SuperHotFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void init() {
        // The loading view is shown first, so the screen has a state while loadHotComics runs.
        showLoadingView();
        loadHotComics();
    }

    private void setupTabs(HotComicListBean listBean) {
        // Tab titles come from getTabArray, and each page receives its index and its own tab
        // entry.
        mPagerAdapter = new TabStatePagerAdapter(mViewPager, getChildFragmentManager(), listBean.getTabArray()) {
            @Override
            public Fragment createFragment(int position) {
                // Only the last tab receives the whole list bean, and the others get null; with 4
                // tabs, only index 3 gets it.
                HotComicListBean bean = (position == listBean.mTabList.size() - 1 ? listBean : null);
                return HotComicFragment.newInstance(position, listBean.mTabList.get(position), bean);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        // Opens on the last tab without scroll animation, which is the tab that received the bean.
        mViewPager.setCurrentItem(listBean.mTabList.size() - 1, false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showEmpty();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mXTabLayout.setupWithViewPager(mViewPager);
        // Content is shown only after the adapter, page listener and tab layout are all in place.
        showContentView();
    }

    @Override
    public void onRetry() {
        // The base retry runs first, then a fresh request; each load creates a new FollowApi.
        super.onRetry();
        loadHotComics();
    }

    private void loadHotComics() {
        FollowApi request = new FollowApi(this);
        request.loadHotComics(1, 0, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleHotComicList((HotComicListBean) parser, codeMsgBean);
            }

            protected void handleHotComicList(HotComicListBean data, CodeMsgBean m) {
                // A null or empty tab list shows the empty view and leaves the pager without an
                // adapter, so getCurrentFragment keeps returning null.
                if (data.mTabList == null || data.mTabList.isEmpty()) {
                    SuperHotFragment.this.showEmptyView();
                } else {
                    setupTabs(data);
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Any failure shows the error view; onRetry reloads from there.
                SuperHotFragment.this.showErrorView(e);
            }
        });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        ComicPointLog.reportEvent002();
    }

    @Override
    public boolean hasMore() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof DataView) {
            return ((DataView) fragment).hasMore();
        } else {
            return false;
        }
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
        // Forwards only when the parent is a DataView, as SuperFollowFragment is, letting it
        // recompute its fast-back button.
        Fragment fragment = getParentFragment();
        if (fragment instanceof DataView) {
            ((DataView) fragment).showEmpty();
        }
    }

    private Fragment getCurrentFragment() {
        if (mPagerAdapter == null || mViewPager == null) {
            return null;
        }
        // If getCachedFragment returns null for a page not yet created, callers' instanceof checks
        // fall through.
        return mPagerAdapter.getCachedFragment(mViewPager.getCurrentItem());
    }

    @Override
    public void onRefresh() {
        // Returns while the fragment is hidden or before setupTabs has created the adapter.
        if (!isVisible() || mViewPager == null || mPagerAdapter == null) {
            return;
        }
        Fragment fragment = mPagerAdapter.getCachedFragment(mViewPager.getCurrentItem());
        if (fragment instanceof RefreshListener) {
            ((RefreshListener) fragment).onRefresh();
        }
    }
}
