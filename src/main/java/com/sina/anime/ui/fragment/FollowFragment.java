/*
 * Hosts the two follow tabs in a ViewPager: position 0 builds a FanFragment and any other position
 * a BlogAuthorFragment. The chosen tab is saved under the preference key key_comic_or_blog and
 * restored in initTabs. When no user is signed in, updateScanState hides the tab bar, forces tab 1
 * and disables swiping. Bus events drive red-dot badges on the two tab buttons and, for
 * result-code events, reload both children from page 1. DataView and RefreshListener calls go to
 * the current child, except showEmpty, which goes to the parent fragment.
 */
package com.sina.anime.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.rxbus.EventShareConfig;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.utils.ComicPointLog;
import com.sina.anime.utils.FollowDotUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.xtablayout.XTabLayout;

import java.util.List;

/**
 * 关注标签
 */
public class FollowFragment extends BaseAndroidFragment implements DataView, RefreshListener {

    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    NoSlideViewPager mViewPager;
    /**
     * While false, page changes are not written to the preference. updateScanState sets it false
     * when signed out, so the forced switch to tab 1 does not overwrite the saved choice.
     */
    private boolean saveTabOnSwitch = true;


    /**
     * One slot per tab. The loop in initTabs indexes it by title position, so the follow string
     * array must have no more than two entries.
     */
    private StateButton[] tabButtons = new StateButton[2];


    public static FollowFragment newInstance() {

        Bundle args = new Bundle();

        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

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
        // initTabs must run before subscribeEvents, since the event handler reads tabButtons and
        // the pager.
        initTabs();
        subscribeEvents();
        handleMainPending();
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
        // With only two pages, a limit of 1 keeps both children created, so notifyChildFragments
        // can reach both.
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
        // The saved tab is styled and selected before the page listener is attached, so this
        // restore is not written back to the preference.
        mViewPager.setCurrentItem(PrefsUtils.getInstance().getInt("key_comic_or_blog"));

        // Runs after the restore so that, when signed out, tab 1 wins over the saved position.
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
                // Opening a tab clears its own red dot and posts an all-false EventShareConfig on
                // the bus.
                if (0 == position && tabButtons[0].isRedDotShown()) {
                    tabButtons[0].hideRedDot();
                    (new EventShareConfig(false, false, false)).post();
                } else if (1 == position && tabButtons[1].isRedDotShown()) {
                    tabButtons[1].hideRedDot();
                    (new EventShareConfig(false, false, false)).post();
                }
                showEmpty();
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
                        // Result code 10004 clears both red dots; any other code reselects the
                        // saved tab. Either way, tab bar visibility is rechecked and both children
                        // reload page 1.
                        if (null != o && 10004 == ((EventResultCode) o).getCode()) {
                            if (tabButtons[0].isRedDotShown()) {
                                tabButtons[0].hideRedDot();
                            }
                            if (tabButtons[1].isRedDotShown()) {
                                tabButtons[1].hideRedDot();
                            }
                            (new EventShareConfig(false, false, false)).post();
                        } else {
                            mViewPager.setCurrentItem(PrefsUtils.getInstance().getInt("key_comic_or_blog"));
                        }
                        updateScanState();
                        notifyChildFragments();
                    } else if (o instanceof EventShareConfig) {
                        EventShareConfig event = (EventShareConfig) o;
                        // Only events not yet marked initialized are handled. A dot is shown on at
                        // most one tab, never on the selected one, and tab 0 is checked first; tab
                        // 0 depends on one enabled flag and tab 1 on the other. Example: both
                        // flags true with tab 1 selected badges tab 0 only. If any dot is then
                        // showing, a follow-up EventShareConfig built from this event's flags is
                        // posted.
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
            mViewPager.setCurrentItem(1);
            mViewPager.setScanScroll(false);
        }
    }

    private void updateTabStyle(int position) {
        // Only 0 gives the first tab the current style; any other position, e.g. 1 or an
        // unexpected saved value, styles tab 1 as current. The current tab gets the primary colour
        // and bold type, the other the tertiary colour and normal type.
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
        // Walks every fragment the child manager holds, not just the visible one, and reloads each
        // known type from page 1; other fragment types are skipped.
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
        // Ignored while hidden or before initTabs has built the pager; otherwise it is forwarded
        // only if the current page implements RefreshListener.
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
            // The activity's flag is consumed once: the follow-dot request is made and the flag
            // cleared, so another pass through here does not repeat it.
            boolean needCheck = mainActivity.mNeedResumeCheck;
            if (needCheck) {
                FollowDotUtils.requestFollowDot();
                mainActivity.mNeedResumeCheck = false;
            }
        }
    }

    @Override
    public boolean hasMore() {
        // A missing child, or one that is not a DataView, reports no more data.
        Fragment child = getCurrentChildFragment();
        if (child instanceof DataView) {
            return ((DataView) child).hasMore();
        } else {
            return false;
        }
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        Fragment child = getCurrentChildFragment();
        if (child instanceof DataView) {
            ((DataView) child).setRefreshing(isRefresh);
        }
    }

    @Override
    public void showEmpty() {
        // The empty state is delegated upward; nothing happens when the parent is not a DataView.
        Fragment parent = getParentFragment();
        if (parent instanceof DataView) {
            ((DataView) parent).showEmpty();
        }
    }


    public Fragment getCurrentChildFragment() {
        // Returns null until the pager and its adapter exist, which lets hasMore and setRefreshing
        // run safely before initTabs.
        if (mViewPager == null || pagerAdapter == null) {
            return null;
        }
        return pagerAdapter.getFragment(mViewPager.getCurrentItem());
    }




    /********************************
     *     刷新更新Parent state
     ********************************/
    public  void updateParentState(boolean refresh) {
        // Asks a SuperFollowFragment parent to expand its app bar; under any other parent nothing
        // happens.
        if (getParentFragment() instanceof SuperFollowFragment) {
            ((SuperFollowFragment) getParentFragment()).setAppbarExpanded(true);
        }

    }



    /************************
     *     生命周期
     ************************/

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Reports the event the first time this page becomes visible, after the base handling.
        ComicPointLog.reportEvent001();

    }


}
