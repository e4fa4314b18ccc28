/*
 * Shows paged results for one search keyword, 10 per request, in a vertical list. The first page
 * is started through refresh while load-more is off. Once a non-empty page arrives,
 * pull-to-refresh is turned off and load-more on, so later pages come only from scrolling. Errors
 * and empty answers that arrive before any result is listed go to the host SearchActivity through
 * showFragment(0, message); after that they stop the active spinner and show a toast. search swaps
 * the keyword and restarts the same flow.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.search.SearchResultBean;
import com.sina.anime.bean.search.SearchResultListBean;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.factory.SearchResultFactory;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.SearchApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SearchResultFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private SearchApi requestHelper = new SearchApi(this);

    private List<SearchResultBean> resultList = new ArrayList<>();
    /**
     * Keyword sent with every request. It stays empty until initViews or search sets it, and
     * onRetry treats a blank value as nothing to search.
     */
    private String keyword = "";

    /**
     * Page number of the last non-empty response; load-more asks for pageNum + 1.
     */
    private int pageNum = 1;//页码

    private AssemblyRecyclerAdapter adapter;

    public SearchResultFragment() {

    }

    public static SearchResultFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("search_key", keyword);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void initViews() {
        // search writes to the same argument, so a rebuilt view picks up the latest keyword.
        if (getArguments() != null) {
            keyword = getArguments().getString("search_key");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more stays off until a first page arrives, so only the refresh path can issue the
        // first request.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(true);
        adapter = new AssemblyRecyclerAdapter(resultList);
        adapter.a(new SearchResultFactory().setKeyword(keyword));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(pageNum + 1);
            }
        });
        // The initial load is started through the list's refresh rather than by calling loadPage
        // directly.
        xRecyclerView.refresh();
    }

    /**
     * Replaces the keyword, empties the list and restores the refresh-only state of initViews
     * before refreshing. Every view access is null-checked, so it can be called before the views
     * exist.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (getArguments() != null) {
            getArguments().putString("search_key", keyword);
        }
        if (resultList != null) {
            resultList.clear();
        }
        if (adapter != null) {
            adapter.e();
        }
        if (xRecyclerView != null) {
            xRecyclerView.setPullRefreshEnabled(true);
            xRecyclerView.setLoadingMoreEnabled(false);
            xRecyclerView.refresh();
        }
    }

    /**
     * 加载分页数据
     */
    private void loadPage(final int page) {
        // Requests one page of results for the current keyword, 10 per page.
        requestHelper.searchResults(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onDataLoaded((SearchResultListBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException throwable) {
                if (xRecyclerView == null) {
                    return;
                }
                // Pull-to-refresh is turned off after a failure, just as after a successful page.
                xRecyclerView.setPullRefreshEnabled(false);
                // With no results listed, the error text goes to the host through showFragment(0,
                // ...), so the host must be a SearchActivity. Otherwise the rows stay and both
                // spinners are stopped.
                if (resultList.isEmpty() && getActivity() != null) {
                    ((SearchActivity) getActivity()).showFragment(0, throwable.getMessage(true));
                } else {
                    //不是第一个失败!给提示
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                    ToastUtils.showToast(throwable.getMessage());
                }
            }

            protected void onDataLoaded(SearchResultListBean listBean, CodeMsgBean codeMsgBean) {
                if (xRecyclerView == null) {
                    return;
                }
                // For a non-empty page, page 1 replaces the list and later pages append. Load-more
                // is enabled from this point on.
                if (listBean != null && listBean.searchResultList.size() > 0) {
                    xRecyclerView.setPullRefreshEnabled(false);
                    pageNum = listBean.page_num;
                    if (pageNum == 1) {
                        resultList.clear();
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                    resultList.addAll(listBean.searchResultList);
                    adapter.e();
                    xRecyclerView.setLoadingMoreEnabled(true);
                    // There are no more pages once page_num reaches page_total: page 3 of 3 sets
                    // no-more, and page 2 of 3 clears it.
                    if (pageNum >= listBean.page_total) {
                        xRecyclerView.setNoMore(true);
                    } else {
                        xRecyclerView.setNoMore(false);
                    }
                } else {
                    if (getActivity() != null) {
                        String emptyText = getActivity().getResources().getString(R.string.search_empty);
                        // An empty answer with nothing listed goes to the host activity. If rows
                        // are already shown, only the spinner for the requested page is stopped
                        // and the empty text is toasted.
                        if (resultList.size() == 0) {
                            ((SearchActivity) getActivity()).showFragment(0, emptyText);
                        } else {
                            //提示不是第一次,有数据数据为空!
                            if (page == 1) {
                                //刷新为空特殊处理
                                xRecyclerView.refreshComplete();
                            } else {
                                //加载分页!
                                xRecyclerView.loadMoreComplete();
                            }
                            ToastUtils.showToast(emptyText);
                        }
                    }
                }
            }
        }, keyword, page, 10);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // When UrlTextUtils.isBlankValue reports the keyword blank, no request is made; the
        // content is shown and then showEmpty is called with an empty message.
        if (!UrlTextUtils.isBlankValue(keyword)) {
            loadPage(1);
        } else {
            showContent();
            showEmpty("");
        }
    }
}
