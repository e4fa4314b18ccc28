/*
 * Loads the logged-in user's comic reading history into a vertical list with one request. Four
 * triggers call loadBrowsingHistory: the end of initView, pull-to-refresh, the retry action and a
 * login or logout event. That method picks between the logged-out state, the loading page, the
 * empty message and the rows, and ends the pull-refresh indicator on each path. browsingList is
 * shared by the adapter and the request callbacks, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.BrowsingBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.BrowsingFactory;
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

/**
 * 我的浏览 - 漫画: the comics the user read, in one request with no paging, as BrowsingActivity
 * shows them. Logged out, the login state is shown instead of a request.
 */
public class BrowsingComicFragment extends BaseAndroidFragment {

    private XRecyclerView xRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    /**
     * The adapter is built on this exact list, so it is cleared and refilled in place and never
     * replaced; a new list would leave the adapter showing the old one.
     */
    private final List<BrowsingBean> browsingList = new ArrayList<>();
    private final UserApi browsingApi = new UserApi(this);

    public static BrowsingComicFragment newInstance() {
        Bundle args = new Bundle();
        BrowsingComicFragment fragment = new BrowsingComicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void initView() {
        xRecyclerView = getView().findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(manager);
        adapter = new AssemblyRecyclerAdapter(browsingList);
        adapter.addItemFactory(new BrowsingFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off because the whole history arrives in one response, which is why
        // onLoadMore below does nothing.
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
        // A login or logout (EventResultCode) reloads the history.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(event -> {
            // Any EventResultCode reloads, and the reload itself checks the login state, so a
            // logout ends in state 1 with no request sent.
            if (event instanceof EventResultCode) {
                loadBrowsingHistory();
            }
        }));
        // The first load runs once the adapter and listeners are in place, so its callbacks can
        // update the list.
        loadBrowsingHistory();
    }

    @Override
    public String getPageName() {
        return "浏览历史-漫画";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadBrowsingHistory();
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
        // State 1 is the logged-out state that loadBrowsingHistory shows; tapping it opens login,
        // and the login event then reloads the history.
        if (1 == state) {
            AccountHelper.launchLoginIfNeeded(getActivity());
        }
    }

    private void loadBrowsingHistory() {
        // When logged out, the code stops any running pull-refresh spinner and drops rows left
        // from an earlier account so they cannot show through. It then shows state 1 without
        // sending a request.
        if (!AccountHelper.isLoggedIn()) {
            xRecyclerView.refreshComplete();
            browsingList.clear();
            adapter.notifyDataSetChanged();
            showState(1);
            return;
        }
        // The full loading page only covers an empty list; on a pull-refresh the existing rows
        // stay visible under the refresh header.
        if (browsingList.isEmpty()) {
            showLoading();
        }
        browsingApi.loadReadHistory(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                xRecyclerView.refreshComplete();
                // A null body adds nothing, so the list stays empty and the empty message is
                // shown.
                BrowsingBean data = (BrowsingBean) parser;
                browsingList.clear();
                if (data != null) {
                    browsingList.addAll(data.readHistoryList);
                }
                // The list is empty both when the body is null and when readHistoryList has no
                // rows.
                if (browsingList.isEmpty()) {
                    showEmptyMessage(getString(R.string.empty_browsing));
                } else {
                    hideLoading();
                }
                // This notify runs on both branches, after the list was cleared and refilled.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException e) {
                xRecyclerView.refreshComplete();
                // Rows already shown stay; the error page only replaces an empty list.
                if (browsingList.isEmpty()) {
                    showError(e);
                } else {
                    hideLoading();
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }
}
