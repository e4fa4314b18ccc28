/*
 * Shows one discussion post and its paged comments in an XRecyclerView, with a comment input bar
 * and a share menu. initViews reads the post and topic ids from the intent and builds the adapter.
 * It then calls loadPostDetail. Only a valid post makes it add the header and call
 * loadComments(1), so the comment request reads mPost.postId from that response. mDataList is
 * shared by the adapter and every handler: it holds either one Integer 1 placeholder for the
 * empty/error row, or comment beans. RxBus events for comments, task info and likes either edit
 * that list in place or reload page 1.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.comment.TopicCommentItemBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventTaskInfo;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.TopicEmptyFactory;
import com.sina.anime.ui.factory.TopicPostCommentFactory;
import com.sina.anime.ui.factory.TopicPostTopFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.TopicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 帖子详情
 */
public class PostDetailActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.viewCommentBg)
    View viewCommentBg;
    @BindView(R.id.btnReport)
    ImageView mIvMenu;
    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.commentRootView)
    View mCommentView;

    /**
     * Built in initRecyclerView over mDataList; every handler changes mDataList and then calls
     * notifyAdapter.
     */
    private me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter mAdapter;
    /**
     * An Integer 1 here is the single placeholder row drawn by mEmptyFactory. Its type is set to 1
     * when no comments come back, to 2 once the post loads, and to 3 together with the error text
     * when a page-1 request fails.
     */
    private List<Object> mDataList = new ArrayList<>();
    private TopicPostTopFactory mTopFactory;
    private TopicPostCommentFactory mCommentFactory;
    private TopicEmptyFactory mEmptyFactory;

    private String mTopicId;
    private String mPostId;
    private TopicApi mPostApi = new TopicApi(this);
    private CommentApi mCommentApi = new CommentApi(this);

    /**
     * Reset to 1 before each first-page reload, which stopRefreshing relies on; after a successful
     * page it takes page_num from the server, and onLoadMore asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    private int mTotalPages = 1;
    /**
     * Set to page_num >= page_total; for example page 3 of 3 gives true, and the list footer is
     * told there is no more.
     */
    private boolean mIsLastPage;
    /**
     * Starts as an empty bean so loadComments and the comment dialog can read it before the post
     * arrives; only a valid response in showPost replaces it.
     */
    private PostBean mPost = new PostBean();
    private CommentSendDialog mCommentDialog;
    /**
     * Comment passed in by startWithComment; the first successful comment page pins it to the top
     * and then clears it.
     */
    private BaseCommentItemBean mHighlightComment = null;

    public static void startWithPosition(Activity activity, String topicId, String postId, int position) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("post_id", postId);
        intent.putExtra("post_position", position);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String topicId, String postId) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("topic_id", topicId);
        activity.startActivity(intent);
    }

    /**
     * The comment is read back in initViews with getSerializableExtra, so it has to travel as a
     * Serializable extra.
     */
    public static void startWithComment(Activity activity, String topicId, String postId, BaseCommentItemBean commentItemBean) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("comment_highlight", commentItemBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_post_details;
    }
    @Override
    protected void initViews() {
        initToolbar(mToolbar, "讨论详情");
        showEmptyView();
        mIvMenu.setImageResource(R.mipmap.icon_more_point);
        mPostId = getIntent().getStringExtra("post_id");
        mTopicId = getIntent().getStringExtra("topic_id");
        mHighlightComment = (BaseCommentItemBean) getIntent().getSerializableExtra("comment_highlight");
        // The ids must be read before this call, because the comment factory is built with
        // String.valueOf(mPostId) and String.valueOf(mTopicId), and a missing extra would become
        // the text "null".
        initRecyclerView();
        initCommentInput();
        // Comments are not requested here; loadPostDetail asks for page 1 only after a valid post
        // has arrived.
        loadPostDetail();
        registerRxBus();
    }

    private void registerRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) o -> {
            if (o instanceof EventComment && mAdapter != null) {
                EventComment eventComment = (EventComment) o;
                // Only type 4 is handled, the same type this screen passes to the comment list
                // request, the comment factory and the send dialog.
                if (eventComment.type == 4) {
                    if (eventComment.isTopLevel()) {
                        // For a top-level event, reply type 1 reloads page 1. Any other reply type
                        // finds the comment whose comment_id matches, puts the new reply at the
                        // front of its replyList and adds one to reply_num.
                        if (eventComment.getReplyType() == 1) {
                            mCurrentPage = 1;
                            loadComments(1);
                        } else {
                            // Skipped when the list is empty or its first row is the Integer
                            // placeholder, since there is no comment row to update.
                            if (mAdapter != null && !mDataList.isEmpty() &&
                                    !(mDataList.get(0) instanceof Integer)) { //非空界面
                                String eventCommentId = eventComment.getCommentId();
                                //查找并插入
                                for (int i = 0; i < mDataList.size(); i++) {
                                    Object object = mDataList.get(i);
                                    if (object instanceof TopicCommentItemBean) {
                                        TopicCommentItemBean itemBean = (TopicCommentItemBean) object;
                                        if (itemBean.comment_id.equals(eventCommentId)) {  //找到被评论人
                                            if (eventComment.isTopLevel() && eventComment.replyType != 1) {
                                                // With a null replyList neither the reply nor the
                                                // count changes.
                                                if (itemBean.replyList != null) {
                                                    if (eventComment.commentBean != null) {
                                                        itemBean.replyList.add(0, eventComment.commentBean);
                                                    }
                                                    itemBean.reply_num = itemBean.reply_num + 1;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                notifyAdapter();
                            }
                        }
                    } else {
                        //其它回复
                        if (eventComment.getReplyType() == 1) {
                            if (mAdapter != null && mAdapter.k() != null) {
                                String eventCommentId = eventComment.getCommentId();
                                for (int i = 0; i < mAdapter.k().size(); i++) {
                                    Object object = mAdapter.k().get(i);
                                    if (object instanceof TopicCommentItemBean) {
                                        TopicCommentItemBean itemBean = (TopicCommentItemBean) object;
                                        if (itemBean.comment_id.equals(eventCommentId)) {
                                            if (mAdapter.k().size() == 1) {
                                                mDataList.clear();
                                                mRecyclerView.setLoadingMoreEnabled(false);
                                                mDataList.add(1);
                                                if (mEmptyFactory != null) {
                                                    mEmptyFactory.setEmptyType(1);
                                                }
                                                notifyAdapter();
                                                if (!mIsLastPage) {
                                                    mCurrentPage = 1;
                                                    loadComments(1);
                                                }
                                            } else {
                                                mDataList.remove(i);
                                                notifyAdapter();
                                            }
                                            // The event is fully handled once the row is found, so
                                            // the search stops here.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else if (o instanceof EventTaskInfo) {
                EventTaskInfo eventTaskInfo = (EventTaskInfo) o;
                // Index 4 reloads page 1 only when selected is true. For any other index, message
                // holds a comment id: code 1 passes that row's index to the adapter, and code 2
                // reloads page 1.
                if (eventTaskInfo.index == 4) {
                    if (eventTaskInfo.selected) {
                        mCurrentPage = 1;
                        loadComments(1);
                    }
                } else {
                    String eventCommentId = eventTaskInfo.message;
                    //非空界面情况
                    if (mDataList != null && !mDataList.isEmpty() && !UrlTextUtils.isBlankValue(eventCommentId)
                            && mAdapter != null) {
                        for (int i = 0; i < mDataList.size(); i++) {
                            Object object = mDataList.get(i);
                            if (object instanceof TopicCommentItemBean) {
                                TopicCommentItemBean itemBean = (TopicCommentItemBean) object;
                                if (itemBean.comment_id.equals(eventCommentId)) {
                                    if (eventTaskInfo.code == 1) {
                                        mAdapter.d(i);
                                    } else if (eventTaskInfo.code == 2) {
                                        mCurrentPage = 1;
                                        loadComments(1);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (o instanceof EventConfig) {     //点赞刷新
                EventConfig eventConfig = (EventConfig) o;
                // Only like events for this post (type 5, level 2, tag equal to mPostId) count,
                // and only when the state really differs, so the header is redrawn just on a
                // change.
                if (eventConfig.getType() == 5 && eventConfig.getLevel() == 2
                        && !UrlTextUtils.isBlankValue(eventConfig.getTag())
                        && mTopFactory != null && mPost != null &&
                        eventConfig.getTag().equals(mPostId) && mPost.isZan != eventConfig.isEnabled()) {
                    mPost.isZan = eventConfig.isEnabled();
                    mTopFactory.updateLikeState(mPostId, mPost.isZan);
                }
            }
        }));
    }

    /**
     * Until the first comment response, the input bar stays hidden and the background placeholder
     * stays shown; showComments and the error path swap them. The TextView is made unfocusable so
     * a tap opens the send dialog instead of a keyboard.
     */
    private void initCommentInput() {
        mCommentView.setVisibility(View.GONE);
        viewCommentBg.setVisibility(View.VISIBLE);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(view -> {
            // A tap is dropped when tryAcquire returns true.
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            // The dialog is created once and reused, so the topic id it gets is the one in mPost
            // at the first tap.
            if (mCommentDialog == null) {
                mCommentDialog = CommentSendDialog
                        .newInstance(4,
                                mPostId, mPost != null ? mPost.topicId : "");
            }
            mCommentDialog.show(getFragmentManager(),
                    CommentSendDialog.class.getSimpleName());
        });
    }

    /**
     * 初始化列表布局
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        // Zero add and remove durations make inserted or removed rows appear at once, without
        // animating.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        mAdapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(mDataList);
        //评论
        mCommentFactory = new TopicPostCommentFactory(4,
                String.valueOf(mPostId), String.valueOf(mTopicId), mCommentApi)
                .setCommentListener(commentItemBean -> {
                    showCommentDialog(commentItemBean);
                });
        mAdapter.a(mCommentFactory);
        //空界面
        mEmptyFactory = new TopicEmptyFactory();
        // Retry from the placeholder row asks for page 1 but leaves mCurrentPage as it is.
        mEmptyFactory.setRetryListener(() -> loadComments(1));
        mAdapter.a(mEmptyFactory);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // mCurrentPage is reset first so that stopRefreshing ends the pull-to-refresh when
                // the response arrives.
                mCurrentPage = 1;
                loadComments(1);
            }

            @Override
            public void onLoadMore() {
                loadComments(mCurrentPage + 1);
            }
        });
    }

    /**
     * 获取post详情
     */
    private void loadPostDetail() {
        mPostApi.getPostDetail(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean msgBean) {
                PostBean postBean = (PostBean) parser;
                showPost(postBean, msgBean);
            }

            protected void showPost(PostBean data, CodeMsgBean msg) {
                // A post counts as invalid when it is null or its topicId is blank; the screen
                // then shows empty state 4 with the empty_topic text and loads no comments.
                if (data == null || UrlTextUtils.isBlankValue(data.topicId)) { //无效帖子
                    hideEmptyView();
                    stopRefreshing();
                    PostDetailActivity.this.showEmptyState(4, getString(R.string.empty_topic));
                } else {
                    mPost = data;
                    // The header factory is created once and reused when onReload fetches the post
                    // again.
                    if (mTopFactory == null) {
                        mTopFactory = new TopicPostTopFactory(mPostApi);
                    }
                    mAdapter.a(mTopFactory, mPost);
                    // The placeholder with empty type 2 fills the list until the comment response
                    // replaces it.
                    mDataList.add(1);
                    hideEmptyView();
                    stopRefreshing();
                    if (mEmptyFactory != null) {
                        mEmptyFactory.setEmptyType(2);
                    }
                    notifyAdapter();
                    loadComments(1);
                    mIvMenu.setVisibility(View.VISIBLE);
                }
                mIvMenu.setOnClickListener(v -> {
                    //分享
                    if (ClickThrottleUtils.tryAcquire()) {
                        return;
                    }
                    // The share flow gets the loaded post, and its result callback closes this
                    // screen.
                    ShareLauncher.sharePost(PostDetailActivity.this, data, result -> {
                        PostDetailActivity.this.finish(); //分享回调后关闭界面
                    });
                });
            }

            @Override
            protected void onError(ApiException e) {
                hideEmptyView();
                stopRefreshing();
                PostDetailActivity.this.showErrorState(e.getMessage());
            }
        }, mPostId);
    }

    /**
     * 获取评论列表
     *
     * @param page 页码
     */
    private void loadComments(int page) {
        // Requests type-4 comments for mPost.postId with an empty third argument, the given page
        // and AppConstants.pageSize rows.
        mCommentApi.getCommentList(4,
                String.valueOf(mPost.postId), "", page, AppConstants.pageSize,
                new ParserSubscriber(this) {
                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean msgBean) {
                        BaseCommentListBean result = (BaseCommentListBean) parser;
                        showComments(result, msgBean);
                    }

                    protected void showComments(BaseCommentListBean data, CodeMsgBean msg) {
                        hideEmptyView();
                        stopRefreshing();
                        mCommentView.setVisibility(View.VISIBLE);
                        viewCommentBg.setVisibility(View.GONE);
                        // On an empty result, existing rows are dropped only while mCurrentPage is
                        // 1, which is checked rather than page. For example, an empty page 3 on
                        // top of loaded rows keeps them and only updates the footer; an empty list
                        // gets the type-1 placeholder with load-more turned off.
                        if (data == null || data.commentList == null || data.commentList.isEmpty()) {
                            if (!mDataList.isEmpty() && mCurrentPage == 1) {
                                //第一页有数据则清空
                                mDataList.clear();
                            }
                            if (mDataList.isEmpty()) {
                                mDataList.add(1);
                                mRecyclerView.setLoadingMoreEnabled(false);
                                if (mEmptyFactory != null) {
                                    mEmptyFactory.setEmptyType(1);
                                }
                                notifyAdapter();
                            } else {
                                mRecyclerView.setNoMore(mIsLastPage);
                            }
                        } else {
                            //移除重复的高亮数据 在加入
                            if (page == 1) {
                                mDataList.clear();
                                if (mHighlightComment != null) {
                                    Iterator<Object> iterator = data.commentList.iterator();
                                    while (iterator.hasNext()) {
                                        Object object = iterator.next();
                                        if (object instanceof BaseCommentItemBean) {
                                            BaseCommentItemBean itemBean = (BaseCommentItemBean) object;
                                            if (itemBean.comment_id.equals(mHighlightComment.comment_id)) {
                                                mHighlightComment = itemBean;
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            }
                            if (mHighlightComment != null) {
                                mDataList.add(mHighlightComment);
                            }
                            mDataList.addAll(data.commentList);
                            // The id goes to the factory for the highlight, and the field is
                            // cleared so later pages do not add the comment again.
                            if (mHighlightComment != null && mCommentFactory != null) {
                                mCommentFactory.setHighlightCommentId(mHighlightComment.comment_id);
                                mHighlightComment = null;
                            }
                            notifyAdapter();
                            mRecyclerView.setLoadingMoreEnabled(true);
                            // For example, page_num 2 and page_total 5 give mIsLastPage false, so
                            // the next load-more asks for page 3.
                            mCurrentPage = data.page_num;
                            mTotalPages = data.page_total;
                            mIsLastPage = data.page_num >= data.page_total;
                            mRecyclerView.setNoMore(mIsLastPage);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideEmptyView();
                        stopRefreshing();
                        ToastUtils.showToast(e.getMessage());
                        mCommentView.setVisibility(View.VISIBLE);
                        viewCommentBg.setVisibility(View.GONE);
                        // When page 1 fails or the list is empty, the rows become one error
                        // row of type 3 carrying the message. Otherwise the loaded rows stay.
                        if (!mDataList.isEmpty() && page == 1) {
                            //第一页有数据则清空并替换
                            mDataList.clear();
                            mDataList.add(1);
                            mRecyclerView.setLoadingMoreEnabled(false);
                            if (mEmptyFactory != null) {
                                mEmptyFactory.setEmptyTypeAndMessage(3, e.getMessage());
                            }
                        } else if (mDataList.isEmpty()) {
                            mDataList.add(1);
                            mRecyclerView.setLoadingMoreEnabled(false);
                            if (mEmptyFactory != null) {
                                mEmptyFactory.setEmptyTypeAndMessage(3, e.getMessage());
                            }
                        } else {
                            mRecyclerView.setNoMore(mIsLastPage);
                        }
                        notifyAdapter();
                    }
                });
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // The refresh is only ended while mCurrentPage is 1. That value holds after any reset to
        // page 1 and until a later page succeeds.
        if (mCurrentPage == 1) {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * 更新UI
     */
    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.e();
        }
    }

    /**
     * 评论
     */
    public void showCommentDialog(BaseCommentItemBean commentItemBean) {
        // It uses the same lazily created dialog as the input bar; a non-null comment is set as
        // the reply target after the dialog is shown.
        if (mCommentDialog == null) {
            mCommentDialog = CommentSendDialog
                    .newInstance(4,
                            String.valueOf(mPostId), mPost != null ? mPost.topicId : "");
        }
        mCommentDialog.show(getFragmentManager(),
                CommentSendDialog.class.getSimpleName());
        if (commentItemBean != null) {
            mCommentDialog.setReplyTarget(commentItemBean);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // The post is fetched again from page 1; its success path adds a header and requests
        // comments again.
        mCurrentPage = 1;
        loadPostDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditText != null) {
            mEditText = null;
        }
    }

    @Override
    public String getExtraParams() {
        try {
            // The base parameters are parsed as JSON and the two ids are added. A parse failure
            // returns null.
            JSONObject jsonObject = new JSONObject(super.getExtraParams());
            jsonObject.put("topic_id", mTopicId);
            jsonObject.put("post_id", mPostId);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "帖子页面";
    }
}
