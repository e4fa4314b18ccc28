/*
 * Shows the signed-in user's list of like ("zan") notifications in a pull-to-refresh, load-more
 * list. initViews builds the list and its divider rule, then calls loadZanList for the current
 * page. Each server reply, success or error, publishes the launching EventMessageDot with its zan
 * count set to zero. A reply also ends the list's refresh or load-more spinner and fills zanItems,
 * the list the adapter was built on. currentPage and totalPages come from the last non-empty reply
 * and drive the next load-more request.
 */
package com.sina.anime.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.msg.ZanMessageItemBean;
import com.sina.anime.bean.msg.ZanMessageListBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.ui.factory.CommentMessageItemFactory;
import com.sina.anime.ui.factory.ZanMessageItemFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.MessageApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class MyZanMessageActivity extends BaseAndroidActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    /**
     * Optional event passed in through start(); null when the intent carried no "event" extra, in
     * which case no count reset is sent.
     */
    private EventMessageDot eventMessage;

    private AssemblyRecyclerAdapter adapter;
    /**
     * The adapter is built on this list, so every change to it here is what the list shows.
     */
    private ArrayList<ZanMessageItemBean> zanItems = new ArrayList<>();


    private MessageApi zanApi = null;
    /**
     * Set from the server's page_num, not from the requested page, so load-more asks for the
     * reply's page plus one.
     */
    public int currentPage = 1;
    private int totalPages = 1;

    /**
     * Packs the event into the intent's extras under "event", the key initRecyclerView reads back.
     */
    public static void start(Context context, EventMessageDot eventMessageDot) {
        Intent pulishIntent = new Intent(context, MyZanMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", eventMessageDot);
        pulishIntent.putExtras(bundle);
        context.startActivity(pulishIntent);
    }

    @Override
    public String getPageName() {
        return "点赞通知页面";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_messages_zan;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        subscribeRxBus();
        loadZanList(currentPage);
    }

    private void initRecyclerView() {
        zanApi = new MessageApi(this);
        eventMessage = (EventMessageDot) getIntent().getSerializableExtra("event");

        setToolbar(mToolbar, getString(R.string.my_zan_message));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(layoutManager);
        adapter = new AssemblyRecyclerAdapter(zanItems);
        // The delete callback removes only the first item whose id matches commentId, then shows
        // the empty text if nothing is left.
        adapter.a(new ZanMessageItemFactory().setListener(new CommentMessageItemFactory.OnCommentDeleteListener() {
            @Override
            public void onCommentDeleted(String commentId) {
                if (zanItems != null) {
                    for (Iterator<ZanMessageItemBean> iterator = zanItems.iterator(); iterator.hasNext(); ) {
                        ZanMessageItemBean commentMessageItemBean = iterator.next();
                        if (commentMessageItemBean.getId().equals(commentId)) {
                            iterator.remove();
                            break;
                        }
                    }

                    if (zanItems.isEmpty()) {
                        showEmptyText("还是空的呢");
                    }

                    if (adapter != null) {
                        adapter.e();
                    }
                }
            }
        }));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        //refresh相关
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadZanList(1);
            }

            @Override
            public void onLoadMore() {
                loadZanList(currentPage + 1);
            }
        });

        //添加分割线
        Y_DividerItemDecoration dividerDecoration = new Y_DividerItemDecoration(xRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();

                // Only positions from 1 to size-1 get the 8f bottom line: with 3 items, positions
                // 1 and 2 get it, while 0 and any position past the items do not.
                if (zanItems != null && zanItems.size() > 0
                        && position < zanItems.size()
                        && position > 0) {
                    builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 8f, 0, 0);
                }
                return builder.create();
            }
        };
        xRecyclerView.addItemDecoration(dividerDecoration);
    }


    private void subscribeRxBus() {
        // events are received but not handled here
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) eventObject -> {
        }));
    }

    /**
     * page is 1 for the first load and refresh, and currentPage + 1 for load-more; the callbacks
     * below use it to decide which spinner to stop and whether to replace the list.
     */
    private void loadZanList(final int page) {
        // Shows the empty view before the request only on a first-page load with nothing on
        // screen, so a refresh over existing items keeps them visible.
        if (page == 1 && zanItems.isEmpty()) {
            showEmptyView();
        }
        zanApi.loadZanMessages(page, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleResult((ZanMessageListBean) parser, codeMsgBean);
            }

            protected void handleResult(ZanMessageListBean bean, CodeMsgBean codeMsgBean) {
                if (eventMessage != null) {
                    eventMessage.setZanNum(0L).sendRxBus();
                }
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                // A null or empty reply leaves zanItems and the paging numbers untouched; page 1
                // clears first so a refresh replaces the list rather than appending to it.
                if (bean != null && bean.zanList.size() > 0) {
                    if (page == 1) zanItems.clear();

                    totalPages = bean.page_total;
                    currentPage = bean.page_num;
                    // For example, after loading page 2 of a 2-page reply, isAtLeast(2, 2) decides
                    // whether load-more is turned off.
                    xRecyclerView.setNoMore(PageUtils.isAtLeast(currentPage, totalPages));
                    zanItems.addAll(bean.zanList);
                    adapter.e();
                }

                if (zanItems.isEmpty()) {
                    showEmptyText("还是空的呢");
                } else {
                    hideEmptyView();
                }
            }

            @Override
            protected void onError(ApiException t) {
                if (eventMessage != null) {
                    eventMessage.setZanNum(0L).sendRxBus();
                }

                // With items already shown, a failure keeps them and only toasts; the full error
                // state appears only over an empty list.
                if (zanItems.isEmpty()) {
                    showErrorText(t.getMessage());
                } else {
                    hideEmptyView();
                    ToastUtils.showToast(t.getMessage());
                }
                // Both spinners are stopped because the callback does not check which kind of load
                // failed.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries the page recorded by the last successful reply, which is 1 if none has arrived.
        loadZanList(currentPage);
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
    }

}
