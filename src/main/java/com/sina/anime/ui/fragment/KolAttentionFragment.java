/*
 * Shows the followed-accounts feed. initView switches on followMode before the parent setup runs.
 * onLoadMore then asks for a page of the attention list through one reused KolNewsApi and passes
 * the result or error to the parent's onDataLoaded or onListError. A logged-out user gets no
 * request: the page counter and list are reset and state 1 is shown. Bus events keep the page
 * current: any EventResultCode reloads page 1, and a state-2 EventSelection either loads the first
 * page into an empty list or removes the unchecked user's messages.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.kol.KolAttentionListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;

import java.util.Iterator;

import io.reactivex.functions.Consumer;
import sources.retrofit2.api.KolNewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 微博关注
 */

public class KolAttentionFragment extends WeiboChildFragment {

    public static KolAttentionFragment newInstance() {
        KolAttentionFragment fragment = new KolAttentionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initView() {
        // Set before super.initView() so that any read of followMode during the parent's setup
        // already gets true.
        followMode = true;
        super.initView();
    }

    @Override
    public void onLoadMore(int pageNum) {
        super.onLoadMore(pageNum);
        if (!AccountHelper.isLoggedIn()) {
            // Resetting to page 1 and emptying the list means a later login starts from the first
            // page with no stale items; refreshComplete ends the refresh that led here.
            this.pageNum = 1;
            dataList.clear();
            showState(1);
            mXRecyclerView.refreshComplete();
            return;
        }
        // The loading view appears only for a first-page load into a list that holds at most a
        // header; later pages and refreshes over shown items load without it.
        if (pageNum == 1 && isEmptyOrHeaderOnly()) {
            this.showLoading();
        }
        requestAttentionList(pageNum);
    }

    private void requestAttentionList(int pageNum) {
        // Created on the first request and reused for every later page.
        if (requester == null) {
            requester = new KolNewsApi(this);
        }
        requester.getAttentionList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                // The cast assumes this request always yields a KolAttentionListBean; any other
                // parser type would throw ClassCastException here.
                handleSuccess((KolAttentionListBean) parser, codeMsgBean);
            }

            protected void handleSuccess(KolAttentionListBean listBean, CodeMsgBean codeMsgBean) {
                onDataLoaded(listBean, codeMsgBean);
            }

            @Override
            protected void onError(ApiException t) {
                onListError(t);
            }
        }, pageNum);
    }

    @Override
    public void subscribeZanEvent() {
        super.subscribeZanEvent();

        this.addDisposable(WeiBoAnimeApplication.instance
                .getRequestObservable().subscribe((Consumer<Object>) event -> {
                    if (event instanceof EventResultCode) {
                        // The code carried by the event is not checked, so every EventResultCode
                        // reloads from the first page.
                        onLoadMore(1);
                    } else if (event instanceof EventSelection) {
                        EventSelection e = (EventSelection) event;
                        if (e.getState() == 2) {
                            if (e.isChecked()) {//需要加载数据
                                // Loads only while nothing is shown yet, so checking a user does
                                // not throw away pages already on screen.
                                if (pageNum == 1 && isEmptyOrHeaderOnly()) {
                                    onLoadMore(pageNum);
                                }
                            } else {
                                // Unchecking a user removes their messages locally, with no
                                // network request.
                                removeUserMessages(e.getSubtitle());
                            }
                        }
                    }
                }));
    }

    /**
     * Walks the list with an explicit Iterator because removing through it is the only safe way to
     * delete while iterating. For example, with [header, msg by "7", msg by "9"] and subtitle "7",
     * only the middle item goes. Non-message entries and beans with a null user or user_id are
     * kept.
     */
    private void removeUserMessages(String subtitle) {
        boolean hasDeleted = false;
        for (Iterator it = dataList.iterator(); it.hasNext(); ) {
            Object o = it.next();
            if (o instanceof KolWeiBoMsgBean) {
                KolWeiBoMsgBean msgBean = (KolWeiBoMsgBean) o;
                if (msgBean != null && msgBean.userBean != null && msgBean.userBean.user_id != null && msgBean.userBean.user_id.equals(subtitle)) {
                    it.remove();
                    hasDeleted = true;
                }
            }
        }
        // Runs even when nothing matched. If only a header or nothing is left, the list is emptied
        // fully and the empty view is shown.
        if (isEmptyOrHeaderOnly()) {
            dataList.clear();
            showEmpty();
        }
        // adapter.e() is called only when at least one item was removed and the adapter exists.
        if (hasDeleted && adapter != null) {
            adapter.e();
        }
    }
}
