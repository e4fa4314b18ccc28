/*
 * Shows all comments on one object, identified by sourceType and two object ids from the launching
 * intent, in a paged list with pull-to-refresh and a tap-to-comment bar. loadPage asks for 10
 * comments per page and merges them into commentList, the adapter's backing list. A comment passed
 * in as the highlight is moved to the top of the first page, and its id is handed to the comment
 * factory. Bus events apply comments added or removed elsewhere to this list. One
 * CommentSendDialog is created on first use and shared by the input bar and by reply clicks.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.ui.callback.OnCommentClickListener;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.TextFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 全部评论
 */
public class AutoAllCommentActivity extends BaseAndroidActivity {
    /**
     * Last page_num the server reported; load-more asks for page + 1.
     */
    private int page = 1;
    private AssemblyRecyclerAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.editText)
    TextView mEditText;

    /**
     * Typed Object because it mixes BaseCommentItemBean entries with an Integer 0 placeholder,
     * which is added when there are no comments to show.
     */
    private List<Object> commentList = new ArrayList<>();
    private int sourceType;
    private String objectId1, objectId2;

    /**
     * Same extras as start, plus "from"; a from of 1 makes the input bar set the dialog's click
     * type to "reader_down".
     */
    public static void startFrom(Context context, int sourceType, String sourceId1, String sourceId2, int from) {
        Intent intent = new Intent(context, AutoAllCommentActivity.class);
        intent.putExtra("SOURCE", sourceType);
        intent.putExtra("OBJECT_ID1", sourceId1);
        intent.putExtra("OBJECT_ID2", sourceId2);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void start(Context context, int sourceType, String sourceId1, String sourceId2) {
        Intent intent = new Intent(context, AutoAllCommentActivity.class);
        intent.putExtra("SOURCE", sourceType);
        intent.putExtra("OBJECT_ID1", sourceId1);
        intent.putExtra("OBJECT_ID2", sourceId2);
        context.startActivity(intent);
    }
    /**
     * The highlighted comment travels as a Serializable extra and is read back in readIntentArgs.
     */
    public static void startHighlight(Context context, int sourceType, String sourceId1, String sourceId2, BaseCommentItemBean highlightComment) {
        Intent intent = new Intent(context, AutoAllCommentActivity.class);
        intent.putExtra("SOURCE", sourceType);
        intent.putExtra("OBJECT_ID1", sourceId1);
        intent.putExtra("OBJECT_ID2", sourceId2);
        intent.putExtra("comment_highlight", highlightComment);
        context.startActivity(intent);
    }

    private AutoCommentFactory commentFactory;
    /**
     * Set to null once its id has been given to commentFactory, so later pages don't insert it
     * again.
     */
    private BaseCommentItemBean highlightComment = null;//需要高亮置顶显示的评论
    private int from;

    @Override
    protected void initViews() {
        // The order matters. readIntentArgs sets the ids and creates commentRequest, and
        // initRecycler passes both to AutoCommentFactory. In the other order the factory would
        // receive nulls.
        readIntentArgs();
        subscribeRxBus();
        initRecycler();

        //data
        showEmptyView();
        loadPage(1);
    }

    private CommentApi commentRequest;

    private void loadPage(final int requestPage) {
        // Pages are always requested with a size of 10.
        commentRequest.getCommentList(sourceType, objectId1, objectId2, requestPage, 10, new ParserSubscriber(this) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleResult((BaseCommentListBean) parser, codeMsgBean);
            }

            protected void handleResult(BaseCommentListBean commentListBean, CodeMsgBean codeMsgBean) {
                hideEmptyView();
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                // On page 1, a comment in the response with the same comment_id as the highlight
                // is removed from its position. highlightComment then points at the server's copy,
                // so the comment appears once, at the top.
                if (requestPage == 1) {
                    commentList.clear();
                    if (null != highlightComment) {//如果有对应的评论,则去掉,然后将最终要显示的评论赋值到当前变量
                        Iterator<Object> it = commentListBean.commentList.iterator();
                        while (it.hasNext()) {
                            Object item = it.next();

                            if (item instanceof BaseCommentItemBean) {
                                BaseCommentItemBean itemBean = (BaseCommentItemBean) item;
                                if (itemBean.comment_id.equals(highlightComment.comment_id)) {
                                    highlightComment = itemBean;
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                // If page 1 does not contain the highlighted comment, the copy passed in the
                // intent is still shown first.
                if (null != highlightComment) {//如果此时highlightComment是我们需要的评论,那么添加到显示队列
                    commentList.add(highlightComment);
                }
                commentList.addAll(commentListBean.commentList);
                // commentFactory is created in initRecycler before the first loadPage, so the
                // highlight is handed over and cleared on the first response.
                if (null != highlightComment && null != commentFactory) {
                    commentFactory.setHighlightCommentId(highlightComment.comment_id);
                    highlightComment = null;
                }
                // An empty first page gets the Integer 0 placeholder and turns load-more off.
                if (requestPage == 1 && commentList.size() == 0) {
                    commentList.add(Integer.valueOf(0));
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    mRecyclerView.setLoadingMoreEnabled(true);
                }
                // For example, page_num 2 and page_total 2 turn no-more on.
                mRecyclerView.setNoMore(commentListBean.page_num >= commentListBean.page_total);
                adapter.e();
                page = commentListBean.page_num;
            }


            @Override
            protected void onError(ApiException e) {
                // If nothing is listed yet, the error view replaces the screen. Otherwise the
                // message is toasted, and only the spinner matching the request (refresh for page
                // 1, load-more for later pages) is stopped.
                if (commentList.isEmpty()) {
                    showErrorView(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                    if (requestPage == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    private CommentSendDialog sendDialog;

    private void subscribeRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(o -> {
            if (o instanceof EventResultCode) {
                // For an EventResultCode with code 10001 or 10004, and when adapter.b() > 0, only
                // adapter.e() runs and handling stops there. Other codes fall through to the
                // comment check.
                if (null != adapter && adapter.b() > 0) {
                    EventResultCode codeEvent = (EventResultCode) o;
                    if (10001 == codeEvent.getCode() || 10004 == codeEvent.getCode()) {
                        adapter.e();
                        return;
                    }
                }
            }
            if (o instanceof EventComment) {
                if (null != adapter) {
                    EventComment commentEvent = (EventComment) o;
                    // Comment events are applied only when they match this screen's sourceType and
                    // both object ids.
                    if (commentEvent.matches(sourceType, objectId1, objectId2)) {
                        handleCommentEvent(commentEvent);
                    }
                }
            }
        }));
    }

    private void handleCommentEvent(EventComment commentEvent) {
        // For a top-level event, the list is redisplayed if addReplyTo inserted into commentList.
        // If it did not and the reply type is 1, the list reloads from page 1.
        if (commentEvent.isTopLevel()) {
            if (commentEvent.addReplyTo(commentList)) {
                adapter.e();

            } else {
                if (commentEvent.getReplyType() == 1) {
                    loadPage(1);
                }
            }
        } else {
            if (commentEvent.getReplyType() == 1) {//只在成功状态下删除
                if (commentEvent.removeFrom(commentList)) {
                    if (commentList.isEmpty()) {
                        // When a removal empties the list, a refresh starts if pull-refresh is on
                        // and none is running. Otherwise the placeholder is added and load-more is
                        // turned off.
                        if (mRecyclerView.isPullRefreshEnabled() && !mRecyclerView.isRefreshing()) {
                            mRecyclerView.refresh();
                        } else {
                            commentList.add(Integer.valueOf(0));
                            mRecyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                    adapter.e();
                }
            }
        }
    }


    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new AssemblyRecyclerAdapter(commentList);
        adapter.addItemFactory(new TextFactory());
        commentFactory = new AutoCommentFactory(sourceType, objectId1, objectId2, commentRequest).setCommentClickListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(BaseCommentItemBean itemBean) {
                // The dialog is built on first use. setClickType(null) clears any "reader_down"
                // type set by the input bar, and setReplyTarget aims the dialog at the tapped
                // comment.
                if (null == sendDialog) {
                    sendDialog = CommentSendDialog.newInstance(sourceType, objectId1, objectId2, null);
                }
                sendDialog.setClickType((String) null);
                sendDialog.setReplyTarget(itemBean);
                // The dialog is shown only if it is not already resumed, so a tap while it is on
                // screen only changes its reply target.
                if (!sendDialog.isResumed()) {
                    sendDialog.show(getFragmentManager(), sendDialog.getTag());
                }
            }
        });
        adapter.addItemFactory(commentFactory);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until the first successful response turns it on.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        });

    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(1);
    }

    private void readIntentArgs() {
        initToolbar(mToolbar, getString(R.string.comment_all));
        sourceType = getIntent().getIntExtra("SOURCE", 0);
        objectId1 = getIntent().getStringExtra("OBJECT_ID1");
        objectId2 = getIntent().getStringExtra("OBJECT_ID2");
        highlightComment = (BaseCommentItemBean) getIntent().getSerializableExtra("comment_highlight");
        from = getIntent().getIntExtra("from", 0);
        commentRequest = new CommentApi(this);
        initEditText();
    }

    private void initEditText() {
        // The bar never takes focus, so taps reach only the click listener, which opens the
        // dialog.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(view -> {
            // When tryAcquire returns true, the tap is dropped before the dialog is created or
            // shown.
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            if (sendDialog == null) {
                sendDialog = CommentSendDialog.newInstance(sourceType, objectId1, objectId2, null);
            }
            // "reader_down" is set only when from is 1, and it stays set until a reply click
            // resets the type to null.
            if (from == 1) {
                sendDialog.setClickType("reader_down");
            }
            sendDialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
    }

    @Override
    public String getPageName() {
        String title = "";
        // Only sourceType 2, 3 and 4 have page names; any other value returns an empty string.
        switch (sourceType) {
            case 2:
                title = "看图回复评论页";
                break;
            case 3:
                title = "漫画回复评论页";
                break;
            case 4:
                title = "帖子回复评论页";
                break;
        }
        return title;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_info_details;
    }

}
