/*
 * Shows the popular feed. The load path matches the followed feed, but it has no login check, sets
 * followMode to false and calls getPopularList. Bus events update it in place. A state-2
 * EventSelection sets the follow flag on that user's messages. Result code 10004 clears the liked
 * and followed flags on every loaded message. Result code 10001 reloads page 1. An EventRefresh
 * scrolls to the top and reloads page 1.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.kol.KolPopularListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.rxbus.EventRefresh;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;

import io.reactivex.functions.Consumer;
import sources.retrofit2.api.KolNewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 微博热门
 */

public class KolPopularFragment extends WeiboChildFragment {

    public static KolPopularFragment newInstance() {
        KolPopularFragment fragment = new KolPopularFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initView() {
        // Assigned before super.initView() so the parent's setup reads the non-follow mode.
        followMode = false;
        super.initView();
    }

    @Override
    public void onLoadMore(int pageNum) {
        super.onLoadMore(pageNum);
        // As in the followed feed, the loading view is shown only for a first page into an empty
        // list.
        if (pageNum == 1 && isEmptyOrHeaderOnly()) {
            this.showLoading();
        }
        requestPopularList(pageNum);
    }

    private void requestPopularList(int pageNum) {
        // Created lazily once and reused for every page.
        if (requester == null) {
            requester = new KolNewsApi(this);
        }
        requester.getPopularList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                // The cast assumes getPopularList always yields a KolPopularListBean; another type
                // would throw ClassCastException.
                handleSuccess((KolPopularListBean) parser, codeMsgBean);
            }

            protected void handleSuccess(KolPopularListBean listBean, CodeMsgBean codeMsgBean) {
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
                    if (event instanceof EventSelection) {
                        EventSelection e = (EventSelection) event;
                        if (e.getState() == 2) {
                            // Here a user's messages stay in the list and only their follow flag
                            // changes. The followed feed removes them instead.
                            updateFavoriteState(e.getSubtitle(), e.isChecked());
                        }
                    } else if (event instanceof EventResultCode) {
                        EventResultCode e = (EventResultCode) event;
                        // Code 10004 resets isZaned and isFaved on every loaded message and then
                        // redraws once through adapter.e(). The loop is skipped while only a
                        // header or nothing is loaded.
                        if (e.getCode() == 10004) {
                            if (!isEmptyOrHeaderOnly()) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    Object o = dataList.get(i);
                                    if (o instanceof KolWeiBoMsgBean) {
                                        KolWeiBoMsgBean msgBean = (KolWeiBoMsgBean) o;
                                        if (msgBean != null) {
                                            msgBean.isZaned = false;
                                        }
                                        if (msgBean != null && msgBean.userBean != null) {
                                            msgBean.userBean.isFaved = false;
                                        }
                                    }
                                }

                                adapter.e();
                            }
                        } else if (e.getCode() == 10001) {
                            // The shared pageNum field is reset before reloading, so later
                            // load-more calls count on from page 1 again.
                            pageNum = 1;
                            onLoadMore(pageNum);
                        }
                    } else if (event instanceof EventRefresh) {
                        pageNum = 1;
                        // Jumps to the first item before the reload. The cast assumes the list is
                        // laid out by a LinearLayoutManager.
                        LinearLayoutManager manager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
                        manager.scrollToPositionWithOffset(0, 0);
                        onLoadMore(pageNum);
                    }
                }));
    }

    /**
     * Sets isFaved to checked on every message whose user_id equals subtitle. hasChanged makes
     * picFactory.notifyFollowChanged run once, and only when at least one message matched.
     * Example: two messages by "5" with subtitle "5" and checked true set both flags to true and
     * make one notify call.
     */
    private void updateFavoriteState(String subtitle, boolean checked) {
        boolean hasChanged = false;
        for (int i = 0; i < dataList.size(); i++) {
            Object o = dataList.get(i);
            if (o instanceof KolWeiBoMsgBean) {
                KolWeiBoMsgBean msgBean = (KolWeiBoMsgBean) o;
                if (msgBean != null && msgBean.userBean != null && msgBean.userBean.user_id != null && msgBean.userBean.user_id.equals(subtitle)) {
                    msgBean.userBean.isFaved = checked;
                    hasChanged = true;
                }
            }
        }

        if (hasChanged && picFactory != null) {
            picFactory.notifyFollowChanged(subtitle);
        }
    }

}
