/*
 * Hosts the same two follow tabs as FollowFragment, inside a CoordinatorLayout with a collapsing
 * app bar, a title bar whose click opens DownLoadControlActivity, and a back-to-top button. Tab
 * creation, saved-tab restore, sign-in handling, red dots and bus events follow the same flow as
 * there. Each page change also refreshes the back-to-top button and expands the app bar when the
 * new page's list is empty, and result code 10004 expands it too. The current child is reached
 * through pagerAdapter, and its list, adapter and recycler view fields are read directly.
 */
package com.sina.anime.ui.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventShareConfig;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.FollowDotUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.sina.anime.widget.xtablayout.XTabLayout;

import java.util.List;

public class FollowFragmentBackup extends BaseAndroidFragment implements RefreshListener {

    @BindView(R.id.main_content)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.navlayout)
    RelativeLayout mTitleGroupView;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    /**
     * Starts false and is set by updateScanState during initTabs; while false, page changes do not
     * overwrite the saved tab.
     */
    private boolean saveTabOnSwitch;


    /**
     * Two slots, filled in initTabs by title position, so the follow string array must have no
     * more than two entries.
     */
    private StateButton[] tabButtons = new StateButton[2];


    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }


    @Override
    protected void initView() {
        // Tabs are built before the event subscription, because the handler reads tabButtons, the
        // pager and the app bar.
        initTabs();
        initStatusBarPadding();
        bindFastBackClick();
        subscribeEvents();
        handleMainPending();
    }

    @OnClick(R.id.navlayout)
    public void searchClick() {
        // A true result from ClickThrottleUtils.tryAcquire drops the click. Otherwise
        // DownLoadControlActivity opens in MODE_FROM_DOWNLOAD and a point log is uploaded.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        DownLoadControlActivity.start(getActivity(), DownLoadControlAdapter.MODE_FROM_DOWNLOAD);
        PointLog.upload("01", "003", "001");
    }

    public TabPagerAdapter pagerAdapter;
    private String[] tabTitles;

    private void initTabs() {
        tabTitles = getResources().getStringArray(R.array.follow);
        pagerAdapter = new TabPagerAdapter(mViewPager, getChildFragmentManager(), tabTitles) {
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return FanFragment.newInstance();
                } else {
                    return BlogAuthorFragment.newInstance();
                }
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // With two pages, a limit of 1 keeps both children created, which notifyChildFragments
        // relies on to reload both.
        mViewPager.setOffscreenPageLimit(1);
        //custom tabs
        for (int i = 0; i < tabTitles.length; i++) {
            XTabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(R.layout.layout_follow_tab_item);
                if (null != tab.getCustomView()) {
                    tabButtons[i] = (StateButton) tab.getCustomView().findViewById(R.id.textItem);
                    tabButtons[i].setText(tabTitles[i]);
                    ((View) tab.getCustomView().getParent()).setTag(i);
                }
            }
        }
        //设置当前选中Item
        updateTabStyle(PrefsUtils.getInstance().getInt("key_comic_or_blog"));
        // Restored before the page listener exists, so the restore itself is not saved again and
        // does not trigger the back-to-top or empty checks.
        mViewPager.setCurrentItem(PrefsUtils.getInstance().getInt("key_comic_or_blog"));

        // Runs after the restore so a signed-out user lands on tab 1 regardless of the saved
        // value.
        updateScanState();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //同步tips状态
                if (saveTabOnSwitch) {
                    PrefsUtils.getInstance().putInt("key_comic_or_blog", position);
                    saveTabOnSwitch = true;
                }
                updateTabStyle(position);
                // Showing a tab removes its red dot and posts an all-false EventShareConfig.
                if (0 == position && tabButtons[0].isRedDotShown()) {
                    tabButtons[0].hideRedDot();
                    (new EventShareConfig(false, false, false)).post();
                } else if (1 == position && tabButtons[1].isRedDotShown()) {
                    tabButtons[1].hideRedDot();
                    (new EventShareConfig(false, false, false)).post();
                }
                // The back-to-top button and app bar are re-evaluated for the newly shown child,
                // since its scroll position and contents differ from the previous page.
                updateFastBackButton(getCurrentRecyclerView());
                checkEmptyState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void subscribeEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(
                o -> {
                    if (o instanceof EventResultCode) {
                        // Code 10004 clears both dots and expands the app bar with animation; any
                        // other code reselects the saved tab. In both cases the sign-in state is
                        // rechecked and both children reload from page 1.
                        if (null != o && 10004 == ((EventResultCode) o).getCode()) {
                            if (tabButtons[0].isRedDotShown()) {
                                tabButtons[0].hideRedDot();
                            }
                            if (tabButtons[1].isRedDotShown()) {
                                tabButtons[1].hideRedDot();
                            }
                            (new EventShareConfig(false, false, false)).post();
                            mAppbar.setExpanded(true, true);
                        } else {
                            mViewPager.setCurrentItem(PrefsUtils.getInstance().getInt("key_comic_or_blog"));
                        }
                        updateScanState();
                        notifyChildFragments();
                    } else if (o instanceof EventShareConfig) {
                        EventShareConfig event = (EventShareConfig) o;
                        // Handles only events not yet marked initialized. It badges at most one
                        // tab, never the selected one, with tab 0 taking precedence; e.g. both
                        // flags true while tab 0 is shown badges tab 1. Whenever a dot is visible,
                        // a follow-up event built from this one's flags is posted.
                        if (!event.initialized) {
                            if (event.wechatEnabled && mViewPager.getCurrentItem() != 0) {
                                tabButtons[0].showRedDot();
                            } else if (event.weiboEnabled && mViewPager.getCurrentItem() != 1) {
                                tabButtons[1].showRedDot();
                            }
                            if (tabButtons[0].isRedDotShown() || tabButtons[1].isRedDotShown()) {
                                (new EventShareConfig(true, event.weiboEnabled, event.wechatEnabled)).post();
                            }
                        }
                    }
                }
        ));
    }

    private void updateScanState() {
        //登录情况下,允许滑动切换tab
        if (AccountHelper.isLoggedIn()) {
            showViews(new View[]{mTabLayout});
            mViewPager.setScanScroll(true);
            saveTabOnSwitch = true;
        } else {
            hideViews(new View[]{mTabLayout});
            //非登陆情况下,默认显示 博客
            saveTabOnSwitch = false;
            // saveTabOnSwitch is cleared first, so this forced selection is not stored as the
            // user's choice.
            mViewPager.setCurrentItem(1);
            mViewPager.setScanScroll(false);
        }
    }

    private void updateTabStyle(int position) {
        // Position 0 makes tab 0 primary and bold and tab 1 tertiary and normal; every other
        // value, e.g. 1, reverses the two.
        if (0 == position) {
            tabButtons[0].setTextColors(getResources().getColor(R.color.normal_font_primary), getResources().getColor(R.color.normal_font_primary), 0);
            tabButtons[0].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabButtons[1].setTextColors(getResources().getColor(R.color.normal_font_tertiary), getResources().getColor(R.color.normal_font_tertiary), 0);
            tabButtons[1].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tabButtons[0].setTextColors(getResources().getColor(R.color.normal_font_tertiary), getResources().getColor(R.color.normal_font_tertiary), 0);
            tabButtons[0].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabButtons[1].setTextColors(getResources().getColor(R.color.normal_font_primary), getResources().getColor(R.color.normal_font_primary), 0);
            tabButtons[1].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

    }

    private void notifyChildFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Reloads every child the manager holds from page 1, whether or not it is the visible
        // page.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof FanFragment) {
                ((FanFragment) fragments.get(i)).loadPage(1);
            } else if (fragments.get(i) instanceof BlogAuthorFragment) {
                ((BlogAuthorFragment) fragments.get(i)).loadData(1);
            }
        }
    }

    /**
     * 刷新当前页
     */
    @Override
    public void onRefresh() {
        // Skipped while hidden or before the pager exists; the refresh goes only to a current
        // child that implements RefreshListener.
        if (!isVisible() || pagerAdapter == null || mViewPager == null) {
            return;
        }
        Fragment currentFragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (currentFragment != null && currentFragment instanceof RefreshListener) {
            ((RefreshListener) currentFragment).onRefresh();
        }
    }

    /**
     * 处理 MainActivity 中待完成的关注红点检查
     */
    private void handleMainPending() {
        if (null == getActivity()) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // The pending flag on MainActivity is consumed here: one follow-dot request, then the
            // flag is cleared.
            boolean needCheck = mainActivity.mNeedResumeCheck;
            if (needCheck) {
                FollowDotUtils.requestFollowDot();
                mainActivity.mNeedResumeCheck = false;
            }
        }
    }


    /************************
     *     回到顶部按钮
     ************************/

    public void updateFastBackButton(XRecyclerView recyclerView) {

        // A null recycler view, as returned for an unknown child type, leaves the button as it is.
        // Otherwise the button is shown when ViewUtils.isPastSecondItem is true and hidden when it
        // is false.
        if (null != recyclerView) {
            if (ViewUtils.isPastSecondItem(recyclerView)) {
                ViewUtils.animateShow(mBtnFastBack);
            } else {
                ViewUtils.animateHide(mBtnFastBack);
            }
        }
    }

    public XRecyclerView getCurrentRecyclerView() {
        // Only FanFragment and BlogAuthorFragment expose a recycler view here; any other or
        // missing child yields null.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof FanFragment) {
                return ((FanFragment) fragment).mXRecyclerView;
            }
            if (fragment instanceof BlogAuthorFragment) {
                return ((BlogAuthorFragment) fragment).mXRecyclerView;
            }
        }
        return null;
    }

    private void bindFastBackClick() {
        mBtnFastBack.setOnClickListener(view -> {
            // Throttled the same way as the title bar click.
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            scrollToTop();
        });
    }

    public void scrollToTop() {
        Fragment fragment = getCurrentFragment();
        // Uses the child's own recycler view and adapter; other child types are ignored.
        if (fragment instanceof FanFragment) {
            FanFragment fanFragment = (FanFragment) fragment;
            ViewUtils.scrollToTop(((FanFragment) fragment).mXRecyclerView, fanFragment.adapter, true);
        } else if (fragment instanceof BlogAuthorFragment) {
            BlogAuthorFragment blogAuthorFragment = (BlogAuthorFragment) fragment;
            ViewUtils.scrollToTop(((BlogAuthorFragment) fragment).mXRecyclerView, blogAuthorFragment.adapter, true);
        }
    }

    public Fragment getCurrentFragment() {
        // Has no null checks, so it must only be called after initTabs has built the pager and
        // adapter.
        return pagerAdapter.getFragment(mViewPager.getCurrentItem());
    }
    private void checkEmptyState() {
        Fragment fragment = getCurrentFragment();
        // Defaults to not empty, so an unknown child type never forces the app bar open.
        boolean empty = false;
        if (fragment instanceof FanFragment) {
            empty = ((FanFragment) fragment).mDataList.isEmpty();
        } else if (fragment instanceof BlogAuthorFragment) {
            empty = ((BlogAuthorFragment) fragment).dataList.isEmpty();
        }
        if (empty) {
            setAppbarExpanded(true);
        }
    }

    public void setAppbarExpanded(boolean expanded) {
        // Does nothing before the app bar view is bound; both states animate.
        if (mAppbar != null) {
            if (expanded) {
                mAppbar.setExpanded(true, true);
            } else {
                mAppbar.setExpanded(false, true);
            }
        }
    }

    /************************
     *       设置padding
     ************************/

    private void initStatusBarPadding() {
        // From KitKat on, the coordinator is pushed down by the status bar height so content
        // starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTopPadding(ScreenUtils.getStatusBarHeight(getActivity()));
        }
        // Lollipop and later get a real 1dp elevation on the title bar; older versions fall back
        // to addElevationShadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTitleGroupView.setElevation(ScreenUtils.dp2px(getActivity(), 1.0F));
        } else {
            addElevationShadow();
        }
    }

    private void setTopPadding(int padding) {
        mCoordinatorLayout.setPadding(0, padding, 0, 0);
    }


    /************************
     *     生命周期
     ************************/

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }


}
