/*
 * Shows a two-column grid of chosen works, fetched 20 per page, with pull-to-refresh and load-more
 * both going through loadPage. Page 1 replaces dataList and later pages append to it, while
 * pageNum holds the page the server last reported. An app-wide event stream keeps follow flags in
 * step through EventSelection with state 2, and reloads page 1 on EventResultCode.
 * RefreshListener's onRefresh lets a host start the same pull-refresh while this page is visible.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.careChoose.CareFulChooseItemBean;
import com.sina.anime.bean.careChoose.CarefulChooseListBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.ui.factory.CarefullChosenFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.KolNewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 微博 --- > 精选：两列的大V作品卡片，每张可关注作者，点开进入作品详情。
 */
public class CarefullyChosenFragment extends BaseAndroidFragment implements RefreshListener {

    private XRecyclerView mRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    private final List<Object> dataList = new ArrayList<>();
    private KolNewsApi requester;
    /**
     * This is the last page number the server returned, starting at 1. Load-more asks for pageNum
     * + 1, so after an answer for page 3 the next request is for page 4.
     */
    private int pageNum = 1;

    public static CarefullyChosenFragment newInstance() {
        CarefullyChosenFragment fragment = new CarefullyChosenFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carefully_chosen;
    }

    @Override
    public String getPageName() {
        return "微博精选";
    }

    @Override
    protected void initData() {
        requester = new KolNewsApi(this);
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        adapter = new AssemblyRecyclerAdapter(dataList);
        adapter.addItemFactory(new CarefullChosenFactory(getClass()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(pageNum + 1);
            }
        });
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            // Only EventSelection with state 2 is handled here, and other states are ignored. Its
            // subtitle is compared with each card's user_id, and a null subtitle matches no card.
            if (event instanceof EventSelection && ((EventSelection) event).getState() == 2) {
                // A follow or unfollow made anywhere: every card of that author follows it.
                EventSelection selection = (EventSelection) event;
                for (Object o : dataList) {
                    if (o instanceof CareFulChooseItemBean && selection.getSubtitle() != null
                            && selection.getSubtitle().equals(((CareFulChooseItemBean) o).user_id)) {
                        ((CareFulChooseItemBean) o).isFav = selection.isChecked();
                    }
                }
                // One notify after the loop redraws every card whose flag changed.
                adapter.notifyDataSetChanged();
            } else if (event instanceof EventResultCode) {
                loadPage(1);
            }
        }));
        // The full loading page appears only for this first load; later refreshes and retries do
        // not call showLoading here.
        showLoading();
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Every request asks for the given page with 20 rows.
        requester.getCarefulChooseList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                CarefulChooseListBean bean = (CarefulChooseListBean) parser;
                // pageNum comes from the response, not from the requested page, so load-more
                // follows the server's numbering.
                pageNum = bean.page_num;
                // Page 1 comes from the first load, a pull-refresh, a retry or a login event; it
                // clears the old rows, and each branch ends the indicator that started this load.
                if (page == 1) {
                    dataList.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                dataList.addAll(bean.choosenList);
                // The list is empty only when it holds nothing after this page is added, which
                // happens when page 1 came back with no rows.
                if (dataList.isEmpty()) {
                    showEmpty(getString(R.string.empty_normal));
                } else {
                    showContent();
                }
                // Whether load-more keeps running depends on what PageUtils.isAtLeast returns for
                // the reported page and total, not on how many rows arrived.
                mRecyclerView.setNoMore(PageUtils.isAtLeast(bean.page_num, bean.page_total));
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException e) {
                // Both indicators are ended because the failed request may have come from either a
                // refresh or a load-more. Rows already shown stay, and the error page appears only
                // over an empty list.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (dataList.isEmpty()) {
                    showError(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        }, page, 20);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        // mRecyclerView is null until initData runs, and a hidden page is not refreshed.
        if (isVisible() && mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }
}
