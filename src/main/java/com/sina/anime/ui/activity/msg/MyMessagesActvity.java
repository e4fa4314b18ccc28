/*
 * Holds one EventMessageDot, eventMessage, as this screen's copy of the unread counts. It comes
 * from the start extra or starts at zero, and loadUnreadCount overwrites it on every onPageShow.
 * Opening the comment entry clears the comment count, and each successful notice load clears the
 * notice count. Every change goes out through sendRxBus and, where a badge shows it, is redrawn by
 * showCounts. The notice list pages like the comment page: inkItems is handed to the adapter, page
 * 1 replaces it, later pages append, and currentPage follows the server's page_num.
 */
package com.sina.anime.ui.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.msg.InkListBean;
import com.sina.anime.bean.msg.InkMssageBean;
import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.ui.factory.InkMessageItemFactory;
import com.sina.anime.utils.FormatUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.MessageApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 消息中心: the comment and like entries with their unread counts, and the notices ("墨汁")
 * below them, page by page. The counts start from the EventMessageDot extra "event" (null until
 * the first dot arrived) and are fetched again each time the page shows; every change is posted
 * on the bus, so the Mine tab's badge follows.
 */
public class MyMessagesActvity extends BaseAndroidActivity {
    private XRecyclerView xRecyclerView;
    private TextView textCommentNum;
    private TextView textZanNum;

    /**
     * Never null once initViews has run. The click listeners, showCounts and both loaders read it,
     * so it is set before any of them can run.
     */
    private EventMessageDot eventMessage;
    private AssemblyRecyclerAdapter adapter;
    private final ArrayList<InkMssageBean> inkItems = new ArrayList<>();
    private MessageApi messageApi;
    public int currentPage = 1;
    private int totalPages = 1;

    /**
     * The dot travels as a Serializable extra under "event"; a null dot is allowed and becomes all
     * zeros in initViews.
     */
    public static void start(Activity activity, EventMessageDot eventMessageDot) {
        Intent intent = new Intent(activity, MyMessagesActvity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", eventMessageDot);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "消息中心页面";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_messages;
    }

    @Override
    protected void initViews() {
        messageApi = new MessageApi(this);
        eventMessage = (EventMessageDot) getIntent().getSerializableExtra("event");
        if (eventMessage == null) {
            // With zero counts both badges start hidden until loadUnreadCount answers.
            eventMessage = new EventMessageDot(0L, 0L, 0L);
        }
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.my_messages));
        textCommentNum = findViewById(R.id.textCommentNum);
        textZanNum = findViewById(R.id.textZanNum);
        // The comment count is cleared and posted before the comment page opens, so this badge and
        // the bus listeners drop it at once; the counts fetched on the next onPageShow then
        // replace it.
        findViewById(R.id.relCommentMessage).setOnClickListener(v -> {
            eventMessage.setCommentNum(0L).sendRxBus();
            showCounts();
            MyCommentMessageActivity.start(this);
        });
        // The like entry hands over the same eventMessage object; its like count is not cleared
        // here.
        findViewById(R.id.relZanMessage).setOnClickListener(v -> MyZanMessageActivity.start(this, eventMessage));

        xRecyclerView = findViewById(R.id.recyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssemblyRecyclerAdapter(inkItems);
        adapter.a(new InkMessageItemFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadInkList(1);
            }

            @Override
            public void onLoadMore() {
                loadInkList(currentPage + 1);
            }
        });
        // Draws the badges from the extra's counts before any request returns; the views and
        // eventMessage are both set by this point.
        showCounts();
        loadInkList(1);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        // Runs each time the page shows, including the return from the comment or like page, so
        // the badges follow the server.
        loadUnreadCount();
    }

    private void showCounts() {
        showCount(textCommentNum, eventMessage.getCommentNum());
        showCount(textZanNum, eventMessage.getZanNum());
    }

    /**
     * A count of zero or less hides the badge; a positive count is shown through
     * FormatUtils.formatWanCount.
     */
    private void showCount(TextView badge, long count) {
        if (count > 0L) {
            badge.setText(FormatUtils.formatWanCount(count));
            showViews(badge);
        } else {
            hideViews(badge);
        }
    }

    private void loadUnreadCount() {
        messageApi.loadUnreadCount(new ParserSubscriber<MyUnReadMessageNumberBean>(this) {
            @Override
            protected void onSuccess(MyUnReadMessageNumberBean bean, CodeMsgBean codeMsgBean) {
                // The server's three counts replace the local ones in one chain, and the event is
                // posted once with all three; the notice count has no badge on this screen.
                eventMessage.setCommentNum(bean.commentNum).setZanNum(bean.zanNum).setNoticeNum(bean.noticeNum).sendRxBus();
                showCounts();
            }

            // A failed count request is ignored, so the badges keep the last counts.
            @Override
            protected void onError(ApiException e) {
            }
        });
    }

    private void loadInkList(final int page) {
        // The loading view is shown only for a first load with no notices on screen.
        if (page == 1 && inkItems.isEmpty()) {
            showEmptyView();
        }
        messageApi.loadInkList(page, new ParserSubscriber<InkListBean>(this) {
            @Override
            protected void onSuccess(InkListBean bean, CodeMsgBean codeMsgBean) {
                // Reading the notices counts them as seen.
                eventMessage.setNoticeNum(0L).sendRxBus();
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                // A null bean or an empty inkList leaves the notices and the paging as they were.
                if (bean != null && !bean.inkList.isEmpty()) {
                    if (page == 1) inkItems.clear();
                    totalPages = bean.page_total;
                    currentPage = bean.page_num;
                    xRecyclerView.setNoMore(PageUtils.isAtLeast(currentPage, totalPages));
                    inkItems.addAll(bean.inkList);
                    adapter.e();
                }
                if (inkItems.isEmpty()) {
                    showEmptyText(getString(R.string.message_empty));
                } else {
                    hideEmptyView();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // An error over an empty list shows the error text; otherwise the notices stay and
                // a toast shows the message.
                if (inkItems.isEmpty()) {
                    showErrorText(e.getMessage());
                } else {
                    hideEmptyView();
                    ToastUtils.showToast(e.getMessage());
                }
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries the last page that loaded, which is page 1 before any success.
        loadInkList(currentPage);
    }
}
