/*
 * Shows one comment and the paged list of its replies, with an input row that opens a reply
 * dialog. start or startWithHighlight pass the comment, source and object ids as extras; initViews
 * reads them, builds the adapter with a title factory and a comment factory, subscribes to the bus
 * and loads page 1. dataList holds the comment, an Integer 0 row and then the replies, with an
 * optional highlighted reply placed first. Bus events redraw or reload the list or remove a
 * deleted reply, and removing the comment itself or its last reply can close the page.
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
import com.sina.anime.rxbus.EventTaskInfo;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.InfoResponseTitleFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class AutoResponseActivity extends BaseAndroidActivity {

    /**
     * 被回复评论的评论id
     */
    private String commentId;
    /**
     * Selects the page name and is passed to the comment API, the comment factory and the send
     * dialog; it is 0 when the extra is missing.
     */
    private int source;
    private String objectId1;
    private String objectId2;
    /**
     * 被回复的那个评论
     */
    private BaseCommentItemBean topComment;
    /**
     * Set from the intent; on page 1 it is swapped for the server's copy of the same reply, then
     * cleared once placed so later pages do not repeat it.
     */
    private BaseCommentItemBean highlightComment = null;

    private int replyCount;
    /**
     * Page number of the last successful response; load-more requests the next one.
     */
    private int page = 1;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.editText)
    TextView mEditText;

    private AssemblyRecyclerAdapter adapter;
    /**
     * Mixed rows of comment beans and the Integer 0 row, hence typed as Object.
     */
    private List<Object> dataList = new ArrayList<>();
    private InfoResponseTitleFactory titleFactory;
    private AutoCommentFactory commentFactory;
    private CommentApi commentApi;
    private CommentSendDialog sendDialog;

    @Override
    public String getPageName() {
        String pageName = "全部回复评论";
        // Sources 2, 3 and 4 get their own page names; any other value keeps the general one.
        switch (source) {
            case 2:
                pageName = "看图全部回复评论";
                break;
            case 3:
                pageName = "漫画全部回复评论";
                break;
            case 4:
                pageName = "话题全部回复评论";
                break;
            default:
        }
        return pageName;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_info_details;
    }

    /**
     * 打开某条评论的全部回复页
     *
     * @param topComment 被回复的那个评论
     *                   该评论下已有的回复将清除
     */
    public static void start(Context context, BaseCommentItemBean topComment, int source, String objectId1, String objectId2) {
        Intent intent = new Intent(context, AutoResponseActivity.class);
        // These extra keys must match the ones read in readIntentArgs.
        intent.putExtra("COMMENT_BEAN", topComment);
        intent.putExtra("SOURCE", source);
        intent.putExtra("OBJECT_ID1", objectId1);
        intent.putExtra("OBJECT_ID2", objectId2);
        context.startActivity(intent);
    }

    /**
     * 同上，并附带一条需要高亮显示在最前面的回复
     */
    public static void startWithHighlight(Context context, BaseCommentItemBean topComment, int source, String objectId1, String objectId2, BaseCommentItemBean highlightComment) {
        Intent intent = new Intent(context, AutoResponseActivity.class);
        intent.putExtra("COMMENT_BEAN", topComment);
        intent.putExtra("SOURCE", source);
        intent.putExtra("OBJECT_ID1", objectId1);
        intent.putExtra("OBJECT_ID2", objectId2);
        // Same extras as start, plus the reply to show first.
        intent.putExtra("comment_highlight", highlightComment);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // readIntentArgs must run first: it creates commentApi and sets source and the object ids
        // that initRecyclerView hands to the comment factory.
        readIntentArgs();
        initRecyclerView();
        subscribeRxBus();
        showEmptyView();
        loadComments(1);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadComments(1);
    }


    /**
     * 高亮的回复会从返回列表中移除，并放在列表最前面
     */
    private void loadComments(int page) {
        // Requests ten replies per page for commentId, which stays null when no comment came with
        // the intent.
        commentApi.getCommentListByType(source, commentId, page, 10, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                handleComments((BaseCommentListBean) parser, codeMsg);
            }

            @Override
            protected void onError(ApiException e) {
                // Error code 3 is treated as an empty result: the list is cleared and an empty
                // text is shown instead of an error.
                if (e.code == 3) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    showEmptyText(getString(R.string.empty_topic));
                } else {
                    // Stops whichever indicator this request started, judged by the page asked
                    // for.
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    ToastUtils.showToast(e.getMessage());
                    if (dataList.isEmpty()) {
                        showError(e);
                    }
                }
            }

            protected void handleComments(BaseCommentListBean data, CodeMsgBean codeMsg) {
                hideEmptyView();
                mRecyclerView.refreshComplete();
                mRecyclerView.setLoadingMoreEnabled(true);

                if (page == 1) {
                    dataList.clear();

                    // A comment passed in the intent is kept; the server's top comment is only
                    // used when none was passed.
                    if (topComment == null) {
                        topComment = data.topCommentBean;
                    }

                    dataList.add(topComment);
                    // These two fixed rows come first, which the size check of 2 below relies on.
                    dataList.add(0);

                    if (null != highlightComment) {
                        // Finds the highlighted reply in the fetched page by reply id, keeps the
                        // server's copy and removes it from the page so it is not listed twice.
                        Iterator<Object> iterator = data.commentList.iterator();
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            if (item instanceof BaseCommentItemBean) {
                                BaseCommentItemBean bean = (BaseCommentItemBean) item;
                                if (bean.getReplyId().equals(highlightComment.getReplyId())) {
                                    AutoResponseActivity.this.highlightComment = bean;
                                    iterator.remove();
                                }
                            }
                        }
                    }

                }

                // The highlighted reply goes ahead of this page's replies.
                if (null != highlightComment) {
                    dataList.add(highlightComment);
                }

                dataList.addAll(data.commentList);

                // After placing it, the factory is given its reply id and the field is cleared, so
                // only the first successful load inserts it.
                if (null != highlightComment && null != commentFactory) {
                    commentFactory.setHighlightCommentId(highlightComment.getReplyId());
                    highlightComment = null;
                }

                // Example: page 1 with no replies leaves only the two fixed rows, size 2, so the
                // title is marked as first comment and load-more is switched off.
                if (page == 1 && dataList.size() == 2) {
                    titleFactory.setFirstComment(true);
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    titleFactory.setFirstComment(false);
                    mRecyclerView.setLoadingMoreEnabled(true);
                }
                // No more pages once page_num reaches page_total, e.g. page 3 of 3; page 2 of 3
                // keeps load-more open.
                mRecyclerView.setNoMore(!(data.page_num < data.page_total));


                adapter.notifyDataSetChanged();
                AutoResponseActivity.this.page = data.page_num;

            }
        });
    }


    private void readIntentArgs() {
        initToolbar(mToolbar, getString(R.string.auto_response_comment));
        topComment = (BaseCommentItemBean) getIntent().getSerializableExtra("COMMENT_BEAN");

        if (null != topComment) {
            // The comment's embedded replies and count are reset; replies come from the loaded
            // pages instead.
            topComment.replyList.clear();
            topComment.reply_num = 0;
            commentId = topComment.comment_id;
        }

        source = getIntent().getIntExtra("SOURCE", 0);
        objectId1 = getIntent().getStringExtra("OBJECT_ID1");
        objectId2 = getIntent().getStringExtra("OBJECT_ID2");
        highlightComment = (BaseCommentItemBean) getIntent().getSerializableExtra("comment_highlight");

        commentApi = new CommentApi(this);

        initEditClick();
    }

    private void initEditClick() {
        // Not focusable, so a tap only fires the click listener and opens the dialog rather than a
        // keyboard.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> {

            // A true result from tryAcquire ends the handler without opening the dialog.
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }

            // Created once and shared with the reply-click path in initRecyclerView.
            if (sendDialog == null) {
                sendDialog = CommentSendDialog.newInstance(source, objectId1, objectId2, topComment);
            }
            sendDialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
    }


    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        adapter = new AssemblyRecyclerAdapter(dataList);

        titleFactory = new InfoResponseTitleFactory();
        adapter.addItemFactory(titleFactory);

        commentFactory = new AutoCommentFactory(source, objectId1, objectId2, commentApi)
                .setCommentClickListener(commentBean -> {
                    if (sendDialog == null) {
                        sendDialog = CommentSendDialog.newInstance(source, objectId1, objectId2, topComment);
                    }
                    // Points the dialog's reply at the tapped comment before showing it.
                    sendDialog.setReplyTarget(commentBean);
                    sendDialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
                });
        adapter.addItemFactory(commentFactory);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is switched on by the first result.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadComments(1);
            }

            @Override
            public void onLoadMore() {
                loadComments(page + 1);
            }
        });
    }


    private void subscribeRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            // When this condition holds, codes 10001 and 10004 only redraw the list and end
            // handling; anything else falls through to the comment check.
            if (event instanceof EventResultCode && adapter != null && adapter.b() > 0) {
                EventResultCode resultCode = (EventResultCode) event;
                if (10001 == resultCode.getCode()
                        || 10004 == resultCode.getCode()) {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

            if (event instanceof EventComment && adapter != null) {
                EventComment param = (EventComment) event;
                // Only events for this source and these object ids are handled.
                if (param.matches(source, objectId1, objectId2)) {
                    if (param.isTopLevel()) {
                        // A top-level change reloads from page 1 and posts an EventTaskInfo on the
                        // bus.
                        loadComments(1);
                        WeiBoAnimeApplication.instance.getRxBus()
                                .post(new EventTaskInfo().setIndexAndSelected(4, true));
                    } else {
                        replyCount = Math.max(0, --replyCount);
                        // Reply type 1 aimed at the comment in row 0 means the commented item
                        // itself is gone, so an EventTaskInfo carrying its id is posted and the
                        // page closes.
                        if (!dataList.isEmpty() && param.getReplyType() == 1
                                && dataList.get(0) instanceof BaseCommentItemBean
                                && ((BaseCommentItemBean) dataList.get(0)).isThisComment(param.getCommentId(), param.getReplyId())) {
                            // 被回复的评论本身被移除，关闭页面
                            WeiBoAnimeApplication.instance.getRxBus()
                                    .post(new EventTaskInfo().set(1, param.getCommentId(), null));
                            if (!isFinishing()) {
                                finish();
                            }
                            return;
                        }
                        // After a removal, an empty list reloads page 1; with only the two fixed
                        // rows left, the next page is fetched if load-more is on and idle, else
                        // the page closes. In all these cases the removal is posted and the list
                        // redrawn.
                        if (param.removeFrom(dataList)) {
                            if (dataList.isEmpty()) {
                                showEmptyView();
                                loadComments(1);
                            } else if (dataList.size() == 2) {
                                if(mRecyclerView.isLoadingMoreEnabled() && !mRecyclerView.isLoadingMore()) {
                                    mRecyclerView.loadMore();
                                } else if (!isFinishing()) {
                                    finish();
                                }
                            }
                            WeiBoAnimeApplication.instance.getRxBus()
                                    .post(new EventTaskInfo()
                                            .set(2, param.getCommentId(), param.getReplyId()));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the input view after the base teardown.
        if (null != mEditText) {
            mEditText = null;
        }
    }

}
