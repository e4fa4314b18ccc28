/*
 * Shows one category's comics in a two-column paged grid, loading pages through SortApi with the
 * filter values held in requestParams. initData reads the tag and initial-load flag, subscribes to
 * the app-wide request observable, and builds the list only when the tag is not blank. Filter
 * events whose cate_id equals the tag overwrite requestParams and reload page 1 with reset;
 * pull-to-refresh reloads page 1 and load-more asks for currentPage + 1. Results land in
 * sortResults, the list the adapter was built over, and state views, toasts and the host
 * SortActivity are updated for empty and failed loads.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.SortResultBean;
import com.sina.anime.bean.comic.SortResultItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventParams;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SortActivity;
import com.sina.anime.ui.factory.SortsFactory;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.SortApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SortFragment extends BaseAndroidFragment {

    @BindView(R.id.recyclerView)
    XRecyclerView mxRecyclerView;

    /**
     * Backs the adapter directly: it is cleared and appended in place, never reassigned, so the
     * adapter always sees the same list.
     */
    private List<SortResultItemBean> sortResults = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    /**
     * Width passed for the left-side line drawn on even positions from 2 on.
     */
    private int columnSpacing = 1;
    /**
     * Last page number reported by the server; load-more requests the page after it. Starts at 1
     * and changes only on a non-empty result.
     */
    private int currentPage = 1;

    private SortApi sortRequest = new SortApi(this);
    /**
     * Filter values sent with every page request: cate_id, end_status and comic_pay_status. Empty
     * until an initial load or a matching filter event fills it.
     */
    private Map<String, Object> requestParams = new HashMap<>(16);
    private String sortTag;
    private boolean initialLoad = false;

    private SortFragment.ScrollListener scrollListener;


    public interface ScrollListener {
        void onScrolled(int dy, int scrollState);
    }

    /**
     * The argument keys written here must match the ones initData reads back.
     */
    public static SortFragment newInstance(String sortTag, boolean initialLoad) {
        Bundle bundle = new Bundle();
        SortFragment fragment = new SortFragment();
        bundle.putString("SORT_TAG", sortTag);
        bundle.putBoolean("SORT_FRAGMENT_INIT", initialLoad);

        fragment.setArguments(bundle);
        return fragment;
    }

    public void setScrollListener(SortFragment.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void initData() {
        // Without arguments, sortTag and initialLoad keep their field defaults.
        if (getArguments() != null) {
            sortTag = getArguments().getString("SORT_TAG");
            initialLoad = getArguments().getBoolean("SORT_FRAGMENT_INIT");
        }

        // Subscribed before the blank check, so a fragment with a blank tag still receives filter
        // events.
        subscribeFilterEvent();

        if (UrlTextUtils.isBlankValue(sortTag)) {
            showEmptyState();
        } else {
            initRecyclerView();
        }
    }

    private void subscribeFilterEvent() {
        add(WeiBoAnimeApplication.instance.getRequestObservable()
            .subscribe(event -> {
                if (event instanceof EventParams) {
                    EventParams eventParams = (EventParams) event;
                    // Events reach every subscriber; only the fragment whose tag equals cate_id
                    // reacts, so other categories keep their own filters.
                    if (sortTag != null && sortTag.equals(eventParams.getParams().get("cate_id"))) {
                        requestParams.put("cate_id", eventParams.getParams().get("cate_id"));
                        requestParams.put("end_status", eventParams.getParams().get("end_status"));
                        requestParams.put("comic_pay_status", eventParams.getParams().get("comic_pay_status"));
                        showLoadingView();
                        // Reset is true so a failed or empty reload clears the previous filter's
                        // results instead of leaving them on screen.
                        loadSortPage(1, true);
                    }
                }

            }));
    }

    private void initRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mxRecyclerView.setLayoutManager(manager);

        mxRecyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mxRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Java's remainder keeps the sign, so position 0 gives -1 and gets no line;
                // position 2 gives 1 and position 3 gives 0, so only even positions from 2 on get
                // a left line of columnSpacing.
                if ((position - 1) % 2 == 1) {
                    builder.setLeftSideLine(true, 0, columnSpacing, 0, 0);
                    return builder.create();

                } else if (position == 0 || position == 1) {
                    return builder.create();

                }
                return builder.create();
            }
        });

        adapter = new AssemblyRecyclerAdapter(sortResults);
        // The bounds check ignores clicks whose position no longer exists in sortResults, such as
        // after a clear.
        adapter.a(new SortsFactory().setListener(position -> {
            if (position >= 0 && sortResults.size() > position) {
                ComicDetailActivity.start(getActivity(), sortResults.get(position).comic_id);
                reportItemClick(position, sortResults.get(position).comic_id);
            }
        }));

        mxRecyclerView.setAdapter(adapter);
        // A zero change duration makes item change notifications redraw without a cross-fade.
        mxRecyclerView.getItemAnimator().setChangeDuration(0);
        mxRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadSortPage(1, false);
            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 loads, currentPage is 2 and load-more requests page 3.
                loadSortPage(currentPage + 1, false);
            }
        });

        // The first load uses end_status 0 and comic_pay_status 0; without initialLoad nothing is
        // fetched until a filter event or a pull-to-refresh.
        if (initialLoad) {
            requestParams.put("cate_id", sortTag);
            requestParams.put("end_status", 0);
            requestParams.put("comic_pay_status", 0);
            showLoadingView();
            loadSortPage(1, false);
        }

        // add scroll listener
        mxRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards the vertical delta and the list's current scroll state to the
                // registered listener, if any.
                if (scrollListener != null) {
                    int scrollState = recyclerView.getScrollState();
                    scrollListener.onScrolled(dy, scrollState);
                }

            }
        });

    }

    private void reportItemClick(int position, String mangaId) {
        // Only runs under SortActivity, whose header and sort selections supply extra statistic
        // fields.
        if (getActivity() != null && getActivity() instanceof SortActivity) {
            Map<String, String> headParams = ((SortActivity) getActivity()).mHeadSelect.getTongjiParams();
            Map<String, String> sortParams = ((SortActivity) getActivity()).mSortSelect.getTongjiParams();
            Map map = new HashMap<>();
            map.put("comic_id", mangaId);
            map.put("index", String.valueOf(position));
            if (headParams != null && headParams.size() > 0) {
                map.putAll(headParams);
            }
            // Merged after the header fields, so a sort key that repeats a header key, comic_id or
            // index overwrites it.
            if (sortParams != null && sortParams.size() > 0) {
                map.putAll(sortParams);
            }
            // Keys and values come from the same unchanged HashMap, so the two arrays line up pair
            // by pair.
            PointLog.upload(map.keySet().toArray(), map.values().toArray(), "02", "006", "001");
        }
    }

    /**
     * page picks the page to request and whether a success replaces or appends the list; reset
     * also clears the list when the load fails or comes back empty.
     */
    private void loadSortPage(final int page, final boolean reset) {
        sortRequest.loadSortResults(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                SortResultBean sortResultBean = (SortResultBean) parser;
                handleSortResult(sortResultBean, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                // A reset load that fails drops the old results first, so the check below then
                // sees an empty list and shows the error view.
                if (reset && sortResults != null) {
                    sortResults.clear();
                    adapter.e();
                }
                // With data still shown, a failure only ends the indicator and shows a toast; page
                // 1 means a refresh, any other page a load-more.
                if (sortResults != null && !sortResults.isEmpty()) {
                    hideLoadingView();
                    if (page == 1) {
                        if (mxRecyclerView != null) {
                            mxRecyclerView.refreshComplete();
                        }
                    } else {
                        if (mxRecyclerView != null) {
                            mxRecyclerView.loadMoreComplete();
                        }
                    }
                    ToastUtils.showToast(e.getMessage());
                } else {
                    if (mxRecyclerView != null) {
                        mxRecyclerView.refreshComplete();
                    }
                    showErrorView(e);
                }
            }

            protected void handleSortResult(SortResultBean sortResultBean, CodeMsgBean codeMsgBean) {

                // The refresh indicator is ended on every response, including load-more pages.
                if (mxRecyclerView != null) {
                    mxRecyclerView.refreshComplete();
                }
                if (sortResultBean != null && sortResultBean.mSortResultList != null && !sortResultBean.mSortResultList.isEmpty()) {
                    // The loading view is hidden after a 500 ms delay rather than at once.
                    new Handler().postDelayed(() -> hideLoadingView(), 500);
                    // currentPage follows the server's page number, not the requested page.
                    currentPage = sortResultBean.page_num;
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1 && sortResults != null) {
                        sortResults.clear();
                    }

                    if (sortResults != null) {
                        sortResults.addAll(sortResultBean.mSortResultList);
                    }
                    adapter.e();
                    if (mxRecyclerView != null) {
                        // No more pages once page_num reaches page_total: page 3 of 3 sets
                        // no-more, page 2 of 3 keeps load-more on.
                        mxRecyclerView.setNoMore(sortResultBean.page_num < sortResultBean.page_total ? false : true);
                    }
                } else {
                    // An empty result keeps existing items unless reset; the empty view appears
                    // only when nothing is left to show, otherwise a toast reports it.
                    if (sortResults != null) {
                        if (reset) {
                            sortResults.clear();
                            adapter.e();
                        }
                        if (sortResults.isEmpty()) {
                            hideLoadingView();
                            showEmptyView();
                        } else {
                            ToastUtils.showToastRes(R.string.empty_normal);
                        }
                    } else {
                        hideLoadingView();
                        showEmptyView();
                    }
                }
            }
        }, requestParams, page);
    }

    /**
     * Besides the state view, tells a host SortActivity that the results are empty.
     */
    public void showEmptyView() {
        showStateView(4, getString(R.string.empty_sort));
        if (getActivity() instanceof SortActivity) {
            ((SortActivity)getActivity()).onSortResultEmpty();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A blank tag cannot be loaded, so retry falls back to the empty state.
        if (UrlTextUtils.isBlankValue(sortTag)) {
            hideLoadingView();
            showStateView(4, getString(R.string.empty_sort));
        } else {
            // Retries page 1 with the current requestParams and without reset.
            loadSortPage(1, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
