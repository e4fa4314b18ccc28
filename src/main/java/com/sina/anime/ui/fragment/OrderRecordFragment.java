/*
 * Shows the signed-in user's order records as a pull-to-refresh list, one page at a time, from
 * UserApi.loadOrderRecords. The shared items list backs the adapter. initView wires the list and
 * its listener, then asks for page 1. Pull-to-refresh, retry, and an EventResultCode or EventPay
 * on the application request stream also restart at page 1; load-more asks for currentPage + 1.
 * When no account is signed in, no request is sent and paging is switched off in favour of error
 * layout 1.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.OrderRecordBean;
import com.sina.anime.bean.user.OrderRecordItemBean;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.OrderRecordFactory;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class OrderRecordFragment extends BaseAndroidFragment {

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    /**
     * Handed to the adapter itself, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<OrderRecordItemBean> items = new ArrayList<>();
    private UserApi recordRequest = new UserApi(this);

    /**
     * Page number from the last response that carried records; load-more requests the one after
     * it, and an empty page leaves it as it was.
     */
    private int currentPage;
    private int totalPages;

    public static OrderRecordFragment newInstance() {
        Bundle args = new Bundle();
        OrderRecordFragment fragment = new OrderRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void initView() {
        showLoading();

        // A payment or result-code event reloads from page 1 so the list reflects the new state;
        // the subscription is passed to add instead of being kept in a field.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(event -> {
            if (event instanceof EventResultCode || event instanceof EventPay) {
                loadRecords(1);
            }
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(items);
        adapter.addItemFactory(new OrderRecordFactory());
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is only switched on once a response leaves the list non-empty.
        xRecyclerView.setLoadingMoreEnabled(false);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Offline, the refresh header is stopped at once and a toast explains why, so no
                // request is made.
                if (NetworkUtils.isNetworkAvailable()) {
                    loadRecords(1);
                } else {
                    xRecyclerView.refreshComplete();
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                loadRecords(currentPage + 1);
            }
        });

        showLoading();
        loadRecords(1);
    }

    /**
     * Page 1 replaces the list and any other page appends to it; every signed-in outcome stops
     * both the refresh and the load-more indicators.
     */
    private void loadRecords(final int page) {
        if (AccountHelper.isLoggedIn()) {
            xRecyclerView.setPullRefreshEnabled(true);
            recordRequest.loadOrderRecords(new ParserSubscriber(getActivity()) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                    handleRecords((OrderRecordBean) parser, codeMsgBean);
                }

                protected void handleRecords(OrderRecordBean responseBean, CodeMsgBean codeMsgBean) {
                    hideLoading();
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();

                    // Clearing when the response arrives, not when the request is sent, keeps the
                    // old rows on screen while page 1 loads.
                    if (page == 1) {
                        items.clear();
                    }
                    // A null or empty page leaves currentPage and totalPages as they were. For
                    // example, if page 3 returns nothing after two filled pages, setNoMore(true)
                    // here is overwritten below by PageUtils.isAtLeast(2, totalPages), because
                    // items still holds rows.
                    if (responseBean != null && responseBean.recordList.size() > 0) {
                        currentPage = responseBean.pageNum;
                        totalPages = responseBean.pageTotal;
                        items.addAll(responseBean.recordList);
                    } else {
                        xRecyclerView.setNoMore(true);
                    }
                    if (items.isEmpty()) {
                        showEmpty(getString(R.string.empty_order_record));
                        xRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        xRecyclerView.setLoadingMoreEnabled(true);
                        xRecyclerView.setNoMore(PageUtils.isAtLeast(currentPage, totalPages));
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                protected void onError(ApiException e) {
                    // With nothing on screen, the base class's load-error handling takes over;
                    // with rows already shown they stay and only a toast with e.getMessage()
                    // appears.
                    if (items.isEmpty()) {
                        onLoadError(e);
                    } else {
                        hideLoading();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        ToastUtils.showToast(e.getMessage());
                    }
                }
            }, page);
        } else {
            // Not logged in: disable paging and show the state of type 1
            hideLoading();
            xRecyclerView.setPullRefreshEnabled(false);
            xRecyclerView.setLoadingMoreEnabled(false);
            xRecyclerView.refreshComplete();
            showErrorLayout(1);
        }
    }

    @Override
    public void onRequestResult(int requestId) {
        super.onRequestResult(requestId);
        // Request id 1, the same number passed to showErrorLayout when signed out, leads to the
        // login screen through launchLoginIfNeeded.
        if (1 == requestId) {
            AccountHelper.launchLoginIfNeeded(getActivity());
        }
    }

    @Override
    public void onRetry() {
        // Retrying starts again at page 1, which also checks sign-in again.
        super.onRetry();
        loadRecords(1);
    }

    @Override
    public String getPageName() {
        return "购买记录";
    }
}
