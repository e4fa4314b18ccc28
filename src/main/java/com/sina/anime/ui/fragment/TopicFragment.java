/*
 * Shows a paged vertical list of topics for one of two tab types, fetched through TopicApi and
 * drawn by an adapter built over topicList with a TopicFindFactory. initData sets up the API
 * object, the list and the fast-back button in that order, and initRecyclerView shows the loading
 * state and requests page 1. loadTopics is the one request path: page 1 replaces topicList, later
 * pages append, and pageNum and pageTotal are taken from each response. isLoading and
 * isTypeChanged are shared by loadTopics, changeType and the pull-refresh listener: changeType
 * returns early while a request is in flight, and the offline toast is skipped while isTypeChanged
 * is set.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.topic.TopicFindBean;
import com.sina.anime.bean.topic.TopicFindListBean;
import com.sina.anime.ui.factory.TopicFindFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.TopicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 话题
 */
public class TopicFragment extends BaseAndroidFragment implements RefreshListener {

    /**
     * typeIndex picks the type string sent with each request, so changeType must be given 0 or 1,
     * or loadTopics throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] tabTypes = new String[]{"dynamic", "hot"};

    private AssemblyRecyclerAdapter adapter;
    private TopicFindFactory topicFactory;
    /**
     * The adapter is built over this list, and it is cleared and appended in place rather than
     * replaced, so the adapter keeps rendering the same instance.
     */
    private List<TopicFindBean> topicList = new ArrayList<>();

    private TopicApi topicPresenter;
    /**
     * pageNum and pageTotal are overwritten from every successful response; load-more asks for
     * pageNum + 1 with a fixed page size of 10.
     */
    private int pageNum = 1, pageSize = 10, pageTotal;
    private int typeIndex = 0;
    /**
     * True from the moment a request is issued, or a type switch starts, until its success or
     * error callback runs.
     */
    private boolean isLoading = false;
    /**
     * Set by changeType and cleared at the start of every loadTopics call; while set, the
     * pull-refresh listener shows no offline toast.
     */
    private boolean isTypeChanged;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.btnFastBack)
    View mBtnFastBack;

    @Override
    protected String getPageTag() {
        return super.getPageTag();
    }

    public static TopicFragment newInstance() {
        Bundle args = new Bundle();
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initData() {
        initPresenter();
        initRecyclerView();
        setupFastBackButton();
        initListeners();

    }

    private void setupFastBackButton() {
        setupScrollListener();
        mBtnFastBack.setOnClickListener(view -> {
            // When tryAcquire returns true the tap does nothing.
            if (ClickThrottleUtils.tryAcquire()) return;
            ViewUtils.scrollToTop(mRecyclerView, adapter, true);
        });
    }

    public void setupScrollListener() {
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visibility is checked again on every scroll event, so the button follows the
                // list position continuously.
                updateFastBackVisibility();
            }
        });
    }

    public void updateFastBackVisibility() {
        // mRecyclerView is null once the view binding has been cleared, so late calls do nothing.
        if (mRecyclerView != null) {
            if (ViewUtils.isPastSecondItem(mRecyclerView)) {
                ViewUtils.animateShow(mBtnFastBack);
            } else {
                ViewUtils.animateHide(mBtnFastBack);
            }
        }
    }

    @Override
    public String getPageName() {
        return "话题展示页";
    }

    private void initPresenter() {
        initTitleViews(new View[]{titleViewLine});
        topicPresenter = new TopicApi(this);
    }


    private void initRecyclerView() {
        // recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Because the adapter wraps topicList directly, changes to that list are what the screen
        // shows.
        adapter = new AssemblyRecyclerAdapter(topicList);
        topicFactory = new TopicFindFactory();
        adapter.a(topicFactory);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request is still sent when offline, so an offline refresh ends in the error
                // callback.
                if (!NetworkUtils.isNetworkAvailable() && !isTypeChanged) {
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
                // Pull-to-refresh always restarts from page 1 with the current type.
                loadTopics(1);
            }

            @Override
            public void onLoadMore() {
                // pageNum is the last page the server reported, so after page 2 has loaded this
                // requests page 3.
                loadTopics(pageNum + 1);
            }
        });

        // The loading state stays up until a callback replaces it with content, the empty message
        // or the error state.
        showLoading();

        // request data
        loadTopics(1);
    }

    /**
     * The page argument is captured by both callbacks, which use it to choose between replacing
     * and appending and to decide whether the pull-refresh indicator must be stopped.
     */
    private void loadTopics(int page) {
        isTypeChanged = false;
        isLoading = true;
        topicPresenter.loadTopics(page, pageSize, tabTypes[typeIndex], new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onTopicsLoaded((TopicFindListBean) parser, codeMsgBean);
            }

            protected void onTopicsLoaded(TopicFindListBean listBean, CodeMsgBean codeMsgBean) {
                isLoading = false;
                // A null result only clears isLoading; the list and the refresh indicator are left
                // unchanged.
                if (listBean != null) {
                    pageNum = listBean.page_num;
                    pageTotal = listBean.page_total;
                    // For example, refreshing after three pages of 10 drops all 30 items and keeps
                    // only the new first 10.
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                        topicList.clear();
                    }
                    topicList.addAll(listBean.topicList);

                    if (topicList.isEmpty()) {
                        showStateMessage(4, getActivity().getString(R.string.empty_topic_list));
                    } else {
                        showContent();
                    }
                    // Load-more is re-enabled here because changeType turns it off before
                    // refreshing.
                    mRecyclerView.setLoadingMoreEnabled(true);
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                    adapter.e();
                }
            }

            @Override
            protected void onError(ApiException e) {
                isLoading = false;
                // Only a page-1 request owns the refresh indicator; a failed load-more leaves it
                // alone.
                if (page == 1)
                    mRecyclerView.refreshComplete();
                // With nothing on screen, the full error state is shown; otherwise the loaded
                // items stay and the message appears as a toast.
                if (topicList.isEmpty()) {
                    showError(e);
                } else {
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadTopics(1);
    }

    private void initListeners() {
    }

    @Override
    public void onRefresh() {
        if (!isVisible() || mRecyclerView == null) return;
        // If the empty or error layout is showing, it is dismissed and page 1 is requested
        // directly instead of through the list's pull-refresh.
        if (mEmptyLayoutView != null && mEmptyLayoutView.isShowing()) {
            mEmptyLayoutView.dismiss();
            loadTopics(1);
        } else if (mRecyclerView != null)
            mRecyclerView.refresh();
    }

    public void changeType(int type, String typeName) {
        // Ignored while a request is running, so the type cannot change under an in-flight load.
        if (isLoading) return;
        if (topicList != null && !topicList.isEmpty()) {
            pageNum = 1;
            topicList.clear();
            adapter.e();
        }
        // When the fragment is hidden, only the type is stored; the next load then uses it.
        typeIndex = type;
        if (!isVisible() || mRecyclerView == null) return;
        // Load-more stays off during the switch until a successful load turns it back on.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.refresh();
        isLoading = true;
        isTypeChanged = true;
    }

    public int getType() {
        return typeIndex;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        PointLog.upload("03", "001", "004");
    }
}
