/*
 * Shows a list in two sections: items from getNewActives headed by the newTitle string, then paged
 * items from getPastActives headed by endTitle. Both titles sit in activeItems as plain strings
 * beside the ActiveBean entries. loadData runs the two requests in order: requestFirstPage, then,
 * on a non-null body, loadPage(1, data), which rebuilds the list. Load-more calls loadPage with
 * the next page and no first response, so it only appends. The server's page_num and page_total
 * drive the no-more state, and scrolling updates a floating section title and a back-to-top
 * button.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.active.ActiveBean;
import com.sina.anime.bean.active.ActiveListBean;
import com.sina.anime.bean.active.ActivePreAndIngListBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.factory.ActiveItemFactory;
import com.sina.anime.ui.factory.TitleFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.ActiveApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ActiveFragment extends BaseAndroidFragment implements RefreshListener {
    @Override
    protected String getPageTitle() {
        return super.getPageTitle();
    }

    public static ActiveFragment newInstance() {
        Bundle bundle = new Bundle();

        ActiveFragment fragment = new ActiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ActiveItemFactory itemFactory;
    private TitleFactory titleFactory;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.btnFastBack)
    View mBtnFastBack;

    @BindView(R.id.viewRoot)
    FrameLayout mRootView;

    @BindView(R.id.id_float_view)
    TextView mFloatView;

    private AssemblyRecyclerAdapter adapter;

    /*接口对象*/
    private ActiveApi activeApi;

    /*服务端给定的页码*/
    private int pageNum = 1;

    /*服务端给定的总页数*/
    private int totalPages;

    /*数据*/
    private List<Object> activeItems = new ArrayList<>();

    /*每页条目数*/
    private int pageSize = AppConstants.pageSize;

    private String newTitle;
    private String endTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews() {
        initTitles();
        initRecyclerView();
        initListeners();
    }

    private void initListeners() {
        setScrollListener();

        // When tryAcquire returns true the click is dropped; otherwise the list scrolls back to
        // the top.
        mBtnFastBack.setOnClickListener(view -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            ViewUtils.scrollToTop(mRecyclerView, adapter ,true);
        });
    }

    /**
     * 绑定滚动监听，更新返回顶部按钮和悬浮标题
     */
    public void setScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both the back button and the float title are recomputed on every scroll
                // callback.
                updateFastBackVisibility();
                updateFloatView();
            }
        });
    }

    private void initTitles() {
        hideViews(titleViewLine);
        mRootView.setBackgroundResource(R.color.comment_bg);
        // The API object is created here, before initRecyclerView starts the first request, so
        // initViews must keep this order.
        activeApi = new ActiveApi(this);
        // indexOf on these strings later locates the section headers, so the two resource strings
        // must differ from each other.
        newTitle = getActivity().getResources().getString(R.string.active_new_title);
        endTitle = getActivity().getResources().getString(R.string.active_end_title);
    }

    /**
     * 初始化recycleView
     */
    private void initRecyclerView() {
        mRecyclerView.setBackgroundResource(R.color.common_bg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        adapter = new AssemblyRecyclerAdapter(activeItems);

        itemFactory = new ActiveItemFactory();
        adapter.a(itemFactory);
        titleFactory = new TitleFactory();
        adapter.a(titleFactory);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                // Only adapter position 1 gets a bottom line, in the common_bg colour with the
                // arguments 13, 0 and 0; every other position gets a divider built with nothing
                // set.
                if (position == 1) {
                    builder.setBottomSideLine(true, ActiveFragment.this.getResources().getColor(R.color.common_bg), 13, 0, 0);
                }
                return builder.create();
            }
        });

        // 设置刷新事件
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Being offline only shows a toast; the request still goes out, and its onError
                // handles the failure.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
                // 重新请求第一页
                loadData(1);
                // The float title is cleared at once, since the list is about to be rebuilt.
                mFloatView.setText("");
                hideViews(mFloatView);
            }

            @Override
            public void onLoadMore() {
                // With no first response, loadPage never rebuilds the first section; for a page
                // above 1 it only appends.
                loadPage(pageNum + 1, null);
            }
        });

        //请求第一页
        showLoadingLayout();
        loadData(1);
    }


    /**
     * 请求第一页数据
     */
    private void loadData(int pageNum) {
        // Every call runs requestFirstPage, so the chain always restarts with the first section
        // and then page 1.
        requestFirstPage();
    }

    private void requestFirstPage() {
        activeApi.getNewActives(new ParserSubscriber<ActivePreAndIngListBean>(getActivity()) {
            @Override
            protected void onSuccess(ActivePreAndIngListBean data, CodeMsgBean status) {
                // A null body ends the chain here, and loadPage is not called.
                if (data != null) {
                    loadPage(1, data);
                }
            }

            @Override
            protected void onError(ApiException ae) {
                mRecyclerView.refreshComplete();
                // A failed first request skips the ended list entirely. An empty list gets the
                // error layout, while a filled list keeps its old items and shows a toast.
                if (activeItems.isEmpty()) {
                    ActiveFragment.this.showErrorLayout(ae);
                } else {
                    ToastUtils.showToast(ae.getMessage());
                }
            }
        });
    }

    private void loadPage(final int pageNum, ActivePreAndIngListBean activePreIngListResponse) {
        activeApi.getPastActives(pageNum, pageSize, new ParserSubscriber<ActiveListBean>(getActivity()) {
            @Override
            protected void onSuccess(ActiveListBean data, CodeMsgBean status) {
                // Page 1 replaces the list: it is cleared only when a first response is given, and
                // that response's section, preceded by newTitle, is added only when it holds at
                // least one item.
                if (pageNum == 1) {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.setFootViewVisible(false);
                    if (activePreIngListResponse != null) {
                        activeItems.clear();
                        List<ActiveBean> activeList = activePreIngListResponse.activeList;
                        if (activeList != null && activeList.size() > 0) {
                            activeItems.add(newTitle);
                            activeItems.addAll(activeList);
                        }
                    }
                }
                if (data != null) {
                    //设置page num
                    ActiveFragment.this.pageNum = data.page_num;
                    totalPages = data.page_total;
                    List<ActiveBean> list = data.activeList;
                    if (list != null && list.size() > 0) {
                        // endTitle is inserted only on page 1, and only when that page has items.
                        if (pageNum == 1) {
                            activeItems.add(endTitle);
                        }
                        activeItems.addAll(list);
                    }
                    adapter.a(activeItems);
                    // Example: no items in the first section and an empty page 1 leave the list
                    // empty, so the empty layout is shown instead of the content.
                    if (activeItems.isEmpty()) {
                        ActiveFragment.this.showEmptyLayout(5, ActiveFragment.this.getActivity().getString(R.string.empty_active));
                    } else {
                        ActiveFragment.this.showContentLayout();
                    }
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(ActiveFragment.this.pageNum, totalPages));
                    // indexOf gives -1 with no ended section and 0 when that section heads the
                    // list; both call setRecapHighlightDisabled(true). For example, [newTitle, a1,
                    // endTitle, p1] gives 2 and passes false.
                    if (activeItems.indexOf(endTitle) <= 0) {
                        titleFactory.setRecapHighlightDisabled(true);
                    } else {
                        titleFactory.setRecapHighlightDisabled(false);
                    }
                    adapter.e();
                }
            }


            @Override
            protected void onError(ApiException ae) {
                // A failed page 1 still shows the first response's section. This branch reads
                // activePreIngListResponse directly, so callers asking for page 1 must pass that
                // response.
                if (pageNum == 1) {
                    mRecyclerView.refreshComplete();
                    activeItems.clear();
                    List<ActiveBean> activeList = activePreIngListResponse.activeList;
                    if (activeList != null && activeList.size() > 0) {
                        activeItems.add(newTitle);
                        activeItems.addAll(activeList);
                    }
                    adapter.e();
                } else {
                    // A failed later page leaves the list as it is and only ends the load-more
                    // state.
                    mRecyclerView.loadMoreComplete();
                }
                if (activeItems.isEmpty()) {
                    ActiveFragment.this.showErrorLayout(ae);
                } else {
                    ActiveFragment.this.showContentLayout();
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(ActiveFragment.this.pageNum, totalPages));
                    ToastUtils.showToast(ae.getMessage());
                }
            }
        });
    }

    public void updateFloatView() {
        // A missing title gives -1 here, which the >= 0 checks below keep from matching a section.
        int newIndex = activeItems.indexOf(newTitle);
        int endIndex = activeItems.indexOf(endTitle);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (mRecyclerView == null || layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // Take [newTitle, a1, a2, a3, endTitle, p1, ...] with lastItem = findFirstVisibleItemPosition() - 1. At 0 the float
        // view is hidden, at 1 to 3 it shows newTitle, and at 4 and beyond it shows endTitle. With
        // no in-progress section endTitle sits at 0, so 0 hides the view and anything above shows
        // endTitle.
        int lastItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() - 1;
        if (lastItem == newIndex || (lastItem == endIndex && endIndex == 0)) {
            mFloatView.setText("");
            hideViews(mFloatView);
        } else if (lastItem >= endIndex && endIndex >= 0) {
            mFloatView.setText(endTitle);
            showViews(mFloatView);
        } else if (lastItem >= newIndex && newIndex >= 0) {
            mFloatView.setText(newTitle);
            showViews(mFloatView);
        } else {
            mFloatView.setText("");
            hideViews(mFloatView);
        }
    }

    public void updateFastBackVisibility() {
        if (mRecyclerView != null) {
            // The button animates in while ViewUtils.isPastSecondItem reports true and animates
            // out otherwise.
            if (ViewUtils.isPastSecondItem(mRecyclerView)) {
                ViewUtils.animateShow(mBtnFastBack);
            } else {
                ViewUtils.animateHide(mBtnFastBack);
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload restarts the whole chain from the first request.
        loadData(1);
    }

    @Override
    public void onRefresh() {
        // The call is ignored while the fragment is hidden. If the empty layout is showing, it
        // switches to its loading view and reloads directly; otherwise the list view's own refresh
        // is triggered.
        if (isVisible() && mRecyclerView != null) {
            if (mEmptyLayoutView != null && mEmptyLayoutView.isShowing()) {
                mEmptyLayoutView.showLoading();
                loadData(1);
            } else if (mRecyclerView != null) {
                mRecyclerView.refresh();
            }
        }
    }

    Map<String, Long> visitTimes = new HashMap<>();
    Set<String> seenIds = new HashSet<>();

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Sends a PointLog upload with fixed codes each time the page is shown.
        PointLog.upload("03", "001", "005");

    }

    @Override
    public void onPageResume() {
        super.onPageResume();
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
    }

    @Override
    public String getPageName() {
        return "活动展示页";
    }
}
