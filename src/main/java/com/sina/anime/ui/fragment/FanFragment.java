/*
 * Shows the signed-in user's follow list as a paged vertical list, with a toolbar whose menu
 * button opens the download screen. initView sets up the toolbar and the list, which at once asks
 * for page 1, and then subscribes to app-wide events. Pull-to-refresh, load-more, retry and those
 * events all lead into loadPage. When signed out, loadPage clears the list and shows state 1.
 * Otherwise the response callback updates pageNum and pageTotal, replaces or appends items in
 * mDataList, and picks the content, empty or error view. Empty and error results also notify a
 * parent FollowFragment.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.factory.FollowComicFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.FollowApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Acts as a DataView so parents and the list can ask about state, and as a RefreshListener so a
 * parent can trigger refresh through onRefresh.
 */
public class FanFragment extends BaseAndroidFragment implements DataView, RefreshListener {

    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;

    /**
     * The adapter is built over mDataList itself, so loadPage edits this list in place and then
     * calls adapter.e().
     */
    public AssemblyRecyclerAdapter adapter;
    public List<Object> mDataList = new ArrayList<>();
    private FollowApi followApi;
    /**
     * Both fields are overwritten from each successful response rather than from the requested
     * page; pageNum falls back to 1 when signed out, and load-more asks for pageNum + 1.
     */
    private int pageNum = 1;
    private int pageTotal = 1;

    public static FanFragment newInstance() {
        Bundle args = new Bundle();
        FanFragment fragment = new FanFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fan;
    }

    @Override
    protected void initView() {

        initToolbar();
        initList();
        subscribeEvents();
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
        // State 1 is the one loadPage shows when signed out, so tapping it starts login.
        if (1 == state) {
            AccountHelper.launchLoginIfNeeded(getActivity());
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry always restarts from the first page.
        loadPage(1);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);

        // A zero change duration makes item change animations finish instantly.
        mXRecyclerView.getItemAnimator().setChangeDuration(0L);

        adapter = new AssemblyRecyclerAdapter(mDataList);
        adapter.a(new FollowComicFactory().setSortMode("fan", -1));

        mXRecyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int pos) {
                com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                //头尾去掉分割线
                if (pos == 0  || pos == mDataList.size() || pos == mDataList.size() + 1) {
                } else {
                    // Position 0 and positions mDataList.size() and size + 1 get no line; with 5
                    // items, positions 1 to 4 get an 8-unit bottom line in common_bg and positions
                    // 0, 5 and 6 get none.
                    builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 8.0F, 0.0F, 0.0F);
                }
                return builder.create();
            }
        });

        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                AppLog.logErrorWithTag("onRefresh");
                // The request still runs when offline; its failure path calls refreshComplete for
                // page 1, which ends the pull indicator.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                AppLog.logErrorWithTag("onLoadMore");
                // Asks for the page after the last one the server reported.
                loadPage(pageNum + 1);
            }
        });

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event passes showEmpty on to a DataView parent.
                showEmpty();
            }
        });

        // The first page is requested while the view is still being set up.
        loadPage(1);
    }

    private void subscribeEvents() {

        add(WeiBoAnimeApplication.instance.getRequestObservable()
                .subscribe((io.reactivex.functions.Consumer<Object>) o -> {
                    if (o instanceof EventSelection) {
                        // A selection event reloads only when no load is running, the list is
                        // still on page 1 and the event is active; a result-code event always
                        // reloads page 1.
                        if (!mXRecyclerView.isLoading() && pageNum == 1 && ((EventSelection) o).isActive()) {
                            loadPage(1);
                        }
                    } else if (o instanceof EventResultCode) {
                        loadPage(1);
                    }
                }));
    }

    public void loadPage(final int page) {

        // Signed-out path: resets paging, ends any refresh, empties the list, shows state 1 and
        // hides the list.
        if (!AccountHelper.isLoggedIn()) {
            pageNum = 1;
            mXRecyclerView.refreshComplete();
            mDataList.clear();
            adapter.e();

            //通知 父类切换状态
            updateParentState();

            this.showState(1);
            mXRecyclerView.setVisibility(View.GONE);
            return;
        }

        mXRecyclerView.setVisibility(View.VISIBLE);

        // Created once on first use and reused for all later pages.
        if (followApi == null) {
            followApi = new FollowApi(this);
        }

        // The full loading view appears only for a first-page load with nothing shown; refreshing
        // over existing items leaves them visible.
        if (page == 1 && mDataList.isEmpty()) {
            showLoading();
        }

        followApi.loadFollowFans(page, "platform", new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean status) {
                onDataLoaded((FollowFanListBean) parser, status);
            }

            protected void onDataLoaded(FollowFanListBean dataBean, CodeMsgBean status) {

                FanFragment.this.pageTotal = dataBean.page_total;
                FanFragment.this.pageNum = dataBean.page_num;
                // Page 1 replaces the list and later pages append; loading page 2 of 3 adds its
                // items after page 1's.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                    mDataList.clear();
                }
                mDataList.addAll(dataBean.mDataList);
                // An empty result after merging shows the empty message and notifies the parent.
                if (mDataList.isEmpty()) {
                    updateParentState();
                    FanFragment.this.showEmptyMessage(AppUtils.getString(R.string.empty_focus_works));
                } else {
                    FanFragment.this.showContent();
                }
                mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                adapter.e();
            }

            @Override
            protected void onError(ApiException e) {
                // A failed page-1 request still ends the pull indicator.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                }
                // With nothing on screen the error view is shown; with items already loaded they
                // stay and the message is only toasted.
                if (FanFragment.this.mDataList.isEmpty()) {
                    updateParentState();
                    FanFragment.this.showError(e);
                } else {
                    mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean hasMore() {
        return ViewUtils.isPastSecondItem(mXRecyclerView);
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        ViewUtils.scrollToTop(mXRecyclerView, adapter, isRefresh);
    }

    @Override
    public void showEmpty() {
        Fragment parentFragment = getParentFragment();
        // Parents that are not DataViews are not notified.
        if (parentFragment instanceof DataView) {
            ((DataView) parentFragment).showEmpty();
        }
    }

    private void updateParentState() {
        // Only a FollowFragment parent is told, always with true.
        if (getParentFragment() != null && getParentFragment() instanceof FollowFragment) {
            ((FollowFragment) getParentFragment()).updateParentState(true);
        }
    }

    @Override
    public String getPageName() {
        return "追番";
    }

    @Override
    public void onRefresh() {
        // Ignored while hidden or when the views are not bound, since unbind sets mXRecyclerView
        // to null.
        if (!isVisible() || mXRecyclerView == null) {
            return;
        }
        mXRecyclerView.refresh();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    private void initToolbar() {
        // Adjusts the toolbar for the status bar before its title and icon are set.
        fitStatusBarViews(new View[]{mToolBar});
        mToolbarTitle.setText(R.string.collection);
        mToolbarMenu.setImageResource(R.drawable.selector_download);
    }

    @OnClick(R.id.toolbarMenu)
    public void searchClick() {
        // The click is dropped whenever tryAcquire returns true.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        DownLoadControlActivity.start(getActivity(), DownLoadControlAdapter.MODE_FROM_READER);
    }
}
