/*
 * Keeps one list, commentItems, that is handed to the adapter and changed by three paths.
 * loadCommentList replaces it on page 1 and appends to it on later pages, and load-more asks for
 * the page after currentPage. The delete listener removes one entry. Each path calls adapter.e()
 * after changing the list, and then shows the list, the empty text or the error text depending on
 * whether the list is empty.
 */
package com.sina.anime.ui.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.msg.CommentMessageItemBean;
import com.sina.anime.bean.msg.CommentMessageListBean;
import com.sina.anime.ui.factory.CommentMessageItemFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.MessageApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Comment and reply notifications page by page (account/user_msg, action_type=comment), with
 * pull-to-refresh, load-more and deleting a message. Opened from the message centre, a push
 * (click type 29) and the splash-ad target.
 */
public class MyCommentMessageActivity extends BaseAndroidActivity {
    private Toolbar mToolbar;
    private XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    private final ArrayList<CommentMessageItemBean> commentItems = new ArrayList<>();
    private MessageApi messageApi;
    /**
     * The last page loaded, taken from the server's page_num. Load-more asks for currentPage + 1
     * and onRetry for currentPage itself; for example, after page_num 2 a load-more requests page
     * 3.
     */
    public int currentPage = 1;
    private int totalPages = 1;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCommentMessageActivity.class));
    }

    @Override
    public String getPageName() {
        return "评论通知页面";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_messages_comment;
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        xRecyclerView = findViewById(R.id.recyclerView);
        messageApi = new MessageApi(this);
        setToolbar(mToolbar, getString(R.string.my_comment_message));

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssemblyRecyclerAdapter(commentItems);
        adapter.a(new CommentMessageItemFactory().setListener(messageId -> {
            // The deleted message leaves the list; the empty text shows once none is left.
            for (Iterator<CommentMessageItemBean> it = commentItems.iterator(); it.hasNext(); ) {
                if (it.next().getId().equals(messageId)) {
                    it.remove();
                    break;
                }
            }
            if (commentItems.isEmpty()) {
                showEmptyText(getString(R.string.message_empty));
            }
            adapter.e();
        }));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadCommentList(1);
            }

            @Override
            public void onLoadMore() {
                loadCommentList(currentPage + 1);
            }
        });
        loadCommentList(currentPage);
    }

    private void loadCommentList(final int page) {
        // The full-screen loading view appears only for a first load with nothing on screen; a
        // pull-to-refresh over existing items keeps them visible.
        if (page == 1 && commentItems.isEmpty()) {
            showEmptyView();
        }
        messageApi.loadCommentMessages(page, new ParserSubscriber<CommentMessageListBean>(this) {
            @Override
            protected void onSuccess(CommentMessageListBean bean, CodeMsgBean codeMsgBean) {
                // Ends the indicator that this request started: page 1 comes from the first load
                // or a refresh, and any other page comes from load-more.
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                // A null bean or an empty commentList leaves the items, currentPage and totalPages
                // as they were.
                if (bean != null && !bean.commentList.isEmpty()) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) commentItems.clear();
                    totalPages = bean.page_total;
                    currentPage = bean.page_num;
                    // The no-more state is set by PageUtils.isAtLeast from the page just loaded
                    // and the server's total.
                    xRecyclerView.setNoMore(PageUtils.isAtLeast(currentPage, totalPages));
                    commentItems.addAll(bean.commentList);
                    adapter.e();
                }
                if (commentItems.isEmpty()) {
                    showEmptyText(getString(R.string.message_empty));
                } else {
                    hideEmptyView();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // With nothing on screen the error text takes the page; with items shown they
                // stay, and only a toast reports the message.
                if (commentItems.isEmpty()) {
                    showErrorText(e.getMessage());
                } else {
                    hideEmptyView();
                    ToastUtils.showToast(e.getMessage());
                }
                // Both indicators are ended, whichever request failed.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries the last page loaded, which is page 1 until a load has succeeded.
        loadCommentList(currentPage);
    }
}
