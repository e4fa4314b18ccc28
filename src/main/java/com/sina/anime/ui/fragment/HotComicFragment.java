/*
 * Shows one tab's paged hot comic list for a publication day, loading pages by pub_day through
 * FollowApi. Its adapter factory uses the sort mode "hot". On view setup refreshTask shows a
 * prefetched or restored bean, or loads page 1. Refresh, load-more, retry and EventRefresh all
 * route through loadData into showHotList, which merges pages into comicItems and keeps the latest
 * bean with that shared list for saved state and reuse. Scrolls are passed to the parent fragment
 * via showEmpty.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.DayPubTabBean;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.rxbus.EventRefresh;
import com.sina.anime.ui.factory.FollowComicFactory;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.FollowApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class HotComicFragment extends BaseAndroidFragment implements DataView, RefreshListener {
    //布局
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;

    public AssemblyRecyclerAdapter adapter;
    private FollowApi pageLoader;

    /**
     * Backing list of the adapter; showHotList edits it in place, and hotComicList.mHotList is
     * pointed at it.
     */
    private ArrayList<ComicItemBean> comicItems = new ArrayList<>();
    /**
     * Last page_num from the server; the next load-more requests one more, so after page 2 it asks
     * for page 3.
     */
    private int currentPage = 1;

    public HotComicListBean hotComicList;

    private int tabPosition = 0;
    private DayPubTabBean dayPubTab;

    /**
     * The cached bean is drawn only if it holds a list and its sex equals
     * SexSkinUtils.hotListType(). A missing bean or a different value triggers a fresh page 1.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (hotComicList != null
                && hotComicList.mHotList != null
                && SexSkinUtils.hotListType().equals(hotComicList.sex)) {
                showHotList(hotComicList);
            }else {
                loadData(1);
            }
        }
    };

    public HotComicFragment() {
    }

    /**
     * A null data argument leaves nothing to reuse, so the first display comes from the network.
     */
    public static HotComicFragment newInstance(int position, DayPubTabBean dayPubTab, HotComicListBean data) {
        HotComicFragment fragment = new HotComicFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("tab", dayPubTab);
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabPosition = getArguments().getInt("position", 0);
            dayPubTab = (DayPubTabBean) getArguments().getSerializable("tab");

            // Saved state wins over the arguments, restoring every page merged before recreation.
            if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
                hotComicList = (HotComicListBean) savedInstanceState.getSerializable("data");
            } else {
                hotComicList = (HotComicListBean) getArguments().getSerializable("data");
            }
        }
    }

    @Override
    protected void initViews() {
        setupRecyclerView();
        subscribeRxBus();
        showLoadingView();
        // Posted so it runs after setupRecyclerView has built pageLoader and the adapter that
        // refreshTask relies on.
        mEmptyLayoutView.post(refreshTask);
    }

    @Override
    public void onDestroyView() {
        if (mEmptyLayoutView != null) {
            // Removes a refreshTask that has not run yet, so it cannot act on a torn-down view.
            mEmptyLayoutView.removeCallbacks(refreshTask);
        }
        super.onDestroyView();
    }

    private void setupRecyclerView() {
        pageLoader = new FollowApi(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        // A 4-unit bottom line is drawn for rows 1 to comicItems.size() - 1 only. For 3 items,
        // rows 1 and 2 get it; row 0 and positions beyond the items get none.
        mXRecyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                int color = getResources().getColor(R.color.common_bg);
                com.yanyusong.y_divideritemdecoration.Y_DividerBuilder dividerBuilder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                int size = comicItems.size();
                if (position < size) {
                    if (position != 0) {
                        dividerBuilder.setBottomSideLine(true, color, 4.0F, 0.0F, 0.0F);
                    }
                }
                return dividerBuilder.create();
            }
        });
        // A zero change duration makes refreshed rows redraw without the change animation.
        mXRecyclerView.getItemAnimator().setChangeDuration(0L);
        adapter = new AssemblyRecyclerAdapter(comicItems);
        adapter.a(new FollowComicFactory().setSortMode("hot", tabPosition));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When offline, the refresh spinner stops immediately and a toast appears instead
                // of a request.
                if (!NetworkUtils.isNetworkAvailable()){
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showToastRes(R.string.error_net_unavailable);
                }else {
                    loadData(1);
                }
            }

            @Override
            public void onLoadMore() {
                loadData(currentPage+1);
            }
        });
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                showEmpty();
            }
        });
    }

    private void subscribeRxBus() {

        // Reloads page 1 for each EventRefresh on the shared observable, ignoring other types;
        // addDisposable receives the subscription.
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) o -> {

            if (o instanceof EventRefresh){

                loadData(1);

            }

        }));

    }

    public void loadData(int page) {
        // dayPubTab must have been read from the arguments before this runs.
        pageLoader.loadHotComics(page, dayPubTab.pub_day, new ParserSubscriber(getActivity()) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onDataLoaded((HotComicListBean) parser, codeMsgBean);
            }

            protected void onDataLoaded(HotComicListBean data, CodeMsgBean codeMsg) {
                // A late response after the views are unbound finds a null list field and is
                // dropped.
                if (mXRecyclerView == null) return;
                showHotList(data);
            }

            @Override
            protected void onError(ApiException e) {

                if (mXRecyclerView == null){
                    return;
                }

                // The captured page picks the indicator to stop: refresh for page 1, load-more for
                // any later page.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }

                // An error only toasts if items are already shown; with an empty list the error
                // view takes over.
                if (!comicItems.isEmpty()) {
                    ToastUtils.showToast(e.getMessage());
                }else {
                    HotComicFragment.this.showErrorView(e);
                }

            }
        });

    }

    private void showHotList(HotComicListBean data) {

        currentPage = data.page_num;

        // Page 1 replaces and later pages append. When data is the cached bean, its mHotList is
        // comicItems. The identity checks then skip clear-then-add, which would empty the list,
        // and self-append, which would duplicate it.
        if (data.page_num == 1) {
            mXRecyclerView.refreshComplete();
            if (data.mHotList != comicItems) {
                comicItems.clear();
                comicItems.addAll(data.mHotList);
            }
        } else if (data.mHotList != comicItems) {
            comicItems.addAll(data.mHotList);
        }

        adapter.e();

        // Load-more stays on only while page_num is below page_total and the page was not empty.
        // Page 1 of 4 with items continues; page 4 of 4 stops.
        boolean noMore = !(data.page_num < data.page_total && !data.mHotList.isEmpty());

        mXRecyclerView.setNoMore(noMore, getActivity().getResources().getString(R.string.no_more_release));

        // No items after merging shows status view 7; otherwise the content view is shown.
        if (comicItems.isEmpty()) {
            showStatusView(7);
        } else {
            showContentView();
        }

        // Keeping the bean with comicItems as its list is what onSaveInstanceState and refreshTask
        // depend on.
        this.hotComicList = data;
        hotComicList.mHotList = comicItems;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(1);
    }

    @Override
    public void onRefresh() {
        if (!isVisible()) {
            return;
        }
        // With a status view up, page 1 is loaded directly under a loading view. Otherwise the
        // list's pull-to-refresh is triggered, which reaches the LoadingListener.
        if (mEmptyLayoutView != null && mEmptyLayoutView.isStatusShowing()) {
            loadData(1);
            mEmptyLayoutView.showLoading();
        } else if (mXRecyclerView != null) {
            mXRecyclerView.refresh();
        }
    }

    @Override
    public boolean hasMore() {
        return ViewUtils.isPastSecondItem(mXRecyclerView);
    }

    @Override
    public String getPageName() {
        return buildTabTitle(this.tabPosition);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        ViewUtils.scrollToTop(mXRecyclerView, adapter, refreshing);
    }

    @Override
    public void showEmpty() {
        // Forwarded only when the parent fragment is a DataView.
        if (getParentFragment() instanceof DataView) {
            ((DataView) getParentFragment()).showEmpty();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores the bean whose list holds all merged pages, for onCreate to read back.
            outState.putSerializable("data", hotComicList);
        }
    }

    private String[] positionLabels = new String[]{"一", "二", "三", "四", "五", "六", "七"};

    /**
     * Concatenates the prefix, 左 and the label at position; for position 0 the first label is
     * used. An index outside 0 to 6 raises an exception that is caught and ignored, leaving only
     * the prefix.
     */
    private String buildTabTitle(int position) {
        String result = "放送表";
        try {
            result = "放送表" + "左" + positionLabels[position];
        } catch (Exception e) {
        }
        return result;
    }

}
