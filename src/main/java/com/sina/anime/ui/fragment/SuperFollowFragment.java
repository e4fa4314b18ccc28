/*
 * Hosts a two-page pager with a segment tab bar. Page 0 is FollowFragment, and page 1 (or any
 * other index) is SuperHotFragment. The header also holds a download button, an optional
 * promotional image and a fast-back button. init sets things up in order: the API client, tab
 * titles, pager, title-bar padding, then the event-bus subscription and the promotional-image
 * request. DataView and RefreshListener calls are forwarded to whichever child page is current,
 * and showEmpty is reused to show or hide the fast-back button from that page's hasMore. A bus
 * event with code 10004 returns the pager to page 1 and expands the app bar; every page change
 * also expands it.
 */
package com.sina.anime.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.active.ActiveJumpBean;
import com.sina.anime.bean.active.ActiveJumpListBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicPointLog;
import com.sina.anime.utils.DeviceUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xtablayout.OnTabSelectListener;
import com.sina.anime.widget.xtablayout.SegmentTabLayout;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SuperFollowFragment extends BaseAndroidFragment implements DataView, RefreshListener {
    @BindView(R.id.tabLayout)
    SegmentTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.imgDownLoad)
    ImageView mImgDownLoad;
    @BindView(R.id.navlayout)
    RelativeLayout mTitleGroupView;
    @BindView(R.id.main_content)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.llContent)
    ViewGroup nLlContent;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    /**
     * Promotional image: shown only after the jump list returns an entry with an image URL, and
     * hidden when that request fails; taps go to onViewClicked.
     */
    @BindView(R.id.id_active_img)
    ImageView mActivImg;

    /**
     * Read from R.array.super_follow in init and handed to both the pager adapter and the segment
     * tabs, so its order must match createFragment, where index 0 is the follow page.
     */
    private String[] mTabTitles;
    private TabPagerAdapter mPagerAdapter;

    /**
     * First entry of the jump list from the last successful loadActiveJump, or null until then;
     * onViewClicked does nothing while it is null.
     */
    private ActiveJumpBean mActiveJump;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static SuperFollowFragment newInstance() {
        Bundle bundle = new Bundle();
        SuperFollowFragment fragment = new SuperFollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created in init with this fragment passed in, and used by loadActiveJump.
     */
    private ComicApi mRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_super_follow;
    }

    /**
     * Page statistics are off for this container; onFirstVisible reports its own event instead.
     */
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void init() {
        mRequest = new ComicApi(this);
        // Titles must exist before initViewPager, which passes them to the adapter and the tab
        // bar.
        initTabTitlesAndFastBack();
        initViewPager();
        initTitleBarPadding();
        // Keeps logged-out users on page 1, the SuperHotFragment page, rather than the follow
        // page.
        if(!AccountHelper.isLoggedIn()){
            mViewPager.setCurrentItem(1);
        }

        mImgDownLoad.setOnClickListener(v -> {
            // A true result from ClickThrottleUtils.tryAcquire drops this tap; the same guard
            // protects the fast-back and promotional-image clicks.
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            PointLog.upload("01", "003", "001");
            DownLoadControlActivity.start(getActivity(), DownLoadControlAdapter.MODE_FROM_DOWNLOAD);
        });

        registerRxBus();
        // Requested last, once the views are bound and set up, because the callback writes to
        // mActivImg.
        loadActiveJump();
    }

    /**
     * Fetches the jump list under the key "activity_gif" and keeps only its first entry.
     */
    private void loadActiveJump() {
        mRequest.getActiveJumpList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleActiveJumpList((ActiveJumpListBean) parser, codeMsgBean);
            }

            protected void handleActiveJumpList(ActiveJumpListBean listBean, CodeMsgBean codeBean) {
                // A null bean, a null list or an empty list leaves mActiveJump and the image
                // untouched.
                if (listBean != null && listBean.jumpBeans != null && listBean.jumpBeans.size() > 0) {
                    mActiveJump = listBean.jumpBeans.get(0);
                    String img = mActiveJump.image_ext_url;

                    // An entry without image_ext_url is still stored for clicks, but the image's
                    // visibility is not changed.
                    if (null != mActiveJump && !TextUtils.isEmpty(img)) {
                        mActivImg.setVisibility(View.VISIBLE);
                        // DiskCacheStrategy.SOURCE makes Glide cache the downloaded original data
                        // rather than resized copies.
                        Glide.with(context).load(img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mActivImg);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Any request failure hides the image; mActiveJump keeps whatever value it had
                // before.
                mActivImg.setVisibility(View.GONE);
            }
        }, "activity_gif");
    }

    private void registerRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable()
                .subscribe((io.reactivex.functions.Consumer<Object>) o -> {
                    // Passes only for an EventResultCode whose code is 10004; other objects and
                    // other codes, such as 10001, are ignored.
                    if (o instanceof EventResultCode
                            && (o == null || ((EventResultCode) o).getCode() != 10001)
                            && o != null && ((EventResultCode) o).getCode() == 10004) {

                        // Switches to page 1 only if it is not already showing, then expands the
                        // app bar with animation.
                        if (mViewPager.getCurrentItem() != 1) {
                            mViewPager.setCurrentItem(1);
                        }
                        setAppbarExpanded(true);

                    }
                }));
    }

    private void initTabTitlesAndFastBack() {
        mTabTitles = getResources().getStringArray(R.array.super_follow);
        // A fast-back tap asks the current child page to start refreshing through
        // setRefreshing(true); pages that are not a DataView ignore it.
        mBtnFastBack.setOnClickListener(v -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            setRefreshing(true);
        });
    }

    private void initViewPager() {
        mPagerAdapter = new TabPagerAdapter(mViewPager, getChildFragmentManager(), mTabTitles) {

            @Override
            public Fragment createFragment(int position) {
                // Position 0 creates FollowFragment; 1 and every other index fall through to
                // default and create SuperHotFragment.
                switch (position) {
                    case 1:
                    default:
                        return SuperHotFragment.newInstance();
                    case 0:
                        return FollowFragment.newInstance();
                }
            }
        };

        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setTabData(mTabTitles);
        // Tab taps drive the pager, and the page listener below drives the tab bar back, so each
        // keeps the other in sync.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the tab is synced, fast-back visibility is recomputed for
                // the new page, and the app bar is expanded.
                mTabLayout.setCurrentTab(position);
                showEmpty();
                setAppbarExpanded(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on page 1; with an offscreen limit of 1, ViewPager also keeps page 0 instantiated
        // next to it.
        mViewPager.setCurrentItem(1);
    }

    /**
     * @Desc 初始化标题栏的padding
     */
    private void initTitleBarPadding() {
        // From KitKat on, the coordinator gets top padding equal to the dimen_80dp pixel offset
        // minus the title bar's layout height; for example, 240px minus a 144px bar gives 96px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final ViewGroup.LayoutParams lp = mTitleGroupView.getLayoutParams();
            if (lp != null) {
                int topPadding = getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen_80dp)
                        - lp.height;
                setContentPadding(topPadding);
            }
        }
        // From Lollipop on, a 1dp elevation draws the shadow; older releases call the inherited
        // showTitleShadow instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置标题栏阴影
            mTitleGroupView.setElevation(ScreenUtils.dpToPx(getActivity(), 1f));
        } else {
            showTitleShadow();
        }
    }

    /**
     * @Desc 设置上边距
     */
    private void setContentPadding(int topPadding) {
        // Only the top padding is kept; left, right and bottom are set to 0.
        mCoordinatorLayout.setPadding(0, topPadding, 0, 0);
    }

    @Override
    public void onRefresh() {
        // Returns silently while the fragment is not visible or before initViewPager has created
        // the adapter.
        if (!isVisible() || mPagerAdapter == null || mViewPager == null) {
            return;
        }
        // If getFragment returns null for a page not yet created, the instanceof test fails and
        // nothing is refreshed.
        Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (fragment instanceof RefreshListener) {
            ((RefreshListener) fragment).onRefresh();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        ComicPointLog.reportEvent000();
    }

    @Override
    public boolean hasMore() {
        // Returns false when there is no current page or the page is not a DataView.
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

    /**
     * Does not show an empty state here. Fast-back is shown when the current page is a DataView
     * reporting hasMore true, and hidden otherwise. It is called on page change and from
     * SuperHotFragment's showEmpty.
     */
    @Override
    public void showEmpty() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof DataView && ((DataView) fragment).hasMore()) {
            setFastBackVisible(true);
        } else {
            setFastBackVisible(false);
        }
    }

    /**
     * Shows or hides the fast-back button with ViewUtils' animations.
     */
    public void setFastBackVisible(boolean needVisible) {
        if (needVisible) {
            ViewUtils.animateShow(mBtnFastBack);
        } else {
            ViewUtils.animateHide(mBtnFastBack);
        }
    }

    /**
     * Returns null before initViewPager; callers rely on instanceof to treat null as no page.
     */
    private Fragment getCurrentFragment() {
        if (mPagerAdapter == null || mViewPager == null) {
            return null;
        }
        return mPagerAdapter.getFragment(mViewPager.getCurrentItem());
    }

    public void setAppbarExpanded(boolean expanded) {
        // The null check covers calls that arrive after the binding has cleared mAppbar.
        if (mAppbar != null) {
            mAppbar.setExpanded(expanded, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On devices detected as M6 Note, becoming visible turns on the host activity's loading
        // state before the base handling; the cast requires the host to be a BaseActivity.
        if (isVisibleToUser && DeviceUtils.isM6Note() && getActivity() != null) {
            ((BaseActivity) getActivity()).setShowLoading(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick(R.id.id_active_img)
    public void onViewClicked(View view) {
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (view.getId()) {
            case R.id.id_active_img:
                if (mActiveJump != null) {
                    // Click type 3 takes the comic and chapter ids from extraBean, which must then
                    // be non-null; other types pass object_id in both id slots.
                    if (3 == mActiveJump.click_type) {
                        PushRouter.openPush(getActivity(), new PushBean().setValue(mActiveJump.click_type, "", mActiveJump.extraBean.comic_id, mActiveJump.link_url, mActiveJump.extraBean.chapter_id, PushBean.FROM_ACTIVE_POSITION));
                    } else {
                        PushRouter.openPush(getActivity(), new PushBean().setValue(mActiveJump.click_type, "", mActiveJump.object_id, mActiveJump.link_url, mActiveJump.object_id, PushBean.FROM_ACTIVE_POSITION));
                    }

                    // Logs the entry's title and link after navigation has started.
                    PointLog.upload(
                            new String[]{"title", "link_url"},
                            new Object[]{mActiveJump.title, mActiveJump.link_url},
                            "01", "018",
                            "001");
                }
                break;
        }
    }
}
