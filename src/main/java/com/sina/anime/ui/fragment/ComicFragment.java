/*
 * Shows the recommendation feed: a pull-to-refresh list whose adapter draws rows through four item
 * factories, under a toolbar that fades while the list is pulled and switches between transparent
 * and opaque styles while it scrolls. initViews sets things up in order: the event-bus
 * subscription, the list and adapter, the check-in listener on the host activity, and then the
 * first fetch through loadRecommendData. That fetch's success handler rebuilds the shared
 * dataList, and its error handler chooses between a full error state and a toast depending on
 * whether dataList is empty. Qgirl and banner state live in bannerNavFactory, which refreshBanner,
 * the lifecycle callbacks and onToggle all adjust, so each of them does nothing until
 * initRecyclerView has created it.
 */
package com.sina.anime.ui.fragment;

import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.comic.RecommendListBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.rxbus.EventRefresh;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventValue;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.callback.OnToggleListener;
import com.sina.anime.ui.factory.ComicHorizontalRecycleViewFactory;
import com.sina.anime.ui.factory.ComicVerticalRecycleViewFactory;
import com.sina.anime.ui.factory.FlyBannerNavFactory;
import com.sina.anime.ui.factory.SecondaryNavigationFactory;
import com.sina.anime.utils.CheckInUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.DeviceUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.statusbar.StatusBarHelper;
import com.sina.anime.widget.xrv.PullDownHeader;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ComicFragment extends BaseAndroidFragment implements RefreshListener, OnToggleListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.statusView)
    View mStatusView;
    @BindView(R.id.searchSquareBg)
    LinearLayout searchSquareBg;
    @BindView(R.id.searchText)
    TextView searchText;
    @BindView(R.id.ivSex)
    ImageView mIvSex;
    @BindView(R.id.imgQgirl)
    ImageView mImgQgirl;
    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;
    /**
     * Created in initRecyclerView over dataList; the event subscription starts before that, so
     * refreshBanner null-checks it.
     */
    private AssemblyRecyclerAdapter adapter;
    /**
     * Feed rows in display order, filled by handleSuccess; whether it is empty decides between
     * full-page states and toasts when a request fails.
     */
    private List<Object> dataList;
    /**
     * resetBinding is called on it before every fetch; onDestroyView sets it to null, so a fetch
     * after that skips the reset.
     */
    private ComicHorizontalRecycleViewFactory horizontalFactory;
    /**
     * Created lazily on the first fetch and reused by every later one.
     */
    private ComicApi recommendApi;
    /**
     * Holds the Qgirl visibility flag and the banner playback state that the lifecycle methods and
     * bus events change.
     */
    private FlyBannerNavFactory bannerNavFactory;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic;
    }

    @Override
    protected void initViews() {
        // Only on API 19 devices matching DeviceUtils.isOppoOrVivo is the spacer view shown, with
        // its height set to the status bar height.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && DeviceUtils.isOppoOrVivo()) {
            mStatusView.setVisibility(View.VISIBLE);
            int h = StatusBarHelper.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            mStatusView.setLayoutParams(layoutParams);
        }
        // Subscribed before initRecyclerView, so an event that arrives this early finds
        // bannerNavFactory null, and refreshBanner ignores it.
        registerRxBus();
        initRecyclerView();
        registerMainActivity();
        // The loading state stays until handleSuccess or onError replaces it with content, an
        // empty state or an error state.
        showLoading();
        loadRecommendData(false);
        // 配置toolbar滚动监听
        initScrollListener();
        mIvSex.setVisibility(View.VISIBLE);
        mIvSex.setSelected(SexSkinUtils.isBoys());
        // When tryAcquire returns true the click is dropped. Order matters: the icon and the
        // dialog label are set from the gender before changeSex flips it. The refetch then runs
        // with isRefresh true, so the list jumps back to the top, and EventRefresh is posted. The
        // uploaded value is read after the flip: "0" once the switch leads to boys, "1" otherwise.
        mIvSex.setOnClickListener((v) -> {
            if (ClickThrottleUtils.tryAcquire()) return;
            mIvSex.setSelected(!SexSkinUtils.isBoys());
            DialogFactory.showSexChangeDialog(getActivity(), SexSkinUtils.isBoys() ? "male" : "female").show();
            SexSkinUtils.changeSex();
            loadRecommendData(true);
            new EventRefresh().post();
            PointLog.upload(new String[]{"select_gender"}, new String[]{SexSkinUtils.isBoys() ? "0" : "1"}, "02", "016",
                    "001");
        });
        // Logged-in users go through the check-in request, which decides whether the Qgirl entry
        // shows; guests get it shown at once.
        if (AccountHelper.isLoggedIn()) {
            checkSexAndRefresh();
        } else {
            refreshBanner(true);
        }
    }

    private void registerMainActivity() {
        // Only a MainActivity host gets this fragment, as an OnToggleListener, through
        // addCheckinListener; with any other host onToggle is not wired here.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.addCheckinListener(this);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dataList = new ArrayList<>();
        adapter = new AssemblyRecyclerAdapter(dataList);
        horizontalFactory = new ComicHorizontalRecycleViewFactory();
        adapter.addItemFactory(horizontalFactory);
        adapter.addItemFactory(new ComicVerticalRecycleViewFactory());
        bannerNavFactory = new FlyBannerNavFactory();
        adapter.addItemFactory(bannerNavFactory);
        adapter.addItemFactory(new SecondaryNavigationFactory());
        mXRecyclerView.setAdapter(adapter);
        // A pull always refetches, even without a network: the toast only warns, and the request's
        // onError ends the refresh animation. Load-more does nothing because the feed has a single
        // page.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.error_net_unavailable);
                }
                loadRecommendData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void checkSexAndRefresh() {
        // The flag that CheckInUtils hands back is passed straight to refreshBanner as the Qgirl
        // visibility.
        CheckInUtils.requestCheckIn((BaseActivity) getActivity(), (isStartImmediate) -> {
            refreshBanner(isStartImmediate);
        });
    }

    private void registerRxBus() {
        // Reacts to application-wide request events, kept through addDisposable. An
        // EventResultCode that needs a login reruns the check-in, and a banned one shows the Qgirl
        // at once. An EventValue of 1 hides it. Null events and other types are ignored.
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) (o) -> {
            if (o == null) {
                return;
            }
            if (o instanceof EventResultCode) {
                EventResultCode resultCode = (EventResultCode) o;
                if (resultCode.isLoginRequired()) {
                    checkSexAndRefresh();
                } else if (resultCode.isBanned()) {
                    refreshBanner(true);
                }
            } else if (o instanceof EventValue) {
                EventValue eventValue = (EventValue) o;
                if (o != null && eventValue.getValue() == 1) {
                    refreshBanner(false);
                }
            }
        }));
    }

    /**
     * The null checks make this a no-op before initRecyclerView, so it can run at any point from
     * bus events, the check-in callback or fetch results.
     */
    private void refreshBanner(boolean isStartImmediate) {
        if (bannerNavFactory != null) {
            bannerNavFactory.setShowQgirl(isStartImmediate);
            if (adapter != null) {
                adapter.e();
            }
        }
    }

    /**
     * Type 1 picks the white icon used by the transparent toolbar; any other value picks the dark
     * icon used by the opaque and empty styles.
     */
    private void setSearchIcon(int type) {
        if (type == 1) {
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_explore_white), null,
                    null, null);
        } else {
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_search_explore), null,
                    null, null);
        }
    }

    private void initScrollListener() {
        // currentPullY is applied directly as the toolbar alpha. At exactly 0 the search box and
        // the gender icon stop taking clicks, so the invisible toolbar can't be tapped; any other
        // value turns clicks back on.
        if (mXRecyclerView != null && mXRecyclerView.mRefreshHeader != null) {
            mXRecyclerView.mRefreshHeader.setOnHeaderPullDownListener(new PullDownHeader.HeaderPullDownListener() {
                @Override
                public void onPullDown(float currentPullY) {
                    if (mToolbar == null) return;
                    mToolbar.setAlpha(currentPullY);
                    if (currentPullY == 0) {
                        searchSquareBg.setClickable(false);
                        mIvSex.setClickable(false);
                    } else {
                        searchSquareBg.setClickable(true);
                        mIvSex.setClickable(true);
                    }
                }
            });
        }
        // Starts transparent; from here on the scroll listener below decides the style.
        setToolbarTransparent();
        ScreenUtils.dp2px(65.0f);
        // When row 1 isn't laid out, findViewByPosition returns null and the current style is
        // kept. The opaque branch gives the background an alpha of 229 of 255, and mutate() keeps
        // that change off other drawables that share the same state.
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The toolbar turns opaque once the top of the view returned by findViewByPosition(1) goes
                // negative. Otherwise it goes back to transparent.
                View first = recyclerView.getLayoutManager().findViewByPosition(1);
                if (first != null) {
                    int firstViewTop = first.getTop();
                    Log.i(TAG, "onScrolled: firstViewTop" + firstViewTop);
                    if (firstViewTop < 0) {
                        setToolbarOpaque();
                        mToolbar.setAlpha(1f);
                        mToolbar.getBackground().mutate().setAlpha(229);
                        Log.i(TAG, "onScrolled: firstViewTop < 0");
                    } else {
                        setToolbarTransparent();
                        Log.i(TAG, "onScrolled: else");
                    }
                }
            }
        });
    }

    private void setToolbarTransparent() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        searchText.setHintTextColor(getResources().getColor(R.color.white));
        searchSquareBg.setBackgroundResource(R.drawable.bg_search_input_up);
        setSearchIcon(1);
    }

    /**
     * Same views as setToolbarTransparent, in the opposite style: white background, tertiary hint
     * color, dark icon and the plain input background.
     */
    private void setToolbarOpaque() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.normal_font_tertiary));
        setSearchIcon(2);
        searchSquareBg.setBackgroundResource(R.drawable.bg_search_input);
    }

    /**
     * Used when the feed has no rows. It passes the search box and the text to keepViewsVisible
     * and then applies opaque styling, with font_a0 as the hint color instead of
     * normal_font_tertiary.
     */
    public void showEmptyState() {
        keepViewsVisible(new View[]{searchSquareBg});
        keepViewsVisible(new View[]{searchText});
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        searchSquareBg.setBackgroundResource(R.drawable.bg_search_input);
        searchText.setHintTextColor(getResources().getColor(R.color.font_a0));
        setSearchIcon(2);
    }

    @OnClick({R.id.searchSquareBg, R.id.imgQgirl})
    public void searchClick(View view) {
        // The generated binding routes clicks on both views here. Search opens with the source
        // "comic", and the Qgirl image opens SignActivity with an empty string.
        if (ClickThrottleUtils.tryAcquire()) return;
        switch (view.getId()) {
            case R.id.searchSquareBg:
                DevLog2.log(R.string.comicClickSearch);
                SearchActivity.launch(getActivity(), "comic");
                break;
            case R.id.imgQgirl:
                SignActivity.start(getContext(), "");
                break;
        }
    }

    /**
     * isRefresh is true only after a gender switch. The refetch then scrolls to the top, and an
     * empty squareList does not clear the current rows.
     */
    private void loadRecommendData(final boolean isRefresh) {
        if (horizontalFactory != null) {
            horizontalFactory.resetBinding();
        }
        if (recommendApi == null) {
            recommendApi = new ComicApi(this);
        }
        recommendApi.getRecommendList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                RecommendListBean response = (RecommendListBean) parser;
                handleSuccess(response, codeMsg);
            }

            @Override
            protected void onError(ApiException e) {
                // The binding sets mXRecyclerView to null on unbind, so a reply that comes after
                // the view is gone stops here.
                if (mXRecyclerView == null) return;
                mXRecyclerView.refreshComplete();
                if (dataList == null || dataList.isEmpty()) {
                    showEmptyState();
                    ComicFragment.this.showError(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            protected void handleSuccess(RecommendListBean response, CodeMsgBean codeMsg) {
                // Runs before the view check, so the factory still gets the new Qgirl flag when
                // the view is already gone.
                refreshBanner(response.isShowQgirl);
                if (mXRecyclerView == null) return;
                // Initial loads and pulls always replace the rows; a gender refresh clears them
                // only when the reply has squares.
                if (!isRefresh || response.squareList.size() > 0) {
                    dataList.clear();
                    adapter.e();
                }
                if (response != null && response.squareNavList.size() > 0) {
                    // Rows are interleaved by index: nav item i is added unless it is a banner,
                    // then square item i. Nav [A (banner), B] with squares [x, y] gives [x, B, y].
                    for (int i = 0; i < response.squareNavList.size(); i++) {
                        if (!response.squareNavList.get(i).isBanner()) {
                            dataList.add(response.squareNavList.get(i));
                        }
                        dataList.add(response.squareList.get(i));
                    }
                }
                // The footer shows a fixed no-more hint because the feed never pages. With no
                // rows, state view 4 and the empty styling are shown instead.
                if (dataList != null && !dataList.isEmpty()) {
                    ComicFragment.this.showContent();
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.setNoMore(true, ComicFragment.this.getActivity().getResources().getString(R.string.noMorePullZoomHint));
                    adapter.a(dataList);
                } else {
                    ComicFragment.this.showStateView(4);
                    mXRecyclerView.refreshComplete();
                    showEmptyState();
                }
                if (isRefresh) {
                    // The offset is 0 as well, so the first row sits flush at the top after a
                    // gender refresh.
                    LinearLayoutManager manager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
                    manager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        loadRecommendData(false);
    }

    //切换fragment的生命周期
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // updateBannerPlayback gets true when the page is hidden and false when it is shown. The
        // Qgirl animation runs only while the page is both resumed and visible; every other case
        // stops it.
        super.setUserVisibleHint(isVisibleToUser);
        if (bannerNavFactory != null) {
            if (isVisibleToUser) {
                bannerNavFactory.updateBannerPlayback(false);
            } else {
                bannerNavFactory.updateBannerPlayback(true);
            }
        }
        if (isResumed() && isVisibleToUser) {
            startBanner();
        } else {
            stopBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with setUserVisibleHint: resuming restarts the animation only when the page is the
        // one being shown.
        if (getUserVisibleHint()) {
            startBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBanner();
    }

    @Override
    public void onDestroyView() {
        // Playback is set as if the page were hidden, and horizontalFactory is dropped, so a late
        // fetch skips resetBinding.
        super.onDestroyView();
        if (bannerNavFactory != null) {
            bannerNavFactory.updateBannerPlayback(true);
        }
        if (horizontalFactory != null) {
            horizontalFactory = null;
        }
    }

    @Override
    public void onRefresh() {
        // Called through RefreshListener; it does nothing while the page is hidden or its view is
        // unbound, and otherwise asks the list to refresh.
        if (!isVisible() || mXRecyclerView == null) {
            return;
        }
        mXRecyclerView.refresh();
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Records a page-shown event with fixed page codes each time the base class reports the
        // page as shown.
        PointLog.upload("02", "001", "000");
    }

    //开启qgirl动画
    private void startBanner() {
        if (bannerNavFactory != null) {
            bannerNavFactory.startQgirlAnimation();
        }
    }

    //暂停qgirl动画
    private void stopBanner() {
        if (bannerNavFactory != null) {
            bannerNavFactory.stopQgirlAnimation();
        }
    }

    @Override
    public String getPageName() {
        return "推荐页";
    }

    @Override
    public void onToggle(final boolean isNoticing) {
        setBannerAutoPlay(isNoticing);
    }

    private void setBannerAutoPlay(final boolean autoPlay) {
        if (bannerNavFactory != null) {
            bannerNavFactory.updateQgirlVisibility(autoPlay);
        }
    }
}
