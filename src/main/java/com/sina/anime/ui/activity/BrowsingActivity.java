/*
 * Shows the signed-in user's reading history as one list fetched in a single request. initViews
 * sets up the recycler with pull-to-refresh and no load-more, subscribes to the request bus and
 * loads. Refresh, retry and any EventResultCode fetch the whole history again. A non-empty
 * response replaces browsingList, the list the adapter reads; when nobody is logged in, state 1 is
 * shown instead and clicking it leads to login.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.BrowsingBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.BrowsingFactory;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class BrowsingActivity extends BaseAndroidActivity {



    @Override
    public String getPageTag() {
        // The tag is the runtime simple class name.
        return getClass().getSimpleName();
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    /**
     * Adapter's backing list; its contents are replaced, the list object is not.
     */
    private List<BrowsingBean> browsingList = new ArrayList<>();

    private UserApi browsingApi = new UserApi(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, BrowsingActivity.class));
    }

    @Override
    public String getPageName() {
        return "浏览历史";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comic_normal_list;
    }

    @Override
    protected void initViews() {
        initToolbar(mToolbar, getString(R.string.my_browsing));
        showTitleLine();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(manager);

        adapter = new AssemblyRecyclerAdapter(browsingList);
        adapter.addItemFactory(new BrowsingFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        // Load-more stays off because the history arrives in one request, which is why onLoadMore
        // does nothing.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadBrowsingHistory();
            }

            @Override
            public void onLoadMore() {

            }
        });

        subscribeRxBus();

        showEmptyView();
        loadBrowsingHistory();

    }

    private void subscribeRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            if (event instanceof EventResultCode) {
                loadBrowsingHistory();
            }
        }));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadBrowsingHistory();
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
        if (1 == state) {
            AccountHelper.launchLoginIfNeeded(this);
        }
    }

    /**
     * Fetches the whole history, or shows the logged-out state without making a request.
     */
    private void loadBrowsingHistory() {
        if (AccountHelper.isLoggedIn()) {
            browsingApi.loadReadHistory(new ParserSubscriber(this) {

                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                    handleBrowsing((BrowsingBean) parser, codeMsg);
                }

                @Override
                protected void onError(ApiException e) {
                    // With nothing shown, the refresh indicator stops and the full error view
                    // appears; otherwise the old history stays and a toast reports the error.
                    if (null == browsingList || browsingList.isEmpty()) {
                        xRecyclerView.refreshComplete();
                        showError(e);
                    } else {
                        hideEmptyView();
                        xRecyclerView.refreshComplete();
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                protected void handleBrowsing(BrowsingBean data, CodeMsgBean codeMsg) {
                    hideEmptyView();
                    xRecyclerView.refreshComplete();

                    // Only a non-empty response replaces the list. An empty one keeps what is
                    // shown, with the empty message if nothing is loaded and a toast otherwise, so
                    // a refresh does not wipe loaded history.
                    if (null != data && !data.readHistoryList.isEmpty()) {
                        browsingList.clear();
                        browsingList.addAll(data.readHistoryList);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (browsingList.isEmpty()) {
                            showEmptyMessage(getString(R.string.empty_browsing));
                        } else {
                            ToastUtils.showToastRes(R.string.empty_normal);
                        }
                    }
                }
            });

        } else {
            // Closes any pending pull-to-refresh, since no request is made to end it.
            if (null != xRecyclerView) {
                xRecyclerView.refreshComplete();
            }
            showState(1);
        }

    }

}
