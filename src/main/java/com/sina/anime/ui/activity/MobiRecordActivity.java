/*
 * Shows a paged list of vcoin log entries with pull-to-refresh and load-more. records backs the
 * adapter. loadData requests a page from VcoinApi, and its callback clears records for page 1 or
 * appends for later pages, then stops the matching XRecyclerView indicator. There is no header
 * row, so whether records is empty alone decides if the error or empty page appears.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.VcoinApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class MobiRecordActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private VcoinApi api;
    private AssemblyRecyclerAdapter adapter;
    /**
     * Holds only log entries and is mutated in place, so the adapter sees each change.
     */
    private List<VcoinListBean.VcoinItemBean> records = new ArrayList<>();
    /**
     * The last page the server reported, used by load-more to request the next one.
     */
    private int pageNum = 1;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobiRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_cat_cookie_details;
    }

    @Override
    protected void initViews() {
        initToolbar();
        showEmptyView();
        loadData(1);
    }

    @Override
    public String getPageName() {
        return "\u58a8\u5e01\u8bb0\u5f55";
    }


    private void initToolbar() {
        // api is created here, and initViews calls initToolbar before loadData, so the first
        // request has a client.
        api = new VcoinApi(this);
        setupToolbar(mToolbar, getString(R.string.mobi_record));
        this.initRecyclerView();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new AssemblyRecyclerAdapter(records);
        adapter.a(new CatCookieDetailsFactory());

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1, and the success handler replaces records rather
                // than appending to them.
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // After page 3 arrives, pageNum is 3 and load-more asks for page 4.
                loadData(pageNum + 1);
            }
        });
    }

    private void loadData(int page) {
        api.loadVcoinLog(page, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean result) {
                VcoinListBean data = (VcoinListBean) parser;
                handleVcoinList(data, result);
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
                // With no records yet, the error page replaces the list; otherwise the list stays
                // and only this page's indicator is stopped.
                if (records.isEmpty()) {
                    showErrorPage(e);
                } else {
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }

            protected void handleVcoinList(VcoinListBean data, CodeMsgBean result) {
                if (data != null && data.dataList != null && data.dataList.size() > 0) {
                    hideEmptyView();
                    // pageNum is taken from the server's reply rather than incremented locally.
                    pageNum = data.page_num;
                    if (page == 1) {
                        // Clearing before addAll keeps a refresh from duplicating entries.
                        records.clear();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    records.addAll(data.dataList);
                    adapter.a(records);
                    // For example, page_num 2 with page_total 2 disables further load-more.
                    mRecyclerView.setNoMore(data.page_num >= data.page_total);
                } else {
                    if (records.isEmpty()) {
                        // With no entries in the reply and no records so far, empty page type 4 is
                        // shown.
                        showEmptyPage(4, getString(R.string.empty_vcoin_record));
                    } else {
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(1);
    }
}
