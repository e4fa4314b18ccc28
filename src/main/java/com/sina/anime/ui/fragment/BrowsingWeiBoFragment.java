package com.sina.anime.ui.fragment;

import android.os.Bundle;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;

/**
 * 我的浏览 - 微博. Neither the app nor its server keeps a history of the Weibo posts a user
 * opened (there is no such endpoint and no local record), so the page has no rows to show: it
 * shows the login state when logged out, and its empty message otherwise.
 */
public class BrowsingWeiBoFragment extends BaseAndroidFragment {

    public static BrowsingWeiBoFragment newInstance() {
        Bundle args = new Bundle();
        BrowsingWeiBoFragment fragment = new BrowsingWeiBoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void initView() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(event -> {
            if (event instanceof EventResultCode) {
                showPageState();
            }
        }));
        showPageState();
    }

    @Override
    public String getPageName() {
        return "浏览历史-微博";
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
        if (1 == state) {
            AccountHelper.launchLoginIfNeeded(getActivity());
        }
    }

    private void showPageState() {
        if (AccountHelper.isLoggedIn()) {
            showEmptyMessage(getString(R.string.empty_weibo_browsing));
        } else {
            showState(1);
        }
    }
}
