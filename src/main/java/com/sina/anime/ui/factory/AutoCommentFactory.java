/*
 * Renders BaseCommentItemBean objects as comment rows and handles their taps, nested reply
 * previews and deletion. a(Object) accepts only BaseCommentItemBean, and b builds a MyItem with
 * the factory_comic_detail_comments layout id. MyItem binds its views with ButterKnife in y,
 * attaches click, long-click and delete listeners in a(Context), and fills them per bean in a(int,
 * BaseCommentItemBean), including a capped reply list. The settings held by the factory (biz type,
 * topic id and title, click listener, highlight id and reply cap) are shared by every row it
 * creates. deleteComment asks for confirmation, calls CommentApi and broadcasts an EventComment
 * when the server reports success.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.kol.WeiboCommentItemBean;
import com.sina.anime.bean.kol.WeiboCommentReplyItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentReplyItemBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.CommentReportHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.callback.OnCommentClickListener;
import com.sina.anime.ui.callback.OnCompleteListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import org.json.JSONObject;

import sources.glide.ImageLoader;
import sources.retrofit2.api.CommentApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 评论
 */

public class AutoCommentFactory extends f {
    /**
     * Used only by deleteComment to send the delete request.
     */
    private CommentApi commentApi;
    private OnCommentClickListener commentClickListener;
    /**
     * One-shot target: the first bound row whose reply id, or else comment id, equals it is
     * highlighted, and the field is then reset to null so the flash does not repeat.
     */
    private String highlightCommentId = null;
    private int bizType;
    /**
     * Passed to AutoResponseActivity on reply taps and into the EventComment sent after deletion;
     * setTopicTitle changes the title used by later taps.
     */
    private String topicId, topicTitle;
    /**
     * Upper bound on rows shown in each nested reply list, default 3; the adapter override reads
     * it on every call.
     */
    private int maxReplyShowCount = 3;

    public AutoCommentFactory(int bizType, String topicId, String topicTitle, CommentApi commentApi) {
        this.bizType = bizType;
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.commentApi = commentApi;
    }

    public void setHighlightCommentId(String highlightCommentId) {
        this.highlightCommentId = highlightCommentId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof BaseCommentItemBean;
    }

    @Override
    public e b(ViewGroup parent) {
        return createCommentItem(parent);
    }

    public MyItem createCommentItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_detail_comments, parent);
    }

    public class MyItem extends e<BaseCommentItemBean> {
        /**
         * Set in a(Context); the bind code reads colors and drawables from it, so a(Context) must
         * have run before a(int, BaseCommentItemBean).
         */
        Context context;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textTime)
        TextView mTextTime;
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.textReplyNum)
        TextView mTextReplyNum;
        @BindView(R.id.llReplyContent)
        LinearLayout mLlReplyContent;
        @BindView(R.id.textDelete)
        TextView textDelete;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.stateAuthor)
        StateButton mStateAuthor;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            // Fills the @BindView fields through AutoCommentFactory$MyItem_ViewBinding; the
            // listeners set in a(Context) rely on those fields being non-null.
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            // Shown by default here; each bind then shows or hides it depending on whether the
            // signed-in user wrote the comment.
            textDelete.setVisibility(View.VISIBLE);

            B().setBackgroundResource(R.drawable.touch_transparent_bg);

            //评论点击事件
            B().setOnClickListener(view -> {
                // A true result from ClickThrottleUtils.tryAcquire drops the tap; the reply and
                // delete taps use the same guard.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                if (commentClickListener != null) {
                    // C() is read at tap time, so the listener reports whichever bean the row
                    // holds at that moment.
                    commentClickListener.onCommentClick(C());
                }
            });

            //回复点击事件
            mLlReplyContent.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                AutoResponseActivity.start(MyItem.this.context, C(), bizType, topicId, topicTitle);
            });

            //长按事件
            B().setOnLongClickListener(v -> {
                // The cast requires the row's context to be an Activity, otherwise a long press
                // throws ClassCastException; returning true consumes the long press so the click
                // listener does not also fire.
                CommentReportHelper.showCommentMenu((Activity) context, C());
                return true;
            });

            textDelete.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                deleteComment(MyItem.this.context, C());
            });

        }

        @Override
        protected void a(int position, BaseCommentItemBean item) {
            ImageLoader.loadAvatar(B().getContext(), item.user_avatar, R.mipmap.bg_image_avatar_default, mImgAvatar);
            mTextName.setText(item.user_nickname);
            ComicTagUtils.setTagIcon(ivBigV, item.user_special_status);
            // The author tag appears only when user_special_status is 4 and isShowAuthor is set;
            // INVISIBLE rather than GONE keeps its space in the layout either way.
            if (item.user_special_status == 4 && item.isShowAuthor) {
                mStateAuthor.setVisibility(View.VISIBLE);
            }else {
                mStateAuthor.setVisibility(View.INVISIBLE);
            }

            String content;
            if (item instanceof TopicCommentReplyItemBean) {
                //content处理
                TopicCommentReplyItemBean commentReplyItemBean = (TopicCommentReplyItemBean) item;

                content = commentReplyItemBean.content;
                mTextTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(item.create_time)));
            } else if (item instanceof WeiboCommentItemBean || item instanceof WeiboCommentReplyItemBean) {
                content = item.content;
                mTextTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(item.create_time)));
            } else if (item instanceof TopicCommentItemBean) {
                content = item.content;
                mTextTime.setText(DateUtils.formatRelativeTime(item.create_time));
            } else {
                content = item.content;
                mTextTime.setText(DateUtils.formatDateTime(item.create_time));
            }

            //content处理
            if (TextUtils.isEmpty(item.getParentUserName())) {
                mTextContent.setText(content);
            } else {
                String parentNickName = "@" + item.getParentUserName();
                String contentStr = "回复" + parentNickName + "：" + content;

                SpannableString spannableString = new SpannableString(contentStr);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_focus_text)),
                        2, parentNickName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextContent.setText(spannableString);
            }

            bindReplies(item);

            String userId = AccountHelper.getUserId();
            // Delete is offered only when a user id is present and equals the comment's user_id;
            // GONE removes the button's space.
            if (!TextUtils.isEmpty(userId) && userId.equals(item.user_id)) {
                textDelete.setVisibility(View.VISIBLE);
            } else {
                textDelete.setVisibility(View.GONE);
            }

            //高亮定位到的评论，1.5秒后恢复背景
            String editGoToCommentId;
            // A non-blank reply id identifies the row for highlighting; otherwise the comment id
            // is used.
            if (UrlTextUtils.isBlankValue(item.getReplyId())) {
                editGoToCommentId = item.comment_id;
            } else {
                editGoToCommentId = item.getReplyId();
            }

            if (!TextUtils.isEmpty(highlightCommentId) && !UrlTextUtils.isBlankValue(editGoToCommentId) &&
                    highlightCommentId.equals(editGoToCommentId)) {
                B().setBackgroundColor(context.getResources().getColor(R.color.heightlight));
                highlightCommentId = null;

                // The delayed post restores the transparent touch background 1500 ms after the
                // highlight color is applied.
                B().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        B().setBackground(context.getResources().getDrawable(R.drawable.touch_transparent_bg));
                    }
                }, 1500);
            } else {
                // Resetting the background on every other bind keeps a highlight from lingering if
                // this view is bound again for a different comment.
                B().setBackground(context.getResources().getDrawable(R.drawable.touch_transparent_bg));
            }
        }

        /**
         * Shows up to maxReplyShowCount replies in the nested RecyclerView plus a 查看更多 label when
         * more exist; the layout manager and adapter are created on the first bind and reused
         * afterwards.
         */
        private void bindReplies(BaseCommentItemBean parentItem) {
            // replyList must be non-null here because size() is called on it directly; with no
            // counted and no listed replies the block is hidden.
            if (parentItem.reply_num <= 0 && parentItem.replyList.size() <= 0) {
                mLlReplyContent.setVisibility(View.GONE);
            } else {
                mLlReplyContent.setVisibility(View.VISIBLE);

                // Even with a positive reply_num, an empty replyList hides the whole reply block,
                // since there is nothing to preview.
                if (parentItem.replyList.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mLlReplyContent.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLlReplyContent.setVisibility(View.VISIBLE);

                    if (mRecyclerView.getLayoutManager() == null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(layoutManager);
                    }

                    // The first bind creates the adapter with this item's list; later binds reuse
                    // it and hand the new list over through a(...), so the override and its
                    // listener are built once per row.
                    if (mRecyclerView.getAdapter() == null) {
                        /**
                         *限制Adapter条目数量
                         */
                        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(parentItem.replyList) {
                            @Override
                            public int b() {
                                // Caps super.b() at maxReplyShowCount: with super.b() at 5 and the
                                // default cap of 3 it returns 3, and at 2 it returns 2.
                                return super.b() > maxReplyShowCount ? maxReplyShowCount : super.b();
                            }
                        };
                        adapter.a(new ReplyCommentFactory()
                                .setListener(new OnCompleteListener() {
                                    @Override
                                    public void onComplete() {
                                        // C() is read when onComplete fires, so it opens the bean
                                        // currently bound rather than the one present when the
                                        // adapter was made.
                                        AutoResponseActivity.start(MyItem.this.context, C(), bizType, topicId, topicTitle);
                                    }
                                }));
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        AssemblyRecyclerAdapter adapter = (AssemblyRecyclerAdapter) mRecyclerView.getAdapter();
                        adapter.a(parentItem.replyList);
                    }

                    // The more label is hidden only when the list fits under the cap and reply_num
                    // does not exceed the list size: 3 of 3 hides it, while 2 listed of 10, or 4
                    // listed with cap 3, shows it.
                    if (parentItem.replyList.size() <= maxReplyShowCount && parentItem.reply_num <= parentItem.replyList.size()) {
                        mTextReplyNum.setVisibility(View.GONE);
                    } else {
                        mTextReplyNum.setVisibility(View.VISIBLE);
                        mTextReplyNum.setText("查看更多");
                    }
                }
            }
        }
    }

    public AutoCommentFactory setCommentClickListener(OnCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
        return this;
    }

    /**
     * Changes reach existing reply adapters too, since their override and the more-label check
     * read the field on each call.
     */
    public AutoCommentFactory setMaxReplyShowCount(int count) {
        this.maxReplyShowCount = count;
        return this;
    }

    /**
     * Only the confirm action of the dialog shows a loading dialog and sends the delete request
     * through commentApi with the factory's bizType.
     */
    private void deleteComment(Context context, BaseCommentItemBean commentItemBean) {
        DialogFactory.showConfirmDialog(context, AppUtils.getString(R.string.delete_hint),
                view -> {
                    Dialog loadingDialog = DialogFactory.showLoadingDialogRes(context, R.string.loading_text_delete_comment);
                    // Outside touches do not close the loading dialog, so it stays until onSuccess
                    // or onError dismisses it.
                    loadingDialog.setCanceledOnTouchOutside(false);

                    commentApi.deleteCommentByType(bizType, commentItemBean, new
                            ParserSubscriber(context) {
                                @Override
                                protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                                    // The cast requires the parser delivered for a delete to be an
                                    // ObjectBean.
                                    onDeleteSuccess((ObjectBean) parser, codeMsgBean);
                                }

                                protected void onDeleteSuccess(ObjectBean obj, CodeMsgBean codeMsgBean) {
                                    ToastUtils.showToast(codeMsgBean.message);
                                    // news_comment_num stays 0 when there is no ObjectBean, no
                                    // JSONObject, or no such key, since optLong returns 0 for a
                                    // missing key.
                                    long news_comment_num = 0;
                                    if (obj != null) {
                                        JSONObject jsonObject = (JSONObject) obj.mObject;
                                        if (jsonObject != null) {
                                            news_comment_num = jsonObject.optLong("news_comment_num");
                                        }
                                    }

                                    // Broadcasts the deletion over the Rx bus with the comment id,
                                    // reply id and returned count; this method never removes the
                                    // row from a list itself.
                                    EventComment.createComment(bizType, topicId, topicTitle,
                                            commentItemBean.getCommentId(), commentItemBean.getReplyId(), news_comment_num).sendRxBus();

                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }

                                @Override
                                protected void onError(ApiException e) {
                                    ToastUtils.showToast(e.getMessage());
                                    // Errors show the exception message and close the loading
                                    // dialog the same way success does.
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                });
    }

}
