/*
 * Shows a paged news list, where pull-to-refresh, load-more, retry and login or logout events all
 * go through loadNews. pageNum follows the page the server reports, and page 1 replaces dataList
 * while later pages append to it. The like results that InfoFactory reports update rows in place
 * through markLiked instead of reloading. RefreshListener's onRefresh starts a pull-refresh only
 * while the page is visible and set up.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.info.InfoBean;
import com.sina.anime.bean.info.InfoItemBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.ui.factory.InfoFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.NewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 发现 --- > 资讯：分页的资讯列表，点赞在行内完成，点开进入资讯详情。
 */
public class InfoFragment extends BaseAndroidFragment implements RefreshListener {

    private XRecyclerView mRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    private final List<Object> dataList = new ArrayList<>();
    private NewsApi newsApi;
    /**
     * This is the last page number the server returned, and load-more asks for the next one.
     */
    private int pageNum = 1;

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_list;
    }

    @Override
    public String getPageName() {
        return "资讯";
    }

    @Override
    protected void initData() {
        newsApi = new NewsApi(this);
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        adapter = new AssemblyRecyclerAdapter(dataList);
        // The listener's callbacks change rows in place: onSelect and onDelete mark a news item
        // liked, onSelectWithExtra shows text, and onReport does nothing.
        adapter.addItemFactory(new InfoFactory(this).setActionListener(new OnTrackListener() {
            @Override
            public void onSelect(String id, int position) {
                // A new like marks the item and adds one to its count.
                markLiked(id, true);
            }

            @Override
            public void onSelectWithExtra(String id, String extra, int position) {
                // The extra string is shown as a toast as given.
                ToastUtils.showToast(extra);
            }

            @Override
            public void onDelete(String id, int position) {
                // The server says it is liked already.
                markLiked(id, false);
            }

            @Override
            public void onReport(String id, int position) {
            }
        }));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadNews(1);
            }

            @Override
            public void onLoadMore() {
                loadNews(pageNum + 1);
            }
        });
        // A login or logout changes which items are liked.
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            if (event instanceof EventResultCode) {
                loadNews(1);
            }
        }));
        showLoading();
        loadNews(1);
    }

    /**
     * Every row with this news_id is updated, so repeats of one item stay in step, and a null id
     * matches nothing. The count only grows when the row was not yet liked and addOne is true. For
     * example, with isFav false, zan_numInt 7 and addOne true, the count becomes 8 and isFav
     * becomes true; a second call leaves it at 8.
     */
    private void markLiked(String newsId, boolean addOne) {
        for (Object o : dataList) {
            if (o instanceof InfoItemBean && newsId != null && newsId.equals(((InfoItemBean) o).news_id)) {
                InfoItemBean item = (InfoItemBean) o;
                if (!item.isFav && addOne) item.zan_numInt++;
                item.isFav = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadNews(final int page) {
        newsApi.loadNewsList(page, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                InfoBean bean = (InfoBean) parser;
                // pageNum is taken from the response, not from the requested page.
                pageNum = bean.page_num;
                // Page 1 clears the old rows and ends the pull-refresh, while later pages end
                // load-more and append.
                if (page == 1) {
                    dataList.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                dataList.addAll(bean.mInfoItemBeanList);
                // The list is empty only when it holds nothing after this page is added.
                if (dataList.isEmpty()) {
                    showEmpty(getString(R.string.empty_normal));
                } else {
                    showContent();
                }
                // Whether load-more keeps running depends on PageUtils.isAtLeast for the reported
                // page and total.
                mRecyclerView.setNoMore(PageUtils.isAtLeast(bean.page_num, bean.page_total));
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException e) {
                // Both indicators are ended because either kind of load may have failed. Rows
                // already shown stay, and the error page only covers an empty list.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (dataList.isEmpty()) {
                    showError(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadNews(1);
    }

    @Override
    public void onRefresh() {
        // mRecyclerView is null before initData, and a hidden page is not refreshed.
        if (isVisible() && mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }
}
